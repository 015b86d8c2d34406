package jv.anim;

/**
 * Event of an animation sent to its time listeners, holding the current time.
 */
public class PsTimeEvent implements java.io.Serializable {
	/** Current time of the animation. */
	protected double m_time;

	public PsTimeEvent(double time) {
		m_time = time;
	}

	/** Returns the time of this event. */
	public double getTime() {
		return m_time;
	}
}
