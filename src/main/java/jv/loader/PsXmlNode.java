package jv.loader;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * XML Node Base class.
 */
public class PsXmlNode implements Serializable {

	private boolean m_isExpanded;
	/** Node type parameter.                                          */
	protected String		m_type;
	/** Node attribute table.                                         */
	protected Hashtable 	m_attribute;
	/** Node content string.                                          */
	protected String		m_content;

	// Node tree management.
	/** Links to father node, null for root.                          */
	protected PsXmlNode		m_father;
	/** Link to the next sibling substructure.                        */
	protected PsXmlNode		m_sibling;
	/** Link to the first child substructure.                         */
	protected PsXmlNode		m_child;

	//	+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	//	simple administrative member functions
	//	+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * Get child node of specific type.
	 */
	public PsXmlNode getChild(String type) {
		PsXmlNode ch;
		PsXmlNode rch;
		// check top level
		for(ch=m_child; ch!=null; ch=ch.getSibling()) {
			String chType=ch.getType();
			if(chType!=null && chType.equals(type)) return ch;
		}
		// check further down
		for(ch=m_child; ch!=null; ch=ch.getSibling()) {
			rch=ch.getChild(type);
			if(rch!=null) return rch;
		}
		return null;
	}

	/**
	 * Get child node.
	 */
	public PsXmlNode getChild() {
		return m_child;
	}
	
	/**
	 * Set child node.
	 */
	public void setChild(PsXmlNode ch) {
		// Replaces the whole child list: the new node's existing siblings become the remaining
		// children.
		if(ch==null) m_child=null;
		else {
			m_child=ch;
			m_child.setFather(this);
		}
	}
	
	/**
	 * Get content string.
	 * @return  content String
	 */
	public String getContent() {
		// Returns a copy, so callers never share the stored string.
		if(m_content==null) return null;
		else return new String(m_content);
	}

	/**
	 * Set content string.
	 * @param content  content String
	 */
	public void setContent(String content) {
		if(content==null) m_content=null;
		else m_content=new String(content);
	}

	/**
	 * Append a string to the content of this node.
	 * @param val  content String
	 */
	public String appendContent(String val) {
		// New text goes at the end. For example, "ab" plus "c" gives "abc".
		if(m_content==null) m_content=new String(val);
		else m_content=m_content.concat(val);
		return m_content;
	}

	/**
	 * Get attribute string.
	 * @param type  type of attribute
	 * @return attribute String
	 */
	public String getAttribute(String type) {
		if(m_attribute==null) return null;
		else return (String)m_attribute.get(type);
	}

	//	+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	//	tricky member functions
	//	+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	/**
	 * Basic constructor defines only identifier string.
	 * @param type  node type
	 */
	public PsXmlNode(String type) {
		m_type=type;
		// Nodes start out expanded.
		m_isExpanded = true;
	}

	public boolean isExpanded() {
		return m_isExpanded;
	}

	public void expand(boolean b) {
		m_isExpanded = b;
	}
	/**
	 * Get number of children.
	 * @return number of children
	 */
	public int getNumChildren() {
		int nb;
		PsXmlNode ch;
		// Walks the sibling chain, so the cost grows with the number of children.
		for(nb=0, ch=m_child; ch!=null; ++nb, ch=ch.getSibling());
		return nb;
	}
	
	/**
	 * Get sibling node.
	 */
	public PsXmlNode getSibling() {
		return m_sibling;
	}
	
	/**
	 * Set sibling node.
	 */
	public void setSibling(PsXmlNode sib) {
		if(sib==null) m_sibling=null;
		else {
			m_sibling=sib;
			// The sibling takes this node's father, so it joins the same parent's list. Anything
			// previously chained after this node is dropped.
			m_sibling.setFather(m_father);
		}
	}

	/**
	 * Remove attribute string.
	 * @param type  type of attribute
	 */
	public void removeAttribute(String type) {
		if(m_attribute==null) return;
		else m_attribute.remove(type);
	}

	/**
	 * Get father node.
	 */
	public PsXmlNode getFather() {
		return m_father;
	}
	
	/**
	 * Set father node.
	 */
	public void setFather(PsXmlNode father) {
		m_father=father;
	}

	/**
	 * Get attribute table object.
	 */
	public Hashtable getAttributes() {
		// Returns the stored table itself, which is null until the first non-empty attribute is
		// added.
		return m_attribute;
	}

