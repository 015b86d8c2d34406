package jv.project;

import jv.vecmath.PdVector;

/**
 * Listener of a display which is informed when the user picks, drags or marks
 * in the display. Registered by PvDisplayIf.addPickListener.
 */
public interface PvPickListenerIf {
	/** Returns the name of the listener. */
	public String getName();

	/** The display was picked, e.g. to redraw labels; event may be null. */
	public void pickDisplay(PvPickEvent event);

	/** A vertex of a geometry was picked at the given position. */
	public void pickVertex(PgGeometryIf geom, int index, PdVector position);

	/** The geometry is picked the first time. */
	public void pickInitial(PvPickEvent event);

	/** The user starts dragging in the display. */
	public void dragInitial(PvPickEvent event);

	/** A picked vertex of a geometry is dragged to the given position. */
	public void dragVertex(PgGeometryIf geom, int index, PdVector position);

	/** Vertices within the mark box of the event were marked. */
	public void markVertices(PvPickEvent event);

	/** Vertices within the mark box of the event were unmarked. */
	public void unmarkVertices(PvPickEvent event);
}
