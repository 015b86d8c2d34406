package jv.vecmath;

/**
 * Static mathematical helpers: hyperbolic functions and sorting.
 */
public class PuMath {

	/** Hyperbolic sine. */
	public static double sinh(double x) {
		return .5*(Math.exp(x)-Math.exp(-x));
	}
	/** Hyperbolic cosine. */
	public static double cosh(double x) {
		return .5*(Math.exp(x)+Math.exp(-x));
	}
	/**
	 * Sort the first n keys in ascending order by heapsort without moving them:
	 * index is filled such that keys[index[0]] &lt;= keys[index[1]] &lt;= ... &lt;= keys[index[n-1]].
	 * @param n number of keys to sort.
	 * @param keys values to sort, left unchanged.
	 * @param index array of at least n entries receiving the sorting permutation.
	 */
	public static void heapsort(int n, double[] keys, int[] index) {
		for (int i=0; i<n; i++)
			index[i] = i;
		// build a max-heap of indices
		for (int i=n/2-1; i>=0; i--)
			siftDown(keys, index, i, n);
		// move the largest to the end, shrink the heap
		for (int end=n-1; end>0; end--) {
			int tmp = index[0];
			index[0] = index[end];
			index[end] = tmp;
			siftDown(keys, index, 0, end);
		}
	}
	// Restore the heap property below position i within the first n entries of index.
	private static void siftDown(double[] keys, int[] index, int i, int n) {
		int top = index[i];
		while (true) {
			int child = 2*i+1;
			if (child >= n)
				break;
			if (child+1 < n && keys[index[child+1]] > keys[index[child]])
				child++;
			if (keys[index[child]] <= keys[top])
				break;
			index[i] = index[child];
			i = child;
		}
		index[i] = top;
	}
}
