package jv.viewer;

import java.applet.Applet;
import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;

import jv.anim.PsAnimation;
import jv.geom.PgElementSet;
import jv.loader.PgExport_Dialog;
import jv.loader.PgFileDialog;
import jv.loader.PgLoader;
import jv.loader.PjImportModel;
import jv.loader.PjImportModel_Dialog;
import jv.object.PsConfig;
import jv.object.PsConsole;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsUtil;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PjProject;
import jv.project.PvDisplayIf;
import jv.project.PvViewerIf;
import jv.rsrc.PsModelInfo;

/**
 * The viewer of an applet or application: it holds the displays and the projects,
 * answers the parameters of the applet, and gives access to the control window
 * with its panels and to the dialogs of the menus of the control window.
 * <p>
 * The viewer listens to the keys of its displays and of the control window,
 * e.g. Ctrl-s or F1 opens the control window.
 */
public class PvViewer implements PvViewerIf, KeyListener {
	/** File extensions of the geometry exports, indexed by the export id minus 33. */
	private static final String[]	EXPORT_FORMATS	= {"byu", "fe", "jvx", "mgs", "mpl", "obj", "off", "wrl"};
	/** Panel ids of PvControl in the order of PvControl.m_panelName. */
	private static final int[]		PANEL_IDS		= {10, 12, 13, 14, 15, 16};

	/** Location and size {x, y, width, height} of the control window. */
	protected int[]			m_controlSize	= {630, 5, 380, 560};
	/** Applet of this viewer, may be null. */
	protected Applet		m_applet;
	/** Main frame of the application, null if running as applet. */
	protected Frame			m_frame;
	/** Control window, created at first use. */
	protected PvControl		m_control;
	/** Displays by name. */
	protected Hashtable		m_displays		= new Hashtable();
	/** Frames of the displays which have their own window, by name. */
	protected Hashtable		m_displayFrames	= new Hashtable();
	/** Current display. */
	protected PvDisplayIf	m_display;
	/** Registered projects. */
	protected Vector		m_projects		= new Vector();
	/** Current project, may be null. */
	protected PjProject		m_project;
	/** Last dialog shown for each dialog id. */
	protected Hashtable		m_dialogs		= new Hashtable();
	/** Updates the control window when the user picks a geometry in a display. */
	private final MouseAdapter m_selectionListener = new MouseAdapter() {
		// A pick in a display may change the selected geometry, so the control window is refreshed
		// after each mouse release.
		public void mouseReleased(MouseEvent e) {
			updateControl();
		}
	};

	/**
	 * Create a viewer of an applet with a default display.
	 * @param applet the applet, or null
	 * @param frame the main frame if run as application, or null for an applet
	 */
	public PvViewer(Applet applet, Frame frame) {
		m_applet	= applet;
		m_frame		= frame;
		PsConfig.init(applet, this, frame);
		newDisplay("Display", false);
	}

	/**
	 * Returns the id of the control window's panel of the given name,
	 * see PvControl.m_panelName, or -1 if unknown.
	 */
	public static int getPanelId(String name) {
		// Names compare case-sensitively; an unknown name gives -1, not an exception.
		for (int i = 0; i < PvControl.m_panelName.length; i++)
			if (PvControl.m_panelName[i].equals(name))
				return PANEL_IDS[i];
		return -1;
	}

	//-------------------------------------------------------------------------
	// Applet
	//-------------------------------------------------------------------------
	/**
	 * Start the current display and project, which fits its geometries into the display.
	 * The project gets the display again since stop() removed it as pick listener.
	 */
	public void start() {
		if (m_display != null)
			m_display.start();
		if (m_project != null) {
			if (m_display != null)
				m_project.setDisplay(m_display);
			m_project.start();
		} else if (m_display != null) {
			m_display.fit();
			m_display.update(m_display);
		}
	}

	/** Stop the current project and display. */
	public void stop() {
		if (m_project != null)
			m_project.stop();
		if (m_display != null)
			m_display.stop();
	}

	/** Stop the viewer, close its windows and end the program if it is an application. */
	public void destroy() {
		stop();
		if (m_control != null)
			m_control.dispose();
		for (Enumeration e = m_displayFrames.elements(); e.hasMoreElements(); )
			((Frame)e.nextElement()).dispose();
		// Only an application ends the JVM; an applet leaves it to its host.
		if (PsConfig.isApplication())
			System.exit(0);
	}

