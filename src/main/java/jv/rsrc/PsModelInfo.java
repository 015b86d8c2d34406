/*
 * Holds a model's descriptive record: identifiers, title, authors, classification, keywords, up to
 * five file entries and up to five references. It converts that record to and from an XML tree.
 * read loads a file through the XML loader and passes the tree to setXml, which copies values into
 * the fields; getXml builds a new tree, and fillRsrcTree writes the fields back into it. init,
 * called by the constructor, sizes every file and reference array to its fixed maximum and presets
 * three file entries, so setXml and fillRsrcTree can index into arrays that already exist.
 * showDialog opens an editing dialog on this object, and update both pushes changes to that dialog
 * and drops it when the dialog reports a closing action.
 */
package jv.rsrc;

import java.util.Date;

import jv.loader.PsXmlLoader;
import jv.loader.PsXmlNode;
import jv.loader.PsXmlSrc;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.object.PsViewerIf;

/**
 * This class is a help class to collect and store resource readme infos.
 */
public class PsModelInfo extends PsObject {
	/**
	 * Indicator to differentiate between viewer and dialog mode.
	 */
	protected static boolean m_bInsideJavaView 	= true;

	/**
	 * Dialog to query/display values.
	 */
	protected transient PsModelInfo_IP m_dialog;

	/**
	 * Status flag of dialog.
	 */
	protected int m_iDialog	= 8;

	/**
	 * Resource file name and path.
	 */
	protected String m_rsrcFile;

	//============================================================================
	// XML infos. Change with XML changes.
	//============================================================================
	public static final String USAGE_MASTER 		= "Master";
	/**
	 * Usage labels are the values stored in m_usage; setXml maps each file element type such as
	 * file_preview to one of them, and fillRsrcTree maps them back.
	 */
	public static final String USAGE_PREVIEW 		= "Preview";
	public static final String USAGE_APPLET 		= "Applet";
	public static final String USAGE_ORIGINAL	 	= "Original";
	public static final String USAGE_OTHER	 		= "Other";
	public static final String USAGE_PRINT			= "Print";	
	public static final String USAGE_README			= "Readme";	

	/**
	 * Format labels are kept in upper case, because setXml upper-cases the format attribute on
	 * read and fillRsrcTree lower-cases it on write.
	 */
	public static final String FILE_FORMAT_BYU	 	= "BYU";
	public static final String FILE_FORMAT_EDG	 	= "EDG";
	public static final String FILE_FORMAT_EPS	 	= "EPS";
	public static final String FILE_FORMAT_JVX	 	= "JVX";
	public static final String FILE_FORMAT_MGS	 	= "MGS";
	public static final String FILE_FORMAT_OBJ	 	= "OBJ";
	public static final String FILE_FORMAT_OFF	 	= "OFF";
	public static final String FILE_FORMAT_POLY	 	= "POLY";
	public static final String FILE_FORMAT_PS   	= "PS";
	public static final String FILE_FORMAT_WRL	 	= "WRL";
	public static final String FILE_FORMAT_SEPARATOR = "---";
	public static final String FILE_FORMAT_GIF	 	= "GIF";
	public static final String FILE_FORMAT_JPG	 	= "JPG";
	public static final String FILE_FORMAT_TXT	 	= "TXT";

 	/**
 	 * Reference labels are stored in m_refType; each label decides which reference fields setXml
 	 * reads and fillRsrcTree writes.
 	 */
 	public static final String REFERENCE_ARTICLE 	= "Article";
	public static final String REFERENCE_BOOK	 	= "Book";
	public static final String REFERENCE_INCOLLECTION = "InCollection";
	public static final String REFERENCE_MISC	 	= "Misc";
	public static final String REFERENCE_URL	 	= "URL";

	public static final String EMPTY_ITEM	 		= "---";

	//============================================================================
	protected String		m_egId;
	protected String		m_title;
	protected String		m_modelName;
	protected PsAuthorInfo	m_author		= new PsAuthorInfo();
	protected String		m_primary;
	protected String		m_secondary;
	/**
	 * setXml replaces a keyword with no text by an empty string, and fillRsrcTree skips null and
	 * empty keywords.
	 */
	protected String[]		m_keyword;

