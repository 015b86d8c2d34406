import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import jv.geom.PgElementSet;
import jv.loader.PgLoader;
import jv.loader.PjImportModel;
import jv.loader.PjMathView;
import jv.loader.PvDisplayLoader;
import jv.loader.PvDisplayOption;
import jv.number.PuString;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsMainFrame;
import jv.objectGui.GuiStackLayout;
import jv.project.PgGeometry;
import jv.project.PvDisplayIf;
import jv.project.PvPickListenerIf;
import jv.viewer.PvViewer;

/**
 * Applet wrapper to instantiate GUI viewer inside an applet.
 * <p>
 * Usage:<br>
 * &lt;APPLET code=javaview.class width=600 height=400&gt;<br>
 * &lt;param name=ProjectPanel value="Show"&gt; <br>
 * &lt;param name=Model value="bucky.ivb"&gt;<br>
 * &lt;/APPLET&gt;<p>
 *
 * Description of parameters:<br>
 * CodeBase - URL of JavaView installation. Prefix of models and configurations.
 * Model - name of a model file to load at startup
 * ProjectPanel - modus of displaying project stack panel. "Show" makes panel visible.
 * ProjectPanelType - "Small" shows a small project panel below the display.
 * displayFile - name of display configuration file
 * Size - width x height of display when run as application
 * Position - initial position of application frame
 * mathematica - string of Mathematica data
 * maple - string of Maple data
 *
 * When run as application with parameter File and no Model, this class tries
 * reading Mathematica data from 'stdin'. If no geometry was loaded at all,
 * a default Snail surface is shown.
 *
 * @see     PvViewer
 */
public class javaview extends Applet implements Runnable {
	protected Frame			m_frame 		= null;		// Frame of application.
	protected transient PvViewer	m_viewer;					// Viewer for showing display.
	protected PvDisplayIf	m_disp;						// Display window
	private String			m_drawString	= "Initializing ...";
	private transient Thread	thread			= null;

//-----------------------------------------------------------------
// Public methods
//-----------------------------------------------------------------
	/**
	 * Method called by the system when the applet is to stop.
	 */
	public void stop() {
		if (m_viewer!=null)
			m_viewer.stop();
	}

	public void startFromThread() {
		if (m_viewer!=null)
			m_viewer.start();
	}

 	/** 
	  * Draws start message into applet window.
	  */
	public void paint(Graphics gc) {
		gc.setColor(Color.blue);
		gc.drawString(PsConfig.getProgram()+" v."+PsConfig.getVersion(), 20, 40);
		gc.drawString(m_drawString, 20, 60);
	}

	/**
	 * Destroys the viewer of this applet.
	 */
	public void destroy() {
		if (m_viewer!=null)
			m_viewer.destroy();
	}

	/*************************************************************************
	 * Returns the viewer associated with the applet.
	 * @return PvViewer   the applet/application's viewer.
	 * @see jv.viewer.PvViewer
	 */
	public PvViewer getViewer() {
		return m_viewer;
	}

	/**
	 * Remove the specified listener from a display.
	 * This method only works if the applet is already running,
	 * otherwise a warning is issued.
	 * @see jv.project.PvDisplayIf
	 * @return boolean   true  if listener is removed from event source.
	 *                   false if listener is not registered or display is missing.
	 */
	public boolean removePickListener(PvPickListenerIf listener) {
		if (m_disp == null) {
			PsDebug.warning("missing display");
			return false; // must call init() before invoking this method,
						  // viewer not instantiated.
		}

		return m_disp.removePickListener(listener);
	}

