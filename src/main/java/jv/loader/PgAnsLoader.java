/*
 * Reads a mesh text file into a PgJvxSrc, choosing one of two layouts by the first token of the
 * first line. If that token is the word COM, vertices come from fixed-width columns and each
 * element's first eight nodes are split into up to six tetrahedra; otherwise a header line
 * starting with NODE fixes the coordinate count and node lines are read until input ends. Every
 * line passes through readLine, which keeps the raw text in m_line and counts lines in m_lineInd
 * for warnings. read opens the file, runs parse, closes the reader and then applies display
 * defaults through geomInitType.
 */
package jv.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/** 
 * Read file in Ans format.
 */
public class			PgAnsLoader
{	
/**
 * m_vElement collects the tetrahedra of the COM layout; m_line holds the raw text of the last line
 * read, needed for the column-based substring parsing.
 */
protected Vector m_vVertex, m_vElement;
protected String m_line;
protected int m_lineInd = -1;

protected boolean		parse(BufferedReader in, PgJvxSrc g)
						throws IOException
{
	// get first line of file
	StreamTokenizer strt0 = readLine(in);
	strt0.nextToken();
	if("COM".equals(strt0.sval)){
		int i;
		String str = null;
		Vector vVertex = new Vector();
		m_vElement = new Vector();
		// Each element yields at most six tetrahedra of four nodes; only the first eight of the
		// sixteen node fields read per element are used.
		int sizeElement = 6;
		int sizeNNodes = 4;
		int sizeNode = 8;
		int[] nodes = new int[2*sizeNode];
		int[][] node = new int[sizeElement][sizeNNodes];

		// skip header 
		boolean bHeaderEnd = false;
		while (!bHeaderEnd){
			strt0 = readLine(in);
			int ttype = strt0.nextToken();			
			while (ttype!=StreamTokenizer.TT_EOF)
			{
				// The header ends at the first line containing the word NBLOCK anywhere in it.
				if(ttype==StreamTokenizer.TT_WORD && "NBLOCK".equals(strt0.sval)){
					bHeaderEnd = true;
					break;
				}
				ttype = strt0.nextToken();
			}
		}

		if(strt0 == null){
			PsDebug.warning("PgAnsLoader.parse(): error in header parsing.");
			return false;
		}

		// Skips the line after the NBLOCK line before vertex data begins.
		readLine(in);
		// read first coordinates
		boolean bVtxInt = true;
		try{
			while(bVtxInt){
				strt0 = readLine(in);
				int ttype = strt0.nextToken();
				// A line starting with a word ends the vertex block.
				if (ttype == StreamTokenizer.TT_WORD){
					strt0.pushBack();
					break;
				}
				int sizeVtx = 8;
				int sizeCoord = 16;
				int j=0;
				i = 0;
				// The eight-character first field must parse as an integer; otherwise a
				// NumberFormatException ends the parse with false.
				Integer.parseInt(m_line.substring(i,i+sizeVtx).trim());
				// coordinates start after three integer fields
				i = 3*sizeVtx;
				int vSize = 3;
				PdVector v = new PdVector(vSize);
				int l = m_line.length();
				// Reads up to three sixteen-character coordinates starting at column 24; a shorter
				// line stops early, e.g. a 56-character line fills only entries 0 and 1, because
				// the third field would start at 56.
				while(j<vSize && l>i){
					v.m_data[j++] = Double.valueOf(m_line.substring(i,i+sizeCoord).trim()).doubleValue();
					i+=sizeCoord;
				}
				vVertex.addElement(v);
			}
		}catch(NumberFormatException e){
			PsDebug.warning("PgAnsLoader.parse: error at line = "+m_lineInd);
			PsDebug.warning("\t dump of currently scanned string: "+m_line);
			PsDebug.warning("PgAnsLoader.parse: number format error in vertex list");
			return false;
		}catch(StringIndexOutOfBoundsException e){
			PsDebug.warning("PgAnsLoader.parse: error at line = "+m_lineInd);
			PsDebug.warning("\t dump of currently scanned string: "+m_line);
			PsDebug.warning("PgAnsLoader.parse: string index out of bounds error in vertex list");
			return false;
		}

		boolean bEleInt = true;
		// skip two header lines
		strt0 = readLine(in);
		strt0 = readLine(in);
		try{
 			while(bEleInt){
				strt0 = readLine(in);
				int token = strt0.nextToken();
				if (token == StreamTokenizer.TT_WORD){
					strt0.pushBack();
					break;
				} else if(token == StreamTokenizer.TT_NUMBER && (-1.0 == strt0.nval)){
					break;
				}
				// Each element spans two lines, joined so that one column offset covers both.
				str = m_line;
				strt0 = readLine(in);
				str += m_line;
				int fieldWidth = 7;
				int startField = 27;
				// With the values above, i = (27 - 16 - 1) * 7 = 70, so the sixteen node fields
				// occupy columns 77 to 188, seven characters each.
				i = (startField - 2*sizeNode - 1)*fieldWidth;
				int nd = Integer.parseInt(str.substring(i,i+fieldWidth).trim())-1;
				for(int k = 0; k < 2*sizeNode; k++){
					i+=fieldWidth;
					// Node numbers in the file start at 1 and are shifted to zero-based indices.
					nodes[k] = Integer.parseInt(str.substring(i,i+fieldWidth).trim())-1;
				}
				node[0][0] = nodes[3];
				node[0][1] = nodes[0];
				node[0][2] = nodes[4];
				node[0][3] = nodes[5];
				
				
				node[1][0] = nodes[3];
				node[1][1] = nodes[2];
				node[1][2] = nodes[1];
				node[1][3] = nodes[5];
				
				node[2][0] = nodes[3];
				node[2][1] = nodes[7];
				node[2][2] = nodes[6];
				node[2][3] = nodes[5];
				
				node[3][0] = nodes[1];
				node[3][1] = nodes[0];
				node[3][2] = nodes[3];
				node[3][3] = nodes[5];
				
				node[4][0] = nodes[6];
				node[4][1] = nodes[2];
				node[4][2] = nodes[3];
				node[4][3] = nodes[5];
				
				node[5][0] = nodes[4];
				node[5][1] = nodes[7];
				node[5][2] = nodes[3];
				node[5][3] = nodes[5];
				
				// Keeps a tetrahedron only if its four nodes are pairwise distinct, so those that
				// collapse because an element repeats nodes are dropped.
				for(int m = 0; m < sizeElement; m++){
					int[] n = node[m];
					if((n[0] != n[1]) && (n[0] != n[2]) && (n[0] != n[3])
						&& (n[1] != n[2]) && (n[1] != n[3]) && (n[2] != n[3])){
						m_vElement.addElement(new PiVector(n));
					}
				}
			}
		}catch(NumberFormatException e){
			PsDebug.warning("PgAnsLoader.parse: error at line = "+m_lineInd);
			PsDebug.warning("\t dump of currently scanned string: "+m_line);
			PsDebug.warning("PgAnsLoader.parse: number format error in conncetivity list");
			return false;
		}catch(StringIndexOutOfBoundsException e){
			PsDebug.warning("PgAnsLoader.parse: error at line = "+m_lineInd);
			PsDebug.warning("\t dump of currently scanned string: "+m_line);
			PsDebug.warning("PgAnsLoader.parse: string index out of bounds error in conncetivity list");
			return false;
		}
		int nv = vVertex.size();
		// A file without vertices or without elements counts as a failed read.
		if (nv == 0) return false;
		g.setDimOfVertices(3);
		g.setNumVertices(nv);
		i = 0;
		for (Enumeration f=vVertex.elements(); f.hasMoreElements(); )
			g.setVertex(i++, (PdVector)f.nextElement());
		int ne = m_vElement.size();
		if (ne == 0) return false;
		g.setDimOfElements(sizeNNodes);
		g.setNumElements(ne);
		i = 0;
		for (Enumeration f=m_vElement.elements(); f.hasMoreElements(); )
			g.setElement(i++, (PiVector)f.nextElement());
		return true;
	} else { 
	
		int dim = 0;
		StreamTokenizer strt;
		Vector vVertex = new Vector();

		// skip header
		strt = readLine(in);
		
		// Skips lines until one whose first token is the word NODE; the remaining words on that
		// line set the dimension, e.g. NODE X Y Z gives dim 3.
		while(strt.nextToken()!=StreamTokenizer.TT_WORD || !"NODE".equals(strt.sval)){
			strt = readLine(in);
		}
		while(strt.nextToken()==StreamTokenizer.TT_WORD){
			dim++;
		}
		// read coordinates until end of file
		boolean bVtxInt = true;
		try{
			strt = readLine(in);
			while (bVtxInt){
				// Only lines starting with a number are node lines; the number is the 1-based node
				// index.
				if(strt.nextToken() == StreamTokenizer.TT_NUMBER){
					int node = (int)strt.nval-1;
					PdVector v = new PdVector(dim);
					int i = 0;
					while(i<dim){
						if(strt.nextToken()==StreamTokenizer.TT_NUMBER){
							v.setEntry(i++, strt.nval); 
						} else {
							if(i>0){
								// A word following a number is read as an exponent applied to the
								// previous entry, e.g. tokens 1.5 and E3 give 1.5 *
								// Double.valueOf("1.E3") = 1500.
								v.setEntry(i-1, v.getEntry(i-1) * Double.valueOf("1."+strt.sval).doubleValue()); 
							} else {
								PsDebug.warning("PgFldLoader.parse: error at node "+(node+1));
								i++;
							}
						}
					}
					// Nodes may appear in any order; the list grows to hold the largest index,
					// leaving null gaps.
					if (node >= vVertex.size())
						vVertex.setSize(node+1);
					vVertex.setElementAt(v, node);
				}
				strt = readLine(in);
			}
		}catch(NullPointerException e){
			if (vVertex.size() == 0) return false;
			int nv = vVertex.size();
			g.setDimOfVertices(dim);
			g.setNumVertices(nv);
			int i = 0;
			for (Enumeration f=vVertex.elements(); f.hasMoreElements(); ){
				PdVector v = (PdVector)f.nextElement();
				// Node indices that never appeared are filled with a constant vector so every
				// vertex slot is set.
				if(v==null){
					v = new PdVector(dim);
					v.setConstant(Double.longBitsToDouble(0xFFF8000000000000L));
				}
				g.setVertex(i++, v);
			}
		}
		
		return true;
	}
}
/**
 * Read next token from previously opened input file.
 */
	private int nextToken(StreamTokenizer st) throws IOException
	{
		while (true){
			switch(st.nextToken()){
				case StreamTokenizer.TT_NUMBER: return StreamTokenizer.TT_NUMBER;
				case StreamTokenizer.TT_EOL: continue;
				case StreamTokenizer.TT_EOF: return StreamTokenizer.TT_EOF;
				case StreamTokenizer.TT_WORD: return StreamTokenizer.TT_WORD;
				default:
					PsDebug.warning("PgBdLoader.nextToken: token not identified", this);
			}
		}
		
	}

