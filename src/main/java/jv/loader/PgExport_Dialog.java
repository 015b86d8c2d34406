package jv.loader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsPanel;

// Dialog showing exported text which may be edited and saved to a file.
//
public final class PgExport_Dialog extends PsDialog {

	/** TextArea for exported text */
	protected TextArea		m_output;
	/** Name of directory  */
	protected String		m_dir;
	/** File extension used for export  */
	protected String		m_ext = "txt";
	/** File name without directory and extension */
	protected String		m_fileName = "javaview";
	/** Bounds of the window  */
	protected int[]			m_exportBounds = {10, 10, 400, 400};

public PgExport_Dialog(Frame parent, String title, boolean modal) {
	super(parent, title, modal);
	// make sure keys are not shortcutted to viewer
	if (PsConfig.getViewer() != null)
		removeKeyListener(PsConfig.getViewer());
	init();
}
/**
 * Get export directory.
 */
public String getDirectory() {
	return m_dir;
}
/**
 * Set export directory name for output file.
 */
public void setDirectory(String pDir) {
	m_dir = pDir;
}
/**
 * Get export filename.
 */
public String getFilename() {
	return m_fileName;
}
/**
 * Set export file name.
 */
public void setFilename(String pFileName) {
	m_fileName = pFileName;
}
public void actionPerformed(ActionEvent e) {
	// identify object and handle
	if (e.getSource() == m_bSave) {
		FileDialog dlg = new FileDialog(PsConfig.getFrame(),getTitle(),FileDialog.SAVE);
		if (m_ext!=null)
			dlg.setFile(m_fileName+"."+m_ext);
		else
			dlg.setFile(m_fileName+".txt");
		if (m_dir!=null)
			dlg.setDirectory(m_dir);
		else dlg.setDirectory(PsConfig.getCodeBase());
		dlg.setVisible(true);
		
		// if something is selected, open stream to file
		if (dlg.getDirectory() == null || dlg.getFile() == null) {
			PsDebug.warning("missing dir or file name");
			return;	
		}
		m_dir = dlg.getDirectory();
		if (!m_dir.endsWith("/") && !m_dir.endsWith("\\"))
			m_dir += "/";
		m_fileName = dlg.getFile(); 
		// remove extension
		int dot = m_fileName.lastIndexOf('.');
		if (dot >= 0)
			m_fileName = m_fileName.substring(0, dot);

		// start writing to file
		File file=null;
		if (PsConfig.isApplication()) {
			file = new File(new StringBuffer(dlg.getDirectory()).
											append(dlg.getFile()).
											toString());
			if (file == null) {
				PsDebug.warning("could not open file = "+dlg.getFile()
											+" in directory = "+dlg.getDirectory());
				return;
			}
		}
		else {
			file = new File(new StringBuffer(dlg.getFile()).toString());
			if (file == null) {
				PsDebug.warning("could not open file = "+dlg.getFile());
				return;
			}
		}

		// write text to file
		try {
			PrintWriter pw = new PrintWriter(
											new BufferedWriter(
											new FileWriter(file)),true);
			pw.println(getText());
			pw.close();
		}
		catch (IOException e3) {
			PsDebug.error("could not open file", this);
			PsDebug.warning("\t File Name = "+dlg.getFile());
			PsDebug.warning("\t Exception = "+e3.toString());
			return;
		}
		super.actionPerformed(e);
		return;
	} 
	else {
		super.actionPerformed(e);
	}
}

/**
 * Overwrite default extension ".txt".
 */
public void setFilenameExtension(String pExtension) {
	m_ext = pExtension;
}

public void init() {
	super.init();
	setFont(PsConfig.getFont(1));
	setLayout(new BorderLayout(5,5));

	// create information panel
	if (!PsConfig.isApplication()) {
		PsPanel textPan = new PsPanel();
		textPan.setBorderType(1);
		textPan.addTitle(PsConfig.getMessage("HowToSaveOutput")+":");
		TextArea tArea = new TextArea(PsConfig.getMessage("tMessage"),6,65,TextArea.SCROLLBARS_VERTICAL_ONLY);
		tArea.setEditable(false);
		textPan.add(tArea);

		add("North", textPan);
	}
	// create output Area
	m_output = new TextArea(40,80);
	m_output.setEditable(true);
	add("Center", m_output);
		
	// set up buttons
	Component bottom = getBottomButtons(48);
	bottom.setFont(PsConfig.getFont(0));
	add("South", bottom);
		
	// position dialog
	setLocation(m_exportBounds[0],m_exportBounds[1]);
	setSize(m_exportBounds[2],m_exportBounds[3]);
	validate();
}
public void setText(String pText) {
	m_output.setText(pText);
}
public String getText() {
	if (m_output == null) return null;
	return m_output.getText();
}
}
