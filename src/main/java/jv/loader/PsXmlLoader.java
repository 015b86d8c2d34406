package jv.loader;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Hashtable;

import jv.number.PdColor;
import jv.number.PuString;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuData;

/**
 * This class is an XML file loader.
 */
public class PsXmlLoader {

	private static final int UNKNOWN = -1;
	private static final int TRUE = 1;
	private static final int FALSE = 0;

protected static boolean parse(BufferedReader reader, PsXmlSrc rsrcs)
        throws IOException {

	    StreamTokenizer st = new StreamTokenizer(reader);

       	st.eolIsSignificant(true);
	    st.ordinaryChar('<');
	    st.ordinaryChar('>');
	    // '/' is a comment character by default, which would swallow the rest of the line. As an
	    // ordinary char it arrives as its own token for closing and self-closing tags.
	    st.ordinaryChar('/');
	    // '!', '?', '[' and ']' are ordinary only until the first element opens, so that <?xml and
	    // <!DOCTYPE can be recognized in the prolog.
	    st.ordinaryChar('!');
	    st.ordinaryChar('?');
	    st.ordinaryChar('[');
	    st.ordinaryChar(']');
	    st.ordinaryChar('-');
	    st.ordinaryChar('+');
		st.ordinaryChar('.');
		// Digits, '-' and '.' lose their numeric flag here, before the wordChars calls below,
		// because wordChars only adds the word flag. Without this, numbers would come back as
		// TT_NUMBER doubles and "1.50" would turn into 1.5.
		st.ordinaryChars('0', '0');
		st.ordinaryChars('1', '9');
		st.wordChars(35, 35); // allow '#' as word char.
		// '^', '&', '$', '(', ')', '~' and '@' likewise stay inside text words.
		st.wordChars(94, 94);
		st.wordChars(38, 38);
		st.wordChars(36, 36);
		st.wordChars(40, 40);
		st.wordChars(41, 41);
		st.wordChars(126, 126);
		st.wordChars(64, 64);

	    // numbers
		st.wordChars('-', '-');
		st.wordChars('+', '+');
		st.wordChars('*', '*');

		st.wordChars('0', '0');
		st.wordChars('1', '9');
		st.wordChars('.', '.');
		st.wordChars(',', ',');
		st.wordChars(';', ';');
	    st.wordChars('_', '_');
		st.wordChars(':', ':');
		// In attribute mode '=' is skipped as whitespace, so name="value" reads as a word followed
		// by a quoted token.
		st.whitespaceChars('=','=');

		// node1 is the element most recently opened or closed. isAtt is true inside a start tag up
		// to its '>', and isVal is true in element text after a '>'. hasText marks text added to
		// node1 since the last tag, and isRecord marks an open DOCTYPE internal subset.
		int				ndepth	= 0;
		PsXmlNode		node1	= null;
		boolean			isAtt	= false;
		boolean			hasText	= false;
		boolean			isRecord = false;
        boolean			isVal	 = false;
        boolean         isFirst  = true;
	    try { 
	    	while(true) {
				switch (st.nextToken()) {
				
					case StreamTokenizer.TT_EOF:
						// walk up to the root node
						while(node1 != null && node1.getFather() != null) {
							node1 = node1.getFather();
						}
						// With no element in the input, node1 is still null and the root is set to
						// null. parse still returns true.
						rsrcs.setRootNode(node1);
						return true;
	
					case StreamTokenizer.TT_EOL:
						// Line breaks in text are kept in the content. Nothing is added while the
						// content is still null.
						if(hasText && node1 != null) {
							String s = node1.getContent();
							if(s != null) s += "\n";
							node1.setContent(s);
						}
						break;
	
					case StreamTokenizer.TT_NUMBER:
						String s = node1.getContent();
						if(s == null) s = String.valueOf(st.nval);
						else s += (" " + String.valueOf(st.nval));
						node1.setContent(s);
						hasText = true;
						break;
	
					case StreamTokenizer.TT_WORD:
						if(isAtt) {
							String att = st.sval;
							// The next token is the value: either a word, or a quoted string whose
							// text sits in sval without its quotes.
							st.nextToken();
							node1.addAttribute(att, st.sval);
						} else {
							String sc = node1.getContent();
	                        // Words are joined with one space, e.g. "1" then "2" gives "1 2". No
	                        // space follows a line break or a '/'.
	                        if(sc == null) {
	                            s = st.sval;
	                        }
	                        else if(sc.endsWith("\n") || sc.endsWith("/")) {
								s = sc + st.sval;
							}
	                        else {
								s = sc +  " " + st.sval;
							}
	                        node1.setContent(s);
							hasText = true;
						}
						break;
	
					case '<':
						isVal = false;
	
						// text preceding the tag is about to finish
						if(hasText && node1 != null) {
							// Only one trailing newline is stripped: the break right before the
							// tag.
							String sc = node1.getContent();
	                        if(sc != null && sc.endsWith("\n"))
	                            s = sc.substring(0,sc.length()-1);
	                        else
	                            s = sc;
							node1.setContent(s);
						}
						hasText = false;
	
						st.nextToken();
						switch (st.ttype) {
							case '!': case '?' :
								st.nextToken();
								// A non-word token here leaves sval null. The resulting exception
								// lands in the catch below, and parse returns false.
								if(st.sval.equals("xml")) {
									while(st.nextToken() != '>' && st.ttype != StreamTokenizer.TT_EOF) {}
	                            }
	                            else if(st.sval.equals("DOCTYPE")) {
	                                st.nextToken();
	                                if(st.sval != null)
	                                    rsrcs.setDocName(st.sval);
	                                else
	                                    PsDebug.warning("missing DTD doc name.");
	                                // retVal keeps the token type so an internal subset '[' can be
	                                // told apart from the SYSTEM keyword. The matching ']' is then
	                                // consumed in case 93 without touching content.
	                                int retVal = st.nextToken();
	                                if(st.sval != null && st.sval.equals("SYSTEM")) {
	                                    st.nextToken();
	                                    if(st.sval != null)
	                                        rsrcs.setDocType(st.sval);
	                                    else
	                                        PsDebug.warning("missing DTD doc type.");
	                                }
	                                else if(retVal == '[')
	                                    isRecord = true;
	                                else {
	                                    PsDebug.warning("error while parsing doctype.");
	                                    PsDebug.warning("\t in line="+st.lineno()+
	                                       						" reading st.sval="+st.sval+", st.ttype="+st.ttype);
	                                }
	                            }
	                            else if(st.sval.equals("ENTITY")) {
	                            	while(st.nextToken() != '>' && st.ttype != StreamTokenizer.TT_EOF) {}
	                            }
	                            else if(st.sval.equals("ELEMENT")) {
	                            	while(st.nextToken() != '>' && st.ttype != StreamTokenizer.TT_EOF) {}
	                            }
	                            else if(st.sval.equals("ATTLIST")) {
	                                while(st.nextToken() != '>' && st.ttype != StreamTokenizer.TT_EOF) {}
	                            }
	                            else if(st.sval.equals("--")) {
	                                while(st.nextToken() != '>' && st.ttype != StreamTokenizer.TT_EOF) {}
	                            }
	                            else {
	                                PsDebug.warning("unknown command.");
	                                PsDebug.warning("\t in line="+st.lineno()+
	                            				" reading st.sval="+st.sval+", st.ttype="+st.ttype);
	                                while(st.nextToken() != '>' && st.ttype != StreamTokenizer.TT_EOF) {}
	                            }
							break;
						case '/':
							ndepth--;
							st.nextToken();
	                        // A closing tag whose name differs from node1 means node1 is the last
	                        // child, already closed, so the element to close is its father. For
	                        // well-formed input one level up is enough, because each child closes
	                        // before its parent's end tag.
	                        if(!st.sval.equals(node1.getType())) {
	                            node1 = node1.getFather();
	                        }
							// Marking the element closed makes the next start tag its sibling
							// rather than its child.
							node1.expand(false);
							break;
						default :
							// From the first element on, '!', '?', '[' and ']' stay inside text
							// words.
							if(isFirst) {
								isFirst = false;
								st.wordChars('!', '!');
								st.wordChars('?', '?');
								st.wordChars('[', '[');
								st.wordChars(']', ']');
							}
							ndepth++;
							
							PsXmlNode tmp = new PsXmlNode(st.sval);
							
							// An expanded node is still open, so the new element becomes its
							// child. A closed node gets the new element as its sibling instead.
							if(node1 != null) {
								if(node1.isExpanded())
									node1.setChild(tmp);
								else
									node1.setSibling(tmp);
							}
	
							node1 = tmp;
							node1.expand(true);
	
							isAtt	= true;
							// '=' separates attribute names from values
							st.whitespaceChars('=','=');
							st.quoteChar('\'');
							break;
						}
						break;
	
	
					case 61:
						if(isVal) node1.appendContent("=");
						break;

					case 34:
						// Quoted text in content arrives without its quotes, so they are put back
						// around sval.
						if(isVal) node1.appendContent("\""+st.sval+"\"");
						break;

					case 62:
						isAtt	= false;
						// After the start tag, '=' must no longer be whitespace. ordinaryChar
						// clears that first, then wordChars keeps '=' inside text words.
						st.ordinaryChar('=');
						st.wordChars('=','=');
						// ' is an apostrophe in text, it quotes only attribute values
						st.ordinaryChar('\'');
						st.wordChars('\'','\'');
						isVal = true;
						break;
	
					case 47:
						if(isAtt) {
							// A '/' directly followed by '>' in a start tag is a self-closing
							// element. It is closed at once, so the next element becomes its
							// sibling. Any other '/' inside a start tag stops parsing.
							if(st.nextToken() == '>') {
								isAtt = false;
								ndepth--;

								node1.expand(false);
							} else {
								PsDebug.error("found '/' in attribute mode, error in line="+st.lineno());
								return false;
							}
						} else {
							// The word after this '/' joins without a space, so "a/b" keeps its
							// form.
							node1.appendContent("/");
							hasText	= true;
						}
						break;
	
					case 33:
						if(isVal) node1.appendContent("!");
						break;
	            case 91:
	                if(isVal) node1.appendContent(" [");
	                break;
	            case 93:
	            	// This ']' closes the DOCTYPE internal subset, not text.
	            	if(isRecord) { isRecord = false; }
	                else if(isVal) node1.appendContent("]");
	                break;
	            case 63:
	                if(isVal) node1.appendContent("?");
	                break;
	            default:
					PsDebug.warning("parsing broke abnormally");
					PsDebug.warning("\t in line="+st.lineno()+
	            				" reading st.sval="+st.sval+", st.ttype="+st.ttype);
					return false;
	
	            }
			}
		}	catch( Exception e ) {
			// Runtime exceptions such as a null sval also end here, so malformed input yields
			// false rather than a thrown exception.
			PsDebug.warning("Exception thrown in line="+st.lineno()+
                                ", Exception = "+e); 
	        return false;
	    }
}
/**
 * Read XML file.
 */
public static PsXmlSrc read(String file_name) {

		// Returns null when the file cannot be opened or parsed. Once opened, the reader is closed
		// in every case.
		BufferedReader reader = PsUtil.open(file_name);
		if(reader == null) {
			PsDebug.warning("could not open = "+file_name);
			return null;
		}

		PsXmlSrc ret = new PsXmlSrc();
	    try {
	        if(!parse(reader, ret)) {
				PsDebug.warning("error when reading file = "+file_name);
	            return null;
	       	}
	    }
	    catch(IOException except) { 
	    	PsDebug.warning("error when reading file = "+file_name);
	    	except.printStackTrace();
		    return null;
	    }
		finally {
			try { reader.close(); } catch( IOException e2 ) {}
		}
	    return ret;
}

public static PdVector[] parseDoubleList(PsXmlNode node, String elementName, String[] atts){
	PsXmlNode rsrcs[] = PsXmlSrc.getRsrcNodes(node, elementName);
	// A missing or empty list gives null, and so does any single element that fails to parse.
	// There is no partial result.
	if( rsrcs == null || rsrcs.length == 0) return null;
	PdVector arr[] = new PdVector[rsrcs.length];
	for(int i=0; i<rsrcs.length; i++) {
		arr[i]	= PsXmlLoader.parsePdVector( rsrcs[i], atts);
		if(arr[i] == null) {
			PsDebug.warning("failed to parse vector at index = "+i);
			return null;
		}
	}
	return arr;
}

public static String[][] parseFunList(PsXmlNode node, String elementName,
															String[] atts){
	PsXmlNode rsrcs[] = PsXmlSrc.getRsrcNodes(node, elementName);
	String arr[][] = null;
	if(rsrcs == null || rsrcs.length == 0) return null;
	arr = new String[rsrcs.length][];
	String content, sa[];
	for(int i=0; i<rsrcs.length; i++) {
		content = rsrcs[i].getContent();
		// An element without content leaves a null row, so callers must expect null entries.
		if(content == null) continue;
		sa = PuString.splitString(content, ' ');
		arr[i] = new String[sa.length];
		for(int j=0; j<sa.length; j++) {
			arr[i][j] = sa[j];
		}
	}

return arr;
}

/**
 * Write PsXmlSrc to String
 */
public static String write(PsXmlSrc xmlrsrcs) {
	if(xmlrsrcs == null) {
		PsDebug.warning("missing XML source.");
		return null;
	}
	PsXmlNode rootNode = xmlrsrcs.getRootNode();
	if(rootNode == null) {
		PsDebug.warning("missing root node in XML source.");
		return null;
	}
	String docName = xmlrsrcs.getDocName();
	String docType = xmlrsrcs.getDocType();

	StringBuffer buf = new StringBuffer("");
	// write first line
	buf.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>\n");
	// The DOCTYPE line is written only when both the name and the system type are known.
	if(docName != null && docType != null) {
		buf.append( "<!DOCTYPE "+docName+" SYSTEM \""+docType+"\">"+"\n");
	} else {
		PsDebug.message("missing DTD information.");
	}
	buf = writeNode(buf, rootNode, "");
	String result = buf.toString();
	return result;
}

static private StringBuffer writeNode(StringBuffer buf, PsXmlNode node, String tabs) {
	if(node == null) return buf;
	buf.append(tabs + "<" + node.getType());
	Hashtable atts = node.getAttributes();
	if(atts != null) {
		// Attribute order follows Hashtable enumeration, which is unspecified.
		for(Enumeration keys=atts.keys(); keys.hasMoreElements(); ) {
			String thisKey = (String)keys.nextElement();
			String thisAtt = node.getAttribute(thisKey);
			buf.append(" "+thisKey+"=\""+thisAtt+"\"");
		}
	}
	String content = node.getContent();
	PsXmlNode child = node.getChild();
	// Output forms: no content and no child gives <a/>. One-line content and no child gives <a>1
	// 2</a> inline. Anything else puts content lines and children on their own lines, one tab
	// deeper, with the end tag at this node's depth.
	if((content == null || content.equals("")) && child == null) {
		buf.append("/>\n");
		return buf;
	}

	boolean isPrimitive = true;
	int starti = 0, cri = -1;
	if(content != null) cri = content.indexOf('\n');

	// && binds tighter than ||, so the test is "content has a newline" or "there is any child".
	if( content != null && cri > -1 || node.getChild() != null)
        { isPrimitive = false; buf.append(">\n"); }
	else
        buf.append(">");

	if(content != null) {
		String nexttabs =  tabs + "\t"	;
		// Example: content "1 2\n3 4" at tabs "" writes "\t1 2\n", then the rest as "\t3 4\n". A
		// trailing newline adds no empty line, because starti then equals the length.
		if(cri != -1) {
			while(true) {
				buf.append(nexttabs+content.substring(starti,cri+1));
				starti = cri+1;
				cri  = content.indexOf('\n',cri+1);
				if(cri == -1) break;
			}

			if(starti < content.length())
				buf.append(nexttabs+content.substring(starti,content.length())+
									"\n");
		} else {
			if(!isPrimitive)
				buf.append(nexttabs);
			buf.append(content);
			if(!isPrimitive) buf.append("\n");
		}
	}
	if(child != null) {
		buf = writeNode(buf, child, new String(tabs + "\t"));
		// writeNode writes one node and its subtree only, and siblings are walked here by the
		// parent. Because of this, siblings of the root node are never written.
		PsXmlNode sib = child.getSibling();
		while(sib != null) {
			buf = writeNode(buf, sib, tabs + "\t");
			sib = sib.getSibling();
		}
	}
	if(!isPrimitive) buf.append(tabs);
	buf.append("</" + node.getType() + ">\n");

	return buf;
}

/** 
 * interpret the string as text for a color, most likely
 * "red green blue" form.
 *
 * @return parsed color, or null.
 */
static public Color parseColorContent(PsXmlNode node) {
	if(node == null) return null;
	String colorString = node.getContent();
	return PdColor.parseColor(colorString);
}

/**
 * Parse Label Attributes from XmlNode.
 * @param node containing content and attributes.
 * @return labelatt PiVector
 *			entries: 0 - xOffs
 *					 1 - yOffs
 *					 2 - horAlign
 *					 3 - verAlign
 *					 4 - font
 *					 5 - visible
 */
static public PiVector parseLabelAtt(PsXmlNode node) {
	if(node == null) return null;
	PiVector ret = new PiVector(6);
	String labelAtt;
	labelAtt = node.getAttribute("visible"); 
	// Entry 5 is 1 unless visible is "hide", in any case.
	if(labelAtt != null && "hide".equalsIgnoreCase(labelAtt)) 
		ret.setEntry(5, 0); 
	else 
		ret.setEntry(5, 1);

	// A horAlign, verAlign or font value not listed here leaves its entry unset.
	labelAtt = node.getAttribute("horAlign"); 
	if(labelAtt == null || "head".equalsIgnoreCase(labelAtt)) {
		ret.setEntry(2, 0);
	}
	else if("center".equalsIgnoreCase(labelAtt))
		ret.setEntry(2, 1);
	else if("tail".equalsIgnoreCase(labelAtt))
		ret.setEntry(2, 2);	

	labelAtt = node.getAttribute("verAlign");
	if(labelAtt == null || "base".equalsIgnoreCase(labelAtt)) {
		ret.setEntry(3, 0);
	}
	else if("middle".equalsIgnoreCase(labelAtt))	  
		ret.setEntry(3, 1);
	else if("top".equalsIgnoreCase(labelAtt))
		ret.setEntry(3, 2);

	labelAtt = node.getAttribute("font"); 
	if(labelAtt == null || "text".equalsIgnoreCase(labelAtt)) 
		ret.setEntry(4, 0); 
	else if("fixed".equalsIgnoreCase(labelAtt)) 
		ret.setEntry(4, 1); 
	else if("header2".equalsIgnoreCase(labelAtt)) 
		ret.setEntry(4, 3); 
	else if("header4".equalsIgnoreCase(labelAtt)) 
		ret.setEntry(4, 4); 
	else if("menu".equalsIgnoreCase(labelAtt)) 
		ret.setEntry(4, 2); 
	else if(labelAtt == null) 
		ret.setEntry(4, 0); 	

	// Offsets come from child elements xOffset and yOffset, not from attributes. Integer.parseInt
	// throws for null or space-padded content, so such an offset element makes the whole result
	// null.
	try {	
		PsXmlNode value = PsXmlSrc.getRsrcNode(node, "xOffset");
		if(value != null)
			ret.setEntry(0, Integer.parseInt(value.getContent()));
		value = PsXmlSrc.getRsrcNode(node, "yOffset");
		if(value != null)
			ret.setEntry(1, Integer.parseInt(value.getContent())); 
		return ret;
	} catch(NumberFormatException e) {
		PsDebug.warning("wrong format parsing offset");
		return null;
	}
}

/**
 * add PdVector Array to an XML node
 * @param node parent XML node
 * @param tag  vector XML tag
 * @param vector array of PdVector
 * @param num number of PdVectors
 */
static public void addVectorList(PsXmlNode node, String tag, 
								PdVector[] vector, int num) {
	if(vector == null) return;
	
	boolean withName = false;
	if("p".equals(tag))
		withName = true;

	// num is written as given and must not exceed vector.length. Null entries are skipped by
	// addVector but still counted.
	node.addAttribute("num", String.valueOf(num));
	for(int i = 0; i < num; i++)
		PsXmlLoader.addVector(node, tag, vector[i], withName);
}

/**
 * add PiVector Array to an XML node
 * @param node parent XML node
 * @param tag  vector XML tag
 * @param vector array of PiVector
 * @param num number of PiVectors
 */
static public void addVectorList(PsXmlNode node, String tag, 
								PiVector[] vector, int num) {
	if(vector == null) return;

	boolean withName = false;
	if ("e".equals(tag) || "f".equals(tag) || "l".equals(tag))
		withName = true;

	node.addAttribute("num", String.valueOf(num));
	for(int i = 0; i < num; i++)
		PsXmlLoader.addVector(node, tag, vector[i], withName);
}

/**
 * add a two dimensional PdVector array to a XML node.
 * Cannot handle PdVector names and tags.
 *
 * @param node parent XML node
 * @param tag  vector XML tag
 * @param arr 2-dim array of PdVector
 */
static public void addVectorList(PsXmlNode node, String tag, PdVector arr[][]) {

	if(arr == null) return;

	// A single null row returns before anything is added, so there are no children and no num
	// attribute.
	for(int i=0; i<arr.length; i++)
		if(arr[i] == null) return;

	int length = 0;
	for(int i=0; i<arr.length; i++) {
		for(int j=0; j<arr[i].length; j++)
			node.addChild(tag, PuData.toString(arr[i][j].m_data));
		length += arr[i].length;
	}

	// num is the total over all rows, e.g. rows of 3 and 2 vectors give num="5".
	node.addAttribute("num", String.valueOf(length));
}

static public PiVector parsePiVector(String value) {
	if (value == null) {
		PsDebug.warning("missing integer string.");
		return null;
	}

	try {
		String[] r = PuString.splitString(value, ' ');
		if (r == null || r.length == 0) {
			PsDebug.warning("missing integer entries = " + value);
			return null;
		}
		int n = r.length;
		PiVector v = new PiVector(n);
		for (int i = 0; i < n; i++)
			v.setEntry(i, Integer.parseInt(r[i]));
		return v;
	} catch (NumberFormatException e) {
			PsDebug.warning("wrong format in integer string = " + value);
			return null;
	}
}

/**
 * Parse integer PiVector from XML informations
 * @param node XML node of element
 * @param name  name of element
 * @param atts  array of attributes
 */
static public PiVector parsePiVector(PsXmlNode node, String name, String[] atts){
	PsXmlNode rsrc = PsXmlSrc.getRsrcNode(node, name);
	if (rsrc == null)
		return null;
	else
		return PsXmlLoader.parsePiVector(rsrc, atts);
}

/**
 * Parse integer PiVector from XML informations
 * @param node XML node of element
 * @param atts  array of attributes
 */
static public PiVector parsePiVector(PsXmlNode node, String[] atts){
	if (node == null) {
		PsDebug.warning("missing xml node.");
		return null;
	}

	String content = node.getContent();
	if (content == null) {
		PsDebug.warning("missing content of element = " + node.getType() );
		return null;
	}
	String[] r = PuString.splitString(content, ' ');
	PiVector v = new PiVector(r.length);
	try {
		for (int i=0; i<r.length; i++)	
			v.m_data[i] = Integer.parseInt(r[i]);
	} catch (NumberFormatException e) {
		PsDebug.warning("wrong integer format in: " + content);
		return null;
	}
	String tagAtt;
	if(atts != null) {
		for(int i=0; i<atts.length; i++) {
			tagAtt = node.getAttribute(atts[i]);
			if(tagAtt == null) continue;
			// The value is tested before the attribute name, so any requested attribute whose
			// value is "mark" sets tag 1, even name="mark". Any other attribute stops the loop and
			// returns the vector with what was read so far.
			if(tagAtt.equalsIgnoreCase("mark")) 
				v.setTag(1);
			else if(atts[i].equalsIgnoreCase("name"))
				v.setName(tagAtt); 
			else {
				PsDebug.warning("unknown attribute = "+atts[i]);
				return v;
			}
		}
	}	
	return v;
}

/**
 * Add a vector of doubles to XML node.
 * @param node parent XML node of element
 * @param tag  XML tag of vector
 * @param v  vector to add
 * @param withName  whether the vector name is written as attribute
 */
static public void addVector(PsXmlNode node,String tag,PdVector v,boolean withName) {
    if(v == null) return;
	PsXmlNode child = node.addChild(tag, jv.vecmath.PuData.toString(v.m_data) );
	if (withName && v.getName() != null) child.addAttribute("name", v.getName());
	// The tag is written as "mark", the value that parsePdVector and parsePiVector turn back into
	// tag 1.
	if (v.hasTag(1)) child.addAttribute("tag", "mark");

}

/**
 * Add a vector of integers to XML node.
 * @param node parent XML node of element
 * @param tag  XML tag of vector
 * @param v  vector to add
 * @param withName  whether the vector name is written as attribute
 */
static public void addVector(PsXmlNode node, String tag, PiVector v, boolean withName) {
    if(v == null) return;
	PsXmlNode child = node.addChild(tag, jv.vecmath.PuData.toString(v.m_data) );
	if (withName && v.getName() != null) child.addAttribute("name", v.getName());
	if (v.hasTag(1)) child.addAttribute("tag",  "mark");

}

/**
 * Add a list of color vectors to XML node.
 * @param node parent XML node of element
 * @param tag  XML tag of vector
 * @param colors  array of colors
 * @param num  number of colors
 */
static public void addVectorList(PsXmlNode node, String tag,
                                Color[] colors, int num) {
    if(colors == null) return;

    // num must not exceed colors.length. Each color is written as "r g b" with components 0 to
    // 255, e.g. "255 0 0".
    node.addAttribute("num",String.valueOf(num));
    for(int i=0; i<num; i++) {
        node.addChild(tag,
                    String.valueOf(colors[i].getRed())   + " " +
                    String.valueOf(colors[i].getGreen()) + " " +
                    String.valueOf(colors[i].getBlue()));
	}
}

/**
 * Add a color to XML
 * @param node parent XML node of element
 * @param tag  XML tag of color
 * @param c	color to add.
 * @return the new color node.
 */
static public PsXmlNode addColor(PsXmlNode node, String tag, Color c) {
    PsXmlNode child = node.addChild(tag);
    child.setContent(
                 String.valueOf(c.getRed())   + " " +
                 String.valueOf(c.getGreen()) + " " +
                 String.valueOf(c.getBlue()));
    child.addAttribute("type", "rgb");
    return child;
}

/**
 * parse list of defined integer vectors after element bundle from xml node.
 * @param node	parent XML node of element
 * @param elementName	bundle element name for pointers.
 * @param atts	list of attributes to be read as in parsePiVector.
 * @return pointer array. 
 */
static public PiVector[] parseIntegerList(
        PsXmlNode node, String elementName, String[] atts) {
	PsXmlNode rsrcs[] = PsXmlSrc.getRsrcNodes(node, elementName);
	if( rsrcs == null || rsrcs.length == 0) return null;
	PiVector arr[] = new PiVector[rsrcs.length];
	for(int i=0; i<rsrcs.length; i++) {
		arr[i]	= PsXmlLoader.parsePiVector(rsrcs[i], atts);
		if(arr[i] == null) {
			PsDebug.warning("failed to parse vector at index = "+i);
			return null;
		} 
	}
	return arr;
}

/**
 * parse list of defined color vectors after element bundle from xml node.
 * @param node	parent XML node of element
 * @param elementName	bundle element name for pointers.
 * @return color array. 
 */
static public Color[] parseColorList(PsXmlNode node, String elementName) {
	PsXmlNode rsrcs[] = PsXmlSrc.getRsrcNodes(node, elementName);
	if( rsrcs == null || rsrcs.length == 0) return null;
	Color arr[] = new Color[rsrcs.length];
	for(int i=0; i<rsrcs.length; i++) {
		arr[i]	= PsXmlLoader.parseColorContent(rsrcs[i]);
		if(arr[i] == null) {
			PsDebug.warning("failed to parse color at index = " + i);
			return null;
		} 
	}
	return arr;
}

/**
 * parse color after element name from xml node.
 * @param node	parent XML node of element
 * @param elementName	element name for pointers.
 * @return parsed color. 
 */
static public Color parseColorRGB(PsXmlNode node, String elementName) {
	PsXmlNode rsrc	= PsXmlSrc.getRsrcNode(node, elementName);
	if(rsrc == null) return null;
	return PsXmlLoader.parseColorContent(rsrc);
}

/**
 * parse double vector after element name from xml node.
 * @param node	parent XML node of element
 * @param elementName	element name for pointers.
 * @param atts	list of attributes to be read.
 * @return parsed vector. 
 */
static public PdVector parsePdVector(PsXmlNode node, String elementName,
													 String[] atts) {
	PsXmlNode rsrc	= PsXmlSrc.getRsrcNode(node, elementName);
	if(rsrc == null) return null;
	return PsXmlLoader.parsePdVector(rsrc, atts);
}

/**
 * parse double vector from current XML element.
 * @param node	XML node of current element
 * @param atts	list of attributes to be read.
 * @return parsed vector. 
 */
static public PdVector parsePdVector(PsXmlNode node, String[] atts) {
	if(node == null) {
	    PsDebug.warning("missing xml node.");
		return null;
	}

	String content = node.getContent();
	if(content == null) {
		PsDebug.warning("missing content of element = "+node.getType());
		return null;
	}

	String sa[] = PuString.splitString(content, ' ');
	PdVector fa	= new PdVector(sa.length);
	// Unlike the integer version, no number format error is caught here. Each token goes through
	// PgLoader.parseDouble.
	for(int i=0; i<sa.length; i++)
	    fa.m_data[i] = PgLoader.parseDouble(sa[i]);

	String tag;
	if(atts != null) {
		for(int i=0; i<atts.length; i++) {
			tag = node.getAttribute(atts[i]);
			if(tag == null) continue;
			// Same rules as in parsePiVector: a "mark" value wins over the name check, and an
			// unknown attribute ends the loop early.
			if(tag.equalsIgnoreCase("mark"))
				fa.setTag(1);
			else if(atts[i].equalsIgnoreCase("name"))
				fa.setName(tag);
			else {
				PsDebug.warning("unknown attribute = "+atts[i]);
				return fa;	
			}
		}
	}
	return fa;
}

static public PdVector parsePdVector(String value) {
	if (value == null) {
		PsDebug.warning("missing double string.");
		return null;
	}
	String[] r = PuString.splitString(value, ' ');
	if (r == null || r.length == 0) {
		PsDebug.warning("missing double entries = " + value);
		return null;
	}
	PdVector v = new PdVector(r.length);
	for (int i = 0; i < r.length; i++)
		v.m_data[i] = PgLoader.parseDouble(r[i]);
	return v;
}

} // end of class