	public PgJvxSrc	read(String geom) {
		BufferedReader in = PsUtil.open(geom);
		if(in == null) {
			PsDebug.warning("PgAnsLoader.read: could not open = "+geom);
			return null;
		}
		PgJvxSrc g = new PgJvxSrc();
		g.setName(PsUtil.getFileBaseName(geom));
		// Type 34 selects the branch in geomInitType that builds neighbours and shows edges and
		// elements.
		g.setType(34);
		try {
			if(!parse(in, g)) {
				PsDebug.warning("PgAnsLoader.read: error when reading file = "+geom);
				return null;
			}
		} catch(Exception e) {
			PsDebug.warning("PgAnsLoader.read: error when reading file = "+geom);
			e.printStackTrace();
			return null;
		} finally {
			// Closing in finally releases the reader whether parsing succeeded, failed or threw.
			try { in.close(); } catch(IOException e) {}
		}
		geomInitType(g);
		return g;
	}
	
/**
* Write file in given format.
*/
public static String  write(PgJvxSrc g)
{    
	if(g == null){
		PsDebug.warning("PgAnsLoader.write(): missing geometry");
		return null;
	}
	PsDebug.error("PgAnsLoader.write(): method not implemented yet.");
	String str = new String("");
	return str;
}
	/**
	* Read next line from previously opened input file.
	*/
	private StreamTokenizer		readLine(BufferedReader in)  throws IOException
	{
		m_lineInd++;
		m_line = in.readLine();
		StreamTokenizer strt = new StreamTokenizer(new StringReader(m_line));
		// Slashes and commas act as separators like spaces.
		strt.whitespaceChars('/', '/');
		strt.whitespaceChars(',', ',');
		strt.eolIsSignificant(true);
		return strt;
	}
/**
*  Creates defaults for geometry: type[vertices && elements...];
*/
static private void geomInitType(PgJvxSrc g) {
	// Types not listed leave the display flags unchanged.
	switch(g.getType()) {
		case 30:
			g.showVertices(true);
			break;
		case 32:
			g.showVertices(true);
			g.showPolygons(true);
			g.showEdges(true);
			break;
		case 33:
			g.assureNeighbours();
			g.showEdges(true);
			g.showElements(true);
			break;
		case 34:
			g.assureNeighbours();
			g.showEdges(true);
			g.showElements(true);
			break;
	}
}
}
