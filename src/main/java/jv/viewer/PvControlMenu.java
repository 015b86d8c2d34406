package jv.viewer;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionListener;

import jv.object.PsConfig;
import jv.object.PsDebug;

/**
 * Menu bar of the control window. Each item sends its action to the control
 * window, which compares the source with the fields of this menu bar.
 * Labels are taken from PsConfig.getMessage with the key of the field name,
 * e.g. the item m_mFile_Exit has the label of "mFile_Exit".
 */
final class PvControlMenu extends MenuBar {
	/** Receiver of the actions of all items. */
	private ActionListener	m_listener;

	protected MenuItem	m_mFile_New_Project, m_mFile_New_Geometry, m_mFile_New_Display;
	protected MenuItem	m_mFile_Add_Project, m_mFile_Add_Geometry;
	protected MenuItem	m_mFile_Import_VGP, m_mFile_Import_DISK, m_mFile_Import_Deserialize;
	protected MenuItem	m_mFile_Export_BYU, m_mFile_Export_FE, m_mFile_Export_JVX, m_mFile_Export_MGS,
						m_mFile_Export_MPL, m_mFile_Export_OBJ, m_mFile_Export_OFF, m_mFile_Export_VRML;
	protected MenuItem	m_mFile_Export_GIF, m_mFile_Export_GIF_ANIM, m_mFile_Export_PPM, m_mFile_Export_PPM_ANIM;
	protected MenuItem	m_mFILE_PRINT_EPS, m_mFILE_PRINT_PS;
	protected MenuItem	m_mFile_Export_Serialize_Applet, m_mFile_Export_Serialize_Display,
						m_mFile_Export_Serialize_Geometry, m_mFile_Export_Serialize_Project;
	protected MenuItem	m_mFile_Submit, m_mFile_Close, m_mFile_Exit;

	protected Menu		m_mInspector_Object;
	protected MenuItem	m_mInspector_Project, m_mInspector_Object_Info, m_mInspector_Object_Material,
						m_mInspector_Object_Config, m_mInspector_Camera, m_mInspector_Display;

	/** Menu filled with the methods of the current geometry. */
	protected Menu		m_mMethod;

	protected MenuItem	m_mWindow_Animation, m_mWindow_Console, m_mWindow_Network;

	protected MenuItem	m_mHelp_Language_English, m_mHelp_Language_German,
						m_mHelp_Language_French, m_mHelp_Language_Portuguese;
	protected MenuItem	m_mHelp_Viewer, m_mHelp_SystemProp, m_mHelp_Fonts, m_mHelp_Garbage,
						m_mHelp_Rsrc, m_mHelp_Applet, m_mHelp_About;

