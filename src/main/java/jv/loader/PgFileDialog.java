package jv.loader;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;

import jv.object.PsUtil;

/**
 * File dialog which shows only files with a given extension.
 */
public class PgFileDialog extends FileDialog implements FilenameFilter {
	/** Extension of the files shown, without dot, or null to show all files. */
	protected String m_extension;

	/**
	 * Create a file dialog.
	 * @param frame parent frame.
	 * @param title title of dialog.
	 * @param mode FileDialog.LOAD (0) or FileDialog.SAVE (1).
	 */
	public PgFileDialog(Frame frame, String title, int mode) {
		super(frame, title, mode);
	}

	/**
	 * Show only files with this extension, e.g. "xml".
	 * @param extension extension without dot, or null to show all files.
	 */
	public void setExtension(String extension) {
		m_extension = extension;
		setFilenameFilter(extension == null ? null : this);
	}

	/**
	 * Accept a file if it has the extension of this dialog.
	 */
	public boolean accept(File dir, String name) {
		return m_extension == null || m_extension.equalsIgnoreCase(PsUtil.getFileExtension(name));
	}

	/**
	 * Get directory and name of the selected file.
	 * @return full file name, or null if no file was selected.
	 */
	public String getFullFileName() {
		if (getFile() == null)
			return null;
		String dir = getDirectory();
		if (dir == null)
			return getFile();
		if (!dir.endsWith("/") && !dir.endsWith(File.separator))
			dir += File.separator;
		return dir+getFile();
	}
}
