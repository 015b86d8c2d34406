package jv.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

import jv.project.PgGeometry;
import jv.vecmath.PdVector;

/**
 * The default surface of the program and closing of surfaces made from a flat strip
 * (closing goes through the method menu: needs a display, run with xvfb-run).
 */
public class PgElementSetTest {

	/** As javaview.run(): the snail with element colors from the positions of the elements. */
	@Test
	public void snailWithElementColors() {
		PgElementSet surface = new PgElementSet(3);
		surface.computeSnail(20, 15, 2.0);
		assertTrue(surface.makeElementColorsFromXYZ());
		// A 20 by 15 grid of vertices gives 19 by 14 quadrilaterals.
		assertEquals(20*15, surface.getNumVertices());
		assertEquals(19*14, surface.getNumElements());
		Color color[] = surface.getElementColors();
		// The element farthest in x direction is the reddest.
		int maxX = 0, maxRed = 0;
		double x[] = new double[surface.getNumElements()];
		for (int i=0; i<surface.getNumElements(); i++) {
			assertNotNull(color[i]);
			x[i] = PgGeometry.getCenterOfElement(new PdVector(3), surface.getVertices(),
												 surface.getElement(i).m_data).m_data[0];
			if (x[i] > x[maxX]) maxX = i;
			if (color[i].getRed() > color[maxRed].getRed()) maxRed = i;
		}
		// Red values are compared instead of indices, because two elements may share the highest
		// red.
		assertEquals(color[maxX].getRed(), color[maxRed].getRed());
		// Four boundaries along the sides of the grid.
		PgBndPolygon bnd[] = surface.getBoundaries();
		assertEquals(4, bnd.length);
		// Each side counts its own end corners, so the corners are counted twice and the sum is
		// 20+15+20+15.
		assertEquals(20+15+20+15, bnd[0].getNumVertices()+bnd[1].getNumVertices()
								 +bnd[2].getNumVertices()+bnd[3].getNumVertices());
		// The first boundary runs along the side of 20 vertices, which has 19 edges.
		assertEquals(19, bnd[0].getNumElements());
	}

	private static PgElementSet strip(int nx, int ny) {
		PgElementSet strip = new PgElementSet(3);
		strip.computePlane(nx, ny, 0., 0., 1., 1.);
		return strip;
	}

	private static void close(PgElementSet eset) {
		PgMethodMenuTest.choose(eset, PgElementSet_Menu.m_elementSetMethod[PgElementSet_Menu.MTHD_CLOSE_BOUNDARY]);
	}

	/** A strip bent to a cylinder: its two ends are identified, the two circles stay boundaries. */
	@Test
	public void closeCylinder() {
		PgElementSet cyl = strip(9, 4);
		for (int i=0; i<cyl.getNumVertices(); i++) {
			PdVector v = cyl.getVertex(i);
			// x runs from 0 to 1 and becomes an angle from 0 to 2pi, so the first and last columns
			// land on the same points.
			double u = 2.*Math.PI*v.m_data[0];
			v.set(Math.cos(u), Math.sin(u), v.m_data[1]);
		}
		close(cyl);
		// Columns 0 and 8 of the 9 by 4 grid are merged, leaving 8 columns of 4 vertices and 8 by
		// 3 elements.
		assertEquals(8*4, cyl.getNumVertices());
		assertEquals(8*3, cyl.getNumElements());
		// Only the two circles remain boundary, with 8 edges each.
		assertEquals(2*8, cyl.getNumBoundaryEdges());
		PgBndPolygon bnd[] = cyl.getBoundaries();
		assertEquals(2, bnd.length);
		for (int b=0; b<2; b++) {
			assertEquals(9, bnd[b].getNumVertices());
			// Each circle is closed, so its index list repeats the first vertex: 9 entries for 8
			// vertices.
			assertEquals(bnd[b].m_vertexInd.getFirstEntry(), bnd[b].m_vertexInd.getLastEntry());
		}
	}

	/** A strip bent to a sphere: the ends are identified, the sides collapsed to the poles are closed. */
	@Test
	public void closeSphere() {
		PgElementSet sphere = new PgElementSet(3);
		sphere.computeSphere(9, 6, 1.);
		close(sphere);
		assertEquals(0, sphere.getNumBoundaries());
		assertEquals(0, sphere.getNumBoundaryEdges());
		// The 9 by 6 strip gives 8 by 5 elements once its ends are identified.
		assertEquals(8*5, sphere.getNumElements());
		// Euler characteristic of the sphere.
		assertEquals(2, sphere.getNumVertices()-sphere.getNumEdges()+sphere.getNumElements());
	}

	/** A strip bent to a Moebius band: the ends are identified reversed, the two sides join to one boundary. */
	@Test
	public void closeMoebius() {
		PgElementSet band = strip(9, 5);
		for (int i=0; i<band.getNumVertices(); i++) {
			PdVector v = band.getVertex(i);
			// Here s lies in [-0.5, 0.5]. At u=2pi, cos(u/2) = -1, so a point with s lands where
			// the first column has -s, and the ends meet reversed.
			double u = 2.*Math.PI*v.m_data[0], s = v.m_data[1]-.5;
			double r = 1.+s*Math.cos(u/2.);
			v.set(r*Math.cos(u), r*Math.sin(u), s*Math.sin(u/2.));
		}
		close(band);
		// The 9 by 5 strip keeps 8 distinct columns of 5 vertices.
		assertEquals(8*5, band.getNumVertices());
		assertEquals(2*8, band.getNumBoundaryEdges());
		PgBndPolygon bnd[] = band.getBoundaries();
		assertEquals(1, bnd.length);
		// The one boundary runs twice around the band, giving 16 edges and 17 entries with the
		// first vertex repeated.
		assertEquals(2*8+1, bnd[0].getNumVertices());
		assertEquals(bnd[0].m_vertexInd.getFirstEntry(), bnd[0].m_vertexInd.getLastEntry());
		assertEquals(2*8, bnd[0].getNumElements());
	}
}
