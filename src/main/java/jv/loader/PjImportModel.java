/*
 * Project that loads a model file into its list of geometries and mirrors those geometries into an
 * optional parent project. The list starts with one empty geometry; setParentProject adds every
 * listed geometry to the parent, and load swaps, updates, adds or removes entries in both projects
 * to match the loaded result. setConfirm decides the parent's final state: cancel removes the
 * geometries, ok selects the first one. The base directory and the category, which keeps a
 * trailing slash such as "byu/", form the paths that the info panel browses.
 */
package jv.loader;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUtil;
import jv.project.PgGeometry;
import jv.project.PgJvxSrc;
import jv.project.PjProject;

/**
 * Import Model: Import models from the model directory into
 * a model in progress.
 */
public class PjImportModel extends PjProject {
	//////////////////////// fields ///////////////////////////

	protected PjProject m_parentProject;
	/**
	 * Geometries currently shown. Index 0 is the one selected after a load and on confirmation.
	 */
	protected PgGeometry m_geomList[];

	protected final static int m_numModels = 15;
	public static int FULL_INFO_PANEL = 0;
	public static int SMALL_INFO_PANEL = 1;
	protected int m_infoPanelType = FULL_INFO_PANEL;

	/**
	 * Name of the list file read from each model directory.
	 */
	public static String DIR_LIST = "_modelList.xml";
	// string for base for dir browsing
	protected String m_defBaseDir = "models/";
	protected String m_baseDir;

	protected String m_defCategory = "byu/";
	protected String m_category;

	protected String m_defFileName = "Brezel_96.byu";
	protected String m_fileName;

	/**
	 * Full path loaded by start; setFileName and each successful load replace it.
	 */
	protected String m_fullFileName = "models/byu/Brezel_96.byu";

	public static int CONFIRM_OK = 0;
	public static int CONFIRM_CANCEL = 1;
	public static int CONFIRM_CLICKED = 2;
	protected int m_confirm;

	////////////////////////////////////////////////////////////
	// MODIFICATION
	////////////////////////////////////////////////////////////

	public void setFileName(String fullFileName) {
		m_fullFileName = fullFileName;
	}

	public String getBaseDir() {
		return m_baseDir;
	}

	/**
	 * Defines, which type of InfoPanel should be shown.
	 * @param type FULL_INFO_PANEL or SMALL_INFO_PANEL.
	 */
	public void setTypeOfInfoPanel(int type) {
		m_infoPanelType = type;
	}

