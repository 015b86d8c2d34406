/*
 * Builds and drives a scrolling AWT dialog in which a user enters metadata for a PsModelInfo:
 * title, classification codes, keywords, up to five files, a description and up to five literature
 * references. The constructor creates the widgets, init() arranges them into section panels and
 * creates the Find, Save and Clear buttons, and setParent() attaches the model and embeds the
 * author inspector in the panel that init() made. update() copies model fields into the widgets
 * when it is handed the model itself as event. The Save branch of actionPerformed copies the
 * widgets back, writes the model as XML through an export dialog and, when a viewer is set,
 * exports the files marked for creation. The three listeners keep proposed names of the form
 * modelName_Purpose.ext in step with the model name, purpose and format, and rewrite a reference
 * area as key = {value} lines when its type changes.
 */
package jv.rsrc;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import jv.loader.PgExport_Dialog;
import jv.loader.PgFileDialog;
import jv.loader.PsXmlLoader;
import jv.loader.PsXmlSrc;
import jv.number.PuString;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsDialog;
import jv.object.PsObject;
import jv.object.PsPanel;
import jv.object.PsStackLayout;
import jv.object.PsUpdateIf;
import jv.object.PsViewerIf;
import jv.objectGui.GuiStackLayout;

/**
 * Inspector to control input dialog for electronic model submissions.
 */

public class PsModelInfo_IP extends PsDialog implements ActionListener, ItemListener,TextListener {		

/*/---------------------------------------------------------------*/
/*/  Members.                                                     */
/*/---------------------------------------------------------------*/

	/** Model to be edited. */
	protected PsModelInfo	m_modelInfo;	
	
	/** Pointer to display for screen shots off inspector.  */
	protected PsViewerIf	m_viewer;

	// GUI objects.
	protected ScrollPane		m_pane;			
	/**
	 * Inner panel inside the scroll pane's decorated border; init() adds each section panel to it
	 * in display order, from title down to literature.
	 */
	protected Panel				p;
	protected Panel				m_pTitle;
	protected Panel				m_pAuthor;
	protected Panel				m_pAffiliation;
	protected Panel				m_pClassification;
	protected Panel				m_pMSC2000;
	protected Panel				m_pKeywords;
	protected Panel				m_pSubmission;
	protected Panel				m_pReview;
	protected Panel				m_pFiles;
		protected Label			m_lTitle;
		protected TextField		m_tTitle;
		protected Label			m_lClassification;
			protected Label		m_lPrimary;
			protected TextField	m_tPrimary;
			protected Label		m_lSecondary;
			protected TextField	m_tSecondary;
		protected Label			m_lKeywords;
		protected TextField		m_tKeywords;
		protected Label			m_lFiles;
			protected Label		m_lModelName;
			protected TextField	m_tModelName;
			protected Label		m_lAutoGen;
			/**
			 * One checkbox per file row. Its state is stored in the model's m_autoGen on Save and
			 * decides whether that file is exported through the viewer; update() enables the boxes
			 * only when PsModelInfo.m_bInsideJavaView is set.
			 */
			protected Checkbox[]m_cAutoGen;
			protected Label		m_lUsage;
			protected Choice[]	m_cUsage;
			protected Label		m_lFileName;
			/**
			 * Five file-name fields, one per row. The listeners fill them with proposed names, and
			 * only the "Other" purpose leaves a field enabled for typing; a row whose name is
			 * empty is dropped on Save.
			 */
			protected TextField[]m_tFileName;
			protected Label		m_lFileFormat;
			protected Choice[]	m_cFileFormat;
			protected Label		m_lFileSize;
			/**
			 * The constructor disables the size fields, and only update() fills them, from the
			 * model's m_fileSize, so the user cannot edit sizes here.
			 */
			protected TextField[]m_tFileSize;
			protected Label		m_lSoftwareProduced;
			protected TextField	m_tSoftwareProduced;
			protected Label		m_lFileComment;
			protected TextArea	m_tFileComment;
	protected Panel				m_pDescription;
		protected Label			m_lDescription;
		protected Label			m_lAbstract;
		protected TextField 	m_tAbstract;
		protected Label			m_lDetail;
		protected TextArea		m_tDetail;
	protected Panel				m_pLiterature;
		protected Label			m_lLiterature;
		protected Label			m_lReferenceType;
		/**
		 * Type choice for each of the five reference areas. Changing it rewrites the matching area
		 * in m_tReference with the field template for that type.
		 */
		protected Choice[]		m_cReferenceType;
		protected Label			m_lReference;
		/**
		 * The reference areas hold one key = {value} entry per line; copyReferences() parses them
		 * back into the model's m_ref arrays on Save.
		 */
		protected TextArea[]	m_tReference;
		
	protected Label				m_lTemplate;
	/**
	 * Path of an XML template. Pressing Enter in this field, or picking a file with Find, reads
	 * that file into the model and refills the dialog.
	 */
	protected TextField			m_tTemplate;

	/**
	 * These buttons are created in init(), not in the constructor, so they stay null until init()
	 * has run; actionPerformed only compares event sources against them.
	 */
	protected Button			m_bBrowse;
	protected Button			m_bSubmit;
	protected Button			m_bClear;
		
	/** Size of the preview image. */
	private static final int PREVIEW_WIDTH = 240;


	

/*/---------------------------------------------------------------*/
/*/  Methods.                                                     */
/*/---------------------------------------------------------------*/

