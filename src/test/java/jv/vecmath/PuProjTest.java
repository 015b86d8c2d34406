package jv.vecmath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Tests of the projections between the models of spherical and hyperbolic space.
 */
public class PuProjTest {

	private static final double EPS = 1.e-9;

	/** Known points: (1,0,0) lies on the equator of S3, and Poincare 0.5 is Klein 0.8. */
	@Test
	public void knownPointsAndRoundTrips() {
		PdVector s3 = new PdVector(4);
		PuProj.stereoInvR3_to_S3(s3, new PdVector(1., 0., 0.));
		assertArrayEquals(new double[] {0., 1., 0., 0.}, s3.m_data, EPS);
		PdVector r3 = new PdVector(3);
		PuProj.stereoS3_to_R3(r3, s3);
		assertArrayEquals(new double[] {1., 0., 0.}, r3.m_data, EPS);

		PdVector klein = new PdVector(3);
		PuProj.poincare2Klein(klein, new PdVector(.5, 0., 0.));
		assertArrayEquals(new double[] {.8, 0., 0.}, klein.m_data, EPS);
		PdVector lorentz = new PdVector(4);
		PuProj.klein2Lorentz(lorentz, klein);
		PdVector poincare = new PdVector(3);
		PuProj.lorentz2Poincare(poincare, lorentz);
		assertArrayEquals(new double[] {.5, 0., 0.}, poincare.m_data, EPS);
	}

	/** A point outside the Klein ball is pulled inside by setLength; the Jacobians there take their limit form. */
	@Test
	public void pointOutsideBallIsMovedInside() {
		PdVector outside = new PdVector(0., 3., 4.);
		PdVector poincare = new PdVector(3);
		PuProj.klein2Poincare(poincare, outside);
		assertEquals(.9999999999, outside.length(), 1.e-12);
		assertEquals(.75, outside.m_data[1]/outside.m_data[2], 1.e-12);
		assertEquals(1., poincare.length(), 1.e-4);

		// The Jacobians at a point outside the ball: first row ones, then the diagonal.
		PdMatrix diff = new PdMatrix(4, 3);
		PuProj.diffKlein2Lorentz(diff, new PdVector(0., 3., 4.));
		assertArrayEquals(new double[][] {{1., 1., 1.}, {1., 0., 0.}, {0., 1., 0.}, {0., 0., 1.}}, diff.m_data);
		PuProj.diffPoincare2Lorentz(diff, new PdVector(0., 3., 4.));
		assertArrayEquals(new double[][] {{1., 1., 1.}, {2., 0., 0.}, {0., 2., 0.}, {0., 0., 2.}}, diff.m_data);
	}

	/** The Jacobian of stereoInvR3_to_S3, into a matrix of wrong size, matches difference quotients. */
	@Test
	public void differentialMatchesDifferenceQuotients() {
		PdVector p = new PdVector(.3, -.2, .5);
		PdMatrix diff = new PdMatrix(4);
		PuProj.diffStereoInvR3_to_S3(diff, p);
		assertEquals(4, diff.getISize());
		assertEquals(3, diff.getJSize());
		double h = 1.e-6;
		for (int j=0; j<3; j++) {
			PdVector plus = PdVector.copyNew(p), minus = PdVector.copyNew(p);
			plus.m_data[j] += h;
			minus.m_data[j] -= h;
			PdVector imPlus = new PdVector(4), imMinus = new PdVector(4);
			PuProj.stereoInvR3_to_S3(imPlus, plus);
			PuProj.stereoInvR3_to_S3(imMinus, minus);
			for (int i=0; i<4; i++)
				assertEquals((imPlus.m_data[i]-imMinus.m_data[i])/(2.*h), diff.m_data[i][j], 1.e-6);
		}
	}

	/** An upper half space point lies on H3, agrees with uhm2Klein and maps back. */
	@Test
	public void upperHalfSpaceToLorentzAndBack() {
		PdVector uhm = new PdVector(.5, -1., 2.);
		PdVector lorentz = new PdVector(4);
		PuProj.uhm2Lorentz(lorentz, uhm);
		double x[] = lorentz.m_data;
		assertEquals(1., x[0]*x[0]-x[1]*x[1]-x[2]*x[2]-x[3]*x[3], EPS);
		PdVector klein = new PdVector(3), kleinDirect = new PdVector(3);
		PuProj.lorentz2Klein(klein, lorentz);
		PuProj.uhm2Klein(kleinDirect, uhm);
		assertArrayEquals(kleinDirect.m_data, klein.m_data, EPS);
		PdVector back = new PdVector(3);
		PuProj.lorentz2Uhm(back, lorentz);
		assertArrayEquals(new double[] {.5, -1., 2.}, back.m_data, EPS);
	}
}
