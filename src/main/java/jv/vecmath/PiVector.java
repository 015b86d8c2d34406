package jv.vecmath;

import jv.object.PsDebug;

/**
 * Vector of integers, used for vertex indices of elements, edges and polygons.
 * The size of the vector is the length of its public array <code>m_data</code>.
 */
public class PiVector extends P_Vector implements Cloneable {

	/** Entries of the vector, its length is the size of the vector. */
	public int[] m_data;

	/** Create a vector of size 0. */
	public PiVector() {
		m_data = new int[0];
	}
	/** Create a vector of given size with all entries zero. */
	public PiVector(int size) {
		m_data = new int[size];
	}
	/** Create a vector holding a copy of an array. */
	public PiVector(int[] data) {
		m_data = (int[])data.clone();
	}
	/** Create a vector with two entries. */
	public PiVector(int a, int b) {
		m_data = new int[] {a, b};
	}
	/** Create a vector with three entries. */
	public PiVector(int a, int b, int c) {
		m_data = new int[] {a, b, c};
	}

	/** Create a deep copy of this vector, its tags and name included. */
	public Object clone() {
		try {
			PiVector v = (PiVector)super.clone();
			v.m_data = (int[])m_data.clone();
			if (m_bits != null)
				v.m_bits = (long[])m_bits.clone();
			if (m_constraint != null)
				v.m_constraint = (int[])m_constraint.clone();
			return v;
		} catch (CloneNotSupportedException e) {
			PsDebug.warning("clone failed: "+e);
			return null;
		}
	}

	/** Get number of entries. */
	public int getSize() {
		return m_data.length;
	}
	/** Set number of entries, existing entries are kept, new entries are zero. */
	public void setSize(int size) {
		if (size == m_data.length)
			return;
		m_data = PuData.realloc(m_data, size);
	}
	/** Get the array of entries (not a copy). */
	public int[] getEntries() {
		return m_data;
	}
	/** Get entry with given index. */
	public int getEntry(int i) {
		return m_data[i];
	}
	/** Set entry with given index, the vector is enlarged if shorter. */
	public void setEntry(int i, int value) {
		assureSize(i+1);
		m_data[i] = value;
	}
	/** Get first entry. */
	public int getFirstEntry() {
		return m_data[0];
	}
	/** Get last entry. */
	public int getLastEntry() {
		return m_data[m_data.length-1];
	}
	/** Append an entry, the size grows by one. */
	public void addEntry(int value) {
		setSize(m_data.length+1);
		m_data[m_data.length-1] = value;
	}
	/** Get the index of the first entry with given value, or -1 if there is none. */
	public int getIndexOf(int value) {
		for (int i=0; i<m_data.length; i++)
			if (m_data[i] == value) return i;
		return -1;
	}
	/** Reverse the order of the entries, e.g. to flip the orientation of an element. */
	public void invert() {
		int n = m_data.length;
		for (int i=0; i<n/2; i++) {
			int tmp = m_data[i];
			m_data[i] = m_data[n-1-i];
			m_data[n-1-i] = tmp;
		}
	}
	// Make sure the vector has at least size entries.
	private void assureSize(int size) {
		if (m_data.length < size)
			setSize(size);
	}
	/** Set the first two entries, the vector is enlarged if shorter. */
	public void set(int a, int b) {
		assureSize(2);
		m_data[0] = a;
		m_data[1] = b;
	}
	/** Set the first four entries, the vector is enlarged if shorter. */
	public void set(int a, int b, int c, int d) {
		assureSize(4);
		m_data[0] = a;
		m_data[1] = b;
		m_data[2] = c;
		m_data[3] = d;
	}
	/** Set size and entries to those of an array. */
	public void set(int[] data) {
		copy(data, data.length);
	}
	/** Set the first n entries from an array, the vector is enlarged if shorter. */
	public void set(int[] data, int n) {
		assureSize(n);
		System.arraycopy(data, 0, m_data, 0, n);
	}
	/** Set size to n and copy the first n entries of an array. */
	public void copy(int[] data, int n) {
		setSize(n);
		System.arraycopy(data, 0, m_data, 0, n);
	}
	/** Copy size, entries, tags and name of a vector. */
	public void copy(PiVector v) {
		super.copy(v);
		copy(v.m_data, v.m_data.length);
	}
	/** Set all entries to a value. */
	public void setConstant(int value) {
		for (int i=0; i<m_data.length; i++)
			m_data[i] = value;
	}
	/** Entries as short text in one line, e.g. "(0, 1, 2)". */
	public String toShortString() {
		StringBuffer sb = new StringBuffer("(");
		for (int i=0; i<m_data.length; i++) {
			if (i > 0) sb.append(", ");
			sb.append(m_data[i]);
		}
		sb.append(")\n");
		return sb.toString();
	}

	// Static methods

	/** New copy of a vector. */
	public static PiVector copyNew(PiVector v) {
		return (PiVector)v.clone();
	}
	/** New array with copies of the first n vectors of an array. */
	public static PiVector[] copyNew(PiVector[] arr, int n) {
		if (arr == null)
			return null;
		PiVector[] res = new PiVector[n];
		for (int i=0; i<n; i++)
			res[i] = copyNew(arr[i]);
		return res;
	}
	/** Copy n vectors, src[srcInd+i] into dst[dstInd+i]. */
	public static void copy(PiVector[] dst, int dstInd, PiVector[] src, int srcInd, int n) {
		for (int i=0; i<n; i++)
			dst[dstInd+i].copy(src[srcInd+i]);
	}
	/**
	 * Get an array of length n keeping the vectors of arr (which may be null);
	 * new slots get new vectors of size 0.
	 */
	public static PiVector[] realloc(PiVector[] arr, int n) {
		return realloc(arr, n, -1);
	}
	/**
	 * Get an array of length n keeping the vectors of arr (which may be null),
	 * all vectors are of size dim: kept ones are resized, new slots get new vectors.
	 */
	public static PiVector[] realloc(PiVector[] arr, int n, int dim) {
		PiVector[] res = new PiVector[n];
		int old = arr == null ? 0 : Math.min(n, arr.length);
		for (int i=0; i<old; i++) {
			res[i] = arr[i];
			if (dim >= 0)
				res[i].setSize(dim);
		}
		for (int i=old; i<n; i++)
			res[i] = new PiVector(Math.max(dim, 0));
		return res;
	}
	/**
	 * Get the common size of the first n vectors of an array.
	 * @return the size, or -1 if the sizes differ or n is 0.
	 */
	public static int getSameSize(PiVector[] arr, int n) {
		if (arr == null || n <= 0)
			return -1;
		int size = arr[0].m_data.length;
		for (int i=1; i<n; i++)
			if (arr[i].m_data.length != size) return -1;
		return size;
	}
}
