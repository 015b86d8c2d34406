/*
 * Round-trips geometry through Mathematica text: reload saves one geometry as mgs and parses it
 * back from the string, with no file involved, and the tests compare vertices and cells exactly. A
 * list of two Graphics3D expressions read by PjMathView is expected to become one geometry driven
 * by a keyframe animation.
 */
package jv.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

import jv.geom.PgElementSet;
import jv.geom.PgPolygon;
import jv.geom.PgPolygonSet;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.vecmath.PiVector;

public class PgMathLoaderTest {

	/** Save as mgs and load the text again, the way the program exports and imports. */
	private static PgGeometry reload(PgGeometryIf geom) {
		// The saved text doubles as the assertion message, so a failing load shows what was
		// written.
		String text = PgLoader.saveToString(new PgGeometryIf[] {geom}, "mgs");
		PgGeometry[] geoms = PgLoader.load(null, text, "mgs");
		assertNotNull(text, geoms);
		assertEquals(text, 1, geoms.length);
		return geoms[0];
	}

	@Test
	public void elementSetKeepsSharedVerticesThroughSaveAndLoad() {
		PgElementSet quad = new PgElementSet(3);
		quad.setNumVertices(4);
		quad.setVertex(0, 0., 0., 0.);
		quad.setVertex(1, 1., 0., 0.);
		quad.setVertex(2, 0., 1., 0.);
		// 1.5e-7 is compared with zero tolerance below, so the export must write it in full rather
		// than as zero.
		quad.setVertex(3, 1., 1., 1.5e-7);
		quad.setNumElements(2);
		quad.setElement(0, new PiVector(0, 1, 2));
		quad.setElement(1, new PiVector(1, 3, 2));

		PgElementSet res = (PgElementSet)reload(quad);
		assertEquals(4, res.getNumVertices());
		assertEquals(2, res.getNumElements());
		for (int i=0; i<4; i++)
			assertArrayEquals(quad.getVertex(i).m_data, res.getVertex(i).m_data, 0.);
		for (int i=0; i<2; i++)
			assertArrayEquals(quad.getElement(i).m_data, res.getElement(i).m_data);
	}

	@Test
	public void polygonKeepsVerticesThroughSaveAndLoad() {
		PgPolygon poly = new PgPolygon(3);
		poly.setNumVertices(3);
		poly.setVertex(0, -2., 0.5, 0.);
		poly.setVertex(1, 1., 2., 3.);
		poly.setVertex(2, 0., -1., 4.25);

		// A single polygon is expected to come back as a polygon set holding one polygon.
		PgPolygonSet res = (PgPolygonSet)reload(poly);
		assertEquals(3, res.getNumVertices());
		assertEquals(1, res.getNumPolygons());
		for (int i=0; i<3; i++)
			assertArrayEquals(poly.getVertex(i).m_data, res.getVertex(i).m_data, 0.);
	}

	@Test
	public void listOfGraphicsBecomesKeyframeAnimation() {
		PjMathView view = new PjMathView("Mathematica");
		// Called with false before read, so no animation panel is shown.
		view.showAnimationPanel(false);
		view.setBufferedReader(new BufferedReader(new StringReader(
			"{Graphics3D[{Polygon[{{0,0,0},{1,0,0},{0,1,0}}]}, {Boxed -> False}],\n"
			+" Graphics3D[{Polygon[{{0,0,1.},{1,0,1.},{0,1,1.}}]}, {Boxed -> False}]}")));
		assertTrue(view.read());
		assertNotNull(view.getAnimation());
		assertEquals(1, view.getNumGeometries());
		assertTrue(view.getGeometry(0) instanceof PgElementSet);
		assertEquals(100., view.getTimeOfLastKey(), 0.);
	}
}
