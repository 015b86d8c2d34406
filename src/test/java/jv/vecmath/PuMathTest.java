package jv.vecmath;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Test of the depth sort of the scene's items.
 */
public class PuMathTest {

	/** heapsort gives the permutation into ascending order and leaves the keys in place. */
	@Test
	public void heapsortGivesAscendingPermutation() {
		double[] keys = {3., -1., 7., 2., 2.5, -4., 0.};
		int[] index = new int[keys.length];
		PuMath.heapsort(keys.length, keys, index);
		// index[k] is the position of the k-th smallest key: -4 sits at 5, -1 at 1, and 0 at 6.
		assertArrayEquals(new int[] {5, 1, 6, 3, 4, 0, 2}, index);
		assertArrayEquals(new double[] {3., -1., 7., 2., 2.5, -4., 0.}, keys, 0.);
	}
}
