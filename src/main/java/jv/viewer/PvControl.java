package jv.viewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsMainFrame;
import jv.object.PsPanel;
import jv.object.PsUtil;
import jv.project.PgGeometryIf;
import jv.project.PjProject;
import jv.project.PvDisplayIf;

/**
 * Private class to implement the control window of the viewer.
 */
final class PvControl extends PsMainFrame implements ActionListener {

	private static final int 	NUM_PANELS        = 6;
	private static final int 	PROJECT_ARR       = 0;
	private static final int 	INFO_ARR          = 1;
	private static final int 	MATERIAL_ARR      = 2;
	private static final int 	CONFIG_ARR        = 3;
	private static final int 	CAMERA_ARR        = 4;
	private static final int 	DISPLAY_ARR       = 5;


	/**
	 * Internal panels for bookkeeping.
	 */
 	protected final static String[] m_panelName = {"Project", "Info", "Material", "Config", "Camera", "Display"};
	protected Panel[] 		m_oldPanel = new Panel[NUM_PANELS];
	protected boolean[]		m_bPanelOutside = new boolean[NUM_PANELS];
	/**
	 * Layout of inspector panel.
	 */
	protected CardLayout    m_crd;
	/**
	 * Main inspector panel.
	 */
	protected Panel         m_inspector;
	/**
	 * Id of current panel.
	 */
	protected int           m_currentPanel_Id = PROJECT_ARR;
	/**
	 * Current panel.
	 */
	protected Panel         m_currentPanel;
	/**
	 * First time visibility.
	 */
	private boolean 		m_firstShowing = true;
	/**
	 * Associated menuBar.
	 */
	protected PvControlMenu	m_menuBar;

	/**
	 * Associated viewer.
	 */
	protected PvViewer		m_viewer;
	/**
	 * Associated jView project.
	 */
	protected PjProject		m_project;
	/**
	 * Associated jView geometry.
	 */
	protected PgGeometryIf	m_geometry;
	/**
	 * Associated jView display.
	 */
	protected PvDisplayIf	m_display;


/**
	 * Sets the project to be listed in the control window.
	 * A null project means no project.
	 */
	protected void setProject(PjProject project) {
	    if(project == null) {
			enableMenu(21, false);
		    m_project = null;
		    return;
		} else if(m_project == project)
			return;

		enableMenu(21, true);
		m_project = project;

		// Show the project information.
		m_currentPanel_Id = PROJECT_ARR;
		if(isShowing()) {
			addInspectorPanel(m_currentPanel_Id, m_project.getInfoPanel());
		 	m_crd.show(m_inspector, m_panelName[m_currentPanel_Id]);
		}
		enableMenu(40, m_project.hasAnimation());
	}




	protected PvDisplayIf getDisplay()	{ return m_display;	}

	protected void setDisplay(PvDisplayIf display) {
		// The same display keeps its panels unless another camera was selected.
		if(m_display == display && (display == null || m_oldPanel[CAMERA_ARR] == null
			|| m_oldPanel[CAMERA_ARR] == display.getCameraPanel()))
			return;
		m_display = display;

		removeInspectorPanel(DISPLAY_ARR);
		if(isShowing() && m_currentPanel_Id == DISPLAY_ARR)
			showPanel(16);

		removeInspectorPanel(CAMERA_ARR);
		if(isShowing() && m_currentPanel_Id == CAMERA_ARR)
			showPanel(15);
	}

	private void addInspectorPanel(int index, Panel oPanel) {
		if(oPanel == null)
		return;
		if(m_oldPanel[index] == oPanel)
		return;
		if(m_oldPanel[index] == null)
		m_oldPanel[index] = oPanel;
		else {
			m_inspector.remove(m_oldPanel[index]);
			m_oldPanel[index] = oPanel;
		}
		m_inspector.add(m_panelName[index],oPanel);
		m_inspector.validate();
	}

	/**
	 * Creator of control frame.
	 * Initializes panels and menu bar.
	 * @param viewer jView viewer
	 */
	public PvControl(PvViewer viewer) {
		// Call constructor of main frame with the window title.
		super(PsConfig.getProgram() + " v" + PsConfig.getVersion()
	      	+ " - " +PsConfig.getMessage("Control"), null);

		m_viewer= viewer;
		// Forward keyboard events to the viewer window.
		addKeyListener(m_viewer);
		init();
	}