	private			void copyReferences(TextArea texta[])						
	{	int i, j, k;
		// Walks the five reference areas and packs every non-empty one into model slot k, counting
		// k up from zero, so gaps between filled areas close up. Example: if areas 0 and 3 are
		// filled, they become model entries 0 and 1, slots 2 to 4 are blanked and m_numRefs is 2.
		String line;
		String sa[];

		// Loop over all reference textareas.
		for(k=0,i=0; i<5; i++)
		{	// Skip empty areas.
			line = texta[i].getText();
			// An empty area neither uses a model slot nor advances k.
			if ( line==null || line.equals("") )
			{
				continue;
			}
			// Each line of the area is matched below as one field, so a key and its braces must
			// sit on a single line to be recognised.
			sa = PuString.splitString(line, '\n');
			// Parse all entries of current entry.
			if ( sa != null )
			{
				for(j=0; j<sa.length; j++)
				{	if ( sa[j] == null )
						continue;
					// The type comes from the choice of area i but is stored in packed slot k. It
					// is reassigned for every line, always with the same value.
					m_modelInfo.m_refType[k] = m_cReferenceType[i].getSelectedItem();
					// Keys are matched as case-insensitive prefixes at offset 0, tested in this
					// order. So "Title = {Foo}" counts as title, "booktitle" is not caught by the
					// title test, a line starting "authors" still counts as author, and lines with
					// no known prefix are ignored.
					if ( sa[j].regionMatches(true, 0, "author", 0, "author".length()) )
					{
						// The stored value is whatever PuString.bracketedString returns for the
						// whole line with brace delimiters, which fits the key = {value} form that
						// update() and itemStateChanged() write.
						m_modelInfo.m_refAuthor[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "title", 0, "title".length()) )
					{
						m_modelInfo.m_refTitle[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "booktitle", 0, "booktitle".length()) )
					{
						m_modelInfo.m_refBooktitle[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "editor", 0, "editor".length()) )
					{
						m_modelInfo.m_refEditor[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "journal", 0, "journal".length()) )
					{
						m_modelInfo.m_refJournal[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "pages", 0, "pages".length()) )
					{
						m_modelInfo.m_refPages[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "year", 0, "year".length()) )
					{
						m_modelInfo.m_refYear[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "volume", 0, "volume".length()) )
					{
						m_modelInfo.m_refVolume[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "number", 0, "number".length()) )
					{
						m_modelInfo.m_refNumber[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "publisher", 0, "publisher".length()) )
					{
						m_modelInfo.m_refPublisher[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "note", 0, "note".length()) )
					{
						m_modelInfo.m_refNote[k] = PuString.bracketedString(sa[j], '{', '}');
					}
					else if ( sa[j].regionMatches(true, 0, "link", 0, "link".length()) )
					{
						m_modelInfo.m_refLink[k] = PuString.bracketedString(sa[j], '{', '}');
					}
				}
				// k advances once per non-empty area, even if none of its lines matched a known
				// key.
				k++;
			}
		}

		// Clear residual entries.
		for(i=k; i<5; i++)
		{
			// Slots k to 4 are blanked so entries from an earlier, longer reference list do not
			// survive. The model's arrays must hold at least five elements.
			m_modelInfo.m_refType[i]		= "";
			m_modelInfo.m_refAuthor[i]		= "";
			m_modelInfo.m_refTitle[i]		= "";
			m_modelInfo.m_refBooktitle[i]	= "";
			m_modelInfo.m_refEditor[i]		= "";
			m_modelInfo.m_refJournal[i]		= "";
			m_modelInfo.m_refPages[i]		= "";
			m_modelInfo.m_refYear[i]		= "";
			m_modelInfo.m_refVolume[i]		= "";
			m_modelInfo.m_refNumber[i]		= "";
			m_modelInfo.m_refPublisher[i]	= "";
			m_modelInfo.m_refNote[i]		= "";
			m_modelInfo.m_refLink[i]		= "";
		}
		// m_numRefs ends as the number of non-empty areas, between 0 and 5, matching the packed
		// slots filled above.
		m_modelInfo.m_numRefs = k;
	}		


/*/---------------------------------------------------------------*/
/*/  Constructor and GUI initialization.                          */
/*/---------------------------------------------------------------*/

	/**  
	 * The PsModelInfo_IP View.
	 State is passed on to the dialog constructor.
	 */
	public PsModelInfo_IP( boolean state ) 
	{ 
		// The dialog is owned by the frame from PsConfig, and the state flag is passed unchanged
		// to PsDialog. Only the widgets are built here; init() places them.
		super( PsConfig.getFrame(), "Electronic Model Submission", state ); 
		setLayout( new BorderLayout());	
								
// 1) Gather complete info.
// a) General
		// label
		m_lTitle = new Label("Title");
		m_lTitle.setFont(PsConfig.getFont(3));
		// title
		m_tTitle	  = new TextField();
		
		// Model name
		m_lModelName = new Label("Model Name (used as base name of files)");
		m_tModelName = new TextField("");
		// Every edit of the model name regenerates the proposed file names through
		// textValueChanged().
		m_tModelName.addTextListener(this);
		
		// label
		m_lClassification = new Label("Classification");
		m_lClassification.setFont(PsConfig.getFont(3));

		// classification MSC2000
		m_lPrimary   = new Label("Primary");
		m_tPrimary	 = new TextField();
		
		m_lSecondary = new Label("Secondary (separated by  ; )");
		m_tSecondary = new TextField();
		
		//keywords
		m_lKeywords = new Label("Keywords (separated by  ; )");
		m_tKeywords = new TextField();	
				
		// label
		m_lFiles = new Label("Files");
		m_lFiles.setFont(PsConfig.getFont(3));
		m_lAutoGen = new Label("Create", Label.CENTER);
		// Five file rows. Every loop over the rows in this class, and the packing on Save, assumes
		// exactly five.
		m_cAutoGen = new Checkbox[5];
		// predefined files
		m_lUsage = new Label("Purpose");
		m_cUsage = new Choice[5];
		m_lFileName = new Label("File Name");
		m_tFileName = new TextField[5];
		m_lFileFormat = new Label("Format");
		m_cFileFormat = new Choice[5];
		m_lFileSize = new Label("Size");
		m_tFileSize = new TextField[5];
		for(int i=0; i<5; i++)
		{
			// Blank-labelled checkbox; the column heading m_lAutoGen ("Create") supplies its
			// caption.
			m_cAutoGen[i]	= new Checkbox("  ");

			m_cUsage[i]		= new Choice();
			m_cUsage[i].addItem("Master");
			m_cUsage[i].addItem("Preview");
			m_cUsage[i].addItem("Applet");
			m_cUsage[i].addItem("Print");
			m_cUsage[i].addItem("Readme");
			m_cUsage[i].addItem("Original");
			m_cUsage[i].addItem("Other");
			m_cUsage[i].addItem("---");
			// "---" marks an unused row. The purpose listener empties the file name for it, and
			// Save skips rows whose name is empty.
			m_cUsage[i].select("---");
			m_cUsage[i].addItemListener(this);
	
			m_tFileName[i]	= new TextField();
	
			m_cFileFormat[i] = new Choice();
			m_cFileFormat[i].addItem("BYU");
			m_cFileFormat[i].addItem("EDG");
			m_cFileFormat[i].addItem("JVX");
			m_cFileFormat[i].addItem("MGS");
			m_cFileFormat[i].addItem("OBJ");
			m_cFileFormat[i].addItem("OFF");
			m_cFileFormat[i].addItem("POLY");
			m_cFileFormat[i].addItem("WRL");
			// The "---" entries separate the geometry formats from the image formats and from TXT.
			// For purposes other than "Other", picking one produces a name with no extension.
			m_cFileFormat[i].addItem("---");
			m_cFileFormat[i].addItem("GIF");
			m_cFileFormat[i].addItem("JPG");
			m_cFileFormat[i].addItem("EPS");
			m_cFileFormat[i].addItem("PS");
			m_cFileFormat[i].addItem("---");
			m_cFileFormat[i].addItem("TXT");
			m_cFileFormat[i].select("---");
			m_cFileFormat[i].addItemListener(this);
	
			m_tFileSize[i]= new TextField();
			// The size is for display only; see update().
			m_tFileSize[i].setEnabled(false);
		}
		// Rows 0 to 2 are fixed to Master/JVX, Applet/OBJ and Preview/GIF, and their purpose
		// choice is locked. update() restores these same defaults when the model has no usage for
		// those rows.
		m_cUsage[0].select("Master");
		m_cUsage[0].setEnabled(false);
		m_cFileFormat[0].select("JVX");
		m_cUsage[1].select("Applet");
		m_cUsage[1].setEnabled(false);
		m_cFileFormat[1].select("OBJ");
		m_cUsage[2].select("Preview");
		m_cUsage[2].setEnabled(false);
		m_cFileFormat[2].select("GIF");			

		m_lSoftwareProduced = new Label("Software used for production of master (incl. version)");
		m_tSoftwareProduced = new TextField();
		m_lFileComment 		= new Label("Technical comments on files");
		m_tFileComment 		= new TextArea(2,30); 
				
// 2) Description
		m_lDescription = new Label("Description");
		m_lDescription.setFont(PsConfig.getFont(3));
		m_lAbstract = new Label("Summarizing sentence");
		m_tAbstract = new TextField();
		m_lDetail = new Label("Detailed abstract");
		m_tDetail = new TextArea(6,30);
				
		// label
		m_lLiterature = new Label("Literature");
		m_lLiterature.setFont(PsConfig.getFont(3));
		// predefined books
		m_lReferenceType = new Label("Type");
		m_cReferenceType = new Choice[5];
		m_lReference = new Label("Reference");
		m_tReference = new TextArea[5];
		for(int i=0; i<5; i++)
		{
			m_cReferenceType[i] = new Choice();
			m_cReferenceType[i].addItem("Article");
			m_cReferenceType[i].addItem("Book");
			m_cReferenceType[i].addItem("InCollection");
			m_cReferenceType[i].addItem("Misc");
			m_cReferenceType[i].addItem("URL");
			m_cReferenceType[i].addItem("---");
			m_cReferenceType[i].select("---");
			
			m_tReference[i] = new TextArea(5, 30);
			// The reference text uses PsConfig font 1, while the section headings use font 3.
			m_tReference[i].setFont(PsConfig.getFont(1));
		}

		// Template
		m_lTemplate = new Label("Load Template");
		m_tTemplate = new TextField();
		// Enter in the template field triggers template loading in actionPerformed().
		m_tTemplate.addActionListener(this);

		for(int i=0; i<5; i++)
		{
			// Reference listeners are attached after all choices exist. itemStateChanged() returns
			// early while m_modelInfo is null, so events before setParent() are ignored.
			m_cReferenceType[i].addItemListener(this);
		}
	}

