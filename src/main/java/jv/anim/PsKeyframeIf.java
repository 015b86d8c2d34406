package jv.anim;

/**
 * Interface of keyframe animations, used by the animation panel to jump
 * between the keys.
 */
public interface PsKeyframeIf {
	/** Returns the time of the first key. */
	public double getTimeOfFirstKey();
	/** Returns the time of the last key. */
	public double getTimeOfLastKey();
	/** Returns the time of the key after the current time. */
	public double getTimeOfNextKey();
	/** Returns the time of the key before the current time. */
	public double getTimeOfPreviousKey();
}