	/**
	 * Overwrite show layout of panel at first call to initialize
	 * layout.
	 */
	public void setVisible(boolean isVisible) {
		if( isVisible && m_firstShowing) {
			m_firstShowing = false;
			// Show the project information.
			m_currentPanel = assurePanelAtPosition(m_currentPanel_Id);
			 if(	m_currentPanel == null ||
				m_bPanelOutside[m_currentPanel_Id]) {

				int i = 1;
				// Disable panel that is missing.
				do {
				enablePanel(
					PvViewer.getPanelId(
					m_panelName[m_currentPanel_Id]), false);
					m_currentPanel_Id= (m_currentPanel_Id+i) % NUM_PANELS;
					m_currentPanel = assurePanelAtPosition(m_currentPanel_Id);
				} while(
					(m_currentPanel == null||m_bPanelOutside[m_currentPanel_Id])
					 && ++i <= NUM_PANELS);

				if(m_currentPanel == null) {
					PsDebug.error("missing panel = "+m_panelName[m_currentPanel_Id],this);
				return;
				}
			}
			if(m_geometry != null)
			m_geometry.fillMethodMenu(m_menuBar.m_mMethod);

			addInspectorPanel(m_currentPanel_Id, m_currentPanel);
			m_crd.show(m_inspector,m_panelName[m_currentPanel_Id]);
			pack();
			setLocation(m_viewer.m_controlSize[0], m_viewer.m_controlSize[1]);
			setSize(m_viewer.m_controlSize[2], m_viewer.m_controlSize[3]);
			super.setVisible(isVisible);
		} else
			super.setVisible(isVisible);
	}

	/**
	 * Yield the panel associated to the given panel_index.
	 * @param position int position in panel array
	 */
	private Panel assurePanelAtPosition(int position) {
		Panel panel = null;
		// Check if the panel is already created.
		if(m_oldPanel[position] != null)
			return m_oldPanel[position];

		// Panel is not created yet create the panel.
		PsPanel modelPanel = null;
		switch(position) {
			case PROJECT_ARR:
				// Project has not yet been created.
				if(m_project == null)
					return null;
				modelPanel = m_project.getInfoPanel();
				break;
			case INFO_ARR:
				// Geometry has not yet been created.
				if(m_geometry == null)
					return null;
				modelPanel = m_geometry.getInfoPanel();
				break;
			case MATERIAL_ARR:
				// Geometry has not yet been created.
				if(m_geometry == null)
					return null;
				modelPanel = m_geometry.getMaterialPanel();
				break;
			case CONFIG_ARR:
				// Geometry has not yet been created.
				if(m_geometry == null)
					return null;
				modelPanel = m_geometry.getControlPanel();
				break;
			case CAMERA_ARR:
				// Display has not yet been created.
				if(m_display == null)
					return null;
				modelPanel = m_display.getCameraPanel();
				break;
			case DISPLAY_ARR:
				// Display has not yet been created.
				if(m_display == null)
					return null;
				modelPanel = m_display.getInfoPanel();
				break;
			default: PsDebug.warning("index of panel = "+position+" not found");
				 return null;
		}
		if(modelPanel == null) {
				PsDebug.warning("panel = "+position+" not available");
			return null;
		}
		return (Panel)modelPanel;
	}

	/**
	 * Removes a project from the control window.
	 */
	protected void removeProject(PjProject project) {
		if (project == null)
			return;

		if(m_project != project) {
			PsDebug.warning("project = " +project.getName()+" not registered");
			return;
		}

		// Remove the panels of the project and its geometry.
		removeInspectorPanel(INFO_ARR);
		removeInspectorPanel(MATERIAL_ARR);
		removeInspectorPanel(CONFIG_ARR);
		removeInspectorPanel(PROJECT_ARR);
		m_oldPanel[INFO_ARR]= null;
		m_oldPanel[MATERIAL_ARR]	= null;
		m_oldPanel[CONFIG_ARR]	  = null;
		m_oldPanel[PROJECT_ARR] = null;

		if(m_menuBar != null && m_menuBar.m_mMethod != null)
			m_menuBar.m_mMethod.removeAll();
		m_project= null;
		m_geometry	= null;
	}


