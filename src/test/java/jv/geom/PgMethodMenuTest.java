package jv.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;

import org.junit.Test;

import jv.object.PsObject;
import jv.project.PgGeometry;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Methods of the method menus of the geometries, chosen as in the program's Method menu
 * (needs a display, run with xvfb-run).
 */
public class PgMethodMenuTest {

	/** Fill a Method menu from the geometry and choose the item with the given label. */
	public static void choose(PgGeometry geom, String label) {
		MenuItem item = find(geom.fillMethodMenu(new Menu("Method")), label);
		assertNotNull("menu item "+label, item);
		item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
	}

	private static MenuItem find(Menu menu, String label) {
		for (int i=0; i<menu.getItemCount(); i++) {
			MenuItem item = menu.getItem(i);
			MenuItem found = item instanceof Menu ? find((Menu)item, label)
					: (label.equals(item.getLabel()) ? item : null);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Element set: triangulate quadrilaterals, then refine each triangle into four, boundaries follow. */
	@Test
	public void elementSetTriangulateAndRefine() {
		PgElementSet eset = new PgElementSet(3);
		eset.computePlane(4, 3, 0., 0., 3., 2.);

		choose(eset, PgElementSet_Menu.m_elementSetMethod[PgElementSet_Menu.MTHD_TRIANGULATE]);
		assertEquals(12, eset.getNumElements());
		for (int i=0; i<12; i++)
			assertEquals(3, eset.getElement(i).getSize());
		assertEquals(6., eset.getArea(), 1.e-12);
		assertEquals(10, eset.getNumBoundaryEdges());

		choose(eset, PgElementSet_Menu.m_elementSetMethod[PgElementSet_Menu.MTHD_REFINE_INTO_FOUR]);
		assertEquals(48, eset.getNumElements());
		assertEquals(12+23, eset.getNumVertices());		// a new vertex on each edge
		assertEquals(6., eset.getArea(), 1.e-12);
		PgBndPolygon bnd[] = eset.getBoundaries();
		int numBndEdges = 0;
		for (int b=0; b<bnd.length; b++) {
			assertEquals(bnd[b].getNumVertices()-1, bnd[b].getNumElements());
			numBndEdges += bnd[b].getNumElements();
			for (int j=0; j<bnd[b].getNumElements(); j++) {
				PiVector elem = eset.getElement(bnd[b].m_elementInd.m_data[j]);
				assertTrue(elem.getIndexOf(bnd[b].m_vertexInd.m_data[j]) >= 0);
				assertTrue(elem.getIndexOf(bnd[b].m_vertexInd.m_data[j+1]) >= 0);
			}
		}
		assertEquals(20, numBndEdges);
	}

	/** Element set: constraining boundaries puts a straight boundary back on its line and fixes fixed ones. */
	@Test
	public void elementSetConstrainBoundaries() {
		PgElementSet eset = new PgElementSet(3);
		eset.computePlane(4, 3, 0., 0., 3., 2.);
		eset.getVertex(3).set(1., .3, .2);			// second vertex of boundary 0, on y=0
		PgBndPolygon bnd[] = eset.getBoundaries();
		PgBndConstraint straight = new PgBndConstraint(3);
		straight.setShape(PgBndConstraint.STRAIGHT);
		bnd[0].setBndConstraint(straight);
		PgBndConstraint fixed = new PgBndConstraint(3);
		fixed.setShape(PgBndConstraint.FIXED);
		bnd[1].setBndConstraint(fixed);

		choose(eset, PgElementSet_Menu.m_elementSetMethod[PgElementSet_Menu.MTHD_CONSTRAIN_BOUNDARY]);
		assertEquals(0., eset.getVertex(3).dist(new PdVector(1., 0., 0.)), 1.e-12);
		assertEquals(0., bnd[0].getVertex(1).dist(new PdVector(1., 0., 0.)), 1.e-12);
		assertTrue(eset.getVertex(bnd[1].m_vertexInd.m_data[1]).hasTag(PsObject.IS_FIXED));
		assertTrue(!eset.getVertex(4).hasTag(PsObject.IS_FIXED));
	}

	/** Point set: move to origin centers the bounding box. */
	@Test
	public void pointSetMoveToOrigin() {
		PgPointSet pset = new PgPointSet(3);
		pset.setNumVertices(2);
		pset.setVertex(0, 1., 1., 1.);
		pset.setVertex(1, 3., 5., 1.);
		choose(pset, PgPointSet_Menu.m_pointSetMethod[PgPointSet_Menu.MTHD_MOVE_TO_ORIGIN]);
		assertEquals(0., pset.getVertex(0).dist(new PdVector(-1., -2., 0.)), 1.e-12);
		assertEquals(0., pset.getVertex(1).dist(new PdVector(1., 2., 0.)), 1.e-12);
	}

	/** Polygon: close adds the edge from the last to the first vertex. */
	@Test
	public void polygonClose() {
		PgPolygon poly = new PgPolygon(3);
		poly.setNumVertices(4);
		poly.setVertex(1, 1., 0., 0.);
		poly.setVertex(2, 1., 1., 0.);
		poly.setVertex(3, 0., 1., 0.);
		assertEquals(3., poly.getLength(), 1.e-12);
		choose(poly, PgPolygon_Menu.m_polygonMethod[PgPolygon_Menu.MTHD_CLOSE]);
		assertTrue(poly.isClosed());
		assertEquals(4., poly.getLength(), 1.e-12);
	}

	/** Polygon set: removing unused vertices renumbers the polygons. */
	@Test
	public void polygonSetRemoveUnusedVertices() {
		PgPolygonSet pset = new PgPolygonSet(3);
		pset.setNumVertices(4);
		for (int i=0; i<4; i++)
			pset.setVertex(i, i, 0., 0.);
		pset.setNumPolygons(1);
		pset.setPolygon(0, new PiVector(0, 2, 3));
		choose(pset, PgPolygonSet_Menu.m_polygonSetMethod[PgPolygonSet_Menu.MTHD_COMPRESS]);
		assertEquals(3, pset.getNumVertices());
		assertEquals("(0, 1, 2)\n", pset.getPolygon(0).toShortString());
		assertEquals(3., pset.getVertex(2).m_data[0], 0.);
	}
}