	/**
	 * Dialog Panel for this Object.
	 */
	public PsPanel getInfoPanel() {
		// Every request resets the confirmation to cancel, which removes the geometries from any
		// parent project.
		setConfirm(CONFIRM_CANCEL);

		if (hasInspector("Info"))
			return super.getInfoPanel();
		if (m_infoPanelType == FULL_INFO_PANEL)
			return super.getInfoPanel();
		else if (m_infoPanelType == SMALL_INFO_PANEL) {
			// The small panel is a class named after this class plus "_InfoBox". It is registered
			// as "Info", so later calls take the first branch.
			PsPanel infoPanel =
				(PsPanel) PsUtil.newInstance(getClass(), "_InfoBox");
			if (infoPanel == null)
				return null;
			addInspector("Info", infoPanel);
			return infoPanel;
		} else
			PsDebug.warning("unknown panel type.");

		return null;
	}
	//////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////////////////////////////////////
	public PjImportModel() {
		super("Import Model");
		m_infoPanelType = FULL_INFO_PANEL;
		m_geomList = new PgGeometry[1];
		m_geomList[0] = new PgJvxSrc();
		m_geomList[0].setName("Import Geometry");
		// init runs here only for this exact class; for a subclass it does not run from this
		// constructor.
		if (getClass() == PjImportModel.class)
			init();
	}
	public int getConfirm() {
		return m_confirm;
	}
	/**
	 * Cancel removes every listed geometry from the parent, ok selects the first one, and clicked
	 * only stores the value.
	 */
	protected void setConfirm(int confirmation) {
		m_confirm = confirmation;
		if (m_parentProject != null) {
			if (m_confirm == CONFIRM_CANCEL) {
				for (int i = 0; i < m_geomList.length; i++)
					m_parentProject.removeGeometry(m_geomList[i]);
			} else if (m_confirm == CONFIRM_OK) {
				m_parentProject.selectGeometry(m_geomList[0]);
			}
		}
	}
	/**
	* Set the base directory of the models.
	* @param baseDir java.lang.String
	*/
	public void setBase(String baseDir) {
		m_baseDir = baseDir;
	}
	public void setParentProject(PjProject parentProject) {
		m_parentProject = parentProject;
		if (m_parentProject == null)
			return;
		// Registers every current geometry with the new parent; a null parent only clears the
		// reference.
		for (int i = 0; i < m_geomList.length; i++)
			m_parentProject.addGeometry(m_geomList[i]);
	}
	public boolean load(String fullFileName) {
		if (fullFileName == null) {
			PsDebug.warning("missing fullFileName");
			return false;
		}
		// The current geometries are handed to PgLoader.load in a copied array. The result may
		// reuse those objects or hold new ones, and the comparisons below tell the two cases
		// apart.
		PgGeometry newGeom[] = new PgGeometry[m_geomList.length];
		for (int i = 0; i < m_geomList.length; i++)
			newGeom[i] = m_geomList[i];

		newGeom = PgLoader.load(newGeom, fullFileName);
		// On failure the geometry list and the stored file name stay unchanged.
		if (newGeom == null || newGeom.length == 0 || newGeom[0] == null) {
			PsDebug.warning("loading failed");
			return false;
		}
		m_fullFileName = fullFileName;

		// remove original geometries beyond the number of loaded ones
		for (int i = Math.min(newGeom.length, m_geomList.length);
			i < m_geomList.length;
			i++) {
			if (m_geomList[i] != null) {
				removeGeometry(m_geomList[i]);
				if (m_parentProject != null)
					m_parentProject.removeGeometry(m_geomList[i]);
			}
		}
		// add/update new loaded geometries up to first original
		for (int i = 0; i < Math.min(newGeom.length, m_geomList.length); i++) {
			if (newGeom[i] != m_geomList[i]) {
				removeGeometry(m_geomList[i]);
				if (m_parentProject != null) {
					m_parentProject.removeGeometry(m_geomList[i]);
					if (newGeom[i] != null)
						m_parentProject.addGeometry(newGeom[i]);
				}
				addGeometry(newGeom[i]);
			} else
				// update validity flags etc. as loading new geom not done
				newGeom[i].update(newGeom[i]);
		}
		// add the rest of the loaded geometries
		for (int i = Math.min(newGeom.length, m_geomList.length);
			i < newGeom.length;
			i++) {
			if (m_parentProject != null && newGeom[i] != null)
				m_parentProject.addGeometry(newGeom[i]);
			addGeometry(newGeom[i]);
		}
		// From here on the loaded array is the list, so a later cancel or reload acts on these
		// geometries.
		m_geomList = newGeom;

		if (m_geomList[0] != null) {
			selectGeometry(m_geomList[0]);
			if (m_parentProject != null) {
				m_parentProject.selectGeometry(m_geomList[0]);
				m_parentProject.fitDisplays();
			}
		}

		fitDisplays();
		update(this);
		return true;
	}

	/**
	* Get the current category.
	* @return String
	*/
	public String getCategory() {
		return m_category;
	}

	/**
	* Set the current category.
	* @param category java.lang.String
	*/
	public void setCategory(String category) {
		m_category = category;
	}

	////////////////////////////////////////////////////////////
	// METHODS
	////////////////////////////////////////////////////////////
	public void start() {
		if (m_fullFileName != null) {
			load(m_fullFileName);
		}

		super.start();
	}
	public void init() {
		super.init();

		// Avoids a doubled separator; code base "base/" gives "base/models/".
		if (PsConfig.getCodeBase().endsWith("/"))
			m_baseDir = PsConfig.getCodeBase() + m_defBaseDir;
		else
			m_baseDir =
				PsConfig.getCodeBase()
					+ PsConfig.getFileSeparator()
					+ m_defBaseDir;
		m_category = m_defCategory;
		m_fileName = m_defFileName;


		// Resets the initial geometry and the cancel state, then registers and selects it in this
		// project.
		m_geomList[0].init();
		m_confirm = CONFIRM_CANCEL;
		addGeometry(m_geomList[0]);
		selectGeometry(m_geomList[0]);
	}
	public String getFileName() {
		return m_fullFileName;
	}
}