	/**
	 * The file name of a file is suggested if the usage and/or format changes.
	 * Adjust the reference file content depending on its type.
	 */
	public void itemStateChanged(ItemEvent e)
	{		
		// Without a model there are no reference values to copy, so name proposals are skipped as
		// well.
		if ( m_modelInfo == null )
			return;

		Object source = e.getSource();
		
		// Get basic name for proposed file names.
		String modelName;
			
		// Selected usage of the file.
		String requestedFile;
		for(int i=0; i<5; i++)
		{
			// The purpose changed in row i. The name is rebuilt from the current model-name text,
			// purpose and format, and the method returns after the first matching row.
			if ( source == m_cUsage[i] )
			{
				modelName	= m_tModelName.getText();
				// The name field is locked for every purpose except "Other", which re-enables it
				// just below.
				if ( m_tFileName[i].isEnabled() )
					m_tFileName[i].setEnabled(false);
				
				requestedFile = m_cUsage[i].getSelectedItem();
				// Choosing "---" empties the row's name, so Save will skip the row.
				if ( requestedFile.equals("---") )
				{
					m_tFileName[i].setText("");
					return;
				}
				
				if ( requestedFile.equals("Other") )
					m_tFileName[i].setEnabled(true);
				
				// The format is lower-cased for the extension. Example: model name "torus",
				// purpose Preview and format GIF give "torus_Preview.gif"; with format "---" the
				// result is "torus_Preview".
				String format = m_cFileFormat[i].getSelectedItem().toLowerCase();
				if ( format != null && !format.equals("---") )
					m_tFileName[i].setText(modelName+"_"+requestedFile+"."+format);
				else
					m_tFileName[i].setText(modelName+"_"+requestedFile);
				return;
			}
			else if ( source == m_cFileFormat[i] )
			{
				modelName	= m_tModelName.getText();
				
				requestedFile = m_cUsage[i].getSelectedItem();

				String format = m_cFileFormat[i].getSelectedItem().toLowerCase();
				// With purpose "Other" the user's own name is kept and only its extension is
				// replaced; an empty name is left empty.
				if ( requestedFile.equals("Other") )
				{
					String otherFile = m_tFileName[i].getText();
					if ( otherFile.equals("") )
						return;
	
					// Replace extension in tFileName.
					int loc = otherFile.lastIndexOf(".");
					if ( loc < 0 )
						loc = otherFile.length();
					m_tFileName[i].setText(otherFile.substring(0,loc)+"."+format);
				}
				else if ( format != null && !format.equals("---") )
					m_tFileName[i].setText(modelName+"_"+requestedFile+"."+format);
				else
					m_tFileName[i].setText(modelName+"_"+requestedFile);
				return;
			}
		}

		// Fill the reference template depending on its type.
		for(int i=0; i<5; i++)
		{
			// A reference type changed. The area is cleared and refilled with the keys for that
			// type, with values from model slot i, so text typed into the area but not yet saved
			// is lost. "---" leaves the area empty.
			if ( source == m_cReferenceType[i] )
			{
				String refType = m_cReferenceType[i].getSelectedItem();
				m_tReference[i].setText("");

				// Copy the appropriate field.
				if ( refType.equals("Article") )
				{
					// Each line holds the key padded to one width, an equals sign and the value in
					// braces. The last line has no trailing newline, so splitting in
					// copyReferences() yields exactly one line per key.
					m_tReference[i].append("author    = {"+m_modelInfo.m_refAuthor[i]+"}\n");
					m_tReference[i].append("title     = {"+m_modelInfo.m_refTitle[i]+"}\n");
					m_tReference[i].append("journal   = {"+m_modelInfo.m_refJournal[i]+"}\n");
					m_tReference[i].append("pages     = {"+m_modelInfo.m_refPages[i]+"}\n");
					m_tReference[i].append("year      = {"+m_modelInfo.m_refYear[i]+"}\n");
					m_tReference[i].append("volume    = {"+m_modelInfo.m_refVolume[i]+"}\n");
					m_tReference[i].append("number    = {"+m_modelInfo.m_refNumber[i]+"}");
				}
				else if ( refType.equals("Book") )
				{
					m_tReference[i].append("author    = {"+m_modelInfo.m_refAuthor[i]+"}\n");
					m_tReference[i].append("booktitle = {"+m_modelInfo.m_refBooktitle[i]+"}\n");
					m_tReference[i].append("publisher = {"+m_modelInfo.m_refPublisher[i]+"}\n");
					m_tReference[i].append("year      = {"+m_modelInfo.m_refYear[i]+"}");
				}
				else if ( refType.equals("InCollection") )
				{
					m_tReference[i].append("author    = {"+m_modelInfo.m_refAuthor[i]+"}\n");
					m_tReference[i].append("title     = {"+m_modelInfo.m_refTitle[i]+"}\n");
					m_tReference[i].append("booktitle = {"+m_modelInfo.m_refBooktitle[i]+"}\n");
					m_tReference[i].append("editor    = {"+m_modelInfo.m_refEditor[i]+"}\n");
					m_tReference[i].append("publisher = {"+m_modelInfo.m_refPublisher[i]+"}\n");
					m_tReference[i].append("pages     = {"+m_modelInfo.m_refPages[i]+"}\n");
					m_tReference[i].append("year      = {"+m_modelInfo.m_refYear[i]+"}");
				}
				else if ( refType.equals("Misc") )
				{
					m_tReference[i].append("author    = {"+m_modelInfo.m_refAuthor[i]+"}\n");
					m_tReference[i].append("title     = {"+m_modelInfo.m_refTitle[i]+"}\n");
					m_tReference[i].append("year      = {"+m_modelInfo.m_refYear[i]+"}\n");
					m_tReference[i].append("note      = {"+m_modelInfo.m_refNote[i]+"}");
				}
				else if ( refType.equals("URL") )
				{
					m_tReference[i].append("author    = {"+m_modelInfo.m_refAuthor[i]+"}\n");
					m_tReference[i].append("title     = {"+m_modelInfo.m_refTitle[i]+"}\n");
					m_tReference[i].append("link      = {"+m_modelInfo.m_refLink[i]+"}");
				}
				return;
			}
		}
	}