	   /**
		* Set language for all menu messages to value flag (e.g. "en" or "de").
		* @param flag String
		*/
	private void setLanguage(String flag) {
		PsConfig.setLanguage(flag);
		m_menuBar = new PvControlMenu(this);

		if(m_geometry != null)
			m_geometry.fillMethodMenu(m_menuBar.m_mMethod);

			setMenuBar(m_menuBar);
		if(hasInspectorPanel(PROJECT_ARR))
			removeInspectorPanel(PROJECT_ARR);
		if(hasInspectorPanel(INFO_ARR))
			removeInspectorPanel(INFO_ARR);
		if(hasInspectorPanel(MATERIAL_ARR))
			removeInspectorPanel(MATERIAL_ARR);
		if(hasInspectorPanel(CONFIG_ARR))
			removeInspectorPanel(CONFIG_ARR);
		if(hasInspectorPanel(CAMERA_ARR))
			removeInspectorPanel(CAMERA_ARR);
		if(hasInspectorPanel(DISPLAY_ARR))
			removeInspectorPanel(DISPLAY_ARR);

		if(isVisible() == false) {
			return;
		}

		if(m_currentPanel_Id == PROJECT_ARR)
			showPanel(10);
		else if(m_currentPanel_Id == INFO_ARR)
			showPanel(12);
		else if(m_currentPanel_Id == MATERIAL_ARR)
			showPanel(13);
		else if(m_currentPanel_Id == CONFIG_ARR)
			showPanel(14);
		else if(m_currentPanel_Id == CAMERA_ARR)
			showPanel(15);
		else if(m_currentPanel_Id == DISPLAY_ARR)
			showPanel(16);
	}

	/**
	 * Update function of control window
	 * @param object Object source which calls the update function
	 */
	public boolean update(Object object) {
		if(m_viewer != null)
			return m_viewer.update(this);
		return false;
	}


