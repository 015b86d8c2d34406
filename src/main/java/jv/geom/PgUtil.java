package jv.geom;

import jv.object.PsDebug;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Geometric utilities used by the geometry classes.
 */
public class PgUtil {

	/**
	 * Triangulate a planar polygon, convex or not, by cutting off ears.
	 * The triangles keep the orientation of the polygon.
	 * @param polygon vertices of the polygon in order, the polygon is closed implicitly.
	 * @param normal normal of the plane of the polygon; if null or zero, the normal is computed
	 *               from the polygon. Only the first three coordinates of the vectors are used.
	 * @return polygon.length-2 triangles of indices into the polygon, or null for less than 3 vertices.
	 */
	public static PiVector[] triangulate(PdVector[] polygon, PdVector normal) {
		int n = polygon==null ? 0 : polygon.length;
		if (n < 3) {
			PsDebug.warning("polygon has less than 3 vertices");
			return null;
		}
		// Normal of the plane.
		double nrm[] = new double[3];
		if (normal != null)
			for (int k=0; k<3; k++) nrm[k] = coord(normal, k);
		if (nrm[0]*nrm[0]+nrm[1]*nrm[1]+nrm[2]*nrm[2] < 1.e-20) {
			// Newell's normal of the polygon.
			for (int i=0; i<n; i++) {
				PdVector p = polygon[i], q = polygon[(i+1)%n];
				for (int k=0; k<3; k++)
					nrm[k] += (coord(p, (k+1)%3)-coord(q, (k+1)%3))*(coord(p, (k+2)%3)+coord(q, (k+2)%3));
			}
			if (nrm[0]*nrm[0]+nrm[1]*nrm[1]+nrm[2]*nrm[2] < 1.e-20)
				nrm[2] = 1.;
		}
		// Orthonormal basis e1, e2 of the plane with e1 x e2 = normal.
		double len = Math.sqrt(nrm[0]*nrm[0]+nrm[1]*nrm[1]+nrm[2]*nrm[2]);
		for (int k=0; k<3; k++) nrm[k] /= len;
		int axis = 0;
		for (int k=1; k<3; k++)
			if (Math.abs(nrm[k]) < Math.abs(nrm[axis])) axis = k;
		double e1[] = new double[3], e2[] = new double[3];
		e1[(axis+1)%3] = nrm[(axis+2)%3];		// e1 = normal x unit vector of axis
		e1[(axis+2)%3] = -nrm[(axis+1)%3];
		len = Math.sqrt(e1[0]*e1[0]+e1[1]*e1[1]+e1[2]*e1[2]);
		for (int k=0; k<3; k++) e1[k] /= len;
		for (int k=0; k<3; k++)
			e2[k] = nrm[(k+1)%3]*e1[(k+2)%3]-nrm[(k+2)%3]*e1[(k+1)%3];
		// Plane coordinates and orientation of the polygon in the plane.
		double x[] = new double[n], y[] = new double[n];
		double area = 0., size = 0.;
		for (int i=0; i<n; i++) {
			for (int k=0; k<3; k++) {
				x[i] += coord(polygon[i], k)*e1[k];
				y[i] += coord(polygon[i], k)*e2[k];
			}
			size = Math.max(size, Math.abs(x[i])+Math.abs(y[i]));
		}
		for (int i=0; i<n; i++)
			area += x[i]*y[(i+1)%n]-x[(i+1)%n]*y[i];
		double orient = area<0. ? -1. : 1.;
		double eps = 1.e-12*size*size;

		// Cut off ears, preferring proper ones, until a triangle remains.
		int v[] = new int[n];
		for (int i=0; i<n; i++) v[i] = i;
		PiVector tri[] = new PiVector[n-2];
		int numTri = 0;
		for (int m=n; m>3; m--) {
			int ear = -1;
			for (int pass=0; pass<2 && ear<0; pass++) {
				for (int j=1; j<=m && ear<0; j++) {
					if (isEar(v, m, j%m, x, y, orient, pass==0 ? eps : -eps))
						ear = j%m;
				}
			}
			if (ear < 0) ear = 1;
			tri[numTri++] = new PiVector(v[(ear-1+m)%m], v[ear], v[(ear+1)%m]);
			System.arraycopy(v, ear+1, v, ear, m-ear-1);
		}
		tri[numTri] = new PiVector(v[0], v[1], v[2]);
		return tri;
	}

	/**
	 * Check whether the j-th of the m remaining vertices is convex (turn at least minTurn)
	 * and no other remaining vertex lies inside its triangle.
	 */
	private static boolean isEar(int v[], int m, int j, double x[], double y[], double orient, double minTurn) {
		int a = v[(j-1+m)%m], b = v[j], c = v[(j+1)%m];
		if (orient*turn(x, y, a, b, c) <= minTurn)
			return false;
		for (int l=0; l<m; l++) {
			int p = v[l];
			if (p==a || p==b || p==c)
				continue;
			if (orient*turn(x, y, a, b, p) > 0. && orient*turn(x, y, b, c, p) > 0.
				&& orient*turn(x, y, c, a, p) > 0.)
				return false;
		}
		return true;
	}

	/** Twice the signed area of the plane triangle (a, b, c). */
	private static double turn(double x[], double y[], int a, int b, int c) {
		return (x[b]-x[a])*(y[c]-y[a])-(x[c]-x[a])*(y[b]-y[a]);
	}

	/** Coordinate k of a vector, 0 beyond its size. */
	private static double coord(PdVector p, int k) {
		return k<p.m_data.length ? p.m_data[k] : 0.;
	}
}
