/*
 * Writes small XML texts to temporary files, reads them with PsXmlLoader.read and checks the
 * PsXmlSrc it returns: a parameter found by a slash-separated path, a child's text read as an
 * integer, and null for a missing path. The second test checks text holding quotes, and that
 * reading a file cut off inside a comment returns before the timeout.
 */
package jv.loader;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class PsXmlSrcTest {

	@Test
	public void parameterOfXmlTextIsFoundByItsPath() throws Exception {
		File file = File.createTempFile("rsrc", ".xml");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write("<?xml version=\"1.0\"?>\n<models>\n <demo>\n  <helicopter><mg2>heli.jvx</mg2></helicopter>\n"
				 +"  <count>3</count>\n </demo>\n</models>\n");
		out.close();
		PsXmlSrc src = PsXmlLoader.read(file.getPath());

		// The path starts below the root element models, with demo as its first step.
		assertEquals("heli.jvx", src.getParameter("demo/helicopter/mg2"));
		assertEquals(3, PsXmlSrc.getRsrcAsInteger(src.getRootNode(), "count"));
		assertNull(src.getParameter("demo/plane"));
	}

	/** Text may hold apostrophes and quotes; a file cut off inside a comment ends the reading. */
	@Test(timeout=5000)
	public void textWithQuotesAndCutComment() throws Exception {
		File file = File.createTempFile("rsrc", ".xml");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write("<models>\n <title>Klein's \"bottle\"</title>\n <count>3</count>\n</models>\n");
		out.close();
		PsXmlSrc src = PsXmlLoader.read(file.getPath());
		String title = PsXmlSrc.getRsrc(src.getRootNode(), "title");
		assertTrue(title, title.startsWith("Klein's") && title.endsWith("\"bottle\""));
		assertEquals(3, PsXmlSrc.getRsrcAsInteger(src.getRootNode(), "count"));

		// Rewriting the same file leaves only an unclosed comment; the test passes if read
		// returns, and its result is not checked.
		out = new FileWriter(file);
		out.write("<?xml version=\"1.0\"?>\n<!-- models\n");
		out.close();
		PsXmlLoader.read(file.getPath());
	}
}