	public Applet getApplet() {
		return m_applet;
	}

	public Frame getFrame() {
		return m_frame;
	}

	/** Returns the parameter of the applet, or of the command line of the application. */
	public String getParameter(String name) {
		// Without an applet there are no parameters and the answer is always null.
		if (m_applet == null)
			return null;
		return m_applet.getParameter(name);
	}

	//-------------------------------------------------------------------------
	// Displays
	//-------------------------------------------------------------------------
	/** Returns the current display. */
	public PvDisplayIf getDisplay() {
		return m_display;
	}

	public PvDisplayIf getDisplay(String name) {
		return (PvDisplayIf)m_displays.get(name);
	}

	/** Create a display with given name to be placed by the caller. */
	public PvDisplayIf newDisplay(String name) {
		return newDisplay(name, false);
	}

	/**
	 * Create a display with given name and add it to the viewer.
	 * @param create if true the display gets a window of its own and becomes the current display
	 */
	public PvDisplayIf newDisplay(String name, boolean create) {
		PvDisplay display = new PvDisplay();
		display.setName(name);
		if (create)
			openDisplay(name, display);
		else
			addDisplay(name, display);
		return display;
	}

	/** Create a display in a window of its own, called from the menu. */
	public String newDisplay() {
		String name = newDisplayName();
		newDisplay(name, true);
		return name;
	}

	private String newDisplayName() {
		// Starts after the count of displays and counts up past used names, e.g. with two displays
		// it tries "Display_3" first.
		int i = m_displays.size()+1;
		while (hasDisplay("Display_"+i))
			i++;
		return "Display_"+i;
	}