	/**
	 * Overwrite action performed to activate additional menu items.
	 * @param evt event created by user
	 */
	public void actionPerformed(ActionEvent evt) {

		String action    = evt.getActionCommand();
		Object eventSrc  = evt.getSource();
		if(m_menuBar == null)
		 return;

		if(eventSrc == m_menuBar.m_mFile_New_Project			) {
		 	m_viewer.showDialog(27);

		} else if(eventSrc == m_menuBar.m_mFile_New_Geometry	) {
		 	m_viewer.showDialog(29);

		} else if(eventSrc == m_menuBar.m_mFile_New_Display		) {
		 	m_viewer.newDisplay();

		} else if(eventSrc == m_menuBar.m_mFile_Add_Project		) {
		 	m_viewer.showDialog(28);

		} else if(eventSrc == m_menuBar.m_mFile_Add_Geometry	) {
			m_viewer.showDialog(30);

		} else if(eventSrc == m_menuBar.m_mFile_Import_VGP	) {
			m_viewer.showDialog(31);

		} else if(eventSrc == m_menuBar.m_mFile_Import_DISK	) {
			m_viewer.showDialog(32);

		} else if(eventSrc == m_menuBar.m_mFile_Import_Deserialize	) {
			m_viewer.deserialize();
			return ;

		} else if(eventSrc == m_menuBar.m_mFile_Export_BYU	) {
			m_viewer.showDialog(33);
		} else if(eventSrc == m_menuBar.m_mFile_Export_FE	) {
			m_viewer.showDialog(34);

		} else if(eventSrc == m_menuBar.m_mFile_Export_JVX	) {
			m_viewer.showDialog(35);

		} else if(eventSrc == m_menuBar.m_mFile_Export_MGS	) {
			m_viewer.showDialog(36);

		} else if(eventSrc == m_menuBar.m_mFile_Export_MPL	) {
			m_viewer.showDialog(37);

		} else if(eventSrc == m_menuBar.m_mFile_Export_OBJ	) {
			m_viewer.showDialog(38);

		} else if(eventSrc == m_menuBar.m_mFile_Export_OFF	) {
			m_viewer.showDialog(39);

		} else if(eventSrc == m_menuBar.m_mFile_Export_VRML	) {
			m_viewer.showDialog(40);

		} else if(eventSrc == m_menuBar.m_mFile_Export_GIF	) {
			m_viewer.showDialog(41);

		} else if(eventSrc == m_menuBar.m_mFile_Export_GIF_ANIM	) {
			m_viewer.showDialog(42);

		} else if(eventSrc == m_menuBar.m_mFile_Export_PPM	) {
			m_viewer.showDialog(43);

		} else if(eventSrc == m_menuBar.m_mFile_Export_PPM_ANIM	) {
			m_viewer.showDialog(44);

		} else if(
	eventSrc == m_menuBar.m_mFile_Export_Serialize_Applet		||
	eventSrc == m_menuBar.m_mFile_Export_Serialize_Display		||
	eventSrc == m_menuBar.m_mFile_Export_Serialize_Geometry		||
	eventSrc == m_menuBar.m_mFile_Export_Serialize_Project		) {
			// Call dialog of serialization with serialization mode switch.
			m_viewer.serialize(action);

		} else if(eventSrc == m_menuBar.m_mFILE_PRINT_EPS) {
			m_viewer.showDialog(46);

		} else if(eventSrc == m_menuBar.m_mFILE_PRINT_PS) {
			m_viewer.showDialog(47);

		} else if(eventSrc == m_menuBar.m_mFile_Submit	) {
			m_viewer.submit();

		} else if(eventSrc == m_menuBar.m_mFile_Close	) {
			setVisible(false);

		} else if(eventSrc == m_menuBar.m_mFile_Exit	) {
			m_viewer.destroy();

		} else if(eventSrc == m_menuBar.m_mInspector_Project	) {
			showPanel(10);

		} else if(eventSrc == m_menuBar.m_mInspector_Object_Info	) {
			showPanel(12);

		} else if(eventSrc == m_menuBar.m_mInspector_Object_Material	) {
			showPanel(13);

		} else if(eventSrc == m_menuBar.m_mInspector_Object_Config	) {
			showPanel(14);

		} else if(eventSrc == m_menuBar.m_mInspector_Camera	) {
			showPanel(15);

		} else if(eventSrc == m_menuBar.m_mInspector_Display	) {
			showPanel(16);

		} else if(eventSrc == m_menuBar.m_mWindow_Animation	) {
			m_viewer.showDialog(23);

		} else if(eventSrc == m_menuBar.m_mWindow_Console	) {
			m_viewer.showDialog(25);

		} else if(eventSrc == m_menuBar.m_mHelp_Garbage  	) {
			Runtime rt = Runtime.getRuntime();
			String mem = String.valueOf(rt.freeMemory());
			PsDebug.message("free memory (before gc) = "+mem);
			System.gc();
			mem = String.valueOf(rt.freeMemory());
			PsDebug.message("free memory (after gc)  = "+mem);

		} else if(eventSrc == m_menuBar.m_mWindow_Network)	{
			PsDebug.warning("network viewer not implemented yet.");

		} else if(eventSrc == m_menuBar.m_mHelp_Rsrc      	) {
			m_viewer.showDialog(20);

		} else if(eventSrc == m_menuBar.m_mHelp_About     	) {
			m_viewer.showDialog(21);

		} else if(eventSrc == m_menuBar.m_mHelp_Applet     	) {
			m_viewer.showDialog(22);

		} else if(eventSrc == m_menuBar.m_mHelp_Language_English	) {
			setLanguage("en");

		} else if(eventSrc == m_menuBar.m_mHelp_Language_German 	) {
			setLanguage("de");

		} else if(eventSrc == m_menuBar.m_mHelp_Language_French 	) {
			setLanguage("fr");

		} else if(eventSrc == m_menuBar.m_mHelp_Language_Portuguese ) {
			setLanguage("pt");

		} else if(eventSrc == m_menuBar.m_mHelp_Viewer     	) {
			m_viewer.showDialog(26);

		} else if(eventSrc == m_menuBar.m_mHelp_Fonts     	) {
			if(PsConfig.isApplication()) {
				// Create canvas with SystemFonts.
				Component panel = (Component)PsUtil.newInstance("jvx.thirdParty.fonts.SystemFonts");
				if(panel != null) { // found
					PsDialog dlgFont = new PsDialog(PsConfig.getFrame(),
					               PsConfig.getMessage("fontExample"), true);
					dlgFont.setLayout(new BorderLayout());
					dlgFont.setSize(400, 700);
					dlgFont.add("Center", panel);
					dlgFont.add("South",  dlgFont.getBottomButtons(2));
					dlgFont.setVisible(true);
				} else { // not found
					PsDebug.warning("could not create font canvas.\n"+
					       "\t Probably, class is not contained in current archive.");
				}
			} else {
				try {
					URL url = new URL(PsConfig.getCodeBase() + "jars/systemFonts.html");
					// Check if the page exists.
					url.openConnection();
					url.openStream();
					// Show the URL
					PsConfig.getApplet().getAppletContext().showDocument(url, "SystemFonts");
				} catch(MalformedURLException e) {
					PsDebug.warning("MalformedURLException when accessing HTML font page.");
				} catch(IOException e) {
					PsDebug.warning("IOException, no connection to HTML font page.");
				}
			}
		} else if(eventSrc == m_menuBar.m_mHelp_SystemProp				) {
			PsDialog dlgProp = new PsDialog(PsConfig.getFrame(),
			               "System Properties and Applet Parameters", true);
			Panel panel= new Panel();
			panel.setFont(PsConfig.getFont(1));
			panel.setLayout(new BorderLayout());

			Hashtable table = PsConfig.getProperties();
			Panel left= new Panel();
			left.setLayout(new GridLayout(table.size(),1));
			Panel right= new Panel();
			right.setLayout(new GridLayout(table.size(),1));
			for(Enumeration en= table.keys(); en.hasMoreElements(); ) {
				String key= (String) en.nextElement();
				TextField value;
				if(key.equals("line.separator"))
					value= new TextField("\\n\n");
				else
					value= new TextField(String.valueOf(table.get(key))+"\n");
				left.add(new Label(key));
				right.add(value);
			}

			panel.add("West", left);
			panel.add("Center", right);
			dlgProp.setLayout(new BorderLayout());
			dlgProp.add("Center", panel);
			dlgProp.add("South", dlgProp.getBottomButtons(2));
			dlgProp.setSize(500, 600);
			dlgProp.setVisible(true);
		}

	}

