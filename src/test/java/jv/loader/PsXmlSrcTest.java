package jv.loader;

import static org.junit.Assert.*;

import org.junit.Test;

public class PsXmlSrcTest {

	@Test
	public void parameterIsFoundByItsPath() {
		PsXmlNode root = new PsXmlNode("models");
		PsXmlNode demo = root.addChild("demo");
		demo.addChild("helicopter").addChild("mg2", "heli.jvx");
		demo.addChild("count", 3);
		PsXmlSrc src = new PsXmlSrc();
		src.setRootNode(root);

		assertEquals("heli.jvx", src.getParameter("demo/helicopter/mg2"));
		assertEquals(3, PsXmlSrc.getRsrcAsInteger(demo, "count"));
		assertNull(src.getParameter("demo/plane"));
	}
}