	/** Add a display in a window of its own and make it the current display. */
	private void openDisplay(final String name, PvDisplayIf display) {
		addDisplay(name, display);
		Frame frame = new Frame(name);
		frame.setLayout(new BorderLayout());
		frame.add("Center", (Component)display);
		display.setFrame(frame);
		// Closing the window goes through removeDisplay, which also disposes this frame via
		// m_displayFrames.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				removeDisplay(name);
			}
		});
		// Registered before the frame is shown so that removeDisplay finds it even if the window
		// is closed at once.
		m_displayFrames.put(name, frame);
		frame.setSize(400, 400);
		frame.setVisible(true);
		selectDisplay(name);
		display.start();
	}

	/** Add a display under the given name; the first display becomes the current one. */
	public boolean addDisplay(String name, PvDisplayIf display) {
		// A null argument or a name already used is refused with a warning, and nothing is
		// registered.
		if (name == null || display == null || hasDisplay(name)) {
			PsDebug.warning("missing display or name already used, name = "+name);
			return false;
		}
		m_displays.put(name, display);
		display.addKeyListener(this);
		((Component)display).addMouseListener(m_selectionListener);
		// Only the first display becomes current on its own; later ones need selectDisplay.
		if (m_display == null)
			selectDisplay(name);
		return true;
	}

	public String hasDisplay(PvDisplayIf display) {
		for (Enumeration e = m_displays.keys(); e.hasMoreElements(); ) {
			String name = (String)e.nextElement();
			// Compared by identity, not by equals.
			if (m_displays.get(name) == display)
				return name;
		}
		return null;
	}

	public boolean hasDisplay(String name) {
		return m_displays.containsKey(name);
	}

	/** Remove a display and close its window, if it has one. */
	public boolean removeDisplay(String name) {
		PvDisplayIf display = (PvDisplayIf)m_displays.remove(name);
		if (display == null)
			return false;
		display.stop();
		display.removeKeyListener(this);
		((Component)display).removeMouseListener(m_selectionListener);
		// Each project that still shows this display also stops listening to its picks.
		for (int i = 0; i < m_projects.size(); i++) {
			PjProject project = (PjProject)m_projects.elementAt(i);
			if (project.removeDisplay(display))
				display.removePickListener(project);
		}
		Frame frame = (Frame)m_displayFrames.remove(name);
		if (frame != null)
			frame.dispose();
		// The next current display is the first key of the Hashtable, whose order is not defined;
		// with no display left the control window gets a null display.
		if (m_display == display) {
			m_display = null;
			Enumeration e = m_displays.keys();
			if (e.hasMoreElements())
				selectDisplay((String)e.nextElement());
			else
				updateControl();
		}
		return true;
	}

	/** Make the named display the current one, it shows the current project. */
	public boolean selectDisplay(String name) {
		PvDisplayIf display = getDisplay(name);
		if (display == null)
			return false;
		m_display = display;
		if (m_project != null)
			m_project.setDisplay(display);
		updateControl();
		return true;
	}

	public int getNumDisplays() {
		return m_displays.size();
	}

	//-------------------------------------------------------------------------
	// Projects
	//-------------------------------------------------------------------------
	/**
	 * Add a project with the geometries loaded from the given files.
	 * @param name name of the project
	 * @param path directory of the files, may be null
	 * @param geomNames files of the geometries
	 */
	public boolean addProject(String name, String path, String[] geomNames) {
		PjProject project = new PjProject(name);
		// A null path uses each file name as it stands; otherwise path and name are joined with no
		// separator added, so path needs its own trailing one.
		for (int i = 0; geomNames != null && i < geomNames.length; i++) {
			PgGeometry[] geoms = PgLoader.load((PgGeometry[])null, path == null ? geomNames[i] : path+geomNames[i]);
			for (int j = 0; geoms != null && j < geoms.length; j++)
				project.addGeometry(geoms[j]);
		}
		return addProject(project);
	}

	/** Add a project; the first project becomes the current one. */
	public boolean addProject(PjProject project) {
		// Names must be unique, since projects are found by name.
		if (project == null || hasProject(project.getName())) {
			PsDebug.warning("missing project or name already used");
			return false;
		}
		m_projects.addElement(project);
		project.setViewer(this);
		if (m_project == null)
			selectProject(project.getName());
		return true;
	}

	public PjProject getProject(String name) {
		for (int i = 0; i < m_projects.size(); i++) {
			PjProject project = (PjProject)m_projects.elementAt(i);
			if (project.getName().equals(name))
				return project;
		}
		return null;
	}

	public boolean hasProject(String name) {
		return getProject(name) != null;
	}

	/** Remove a project and its geometries from the display. */
	public boolean removeProject(String name) {
		PjProject project = getProject(name);
		if (project == null)
			return false;
		hideProject(project);
		m_projects.removeElement(project);
		// Only the current project has a place in the control window to remove.
		if (project == m_project) {
			if (m_control != null)
				m_control.removeProject(project);
			// Cleared before selecting so that selectProject does not hide the removed project a
			// second time.
			m_project = null;
			if (m_projects.size() > 0)
				selectProject(((PjProject)m_projects.lastElement()).getName());
			else
				updateControl();
		}
		return true;
	}

	/** Make the named project the current one: it gets the current display which shows its geometries. */
	public boolean selectProject(String name) {
		PjProject project = getProject(name);
		if (project == null)
			return false;
		// Selecting the current project again does not hide and reshow its geometries.
		if (project == m_project)
			return true;
		if (m_project != null)
			hideProject(m_project);
		m_project = project;
		// With no display the project is only recorded as current and shows nothing until a
		// display is selected.
		if (m_display != null) {
			m_display.removeGeometries();	// and those it held from no project
			project.setDisplay(m_display);
		}
		updateControl();
		return true;
	}

	/** Remove the geometries of a project from the current display. */
	private void hideProject(PjProject project) {
		if (m_display == null)
			return;
		for (int i = 0; i < project.getNumGeometries(); i++)
			m_display.removeGeometry(project.getGeometry(i));
		// The project stops getting picks of this display, and the display no longer counts as one
		// of the project's.
		m_display.removePickListener(project);
		project.removeDisplay(m_display);
		m_display.update(m_display);
	}

	/** Add a geometry to the current project, or to the display if there is none, and select it. */
	public void setGeometry(PgGeometryIf geom) {
		addGeometry(geom, true);
	}

	private void addGeometry(PgGeometryIf geom, boolean select) {
		if (m_project != null) {
			m_project.addGeometry(geom);
			if (select)
				m_project.selectGeometry(geom);
		} else {
			// This branch needs a current display.
			m_display.addGeometry(geom);
			if (select)
				m_display.selectGeometry(geom);
			m_display.update(m_display);
		}
		updateControl();
	}

	/** Returns the selected geometry of the display, else of the current project. */
	private PgGeometryIf getGeometry() {
		// A selection in the display wins over the project's own geometry.
		PgGeometryIf geom = m_display == null ? null : m_display.getSelectedGeometry();
		if (geom == null && m_project != null)
			geom = m_project.getGeometry();
		return geom;
	}

	/** Returns the geometries to export, the selected one first. */
	private PgGeometryIf[] getExportGeometries() {
		PgGeometryIf sel = getGeometry();
		PgGeometryIf[] all = m_display == null ? null : m_display.getGeometries();
		Vector list = new Vector();
		if (sel != null)
			list.addElement(sel);
		for (int i = 0; all != null && i < all.length; i++) {
			// Identity check keeps the selected geometry from appearing twice.
			if (all[i] != sel)
				list.addElement(all[i]);
		}
		PgGeometryIf[] geoms = new PgGeometryIf[list.size()];
		list.copyInto(geoms);
		return geoms;
	}

	//-------------------------------------------------------------------------
	// Control window
	//-------------------------------------------------------------------------
	/**
	 * Hands the current display, project and geometry to the control window,
	 * called by the control window and when the selection changes.
	 */
	public boolean update(Object event) {
		updateControl();
		return true;
	}

	private void updateControl() {
		if (m_control == null)
			return;
		m_control.setDisplay(m_display);
		m_control.setProject(m_project);
		m_control.setGeometry(getGeometry());
	}

	private PvControl getControl() {
		// Created on first use and filled at once with the current state.
		if (m_control == null) {
			m_control = new PvControl(this);
			updateControl();
		}
		return m_control;
	}

	public Panel getPanel(int id) {
		return getControl().getPanel(id);
	}

	/** Shows the panel in the control window and opens the window. */
	public boolean showPanel(int id) {
		PvControl control = getControl();
		boolean success = control.showPanel(id);
		if (!control.isVisible())
			control.setVisible(true);
		return success;
	}

	public boolean enablePanel(int id, boolean flag) {
		return getControl().enablePanel(id, flag);
	}

	//-------------------------------------------------------------------------
	// Dialogs
	//-------------------------------------------------------------------------
	public PsDialog getDialog(int id) {
		// Ids are stored as strings; a newer dialog of an id replaces the older one, so hideDialog
		// reaches only the latest.
		return (PsDialog)m_dialogs.get(String.valueOf(id));
	}

	public boolean hideDialog(int id) {
		PsDialog dialog = getDialog(id);
		if (dialog == null)
			return false;
		dialog.setVisible(false);
		return true;
	}

	/**
	 * Shows the dialog of a menu item of the control window, see the ids in
	 * PvControl.actionPerformed: 20 resources, 21 about, 22 applet info,
	 * 23 animation, 25 console, 26 keyboard shortcuts, 27 new project,
	 * 28 add project, 29 new geometry, 30 add geometry, 31 import of models,
	 * 32 import from disk, 33-40 export of geometries, 41-44 images, 46 EPS, 47 PS.
	 */
	public boolean showDialog(int id) {
		switch (id) {
			case 20: {
				Runtime rt = Runtime.getRuntime();
				return showText(id, PsConfig.getMessage("mHelp_Rsrc"),
					PsConfig.getProgram()+" "+PsConfig.getMessage("Version")+" "+PsConfig.getVersion()+"\n"
					+PsConfig.getProject()+", "+PsConfig.getHomepage()+"\n"
					+PsConfig.getMessage("TopicOfThisVersion")+": "+PsConfig.getTopic()+"\n\n"
					+"codeBase = "+PsConfig.getCodeBase()+"\n"
					+"language = "+PsConfig.getLanguage()+"\n"
					+"os.name = "+PsConfig.getOSName()+"\n"
					+"java.version = "+System.getProperty("java.version")+"\n"
					+"memory (free/total) = "+rt.freeMemory()+" / "+rt.totalMemory()+"\n");
			}
			case 21: {
				PsAboutDialog about = new PsAboutDialog(PsConfig.getFrame());
				m_dialogs.put(String.valueOf(id), about);
				about.setVisible(true);
				return true;
			}
			case 22: {
				String info = m_applet == null ? null : m_applet.getAppletInfo();
				return showText(id, PsConfig.getMessage("aboutApplet"),
					info != null ? info : PsConfig.getMessage("missingAppletInfo"));
			}
			case 23: {
				// Warns and returns false without a project or without an animation.
				if (m_project == null || !m_project.hasAnimation()) {
					PsDebug.warning(PsConfig.getMessage("NoAnimationAttached"));
					return false;
				}
				PsDialog panel = m_project.getAnimation().getAnimationPanel();
				m_dialogs.put(String.valueOf(id), panel);
				panel.setVisible(true);
				return true;
			}
			case 25: {
				PsConsole console = PsDebug.getConsole();
				if (console == null) {
					PsDebug.warning(PsConfig.getMessage("couldNotCreateJavaViewConsole"));
					return false;
				}
				console.setVisible(true);
				return true;
			}
			case 26:
				return showText(id, PsConfig.getMessage("KeyboardShortcuts"),
					PsConfig.getMessage("WhileFocus")+"\n\n"+PsConfig.getMessage("explanation"));
			case 27:
			case 28: {
				// New makes the project the current one, Add keeps the current project.
				PjProject project = new PjProject(newName(PsConfig.getMessage("Project")));
				if (!addProject(project))
					return false;
				// Add returns without selecting, yet addProject still selects the project if it is
				// the first.
				return id == 28 || selectProject(project.getName());
			}
			case 29:
			case 30: {
				// New selects the empty geometry, Add keeps the selection.
				PgElementSet geom = new PgElementSet(3);
				geom.setName(newName(PsConfig.getMessage("Geometry")));
				// Only New selects the geometry.
				addGeometry(geom, id == 29);
				return true;
			}
			case 31: {
				PjImportModel_Dialog dialog = new PjImportModel_Dialog(PsConfig.getFrame());
				m_dialogs.put(String.valueOf(id), dialog);
				dialog.setParent(getImportModel());
				dialog.setBounds(50, 50, 400, 400);
				dialog.setVisible(true);
				return true;
			}
			case 32: {
				String file = getFileName(PsConfig.getMessage("OpenGeometry"), FileDialog.LOAD,
										  PsConfig.getCodeBase()+"models", null);
				// Without a file, e.g. when cancelled, nothing is loaded.
				return file != null && getImportModel().load(file);
			}
			case 33: case 34: case 35: case 36: case 37: case 38: case 39: case 40: {
				String format = EXPORT_FORMATS[id-33];
				String text = PgLoader.saveToString(getExportGeometries(), format);
				// Without text no dialog is shown.
				if (text == null)
					return false;
				PgExport_Dialog dialog = new PgExport_Dialog(PsConfig.getFrame(),
					"JavaView "+PsConfig.getMessage("Export")+" "+format.toUpperCase(), false);
				m_dialogs.put(String.valueOf(id), dialog);
				PgGeometryIf geom = getGeometry();
				if (geom != null)
					dialog.setFilename(geom.getName());
				dialog.setFilenameExtension(format);
				dialog.setText(text);
				dialog.setVisible(true);
				return true;
			}
			case 41: case 42: case 43: case 44: case 46: case 47: {
				// Indexed by id minus 41; slot 4 belongs to id 45, which this case does not take,
				// e.g. 46 gives "eps".
				String[] ext = {"gif", "gif", "ppm", "ppm", null, "eps", "ps"};
				PgGeometryIf geom = getGeometry();
				// With no geometry the proposed name is "javaview" with the extension.
				String name = (geom == null ? "javaview" : geom.getName())+"."+ext[id-41];
				String file = getFileName("JavaView "+PsConfig.getMessage("Export"), FileDialog.SAVE, null, name);
				return file != null && export(id, file);
			}
			default:
				PsDebug.warning("unknown dialog id = "+id);
				return false;
		}
	}

	/** Shows a text in a dialog with a close button. */
	private boolean showText(int id, String title, String text) {
		PsDialog dialog = new PsDialog(PsConfig.getFrame(), title, false);
		dialog.setLayout(new BorderLayout());
		dialog.add("North", dialog.setHeader(title));
		TextArea area = new TextArea(text, 24, 72);
		area.setEditable(false);
		area.setFont(PsConfig.getFont(PsConfig.FONT_FIXED));
		dialog.add("Center", area);
		dialog.add("South", dialog.getBottomButtons(PsDialog.BUTTON_CLOSE));
		dialog.pack();
		m_dialogs.put(String.valueOf(id), dialog);
		dialog.setVisible(true);
		return true;
	}

	/** Asks the user for a file, returns its full name or null if cancelled. */
	private String getFileName(String title, int mode, String dir, String file) {
		PgFileDialog dialog = new PgFileDialog(PsConfig.getFrame(), title, mode);
		// Without a directory the dialog opens in the code base.
		dialog.setDirectory(dir != null ? dir : PsConfig.getCodeBase());
		if (file != null)
			dialog.setFile(file);
		dialog.setVisible(true);
		return dialog.getFullFileName();
	}

	/** Returns a name made of base and a number which no project and no geometry uses. */
	private String newName(String base) {
		int i = 1;
		// Checks projects and the geometries of the current display, e.g. "Project_1" if free,
		// else "Project_2".
		while (hasProject(base+"_"+i) || hasGeometry(base+"_"+i))
			i++;
		return base+"_"+i;
	}

	private boolean hasGeometry(String name) {
		PgGeometryIf[] geoms = m_display == null ? null : m_display.getGeometries();
		for (int i = 0; geoms != null && i < geoms.length; i++)
			if (name.equals(geoms[i].getName()))
				return true;
		return false;
	}

	/** Returns the import project of the viewer, made and selected if missing. */
	private PjImportModel getImportModel() {
		// The first import project found is reused and made current.
		for (int i = 0; i < m_projects.size(); i++) {
			if (m_projects.elementAt(i) instanceof PjImportModel) {
				PjImportModel importer = (PjImportModel)m_projects.elementAt(i);
				selectProject(importer.getName());
				return importer;
			}
		}
		PjImportModel importer = new PjImportModel();
		importer.setTypeOfInfoPanel(PjImportModel.SMALL_INFO_PANEL);
		addProject(importer);
		selectProject(importer.getName());
		return importer;
	}

	//-------------------------------------------------------------------------
	// Export
	//-------------------------------------------------------------------------
	/** Exports the current geometries or the display to a file, see showDialog for the ids. */
	public boolean export(int id, String url) {
		// Both sizes negative keep the size of the display.
		return export(id, url, -1, -1);
	}

	/**
	 * Exports the current geometries or the display to a file. Images get the given size,
	 * a negative width or height follows from the aspect ratio of the display, both
	 * negative keep the size of the display. The animations 42 and 44 write one image
	 * per time step, the step number appended to the base name of url.
	 */
	public boolean export(int id, String url, int width, int height) {
		if (id >= 33 && id <= 40) {
			String text = PgLoader.saveToString(getExportGeometries(), EXPORT_FORMATS[id-33]);
			return text != null && PgLoader.save(text, url);
		}
		switch (id) {
			case 41:
			case 43:
				// The extension is added only if missing, e.g. "pic" is written as "pic.gif".
				return PgLoader.save(getImage(width, height), withExtension(url, id == 41 ? "gif" : "ppm"));
			case 42:
			case 44: {
				if (m_project == null || !m_project.hasAnimation()) {
					PsDebug.warning(PsConfig.getMessage("NoAnimationAttached"));
					return false;
				}
				PsAnimation anim = m_project.getAnimation();
				String ext	= id == 42 ? "gif" : "ppm";
				// A matching extension is cut off case-insensitively, e.g. "Anim.GIF" gives the
				// frames "Anim_000.gif", "Anim_001.gif", ...
				String base	= url.toLowerCase().endsWith("."+ext) ? url.substring(0, url.length()-ext.length()-1) : url;
				// Number of steps, e.g. time 0 to 1 by 0.25 gives 4, so 5 images at 0, 0.25, 0.5,
				// 0.75 and 1.
				int num		= (int)Math.round((anim.getMaxTime()-anim.getMinTime())/anim.getTimeStepIncr());
				for (int i = 0; i <= num; i++) {
					anim.setTime(anim.getMinTime()+i*anim.getTimeStepIncr());
					// Three digits with leading zeros for steps 0 to 999, e.g. 1007 gives "007".
					String step = String.valueOf(1000+i).substring(1);
					// The first failed image ends the export; images already written remain.
					if (!PgLoader.save(getImage(width, height), base+"_"+step+"."+ext))
						return false;
				}
				return true;
			}
			case 46:
			case 47:
				return print(url, id == 46);
			default:
				PsDebug.warning("unknown export id = "+id);
				return false;
		}
	}

	private static String withExtension(String file, String ext) {
		return ext.equalsIgnoreCase(PsUtil.getFileExtension(file)) ? file : file+"."+ext;
	}

	/** Returns the picture of the current display in the given size. */
	private Image getImage(int width, int height) {
		Image image = m_display.getImage();
		// Without a picture, or with both sizes negative, the display's own image is returned
		// unscaled.
		if (image == null || (width < 0 && height < 0))
			return image;
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		// Integer arithmetic keeps the aspect ratio, e.g. 400x300 with height 150 gives width 200.
		if (width < 0)
			width = w*height/h;
		else if (height < 0)
			height = h*width/w;
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = scaled.getGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}

	/**
	 * Writes the painting of the current display as PostScript, done by the print service of the JDK;
	 * as Encapsulated PostScript, its page is bounded by the drawn area and sets no page device.
	 */
	private boolean print(String file, boolean eps) {
		final Component display = (Component)m_display;
		// drawn area in points from the lower left of the page: llx, lly, urx, ury
		final double[] box = new double[4];
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		StreamPrintServiceFactory[] factories =
			StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor, "application/postscript");
		if (factories.length == 0) {
			PsDebug.warning("no PostScript print service available");
			return false;
		}
		Printable painter = new Printable() {
			public int print(Graphics g, PageFormat format, int page) {
				// Only one page exists.
				if (page > 0)
					return NO_SUCH_PAGE;
				Dimension size = display.getSize();
				Graphics2D g2 = (Graphics2D)g;
				g2.translate(format.getImageableX(), format.getImageableY());
				double scale = Math.min(format.getImageableWidth()/size.width,
										format.getImageableHeight()/size.height);
				// The picture is only ever shrunk to fit the page, never enlarged.
				if (scale < 1.)
					g2.scale(scale, scale);
				else
					scale = 1.;
				box[0] = format.getImageableX();
				// PostScript counts y up from the bottom of the page, Java down from the top; e.g.
				// page height 792, imageable y 72 and a display 300 high at scale 1 give lly 420
				// and ury 720.
				box[1] = format.getHeight()-format.getImageableY()-scale*size.height;
				box[2] = box[0]+scale*size.width;
				box[3] = format.getHeight()-format.getImageableY();
				// The clip keeps painting outside the display's area out of the bounding box.
				g2.clipRect(0, 0, size.width, size.height);
				display.paint(g2);
				return PAGE_EXISTS;
			}
		};
		try {
			ByteArrayOutputStream ps = new ByteArrayOutputStream();
			factories[0].getPrintService(ps).createPrintJob().print(
				new SimpleDoc(painter, flavor, null), new HashPrintRequestAttributeSet());
			FileOutputStream out = new FileOutputStream(file);
			if (eps) {
				// ISO-8859-1 maps each byte to one char and back, so the PostScript bytes survive
				// the round trip.
				String text = ps.toString("ISO-8859-1");
				text = "%!PS-Adobe-3.0 EPSF-3.0\n%%BoundingBox: "+(int)Math.floor(box[0])+" "+(int)Math.floor(box[1])
					+" "+(int)Math.ceil(box[2])+" "+(int)Math.ceil(box[3])+"\n"
					+text.substring(text.indexOf('\n')+1).replaceFirst("<<[^\n]*>> setpagedevice", "");
				out.write(text.getBytes("ISO-8859-1"));
			} else
				ps.writeTo(out);
			out.close();
			return true;
		} catch (Exception e) {
			PsDebug.warning("could not print to file = "+file+", "+e);
			return false;
		}
	}

	//-------------------------------------------------------------------------
	// Serialization and submission
	//-------------------------------------------------------------------------
	/**
	 * Writes the applet, the current display, geometry or project with Java
	 * serialization to a file chosen by the user.
	 * @param mode one of "Applet", "Display", "Geometry", "Project"
	 */
	public boolean serialize(String mode) {
		String file = getFileName(PsConfig.getMessage("mFile_Export_Serialize")+" "+mode,
								  FileDialog.SAVE, null, mode+".ser");
		return file != null && serialize(mode, file);
	}

	/**
	 * Writes the applet, the current display, geometry or project to a file.
	 * @param mode one of "Applet", "Display", "Geometry", "Project"
	 */
	public boolean serialize(String mode, String fileName) {
		Object obj;
		// Modes compare case-sensitively.
		if ("Applet".equals(mode))			obj = m_applet;
		else if ("Display".equals(mode))	obj = m_display;
		else if ("Geometry".equals(mode))	obj = getGeometry();
		else if ("Project".equals(mode))	obj = m_project;
		else {
			PsDebug.warning("unknown serialization mode = "+mode);
			return false;
		}
		if (obj == null) {
			PsDebug.warning("nothing to serialize, mode = "+mode);
			return false;
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
			out.writeObject(obj);
			out.close();
			return true;
		} catch (Exception e) {
			PsDebug.warning("serialization failed, file = "+fileName+", "+e);
			return false;
		}
	}

	/** Reads a serialized applet, display, geometry or project from a file chosen by the user and shows it. */
	public boolean deserialize() {
		String file = getFileName(PsConfig.getMessage("mFile_Import_Deserialize"), FileDialog.LOAD, null, null);
		return file != null && deserialize(file) != null;
	}

	/**
	 * Reads a serialized applet, display, geometry or project from a file and shows it:
	 * a geometry in the current project, a project as current project, a display
	 * or an applet in a window of its own.
	 * @return the object read, or null on failure
	 */
	public Object deserialize(String fileName) {
		Object obj;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName)) {
				// Each class named in the stream passes isSerialClass before objects of it are
				// read; a refused class ends reading with an InvalidClassException, handled below
				// as failure.
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					Class cls = super.resolveClass(desc);
					if (!isSerialClass(cls))
						throw new InvalidClassException(desc.getName(), "class not allowed");
					return cls;
				}
			};
			obj = in.readObject();
			in.close();
		} catch (Exception e) {
			PsDebug.warning("deserialization failed, file = "+fileName+", "+e);
			return null;
		}
		if (obj instanceof PgGeometryIf) {
			setGeometry((PgGeometryIf)obj);
		} else if (obj instanceof PjProject) {
			PjProject project = (PjProject)obj;
			if (hasProject(project.getName()))
				project.setName(newName(project.getName()));
			addProject(project);
			selectProject(project.getName());
		} else if (obj instanceof PvDisplayIf) {
			openDisplay(newDisplayName(), (PvDisplayIf)obj);
		} else if (obj instanceof Component) {
			Frame frame = new Frame(fileName);
			frame.setLayout(new BorderLayout());
			frame.add("Center", (Component)obj);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					e.getWindow().dispose();
				}
			});
			frame.setSize(400, 400);
			frame.setVisible(true);
		}
		return obj;
	}

	/** Returns true for classes which may occur in a serialized applet, display, geometry or project, the focus keys of its components included. */
	private static boolean isSerialClass(Class cls) {
		// Arrays are judged by their element type, e.g. String[][] as String.
		while (cls.isArray())
			cls = cls.getComponentType();
		String name = cls.getName();
		return cls.isPrimitive() || name.startsWith("java.") || name.startsWith("jv.")
			|| PgGeometryIf.class.isAssignableFrom(cls) || PjProject.class.isAssignableFrom(cls)
			|| PvDisplayIf.class.isAssignableFrom(cls) || Component.class.isAssignableFrom(cls)
			|| AWTKeyStroke.class.isAssignableFrom(cls);
	}

	/** Opens the dialog to describe the current project as model and to save it with its files. */
	public void submit() {
		PsModelInfo info = new PsModelInfo();
		if (m_project != null)
			info.setName(m_project.getName());
		info.showDialog(false, this);
	}

	//-------------------------------------------------------------------------
	// Keys
	//-------------------------------------------------------------------------
	/**
	 * Keyboard shortcuts of the viewer: Ctrl-s or F1 opens, F2 closes the control window,
	 * Ctrl-i, m, c, v show the info, material, camera, display panel, Ctrl-d the console,
	 * Ctrl-a the animation, Ctrl-o the import from disk, Ctrl-Shift-x ends the program.
	 */
	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();
		// F1 and F2 work with or without modifier keys.
		if (code == KeyEvent.VK_F1) {
			getControl().setVisible(true);
		} else if (code == KeyEvent.VK_F2) {
			if (m_control != null)
				m_control.setVisible(false);
		} else if (e.isControlDown()) {
			switch (code) {
				case KeyEvent.VK_S:	getControl().setVisible(true);	break;
				case KeyEvent.VK_I:	showPanel(12);	break;
				case KeyEvent.VK_M:	showPanel(13);	break;
				case KeyEvent.VK_C:	showPanel(15);	break;
				case KeyEvent.VK_V:	showPanel(16);	break;
				case KeyEvent.VK_D:	showDialog(25);	break;
				case KeyEvent.VK_A:	showDialog(23);	break;
				case KeyEvent.VK_O:
					// Reading from local disk is offered only to an application.
					if (PsConfig.isApplication())
						showDialog(32);
					break;
				case KeyEvent.VK_X:
					// Ctrl-x without Shift does nothing; with Shift the JVM ends at once, without
					// destroy.
					if (e.isShiftDown())
						System.exit(0);
					break;
			}
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
}
