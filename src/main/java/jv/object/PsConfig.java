package jv.object;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
* General configuration class handling platform, languages, fonts etc.
*/
public final class PsConfig {

// Version information
/** Program name */
protected static final String PROGRAM = "JavaView";
/** Project name */
protected static final String PROJECT = "Visual Geometry Pages";
/** Project version number */
protected static final String VERSION = "2.00.a9";
/** Information about current project update. */
protected static final String TOPIC 	= "Latest bug removals before release.";

/** Info about project */
public static final String[] AUTHOR = 
	new String[] { "Anna Berger", "Paul Hendricks", "Lena Maurer",
		"Oskar Wendt" };
/** Info about project */
public static String[] CONTRIBUTOR;
/** Info about project */
public static final String HOMEPAGE = "http://www.geometry-viewer.example/";
/** Info about project */
public static final String EMAIL = "contact@geometry-viewer.example";
/** Help html file */
public static final String HELP_HTML = "jars/help.html";
/** System fonts html file */
public static final String FONTS_HTML = "jars/systemFonts.html";
 
 
/** Bundle of localized messages. */
protected static ResourceBundle m_messages;
 
/** location of application or document. */
protected static String m_codeBase = null;

/** File separator on this platform. */
protected static char    m_fileSeparator = '/';

/** flag whether application runs in applet or as application. */
protected static boolean m_bStandAlone = false;


/** Main object containing the executed applet instance, null otherwise. */
protected static Applet  m_applet;

/** Main object containing the executing frame instance, null otherwise. */
protected static Frame m_frame;

/** Viewer to be controlled */
protected static PsViewerIf m_viewer;


/** Identifier for Windows OS. */
public static final int OS_WIN    = 0;

/** Identifier for IRIX OS. */
public static final int OS_IRIX   = 1;

/** Identifier for Sun OS. */
public static final int OS_SOLARIS= 2;

/** Identifier for Linux OS. */
public static final int OS_LINUX    = 3;

/** Identifier for other OS. */
public static final int OS_OTHER  = 4;

/** Id used to determine OS problems. */
public static int m_osId = OS_WIN;

/** OS name string, may be e.g. irix for SGI */
protected static String m_osName = null;

/** Types of fonts. */
protected static final int m_numFonts = 5;
/** Identifier of standard font. */
public static final int FONT_TEXT    = 0;
/** Identifier of fixed font. */
public static final int FONT_FIXED   = 1;
/** Identifier of menu font. */
public static final int FONT_MENU    = 2;
/** Identifier of header font. */
public static final int FONT_HEADER2 = 3;
/** Identifier of header font. */
public static final int FONT_HEADER4 = 4;

/** Array of fonts used mainly in GUI classes. */
protected static Font[] m_font;
 
/** Array of font names depending on OS type.
 * For each OS a set of several font names is defined.
 */
protected static String[][] m_fontName;

static {
	// Define different font names for different OS types.
	// OS_WIN, OS_IRIX, OS_SOLARIS, OS_LINUX, OS_OTHER
	m_fontName = new String[][] {{
			  "Helvetica" ,  // TEXT    
			  "Courier"   ,  // FIXED
			  "Helvetica" ,  // MENU
			  "Helvetica" ,  // HEADER2 
			  "Helvetica"    // HEADER4
		     },
		     {"Helvetica" , 
		      "Courier"   , 
		      "Helvetica" , 
		      "Helvetica" , 
		      "Helvetica"    
		     },
                     {"Helvetica" , 
		      "Courier"   , 
		      "Helvetica" , 
		      "Helvetica" , 
		      "Helvetica"    
		     },
                     {"Helvetica" , 
		      "Courier"   , 
		      "Helvetica" , 
		      "Helvetica" , 
		      "Helvetica"    
		     },
                     {"Helvetica" , 
		      "Courier"   , 
		      "Helvetica" , 
		      "Helvetica" , 
		      "Helvetica"    
		     }
	};
}
 
// Font styles for different OS types.
// OS_WIN, OS_IRIX, OS_SOLARIS, OS_LINUX, OS_OTHER
protected static int[][] m_fontStyle;
static {
	m_fontStyle = new int[][] {
	 		{0,0,Font.BOLD, Font.BOLD, Font.BOLD},
	 		{0,0,Font.BOLD, Font.BOLD, Font.BOLD},
         		{0,0,Font.BOLD, Font.BOLD, Font.BOLD},
         		{0,0,Font.BOLD, Font.BOLD, Font.BOLD},
	 		{0,0,Font.BOLD, Font.BOLD, Font.BOLD}
	};
}
  
// Font sizes for different OS types.
// OS_WIN, OS_IRIX, OS_SOLARIS, OS_LINUX, OS_OTHER
protected static int[][] m_fontSize =new int[][]{{12, 12, 14, 14, 12},
			  { 8,  8, 10, 10,  8},
			  {10, 10, 12, 12, 10},
			  {10, 10, 12, 12, 10},
			  { 8,  8, 10, 10,  8}
};

/** Return os id. */
public static int getOSId() {
	return m_osId;
}

/** Return homepage address of project. */
public static String getHomepage() {
	return HOMEPAGE;
}

/** Return project name. */
public static String getProject() {
	return PROJECT;
}

/** Return topic of current project version. */
public static String getTopic() {
	return TOPIC;
}

/** Return program name. */
public static String getProgram() {
	return PROGRAM;
}

/** 
 * Return applet reference if program is applet.
 */
public static Applet getApplet() {
	return m_applet;
}

/** 
 * Return viewer reference, null if not set.
 */
public static PsViewerIf getViewer() {
	return m_viewer;
}

/**
 * Parse system properties and compute some info about current platform.
 */
private static void parseSystemProperties(String codeBase) {
	if (codeBase != null)
		setCodeBase(codeBase);

	try {
		m_osName = System.getProperty("os.name");
		if (m_osName != null) {
			if (m_osName.toLowerCase().startsWith("win")) {
				if (isApplication()) {
					// Set file property to "stdin".
					System.getProperties().put("file", "stdin");
				}
				m_osId = PsConfig.OS_WIN;
			} else if (m_osName.toLowerCase().startsWith("irix")) {
				m_osId = PsConfig.OS_IRIX;
			} else if (m_osName.toLowerCase().startsWith("sun")) {
				m_osId = PsConfig.OS_SOLARIS;
			} else if (m_osName.toLowerCase().startsWith("linux")) {
				m_osId = PsConfig.OS_LINUX;
			}
		}
		if (m_codeBase == null && System.getProperty("user.dir") != null) {
			setCodeBase(System.getProperty("user.dir"));
		}
	} catch (SecurityException e) {
		System.out.println("... not succeeded to access OS.NAME !!!");
	}
}

/**
 * @return main frame
 */
public static Frame getFrame() {
	if (m_frame == null) {
		m_frame = new Frame(PROGRAM+" v"+VERSION);
	}
	return m_frame;
}

/**
 * Return string associated with given key.
 */
public static String getMessage(String key) {
    String str = null;
    if (m_messages != null) {
        try {
            str = m_messages.getString(key);
        }catch (Exception ex) {    
        }
    }
    if (str == null) str = PsResource.getString(key);
    return str;
}

/**
 * @return version info
 */
public static String getVersion() {
	return VERSION;
}

/**
 * @return code base
 */
public static String getCodeBase() {
	return m_codeBase;
}

/**
 * Set new codeBase string.
 * If program is run as application, then the file separator is appended.
 * @param codeBase new codeBase string
 * @see getCodeBase()
 */
public static void setCodeBase(String codeBase) {
	m_codeBase = codeBase;

	// Replace windows specific backslash by slash sign.
	m_codeBase  = m_codeBase.replace('\\', '/');  
	if (isApplication()) {
		 m_codeBase += m_fileSeparator;
	}
	PsDebug.message("codeBase = "+m_codeBase);
}

/**
 * @return current language in ISO639 format.
 */
public static String getLanguage() {
	if (m_messages == null) {
		return "en";
	}
	return m_messages.getString("_language");
}

/** 
 * Set language and reset bundle to new language.
 */
public static void setLanguage(String language) {
	Locale l = Locale.ENGLISH;
	try {
		if (language.equalsIgnoreCase("de")) {
			l = Locale.GERMAN;
			m_messages = ResourceBundle.getBundle("rsrc/Messages", l);
		} else
		if (language.equalsIgnoreCase("fr")) {
			l = Locale.FRENCH;
			m_messages = ResourceBundle.getBundle("rsrc/Messages", l);
		} else
		if (language.equalsIgnoreCase("pt")) {
			l = new Locale("pt", "");
			m_messages = ResourceBundle.getBundle("rsrc/Messages", l);
		} else
		if (language.equalsIgnoreCase("ru")) {
			l = new Locale("ru", "");
			m_messages = ResourceBundle.getBundle("rsrc/Messages", l);
		} else
		if (language.equalsIgnoreCase("en")) {
			l = null;
			m_messages = null;
		}
	} catch (Exception e) {
		m_messages = null;
	}
    if (m_messages != null &&
		(!l.getLanguage().equals(m_messages.getString("_language")) ||
		!l.getCountry().equals(m_messages.getString("_country")))
	) {
		m_messages = null;		
    } 
}

/**
 * @return the font used for label text within the various GUI components.
 */
public static Font getFont(int type) {
	if((type<0) || (type>=m_numFonts)) {
		PsDebug.warning("type = "+type+" out of range.");
		type = 0;
	}

	// First create font array.
	if(m_font==null) {
		m_font = new Font[m_numFonts];
	} 

	// Create font of given type.
	if(m_font[type]==null) {
		m_font[type] = new Font(m_fontName[m_osId][type], 
					m_fontStyle[m_osId][type],
					m_fontSize[m_osId][type]);
	}

	// Return font of given type.
	return m_font[type];
}

/**
 * Define new name for instances of Font.
 * @param osId 0=Windows, 1=SGI, 2=Sun, 3=Linux, -1 for current OS.
 * @param type One of the predefined types Text (default), Label, Menu ...
 * @param name font name, or null to keep the current one.
 * @param style Font style Font.BOLD, Font.ITALIC
 * @param size Font size in points.
 */
public static boolean setFont(int osId, int type, String name, int style, int size) {
	if((type<0) || (type>=m_numFonts)) {
		PsDebug.warning("type = "+type+" out of range.");
		return false;
	}
	if(osId==-1) {
		osId = m_osId; // Default is used for OsId.
	}
	if((osId<0) || (osId>=m_fontName.length)) {
		PsDebug.warning("os = "+osId+" out of range.");
		return false;
	}
	if(name!=null) m_fontName[osId][type] = name;
	if(style!=-1)  m_fontStyle[osId][type] = style;
	if(size!=-1)   m_fontSize[osId][type] = size;
	return true;
} 



/** Retrieve some general properties about program from system. */
public static Hashtable getProperties() {
	Hashtable table = new Hashtable();
	Hashtable prop = null;
	try {
		prop = System.getProperties();
		Enumeration e = prop.keys();
		String key;
		while (e.hasMoreElements()) {
			key = (String)e.nextElement();
			table.put(key, System.getProperty(key));
		}
	} catch (SecurityException e) {}
	table.put("IsApplication", String.valueOf(isApplication()));
	table.put("Codebase", getCodeBase());
	return table;
}

/**
 * @return true whether app is stand alone, else false if it runs as applet.
 */
public static boolean isApplication() {
	return m_bStandAlone;
}

/** 
 * @return name of operation system.
 */
public static String getOSName() {
	return m_osName;
}
 
/** 
 * Initialize with system properties.
 */
public static void init(Applet applet, PsViewerIf viewer, Frame frame) {
	m_viewer = viewer;
	init(applet, frame);
}
 
/**
 * Initialize application/applet.
 * First set main frame, then check for existence of data provider (applet), then
 * set codeBase and language.
 */
public static void init(Applet applet, Frame frame) {
	m_applet = applet;
	m_frame = frame;
	String lang = null;
	if (m_frame != null || m_applet  == null) {
		// Run as real application.
		m_bStandAlone = true;
		parseSystemProperties(null);

		// Get desired language for application.
        try {
            lang = System.getProperty("language");
        } catch (SecurityException e) {}
	} else {
		m_bStandAlone = false;
		// Print applet info.
		String str = m_applet.getAppletInfo();
		if(str!=null) {
            str = str.replace('\n', '\t').replace('\r', '\n');
			PsDebug.message("*** Info of Current Applet ***\n\t"+str);
        }

		// Collect additional info about configuration.
		StringBuffer txt= new StringBuffer("");
		txt.append("codeBase = "+ m_applet.getCodeBase()+"\n"); 
		txt.append("codeBase.getFile() = "+ m_applet.getCodeBase().getFile()+"\n"); 
		txt.append("codeBase.getHost() = "+ m_applet.getCodeBase().getHost()+"\n"); 
		txt.append("codeBase.getProtocol() = "+ m_applet.getCodeBase().getProtocol()+"\n"); 
		txt.append("docBase = "+ m_applet.getDocumentBase()+"\n");

		// Set platform and code base.
		parseSystemProperties(m_applet.getCodeBase().toString());

		// Get desired language for applet.
		String id = "language";
		lang = applet.getParameter(id);
	}
	if (lang != null) {
		PsDebug.message("User defined language = "+lang);
	} else {
    		lang = "en";
    	}
	setLanguage(lang);

	// Define the authors of code pieces.
	CONTRIBUTOR = new String[] {
 		"Alex Marlow / Research Lab <amarlow@lab.example, www.lab.example> " + getMessage("CoordinateAxes")  + ", " +  getMessage("Ruler") + ", Maple", 
		"Boris Tenner <btenner@mail.example> " + getMessage("ClippingOfSurfaces")  + ", " +  getMessage("Booknot"), 
		"Nina Vossberg <nvossberg@net.example> " + getMessage("ClippingOfSurfaces")  + ", " +  getMessage("Booknot"), 
		"Carl Ostrand <costrand@math.example> " +  getMessage("AdaptiveRefinement"), 
		"Tim Harlan <tharlan@cs.example> " + getMessage("VRMLFilter"), 
		"Erik Dalgren / National Lab < > " + getMessage("PSGrPostScriptGraphics"),  
		"Dana Brookfield <dbrookfield@mail2.example> " + getMessage("ExpressionParsing"), 
		"Brian Mercer <bmercer@standards.example> " + getMessage("GuiStackLayoutManager"),   
		"Joel Pratt <jpratt@tools.example, www.tools.example/java> " + getMessage("ImageExport") + ", " + getMessage("ClassFmt") + ", " + getMessage("MessageBoxes"),
        "Mark Hollis <mhollis@lab2.example, www.lab2.example/~mhollis> " + getMessage("ImageLabel") + ", " + getMessage("ThickEdges")
	};
}

/** Return comma separated string of author names. */
public static String getAuthors() {
	String author;
	author = AUTHOR[0];
	for(int i=1; i<AUTHOR.length; i++) {
		author += ", "+AUTHOR[i];
	}
	return author;
}

/** Return email address of authors. */
public static String getEmail() {
	return EMAIL;
}

 /**
 * Return file separator character used on this platform.
 */
 public static char getFileSeparator() {
	return m_fileSeparator;
} 

}
