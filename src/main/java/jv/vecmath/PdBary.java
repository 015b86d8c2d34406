package jv.vecmath;

/**
 * Barycentric coordinates of a point with respect to the vertices of a
 * segment (2 entries) or a triangle (3 entries). The entries sum up to one,
 * entry i belongs to the i-th vertex.
 */
public class PdBary extends PdVector {

	/** Tolerance of {@link #isInside()} for points on the boundary. */
	private static final double EPS = 1.e-10;

	/** Create barycentric coordinates with given number of entries, all zero. */
	public PdBary(int size) {
		super(size);
	}

	/** Copy size and entries of another barycentric vector. */
	public void copy(PdBary bary) {
		setSize(bary.getSize());
		super.copy(bary);
	}

	/** Whether the point lies inside or on the boundary, i.e. no entry is negative. */
	public boolean isInside() {
		for (int i=0; i<m_data.length; i++)
			if (m_data[i] < -EPS) return false;
		return true;
	}

	/**
	 * Compute barycentric coordinates of point p with respect to the segment
	 * from a to b, i.e. of the orthogonal projection of p onto the line through
	 * a and b: projection = bary[0]*a + bary[1]*b.
	 * @return false, and bary unchanged, if the segment is degenerate.
	 */
	public static boolean getBary(PdBary bary, PdVector p, PdVector a, PdVector b) {
		PdVector ab = PdVector.subNew(b, a);
		double sqr = ab.sqrLength();
		if (sqr < 1.e-30)
			return false;
		double t = PdVector.subNew(p, a).dot(ab)/sqr;
		bary.setSize(2);
		bary.m_data[0] = 1.-t;
		bary.m_data[1] = t;
		return true;
	}

	/**
	 * Compute barycentric coordinates of point p with respect to the triangle
	 * a, b, c, i.e. of the orthogonal projection of p onto the plane of the
	 * triangle: projection = bary[0]*a + bary[1]*b + bary[2]*c.
	 * @return false, and bary unchanged, if the triangle is degenerate.
	 */
	public static boolean getBary(PdBary bary, PdVector p, PdVector a, PdVector b, PdVector c) {
		PdVector u = PdVector.subNew(b, a);
		PdVector v = PdVector.subNew(c, a);
		PdVector w = PdVector.subNew(p, a);
		double uu = u.dot(u), uv = u.dot(v), vv = v.dot(v);
		double wu = w.dot(u), wv = w.dot(v);
		double det = uu*vv-uv*uv;
		if (Math.abs(det) < 1.e-30)
			return false;
		double s = (vv*wu-uv*wv)/det;
		double t = (uu*wv-uv*wu)/det;
		bary.setSize(3);
		bary.m_data[0] = 1.-s-t;
		bary.m_data[1] = s;
		bary.m_data[2] = t;
		return true;
	}
}