	/**
	 * Sets the message drawn in the applet window and repaints.
	 * @see java.awt.Graphics
	 */
	private void drawMessage(String message) {
		m_drawString	= message;
		repaint();
	}

//------------------------------------------------------------------------------------
// Method of main starting viewer as stand alone application.
//------------------------------------------------------------------------------------
	/**
	 * Starts viewer as application by parsing all necessary parameters in order
	 * to load everything that's got an applet
	 */
	public static void main(String argv[]) {
		javaview viewer = new javaview();
		PsMainFrame frame = new PsMainFrame(viewer, argv);
		frame.pack();

		// Set the size of the main frame/viewer
		// For windows this works better with setBounds, else with setSize.
		String os = System.getProperty("os.name");
        if (os != null && os.toLowerCase().startsWith("win"))
			frame.setBounds(new Rectangle(400, 5, 620, 540));
		else
			frame.setSize(620, 540);

		viewer.m_frame = frame;
		viewer.init();
		if (viewer.m_viewer != null) {
			try {
			String size;
			if ((size = viewer.m_viewer.getParameter("Size")) != null) {
				String xy[];
				xy = PuString.splitString( size, 'x');
				if (xy != null && xy.length == 2) {
					int width  = Integer.parseInt(xy[0]);
					int height = Integer.parseInt(xy[1]);
					Insets insets = frame.getInsets();
					if (insets != null)
						frame.setSize(width+insets.left+insets.right, height+insets.top+insets.bottom);
					else
						PsDebug.warning("failed to obtain insets from frame.");
				} else
					PsDebug.warning("wrong format in size of display = "+size);
			}

			String position;
			if ((position = viewer.m_viewer.getParameter("Position")) != null) {
				String xy[];
				xy = PuString.splitString( position, 'x');
				if (xy != null && xy.length == 2) {
					int width  = Integer.parseInt(xy[0]);
					int height = Integer.parseInt(xy[1]);
					frame.setLocation(width, height);
				} else
					PsDebug.warning("wrong format in size of display = "+position);
			}
			} catch (NumberFormatException e) {
				PsDebug.warning("wrong format in size/position of display");
			}
		}
		frame.setVisible(true);
				
	}

	/** 
	 * Method to add a PickListener as defined by interface PvPickListenerIf onto the display.
	 * Waits until the display has been instantiated.
	 * @param	listener object implementing PvPickListenerIf interface.
	 * @see		jv.project.PvDisplayIf
	 */
	public void addPickListener(PvPickListenerIf listener) {

		try {
			while (m_disp == null)
				Thread.sleep(1000);
		} catch (InterruptedException  e) { }

		m_disp.addPickListener(listener);
	}