	/**
	 * Releases an associated panel so that it can be used
	 * outside of jView (e.g. for a different layout).
	 */
	protected Panel releasePanel(int panel_Id) {
		Panel panel= assurePanelAtPosition(getPanelPosition(panel_Id));
		if(panel == null)
		return null;
		enablePanel(panel_Id,true);
		m_bPanelOutside[getPanelPosition(panel_Id)]= false;
		return panel;
	}


	/**
	 * Associates a jView geometry to the control.
	 * @param geometry select jView geometry
	 */
	protected void setGeometry(PgGeometryIf geometry)		{
	   // Clear current geometry.
	   if(geometry == null) {
   		enableMenu(22, false);
   		removeInspectorPanel(INFO_ARR);
   		removeInspectorPanel(MATERIAL_ARR);
   		removeInspectorPanel(CONFIG_ARR);
   		m_oldPanel[INFO_ARR]= null;
   		m_oldPanel[MATERIAL_ARR]	= null;
   		m_oldPanel[CONFIG_ARR]	  = null;
	 		m_geometry= null;
			return;
		  } else if(m_geometry == geometry)
			return;

		enableMenu(22, true);
		m_geometry= geometry;
		if(m_menuBar.m_mMethod != null) {
			m_menuBar.m_mMethod.removeAll();
			m_geometry.fillMethodMenu(m_menuBar.m_mMethod);
		}

		removeInspectorPanel(INFO_ARR);
		removeInspectorPanel(MATERIAL_ARR);
		removeInspectorPanel(CONFIG_ARR);

		m_oldPanel[INFO_ARR]= null;
		m_oldPanel[MATERIAL_ARR]	= null;
		m_oldPanel[CONFIG_ARR]	  = null;

  		enableMenu(222,
			m_geometry.isConfigurable(6));
  		enableMenu(220,
			m_geometry.isConfigurable(4));
  		enableMenu(221,
			m_geometry.isConfigurable(5));

		if(isShowing()) {
			boolean success= false;
			if(m_currentPanel_Id == INFO_ARR) {
					success= showPanel(12);
			} else if(m_currentPanel_Id == MATERIAL_ARR) {
					success= showPanel(13);
			} else if(m_currentPanel_Id == CONFIG_ARR) {
					success= showPanel(14);
			} else if(m_project != null &&
						m_currentPanel_Id == PROJECT_ARR)
					success=showPanel(10);
			else if(m_display != null &&
						m_currentPanel_Id == CAMERA_ARR)
					success=showPanel(15);
			else if(m_display != null &&
						m_currentPanel_Id == DISPLAY_ARR)
					success=showPanel(16);
			else {
					PsDebug.warning("missing objects to obtain panel from\n"+
						      "\t Showing camera panel instead");
					showPanel(15);
			return;
			}
				if(!success) {
					PsDebug.warning(
				"missing panel["+m_currentPanel_Id+"] in geom = "+
					m_geometry.getName());
			return;
				}
		}
	}

