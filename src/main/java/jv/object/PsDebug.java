package jv.object;

import java.applet.Applet;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
* Main debugging class of Java View.
*/

public final class PsDebug
{
	/** Constant defining a notification message.
	  * @see #setNotify
	  */
	public final static boolean NOTIFY = false;

	/** Constant defining a warning message.
	  * @see #setWarning 
	  */
	public final static boolean WARNING = true;

	/** The Java console used to write the debug messages.
	  */
	protected static PsConsole m_console = null;

	/** Prefered size of debugging console of Java View
	  */
	protected static Rectangle m_consoleSize = new Rectangle(0,0,500,400);

	/** Message debug mode. 
	  * false: simple messages are not visible on debugging output.
	  * true: simple messages are visible on debugging output.
	  */
	protected static boolean m_bMessage = true;

	/** Notification debug mode. 
	  * false: all notification messages
	  * are not visible on debugging output.
	  * true: all notification messages
	  * are visible on debugging output.
	  */
	protected static boolean m_bNotify = NOTIFY;

	/** Warning debug mode. 
	  * false: all warning messages
	  * are not visible on debugging output.
	  * true: all warning messages
	  * are visible on debugging output.
	  */
	protected static boolean m_bWarning = WARNING;

	/** Error debug mode. 
	  * false: all error messages 
	  * are not visible on debugging output.
	  * true: all error messages
	  * are visible on debugging output.
	  */
	protected static boolean m_bError = true;

	/** Trace debug mode to diagnose infinite operation loops.
	  */
	protected static final boolean m_bTrace = false;

	private static long m_lastCall;
	private static StringBuffer m_messageBuffer = null;
	private static long m_flushInterval = 500;
	private static Thread m_thread = null;

	private final static int MSG_MESSAGE    = 1;
	private final static int MSG_NOTIFY    = 2;
	private final static int MSG_WARNING   = 3;
	private final static int MSG_ERROR     = 4;
	
	//-------------------------------------------------------------------------
	// public methods
	//-------------------------------------------------------------------------

	/*-------------------------
 	 * CLASS PUBLIC METHODS
 	 *------------------------- */
 	 
	/**
	 * Returns true is console handles error messages.
	 */
	public static boolean isError()
	{
		return m_bError; 
	}

	/**
	 * Set the behavior of the console towards the error messages.
	 * @param bError true if console handles error messages.
	 */ 
	public static synchronized void setError(boolean bError)
	{	m_bError = bError;
		if (hasConsole()) getConsole().update();
	}
    public static final synchronized void error(String heading) { if(!m_bError) return; error(PsConfig.getMessage("Error") + ": " + heading + "\n\t" + getMethodName(MSG_ERROR), null); }
	public static final synchronized void error(String heading, Object obj)
	{	if (!m_bError) return;
		if (heading == null) return;
		if (obj != null) heading = PsConfig.getMessage("Error") + ": " + heading + "\n\t" + getMethodName(MSG_ERROR);
		beep(heading);
		append(heading);
		if (obj != null) append("\n\tObject = " + obj.toString());
	}

	/**
	 * Returns true is console handles warning messages.
	 */
	public static boolean isWarning()
	{
		return m_bWarning; 
	}

	/**
	 * Set the behavior of the console towards the warning messages.
	 * @param bWarning true if console handles warning messages.
	 */ 
	public static synchronized void setWarning(boolean bWarning)
	{	m_bWarning = bWarning;
		if (hasConsole()) getConsole().update();
	}
    public static final synchronized void warning(String heading) { if(!m_bWarning)return; warning(PsConfig.getMessage("Warning") + ": " + heading + "\n\t" + getMethodName(MSG_WARNING), null); }
	public static final synchronized void warning(String heading, Object obj)
	{	if (!m_bWarning) return;
		if (heading == null) return;
		if (obj != null) heading = PsConfig.getMessage("Warning") + ": " + heading + "\n\t" + getMethodName(MSG_WARNING);
		beep(heading);
		append(heading);
		if (obj != null) append("\n\tObject = " + obj.toString());
	}

	/**
	 * Returns true is console handles notification messages.
	 */
	public static boolean isNotify()
	{
		return m_bNotify; 
	}

	/**
	 * Set the behavior of the console towards the notification messages.
	 * @param bNotify true if console handles notification messages.
	 */ 
	public static synchronized void setNotify(boolean bNotify)
	{	m_bNotify = bNotify;
		if (hasConsole()) getConsole().update();
	}
    public static final synchronized void notify(String heading)
	{	if (!m_bNotify) return;
		if (heading == null) return;
		append(PsConfig.getMessage("Notify") + ": " + heading + "\n\t" + getMethodName(MSG_NOTIFY));
	}

