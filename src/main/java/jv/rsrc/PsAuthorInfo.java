package jv.rsrc;

import jv.loader.PsXmlNode;
import jv.loader.PsXmlSrc;
import jv.number.PuString;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.vecmath.PuData;

public final class PsAuthorInfo extends PsObject {
  
    
    // Index codes to query information.
    public static final int FIRST_NAME     = 0;
    public static final int LAST_NAME      = 1;
    public static final int ORGANIZATION   = 2;
    public static final int ADDRESS        = 3;
    public static final int EMAIL          = 4;
    public static final int URL            = 5;
    private static final int m_numCodes = 6;
        
    protected int m_numAuthors;
    protected int m_currAuthor;
    protected String m_info[][] = new String[m_numCodes][];

    /** Get current number of infos per author.
     * @return codes for number of info elements per author.
     */
    protected static int getNumCodes() {
        return m_numCodes;
    }
    
    public PsAuthorInfo() {
        init();
    }   

    /**
     * Method to construct a Xml resource node describing this class.
     * The node contains the elements author declaration.
     * It can be used to write or print out this class in Xml format.
     * @param node Xml node to take resource. If null a new node is created.
     * @return Xml node with resource elements of this class.
     */
    public PsXmlNode getXmlNode( PsXmlNode node) {
        if (node == null) node = new PsXmlNode("authors");
        else node.removeChildren();
        int indI = 0;
        String str[];
        PsXmlNode childNode;                  // node to add children
        PsXmlNode childNode2;                 // node to add children
        for (int i=0; i<m_numAuthors; i++) {
            childNode = node.addChild("author");
            childNode.addChild("firstname",   m_info[indI++][i]);
            childNode.addChild("lastname",    m_info[indI++][i]);
            childNode2 = childNode.addChild("affiliation");
                childNode2.addChild("organization", m_info[indI++][i]);
                childNode2 = childNode2.addChild("address");
                    String address = m_info[indI++][i];
                    if ((address!=null) && !address.equals("")) {
                        str = PuString.splitString(address, '\n');
                        if ((str!=null) && (str.length>0)) {
                            int k = 0;
                            do {
                                childNode2.addChild("line", str[k]);
                            } while (++k < str.length);
                        }
                    }
            childNode.addChild("email",        m_info[indI++][i]);
            childNode.addChild("url",          m_info[indI++][i]);
            indI = 0;
        }
        return node;
    }
    
    /**
     * Method to construct a Xml resource node describing this class.
     * The node contains the author elements.
     * It can be used to write or print out this class in Xml format.
     * @return Xml node with resource elements of this class.
     */
    public PsXmlNode getXmlNode() {
        return getXmlNode(null);
    }
    
    /** Get index of selected author. This index ranges from 0 to <I>numAuthors-1</I>.
     * @return index of selected author.
     */
    public int getSelectedAuthor() {
        return m_currAuthor;
    }
    
    /** Set the index of the selected Author
     * @param selectedAuthor index of author ranging from 0 to <I>numAuthor-1</I>.
     */
    public void setSelectedAuthor(int selectedAuthor){
        m_currAuthor = selectedAuthor;
    }
    
    /**
     * Get information for given author and given item.
     * The item code takes values <I>FIRST_NAME, LAST_NAME, ORGANIZATION, ADDRESS, EMAIL, URL</I>.  
     * @param ind index of author.
     * @param code item code.
     * @return information referenced.
     */
    public String getInfo( int ind, int code) {
        if ((ind < 0) || (ind >= m_numAuthors)) {
            PsDebug.warning("index out of range, ind = "+ind);
            return null;
        }
        if ((code < 0) || (code >= m_numCodes)) {
            PsDebug.warning("index out of range, code = "+code);
            return null;
        }
        return m_info[code][ind];
    }
    
    /**
     * Set information for given author and given item.
     * The item takes values <I>FIRST_NAME, LAST_NAME, ORGANIZATION, ADDRESS, EMAIL, URL</I>.  
     * @param ind index of author.
     * @param code item code.
     * @param str information referenced.
     */
    public void setInfo( int ind, int code, String str) {
        if ((ind < 0) || (ind >= m_numAuthors)) {
            PsDebug.warning("index out of range][ind = "+ind);
            return;
        }
        m_info[code][ind] = str;
    }

    /**
     * Sets the contents of this class using contents of <I>node</I>.
     * @param node Xml node from which the contents are read.
     */ 
    public void setXmlNode( PsXmlNode node) {
        if ( node == null) {
            PsDebug.warning("missing resource.");
            return;
        }
        String type = node.getType();
        if ( (type!=null) && type.equals("authors") ) {
            PsXmlNode childNodes[];
            PsXmlNode childNode;
            int indI = 0;
            childNodes = PsXmlSrc.getRsrcNodes(node, "author");
            if (childNodes != null) {
                setNumAuthors(childNodes.length);
                for (int i=0; i<m_numAuthors; i++) {
                    m_info[indI++][i] = PsXmlSrc.getRsrc(childNodes[i], "firstname");
                    m_info[indI++][i] = PsXmlSrc.getRsrc(childNodes[i], "lastname");
                    m_info[indI++][i] = PsXmlSrc.getRsrc(childNodes[i], "organization");
                    childNode = PsXmlSrc.getRsrcNode(childNodes[i], "address");
                    PsXmlNode childNode2[] = PsXmlSrc.getRsrcNodes(childNode, "line");
                    if (childNode2 == null) {
                        childNode2 = PsXmlSrc.getRsrcNodes(childNode, "l");
                        PsDebug.error("usage of old address <l> element tag found.\n\tPlease, replace all occurances of <l> with with new tag <line>.");
                    }
                    if ((childNode2 == null) || (childNode2.length == 0)) {
                        m_info[indI++][i] = null;
                    } else {
                        String str = childNode2[0].getContent();
                        int k=1;
                        while (k<childNode2.length) {
                            str = str+"\n"+childNode2[k].getContent();
                            k++;
                        }
                        m_info[indI++][i] = str;
                    }
                    m_info[indI++][i] = PsXmlSrc.getRsrc(childNodes[i], "email");
                    m_info[indI++][i] = PsXmlSrc.getRsrc(childNodes[i], "url");
                    indI = 0;
                }
            } else {
                setNumAuthors(0);
                PsDebug.warning("missing authors.");
            }
        } else PsDebug.error("node has wrong type = "+type);
    }
    
    /** Get number of authors described by this class.
     * @return number of authors.
     */
    public int getNumAuthors() {
        return m_numAuthors;
    }
    
    /**  
     * Initialize parameters of this instance to their default values.
     * Removes all author information.
     */
    public void init() {
        super.init();
        m_numAuthors = 0;
        m_currAuthor = 0;
        int i=0;
        do {
            m_info[i] = null;
        } while(++i<m_numCodes);
    }
    
    /**
     * Create a clone of this author info object.
     * The author information is cloned as well.
     * @return a clone of <I>this</I> object.
     */
    public Object clone() {
        PsAuthorInfo crd = (PsAuthorInfo)super.clone();
        if (crd == null) return null;
        if (m_info != null) crd.m_info = PuString.clone(m_info);
        return crd;
    }
    
    /**
     * Set the number of authors to be <I>num</I>.
     * @param num number of authors.
     */
    public void setNumAuthors(int num){
        m_numAuthors = num;
        int i=0;
        do {
            m_info[i] = PuData.realloc(m_info[i], m_numAuthors); 
        } while (++i<m_numCodes);
    }
}
