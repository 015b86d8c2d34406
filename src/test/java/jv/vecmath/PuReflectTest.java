package jv.vecmath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Tests of the homogeneous 4x4 maps of camera and model, built by PuReflect
 * and applied, multiplied and inverted by PdVector and PdMatrix.
 */
public class PuReflectTest {

	private static final double EPS = 1.e-12;

	/** A rotation by 120 degrees about the diagonal permutes the axes: x goes to y. */
	@Test
	public void rotationAboutDiagonalMapsXToY() {
		PdMatrix rot = new PdMatrix(4);
		rot.setIdentity();
		// The axis need not have length 1, and true means the rotation was made; a third of a turn
		// about (1,1,1) cycles x to y to z.
		assertTrue(PuReflect.makeRotation(rot, new PdVector(1., 1., 1.), 2.*Math.PI/3.));
		PdVector image = new PdVector(3);
		image.leftMultMatrix(rot, new PdVector(1., 0., 0.));
		assertArrayEquals(new double[] {0., 1., 0.}, image.m_data, EPS);
	}

	/** The reflection at the plane z=1 moves points, but only flips directions. */
	@Test
	public void planeReflectionOfPointAndDirection() {
		PdMatrix mirror = PuReflect.planeReflect(new PdVector(0., 0., 1.),
			new PdVector(1., 0., 1.), new PdVector(0., 1., 1.));
		PdVector image = new PdVector(3);
		// true treats the vector as a point: 4 lies 3 above z=1 and goes to 1-3 = -2.
		image.leftMultAffin(mirror, new PdVector(2., 3., 4.), true);
		assertArrayEquals(new double[] {2., 3., -2.}, image.m_data, EPS);
		// false treats it as a direction, so the translation drops out and only z changes sign.
		image.leftMultAffin(mirror, new PdVector(2., 3., 4.), false);
		assertArrayEquals(new double[] {2., 3., -4.}, image.m_data, EPS);
	}

	/**
	 * A rotation about a line off the origin, scaled and translated, acts as the
	 * maps one after the other, and times its invert34 is the identity.
	 */
	@Test
	public void compositionAndInvert34() {
		PdMatrix rot = PuReflect.rotateLine(new PdVector(1., 2., 3.), new PdVector(0., 1., 1.), 0.7);
		PdMatrix scale = new PdMatrix(4);
		scale.setIdentity();
		scale.setEntry(0, 0, 2.);
		scale.setEntry(2, 2, .5);
		PdMatrix trans = PuReflect.translate(new PdVector(-1., 4., .5));
		PdMatrix map = PdMatrix.copyNew(rot);
		// leftMult makes scale the last map applied and rightMult makes trans the first, so map =
		// scale*rot*trans.
		map.leftMult(scale);
		map.rightMult(trans);

		PdVector p = new PdVector(.3, -2., 1.), expected = new PdVector(3), image = new PdVector(3);
		expected.leftMultAffin(trans, p, true);
		// Input and output may be the same vector.
		expected.leftMultAffin(rot, expected, true);
		expected.leftMultAffin(scale, expected, true);
		image.leftMultAffin(map, p, true);
		assertArrayEquals(expected.m_data, image.m_data, EPS);

		PdMatrix inv = new PdMatrix(4);
		inv.invert34(map);

		PdMatrix id = new PdMatrix(4);
		id.setIdentity();
		PdMatrix prod = new PdMatrix(4);
		// Both orders must give the identity.
		prod.mult(map, inv);
		for (int i=0; i<4; i++)
			assertArrayEquals(id.m_data[i], prod.m_data[i], EPS);
		prod.mult(inv, map);
		for (int i=0; i<4; i++)
			assertArrayEquals(id.m_data[i], prod.m_data[i], EPS);
	}
}