	// Files
	protected static final int m_maxNumFiles = 5;
	/**
	 * Number of leading slots in use in the seven parallel file arrays; init sizes those arrays to
	 * m_maxNumFiles.
	 */
	protected int			m_numFiles;
	/**
	 * Set by init only; neither setXml nor fillRsrcTree reads or writes these flags.
	 */
	protected boolean[]		m_autoGen;
	protected String[]		m_usage;
	protected String[]		m_fileName;
	protected String[]		m_fileFormat;
	protected String[]		m_fileSize;
	/**
	 * Image sizes are read and written only for slots whose usage is Preview.
	 */
	protected String[]		m_imageWidth;
	protected String[]		m_imageHeight;
	/**
	 * These two values are stored as children of the files element, next to the file entries, so
	 * setXml subtracts them from the child count.
	 */
	protected String		m_softwareProduced;
	protected String		m_fileComment;

	// Description
	protected String		m_abstract;
	/**
	 * Kept with paragraph markup: setXml wraps each p child in <p>...</p>, and fillRsrcTree adds a
	 * wrapper when the text does not start with one.
	 */
	protected String		m_detail;

	// References
	protected static final int m_maxNumRefs	= 5;
	/**
	 * Number of leading slots in use in the thirteen parallel reference arrays, capped at
	 * m_maxNumRefs.
	 */
	protected int			m_numRefs;
	protected String[]		m_refType;
	protected String[]		m_refAuthor;
	protected String[]		m_refTitle;
	protected String[]		m_refBooktitle;
	protected String[]		m_refEditor;
	protected String[]		m_refJournal;
	protected String[]		m_refPages;
	protected String[]		m_refLink;
	protected String[]		m_refVolume;
	protected String[]		m_refNumber;
	protected String[]		m_refPublisher;
	protected String[]		m_refYear;
	protected String[]		m_refNote;

	//============================================================================
	// Interactive interface.
	//============================================================================
	/**
	 * This query whether the text was successfully entered or not.
	 */
	public int getDialogStatus() {
		// Returns 8 from the time showDialog runs until update sees the dialog end with user
		// action 16 or 1; after that it returns 16.
		return m_iDialog;
	}
	/**
	 * Each call creates a new dialog, resets the status to 8 and replaces any earlier dialog
	 * reference.
	 */
	public void showDialog(boolean bModal, PsViewerIf viewer) {
		m_iDialog			= 8;
		m_dialog			= new PsModelInfo_IP(bModal);
		m_dialog.init();
		// The parent will be reported if modified and the dialog is accepted.
		m_dialog.setParent(this);
		m_dialog.setViewer(viewer);
		// The dialog must already be stored in m_dialog here, because update(this) refreshes the
		// author info and pushes the current values into m_dialog before it is shown.
		update(this);
		m_dialog.setLocation(20, 5);
		// Fixed window size in pixels, placed near the top-left corner at (20, 5).
		int iWidth = 750;
		int iHeight = 550;
		m_dialog.setSize(iWidth, iHeight);
		m_dialog.setVisible(true);
	}

	/**
	 * True while a dialog is open; update sets m_dialog back to null when the dialog ends.
	 */
	public boolean hasDialog() {
		if (m_dialog != null)
			return true;
		else
			return false;
	}

	//============================================================================
	// Methods.
	//============================================================================
	/**
	 * Class constructor.
	 */
	public PsModelInfo() {
		// Required, because init allocates the file and reference arrays that setXml and
		// fillRsrcTree index into.
		init();
	}

	/**
	 * Loads resource file <code>rsrcFile</code>.
	 * @return 			true if successful.
	 */
	public boolean read(String rsrcFile) {
		// Check for valid arguments.
		if (rsrcFile == null) {
			// With no file name nothing is loaded and every field keeps its value.
			PsDebug.warning("missing argument file name.");
			return false;
		}
		// Read resource file and provide access to its tree structure.
		PsXmlSrc rsrcTree = PsXmlLoader.read(rsrcFile);
		// A null tree means loading failed; the fields keep their previous values.
		if (rsrcTree == null) {
			PsDebug.warning("could not read rsrc file = "+rsrcFile);
			return false;
		}
		// Of the tree itself, only its resource file name is kept in a field; everything else is
		// copied into the other fields.
		setXml(rsrcTree);
		return true;
	}