	/**
	 * Creates the menus of the control window in the current language.
	 * @param listener receiver of the actions of all menu items
	 */
	public PvControlMenu(ActionListener listener) {
		m_listener = listener;
		setFont(PsConfig.getFont(PsConfig.FONT_MENU));

		Menu file = addMenu(this, "mFile");
		Menu sub = addMenu(file, "mFile_New");
		m_mFile_New_Project		= addItem(sub, "mFile_New_Project");
		m_mFile_New_Geometry	= addItem(sub, "mFile_New_Geometry");
		m_mFile_New_Display		= addItem(sub, "mFile_New_Display");
		sub = addMenu(file, "mFile_Add");
		m_mFile_Add_Project		= addItem(sub, "mFile_Add_Project");
		m_mFile_Add_Geometry	= addItem(sub, "mFile_Add_Geometry");
		sub = addMenu(file, "mFile_Import");
		m_mFile_Import_VGP		= addItem(sub, "mFile_Import_VGP");
		m_mFile_Import_DISK		= addItem(sub, "mFile_Import_DISK");
		m_mFile_Import_Deserialize = addItem(sub, "mFile_Import_Deserialize");
		sub = addMenu(file, "mFile_Export");
		m_mFile_Export_BYU		= addItem(sub, "mFile_Export_BYU");
		m_mFile_Export_FE		= addItem(sub, "mFile_Export_FE");
		m_mFile_Export_JVX		= addItem(sub, "mFile_Export_JVX");
		m_mFile_Export_MGS		= addItem(sub, "mFile_Export_MGS");
		m_mFile_Export_MPL		= addItem(sub, "mFile_Export_MPL");
		m_mFile_Export_OBJ		= addItem(sub, "mFile_Export_OBJ");
		m_mFile_Export_OFF		= addItem(sub, "mFile_Export_OFF");
		m_mFile_Export_VRML		= addItem(sub, "mFile_Export_VRML");
		sub.addSeparator();
		m_mFile_Export_GIF		= addItem(sub, "mFile_Export_GIF");
		m_mFile_Export_GIF_ANIM	= addItem(sub, "mFile_Export_GIF_ANIM");
		m_mFile_Export_PPM		= addItem(sub, "mFile_Export_PPM");
		m_mFile_Export_PPM_ANIM	= addItem(sub, "mFile_Export_PPM_ANIM");
		sub.addSeparator();
		m_mFILE_PRINT_EPS		= addItem(sub, "mFILE_PRINT_EPS");
		m_mFILE_PRINT_PS		= addItem(sub, "mFILE_PRINT_PS");
		sub.addSeparator();
		// The action command tells PvViewer.serialize what to write.
		sub = addMenu(sub, "mFile_Export_Serialize");
		m_mFile_Export_Serialize_Applet		= addItem(sub, "mFile_Export_Serialize_Applet", "Applet");
		m_mFile_Export_Serialize_Display	= addItem(sub, "mFile_Export_Serialize_Display", "Display");
		m_mFile_Export_Serialize_Geometry	= addItem(sub, "mFile_Export_Serialize_Geometry", "Geometry");
		m_mFile_Export_Serialize_Project	= addItem(sub, "mFile_Export_Serialize_Project", "Project");
		m_mFile_Submit			= addItem(file, "mFile_Submit");
		file.addSeparator();
		m_mFile_Close			= addItem(file, "mFile_Close");
		m_mFile_Exit			= addItem(file, "mFile_Exit");

		Menu inspector = addMenu(this, "mInspector");
		m_mInspector_Project	= addItem(inspector, "mInspector_Project");
		m_mInspector_Object		= addMenu(inspector, "mInspector_Object");
		m_mInspector_Object_Info	 = addItem(m_mInspector_Object, "mInspector_Object_Info");
		m_mInspector_Object_Material = addItem(m_mInspector_Object, "mInspector_Object_Material");
		m_mInspector_Object_Config	 = addItem(m_mInspector_Object, "mInspector_Object_Config");
		m_mInspector_Camera		= addItem(inspector, "mInspector_Camera");
		m_mInspector_Display	= addItem(inspector, "mInspector_Display");

		m_mMethod = addMenu(this, "mMethod");

		Menu window = addMenu(this, "mWindow");
		m_mWindow_Animation		= addItem(window, "mWindow_Animation");
		m_mWindow_Console		= addItem(window, "mWindow_Console");
		m_mWindow_Network		= addItem(window, "mWindow_Network");

		Menu help = new Menu(PsConfig.getMessage("mHelp"));
		help.setFont(getFont());
		setHelpMenu(help);
		sub = addMenu(help, "mHelp_Language");
		m_mHelp_Language_English	= addItem(sub, "mHelp_Language_English");
		m_mHelp_Language_German		= addItem(sub, "mHelp_Language_German");
		m_mHelp_Language_French		= addItem(sub, "mHelp_Language_French");
		m_mHelp_Language_Portuguese	= addItem(sub, "mHelp_Language_Portuguese");
		m_mHelp_Viewer			= addItem(help, "mHelp_Viewer");
		m_mHelp_SystemProp		= addItem(help, "mHelp_SystemProp");
		m_mHelp_Fonts			= addItem(help, "mHelp_Fonts");
		m_mHelp_Garbage			= addItem(help, "mHelp_Garbage");
		help.addSeparator();
		m_mHelp_Rsrc			= addItem(help, "mHelp_Rsrc");
		m_mHelp_Applet			= addItem(help, "mHelp_Applet");
		m_mHelp_About			= addItem(help, "mHelp_About");
	}

	/**
	 * Enables or disables the menu items of a group:
	 * 21 project, 22 object, 220 info, 221 material, 222 config,
	 * 23 camera, 24 display, 40 animation.
	 */
	public void enableMenu(int id, boolean flag) {
		switch (id) {
			case 21:	m_mInspector_Project.setEnabled(flag);			break;
			case 22:	m_mInspector_Object.setEnabled(flag);
						m_mMethod.setEnabled(flag);						break;
			case 220:	m_mInspector_Object_Info.setEnabled(flag);		break;
			case 221:	m_mInspector_Object_Material.setEnabled(flag);	break;
			case 222:	m_mInspector_Object_Config.setEnabled(flag);	break;
			case 23:	m_mInspector_Camera.setEnabled(flag);			break;
			case 24:	m_mInspector_Display.setEnabled(flag);			break;
			case 40:	m_mWindow_Animation.setEnabled(flag);
						m_mFile_Export_GIF_ANIM.setEnabled(flag);
						m_mFile_Export_PPM_ANIM.setEnabled(flag);		break;
			default:	PsDebug.warning("unknown menu id = "+id);
		}
	}

	/** Creates a menu with the message of key as label and adds it to the menu bar. */
	private Menu addMenu(MenuBar bar, String key) {
		Menu menu = new Menu(PsConfig.getMessage(key));
		menu.setFont(getFont());
		bar.add(menu);
		return menu;
	}

	/** Creates a sub menu with the message of key as label. */
	private Menu addMenu(Menu parent, String key) {
		Menu menu = new Menu(PsConfig.getMessage(key));
		parent.add(menu);
		return menu;
	}

	/** Creates a menu item with the message of key as label which reports to the control window. */
	private MenuItem addItem(Menu menu, String key) {
		return addItem(menu, key, null);
	}

	/** Creates a menu item with the given action command, or the label if command is null. */
	private MenuItem addItem(Menu menu, String key, String command) {
		MenuItem item = new MenuItem(PsConfig.getMessage(key));
		if (command != null)
			item.setActionCommand(command);
		item.addActionListener(m_listener);
		menu.add(item);
		return item;
	}
}