	/**
	 * Returns true is console handles debutting messages.
	 */
	public static boolean isMessage()
	{
		return m_bMessage; 
	}

	/**
	 * Set the behavior of the console towards the simple messages.
	 * @param bMessage true if console handles debuting messages.
	 */ 
	public static void setMessage(boolean bMessage)
	{	m_bMessage = bMessage;
	}
    public static final synchronized void message(String heading)
	{	if (!m_bMessage) return;
		if (heading == null) return;
		append(heading);
	}

	/**
	 * Checks whether a console exists.
	 * @return true if debugging console found otherwise false.
	 */ 
	public static boolean hasConsole()
	{ if (m_console == null) return false;
	  return true;
	}

	/**
	 * Returns the debugging console used to write messages of Java View
	 */ 
	public static PsConsole getConsole()
	{ if ((m_console == null) && (PsConfig.getFrame() != null))
	  { m_console = new PsConsole(PsConfig.getFrame());
		m_lastCall = (new Date()).getTime();
		flushMessages();
	  }
	  return m_console;
	}

	/**
	 * Sets the debugging console used to write messages of Java View
	 */ 
	public static void setConsole(PsConsole console)
	{	m_console = console;
	}

	/**
	 * Checks whether any messages buffered for the console.
	 * @return true if messages waiting for appearing on the console
	 */ 
	public static boolean hasMessages()
	{ if (m_messageBuffer != null) return true;
	  return false;
	}

	/**
	 * Returns the preferred size of the console.
	 * @return the preferred size of the console.
	 */ 
	public static Rectangle getConsoleSize()
	{   return m_consoleSize;
	}

	/**
	 * Returns the time the console accumulates messages
	 */ 
	public static long getFlushInterval()
	{ return m_flushInterval;
	}

	/**
	 * Writes the buffered messages to the console, if a console exists.
	 */
	public static final synchronized void flushMessages()
	{   m_thread = null;
		if (m_messageBuffer == null) return;
		long ms = (new Date()).getTime();
		if (hasConsole())
		{   m_console.append(m_messageBuffer);
			m_messageBuffer = null;
			m_lastCall = ms;
		}
	}

	/**
	 * Shows a message in the status line of the browser.
	 * This method is valid only for applets.
	 */
	public static final synchronized void showStatus(String message)
	{
		if (message == null) return;
		if (!PsConfig.isApplication())
		{   Applet applet = PsConfig.getApplet();
			if ((applet != null) && (applet.getAppletContext() != null))
				applet.showStatus(message);
		}
	}

	/** Prints the message to standard output and beeps,
	  * up to a maximal number of times.
	  */
	public static void beep(String message)
	{
		// Increment and check the counter for number of beeps.
		if (m_numBeeps++ >= m_maxNumBeeps) return;
	
		System.out.println(message);
		Toolkit.getDefaultToolkit().beep();
	}
	private static int m_numBeeps = 0;
	private final static int m_maxNumBeeps = 10;

	/** Stops and disposes the console, discards buffered messages
	  * and resets the debug modes.
	  */
	public static synchronized void disposeConsole()
	{   if (m_console != null) 
		{   m_console.stop();
			m_console.dispose();
			m_console = null;
			m_thread  = null;
			m_messageBuffer = null;
		}
	
		// Reset all flags to their defaults.
		m_bMessage = true;
		m_bNotify = false;	
		m_bWarning = true;	
		m_bError = true;	
	}
	
	//-------------------------------------------------------------------------
	// private methods
	//-------------------------------------------------------------------------

	/*--------------------------
	 * CLASS PRIVATE METHODS
	 *------------------------- */
	 
	private static final String getMethodName(int type)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		(new Throwable()).printStackTrace(pw);

		String s = sw.toString();
		if (s == null) return "";
		
		int pos1 = -1;
		switch(type)
		{
		case MSG_MESSAGE :
			pos1 = s.indexOf("PsDebug.message");
			break;

		case MSG_NOTIFY  :
			pos1 = s.indexOf("PsDebug.notify");
			break;

		case MSG_WARNING :
			pos1 = s.indexOf("PsDebug.warning");
			break;

		case MSG_ERROR :
			pos1 = s.indexOf("PsDebug.error");
			break;
		}

		if (pos1 == -1) return "";
		int pos = s.indexOf("at ", pos1);
		if (pos == -1) return "";
		int pos2 = s.indexOf(")", pos);
		if (pos2 == -1) return "";
		
		return s.substring(pos, pos2 + 1);
	}

	private static final synchronized void append(String msg)
	{   if (m_messageBuffer == null) 
			m_messageBuffer = new StringBuffer();
		m_messageBuffer.append(msg  + "\n");
		if ((m_thread == null) && hasConsole())
		{   m_thread = new Thread(m_console, "JavaView: Console Flusher");		
			m_thread.start();
		}
	}
}