	/**
	 * Returns the applet information.
	 * @return String   information about the applet.
	 */
	public String getAppletInfo() {
		return  "Name: "		+ getClass().getName()			+ "\r\n"
			  + "Author: "		+ "Alex Example\r\n"	
			  + "Version: "		+ "3.00\r\n"
			  + "Applet/Application for loading most JavaView projects,\r\n"
			  + "and optional Mathematica/Maple/DXF/etc parsing"			+ "\r\n";
	}

//-----------------------------------------------------------------
// Other methods
//-----------------------------------------------------------------
	public synchronized void run(){	
		if (m_viewer==null) {
			PsDebug.error("must call init() before invoking this method, viewer not instantiated.");
			return;
		}
		boolean newProject = true;
		PjImportModel project = null;
		String codeBase;
		if ((codeBase = m_viewer.getParameter("CodeBase")) != null &&
			!codeBase.equals("")) {
			PsDebug.message("encountered external parameter: codebase = "+codeBase);
			PsConfig.setCodeBase(codeBase);
		}
		// get display
		m_disp = m_viewer.getDisplay();

		// configure display of project
		String config = m_viewer.getParameter("displayFile");
		if (config != null) {
			PvDisplayOption options[] = PvDisplayLoader.read( PsConfig.getCodeBase()+config);
			if (options == null || options.length == 0)
				PsDebug.warning("reading of display configuration failed, file = "+config);
			else
				options[0].configure(m_disp);
		}

		// check if a model file has to be loaded
		String filename = m_viewer.getParameter("Model");
		if (filename!=null) {
			project = new PjImportModel();
			m_viewer.addProject(project);
			m_viewer.selectProject(project.getName());
			drawMessage("Loading "+filename+" ..." );
			if (!PsConfig.isApplication()) {
				project.setFileName(PsConfig.getCodeBase()+filename);
				String showPanel = getParameter("ProjectPanel");
				if ("Show".equalsIgnoreCase(showPanel)) {
					String panelType = getParameter("ProjectPanelType");
					if ("Small".equalsIgnoreCase(panelType)) {
						project.setTypeOfInfoPanel(jv.loader.PjImportModel.SMALL_INFO_PANEL);
						setLayout(new BorderLayout());
						add("Center", (Component)m_disp);
						add("South",  m_viewer.getPanel(10));												
				 	} else {
						setLayout(new GuiStackLayout(0)); 
						add("FILL WIDE*5", (Component)m_disp);
						add("FILL WIDE*4", m_viewer.getPanel(10));						
					}
					m_viewer.showPanel(13);  
				} else {
					setLayout(new BorderLayout());
					add("Center", (Component)m_disp);
				}
			} else {
				project.setFileName(filename);
				if (project.load(filename)) {
					PsConfig.getFrame().setTitle(filename);
				}
				project.setFileName(null);
				setLayout(new BorderLayout());
				add("Center", (Component)m_disp);
			}
			newProject = false;
		} else {
			// check if there is output from Mathematica waiting at pipe.
			if (m_frame!=null && m_viewer.getParameter("File")!=null ) {
				BufferedReader stdIn = new BufferedReader(new InputStreamReader(System.in));
				try {
					if (stdIn.ready()==true) {
						PsDebug.message("Mathematica ready at stdin.");
						PjMathView mathProject = new PjMathView("Import project for Mathematica");
						mathProject.setBufferedReader(stdIn);
						if (mathProject.read()) {
							m_viewer.addProject(mathProject);
							m_viewer.selectProject(mathProject.getName());
							setLayout(new BorderLayout());
							add("Center", (Component)m_disp);
							newProject = false;
						}
					}
				} catch (IOException e) {
					PsDebug.warning("exception = "+e.toString());
					PsDebug.message("failed reading Mathematica from stdin.");
				}
			}
		}

		// check if a set of geometries comes as Mathematica string
		String mathString = m_viewer.getParameter("mathematica");
		if (mathString != null) {
			PgGeometry geoms[] = PgLoader.load(null, mathString, "mgs");
			if (geoms != null) {
				for (int i = 0; i < geoms.length; i++)
					m_disp.addGeometry(geoms[i]);
				newProject = false;
				setLayout(new BorderLayout());
				add("Center", (Component)m_disp);
			} else
				PsDebug.warning("Loading of Mathematica data from string failed");
		}

		// check if a set of geometries comes as Maple string
		String mapleString = m_viewer.getParameter("maple");
		if (mapleString != null) {
			PgGeometry geoms[] = PgLoader.load(null, mapleString, "mpl");
			if (geoms != null) {
				for (int i = 0; i < geoms.length; i++)
					m_disp.addGeometry(geoms[i]);
				newProject = false;
				setLayout(new BorderLayout());
				add("Center", (Component)m_disp);
			} else
				PsDebug.warning("Loading of Maple data from string failed");
		}

		// else start with default surface
		if (newProject == true) {
	        PgElementSet surface = new PgElementSet(3);
			surface.setName("Snail");

			// compute standard Snail surface
			surface.computeSnail( 20, 15, 2.0);
			surface.makeElementColorsFromXYZ();
			surface.showElementColors( true);
			m_disp.addGeometry(surface);
			setLayout( new BorderLayout());
			add( "Center", (Component)m_disp);
		}

		validate();
		m_viewer.showPanel(13);
		startFromThread();
	}

  	/**
     * The applet inititialization method. Creates viewer.
     */
	public void init() {
		if (m_frame == null)
			repaint();

		drawMessage("Loading viewer ...");
		
		m_viewer	= new PvViewer(this, m_frame);		
		thread		= new Thread(this, "JavaView: inititialize applet");
		thread.setPriority(Thread.NORM_PRIORITY);
		thread.start();
	}

}