	/**
	 * All thirteen arrays get the same length, so index i describes one reference across them;
	 * init passes m_maxNumRefs.
	 */
	private void createReferences(int numRefs) {
		m_refType						= new String[numRefs];
		m_refAuthor						= new String[numRefs];
		m_refTitle						= new String[numRefs];
		m_refJournal					= new String[numRefs];
		m_refBooktitle					= new String[numRefs];
		m_refEditor						= new String[numRefs];
		m_refPages						= new String[numRefs];
		m_refLink						= new String[numRefs];
		m_refVolume						= new String[numRefs];
		m_refNumber						= new String[numRefs];
		m_refPublisher					= new String[numRefs];
		m_refYear						= new String[numRefs];
		m_refNote						= new String[numRefs];
	}
	/**
	 * The new tree has no root, so fillRsrcTree creates the eg-model root and every child from the
	 * current field values.
	 */
	public PsXmlSrc getXml() {
		PsXmlSrc rsrcTree = new PsXmlSrc();
		rsrcTree.setDocName				("eg-model");
		rsrcTree.setDocType				("http://models.example/eg-models/rsrc/eg-model.dtd");
		rsrcTree=fillRsrcTree(rsrcTree);
		return rsrcTree;
	}

	/**
	 * Convert XML object to java object.
	 * @param 	rsrcTree	The XML tree.
	 */
	public void setXml(PsXmlSrc rsrcTree) {
		// A null tree leaves every field unchanged.
		if (rsrcTree == null) {
			PsDebug.warning("missing resource.");
			return;
		}

		m_rsrcFile = rsrcTree.getRsrcFile();
		PsXmlNode rootNode = rsrcTree.getRootNode();
		// Fill resource tree with data.
		if (rootNode == null ) {
			// A tree without a root is first filled from this object's current fields, so the
			// extraction below reads those values back.
			rootNode = fillRsrcTree(rsrcTree).getRootNode();
		}
		//========================================================================
		// Extracting information from tree.
		//========================================================================
		m_egId			= PsXmlSrc.getRsrc(rootNode, "eg-id");
		m_title			= PsXmlSrc.getRsrc(rootNode, "title");
		m_modelName		= PsXmlSrc.getRsrc(rootNode, "modelname");
		// assureChild is used for sections whose absence is tolerated; the author info reads its
		// own values from that node.
		PsXmlNode node	= PsXmlSrc.assureChild(rootNode, "authors");
		m_author.setXmlNode(node);
		node			= PsXmlSrc.assureChild(rootNode, "classification");
		m_primary		= PsXmlSrc.getRsrc(node, "primary");
		m_secondary		= PsXmlSrc.getRsrc(node, "secondary");

		PsXmlNode kwdsNode;
		// Keywords are looked up under the classification node.
		kwdsNode		= PsXmlSrc.getRsrcNode(node, "keywords");
		if (kwdsNode != null) {
			PsXmlNode[] kwdNodes;
			kwdNodes		= PsXmlSrc.getRsrcNodes(kwdsNode, "keyword");
			if (kwdNodes != null) {
				// m_keyword is replaced only when at least one keyword node exists; otherwise the
				// earlier array stays.
				if (kwdNodes.length > 0) {
					// Currently assume no empty holes within lists.
					m_keyword	= new String[kwdNodes.length];
					for (int i = 0; i < kwdNodes.length; i++) {
						// A keyword with no text becomes an empty string, so the array holds no
						// nulls.
						m_keyword[i]= PsXmlSrc.getRsrc(kwdNodes[i], "keyword");
						if (m_keyword[i] == null)
							m_keyword[i] = "";
					}
				}
			}
		} else {
			PsDebug.warning("missing files node.");
		}

		// Every child of files is counted, so the softwareproduced and filecomment children are
		// subtracted from the count below.
		node 			= PsXmlSrc.assureChild(rootNode, "files");
		if (node != null) {
			PsXmlNode[] fileNodes = PsXmlSrc.getRsrcNodes(node);
			m_softwareProduced= PsXmlSrc.getRsrc(node, "softwareproduced");
			m_fileComment	= PsXmlSrc.getRsrc(node, "filecomment");
			if (fileNodes != null) {
				// Example: four children including softwareproduced and filecomment give 2 files;
				// eight children with neither give 8, capped to 5; Math.max keeps the count from
				// going below 0.
				m_numFiles		= fileNodes.length;
				if (m_softwareProduced != null)
					m_numFiles--;
				if (m_fileComment != null)
					m_numFiles--;
				m_numFiles		= Math.max(m_numFiles, 0);
				if (m_numFiles > m_maxNumFiles) {
					m_numFiles		= m_maxNumFiles;
				}
			} else {
				m_numFiles		= 0;
			}
			// Slot i is filled from child i, so file entries are taken by position from the start
			// of the child list.
			for (int i = 0; i < m_numFiles; i++) {
				String mode = fileNodes[i].getType();
				if (mode.equals("file_master")) {
					m_usage[i]		= USAGE_MASTER;
				} else if (mode.equals("file_preview")) {
					m_usage[i]		= USAGE_PREVIEW;
				} else if (mode.equals("file_applet")) {
					m_usage[i]		= USAGE_APPLET;
				} else if (mode.equals("file_other")) {
					m_usage[i]		= USAGE_OTHER;
				} else if (mode.equals("file_original")) {
					m_usage[i]		= USAGE_ORIGINAL;
				} else if (mode.equals("file_print")) {
					m_usage[i]		= USAGE_PRINT;
				} else if (mode.equals("file_readme")) {
					m_usage[i]		= USAGE_README;
				} else {
					// An unknown element type ends the list at this point: the count becomes i and
					// later children are ignored; for example, an unknown third child leaves 2
					// files.
					m_numFiles		= i;
					break;
				}

				// Upper-casing makes the value match the FILE_FORMAT constants, so "jvx" becomes
				// "JVX"; a missing attribute gives null.
				String format	= fileNodes[i].getAttribute("format");
				if (format != null) {
					m_fileFormat[i]	 	= format.toUpperCase();
				} else {
					m_fileFormat[i] = null;
				}

				m_fileName[i]	 	= PsXmlSrc.getRsrc(fileNodes[i], "filename");
				m_fileSize[i]		= PsXmlSrc.getRsrc(fileNodes[i], "filesize");
				// For slots that are not previews, the image width and height entries keep their
				// earlier values.
				if (m_usage[i].equalsIgnoreCase(USAGE_PREVIEW)) {
					m_imageWidth[i] = PsXmlSrc.getRsrc(fileNodes[i], "imagewidth");
					m_imageHeight[i]= PsXmlSrc.getRsrc(fileNodes[i], "imageheight");
				}

			}
		} else {
			m_numFiles	= 0;
			PsDebug.warning("missing files node.");
		}

		// The description section holds the abstract, the detail text and the references.
		node 			= PsXmlSrc.assureChild(rootNode, "description");
		m_abstract		= PsXmlSrc.getRsrc(node, "abstract");
		PsXmlNode detailNode;
		detailNode		= PsXmlSrc.getRsrcNode(node, "detail");
		if (detailNode != null) {
			// The detail text is the node's direct content followed by each p child as <p>...</p>
			// plus a newline. Example: content "Intro" with paragraphs A and B gives
			// "Intro<p>A</p>\n<p>B</p>\n". Without a detail node, m_detail is unchanged.
			m_detail = "";
			// If there is a direct description give it as first part. 
			if (detailNode.getContent() != null)
				m_detail = detailNode.getContent();
			// Search all paragraphs. 
			PsXmlNode[] paragraphs = PsXmlSrc.getRsrcNodes(detailNode, "p");
			if (paragraphs != null) {
				if (paragraphs.length > 0) {
					for (int i = 0; i < paragraphs.length; i++) {
						m_detail = m_detail+"<p>"+paragraphs[i].getContent()+"</p>\n";
					}
				}
			}
		}
		// Each child of references is one entry, capped at m_maxNumRefs. Only the fields that
		// belong to its type are read, so the slot's other fields keep their earlier values.
		detailNode	= PsXmlSrc.getRsrcNode(node, "references");
		if (detailNode != null) {
			PsXmlNode[] refNodes = PsXmlSrc.getRsrcNodes(detailNode);
			if (refNodes != null) {
				if (refNodes.length > 0) {
					m_numRefs			= refNodes.length;
					if (m_numRefs > m_maxNumRefs)
						m_numRefs		= m_maxNumRefs;
					for (int i = 0; i < m_numRefs; i++) {
						String mode = refNodes[i].getType();
						if (mode.equals("refarticle")) {
							m_refType[i]	= REFERENCE_ARTICLE;
							m_refAuthor[i]	= PsXmlSrc.getRsrc(refNodes[i], "refauthor");
							m_refTitle[i]	= PsXmlSrc.getRsrc(refNodes[i], "reftitle");
							m_refJournal[i]	= PsXmlSrc.getRsrc(refNodes[i], "refjournal");
							m_refPages[i]	= PsXmlSrc.getRsrc(refNodes[i], "refpages");
							m_refYear[i]	= PsXmlSrc.getRsrc(refNodes[i], "refyear");
							m_refVolume[i]	= PsXmlSrc.getRsrc(refNodes[i], "refvolume");
							m_refNumber[i]	= PsXmlSrc.getRsrc(refNodes[i], "refnumber");
						} else if (mode.equals("refbook")) {
							m_refType[i]	= REFERENCE_BOOK;
							m_refAuthor[i]	= PsXmlSrc.getRsrc(refNodes[i], "refauthor");
							m_refBooktitle[i] = PsXmlSrc.getRsrc(refNodes[i], "refbooktitle");
							m_refPublisher[i] = PsXmlSrc.getRsrc(refNodes[i], "refpublisher");
							m_refYear[i] 	= PsXmlSrc.getRsrc(refNodes[i], "refyear");
						} else if (mode.equals("refincollection")) {
							m_refType[i]	= REFERENCE_INCOLLECTION;
							m_refAuthor[i]	= PsXmlSrc.getRsrc(refNodes[i], "refauthor");
							m_refTitle[i] 	= PsXmlSrc.getRsrc(refNodes[i], "reftitle");
							m_refBooktitle[i] = PsXmlSrc.getRsrc(refNodes[i], "refbooktitle");
							m_refEditor[i]	= PsXmlSrc.getRsrc(refNodes[i], "refeditor");
							m_refPublisher[i] 	= PsXmlSrc.getRsrc(refNodes[i], "refpublisher");
							m_refYear[i] 	= PsXmlSrc.getRsrc(refNodes[i], "refyear");
							m_refPages[i] 	= PsXmlSrc.getRsrc(refNodes[i], "refpages");
						} else if (mode.equals("refmisc")) {
							m_refType[i]	= REFERENCE_MISC;
							m_refAuthor[i] 	= PsXmlSrc.getRsrc(refNodes[i], "refauthor");
							m_refTitle[i] 	= PsXmlSrc.getRsrc(refNodes[i], "reftitle");
							m_refYear[i] 	= PsXmlSrc.getRsrc(refNodes[i], "refyear");
							m_refNote[i] 	= PsXmlSrc.getRsrc(refNodes[i], "refnote");
						} else if (mode.equals("refurl")) {
							m_refType[i]	= REFERENCE_URL;
							m_refAuthor[i] 	= PsXmlSrc.getRsrc(refNodes[i], "refauthor");
							m_refTitle[i] 	= PsXmlSrc.getRsrc(refNodes[i], "reftitle");
							m_refLink[i] 	= PsXmlSrc.getRsrc(refNodes[i], "reflink");
						} else {
							// An unknown type leaves that slot's type as it was, but the slot
							// still counts toward m_numRefs; fillRsrcTree skips slots whose type
							// is null.
							PsDebug.warning("void reference type = "+mode);
						}	
					}
				}
			}
		} else {
			// Only a missing references node resets the count to 0; a node that is present but
			// empty leaves m_numRefs unchanged.
			m_numRefs	= 0;
			PsDebug.warning("missing references node.");
		}
	}