	public void setParent( PsUpdateIf parent )
	{
		super.setParent( parent );
		// The parent must be a PsModelInfo, otherwise this cast throws.
		m_modelInfo = (PsModelInfo)parent;
		PsObject authors = m_modelInfo.getAuthors();
		if ( authors != null)
		{
			// m_pAuthor is created in init(), so init() must have run before a parent with authors
			// is set. Clearing it first keeps repeated calls from stacking several author
			// inspectors.
			m_pAuthor.removeAll(); 
			PsAuthorInfo_IP authorInfo = null;
			// The author inspector is created once and registered on the authors object under this
			// name. Later calls reuse it, and Save looks it up by the same name to accept its
			// input.
			if ( !authors.hasInspector("model: author info") )
				authors.addInspector("model: author info", new PsAuthorInfo_IP());
			m_pAuthor.add("Center",  authors.getInspector("model: author info"));
			m_pAuthor.validate();
		}
	}
	
	/**  
	 * Set pointer to display for screen shots. 
	 * @param viewer pointer to display class.
	 */
	public void setViewer( PsViewerIf viewer )
	{
		m_viewer = viewer;
	}

	/** 
	 * Update GUI from ModelData.
	 */
	public boolean update(Object event) 
	{
		// Without a model the call logs a warning and returns false, leaving every widget
		// unchanged.
		if ( m_modelInfo == null ) 
		{ 
			PsDebug.warning("missing display");
			return false;
		}
		// Only the model itself as event refills the widgets; any other event goes on to
		// PsDialog.update().
		if(event == m_modelInfo)
		{	
			m_tTitle.setText(m_modelInfo.m_title);

			m_tModelName.setText(m_modelInfo.m_modelName);

			m_tPrimary.setText(m_modelInfo.m_primary);
			m_tSecondary.setText(m_modelInfo.m_secondary);
			
			// Keywords are joined with ";", the separator Save splits on. Example: {"minimal",
			// "surface"} shows as "minimal;surface"; a null or empty array shows an empty field.
			if ( m_modelInfo.m_keyword != null && m_modelInfo.m_keyword.length > 0 )
			{
				String keywords = new String(m_modelInfo.m_keyword[0]);
				for (int i=1; i<m_modelInfo.m_keyword.length; ++i)
					keywords = keywords+";"+m_modelInfo.m_keyword[i];
				m_tKeywords.setText(keywords);
			}
			else
				m_tKeywords.setText("");

			for(int i=0; i<5; i++)
			{
				m_cAutoGen[i].setState(m_modelInfo.m_autoGen[i]);
				// Auto-generation can be toggled only when PsModelInfo.m_bInsideJavaView is true;
				// the stored state is shown either way.
				m_cAutoGen[i].setEnabled(PsModelInfo.m_bInsideJavaView);
				// A row without a usage in the model falls back to the constructor defaults: rows
				// 0 to 2 get their fixed purpose and format, and rows 3 and 4 become unused.
				if (m_modelInfo.m_usage[i] == null || m_modelInfo.m_usage[i].equals("") )
				{
					if ( i == 0 )
					{
						m_cUsage[0].select("Master");
						m_tFileName[i].setText("");
						m_cFileFormat[0].select("JVX");
						m_tFileSize[i].setText("");
					}
					else if ( i == 1 )
					{
						m_cUsage[1].select("Applet");
						m_tFileName[i].setText("");
						m_cFileFormat[1].select("OBJ");
						m_tFileSize[i].setText("");
					}
					else if ( i == 2 )
					{
						m_cUsage[2].select("Preview");
						m_tFileName[i].setText("");
						m_cFileFormat[2].select("GIF");
						m_tFileSize[i].setText("");
					}
					else
					{
						m_cUsage[i].select("---");
						m_tFileName[i].setText("");
						m_cFileFormat[i].select("---");
						m_tFileSize[i].setText("");
					}
				}
				else
				{
					// A stored null format or size leaves the previous widget value in place
					// rather than clearing it.
					m_cUsage[i].select(m_modelInfo.m_usage[i]);
					if ( m_modelInfo.m_fileFormat[i] != null )
						m_cFileFormat[i].select(m_modelInfo.m_fileFormat[i]);
					if ( m_modelInfo.m_fileSize[i] != null )
						m_tFileSize[i].setText(m_modelInfo.m_fileSize[i]);
				}
				// The displayed name is derived, not read from the model, except for "Other",
				// where the stored m_fileName is shown. A null model name counts as empty, giving
				// for example "_Master.jvx".
				String requestedFile = m_cUsage[i].getSelectedItem();
				if ( requestedFile != null )
				{
					if ( requestedFile.equals("---") )
						m_tFileName[i].setText("");
					else if ( requestedFile.equals("Other") )
						m_tFileName[i].setText(m_modelInfo.m_fileName[i]);
					else
					{
						String format = m_cFileFormat[i].getSelectedItem().toLowerCase();
						String modelName 	= m_modelInfo.m_modelName;
						if ( modelName == null )
							modelName = "";
						if ( format != null && !format.equals("---") )
							m_tFileName[i].setText(modelName+"_"+requestedFile+"."+format);
						else
							m_tFileName[i].setText(modelName+"_"+requestedFile);
					}
				}
			}
			m_tSoftwareProduced.setText(m_modelInfo.m_softwareProduced);
			m_tFileComment.setText(m_modelInfo.m_fileComment);
			
			m_tAbstract.setText(m_modelInfo.m_abstract);
			m_tDetail.setText(m_modelInfo.m_detail);

			for(int i=0; i<5; i++)
			{
				// References are rebuilt from the model. A slot with an empty author is shown as
				// unused "---" even if its other fields are set.
				m_tReference[i].setText("");
				if (m_modelInfo.m_refAuthor[i] == null || m_modelInfo.m_refAuthor[i].equals("") )
				{
					m_cReferenceType[i].select("---");
				}	
				else
				{
					// These are the same key = {value} templates as in itemStateChanged(), filled
					// from model slot i. A type outside the five known names leaves the area
					// empty.
					m_cReferenceType[i].select(m_modelInfo.m_refType[i]);
					// Copy the appropriate field.
					if ( m_modelInfo.m_refType[i].equals("Article") )
					{
						m_tReference[i].append("author    = {"+m_modelInfo.m_refAuthor[i]+"}\n");
						m_tReference[i].append("title     = {"+m_modelInfo.m_refTitle[i]+"}\n");
						m_tReference[i].append("journal   = {"+m_modelInfo.m_refJournal[i]+"}\n");
						m_tReference[i].append("pages     = {"+m_modelInfo.m_refPages[i]+"}\n");
						m_tReference[i].append("year      = {"+m_modelInfo.m_refYear[i]+"}\n");
						m_tReference[i].append("volume    = {"+m_modelInfo.m_refVolume[i]+"}\n");
						m_tReference[i].append("number    = {"+m_modelInfo.m_refNumber[i]+"}");
					}
					else if ( m_modelInfo.m_refType[i].equals("Book") )
					{
						m_tReference[i].append("author    = {"+m_modelInfo.m_refAuthor[i]+"}\n");
						m_tReference[i].append("booktitle = {"+m_modelInfo.m_refBooktitle[i]+"}\n");
						m_tReference[i].append("publisher = {"+m_modelInfo.m_refPublisher[i]+"}\n");
						m_tReference[i].append("year      = {"+m_modelInfo.m_refYear[i]+"}");
					}
					else if ( m_modelInfo.m_refType[i].equals("InCollection") )
					{
						m_tReference[i].append("author    = {"+m_modelInfo.m_refAuthor[i]+"}\n");
						m_tReference[i].append("title     = {"+m_modelInfo.m_refTitle[i]+"}\n");
						m_tReference[i].append("booktitle = {"+m_modelInfo.m_refBooktitle[i]+"}\n");
						m_tReference[i].append("editor    = {"+m_modelInfo.m_refEditor[i]+"}\n");
						m_tReference[i].append("publisher = {"+m_modelInfo.m_refPublisher[i]+"}\n");
						m_tReference[i].append("pages     = {"+m_modelInfo.m_refPages[i]+"}\n");
						m_tReference[i].append("year      = {"+m_modelInfo.m_refYear[i]+"}");
					}
					else if ( m_modelInfo.m_refType[i].equals("Misc") )
					{
						m_tReference[i].append("author    = {"+m_modelInfo.m_refAuthor[i]+"}\n");
						m_tReference[i].append("title     = {"+m_modelInfo.m_refTitle[i]+"}\n");
						m_tReference[i].append("year      = {"+m_modelInfo.m_refYear[i]+"}\n");
						m_tReference[i].append("note      = {"+m_modelInfo.m_refNote[i]+"}");
					}
					else if ( m_modelInfo.m_refType[i].equals("URL") )
					{
						m_tReference[i].append("author    = {"+m_modelInfo.m_refAuthor[i]+"}\n");
						m_tReference[i].append("title     = {"+m_modelInfo.m_refTitle[i]+"}\n");
						m_tReference[i].append("link      = {"+m_modelInfo.m_refLink[i]+"}");
					}
				}	
			}
				
			// The template field is overwritten only when the model has a resource file; otherwise
			// an earlier path stays.
			if (m_modelInfo.getRsrcFile() != null)
				m_tTemplate.setText(m_modelInfo.getRsrcFile());

			return true;
		}
		
		return super.update(event);
	}
	
