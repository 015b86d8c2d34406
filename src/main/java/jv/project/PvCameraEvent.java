package jv.project;

import jv.vecmath.PdVector;

/**
 * Event sent to camera listeners when the camera of a display changes.
 * Holds the state of the camera at the time of the change.
 */
public final class PvCameraEvent implements java.io.Serializable {
	/** Display whose camera changed. */
	protected PvDisplayIf	m_display;
	/** Viewing direction of the camera. */
	protected PdVector		m_viewDir;
	/** Position of the camera. */
	protected PdVector		m_position;
	/** Point the camera looks at. */
	protected PdVector		m_interest;

	/**
	 * Create an event holding copies of the state of the camera.
	 */
	public PvCameraEvent(PvDisplayIf display, PvCameraIf camera) {
		m_display	= display;
		m_viewDir	= PdVector.copyNew(camera.getViewDir());
		m_position	= PdVector.copyNew(camera.getPosition());
		m_interest	= PdVector.copyNew(camera.getInterest());
	}

	/** Returns the display whose camera changed. */
	public PvDisplayIf getSource()		{ return m_display; }
	/** Returns the viewing direction of the camera. */
	public PdVector getViewDir()		{ return m_viewDir; }
	/** Returns the position of the camera. */
	public PdVector getPosition()		{ return m_position; }
	/** Returns the point the camera looks at. */
	public PdVector getInterest()		{ return m_interest; }
}