	/**
	 * Update routine to be called if this object or one if its children
	 * has been modified.
	 * @param 	object	The object which has been changed.
	 */
	public boolean update(Object object) {
		// A change to this object refreshes the authors, pushes the values into any open dialog,
		// then passes the notice to the superclass.
		if (object == this) {
			m_author.update(m_author);
			if (m_dialog != null)
				m_dialog.update(this);
			super.update(this);
		} else if (object == m_dialog) {
			// A dialog ending with action 16 or 1 drops the dialog reference and sets the status
			// to 16; every notice from the dialog returns true and is not passed to the
			// superclass.
			if (m_dialog.getUserAction() == 16
			|| m_dialog.getUserAction() == 1) {
				m_dialog = null;
				m_iDialog = 16;
			}
			return true;
		}
		// Notices from any other object go to the superclass.
		return super.update(object);
	}
	/**
	 * Set status whether java is running in viewer or dialog context.
	 * The indicator is stored in a static variable.
	 */
	public static final void runningInsideJavaView(boolean bInsideJavaView) {
		// The field is static, so the flag is shared by every instance.
		m_bInsideJavaView = bInsideJavaView;
	}

	/**
	 * Allocates the seven parallel file arrays with one length; init passes m_maxNumFiles.
	 */
	private void createFiles(int numFiles) {
		m_autoGen						= new boolean[numFiles];
		m_usage							= new String[numFiles];
		m_fileName 						= new String[numFiles];
		m_fileFormat 					= new String[numFiles];
		m_fileSize 						= new String[numFiles];
		m_imageWidth 					= new String[numFiles];
		m_imageHeight 					= new String[numFiles];
	}
	/**
	 * Initialize all parameter values to empty.
	 */
	public void init() {
		// The superclass is initialised first; the author object is reset in place, not replaced.
		super.init();
		m_egId				= null;
		m_title				= null;
		m_modelName		= null;
		m_author.init();
		m_primary			= null;
		m_secondary			= null;
		m_keyword			= null;

		// Add files with standard settings.
		createFiles(m_maxNumFiles);
		createReferences(m_maxNumRefs);
		m_numFiles 					= 3;
		m_usage[0] 					= USAGE_MASTER;
		m_autoGen[0]				= true;
		m_fileFormat[0] 			= FILE_FORMAT_JVX;
		// The default name is the model name, an underscore and the usage label; m_modelName is
		// null at this point, and Java concatenation renders it as the text null.
		m_fileName[0] 				= m_modelName+"_"
										+ m_usage[0];
		m_usage[1] 					= USAGE_APPLET;
		m_autoGen[1]				= true;
		m_fileFormat[1] 			= FILE_FORMAT_OBJ;
		m_fileName[1] 				= m_modelName+"_"
										+ m_usage[1];
		m_usage[2] 					= USAGE_PREVIEW;
		m_autoGen[2]				= true;
		m_fileFormat[2] 			= FILE_FORMAT_GIF;
		m_fileName[2] 				= m_modelName+"_"
										+ m_usage[2];
		// on top of that create free file slots.
		for (int i = m_numFiles; i < m_maxNumFiles; i++) {
			// Slots from m_numFiles up, here 3 and 4, are cleared.
			m_autoGen[i] 				= false;
			m_usage[i] 				= null;
			m_fileName[i] 	 		= null;
			m_fileFormat[i] 		= null;
			m_fileSize[i] 			= null;
			m_imageWidth[i] 		= null;
			m_imageHeight[i] 		= null;
		}
		m_softwareProduced = null;
		m_fileComment 		= null;

		m_abstract			= null;
		m_detail			= null;

		// Reference parameters.
		m_numRefs = 0;
		// m_numRefs is 0 here, so every reference slot is cleared.
		for (int i = m_numRefs; i < m_maxNumRefs; i++) {
			m_refType[i]		= null;
			m_refAuthor[i] 	= null;
			m_refTitle[i] 	= null;
			m_refJournal[i] = null;
			m_refBooktitle[i] = null;
			m_refEditor[i]	= null;
			m_refPages[i] 	= null;
			m_refLink[i] 		= null;
			m_refVolume[i]	= null;
			m_refNumber[i]	= null;
			m_refPublisher[i] = null;
			m_refYear[i] 		= null;
			m_refNote[i] 		= null;
		}
	}