	/**
	 * Called, when user pressed a button.
	 */
	public void actionPerformed( ActionEvent event) 
	{		
		// Every branch reads or writes the model, so nothing happens before setParent().
		if ( m_modelInfo == null )
			return;

		Object source = event.getSource();
		
		String modelName 		= "";
		String requestedFile 	= "";
		String format			= "";

		// This is the same name regeneration as textValueChanged(): rows with "---" are skipped,
		// and an "Other" row keeps a non-empty user name.
		if ( source == m_tModelName )
		{
			modelName	= m_tModelName.getText();
			for(int i=0; i<5; i++)
			{
				requestedFile = m_cUsage[i].getSelectedItem();
				format = m_cFileFormat[i].getSelectedItem().toLowerCase();
				if ( requestedFile.equals("---") )
					continue;
				if ( requestedFile.equals("Other") && !m_tFileName[i].getText().equals("") )
					continue;
				if ( format != null && !format.equals("---") )
					m_tFileName[i].setText(modelName+"_"+requestedFile+"."+format);
				else
					m_tFileName[i].setText(modelName+"_"+requestedFile);
			}
			return;
		}
		else if ( source == m_bSubmit )
		{
			// Get user input from GUI.
			m_modelInfo.m_title = m_tTitle.getText();
			// Save first copies each widget into the model, then writes XML, then exports files.
			// The order matters because both the XML and the exports are built from the model
			// fields set here.
			m_modelInfo.m_modelName = m_tModelName.getText();

			// Authors
			PsObject authors = m_modelInfo.getAuthors();
			// The author fields live in the embedded author inspector and are pushed into the
			// authors object through its accept().
			if ( authors != null && authors.hasInspector("model: author info"))
				((PsAuthorInfo_IP)authors.getInspector("model: author info")).accept();

			m_modelInfo.m_primary 	 = m_tPrimary.getText();
			m_modelInfo.m_secondary	 = m_tSecondary.getText();
			// Keywords are split on ";", the same separator update() joins with.
			m_modelInfo.m_keyword    = PuString.splitString(m_tKeywords.getText(), ';');
			
			m_modelInfo.m_softwareProduced = m_tSoftwareProduced.getText();
			m_modelInfo.m_fileComment 		= m_tFileComment.getText();
			
			m_modelInfo.m_abstract = m_tAbstract.getText();
			m_modelInfo.m_detail   = m_tDetail.getText();

			int k = 0;
			// Only rows with a file name are stored, packed from index zero.
			for(int i=0; i<5; i++)
			{
				// Rows without a file name are dropped and the rest are packed from index 0.
				// Example: with names in rows 0 and 2 only, they become model entries 0 and 1,
				// entries 2 to 4 are blanked and m_numFiles is 2.
				if ( m_tFileName[i].getText()==null || m_tFileName[i].getText().equals("") )
					continue;

				m_modelInfo.m_usage[k]		= m_cUsage[i].getSelectedItem();
				m_modelInfo.m_fileFormat[k]	= m_cFileFormat[i].getSelectedItem();
				m_modelInfo.m_fileName[k]	= m_tFileName[i].getText();
				m_modelInfo.m_fileSize[k]	= m_tFileSize[i].getText();
				m_modelInfo.m_autoGen[k]	= m_cAutoGen[i].getState();
				
				// Preview rows also record PREVIEW_WIDTH as the image-width text, the same width
				// passed to the image exports below.
				if ( m_cUsage[i].getSelectedItem().equalsIgnoreCase("Preview"))
				{
					m_modelInfo.m_imageWidth[k]		= String.valueOf(PREVIEW_WIDTH);
				}
				k++;
			}
			// Clear residual entries.
			for(int i=k; i<5; i++)
			{
				m_modelInfo.m_usage[i]		= "";
				m_modelInfo.m_fileFormat[i]	= "";
				m_modelInfo.m_fileName[i]	= "";
				m_modelInfo.m_fileSize[i]	= "";
			}
			m_modelInfo.m_numFiles = k;

			// Copy references.
			copyReferences(m_tReference);

			m_action = 4;
			
			// Get XML input file.
			String xml=PsXmlLoader.write(m_modelInfo.getXml());

			// If PsXmlLoader.write returns null, only a warning is logged and the dialog stays
			// open with the model already updated.
			if(xml != null )
			{
				Rectangle bounds = new Rectangle(5,5,750,550);
				PgExport_Dialog	dialog = new PgExport_Dialog
					(PsConfig.getFrame(),"JavaView Export XML", true);

				// The suggested file name is the model name, or "myModel" when that is empty, and
				// the extension is xml.
				if ( !m_tModelName.getText().equals("") )
					dialog.setFilename(m_tModelName.getText());
				else
					dialog.setFilename("myModel");

				dialog.setFilenameExtension("xml");
				dialog.setText(xml);
				dialog.setBounds(bounds);
				dialog.setVisible(true);

				// Get result of filename dialog.
				if(dialog.getUserAction() != 32)
					return;
				// The directory and file name are read only after the export dialog has returned
				// the expected action code. Any other result returns early, leaving this dialog
				// open.
				String dir = dialog.getDirectory();
				String filename = dialog.getFilename();
				if(dir == null|| filename == null)
				{
					PsDebug.warning("missing file name.");
					return;
				}
				boolean isSuccess 		= true;
				
				// Without a viewer no files are generated, and the dialog closes after the XML
				// step.
				if ( m_viewer != null )
				{
					String urlString;
					// The loop covers only the packed entries, so its indexes match what the row
					// loop above stored.
					for(int i=0; i<m_modelInfo.m_numFiles; i++)
					{					
						// Automatic generation requested?
						if ( m_modelInfo.m_autoGen[i] )
						{
							// An empty name here fails this file only; the loop moves on to the
							// next one.
							if ( m_modelInfo.m_fileName[i] == null || m_modelInfo.m_fileName[i].equals("") )
							{
								PsDebug.warning("missing file name.");
								isSuccess = false;
								continue;
							}
							
							// The path is the chosen directory string followed directly by the
							// stored file name. Formats are matched ignoring case; GIF and PPM
							// pass PREVIEW_WIDTH and -1 along with the path, and the others pass
							// only the path.
							urlString = dir+m_modelInfo.m_fileName[i];
							
							// Export all files without asking for parameters.
							if ( m_modelInfo.m_fileFormat[i].equalsIgnoreCase("byu") )
								m_viewer.export(33, urlString);
							else if ( m_modelInfo.m_fileFormat[i].equalsIgnoreCase("obj") )
								m_viewer.export(38, urlString);
							else if ( m_modelInfo.m_fileFormat[i].equalsIgnoreCase("off") )
								m_viewer.export(39, urlString);
							else if ( m_modelInfo.m_fileFormat[i].equalsIgnoreCase("jvx") )
								m_viewer.export(35, urlString);
							else if ( m_modelInfo.m_fileFormat[i].equalsIgnoreCase("wrl") )
								m_viewer.export(40, urlString);
							else if ( m_modelInfo.m_fileFormat[i].equalsIgnoreCase("gif") )
								m_viewer.export(41, urlString, PREVIEW_WIDTH, -1);
							else if ( m_modelInfo.m_fileFormat[i].equalsIgnoreCase("ppm") )
								m_viewer.export(43, urlString, PREVIEW_WIDTH, -1);
							else if ( m_modelInfo.m_fileFormat[i].equalsIgnoreCase("eps") )
								m_viewer.export(46, urlString);
							else if ( m_modelInfo.m_fileFormat[i].equalsIgnoreCase("ps") )
								m_viewer.export(47, urlString);
	
							else
							{
								// Selectable formats with no export branch (EDG, MGS, POLY, JPG,
								// TXT) are reported and mark the run unsuccessful, but the loop
								// continues with the next file.
								PsDebug.warning(
								"JavaView does not export\n\tfile with extension = "
								+m_modelInfo.m_fileFormat[i]+".\n"
								+"\tMust be generated with a different program.");
								isSuccess = false;
							}
							
						}
					}
				}
				if ( isSuccess )
					dispose();
			}
			else
				PsDebug.warning("error during export xml.");
			return;
		}
		else if ( source == m_bClear )
		{
			// Clear resets the model with init() and then calls the model's update() with the
			// model as argument.
			m_modelInfo.init();
			m_modelInfo.update( m_modelInfo );
			return;
		}
		else if ( source == m_bReset )
		{
			// Reset skips init() and only calls the model's update() with the model itself.
			m_modelInfo.update( m_modelInfo );
			return;
		}
		else if ( source == m_bCancel)
		{
			// Cancel is handled entirely by PsDialog.actionPerformed().
			super.actionPerformed(event);
			return;
		}
		else if ( source == m_bBrowse )
		{	
			// Find RSRC file.
			PgFileDialog dialog = new PgFileDialog(PsConfig.getFrame(), "Load Template", 0);
			// The chooser starts in the rsrc folder below the code base with egSample.xml
			// preselected. A cancelled chooser returns no file and leaves everything unchanged.
			dialog.setDirectory(PsConfig.getCodeBase()+"rsrc");
			dialog.setExtension("xml");
			dialog.setFile("egSample.xml");
			dialog.setVisible(true);
			if(dialog.getFile() == null)
				return;
					
			m_tTemplate.setText(dialog.getFullFileName());
			// The path is shown before reading. If reading fails, the field is cleared again and
			// the model is left untouched.
			PsXmlSrc xmlSrc = PsXmlLoader.read(m_tTemplate.getText());
			if(xmlSrc == null)
			{
				PsDebug.warning("loading of rsrc failed, rsrc = "+m_tTemplate.getText());
				m_tTemplate.setText("");
				return;
			}
			// A loaded template replaces the model's content via setXml() and is then shown
			// through the model's update().
			m_modelInfo.setXml(xmlSrc);
			m_modelInfo.update( m_modelInfo );
		}
		else if ( source == m_tTemplate )
		{
			// Enter in the template field follows the same path as Find (read, warn and clear on
			// failure, otherwise setXml), but with the typed path.
			PsXmlSrc xmlSrc = PsXmlLoader.read(m_tTemplate.getText());
			if(xmlSrc == null)
			{
				PsDebug.warning("loading of rsrc failed, rsrc = "+m_tTemplate.getText());
				m_tTemplate.setText("");
				return;
			}
			m_modelInfo.setXml(xmlSrc);
			m_modelInfo.update( m_modelInfo );
		}
	}

