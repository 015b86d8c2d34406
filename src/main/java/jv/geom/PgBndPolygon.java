package jv.geom;

import java.util.Hashtable;

import jv.object.PsDebug;
import jv.object.PsObject;
import jv.project.PgGeometry;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Boundary curve of an element set. The curve is a polygon through vertices of the
 * element set, given by their indices m_vertexInd; m_elementInd holds for each edge
 * of the curve the element the edge belongs to. The polygon's own vertices are
 * copies of the element set's vertices, made by assignVertices().
 * <p>
 * Besides, the class holds the operations with which PgElementSet.close() compares
 * boundaries and identifies their vertices: bndcmp/bnd_id identify two equal curves,
 * bndtst/bnd_shrink close a curve running back on itself, bnd_cmp_paste/bnd_paste join
 * two curves at a common end.
 * </p>
 * @see PgElementSet#close()
 */
public class PgBndPolygon extends PgPolygon {
	/** Indices of the boundary vertices in the element set, m_numVertices entries. */
	protected PiVector			m_vertexInd;
	/** Index of the element of each boundary edge (m_vertexInd[i], m_vertexInd[i+1]). */
	protected PiVector			m_elementInd;
	/** Whether the element set is conforming, see PgElementSet.setConforming(). */
	protected boolean			m_bConforming;
	/** Constraint of the boundary, null for a free boundary. */
	protected PgBndConstraint	m_bndConstraint;
	/** Element set of the boundary. */
	protected PgElementSet		m_triang;

	/**
	 * Boundary with vertices of given dimension.
	 */
	public PgBndPolygon(int dim) {
		super(dim);
		m_vertexInd		= new PiVector(0);
		m_elementInd	= new PiVector(0);
		m_bConforming	= true;
		// init() runs here only for exactly this class. A subclass has to call init() at the end
		// of its own constructor, once its fields are set.
		if (getClass() == PgBndPolygon.class)
			init();
	}

	/**
	 * Set the element set whose boundary this is.
	 */
	public void setElementSet(PgElementSet elementSet) {
		m_triang		= elementSet;
		m_bConforming	= elementSet.isConforming();
	}

	/**
	 * Set the constraint of the boundary, null for a free boundary.
	 */
	public void setBndConstraint(PgBndConstraint constraint) {
		m_bndConstraint = constraint;
	}

	/**
	 * Set number of vertices, also of the vertex indices.
	 */
	public void setNumVertices(int num) {
		super.setNumVertices(num);
		m_vertexInd.setSize(num);
	}

	/**
	 * Get number of element indices, one per boundary edge once computed.
	 */
	public int getNumElements() {
		return m_elementInd.getSize();
	}

	/**
	 * Copy the positions of the boundary vertices from the element set.
	 */
	public void assignVertices() {
		if (m_triang == null)
			return;
		for (int i=0; i<m_numVertices; i++)
			m_vertex[i].copy(getBndVertex(i));
	}

	/**
	 * Find for each boundary edge the element having it as edge.
	 * @return false if an edge is edge of no element.
	 */
	public boolean makeElementInd() {
		// The size is set before the early return, so there is one index per edge, e.g. 4 for 5
		// vertices. With 0 or 1 vertex there is no edge, and false is returned only without an
		// element set.
		m_elementInd.setSize(Math.max(m_numVertices-1, 0));
		if (m_triang == null || m_numVertices < 2)
			return m_triang != null;
		// Elements by their edges.
		Hashtable edges = new Hashtable();
		PiVector element[] = m_triang.getElements();
		int numVertices = m_triang.getNumVertices();
		// Elements are entered from last to first, so for an edge shared by two elements the one
		// with the lower index stays in the table.
		for (int i=m_triang.getNumElements()-1; i>=0; i--) {
			int e[] = element[i].m_data;
			// The edge from the last corner back to the first is included.
			for (int k=0; k<e.length; k++)
				edges.put(edgeKey(e[k], e[(k+1)%e.length], numVertices), Integer.valueOf(i));
		}
		boolean bFound = true;
		for (int j=0; j<m_numVertices-1; j++) {
			Integer elem = (Integer)edges.get(edgeKey(m_vertexInd.m_data[j], m_vertexInd.m_data[j+1], numVertices));
			m_elementInd.m_data[j] = elem==null ? -1 : elem.intValue();
			if (elem == null)
				bFound = false;
		}
		if (!bFound)
			PsDebug.warning("boundary edge is no edge of an element");
		return bFound;
	}