	   /**
		* Enable or disable menu items.
		* @param ind int index of menu item
		* @param flag boolean true or false for enable or disable menu
		*/
	protected void enableMenu(int ind, boolean flag) {
		if(m_menuBar != null)
			m_menuBar.enableMenu(ind,flag);
	}

	   /**
		* Initialize all Settings from properties
		*/
	public void init() {
		setFont(PsConfig.getFont(0));

		for(int i= 0; i < NUM_PANELS; i++) // Register
			m_bPanelOutside[i]= false;

		// Prepare main panel to hold different inspector panels of geometries.
		m_inspector= new Panel();
		m_inspector.addKeyListener(m_viewer);
		add("Center", m_inspector);
		m_crd= new CardLayout();
		m_inspector.setLayout(m_crd);

		// Install the menu bar.
		m_menuBar= new PvControlMenu(this);
		setMenuBar(m_menuBar);

	}

	/**
	 * Yield the panel associated to the given panel_index.
	 * If panel index is not available, return null.
     * @param panel_Id int Id of the searched panel
	 */
	public Panel getPanel(int panel_Id) {
		Panel panel= assurePanelAtPosition(getPanelPosition(panel_Id));
		if(panel == null)
			return null;

		// Disable Menu such that panel can not be selected
		enablePanel(panel_Id,false);
		m_bPanelOutside[getPanelPosition(panel_Id)]= true;
		return panel;
	}

	/**
	 * Enables or disables a menu item.
	 */
	protected boolean enablePanel(int panel_Id, boolean flag) {
		boolean success= true;
			switch(panel_Id) {
				case 10       :
					enableMenu(21, flag);
				break;
				case 12   :
					enableMenu(220, flag);
				break;
				case 13 :
					enableMenu(221, flag);
				break;
				case 14 	:
					enableMenu(222, flag);
				break;
				case 15        	:
					enableMenu(23, flag);
				break;
				case 16       	:
					enableMenu(24, flag);
				break;
				default                      :
					success= false;
			}
			return success;
	}

	/**
	 * Makes visible the panel with the proper identifier.
	 */
	public boolean showPanel(int panel_Id) {

		if(m_bPanelOutside[getPanelPosition(panel_Id)])
			return false;


		m_currentPanel_Id = getPanelPosition(panel_Id);
		if( isShowing()) {
			m_currentPanel = assurePanelAtPosition(m_currentPanel_Id);
			if(m_currentPanel == null) {
				return false;
			}

			boolean bNormalAssociation = true;
	   		Component frame = m_currentPanel.getParent();
			if( m_currentPanel.isShowing() &&
				m_inspector != frame) {

				bNormalAssociation = false;
				// Enable the menu item of the panel again.
				enablePanel(panel_Id, true);
				PsDebug.warning("Requested panel is not associated to control window",
				   m_currentPanel);
			}
			addInspectorPanel(m_currentPanel_Id, m_currentPanel);
		 	m_crd.show(m_inspector,m_panelName[m_currentPanel_Id]);

			if( bNormalAssociation == false)
				frame.validate();
			((PsPanel)m_currentPanel).update(((PsPanel)m_currentPanel).getFather());
		}
		return true;
	}


   private void removeInspectorPanel(int index) {
		if(m_oldPanel[index] == null)
			return;
		m_inspector.remove(m_oldPanel[index]);
		m_oldPanel[index] = null;
	}
   private boolean hasInspectorPanel(int index) {
		if(m_oldPanel[index] == null)
			return false;
		return true;
	}

   	private static int getPanelPosition(int panel_Id) {
		if(panel_Id == 10)
			return PROJECT_ARR;
		else if(panel_Id == 12)
			return INFO_ARR;
		else if(panel_Id == 13)
			return MATERIAL_ARR;
		else if(panel_Id == 14)
			return CONFIG_ARR;
		else if(panel_Id == 15)
			return CAMERA_ARR;
		else if(panel_Id == 16)
			return DISPLAY_ARR;
		else
			return -1;
	}

}
