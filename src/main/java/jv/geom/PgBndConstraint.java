package jv.geom;

import java.util.BitSet;

import jv.vecmath.PdVector;

/**
 * Constraint of a boundary curve of an element set: the shape the boundary vertices
 * must keep, given by shape bits as in the boundary descriptions of macro patches
 * (see jv.loader.PgMacroPatch): fixed vertices, a straight line or a plane.
 * The bits of the curve type (line, circle, helix, spline) are kept but do not constrain.
 * @see PgBndPolygon#constrain()
 */
public class PgBndConstraint implements java.io.Serializable {
	/** Shape bit: the boundary vertices are fixed. */
	public static final int		FIXED		= 3;
	/** Shape bit: the boundary stays on the straight line through m_start with direction m_dir. */
	public static final int		STRAIGHT	= 4;
	/** Shape bit: the boundary stays in the plane through m_start with normal m_dir. */
	public static final int		PLANAR		= 5;

	/** Bits of the shape of the boundary. */
	protected BitSet			m_shape;
	/** Start and end point of the boundary. */
	public PdVector				m_start, m_end;
	/** Direction of a straight boundary, normal of a planar one. */
	public PdVector				m_dir;
	/**
	 * Directions of the lines on which the first and the last vertex of a planar boundary stay
	 * when the neighbouring boundaries are planar too (zero or null if free within the plane).
	 */
	public PdVector				m_startDir, m_endDir;
	/** Vectors defining a curved boundary, e.g. center and axis of a circle. */
	public PdVector				m_vec1, m_vec2;

	/**
	 * Constraint in a space of given dimension, without shape.
	 */
	public PgBndConstraint(int dim) {
		m_shape	= new BitSet();
		m_dir	= new PdVector(dim);
	}

	/**
	 * Set the shape bits, a copy of the given bits is kept.
	 */
	public void setShape(BitSet shape) {
		m_shape = (BitSet)shape.clone();
	}

	/**
	 * Set the shape to the single bit given, e.g. FIXED.
	 */
	public void setShape(int shapeBit) {
		m_shape = new BitSet();
		m_shape.set(shapeBit);
	}

	/**
	 * Ask whether the given shape bit is set.
	 */
	public boolean hasShape(int shapeBit) {
		return m_shape.get(shapeBit);
	}
}
