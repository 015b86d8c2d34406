package jv.anim;

public interface PsTimeListenerIf	{
	/** set current time given by time event */
	public boolean		setTime(PsTimeEvent e);
	/** get name of listener */
	public String		getName();
}
