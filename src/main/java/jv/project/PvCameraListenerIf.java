package jv.project;

/**
 * Listener of a display which is informed when the user changes the camera.
 * Registered by PvDisplayIf.addCameraListener.
 */
public interface PvCameraListenerIf {
	/** Returns the name of the listener. */
	public String getName();

	/** The camera was picked, called once at the start of a camera change. */
	public void pickCamera(PvCameraEvent event);

	/** The camera is dragged, called for each step of a camera change. */
	public void dragCamera(PvCameraEvent event);
}