	/** Key of an unoriented edge. */
	private static Long edgeKey(int a, int b, int numVertices) {
		// The smaller index comes first, so both orientations give one key, and the product is
		// taken in long so it cannot overflow int. With numVertices 10 the edges (7,3) and (3,7)
		// both give 3*10+7 = 37.
		return Long.valueOf((long)Math.min(a, b)*numVertices+Math.max(a, b));
	}

	/**
	 * Length of the boundary curve on the element set.
	 */
	public double getLength() {
		if (m_triang == null)
			return super.getLength();
		double len = 0.;
		for (int i=1; i<m_numVertices; i++)
			len += getBndVertex(i-1).dist(getBndVertex(i));
		return len;
	}

	/** Vertex of the element set at position i of the boundary. */
	private PdVector getBndVertex(int i) {
		return m_triang.m_vertex[m_vertexInd.m_data[i]];
	}

	/**
	 * Compare with another boundary of the same element set.
	 * @param tol maximal distance of corresponding vertices.
	 * @return 1 if the boundaries run through the same points, -1 if through the same points
	 *         in opposite order, 0 if they differ.
	 */
	public int bndcmp(PgBndPolygon bnd, double tol) {
		int n = m_numVertices;
		if (n < 2 || n != bnd.m_numVertices)
			return 0;
		boolean bSame = true, bOpposite = true;
		for (int i=0; i<n && (bSame || bOpposite); i++) {
			bSame		= bSame && getBndVertex(i).dist(bnd.getBndVertex(i)) <= tol;
			bOpposite	= bOpposite && getBndVertex(i).dist(bnd.getBndVertex(n-1-i)) <= tol;
		}
		// A boundary matching in both orders counts as equal in the same order.
		return bSame ? 1 : (bOpposite ? -1 : 0);
	}

	/**
	 * Identify the vertices of an equal boundary with those of this boundary
	 * in the elements and boundaries of the element set.
	 * @param dir 1 or -1 as returned by bndcmp().
	 */
	public void bnd_id(PgBndPolygon bnd, int dir) {
		int map[] = newMap();
		int n = m_numVertices;
		// bnd must have as many vertices as this boundary, as bndcmp() checks; the index of this
		// boundary is kept.
		for (int i=0; i<n; i++)
			join(map, m_vertexInd.m_data[i], bnd.m_vertexInd.m_data[dir>0 ? i : n-1-i]);
		identify(map);
	}

	/**
	 * Test whether the boundary runs back on itself, i.e. the i-th vertex from the start
	 * and the i-th from the end coincide, e.g. a boundary collapsed to a point.
	 * @param tol tolerance relative to the size of the element set (at most 1).
	 * @return 1 if the boundary runs back on itself, else 0.
	 */
	public int bndtst(double tol) {
		int n = m_numVertices;
		if (m_triang == null || n < 2)
			return 0;
		PdVector bounds[] = m_triang.getBounds();
		// The tolerance is scaled by the distance between the two bounds, capped at 1. With tol
		// 0.001, a distance of 0.2 gives eps 0.0002 and a distance of 10 gives 0.001.
		double eps = tol*Math.min(1., bounds[0].dist(bounds[1]));
		// Only the first half is compared with the second. For 5 vertices the pairs are (0,4) and
		// (1,3), and the middle vertex needs no partner.
		for (int i=0; i<n/2; i++)
			if (getBndVertex(i).dist(getBndVertex(n-1-i)) > eps)
				return 0;
		return 1;
	}

	/**
	 * Shrink a boundary running back on itself: identify the i-th vertex from the end with
	 * the i-th from the start, which closes the element set along the boundary.
	 * @see #bndtst(double)
	 */
	public void bnd_shrink() {
		int map[] = newMap();
		int n = m_numVertices;
		for (int i=0; i<n/2; i++)
			join(map, m_vertexInd.m_data[i], m_vertexInd.m_data[n-1-i]);
		identify(map);
	}

	/**
	 * Compare the ends of this open boundary with those of another one.
	 * @param tol maximal distance of the ends.
	 * @return 1 if the end of this meets the start of bnd, 2 if the end of this meets the end of bnd,
	 *         3 if the start of this meets the end of bnd, 4 if the start of this meets the start of bnd,
	 *         0 if no ends meet or a boundary is closed (starts and ends at the same vertex).
	 */
	public int bnd_cmp_paste(PgBndPolygon bnd, double tol) {
		int n = m_numVertices, m = bnd.m_numVertices;
		if (n < 2 || m < 2 || m_vertexInd.m_data[0] == m_vertexInd.m_data[n-1]
			|| bnd.m_vertexInd.m_data[0] == bnd.m_vertexInd.m_data[m-1])
			return 0;
		PdVector first = getBndVertex(0), last = getBndVertex(n-1);
		PdVector bndFirst = bnd.getBndVertex(0), bndLast = bnd.getBndVertex(m-1);
		// If several ends meet, the first test that holds wins.
		if (last.dist(bndFirst) <= tol)		return 1;
		if (last.dist(bndLast) <= tol)		return 2;
		if (first.dist(bndLast) <= tol)		return 3;
		if (first.dist(bndFirst) <= tol)	return 4;
		return 0;
	}

