package jv.object;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Main frame of JavaView applications. If it holds an applet, the frame runs the
 * applet as application: the command line arguments Name=Value become the
 * parameters of the applet, and closing the frame ends the program. A frame
 * without applet, e.g. the control window, is only hidden when closed.
 */
public class PsMainFrame extends Frame {
	/** Applet shown in this frame, or null. */
	protected Applet	m_applet;
	/** Parameters of the applet, keys in lower case. */
	protected Hashtable	m_parameters = new Hashtable();

	/**
	 * Create a frame running an applet with the parameters in args.
	 * @param applet the applet to show
	 * @param args arguments of the form Name=Value
	 */
	public PsMainFrame(Applet applet, String[] args) {
		this(PsConfig.getProgram()+" v"+PsConfig.getVersion(), args);
		m_applet = applet;
		applet.setStub(new Stub());
		add("Center", applet);
	}

	/**
	 * Create a frame with title and the parameters in args.
	 */
	public PsMainFrame(String title, String[] args) {
		super(title);
		setLayout(new BorderLayout());
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				int eq = args[i].indexOf('=');
				if (eq > 0)
					m_parameters.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq+1));
				else
					PsDebug.warning("argument not of form Name=Value: "+args[i]);
			}
		}
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (m_applet == null) {
					setVisible(false);
					return;
				}
				m_applet.stop();
				m_applet.destroy();
				dispose();
				System.exit(0);
			}
		});
	}

	/**
	 * Returns the value of a parameter given on the command line, or null.
	 */
	public String getParameter(String name) {
		return name == null ? null : (String)m_parameters.get(name.toLowerCase());
	}

	/** Connects the applet to this frame. */
	private class Stub implements AppletStub {
		public boolean isActive() { return true; }
		public URL getDocumentBase() { return getCodeBase(); }
		public URL getCodeBase() {
			try {
				return new File(System.getProperty("user.dir")).toURI().toURL();
			} catch (MalformedURLException e) {
				return null;
			}
		}
		public String getParameter(String name) { return PsMainFrame.this.getParameter(name); }
		public AppletContext getAppletContext() { return null; }
		public void appletResize(int width, int height) {}
	}
}
