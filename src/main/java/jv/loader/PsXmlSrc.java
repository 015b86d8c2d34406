package jv.loader;

import java.io.Serializable;
import java.util.StringTokenizer;

import jv.object.PsDebug;

/**
 *	The PsXmlSrc class provides basic functionality and access used for xml-based
 *	resources.
 */
public class PsXmlSrc implements Serializable {
	
	/** Root node of the parsed information. */
	protected PsXmlNode		m_root;
	
	/** File name of resource file from which information are taken. */
	protected String		m_rsrcFile;

	/** Name of document for which information are taken. */
	protected String		m_docName;

	/** Type of document where the resource file was designed. */
	protected String		m_docType;
	
	/** 
	 * Default constructor of basic xml resource source.
	 * All attributes are initialized to null.
	 */
	public PsXmlSrc() {
		m_root 		= null;
		m_rsrcFile 	= null;
		m_docName 	= null;
		m_docType 	= null;
	}

	/**
	 * Get child node with given type, create and attach it if missing.
	 */
	public static PsXmlNode assureChild(PsXmlNode node, String type) {
		PsXmlNode child=getRsrcNode(node, type);
		if (child==null) {
			child=new PsXmlNode(type);
			node.addChild(child);
		}
		return child;
	}

	/**
	 * Extract floating point value of resource.
	 */
	public static double getRsrcAsDouble(PsXmlNode node, String type) {
		String content=getRsrc(node,type);
		Double numbers;
		
		if (content==null||content.equals("")){
			return 0.;
		}
		try {
			numbers=new Double(content);
		} catch (NumberFormatException nfe) {
			PsDebug.warning("wrong format, rsrc = " + content);
			return 0.;
		}
		
		return numbers.doubleValue();
	}
	
	/**
	 * Extract integer value of resource.
	 */
	public static int getRsrcAsInteger(PsXmlNode node, String type) {
		String content=getRsrc(node,type);
		int ival;
		
		if (content==null || content.equals("")){
			return 0;
		}
		try {
			ival=Integer.parseInt(content);
		} catch (NumberFormatException nfe) {
			PsDebug.warning("wrong format, rsrc = " + content);
			return 0;
		}
		
		return ival;
	}

	/**
	 * Extract boolean value of resource.
	 */
	public static boolean getRsrcAsBoolean(PsXmlNode node, String type){
		String content=getRsrc(node, type);
		
		if (content==null||content.equals("")){
			return false;
		}
		if (content.equalsIgnoreCase("true")){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Extract child node with given type, or the node itself if it has this type.
	 */
	public static PsXmlNode  getRsrcNode(PsXmlNode node, String type){
		PsXmlNode child;
		
		if (node==null) {
			PsDebug.warning("missing node argument.");
			return null;
		}
		
		if (node.getType()!=null && node.getType().equals(type)){
			return node;
		}
		child=node.getChild(type);
		if (child==null){
			return null;
		}
		return child;
	}
	
	/**
	 * Extract all Sub nodes of current node.
	 */
	public static PsXmlNode[]  getRsrcNodes(PsXmlNode node){
		PsXmlNode children[];
		
		if (node==null) {
			PsDebug.warning("missing node argument.");
			return null;
		}
		
		children=node.getChildren();
		if (children==null){
			return null;
		}
		return children;
	}

	/**
	 * Extract sub nodes of current node with given type.
	 */
	public static PsXmlNode[]  getRsrcNodes(PsXmlNode node, String type){
		PsXmlNode children[];
		
		if (node==null) {
			PsDebug.warning("missing node argument.");
			return null;
		}
		
		children=node.getChildren(type);
		if (children==null){
			return null;
		}
		return children;
	}

	/**
	 * Extract content of resource of given type.
	 */
	public static String getRsrc(PsXmlNode node, String type){
		PsXmlNode child;
		
		if (node==null) {
			PsDebug.warning("missing node argument.");
			return null;
		}
		
		if (node.getType()!=null && node.getType().equals(type)){
			return node.getContent();
		}
		child=node.getChild(type);
		if (child==null){
			return null;
		}
		return child.getContent();
	}

	/**
	 * Obtain resource file name from where the current resource is derived.
	 */
	public String getRsrcFile() {
		return m_rsrcFile;
	}
	/**
	 * Set resource file name from where the current resource is derived.
	 */
	public void setRsrcFile(String rsrcFile){
		m_rsrcFile=rsrcFile;
	}

	/**
	 * Obtain name of the document in which current resource is used.
	 */
	public String getDocName() {
		return m_docName;
	}
	/**
	 * Set name of the document in which current resource is used.
	 */
	public void setDocName(String docName){
		m_docName=docName;
	}

	/**
	 * Obtain type of the document in which current resource is used.
	 */
	public String getDocType() {
		return m_docType;
	}
	/**
	 * Set type of the document in which current resource is used.
	 */
	public void setDocType(String docType){
		m_docType=docType;
	}

	/**
	 * Obtain root node of the parsed resource tree.
	 */
	public PsXmlNode getRootNode() {
		return m_root;
	}
	/**
	 * Set root node of the parsed resource tree.
	 */
	public void setRootNode(PsXmlNode node){
		m_root = node;
	}
	
	/**
	 * Get a property value from resource file using a short cut path.
	 * The path is split at '/' and each part must name a node below
	 * the previous one, starting at the root node.
	 * Example:
	 * If the short cut "demo/helicopter/mg2" is given, then first
	 * the node
	 *  demo
	 * is searched under the node:
	 *  root
	 * Next 
	 *  helicopter
	 * must be a child under this node. Last:
	 *  mg2
	 * must be a child under this node.
	 */
	public String getParameter(String path) {
		int index;
		
		if (m_root==null) {
			PsDebug.warning("missing resource tree.");
			return null;
		} else if (path==null || path.equals("")){
			PsDebug.warning("missing argument = "+path);
			return null;
		}
		
		PsXmlNode current;
		index=-1;
		try {
			String nodename;
			current=getRootNode();
			StringTokenizer tokenizer = new StringTokenizer(path, "/");
		
			do {
				nodename=tokenizer.nextToken();
				current = getRsrcNode(current, nodename);
				if (current==null){
					PsDebug.warning("failed to find node = "+nodename+" while parsing = "+path);
					return null;
				}
			} while ((index=path.indexOf('/',index+1))!=-1);
			
		} catch (Exception e) {
			PsDebug.warning("Exception thrown at position="+index+" while parsing = "+path);
			return null;
		}
		
		if (current==null) {
			PsDebug.warning("failure during parsing = "+path);
			return null;
		}
		return current.getContent();
	}
}
