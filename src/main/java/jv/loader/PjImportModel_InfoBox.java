package jv.loader;

import java.awt.Button;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUpdateIf;
import jv.project.PjProject_IP;

/**
* Info box to select a file for loading.
*/
public  class PjImportModel_InfoBox extends PjProject_IP
							   implements ActionListener  {

	/** Dialog to display alternative model choices.                     */
	protected PjImportModel_Dialog m_dialog;
	/** Corresponding importer for loading.                              */
	protected PjImportModel m_importModel;

	/** Panel to select the model.                                       */
	protected TextField m_tSelectedModel;
	/** The button to load the model.                                    */
	protected Button m_bLoad;
	/** The button to open a file browser to select the model.           */
	protected Button m_bBrowse;

	/** Offeset directory for open dialog.                               */
	protected String m_dirName;
	/** full file name of file to load of geometry to load.              */
	protected String            	m_fileName;

	///////////////////////////////////////////////////////////////////////
	//	object administration (creation, name, initialisation)
	///////////////////////////////////////////////////////////////////////

	/**
	* Constructor.
	*/
	public PjImportModel_InfoBox() {
		if (getClass() == jv.loader.PjImportModel_InfoBox.class) {
			init();
		}
	}

	////////////////////////////////////////////////////////////////////////
	//	shared data 
	////////////////////////////////////////////////////////////////////////

	/** Set parent class of current node.
	* During setParent node listener is registered at parent in order
	* to get update messages.
	* @param parent  parent class of node, instance of PsUpdateIf
	* @see			 PsUpdateIf
	*/
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		
		m_importModel = (PjImportModel)m_project;
		m_tSelectedModel.setText(m_importModel.m_fullFileName);
		m_fileName = new File(m_importModel.m_fullFileName).getName();
		String title = m_fileName.substring(m_fileName.lastIndexOf('/') + 1, m_fileName.length());
		setTitle( PsConfig.getMessage("LoadModel") + ": " + title);
	}

	/** Update method: In case object changes update info box contents.
	* @param event		event class containing info on changes
	*/
	public boolean update(Object event) {
		if (m_project == null) {
			PsDebug.warning("missing parent, setParent not called");
			return false;
		}
		if (event == m_project) {
			m_tSelectedModel.setText(m_importModel.m_fullFileName);
			m_fileName = new File(m_importModel.m_fullFileName).getName();
			String title = m_fileName.substring(m_fileName.lastIndexOf('/') + 1, m_fileName.length());
			setTitle( PsConfig.getMessage("LoadModel") + ": " + title);
		}
		return super.update(event);
	}

	///////////////////////////////////////////////////////////////////////
	//	user interface (additional buttons and text fields)
	///////////////////////////////////////////////////////////////////////

	/**
	* Action Listener method:
	*/
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == m_tSelectedModel) {
			if ( ("").compareTo(m_tSelectedModel.getText()) == 0)
				return;
			m_fileName = m_tSelectedModel.getText();
			m_fileName = m_fileName.trim();
			if(m_importModel.load(m_fileName)==false)
				return;
			m_fileName = new File(m_importModel.m_fullFileName).getName();
			String title = m_fileName.substring(m_fileName.lastIndexOf('/') + 1, m_fileName.length());
			setTitle( PsConfig.getMessage("LoadModel") + ": " + title);
		} else if (source == m_bLoad) {
			if (m_dialog != null) {
				m_dialog.setVisible(true);
				m_importModel.update(m_importModel);
				return;
			}
			m_dialog = new PjImportModel_Dialog(PsConfig.getFrame());
			m_dialog.setParent(m_importModel);
			m_dialog.setBounds(50, 50, 400, 400);
			m_dialog.setVisible(true);
		} else if (source == m_bBrowse) {
			FileDialog dialog=new FileDialog(PsConfig.getFrame(), 
										     PsConfig.getMessage("OpenGeometry"), 
										     FileDialog.LOAD);
			// offset dir name
			if (m_dirName==null)
				m_dirName = PsConfig.getCodeBase() + "models";
			dialog.setDirectory(m_dirName);
			dialog.setVisible(true);
			String file=dialog.getFile();
			if (file==null)
				return;
			m_dirName = dialog.getDirectory();
			m_fileName = m_dirName + file;
			m_fileName.trim();
			if (m_importModel.load(m_fileName)==true) {
				m_tSelectedModel.setText(m_importModel.m_fullFileName);
				m_fileName = new File(m_importModel.m_fullFileName).getName();
				String title = m_fileName.substring(m_fileName.lastIndexOf('/') + 1, m_fileName.length());
				setTitle( PsConfig.getMessage("LoadModel") + ": " + title);
			}
		}
	}

	/**
	* Returns the chosen URL.
	*/
	public String getSelection() {
		return m_tSelectedModel.getText();
	}

	////////////////////////////////////////////////////////////////////////
	//	object initialisation
	////////////////////////////////////////////////////////////////////////

	/**
	* Initialize project.
	* title ans info label.
	*/
	public void init() {
		super.init();
		addTitle("");
		m_dirName = null;

		// display textfield VCLs.
		m_tSelectedModel = new TextField(25);
		m_tSelectedModel.addActionListener(this);
		add(m_tSelectedModel);

		// display buttons.
		Container p1 = new Panel();
		p1.setLayout(new FlowLayout(FlowLayout.CENTER));
		m_bLoad = new Button(PsConfig.getMessage("SelectModel"));
		m_bLoad.addActionListener(this);
		p1.add(m_bLoad);
		if (PsConfig.isApplication())  {
			m_bBrowse = new Button(PsConfig.getMessage("BrowseComputer"));
			m_bBrowse.addActionListener(this);
			p1.add(m_bBrowse);
		}
		add(p1);
	}
}