	public void init() 
	{
		// init() places the widgets the constructor built, so it must run after the constructor;
		// it also creates the Find, Save and Clear buttons.
		super.init();

		//---------- 0) The header
		// dialog name
		Container p2 = new Panel();
		Label l = new Label("Submission of Electronic Models", Label.CENTER);
		l.setFont(PsConfig.getFont(3));
		p2.add(l);
		// The centred heading goes North, the scrolling form Center, and the template row and
		// buttons South of the dialog's BorderLayout.
		add("North",p2);

		//---------- 1) The scrolling main panel
		m_pane = new ScrollPane(); 

		// The blank labels on all four sides leave a margin around the form inside the scroll
		// pane.
		Panel decor = new PsPanel();
		decor.setLayout(new BorderLayout());
		decor.add("North", new Label(" "));
		decor.add("West",  new Label(" "));
		decor.add("East",  new Label(" "));
		decor.add("South", new Label(" "));
		p = new Panel();
		p.setLayout(new PsStackLayout(1));
		decor.add("Center", p);
		m_pane.add(decor);

		/**
		 * Title.
		 */
		m_pTitle = new Panel();
		m_pTitle.setLayout(new GuiStackLayout(0));
		m_pTitle.add("Left Fill",    m_lTitle);
		m_pTitle.add("Right Fill*3", m_tTitle);
		p.add(m_pTitle);

		/**
		 * Author.
		 */
		m_pAuthor = new Panel();
		// The author panel is left empty here; setParent() fills it with the author inspector.
		m_pAuthor.setLayout(new BorderLayout());
		p.add(m_pAuthor);
		
		/**
		 * Classification.
		 */
		// a) general
		m_pClassification = new Panel();
		m_pClassification.setLayout(new GuiStackLayout(0));
			Panel pLabelClassification = new Panel();
			pLabelClassification.setLayout(new BorderLayout());
				pLabelClassification.add("North", m_lClassification);
			m_pClassification.add("Left Fill", pLabelClassification);
			PsPanel pGeneralLines = new PsPanel();
			pGeneralLines.setLayout(new PsStackLayout(3));
				m_pMSC2000 = new Panel();
				// Two-by-two grid: both labels in the top row, both fields in the bottom row.
				m_pMSC2000.setLayout(new GridLayout(2, 2));
					m_pMSC2000.add(m_lPrimary);
					m_pMSC2000.add(m_lSecondary);
					m_pMSC2000.add(m_tPrimary);
					m_pMSC2000.add(m_tSecondary);
				pGeneralLines.add(m_pMSC2000);
				m_pKeywords = new Panel();
				m_pKeywords.setLayout(new GridLayout(2, 1));
					m_pKeywords.add(m_lKeywords);
					m_pKeywords.add(m_tKeywords);
				pGeneralLines.add(m_pKeywords);
			pGeneralLines.addLine(1);
			m_pClassification.add("Right Fill*3", pGeneralLines);
		p.add(m_pClassification);

		/**
		 * Files.
		 */
		// a) general
		m_pFiles = new Panel();
		m_pFiles.setLayout(new GuiStackLayout(0));
		Panel pLabelFiles = new Panel();
		pLabelFiles.setLayout(new BorderLayout());
			pLabelFiles.add("North", m_lFiles);
		m_pFiles.add("Left Fill", pLabelFiles);
		PsPanel pFileList = new PsPanel();
		pFileList.setLayout(new PsStackLayout(3));
			Panel pModel = new Panel();
				pModel.setLayout(new GridLayout(2, 1));
					pModel.add(m_lModelName);
					pModel.add(m_tModelName);
			pFileList.add(pModel);
	
			Panel pFileInfo = new Panel();
			pFileInfo.setLayout(new GuiStackLayout(0, 0));
				// Usage
				Panel pUsage = new Panel();
				// Six rows: the column heading, then one purpose choice per file row. pFile and
				// pFormat use the same row count, so the columns line up.
				pUsage.setLayout(new GridLayout(6, 1));
					pUsage.add(m_lUsage);
					for(int i=0; i<5; i++) pUsage.add(m_cUsage[i]);
				pFileInfo.add("Left Fill", pUsage);
				
				// File Names
				Panel pName = new Panel();
				pName.setLayout(new GuiStackLayout(0, 0));
					Panel pFile = new Panel();
					pFile.setLayout(new GridLayout(6, 1));
						pFile.add(m_lFileName);
						for(int i=0; i<5; i++) pFile.add(m_tFileName[i]);
					pName.add("Left Fill*2", pFile);
					// Format and auto generation
					Panel pFormat = new Panel();
					// Two columns: the format heading and "Create" on top, then each row's format
					// choice beside its checkbox.
					pFormat.setLayout(new GridLayout(6, 2));
						pFormat.add(m_lFileFormat);
						pFormat.add(m_lAutoGen);
						for(int i=0; i<5; i++) 
						{
							pFormat.add(m_cFileFormat[i]);
							// Each checkbox sits at East of its own BorderLayout panel, so it is
							// right-aligned in its grid cell.
							Panel pCheck = new Panel();
							pCheck.setLayout(new BorderLayout());
								pCheck.add("East", m_cAutoGen[i]);
							pFormat.add(pCheck);
						}
					pName.add("Right Fill", pFormat);
				pFileInfo.add("Right Fill*3", pName);
			pFileList.add(pFileInfo);
			
			// Software used for production of master file.
			Panel pSoftware = new Panel();
			pSoftware.setLayout(new GridLayout(2, 1));
				pSoftware.add(m_lSoftwareProduced);
				pSoftware.add(m_tSoftwareProduced);
			pFileList.add(pSoftware);
	
			Panel pFileComment = new Panel();
			pFileComment.setLayout(new PsStackLayout(3));
				pFileComment.add(m_lFileComment);
				pFileComment.add(m_tFileComment);
			pFileList.add(pFileComment);
		pFileList.addLine(1);
		m_pFiles.add("Right Fill*3", pFileList);
		p.add(m_pFiles);
	
		/**
		 * Description.
		 */
		// a) general
		m_pDescription = new Panel();
		m_pDescription.setLayout(new GuiStackLayout(0));
		Panel pLabelDescription = new Panel();
		pLabelDescription.setLayout(new BorderLayout());
			pLabelDescription.add("North", m_lDescription);
		m_pDescription.add("Left Fill", pLabelDescription);
		PsPanel pAbstract = new PsPanel();
		pAbstract.setLayout(new PsStackLayout(3));
			// a) abstract
			Panel pShort = new Panel();
			pShort.setLayout(new GridLayout(2, 1));
				pShort.add(m_lAbstract);
				pShort.add(m_tAbstract);
			pAbstract.add(pShort);
			// b) details
			Panel pDetail = new Panel();
			pDetail.setLayout(new PsStackLayout(3));
				pDetail.add(m_lDetail);
				pDetail.add(m_tDetail);
			pAbstract.add(pDetail);
		pAbstract.addLine(1);
		m_pDescription.add("Right Fill*3", pAbstract);

		p.add(m_pDescription);
	
		/**
		 * Literature.
		 */
		// a) general
		m_pLiterature = new Panel();
		m_pLiterature.setLayout(new GuiStackLayout(0));
		Panel pLabelLiterature = new Panel();
		pLabelLiterature.setLayout(new BorderLayout());
			pLabelLiterature.add("North", m_lLiterature);
		m_pLiterature.add("Left Fill", pLabelLiterature);

		/**
		 * References.
		 */
		Container pRefRoot = new PsPanel();
		pRefRoot.setLayout(new PsStackLayout(3));
			// The first line is reserved for the labels.
			Panel pRefLabels = new Panel();
			// The label row uses the same Left Fill and Right Fill*3 constraints as each reference
			// row below, so headings sit over their columns.
			pRefLabels.setLayout(new GuiStackLayout(0, 0));
				pRefLabels.add("Left Fill",m_lReferenceType);
				pRefLabels.add("Right Fill*3",m_lReference);
				
			pRefRoot.add(pRefLabels);

			// Place all reference sources.
			for(int i=0; i<5; i++)
			{
				Panel pRef = new Panel();
				pRef.setLayout(new GuiStackLayout(0, 0));
					pRef.add("Left Fill",m_cReferenceType[i]);
					pRef.add("Right Fill*3",m_tReference[i]);
				pRefRoot.add(pRef);
			}
		m_pLiterature.add("Right Fill*3", pRefRoot);

		p.add(m_pLiterature);

		//---------- 2) Add clickable scrollpane.
		add("Center",m_pane);

		//---------- 3) Rsrc file.
		Container templateRoot = new Panel();
		// Two rows: the template path row, then the bottom buttons.
		templateRoot.setLayout(new GridLayout(2, 1));
			Panel pTemplateLabel = new Panel();
			pTemplateLabel.setLayout(new GuiStackLayout(0));
				Panel pTemplate = new Panel();
				pTemplate.add(m_lTemplate);
					m_bBrowse = new Button("Find");
					// Find opens a file chooser and stays enabled only when PsConfig reports a
					// standalone application.
					if ( !PsConfig.isApplication() )	
						m_bBrowse.setEnabled( false);
					m_bBrowse.addActionListener(this);
					pTemplate.add(m_bBrowse);
			pTemplateLabel.add("Left Fill", pTemplate);
		pTemplateLabel.add("Right Fill*3", m_tTemplate);
		templateRoot.add(pTemplateLabel);

		//---------- 4) The button panel
		Container p5 = getBottomButtons(9);
				// Save and Clear are added to the bottom button container supplied by PsDialog,
				// and their clicks reach actionPerformed().
				m_bSubmit = new Button("Save");
				m_bSubmit.addActionListener(this);
				p5.add(m_bSubmit);
				m_bClear = new Button("Clear");
				m_bClear.addActionListener(this);
				p5.add(m_bClear);
		templateRoot.add(p5);
		add("South",templateRoot);
	}
	
	/**
	 * Update file name if model name changes.
	 */
	public void textValueChanged(TextEvent e)
	{
		// Runs on every edit of the model name, but is skipped until a model is set.
		if ( m_modelInfo == null )
			return;
			
		if ( e.getSource() == m_tModelName )
		{
			String modelName	= m_tModelName.getText();
			for(int i=0; i<5; i++)
			{
				String requestedFile = m_cUsage[i].getSelectedItem();
				String format = m_cFileFormat[i].getSelectedItem().toLowerCase();
				if ( requestedFile.equals("---") )
					continue;
				// An "Other" row with a user-typed name is left alone; an empty one gets a
				// generated name like the others. Example: name "cube" with purpose Print and
				// format PS gives "cube_Print.ps".
				if ( requestedFile.equals("Other") && !m_tFileName[i].getText().equals("") )
					continue;
				if ( format != null && !format.equals("---") )
					m_tFileName[i].setText(modelName+"_"+requestedFile+"."+format);
				else
					m_tFileName[i].setText(modelName+"_"+requestedFile);
			}
			return;
		}
	}

} /* endof public class PsModelInfo_IP */
