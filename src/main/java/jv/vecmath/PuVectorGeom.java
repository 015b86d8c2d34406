package jv.vecmath;

import jv.object.PsDebug;

/**
 * Static helpers of elementary geometry with vectors: angles of triangles,
 * distances and intersections of lines and planes, circular and helical arcs.
 */
public class PuVectorGeom {

	/**
	 * Compute the cotangents of the angles of the triangle a, b, c:
	 * cot[0] at a, cot[1] at b, cot[2] at c.
	 */
	public static void ctg(double[] cot, PdVector a, PdVector b, PdVector c) {
		cot[0] = ctg(a, b, c);
		cot[1] = ctg(b, c, a);
		cot[2] = ctg(c, a, b);
	}
	// Cotangent of the angle at vertex p between the directions to q and r.
	private static double ctg(PdVector p, PdVector q, PdVector r) {
		PdVector u = PdVector.subNew(q, p), v = PdVector.subNew(r, p);
		double uv = u.dot(v);
		return uv/Math.sqrt(Math.max(0., u.sqrLength()*v.sqrLength()-uv*uv));
	}

	/**
	 * Distance of the line through p1 with direction d1 to the line through p2
	 * with direction d2; for parallel lines the distance of p2 to the first line.
	 */
	public static double distOfLineToLine(PdVector p1, PdVector d1, PdVector p2, PdVector d2) {
		PdVector w = PdVector.subNew(p2, p1);
		double aa = d1.dot(d1), ab = d1.dot(d2), bb = d2.dot(d2);
		double wa = w.dot(d1), wb = w.dot(d2);
		double det = aa*bb-ab*ab;
		double s, t;
		if (det <= 1.e-12*aa*bb) {
			// parallel lines
			s = aa > 0. ? wa/aa : 0.;
			t = 0.;
		} else {
			s = (wa*bb-wb*ab)/det;
			t = (wa*ab-wb*aa)/det;
		}
		// closest points p1+s*d1 and p2+t*d2
		PdVector diff = PdVector.blendNew(1., w, t, d2);
		diff.blendBase(diff, -s, d1);
		return diff.length();
	}

	/** Distance of a point to the plane through planePoint with given normal (of any length). */
	public static double distOfPointToPlane(PdVector point, PdVector planePoint, PdVector normal) {
		double len = normal.length();
		if (len < 1.e-30) {
			PsDebug.warning("plane normal vanishes");
			return point.dist(planePoint);
		}
		return Math.abs(PdVector.subNew(point, planePoint).dot(normal))/len;
	}

	/**
	 * Intersect the line through linePoint with direction lineDir with the plane
	 * through planePoint with given normal; the intersection is
	 * res = linePoint + t*lineDir.
	 * @return line parameter t of the intersection, NaN (and res unchanged) if
	 *         line and plane are parallel.
	 */
	public static double intersectionOfLineAndPlane(PdVector res, PdVector linePoint, PdVector lineDir,
																	PdVector planePoint, PdVector normal) {
		double div = lineDir.dot(normal);
		if (Math.abs(div) < 1.e-14*lineDir.length()*normal.length())
			return Double.NaN;
		double t = PdVector.subNew(planePoint, linePoint).dot(normal)/div;
		res.blendBase(linePoint, t, lineDir);
		return t;
	}

	/**
	 * Evaluate a circular arc around the axis through center with direction axis,
	 * from start at t=0 to end at t=1 in positive orientation about the axis
	 * (a full circle if start and end agree). The arc lies in the plane of start
	 * orthogonal to the axis; its radius changes linearly from that of start to that of end.
	 */
	public static void evalCircle(PdVector res, PdVector center, PdVector axis,
											PdVector start, PdVector end, double t) {
		evalArc(res, center, axis, start, end, t, false);
	}

	/**
	 * Evaluate a helical arc around the axis through center with direction axis,
	 * from start at t=0 to end at t=1: as a circular arc, see evalCircle(), whose
	 * height along the axis rises linearly from that of start to that of end.
	 */
	public static void evalHelix(PdVector res, PdVector center, PdVector axis,
											PdVector start, PdVector end, double t) {
		evalArc(res, center, axis, start, end, t, true);
	}

	// Circular or helical arc, see evalCircle() and evalHelix().
	private static void evalArc(PdVector res, PdVector center, PdVector axis,
										 PdVector start, PdVector end, double t, boolean bHelix) {
		PdVector n = PdVector.copyNew(axis);
		if (!n.normalize()) {
			PsDebug.warning("axis vanishes, arc replaced by line");
			res.blend(1.-t, start, t, end);
			return;
		}
		PdVector r1 = PdVector.subNew(start, center);
		PdVector r2 = PdVector.subNew(end, center);
		double h1 = r1.dot(n), h2 = r2.dot(n);
		r1.blendBase(r1, -h1, n);
		r2.blendBase(r2, -h2, n);
		double len1 = r1.length(), len2 = r2.length();
		if (len1 < 1.e-15 || len2 < 1.e-15) {
			PsDebug.warning("point on axis, arc replaced by line");
			res.blend(1.-t, start, t, end);
			return;
		}
		double angle = PdVector.angleWithOrientation(r1, r2, n);
		if (angle <= 0.)
			angle += 2.*Math.PI;
		// rotate r1 by t*angle about n and scale to the interpolated radius
		double phi = t*angle;
		PdVector e1 = PdVector.copyNew(r1);
		e1.multScalar(1./len1);
		PdVector e2 = PdVector.crossNew(n, e1);
		double radius = (1.-t)*len1+t*len2;
		double height = bHelix ? (1.-t)*h1+t*h2 : h1;
		res.blend(radius*Math.cos(phi), e1, radius*Math.sin(phi), e2);
		res.blendBase(res, height, n);
		res.add(center);
	}
}
