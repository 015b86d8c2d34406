package jv.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Triangulation of a planar polygon.
 */
public class PgPolygonTest {

	/**
	 * Non-convex polygons, an L starting at its reflex corner and a dart whose first corner
	 * holds the reflex one, are cut into triangles keeping the orientation and the area.
	 */
	@Test
	public void triangulateNonConvex() {
		// Both shapes run counterclockwise in the xy plane.
		double shapes[][][] = {
			{{2, 1}, {1, 1}, {1, 2}, {0, 2}, {0, 0}, {2, 0}},
			{{0, 4}, {0, 0}, {4, 0}, {1, 1}}};
		// The L is 2*2-1 = 3. The dart's shoelace sum is (0+0+4+4)/2 = 4.
		double areas[] = {3., 4.};
		for (int s=0; s<shapes.length; s++) {
			double xy[][] = shapes[s];
			PgPolygon poly = new PgPolygon(3);
			poly.setNumVertices(xy.length);
			for (int i=0; i<xy.length; i++)
				poly.setVertex(i, xy[i][0], xy[i][1], 1.);
			PiVector tri[] = poly.triangulate();
			// A simple polygon with n corners splits into n-2 triangles.
			assertEquals(xy.length-2, tri.length);
			double area = 0.;
			for (int t=0; t<tri.length; t++) {
				PdVector a = poly.getVertex(tri[t].m_data[0]), b = poly.getVertex(tri[t].m_data[1]),
						 c = poly.getVertex(tri[t].m_data[2]);
				// This is twice the signed area. Positive means counterclockwise, like the input.
				double cross = (b.m_data[0]-a.m_data[0])*(c.m_data[1]-a.m_data[1])
							  -(c.m_data[0]-a.m_data[0])*(b.m_data[1]-a.m_data[1]);
				assertTrue(cross > 0.);
				area += cross/2.;
			}
			assertEquals(areas[s], area, 1.e-12);
		}
	}
}
