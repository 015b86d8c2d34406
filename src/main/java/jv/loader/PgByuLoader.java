/*
 * Reads and writes polygon meshes in BYU text format. read opens a file and passes it to parse,
 * which takes the header, part list, vertex coordinates and polygon connectivity from one shared
 * StreamTokenizer that returns each text line as a single word token, and fills a PgJvxSrc.
 * geomInitType then switches on display options for the loaded type. The header's layout decides
 * whether vertex lines are cut into 12-character columns or split on blanks. write builds the same
 * sections into a string and inserts the two header lines at the front once the connectivity count
 * is known.
 */
package jv.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

import jv.number.PuString;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

// PgByuLoader -- Parser to read and write geometry objects in BYU format.
//
public class PgByuLoader { 

// read from given file
protected static boolean parse(BufferedReader in, PgJvxSrc geom) 
	throws IOException {
	// initialize
	int numParts	= 0;	
	// Header counts: parts, vertices, elements (polygons) and the total number of connectivity
	// entries over all polygons.
	int numVertices	= 0;
	int numElements	= 0;
	int numConnect	= 0;
	
	int   intVal;
	int i,j;

	// 1 = fixed width vertex fields, 0 = free format vertex fields
	int streamType = 0;
	
	// set up the stream tokenizer
	StreamTokenizer stk = new StreamTokenizer(in);
	// Digits, '.', ' ', '-' and '+' are first made ordinary to drop the tokenizer's numeric
	// parsing and then made word characters, so a whole text line, spaces included, comes back as
	// one word token and its line end as a separate TT_EOL token.
	stk.wordChars('A', 'Z');
	stk.wordChars('a', 'z');
	stk.ordinaryChars('0', '0');
	stk.ordinaryChars('1', '9');
	stk.ordinaryChars('.', '.');
	stk.ordinaryChars(' ', ' ');
	stk.ordinaryChars('-', '-');
	stk.ordinaryChars('+', '+');
	stk.wordChars('0', '0');
	stk.wordChars('1', '9');
	stk.wordChars('.', '.');
	stk.wordChars(' ', ' ');
	stk.wordChars('-', '-');
	stk.wordChars('+', '+');
	stk.eolIsSignificant(true);
	// get first value
	stk.nextToken();
	
	// get header fields
	String currStr = stk.sval;
	// Set to -1 once a fixed field width is found; otherwise it ends as the last tried end
	// position.
	int initInt = 0;
	// field width of header entries, tried from 9 down to 5
	int numDigits = 9;
	int sLength = currStr.length();

	// determine field width from the last digit of the fifth header field
findWidth:
	do {
		// End index of the fifth header field for the current width; for example, width 6 gives
		// 30.
		initInt = numDigits*5;
		// exit, if enough digits available
		if (initInt <= sLength) {
			// A width is accepted when the last character of the fifth field is '0', '8' or '5'.
			// The header built by write, "     1     8     6    24     0", is too short for widths
			// 9 to 7 and matches at width 6 on its final '0'.
			if ( (currStr.charAt(initInt-1)=='0') ||
				 (currStr.charAt(initInt-1)=='8') ||
				 (currStr.charAt(initInt-1)=='5')) {
				for (i=initInt-numDigits; i<initInt; i++) {
					if ( currStr.charAt(i)!=' ' && (
						currStr.charAt(i)=='0')
						) {
					}
				}
				initInt = -1;
				break;
			}
			// check for leading whitespace
			// after first leading number
			if (initInt < sLength) {
				// Retries the same width shifted by one character, for a header with one extra
				// leading separator; on a match the first character is dropped so that fields
				// start at index 0.
				switch ( (currStr = stk.sval).charAt(initInt) ) {
					case '5':
					case '0':
					case '8':
						for (i=initInt-numDigits+1; i<=initInt; i++) {
							if ( currStr.charAt(i)!=' ' && (
								(currStr.charAt(i)=='0'))
								) {
							}
						}
						initInt = -1;
						// remove leading separator whitespace
						currStr = stk.sval.substring(1,sLength); sLength--;
						break findWidth;
					default:
						break;
				}
			}				
		}
		// Widths 9, 8, 7, 6 and 5 are tried, in that order.
		numDigits--;
	} while (numDigits > 4);

	// No width matched, so the header is taken as four equal-width fields filling the line once
	// trailing blanks are removed, and vertex lines are later read in free format.
	if (initInt != -1) {
		PsDebug.warning("Test Number != 0, trying format ...");
		streamType = 0;
		// strip trailing blanks and line ends
		do {
			sLength--;
		} while ((currStr.charAt(sLength)==' ' || currStr.charAt(sLength)=='\n') && sLength >= 19);
		// The loop stops on the last kept character, so one is added back to get a length.
		sLength++;
		// At least 20 characters are required, split evenly into 4 fields; for example, a
		// 24-character header gives width 6.
		if (sLength < 20 || sLength%4 != 0) {
			PsDebug.warning("cannot determine number format from header\n\t"
							+"dump of currently scanned string: "+currStr
							+"\n\tno meaningful format used in header, return");
			return false;
		}
		numDigits = sLength/4;
	}
	else {
		// Fixed format: vertex coordinates are read from 12-character columns.
		streamType = 1;
	}

	// get header data
	try {
		// Each field is cut at multiples of numDigits and trimmed, so right-aligned numbers with
		// leading blanks parse.
		numParts		= Integer.parseInt(currStr.substring(0,1*numDigits).trim());
		numVertices		= Integer.parseInt(currStr.substring(1*numDigits,2*numDigits).trim());
		numElements		= Integer.parseInt(currStr.substring(2*numDigits,3*numDigits).trim());
		numConnect		= Integer.parseInt(currStr.substring(3*numDigits,4*numDigits).trim());
		// validate fifth header field
		if (initInt == -1)
			Integer.parseInt(currStr.substring(4*numDigits,5*numDigits).trim());
	}
	catch (NumberFormatException e3) {
		PsDebug.warning("error in header\n\t"
							+"dump of currently scanned string: "+currStr+"\n\t"
							+"number format error in header");
		return false;
	}
	catch (StringIndexOutOfBoundsException e4) {
		PsDebug.warning("error in part list\n\t"
							+"dump of currently scanned string: "+currStr+"\n\t"
							+"string index out of bounds error in header");
		return false;
	}

	// read part(= range of) indices
	int[] parts = new int[2*numParts];
	String partStr = currStr;
	j = 0;
	i = 0;
	try {
		// The part list holds 2*numParts integers, eight per line, in the header's field width;
		// write emits one part with the pair 1 and nElements.
		for (i = 0; i<2*numParts; i++) {
			// read new line, is necessary every eighth entry
			if (i%8==0) {
				j = 0;
				// The first nextToken consumes the TT_EOL that ends the previous line and the
				// second returns the next line as a word. sval is null when that token is not a
				// word, as at end of file or on a blank line, whose own TT_EOL comes back instead.
				stk.nextToken();
				stk.nextToken();
				partStr = stk.sval;
				if (partStr == null) {
					PsDebug.warning("unexpected end of file in part list");
					return false;
				}
			}
			parts[i]		= Integer.parseInt(partStr.substring(j*numDigits,(j+1)*numDigits).trim());
			j++;
		}
	}
	catch (NumberFormatException e41) {
		PsDebug.warning("error in part list\n\t"
							+"dump of currently scanned string: "+partStr.substring(j*numDigits,(j+1)*numDigits)+"\n\t"
							+"number format error in part list");
		return false;
	}
	catch (StringIndexOutOfBoundsException e42) {
		PsDebug.warning("error in part list = "+i+"\n\t"
							+"dump of currently scanned string: "+partStr+"\n\t"
							+"string index out of bounds error in part list");
		return false;
	}

	// read vertices
	PdVector[] vertices;
	int dim = 3;
	geom.setDimOfVertices(dim);
	geom.setNumVertices(numVertices);
	vertices = (PdVector[])geom.getVertices();
	// Column width of one coordinate in fixed format.
	int vertWidth = 12;
	// vertices are stored two per line
	j = 0;
	try {
		if (streamType==1) {
			for (i = 0; i<numVertices; i++) {
				// read new line, is necessary every second line
				if (i%2==0) {
					j = 0;
					stk.nextToken();
					stk.nextToken();
					partStr = stk.sval;
					if (partStr == null) {
						PsDebug.warning("unexpected end of file in vertex list");
						return false;
					}
				}
				// scan data
				for (int k=0; k<dim; k++) {
					// Column j spans characters 12*j to 12*j+11; for example, the second vertex's
					// y coordinate is column 4, characters 48 to 59.
					vertices[i].m_data[k] = (double)Double.valueOf(partStr.substring(j*vertWidth,(j+1)*vertWidth).trim()).doubleValue();
					j++;  // next token
				}
			}
		}
		else {
			StreamTokenizer stkVertex = null;
			for (i = 0; i<numVertices; i++) {
				// read new line, is necessary every second line
				if (i%2==0) {
					j = 0;
					stk.nextToken();
					stk.nextToken();
					partStr = stk.sval;
					if (partStr == null) {
						PsDebug.warning("unexpected end of file in vertex list");
						return false;
					}
					// Free format: a fresh tokenizer splits just this line on blanks, which keep
					// their default whitespace role. '#' starts a comment and '/' no longer does,
					// so each coordinate is the next word.
					stkVertex = new StreamTokenizer(new StringReader(partStr));
					stkVertex.eolIsSignificant(true);
					stkVertex.wordChars('A', 'Z');
					stkVertex.wordChars('a', 'z');
					stkVertex.ordinaryChars('0', '0');
					stkVertex.ordinaryChars('1', '9');
					stkVertex.ordinaryChars('.', '.');
					stkVertex.ordinaryChars('-', '-');
					stkVertex.ordinaryChars('+', '+');
					stkVertex.wordChars('0', '0');
					stkVertex.wordChars('1', '9');
					stkVertex.wordChars('.', '.');
					stkVertex.wordChars('-', '-');
					stkVertex.wordChars('+', '+');
					stkVertex.ordinaryChars('/', '/');
					stkVertex.commentChar('#');
				}
				// scan data
				for (int k=0; k<dim; k++) {
					stkVertex.nextToken();
					vertices[i].m_data[k] = (double)Double.valueOf(stkVertex.sval.trim()).doubleValue();
				}
			}
		}
	} 
	catch (NumberFormatException e1) {
		PsDebug.warning("error at vertex = "+i+"\n\t"
							+"dump of currently scanned string: "+partStr.substring(j*vertWidth,(j+1)*vertWidth)+"\n\t"
							+"number format error in vertex list");
		return false;
	}
	catch (StringIndexOutOfBoundsException e2) {
		PsDebug.warning("error at vertex = "+i+"\n\tvertex-line = "+(i/2)+"\n\t"
							+"dump of currently scanned string: "+partStr+"\n\t"
							+"string index out of bounds error in vertex list");
		return false;
	}


	// read connectivity
	geom.setDimOfElements(-1);
	// Each element is sized individually below through setSize.
	geom.setNumElements(numElements);
	PiVector[] elements = (PiVector[])geom.getElements();
	j = 0;
	int elementIndex = 0;
	int k = 0;
	int connMaxLength = 6;
	// Collects the 0-based vertex indices of the polygon being read, at most 100 per polygon.
	int[] elem = new int[100];
	try {
		for (i = 0; i<numConnect; i++) {
			// Sixteen connectivity entries per line, each six characters wide whatever the header
			// width.
			if (i%16==0) {
				j = 0;
				stk.nextToken();
				stk.nextToken();
				partStr = stk.sval;
				if (partStr == null) {
					PsDebug.warning("unexpected end of file in connectivity list");
					return false;
				}
			}
			// BYU indices are 1-based. A positive entry continues the current polygon and a
			// negative one closes it, so "1 2 -3" becomes the element {0, 1, 2} and k restarts for
			// the next polygon.
			intVal = (int)Integer.parseInt(partStr.substring(j*connMaxLength,(j+1)*connMaxLength).trim());
			j++;
			// check for list end
			if (intVal>0) elem[k++] = intVal-1;
			else {
				// add final element and copy buffer to element
				elem[k++] = -intVal-1;
				elements[elementIndex].setSize(k);
				elements[elementIndex].copy(elem, k);
				elementIndex++;
				k = 0;
			}
		}
	}
	catch (NumberFormatException e61) {
		PsDebug.warning("error at connectivity entry = "+i+"\n\t"
							+"dump of currently scanned string: "+partStr.substring(j*connMaxLength,(j+1)*connMaxLength)+"\n\t"
							+"number format error in conncetivity list");
		return false;
	}
	catch (StringIndexOutOfBoundsException e62) {
		PsDebug.warning("error at connectivity entry = "+i+"\n\tconn-line = "+(i/16)+"\n\t"
							+"dump of currently scanned string: "+partStr+"\n\t"
							+"string index out of bounds error in conncetivity list");
		return false;
	}

	// Reached after exactly numConnect entries; any lines after them are not read.
	return true;
}

/**
 * Read geometry from given BYU file.
 */
public static PgJvxSrc read(String file) {

	// A null reader means the file could not be opened, and null is returned as for any failed
	// read.
	BufferedReader in = PsUtil.open(file);
	if (in==null) {
		PsDebug.warning("could not open = "+file);
		return null;
	}

	// initialize
	PgJvxSrc geom = new PgJvxSrc();
	geom.setName(PsUtil.getFileBaseName(file));
	// Type 33 selects the geomInitType branch that builds neighbour information and shows edges
	// and elements.
	geom.setType(33);

	try {
		// read
		if (!parse(in, geom)) {
			PsDebug.warning("error when reading file = "+file);
			return null;
		}
	}
	catch(IOException ex) {
		PsDebug.warning("error when reading file = "+file);
		ex.printStackTrace();
		return null;
	}
	finally {
		// The reader is closed after success, after a parse failure and after an IOException
		// alike.
		try {
			in.close();
		}
		catch(IOException ignored) { }
	}
	// Only a geometry that parsed fully gets display options and is returned.
	geomInitType(geom);
	return geom;
}

/**
 * Write geometry in BYU format to a string.
 */
public static String write(PgJvxSrc geom) {
	// A null geometry yields null rather than text.
	if (geom == null) {
		PsDebug.warning("missing geometry");
		return null;
	}
	StringBuffer buf = new StringBuffer("");

	int nVertices = geom.getNumVertices();
	int nElements = geom.getNumElements();

	// write vertex coordinate lines
	int count = 0;
	// Coordinates go six to a line, so two 3D vertices share a line as parse expects; count runs 0
	// to 5 and resets after the sixth value. Null vertices are skipped.
	PdVector[] vertices = geom.getVertices();
	for (int i=0; i<nVertices; i++) {
		if (vertices[i] == null) continue;
		for (int j=0; j<vertices[i].m_data.length; j++) {		
			buf.append(PuString.doubleToString(vertices[i].m_data[j],5));

			// format line 
			if (count == 5) {
				count = 0;
				buf.append("\n");
			} 
			else count++;
		}
	}
	// Ends a partly filled last line so that the connectivity section starts on its own line.
	if (count != 0) buf.append("\n");

	// write connectivity lines
	count = 0;
	// Total connectivity entries, written as the fourth header field.
	int edgesCount = 0;
	PiVector[] elements = geom.getElements();
	for (int i=0; i<nElements; i++) {
		if (elements[i] == null) continue;
		for (int k=0; k<elements[i].m_data.length; k++) {
			// Stored 0-based indices are written 1-based in 6-character fields, with the last
			// index of each element negated; for example, {0, 1, 2} becomes 1 2 -3.
			int index_i = elements[i].m_data[k]+1;

			// add negative index for last element's value
			if (k==elements[i].m_data.length-1)
				buf.append(PuString.intToString(-index_i,6));
			else
				buf.append(PuString.intToString(index_i,6));
			edgesCount++;

			// Sixteen entries per line, matching the reader's connectivity layout.
			if (count == 15) {
				count = 0;
				buf.append("\n");
			} 
			else count++;
		}
	}
	// Ends the last connectivity line. The header goes in only now because edgesCount is known
	// only after the loop: one part, the vertex, element and entry counts and a fifth field of 0,
	// then the part line spanning elements 1 to nElements.
	if (count != 0) buf.append("\n");
	// prepend the two header lines
	buf.insert(
			0, PuString.intToString(1, 6)+
			PuString.intToString(nVertices, 6)+
			PuString.intToString(nElements, 6)+
			PuString.intToString(edgesCount, 6)+
			PuString.intToString(0, 6)+"\n"+
			PuString.intToString(1, 6)+
			PuString.intToString(nElements, 6)+"\n"
			);

	return buf.toString();
}

// enable selected geometry view options for recently loaded data
private static void geomInitType(PgJvxSrc geom) {
	// Only types 30, 32 and 33 change display options; any other type leaves the geometry
	// unchanged.
	switch(geom.getType()) {
		case 30:
			geom.showVertices(true);
			break;
		case 32: 
			geom.showVertices(true);
			geom.showPolygons(true);
			geom.showEdges(true);
			break;
		case 33: 
			geom.assureNeighbours();
			geom.showEdges(true);
			geom.showElements(true);
			break;
	}
}

}
