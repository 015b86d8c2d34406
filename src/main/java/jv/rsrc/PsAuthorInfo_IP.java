/*
 * An AWT input panel for editing up to ten author records held by a PsAuthorInfo parent. The text
 * components show only the current author, while every author's values are buffered in
 * m_infoStore, indexed by field code and then by author. update copies the parent's data into the
 * buffer and the fields, itemStateChanged saves the visible fields before loading another author
 * from the buffer, and accept writes the buffer back to the parent. itemStateChanged does nothing
 * until setParent has attached a parent.
 */
package jv.rsrc;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsStackLayout;
import jv.object.PsUpdateIf;
import jv.objectGui.GuiStackLayout;

public final class PsAuthorInfo_IP extends PsPanel implements ItemListener {
    
    protected PsAuthorInfo  m_authorInfo; // Parent
    protected Panel         m_pAuthor;
    protected Panel         m_pAffiliation;
    protected Label         m_lAuthor;
    /**
     * Number of author slots currently in use; setNumAuthors clears the buffered slots from this
     * count up to m_maxNumAuthors.
     */
    protected int           m_numAuthors;
    protected static final int m_maxNumAuthors = 10;
    /**
     * Author whose values are shown in m_tInfo; it is also the index selected in m_cAuthorIndex.
     */
    protected int           m_currAuthorInd;
    protected Choice        m_cAuthorIndex;
    protected Label         m_lInfo[];
    protected TextComponent m_tInfo[];
    /**
     * The first index is the field code and the second is the author from 0 to 9; the constructor
     * allocates the rows but leaves the entries null until they are filled.
     */
    protected String        m_infoStore[][];
    
    /**
     * Construct a author info input panel for class <I>PsAuthorInfo</I>.
     * The class has a standard panel to type in the information for an author.
     */
    public PsAuthorInfo_IP() {
        setInsetSize(0);
        setLayout(new BorderLayout());
        m_lInfo   = new Label[PsAuthorInfo.getNumCodes()];
        m_tInfo   = new TextComponent[PsAuthorInfo.getNumCodes()];
        m_infoStore = new String[PsAuthorInfo.getNumCodes()][];
        m_lInfo[PsAuthorInfo.FIRST_NAME]   = new Label("First Name");
        m_lInfo[PsAuthorInfo.LAST_NAME]    = new Label("Last Name");
        m_lInfo[PsAuthorInfo.ORGANIZATION] = new Label("Organization");
        m_lInfo[PsAuthorInfo.ADDRESS]      = new Label("Address");
        m_lInfo[PsAuthorInfo.EMAIL]        = new Label("Email");
        m_lInfo[PsAuthorInfo.URL]          = new Label("Url");
        for (int i=PsAuthorInfo.getNumCodes()-1; i>=0; i--) {
            // Only the address gets a multi-line area with 4 rows and 80 columns; every other code
            // gets a single-line field.
            if (i==PsAuthorInfo.ADDRESS) m_tInfo[PsAuthorInfo.ADDRESS] = new TextArea(4,80);
            else m_tInfo[i] = new TextField(); 
            m_infoStore[i] = new String[m_maxNumAuthors];
        }
        m_lAuthor = new Label("Author");
        m_lAuthor.setFont(PsConfig.getFont(3));
        m_cAuthorIndex = new Choice();
        // Items are labelled 1 to 10, so the selected index i is the zero-based author i.
        for (int i=0; i<m_maxNumAuthors; i++)
            m_cAuthorIndex.addItem(String.valueOf(i+1)); 
        m_currAuthorInd = 0;
        m_cAuthorIndex.addItemListener(this);

        // init builds the layout, so the labels, text components and choice must exist before this
        // call.
        init();
    }
        
    /** 
     * Switch to another author when a new index is selected in the author choice.
     * The entries of the previous author are stored before.
     * @param event the current item event.
     */
    public void itemStateChanged( ItemEvent event) {
        if (m_authorInfo == null) return;
        if (event.getSource() == m_cAuthorIndex) {
            // Saves the visible fields into the slot of the author being left; without this the
            // typed text would be lost on switching.
            for (int i=PsAuthorInfo.getNumCodes()-1; i>=0; i--) {
                m_infoStore[i][m_currAuthorInd] = m_tInfo[i].getText();
            }
            m_currAuthorInd = m_cAuthorIndex.getSelectedIndex();
            // Picking a slot beyond the count grows the list, e.g. with 2 authors picking "5"
            // (index 4) sets the count to 5; slots 2 to 4 may still be null, which the loop below
            // shows as empty text.
            if (m_currAuthorInd >= m_numAuthors) setNumAuthors(m_currAuthorInd+1);
            for (int i=PsAuthorInfo.getNumCodes()-1; i>=0; i--) {
                if (m_infoStore[i][m_currAuthorInd] != null) m_tInfo[i].setText(m_infoStore[i][m_currAuthorInd]);
                else                                         m_tInfo[i].setText(""); 
            }
        } 
    }
    
    /**
     * Attach object to UI panel. This object must be of type <I>PsAuthorInfo</I>.
     * @param parent Object to attach
     */
    public void setParent(PsUpdateIf parent) {
        super.setParent(parent);
        m_authorInfo  = (PsAuthorInfo)parent;
    }
    
