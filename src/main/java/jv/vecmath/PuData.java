package jv.vecmath;

import java.lang.reflect.Array;

/**
 * Static helpers for arrays of basic types: reallocation keeping the
 * existing entries, and conversion to text.
 */
public class PuData {

	/** Get an int array of length n with the leading entries of arr (which may be null), new entries are zero. */
	public static int[] realloc(int[] arr, int n) {
		int[] res = new int[n];
		if (arr != null)
			System.arraycopy(arr, 0, res, 0, Math.min(n, arr.length));
		return res;
	}
	/** Get a double array of length n with the leading entries of arr (which may be null), new entries are zero. */
	public static double[] realloc(double[] arr, int n) {
		double[] res = new double[n];
		if (arr != null)
			System.arraycopy(arr, 0, res, 0, Math.min(n, arr.length));
		return res;
	}
	/** Get a boolean array of length n with the leading entries of arr (which may be null), new entries are false. */
	public static boolean[] realloc(boolean[] arr, int n) {
		boolean[] res = new boolean[n];
		if (arr != null)
			System.arraycopy(arr, 0, res, 0, Math.min(n, arr.length));
		return res;
	}
	/** Get a String array of length n with the leading entries of arr (which may be null), new entries are null. */
	public static String[] realloc(String[] arr, int n) {
		String[] res = new String[n];
		if (arr != null)
			System.arraycopy(arr, 0, res, 0, Math.min(n, arr.length));
		return res;
	}
	/**
	 * Get an array of length n whose components are of class cl, with the
	 * leading entries of arr (which may be null), new entries are null.
	 * The result can be cast to an array of cl.
	 */
	public static Object[] realloc(Class cl, Object[] arr, int n) {
		Object[] res = (Object[])Array.newInstance(cl, n);
		if (arr != null)
			System.arraycopy(arr, 0, res, 0, Math.min(n, arr.length));
		return res;
	}
	/** Entries separated by single blanks, e.g. "1.0 2.5 3.0". */
	public static String toString(double[] arr) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<arr.length; i++) {
			if (i > 0) sb.append(' ');
			sb.append(arr[i]);
		}
		return sb.toString();
	}
	/** Entries separated by single blanks, e.g. "0 1 2". */
	public static String toString(int[] arr) {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<arr.length; i++) {
			if (i > 0) sb.append(' ');
			sb.append(arr[i]);
		}
		return sb.toString();
	}
}