	/**
	 * Get array of sub structures.
	 * @return children array.
	 */
	public PsXmlNode [] getChildren() {
		int nb=getNumChildren();
		// return null if no children
		if(nb==0) return null;
		// otherwise collect children
		PsXmlNode xmlSubs[]=new PsXmlNode[nb];
		PsXmlNode n=m_child;
		for(int i=0; i<nb; ++i) {
			xmlSubs[i]=n;
			n=n.getSibling();
		}
		return xmlSubs;
	}
	
	/**
	 * Get children of specific type.
	 * @param type  node type
	 * @return children array.
	 */
	public PsXmlNode [] getChildren(String type) {
		Vector tmp=null;
		int nb=getNumChildren();
		// collect children
		PsXmlNode n=m_child;
		for(int i=0; i<nb; ++i) {
			// Matches keep their sibling order. Null is returned when nothing matches.
			if(n.getType().equals(type)) {
				// now create tmp vector that may contain 
				// structure of correct type
				if(tmp==null) tmp=new Vector();
				tmp.addElement(n);
			}
			n=n.getSibling();
		}
		// check correct type
		if(tmp!=null) {
			PsXmlNode [] search=new PsXmlNode[tmp.size()];
			tmp.copyInto(search);
			return search;
		}
		// return null if no structure of correct type found
		else return null;
	}

	/**
	 * Add attribute string.
	 * @param key  attribute key
	 * @param val  attribute value
	 */
	public void addAttribute(String key, String val) {
		// put against importer security
		if(val==null) return;
		// Null and empty values are never stored. An existing key is overwritten.
		if(val.equals("")) return;
		// add property;
		if(m_attribute==null)
			m_attribute=new Hashtable();
		// The table is created only when the first value is stored.
		m_attribute.put(key, val);	
	}

	/**
	 * Add child node with string content.
	 * @param type  child node type
	 * @param val   content string
	 */
	public PsXmlNode addChild(String type, String val) {
		PsXmlNode n=addChild(type);
		// Null means the type was null or empty and no child was added.
		if(n==null) return null;
		n.setContent(val);
		return n;
	}

	/**
	 * Add child node of type Boolean.
	 * @param type  child node type
	 * @param var   content boolean value
	 */
	public PsXmlNode addChild(String type, boolean var) {
		return addChild(type, String.valueOf(var));
	}

	/**
	 * Add child node of type double.
	 * @param type  child node type
	 * @param var   content double value
	 */
	public PsXmlNode addChild(String type, double var) {
		// For example, 1.0 is stored as the content "1.0".
		return addChild(type, String.valueOf(var));
	}

	/**
	 * Add child node of type float.
	 * @param type  child node type
	 * @param var   content float value
	 */
	public PsXmlNode addChild(String type, float var) {
		return addChild(type, String.valueOf(var));
	}
	
	/**
	 * Add child node of type integer.
	 * @param type  child node type
	 * @param var   content int value
	 */
	public PsXmlNode addChild(String type, int var) {
		return addChild(type, String.valueOf(var));
	}

	/** Add child node.
	  * @param type  child node type
	  */
	public PsXmlNode addChild(String type) {
		// put against importer security
		if (type==null) return null;
		// Null or empty types are rejected, so every node added here has a non-empty type.
		if (type.equals("")) return null;
		// add to tree.
		PsXmlNode n=new PsXmlNode(type);
		addChild(n);		
		return n;
	}

	/**
	 * Add child node to node.
	 */
	public void addChild(PsXmlNode n) {
		if(n!=null) n.setFather(this);
		// if not yet any?
		if(m_child==null) {
			m_child=n;
			return;
		}
		// else attach after last sibling
		PsXmlNode last=m_child;
		// Appends after the last child, keeping insertion order. Any siblings already linked to n
		// come along too.
		for(; last.m_sibling!=null; last=last.m_sibling);
		last.m_sibling=n;
	}

	/**
	 * Get type.
	 */
	public String getType() {
		return m_type;
	}
	
	/**
	 * Set type.
	 */
	public void setType(String type) {
		m_type=type;
	}
	
	/**
	 * Remove all children.
	 */
	public void removeChildren() {
		// Detached children keep their father link.
		m_child=null;
	}

}