	/**
	 * Join another boundary to this one at the common end found by bnd_cmp_paste(),
	 * the vertices at the common end are identified.
	 * @param where common end as returned by bnd_cmp_paste().
	 * @return true if the boundaries were joined, then bnd is part of this boundary.
	 */
	public boolean bnd_paste(PgBndPolygon bnd, int where) {
		if (where < 1 || where > 4)
			return false;
		int n = m_numVertices, m = bnd.m_numVertices;
		// Indices of the other boundary in the order they are joined.
		int other[] = new int[m];
		// Cases 2 and 4 reverse bnd, so its vertex at the common end is other[0] when appending
		// and other[m-1] when prepending.
		boolean bReverse = (where == 2 || where == 4);
		for (int i=0; i<m; i++)
			other[i] = bnd.m_vertexInd.m_data[bReverse ? m-1-i : i];
		// The common vertex is counted once: 4 and 3 vertices give 6.
		int ind[] = new int[n+m-1];
		int map[] = newMap();
		if (where <= 2) {		// Append after the end of this boundary.
			join(map, m_vertexInd.m_data[n-1], other[0]);
			System.arraycopy(m_vertexInd.m_data, 0, ind, 0, n);
			System.arraycopy(other, 1, ind, n, m-1);
		} else {				// Prepend before the start of this boundary.
			join(map, m_vertexInd.m_data[0], other[m-1]);
			System.arraycopy(other, 0, ind, 0, m);
			System.arraycopy(m_vertexInd.m_data, 1, ind, m, n-1);
		}
		setNumVertices(ind.length);
		m_vertexInd.copy(ind, ind.length);
		// The merged index list is stored before identify(), so it is renumbered too if this
		// boundary is among those of the element set. makeElementInd() then looks up the edges in
		// the renumbered elements.
		identify(map);
		makeElementInd();
		assignVertices();
		return true;
	}

	/** New identity map of the vertex indices of the element set. */
	private int[] newMap() {
		int map[] = new int[m_triang.getNumVertices()];
		for (int i=0; i<map.length; i++)
			map[i] = i;
		return map;
	}

	/** Final image of a vertex index under the map. */
	private static int find(int map[], int i) {
		while (map[i] != i)
			i = map[i];
		return i;
	}

	/** Map vertex drop (and all mapped to it) to vertex keep. */
	private static void join(int map[], int keep, int drop) {
		keep = find(map, keep);
		drop = find(map, drop);
		// Only a root is linked to another root, so the map never gets a cycle and find() always
		// ends.
		if (keep != drop)
			map[drop] = keep;
	}

	/**
	 * Replace the vertex indices in the elements and boundaries of the element set by their
	 * images under the map and renew the neighbours. Unused vertices are left in place.
	 */
	private void identify(int map[]) {
		PiVector element[] = m_triang.getElements();
		// Indices are rewritten in place and no vertex is removed, so other index lists into the
		// element set keep their meaning. The neighbours are renewed because elements now share
		// vertices.
		for (int i=0; i<m_triang.getNumElements(); i++) {
			int e[] = element[i].m_data;
			for (int k=0; k<e.length; k++)
				e[k] = find(map, e[k]);
		}
		PgBndPolygon bndList[] = m_triang.getBoundaries();
		for (int b=0; b<bndList.length; b++) {
			int ind[] = bndList[b].m_vertexInd.m_data;
			for (int i=0; i<bndList[b].m_numVertices; i++)
				ind[i] = find(map, ind[i]);
		}
		m_triang.makeNeighbour();
	}

