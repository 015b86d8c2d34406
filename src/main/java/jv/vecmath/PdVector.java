package jv.vecmath;

import jv.object.PsDebug;

/**
 * Vector of double coordinates, used for points, directions and normals
 * of arbitrary dimension. The size of the vector is the length of its
 * public array <code>m_data</code>.
 * <p>
 * Instance methods change this vector, static methods work on their arguments
 * and on arrays of vectors.
 */
public class PdVector extends P_Vector implements Cloneable {

	/** Coordinates of the vector, its length is the size of the vector. */
	public double[] m_data;

	/** Create a vector of size 0. */
	public PdVector() {
		m_data = new double[0];
	}
	/** Create a vector of given size with all entries zero. */
	public PdVector(int size) {
		m_data = new double[size];
	}
	/** Create a 3-dimensional vector. */
	public PdVector(double x, double y, double z) {
		m_data = new double[] {x, y, z};
	}

	/** Create a deep copy of this vector, its tags and name included. */
	public Object clone() {
		try {
			PdVector v = (PdVector)super.clone();
			v.m_data = (double[])m_data.clone();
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
	public double[] getEntries() {
		return m_data;
	}
	/** Get entry with given index. */
	public double getEntry(int i) {
		return m_data[i];
	}
	/** Set entry with given index. */
	public void setEntry(int i, double value) {
		m_data[i] = value;
	}
	// Make sure the vector has at least size entries.
	private void assureSize(int size) {
		if (m_data.length < size)
			setSize(size);
	}
	/** Set the first entry, the vector is enlarged if shorter. */
	public void set(double x) {
		assureSize(1);
		m_data[0] = x;
	}
	/** Set the first two entries, the vector is enlarged if shorter. */
	public void set(double x, double y) {
		assureSize(2);
		m_data[0] = x;
		m_data[1] = y;
	}
	/** Set the first three entries, the vector is enlarged if shorter. */
	public void set(double x, double y, double z) {
		assureSize(3);
		m_data[0] = x;
		m_data[1] = y;
		m_data[2] = z;
	}
	/** Set the first four entries, the vector is enlarged if shorter. */
	public void set(double x, double y, double z, double w) {
		assureSize(4);
		m_data[0] = x;
		m_data[1] = y;
		m_data[2] = z;
		m_data[3] = w;
	}
	/** Set the first n entries from an array, the vector is enlarged if shorter. */
	public void set(double[] data, int n) {
		assureSize(n);
		System.arraycopy(data, 0, m_data, 0, n);
	}
	/** Set size to n and copy the first n entries of an array. */
	public void copy(double[] data, int n) {
		setSize(n);
		System.arraycopy(data, 0, m_data, 0, n);
	}
	/**
	 * Copy entries, tags and name of a vector. This vector is enlarged if shorter
	 * than v, further entries of a longer vector are left unchanged (e.g. the
	 * homogeneous coordinate of a 4-vector receiving a 3d point).
	 */
	public void copy(PdVector v) {
		super.copy(v);
		assureSize(v.m_data.length);
		System.arraycopy(v.m_data, 0, m_data, 0, v.m_data.length);
	}
	/** Set all entries to a value. */
	public void setConstant(double value) {
		for (int i=0; i<m_data.length; i++)
			m_data[i] = value;
	}

	/** this = this + v. */
	public void add(PdVector v) {
		for (int i=0; i<m_data.length; i++)
			m_data[i] += v.m_data[i];
	}
	/** this = a + b. */
	public void add(PdVector a, PdVector b) {
		for (int i=0; i<m_data.length; i++)
			m_data[i] = a.m_data[i]+b.m_data[i];
	}
	/** this = this - v. */
	public void sub(PdVector v) {
		for (int i=0; i<m_data.length; i++)
			m_data[i] -= v.m_data[i];
	}
	/** this = a - b. */
	public void sub(PdVector a, PdVector b) {
		for (int i=0; i<m_data.length; i++)
			m_data[i] = a.m_data[i]-b.m_data[i];
	}
	/** this = s*a + t*b. */
	public void blend(double s, PdVector a, double t, PdVector b) {
		for (int i=0; i<m_data.length; i++)
			m_data[i] = s*a.m_data[i]+t*b.m_data[i];
	}
	/** this = base + t*v. */
	public void blendBase(PdVector base, double t, PdVector v) {
		for (int i=0; i<m_data.length; i++)
			m_data[i] = base.m_data[i]+t*v.m_data[i];
	}
	/** this = this*s. */
	public void multScalar(double s) {
		for (int i=0; i<m_data.length; i++)
			m_data[i] *= s;
	}
	/** Inner product of this and v. */
	public double dot(PdVector v) {
		double sum = 0.;
		for (int i=0; i<m_data.length; i++)
			sum += m_data[i]*v.m_data[i];
		return sum;
	}
	/** Squared euclidean length. */
	public double sqrLength() {
		return dot(this);
	}
	/** Euclidean length. */
	public double length() {
		return Math.sqrt(dot(this));
	}
	/** Euclidean distance of this to v. */
	public double dist(PdVector v) {
		double sum = 0.;
		for (int i=0; i<m_data.length; i++) {
			double d = m_data[i]-v.m_data[i];
			sum += d*d;
		}
		return Math.sqrt(sum);
	}
	/** Whether v has the same size and lies within distance eps of this. */
	public boolean equals(PdVector v, double eps) {
		return v != null && v.m_data.length == m_data.length && dist(v) <= eps;
	}
	/**
	 * Scale to unit length.
	 * @return false, and vector unchanged, if its length vanishes.
	 */
	public boolean normalize() {
		double len = length();
		if (len < 1.e-15)
			return false;
		multScalar(1./len);
		return true;
	}
	/**
	 * Scale to the given length.
	 * @return false, and vector unchanged, if its length vanishes.
	 */
	public boolean setLength(double length) {
		double len = length();
		if (len < 1.e-15)
			return false;
		multScalar(length/len);
		return true;
	}
	/** Largest entry. */
	public double max() {
		double m = -Double.MAX_VALUE;
		for (int i=0; i<m_data.length; i++)
			if (m_data[i] > m) m = m_data[i];
		return m;
	}
	/** Smallest entry. */
	public double min() {
		double m = Double.MAX_VALUE;
		for (int i=0; i<m_data.length; i++)
			if (m_data[i] < m) m = m_data[i];
		return m;
	}
	/**
	 * this = a x b, the cross product of the first three entries.
	 * All three vectors must have at least three entries.
	 */
	public void cross(PdVector a, PdVector b) {
		if (m_data.length < 3 || a.m_data.length < 3 || b.m_data.length < 3) {
			PsDebug.warning("cross product needs vectors of size 3");
			return;
		}
		double x = a.m_data[1]*b.m_data[2]-a.m_data[2]*b.m_data[1];
		double y = a.m_data[2]*b.m_data[0]-a.m_data[0]*b.m_data[2];
		double z = a.m_data[0]*b.m_data[1]-a.m_data[1]*b.m_data[0];
		m_data[0] = x;
		m_data[1] = y;
		m_data[2] = z;
	}
	/**
	 * Set this to the unit normal of the plane through three points,
	 * oriented by (b-a) x (c-a).
	 * @return false if the points are collinear.
	 */
	public boolean normalOfPlane(PdVector a, PdVector b, PdVector c) {
		cross(subNew(b, a), subNew(c, a));
		return normalize();
	}
	/**
	 * Set this to a unit vector orthogonal to v: the coordinate axis least
	 * aligned with v, made orthogonal to v.
	 * @return false if v vanishes.
	 */
	public boolean normalToVector(PdVector v) {
		int n = v.m_data.length;
		int k = 0;
		for (int i=1; i<n; i++)
			if (Math.abs(v.m_data[i]) < Math.abs(v.m_data[k])) k = i;
		double sqr = v.sqrLength();
		if (sqr < 1.e-30)
			return false;
		setSize(n);
		double t = v.m_data[k]/sqr;
		for (int i=0; i<n; i++)
			m_data[i] = -t*v.m_data[i];
		m_data[k] += 1.;
		return normalize();
	}
	/**
	 * Get a new vector, the part of this orthogonal to v, i.e. this minus
	 * its projection onto v.
	 */
	public PdVector orthogonalPart(PdVector v) {
		PdVector res = copyNew(this);
		double sqr = v.sqrLength();
		if (sqr > 1.e-30)
			res.blendBase(this, -dot(v)/sqr, v);
		return res;
	}
	/**
	 * this = M*this, with the upper left block of the matrix of the size of this vector.
	 * Used with 4-vectors in homogeneous coordinates.
	 */
	public void leftMultMatrix(PdMatrix mat) {
		leftMultMatrix(mat, copyNew(this));
	}
	/**
	 * this = M*v, with the upper left block of the matrix of size (size of this) x (size of v).
	 * For a 4x4 homogeneous matrix and 3-vectors this applies the linear part only.
	 */
	public void leftMultMatrix(PdMatrix mat, PdVector v) {
		if (v == this)
			v = copyNew(v);
		int n = v.m_data.length;
		for (int i=0; i<m_data.length; i++) {
			double sum = 0.;
			double[] row = mat.m_data[i];
			for (int j=0; j<n; j++)
				sum += row[j]*v.m_data[j];
			m_data[i] = sum;
		}
	}
	/**
	 * Apply an affine map given as homogeneous matrix of size n+1 to an
	 * n-vector: this = A*v + (bPoint ? b : 0), where A is the upper left n x n
	 * block and b the last column. Directions (bPoint false) are not translated.
	 */
	public void leftMultAffin(PdMatrix mat, PdVector v, boolean bPoint) {
		if (v == this)
			v = copyNew(v);
		int n = v.m_data.length;
		setSize(n);
		for (int i=0; i<n; i++) {
			double[] row = mat.m_data[i];
			double sum = bPoint ? row[n] : 0.;
			for (int j=0; j<n; j++)
				sum += row[j]*v.m_data[j];
			m_data[i] = sum;
		}
	}
	/**
	 * Inverse stereographic projection of the point (x,y) of the plane onto
	 * the unit sphere in R^3, the origin is mapped to the north pole (0,0,1).
	 */
	public void invStereoProj(double x, double y) {
		double sqr = x*x+y*y;
		double div = 1.+sqr;
		set(2.*x/div, 2.*y/div, (1.-sqr)/div);
	}
	/** Entries as short text in one line, e.g. "(1.0, 2.0, 3.0)". */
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

	/** Inner product of a and b. */
	public static double dot(PdVector a, PdVector b) {
		return a.dot(b);
	}
	/** Euclidean distance of a and b. */
	public static double dist(PdVector a, PdVector b) {
		return a.dist(b);
	}
	/** New vector a - b. */
	public static PdVector subNew(PdVector a, PdVector b) {
		PdVector v = new PdVector(a.m_data.length);
		v.sub(a, b);
		return v;
	}
	/** New vector s*a + t*b. */
	public static PdVector blendNew(double s, PdVector a, double t, PdVector b) {
		PdVector v = new PdVector(a.m_data.length);
		v.blend(s, a, t, b);
		return v;
	}
	/** New vector a x b. */
	public static PdVector crossNew(PdVector a, PdVector b) {
		PdVector v = new PdVector(3);
		v.cross(a, b);
		return v;
	}
	/** New copy of a vector. */
	public static PdVector copyNew(PdVector v) {
		return (PdVector)v.clone();
	}
	/** New array with copies of all vectors of an array. */
	public static PdVector[] copyNew(PdVector[] arr) {
		if (arr == null)
			return null;
		return copyNew(arr, arr.length);
	}
	/** New array with copies of the first n vectors of an array. */
	public static PdVector[] copyNew(PdVector[] arr, int n) {
		if (arr == null)
			return null;
		PdVector[] res = new PdVector[n];
		for (int i=0; i<n; i++)
			res[i] = copyNew(arr[i]);
		return res;
	}
	/** Copy the values of n vectors, src[srcInd+i] into dst[dstInd+i]. */
	public static void copy(PdVector[] dst, int dstInd, PdVector[] src, int srcInd, int n) {
		for (int i=0; i<n; i++)
			dst[dstInd+i].copy(src[srcInd+i]);
	}
	/**
	 * Get an array of length n keeping the vectors of arr (which may be null);
	 * new slots get new vectors of size 0.
	 */
	public static PdVector[] realloc(PdVector[] arr, int n) {
		return realloc(arr, n, -1);
	}
	/**
	 * Get an array of length n keeping the vectors of arr (which may be null),
	 * all vectors are of size dim: kept ones are resized, new slots get new vectors.
	 */
	public static PdVector[] realloc(PdVector[] arr, int n, int dim) {
		PdVector[] res = new PdVector[n];
		int old = arr == null ? 0 : Math.min(n, arr.length);
		for (int i=0; i<old; i++) {
			res[i] = arr[i];
			if (dim >= 0)
				res[i].setSize(dim);
		}
		for (int i=old; i<n; i++)
			res[i] = new PdVector(Math.max(dim, 0));
		return res;
	}
	/** Copy v into all vectors of the array. */
	public static void setConstant(PdVector[] arr, PdVector v) {
		for (int i=0; i<arr.length; i++)
			arr[i].copy(v);
	}
	/** Set all entries of all vectors of the array to a value. */
	public static void setConstant(PdVector[] arr, double value) {
		for (int i=0; i<arr.length; i++)
			arr[i].setConstant(value);
	}
	/** Set res to the componentwise minimum of the first n vectors of arr, in the entries both have. */
	public static void min(PdVector res, PdVector[] arr, int n) {
		res.setConstant(Double.MAX_VALUE);
		for (int i=0; i<n; i++)
			for (int j=0; j<Math.min(res.m_data.length, arr[i].m_data.length); j++)
				if (arr[i].m_data[j] < res.m_data[j]) res.m_data[j] = arr[i].m_data[j];
	}
	/** Set res to the componentwise maximum of the first n vectors of arr, in the entries both have. */
	public static void max(PdVector res, PdVector[] arr, int n) {
		res.setConstant(-Double.MAX_VALUE);
		for (int i=0; i<n; i++)
			for (int j=0; j<Math.min(res.m_data.length, arr[i].m_data.length); j++)
				if (arr[i].m_data[j] > res.m_data[j]) res.m_data[j] = arr[i].m_data[j];
	}
	/** Angle in radians at vertex a between the directions to b and to c. */
	public static double angle(PdVector a, PdVector b, PdVector c) {
		PdVector u = subNew(b, a), v = subNew(c, a);
		double len = u.length()*v.length();
		if (len < 1.e-30)
			return 0.;
		double cos = u.dot(v)/len;
		return Math.acos(Math.max(-1., Math.min(1., cos)));
	}
	/**
	 * Signed angle in radians, in [-PI, PI], rotating u into v, positive if
	 * (u x v) points in the direction of normal.
	 */
	public static double angleWithOrientation(PdVector u, PdVector v, PdVector normal) {
		PdVector c = crossNew(u, v);
		double sin = c.length();
		if (c.dot(normal) < 0.)
			sin = -sin;
		return Math.atan2(sin, u.dot(v));
	}
	/** Area of the triangle with vertices a, b, c. */
	public static double area(PdVector a, PdVector b, PdVector c) {
		PdVector u = subNew(b, a), v = subNew(c, a);
		double uu = u.sqrLength(), vv = v.sqrLength(), uv = u.dot(v);
		return .5*Math.sqrt(Math.max(0., uu*vv-uv*uv));
	}
	/**
	 * Area of a planar polygon given by its vertices, the length of its
	 * vector area. Points of dimension 2 are taken as lying in the xy-plane.
	 */
	public static double area(PdVector[] p) {
		if (p == null || p.length < 3)
			return 0.;
		if (p[0].m_data.length > 3) {
			// no cross product: sum of the triangles of a fan
			double sum = 0.;
			for (int i=1; i<p.length-1; i++)
				sum += area(p[0], p[i], p[i+1]);
			return sum;
		}
		double[] s = new double[3];
		double[] u = new double[3], v = new double[3];
		for (int i=1; i<p.length-1; i++) {
			for (int k=0; k<3; k++) {
				u[k] = k<p[i].m_data.length ? p[i].m_data[k]-p[0].m_data[k] : 0.;
				v[k] = k<p[i+1].m_data.length ? p[i+1].m_data[k]-p[0].m_data[k] : 0.;
			}
			s[0] += u[1]*v[2]-u[2]*v[1];
			s[1] += u[2]*v[0]-u[0]*v[2];
			s[2] += u[0]*v[1]-u[1]*v[0];
		}
		return .5*Math.sqrt(s[0]*s[0]+s[1]*s[1]+s[2]*s[2]);
	}
}