    /**
     * Send new information of this panel to the source object.
     * Only authors with a last name are transferred.
     */
    public void accept() {
        // Saves the visible author first so that unsaved edits are included.
        for (int i=PsAuthorInfo.getNumCodes()-1; i>=0; i--) {
            m_infoStore[i][m_currAuthorInd] = m_tInfo[i].getText();
        }
        int numAuthors = 0;
        // Counts only authors with a non-empty last name, e.g. last names "A", "", "C" among 3
        // slots give 2 authors.
        for (int i=0; i<m_numAuthors; i++) {
            if (!m_infoStore[PsAuthorInfo.LAST_NAME][i].equals("")) numAuthors++;
        }
        m_authorInfo.setNumAuthors(numAuthors);
        int actInd = 0;
        // Compacts the kept authors: in the example above slots 0 and 2 are written to parent
        // indices 0 and 1, and actInd advances only for kept authors.
        for (int i=0; i<m_numAuthors; i++) {
            if (!m_infoStore[PsAuthorInfo.LAST_NAME][i].equals("")) {
                for (int j=PsAuthorInfo.getNumCodes()-1; j>=0; j--)
                    m_authorInfo.setInfo(actInd, j, m_infoStore[j][i]);
                actInd++;
            }
        }
    }
    
    
    /** Display current author information.
      * @param source parent with current author information.
      * @return state of action.
     */
    public boolean update( Object source) {
        if (m_authorInfo == null) {
            PsDebug.warning("missing display");
            return false;
        }
        // Only the attached parent is read; any other source goes straight to the superclass
        // update.
        if (source == m_authorInfo) {
            setNumAuthors(m_authorInfo.getNumAuthors());
            if (m_numAuthors>0) {
                // Takes the parent's selected author and moves the choice to it only when it
                // differs.
                m_currAuthorInd = m_authorInfo.getSelectedAuthor();
                if (m_currAuthorInd != m_cAuthorIndex.getSelectedIndex())
                    m_cAuthorIndex.select(m_currAuthorInd);
                String str;
                for (int i=PsAuthorInfo.getNumCodes()-1; i>=0; i--) {
                    str = m_authorInfo.getInfo(m_currAuthorInd,i);
                    if (str!=null) m_tInfo[i].setText(str);
                    else           m_tInfo[i].setText("");
                    // Rebuilds the buffer for all authors of this code, turning null values into
                    // empty strings.
                    for (int j=0; j<m_numAuthors; j++) {
                        if (m_authorInfo.getInfo(j,i)!=null) m_infoStore[i][j] = m_authorInfo.getInfo(j,i);
                        else                                 m_infoStore[i][j] = "";
                    }
                }
            } else {
                // With no authors, the fields are cleared and the count is set to 1 so that the
                // first slot can be edited.
                for (int i=PsAuthorInfo.getNumCodes()-1; i>=0; i--)
                    m_tInfo[i].setText("");
                setNumAuthors(m_authorInfo.getNumAuthors()+1);
            }
        }
        return super.update(source);
    }
    
    /**
     * Sets the slot count, resets the current author to 0 when it falls outside the new count, and
     * empties every buffered slot from the count to the maximum. The text components themselves
     * are not changed here.
     */
    private void setNumAuthors(int numAuthors) {
        m_numAuthors = numAuthors;
        if (m_currAuthorInd >= m_numAuthors) {
            m_currAuthorInd = 0;
            m_cAuthorIndex.select(m_currAuthorInd);
        }
        for (int i=PsAuthorInfo.getNumCodes()-1; i>=0; i--) {
            for (int j=m_numAuthors; j<m_maxNumAuthors; j++)
                m_infoStore[i][j] = "";
        }
    }
    
    /**
     * Initialize panel components. No listeners are added. No object to be updated is selected.
     */
    public void init() {
        // Lays out the author label on the left and a column of rows on the right: the index
        // choice next to the first two label and field pairs, then one row per remaining code.
        super.init();
        setLayout(new PsStackLayout(1));
        // Put author label into top left corner.
        m_pAuthor = new Panel();
        m_pAuthor.setLayout(new GuiStackLayout(0));
        Container helpP;
        helpP = new Panel();
        helpP.setLayout(new BorderLayout());
        helpP.add("North", m_lAuthor);
        m_pAuthor.add("Left Fill", helpP);
        
        // Add general fields.
        PsPanel helpP2 = new PsPanel();
        helpP2.setLayout(new PsStackLayout(3));
        helpP = new Panel();
        helpP.setLayout(new GuiStackLayout(0, 0));
        Container helpP20 = new Panel();
        helpP20.setLayout(new GridLayout(2,1));
        helpP20.add(new Label("Index"));
        helpP20.add(m_cAuthorIndex);
        helpP.add("Left Fill", helpP20);
        Container helpP21 = new Panel();
        helpP21.setLayout(new GridLayout(2,2));
        // Codes 0 and 1 share a 2x2 grid, with the labels on top and the fields below, which is
        // why the loop further down starts at code 2.
        helpP21.add(m_lInfo[0]);
        helpP21.add(m_lInfo[1]);
        helpP21.add(m_tInfo[0]);
        helpP21.add(m_tInfo[1]);
        helpP.add("Right Fill*3", helpP21);
        helpP2.add(helpP);
        for (int i=2; i<PsAuthorInfo.getNumCodes(); i++) {
            helpP = new Panel();
            helpP.setLayout(new GuiStackLayout(0, 0));
            helpP20 = new Panel();
            helpP20.setLayout(new BorderLayout());
            helpP20.add("North", m_lInfo[i]);
            helpP.add("Left Fill", helpP20);
            helpP20 = new Panel();
            helpP20.setLayout(new BorderLayout());
            helpP20.add("North", m_tInfo[i]);
            // Each field is put at the North of a BorderLayout panel, so it keeps its preferred
            // height instead of being stretched.
            helpP.add("Right Fill*3", helpP20);
            helpP2.add(helpP);
        }
        helpP2.addLine(1);
        m_pAuthor.add("Right Fill*3", helpP2);
        add(m_pAuthor);
    }
}
