package jv.vecmath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Tests of barycentric coordinates as picking uses them.
 */
public class PdBaryTest {

	/**
	 * The triangle lies in the plane z=2, with its right angle at A, AB of length 2 along x and AC
	 * of length 4 along y.
	 */
	private static final PdVector A = new PdVector(1., 0., 2.);
	private static final PdVector B = new PdVector(3., 0., 2.);
	private static final PdVector C = new PdVector(1., 4., 2.);

	/** A point inside the triangle (above its plane) is found inside, with weights reproducing it. */
	@Test
	public void pointInsideTriangle() {
		PdBary bary = new PdBary(3);
		// The point's foot on the plane is (1.5,2,2): B weighs 0.5/2 = 0.25, C weighs 2/4 = 0.5,
		// and A the rest.
		PdBary.getBary(bary, new PdVector(1.5, 2., 7.), A, B, C);
		assertTrue(bary.isInside());
		assertArrayEquals(new double[] {.25, .25, .5}, bary.m_data, 1.e-12);
	}

	/** A point beyond the edge BC is outside. */
	@Test
	public void pointOutsideTriangle() {
		PdBary bary = new PdBary(3);
		// B would weigh 0.75 and C 0.5, a sum of 1.25, so A weighs -0.25.
		PdBary.getBary(bary, new PdVector(2.5, 2., 2.), A, B, C);
		assertFalse(bary.isInside());
	}

	/** A pick event's bary of size 3 takes the 2 coordinates of an edge. */
	@Test
	public void segmentBaryCopiedIntoTriangleBary() {
		PdBary edge = new PdBary(2);
		// Only the part along AB counts: 0.5 of its length 2.
		PdBary.getBary(edge, new PdVector(1.5, 1., 0.), A, B);
		PdBary pick = new PdBary(3);
		pick.copy(edge);
		// The copy takes the size of the source, two entries.
		assertArrayEquals(new double[] {.75, .25}, pick.m_data, 1.e-12);
	}
}
