package jv.loader;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jv.object.PsConfig;
import jv.object.PsDialog;
import jv.object.PsUpdateIf;

/**
 * Dialog to choose a model of the model directory of an import project.
 * It shows the directories and models of the model list PjImportModel.DIR_LIST
 * in the base directory of the project: a double click on a directory walks into it,
 * a double click on a model loads it. OK loads the selected model if not yet loaded
 * and confirms, Cancel or closing the window cancels, see PjImportModel.setConfirm.
 */
public class PjImportModel_Dialog extends PsDialog {
	/** Import project which loads the models. */
	protected PjImportModel		m_import;
	/** Panel listing the directories and models. */
	protected PjImportModel_IP	m_panel;

	/**
	 * Create a modal dialog, setParent must be called before it is shown.
	 * @param frame parent frame.
	 */
	public PjImportModel_Dialog(Frame frame) {
		super(frame, PsConfig.getMessage("SelectModel"), true);
		setLayout(new BorderLayout());
		add("South", getBottomButtons(BUTTON_OK | BUTTON_CANCEL));
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (m_import != null)
					m_import.setConfirm(PjImportModel.CONFIRM_CANCEL);
			}
		});
	}

	/**
	 * Set the import project whose model directory is shown.
	 * @param parent instance of PjImportModel.
	 */
	public void setParent(PsUpdateIf parent) {
		m_import = (PjImportModel)parent;
		if (m_panel != null)
			remove(m_panel);
		m_panel = new PjImportModel_IP();
		m_panel.setParent(m_import);
		add("Center", m_panel);
		validate();
	}

	/**
	 * Handle OK and Cancel: OK loads the selected model unless it is loaded already,
	 * and stays open if loading fails.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == m_bOk) {
			String fileName = m_panel.getSelection().trim();
			if (fileName.length() > 0) {
				String fullFileName = m_import.getBaseDir()+m_import.getCategory()+fileName;
				if (!fullFileName.equals(m_import.getFileName()) && !m_import.load(fullFileName))
					return;
			}
			m_import.setConfirm(PjImportModel.CONFIRM_OK);
		} else if (source == m_bCancel)
			m_import.setConfirm(PjImportModel.CONFIRM_CANCEL);
		super.actionPerformed(event);
	}
}
