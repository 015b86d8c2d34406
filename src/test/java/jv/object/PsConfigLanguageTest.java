/*
 * Switches PsConfig to German and checks the translated menu texts, and that a key missing from
 * the German bundle still gives its English text.
 */
package jv.object;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class PsConfigLanguageTest {

	/**
	 * The language is static in PsConfig, so resetting it keeps later tests in English.
	 */
	@After
	public void backToEnglish() {
		PsConfig.setLanguage("en");
	}

	@Test
	public void germanBundleTranslatesMenuAndFallsBackToEnglish() {
		PsConfig.setLanguage("de");
		assertEquals("de", PsConfig.getLanguage());
		assertEquals("Datei", PsConfig.getMessage("mFile"));
		assertEquals("Schließen", PsConfig.getMessage("mFile_Close"));
		// Not in the German bundle: the English text of PsResource.
		assertEquals("Font Example", PsConfig.getMessage("fontExample"));
	}
}
