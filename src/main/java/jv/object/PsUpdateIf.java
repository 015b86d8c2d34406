package jv.object;

/**
 * Interface of all objects which take part in the update mechanism of JavaView:
 * an object, its panels and its listeners notify each other of changes.
 */
public interface PsUpdateIf {
	/**
	 * Returns the name of this object.
	 */
	public String getName();

	/**
	 * Informs this object that the object event has changed.
	 * @param event the changed object, or null
	 * @return true if the event was handled
	 */
	public boolean update(Object event);
}