	/**
	 * Move the boundary vertices of the element set onto the shape of the boundary constraint:
	 * fixed vertices are tagged PsObject.IS_FIXED, a straight boundary is projected onto its line,
	 * a planar one onto its plane, its ends onto their lines if m_startDir, m_endDir are given.
	 * A boundary without constraint stays as it is.
	 * @return false if the boundary has no element set or the constraint misses its direction.
	 */
	public boolean constrain() {
		if (m_triang == null)
			return false;
		PgBndConstraint cons = m_bndConstraint;
		int n = m_numVertices;
		if (cons == null || n == 0)
			return true;
		// Fixed vertices are only tagged, not moved, so the polygon's own vertices need no update.
		if (cons.hasShape(PgBndConstraint.FIXED)) {
			for (int i=0; i<n; i++)
				getBndVertex(i).setTag(PsObject.IS_FIXED);
			return true;
		}
		boolean bStraight = cons.hasShape(PgBndConstraint.STRAIGHT);
		if (!bStraight && !cons.hasShape(PgBndConstraint.PLANAR))
			return true;
		// The ends are copied because the loop below moves the boundary vertices in place, and the
		// bases of the projections must stay where vertices 0 and n-1 were before.
		PdVector start	= cons.m_start!=null ? cons.m_start : PdVector.copyNew(getBndVertex(0));
		PdVector end	= cons.m_end!=null ? cons.m_end : PdVector.copyNew(getBndVertex(n-1));
		PdVector dir	= PdVector.copyNew(cons.m_dir);
		if (bStraight && dir.sqrLength() == 0.)
			dir.sub(end, start);
		// If the direction cannot be normalized, all boundary vertices are left unmoved.
		if (!dir.normalize()) {
			PsDebug.warning("missing direction of boundary constraint");
			return false;
		}
		for (int i=0; i<n; i++) {
			PdVector v = getBndVertex(i);
			if (bStraight)
				project(v, start, dir, true);
			else if (i == 0 && cons.m_startDir != null && cons.m_startDir.sqrLength() > 0.)
				project(v, start, cons.m_startDir, true);
			else if (i == n-1 && cons.m_endDir != null && cons.m_endDir.sqrLength() > 0.)
				project(v, end, cons.m_endDir, true);
			else
				project(v, start, dir, false);
		}
		// The polygon's own vertices are copies, so they are refreshed after the element set's
		// vertices moved.
		assignVertices();
		return true;
	}

	/**
	 * Project a point onto the line through base with given direction,
	 * or onto the plane through base with given normal.
	 */
	private static void project(PdVector v, PdVector base, PdVector dir, boolean bLine) {
		// A copy, so that normalizing does not change the caller's direction, e.g. m_startDir.
		PdVector d = PdVector.copyNew(dir);
		d.normalize();
		PdVector diff = PdVector.subNew(v, base);
		double t = diff.dot(d);
		// A line gives base+t*d, a plane v-t*d. For v=(1,2,3), base 0 and d=(0,0,1), t is 3,
		// giving (0,0,3) on the line and (1,2,0) in the plane.
		if (bLine)
			v.blend(1., base, t, d);
		else
			v.blendBase(v, -t, d);
	}

	/**
	 * Blend two boundaries of the element sets being blended: the vertex indices are those
	 * of the first boundary, the positions are blended.
	 */
	public boolean blend(double s, PgBndPolygon bnd1, double t, PgBndPolygon bnd2) {
		if (!super.blend(s, bnd1, t, bnd2))
			return false;
		// Indices, conformity and constraint are taken from bnd1 alone.
		copyIndices(bnd1);
		return true;
	}

	/**
	 * Copy a geometry, of a boundary also its indices and constraint.
	 */
	public void copy(PgGeometry geom) {
		super.copy(geom);
		if (geom instanceof PgBndPolygon)
			copyIndices((PgBndPolygon)geom);
	}

	/** Copy indices, conformity and constraint of a boundary. */
	private void copyIndices(PgBndPolygon bnd) {
		m_vertexInd.copy(bnd.m_vertexInd.m_data, bnd.m_numVertices);
		m_elementInd.copy(bnd.m_elementInd);
		m_bConforming	= bnd.m_bConforming;
		m_bndConstraint	= bnd.m_bndConstraint;
	}

	/**
	 * Clone the boundary, with its own copies of the indices.
	 */
	public Object clone() {
		PgBndPolygon bnd = (PgBndPolygon)super.clone();
		if (bnd == null)
			return null;
		// The index vectors get their own copies; element set and constraint are not copied here.
		bnd.m_vertexInd		= (PiVector)m_vertexInd.clone();
		bnd.m_elementInd	= (PiVector)m_elementInd.clone();
		return bnd;
	}

	/**
	 * Return a string description of the boundary.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer(super.toString());
		str.append("\t ******* PgBndPolygon ***********\n");
		str.append("\t m_vertexInd = "+m_vertexInd.toShortString());
		str.append("\t m_elementInd = "+m_elementInd.toShortString());
		return str.toString();
	}
}
