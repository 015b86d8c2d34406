package jv.anim;

import jv.project.PgGeometry;

/**
 * A key of a keyframe animation: a geometry at a time.
 */
public class PsKey implements java.io.Serializable {
	/** Time of the key. */
	protected double		m_time;
	/** Geometry of the key. */
	protected PgGeometry	m_object;

	public PsKey(double time, PgGeometry object) {
		m_time		= time;
		m_object	= object;
	}

	/** Returns the time of the key. */
	public double getTime()					{ return m_time; }
	/** Sets the time of the key. */
	public void setTime(double time)		{ m_time = time; }
	/** Returns the geometry of the key. */
	public PgGeometry getObject()			{ return m_object; }
	/** Sets the geometry of the key. */
	public void setObject(PgGeometry object){ m_object = object; }
}
