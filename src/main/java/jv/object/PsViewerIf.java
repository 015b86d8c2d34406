package jv.object;

import java.awt.event.KeyListener;

/**
 * The viewer as seen from the object layer: receives keys of dialogs and
 * exports its content to files.
 */
public interface PsViewerIf extends KeyListener {
	/**
	 * Exports the current content of the viewer without dialogs.
	 * @param id the export id of the file menu, e.g. 35 for JVX, 41 for GIF
	 * @param url the file or URL to write to
	 * @return true on success
	 */
	public boolean export(int id, String url);

	/**
	 * Exports the current content of the viewer as image with given size.
	 * A negative width or height is computed from the aspect ratio of the display.
	 */
	public boolean export(int id, String url, int width, int height);
}
