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

		assertEquals("heli.jvx", src.getParameter("demo/helicopter/mg2"));
		assertEquals(3, PsXmlSrc.getRsrcAsInteger(src.getRootNode(), "count"));
		assertNull(src.getParameter("demo/plane"));
	}
}
