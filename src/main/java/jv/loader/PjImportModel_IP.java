/*
 * Info panel for PjImportModel that browses model directories through their list files. The left
 * list holds categories, and the right list holds models and subdirectories; a text field holds
 * the chosen file name. Every path is base directory + category + name, and the category lives in
 * the import project with a trailing slash. setParent must run first: it binds the project, fills
 * the categories and selects the current category. An action on the model list or the text field
 * loads the file named in the text field.
 */
package jv.loader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUpdateIf;
import jv.objectGui.GuiStackLayout;
import jv.project.PjProject_IP;

/**
 * Import Model: InfoPanel for Import of Geometry to Project.
 */

public final class PjImportModel_IP extends PjProject_IP
	implements ActionListener, ItemListener {
	//////////////////////////////////////////////////////
	// FIELDS
	//////////////////////////////////////////////////////
	protected static int NUM_ROWS = 10;
	/**
	 * The same object as the parent, cast in setParent.
	 */
	protected PjImportModel m_import;
	/**
	 * Subdirectory names from the current list file; entries that match one are navigated into,
	 * never loaded.
	 */
	protected String m_subDir[];
	protected List m_lCategory, m_lEntry;
	protected TextField m_tSelectedEntry;
	protected Label m_lCurrDir;
	//////////////////////////////////////////////////////
	// CONSTRUCTORS
	//////////////////////////////////////////////////////
	public PjImportModel_IP() {
		if (getClass() == PjImportModel_IP.class)
			init();
	}
	//////////////////////////////////////////////////////
	// METHODS
	//////////////////////////////////////////////////////
	public void itemStateChanged(ItemEvent event) {
		Object object = event.getSource();
		// A single click on a subdirectory descends into it, for example: category "byu/" and
		// "sub" reread categories from "byu/", set "byu/sub/", then select "sub/". Any other entry
		// is only copied into the text field.
		if (object == m_lEntry && m_lEntry.getItemCount() > 0) {
			String fileName = m_lEntry.getSelectedItem();
			boolean isCategory = false;
			// check if sub directory requested
			if (m_subDir != null) {
				for (int i = 0; i < m_subDir.length; i++) {
					if (m_subDir[i].equals(fileName)) {
						readCategories(
							m_import.getBaseDir()
								+ m_import.getCategory()
								+ PjImportModel.DIR_LIST);
						m_import.setCategory(
							m_import.getCategory() + fileName + '/');
						selectCategory(fileName + '/');
						isCategory = true;
						break;
					}
				}
			}
			if (!isCategory) {
				m_tSelectedEntry.setText(fileName);
			}
		} else if (object == m_lCategory) {
			String category = m_lCategory.getSelectedItem();
			// ".." moves up a level; other names get the trailing slash that categories carry.
			if (category.equals("..")) {
				selectCategory(category);
			} else
				selectCategory(category + '/');
		}
	}
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		// The parent must be a PjImportModel, or this cast throws.
		m_import = (PjImportModel) parent;
		readCategories(m_import.getBaseDir() + PjImportModel.DIR_LIST);
		selectCategory(m_import.getCategory());
	}
	/**
	 * @param obj java.lang.Object
	 */
	public boolean update(Object obj) {
		if (m_project == null) {
			PsDebug.warning("missing parent, setParent not called");
			return false;
		}
		// A project update refreshes the category selection and the model list; other objects go
		// to the superclass.
		if (obj == m_project) {
			selectCategory(m_import.getCategory());
			return true;
		} else		
		return super.update(obj);
	}
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		
		if (source == m_lEntry || source == m_tSelectedEntry) {
			// Loads whatever the text field holds, so a list action uses the name that the single
			// click copied there. Empty text and subdirectory names are ignored.
			String fileName = m_tSelectedEntry.getText();
			if ("".compareTo(fileName) == 0)
				return;
			
			if (m_subDir != null) {
				for (int i = 0; i < m_subDir.length; i++) {
					if (m_subDir[i].equals(fileName))
						return;
				}
			}
			String fullFileName =
				m_import.getBaseDir() + m_import.getCategory() + fileName;

			// Marks the import as clicked, which neither removes nor selects anything in the
			// parent.
			m_import.setConfirm(PjImportModel.CONFIRM_CLICKED);
			m_import.load(fullFileName);
		}
	}
	private void selectCategory(String category) {
		if (category.equals(".."))
			{
			String defaultCat = m_import.getCategory();
			if (defaultCat == null || defaultCat.length() == 0)
				return;
			// Going up from "byu/sub/": defCat "byu/sub", upCat "byu", parentCat "". Categories
			// are read from the base, the category becomes "byu/", and models are read there. From
			// "byu/" the category becomes "" and models come from the base list.
			String defCat = defaultCat.substring(0, defaultCat.length() - 1);
			String upCat = defCat.substring(0, Math.max(defCat.lastIndexOf('/'), 0));
			String parentCat = upCat.substring(0, upCat.lastIndexOf('/') + 1);
			readCategories(m_import.getBaseDir() + parentCat + PjImportModel.DIR_LIST);
			m_import.setCategory(upCat.length() > 0 ? upCat + '/' : upCat);
			readModels(m_import.getBaseDir() + m_import.getCategory() + PjImportModel.DIR_LIST);
			return;
		}
		// read the new Category from Category List
		int ind = getIndex(m_lCategory, category);
		if (ind == -1) {
			PsDebug.warning("category not found in list.");
			return;
		}
		m_lCategory.select(ind);
		// get default category to prepend categories between base and new category 
		String defaultCat = m_import.getCategory();
		if (defaultCat.length() > 0)
			defaultCat = defaultCat.substring(0, defaultCat.length() - 1);
		defaultCat = defaultCat.substring(0, defaultCat.lastIndexOf('/') + 1);
		
		m_import.setCategory(defaultCat + category);
		readModels(m_import.getBaseDir() + m_import.getCategory() + PjImportModel.DIR_LIST);
	}
	/**
	 * Read index position of string in List.
	 * @param list java.awt.List
	 * @param string java.lang.String
	 */
	private int getIndex(java.awt.List list, String string) {
		// Gives the first match, with any trailing slash ignored, or -1 when the list is empty,
		// the name is null or nothing matches.
		String[] entries = list.getItems();
		if (entries == null || entries.length == 0 || string == null)
			return -1;
		String checkString;
		// check if string ends with "/", then cut it off
		if (string.endsWith("/")) {
			checkString = string.substring(0, string.length() - 1);
		} else
			checkString = string;
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] != null && checkString.equals(entries[i]))
				return i;
		}
		return -1;
	}
	/**
	* Provide selected entry.
	*/
	public String getSelection() {
		return m_tSelectedEntry.getText();
	}
	/**
	 * Read the list of categories from the given file.
	 */
	private void readCategories(String fileName) {
		try {

			// An IOException only logs a warning, naming the list file.
			if (!PgLoader.readDirs(m_lCategory, fileName))
				return;
		} catch (IOException exception) {
			PsDebug.warning(
				"failed reading model list"
					+ "\n\t file = "
					+ fileName);

		}
	}
	//////////////////////////////////////////////////////
	// OWN METHODS
	//////////////////////////////////////////////////////
	/**
	 * Initialize panel.
	 */
	public void init() {
		super.init();
			
		addTitle(PsConfig.getMessage("ImportModelsOfJavaView"));

		Panel panel = new Panel();
		panel.setLayout(new GuiStackLayout(0));

		// Panel of Category Lists
		Panel panelCategory = new Panel();
		panelCategory.setLayout(new BorderLayout());
		// add Label for Categories
		panelCategory.add(
			"North", 
			new Label(PsConfig.getMessage("Category")));
		
		// add List of all Categories
		m_lCategory = new List(NUM_ROWS, false);
		// The category list reacts to single clicks only; the model list below also gets action
		// events for loading.
		m_lCategory.addItemListener(this);
		panelCategory.add(
			"Center", 
			m_lCategory);

		// add Base Categories
		Panel panelBase = new Panel();
		// Two rows labelled Directory and Selection, matching the directory label and text field
		// under the model list.
		panelBase.setLayout(new GridLayout(2, 1));
		panelBase.add(
			new Label(
				PsConfig.getMessage("Directory") + ": ",
				Label.LEFT));
		panelBase.add(
			new Label(
				PsConfig.getMessage("Selection") + ": ",
				Label.LEFT));

		panelCategory.add("South", panelBase);

		panel.add("Left Fill", panelCategory);

		// Panel of List of Objects
		Panel panelEntry = new Panel();
		panelEntry.setLayout(new BorderLayout());
		// add Label for Entries
		panelEntry.add("North", new Label(PsConfig.getMessage("Model")));
		
		// add List of all Entries
		m_lEntry = new List(NUM_ROWS, false);
		m_lEntry.addActionListener(this);
		m_lEntry.addItemListener(this);
		panelEntry.add("Center", m_lEntry);

		Panel panelSelectedEntry = new Panel();
		panelSelectedEntry.setLayout(new GridLayout(2, 1));
		// add current category dir
		m_lCurrDir = new Label();
		panelSelectedEntry.add(m_lCurrDir);
		// add selected entry as defined by category + fileName.
		m_tSelectedEntry = new TextField(25);
		m_tSelectedEntry.addActionListener(this);
		panelSelectedEntry.add(m_tSelectedEntry);

		// add box for selected entry
		panelEntry.add("South", panelSelectedEntry);

		panel.add("Right Fill*2", panelEntry);

		// add Panel of List to Panel
		add(panel);

	}

	/**
	* Read the list of models and sub directories from the given file.
	*/
	private void readModels(String fileName) {
		// The directory label changes even if reading fails. m_subDir is refreshed only after
		// readAll succeeds, so on failure the previous names stay.
		m_lCurrDir.setText(m_import.getBaseDir() + m_import.getCategory());
		try {

			if (!PgLoader.readAll(m_lEntry, fileName))
				return;

			m_subDir = PgLoader.readDirs(fileName);
		} catch (IOException exception) {
			PsDebug.warning(
				"failed reading model list"
					+ "\n\t file = "
					+ fileName);

		}
	}
}
