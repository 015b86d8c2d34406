/*
 * Sends a message, a warning and an error through PsDebug and checks the console text, including
 * the prefixes, then checks that turning warnings off clears the console's checkbox.
 */
package jv.object;

import static org.junit.Assert.*;

import org.junit.Test;

public class PsDebugTest {

	@Test
	public void messagesWarningsAndErrorsReachTheConsole() throws InterruptedException {
		PsConsole console = PsDebug.getConsole();
		try {
			PsDebug.message("first message");
			PsDebug.warning("something odd");
			PsDebug.error("something wrong");
			// Polls up to 50 times at 100 ms until the error text, the last one sent, appears.
			for (int i = 0; i < 50 && console.m_text.getText().indexOf("something wrong") < 0; i++)
				Thread.sleep(100);
			String text = console.m_text.getText();
			assertTrue(text, text.indexOf("first message") >= 0);
			assertTrue(text, text.indexOf(PsConfig.getMessage("Warning")+": something odd") >= 0);
			assertTrue(text, text.indexOf(PsConfig.getMessage("Error")+": something wrong") >= 0);

			PsDebug.setWarning(false);
			assertFalse(console.m_cWarning.getState());
		} finally {
			// Disposing in finally closes the console even when an assertion fails.
			PsDebug.disposeConsole();
		}
	}
}