	/**
	 * Fills the resource tree with the data of this object.
	 */
	private PsXmlSrc fillRsrcTree(PsXmlSrc rsrcTree) {
		// Create and init DOM-Tree.
		if (rsrcTree == null)
			rsrcTree = new PsXmlSrc();
		// An existing root is reused, so a loaded tree is updated in place; the classification,
		// files and description sections are emptied and rebuilt below.
		PsXmlNode rootNode = rsrcTree.getRootNode();
		if (rootNode == null) {
			rootNode = new PsXmlNode("eg-model");
			rsrcTree.setRootNode(rootNode);
		}

		//============================================================================
		// Fill tree.
		//============================================================================
		// META. Search for two META nodes.
		PsXmlNode[] metaNodes = PsXmlSrc.getRsrcNodes(rootNode, "meta");
		// With fewer than two meta nodes, a new two-slot array is used, so both meta children are
		// added anew.
		if (metaNodes == null || metaNodes.length < 2) {
			metaNodes = new PsXmlNode[2];
		}
		if (metaNodes[0] == null)
			metaNodes[0]			= rootNode.addChild("meta");
		// The generator attribute is built from the program name and version; the second meta node
		// gets the current time as Date.toString text.
		metaNodes[0].addAttribute("generator", PsConfig.getProgram()+" v."+PsConfig.getVersion());
		if (metaNodes[1] == null)
			metaNodes[1]			= rootNode.addChild("meta");
		metaNodes[1].addAttribute("date", (new Date()).toString());

		PsXmlNode node;
		// assureChild returns the existing child or a new one, and its content is overwritten with
		// the field value.
		node						= PsXmlSrc.assureChild(rootNode, "eg-id");
		node.setContent				(m_egId);
		node						= PsXmlSrc.assureChild(rootNode, "title");
		node.setContent				(m_title);
		node						= PsXmlSrc.assureChild(rootNode, "modelname");
		node.setContent				(m_modelName);
		node						= PsXmlSrc.assureChild(rootNode, "authors");
		m_author.getXmlNode(node);
		node						= PsXmlSrc.assureChild(rootNode, "classification");
		// Classification is rebuilt as an msc2000 child holding primary and secondary, with
		// keywords added as its sibling.
		node.removeChildren();
		PsXmlNode mscNode;
		mscNode					= node.addChild("msc2000");
		mscNode.addChild			("primary", m_primary);
		mscNode.addChild			("secondary", m_secondary);
		// From here node refers to the keywords element.
		node						= node.addChild("keywords");
		if (m_keyword != null) {
			for (int i = 0; i < m_keyword.length; i++) {
				if (m_keyword[i]  != null && !m_keyword[i].equals(""))
					node.addChild("keyword", m_keyword[i]);
			}
		}
		// Only the first m_numFiles slots are written, in slot order.
		node						= PsXmlSrc.assureChild(rootNode, "files");
		node.removeChildren();
		for (int i = 0; i < m_numFiles; i++) {
			PsXmlNode fileNode = null;
			if (m_usage[i].equalsIgnoreCase(USAGE_MASTER)) {
				fileNode		= node.addChild("file_master");
			} else if (m_usage[i].equalsIgnoreCase(USAGE_PREVIEW)) {
				fileNode		= node.addChild("file_preview");
			} else if (m_usage[i].equals(USAGE_APPLET)) {
				fileNode		= node.addChild("file_applet");
			} else if (m_usage[i].equalsIgnoreCase(USAGE_OTHER)) {
				fileNode		= node.addChild("file_other");
			} else if (m_usage[i].equalsIgnoreCase(USAGE_ORIGINAL)) {
				fileNode		= node.addChild("file_original");
			} else if (m_usage[i].equalsIgnoreCase(USAGE_PRINT)) {
				fileNode		= node.addChild("file_print");
			} else if (m_usage[i].equalsIgnoreCase(USAGE_README)) {
				fileNode		= node.addChild("file_readme");
			} else {
				// A slot with an unrecognised usage is left out of the tree and a warning is
				// logged.
				PsDebug.warning("unknown usage type = "+m_usage[i]);
				continue;
			}
			// Lower-cased on write, so "JVX" becomes "jvx"; a null format writes no attribute.
			if (m_fileFormat[i] != null)
				fileNode.addAttribute("format", m_fileFormat[i].toLowerCase());
			fileNode.addChild("filename", m_fileName[i]);
			fileNode.addChild("filesize", m_fileSize[i]);
			if (m_usage[i].equalsIgnoreCase(USAGE_PREVIEW)) {	
				fileNode.addChild("imagewidth", m_imageWidth[i]);
				fileNode.addChild("imageheight", m_imageHeight[i]);
			}
		}
		// Added after the file entries, so these two become the last children of files.
		node.addChild("softwareproduced", m_softwareProduced);
		node.addChild("filecomment", m_fileComment);
		// Description is emptied and rebuilt as abstract, detail and references.
		node						= PsXmlSrc.assureChild(rootNode, "description");
		node.removeChildren			();
		node.addChild("abstract", m_abstract);
		PsXmlNode detailNode		= null;
		// If the given text gave no <p>..</p> tags put them.
		if (m_detail != null) {
			// Example: "Some text" is written as "<p>\nSome text\n</p>"; text that starts with <p>
			// after trimming, or a null detail, is written as it stands.
			String helpString = m_detail.trim();
			if (!helpString.startsWith("<p>")) {
				detailNode			= node.addChild(
										"detail",
										"<p>\n"+helpString+"\n</p>");
			}
		}
		if (detailNode == null)
			node.addChild("detail", m_detail);
		// The references element is always created, even with no references; detailNode is reused
		// to hold it.
		detailNode					= node.addChild("references");
		PsXmlNode refNode;
		for (int i = 0; i < m_numRefs; i++) {
			refNode = null;
			// Slots with no type produce no element.
			if (m_refType[i] == null)
				continue;
			if (m_refType[i].equals(REFERENCE_ARTICLE)) {
				refNode			= detailNode.addChild("refarticle");
				refNode.addChild("refauthor", m_refAuthor[i]);
				refNode.addChild("reftitle", m_refTitle[i]);
				refNode.addChild("refjournal", m_refJournal[i]);
				refNode.addChild("refpages", m_refPages[i]);
				refNode.addChild("refyear", m_refYear[i]);
				refNode.addChild("refvolume", m_refVolume[i]);
				refNode.addChild("refnumber", m_refNumber[i]);
			} else if (m_refType[i].equals(REFERENCE_BOOK)) {
				refNode			= detailNode.addChild("refbook");
				refNode.addChild("refauthor", m_refAuthor[i]);
				refNode.addChild("refbooktitle", m_refBooktitle[i]);
				refNode.addChild("refpublisher", m_refPublisher[i]);
				refNode.addChild("refyear", m_refYear[i]);
			} else if (m_refType[i].equals(REFERENCE_INCOLLECTION)) {
				refNode			= detailNode.addChild("refincollection");
				refNode.addChild("refauthor", m_refAuthor[i]);
				refNode.addChild("reftitle", m_refTitle[i]);
				refNode.addChild("refbooktitle", m_refBooktitle[i]);
				refNode.addChild("refeditor", m_refEditor[i]);
				refNode.addChild("refpublisher", m_refPublisher[i]);
				refNode.addChild("refyear", m_refYear[i]);
				refNode.addChild("refpages", m_refPages[i]);
			} else if (m_refType[i].equals(REFERENCE_MISC)) {
				refNode			= detailNode.addChild("refmisc");
				refNode.addChild("refauthor", m_refAuthor[i]);
				refNode.addChild("reftitle", m_refTitle[i]);
				refNode.addChild("refyear", m_refYear[i]);
				refNode.addChild("refnote", m_refNote[i]);
			} else if (m_refType[i].equals(REFERENCE_URL)) {
				refNode			= detailNode.addChild("refurl");
				refNode.addChild("refauthor", m_refAuthor[i]);
				refNode.addChild("reftitle", m_refTitle[i]);
				refNode.addChild("reflink", m_refLink[i]);
			} else {
				PsDebug.warning("void reference type = "+m_refType[i]);
				continue;
			}
			// The num attribute is the one-based slot index, so slot 0 gets "1"; skipped slots
			// leave gaps in the numbering.
			refNode.addAttribute("num", String.valueOf(i+1));

		}

		return rsrcTree;
	}
	
	//============================================================================
	// Access.
	//============================================================================
	public PsAuthorInfo getAuthors() {
		// Returns the object held in the field itself, so changes to it affect this record.
		return m_author;
	}
	public void setAuthors(PsAuthorInfo author) {
		// Replaces the author object; later init, update, setXml and fillRsrcTree calls act on the
		// object passed in.
		m_author = author;
	}
	/**
	 * Null until setXml has run; it is the name recorded in the last tree given to setXml.
	 */
	public String getRsrcFile() {
		return m_rsrcFile;
	}


}
