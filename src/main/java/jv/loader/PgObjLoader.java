/*
 * Reads Wavefront OBJ text into a PgJvxSrc geometry and writes a geometry back out as OBJ text.
 * read opens the file and calls parse, which tokenizes it line by line into per-keyword instance
 * Vectors and counters. read then picks a geometry type, copies the collected vertices, normals,
 * textures, vector fields, faces, polylines and colors into a new PgJvxSrc, and lets geomInitType
 * set display flags. write builds a header and appends sections from writePdVectors, writeElements
 * and writePolygons. The static flags it sets before the face and polyline sections steer how
 * those sections format each index, and being static they are shared by every caller.
 */
package jv.loader;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Date;
import java.util.Enumeration;

import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 *	Loader for Object 3D files.
 *	Input format as defined by Wavefront.
 */
public class PgObjLoader {

	 /**
	  *	Number of entities read from obj file.
	 */		 
	 protected int m_numVertices = 0;
	 protected int m_numVertexNormals = 0;
	 protected int m_numVertexTextures = 0;
	 protected int m_numVertexVectors = 0;
	 protected int m_numPolygons = 0;
	 protected int m_numElements = 0;
	 /**
	  * Count of integers read after the latest "mt" keyword; they are stored in m_meshType, whose
	  * first two entries decide the geometry type in read.
	  */
	 protected int m_numMeshType = 0;
	 
	 protected java.util.Vector m_vVertex;
	 protected java.util.Vector m_vVertexColor;
	 /**
	  * Entry j holds the number of vertices already read when color j was read; parse appends a
	  * closing entry equal to the vertex total, so consecutive entries bound the range each color
	  * covers.
	  */
	 protected PiVector 		m_vVertexColorInd;
	 protected java.util.Vector m_vVertexNormal;
	 protected java.util.Vector m_vVertexTexture;
 	 protected java.util.Vector m_vVertexVector;
	 /**
	  * Sized to five entries (typeMax) by each "mt" line; unused entries stay 0.
	  */
	 protected int[]            m_meshType;

	 /**
	  *	Dimension of Elements within same Geometry. 
	  *	In general defines clearly the type of structure: 
	  *		3 stands for triangle, 
	  *		4 stands for quad, 
	  *		5 stands for a pentagon a.s.o.
	 */
	 protected int m_dimOfElements = -1;
	 /**
	  * Faces from "f"/"fo" lines, each a PiVector of zero-based vertex indices in file order.
	  */
	 protected java.util.Vector m_vElement;
	 protected java.util.Vector m_vElementColor;
	 protected PiVector 		m_vElementColorInd;
	 protected java.util.Vector m_vElementNormal;

	 /**
	  *	Dimension of polygons.
	 */ 
	 protected int m_dimOfPolygons = -1;
	 /**
	  * Polylines from "l"/"lo" lines, each a PiVector of zero-based vertex indices in file order.
	  */
	 protected java.util.Vector m_vPolygon;
	 protected java.util.Vector m_vPolygonColor;
	 protected PiVector 		m_vPolygonColorInd;
 
 	 /**
	  *	NewLine string.
	 */	
	 private final static String StrNL = "\n";
	 
	 /**
	  *	Simple flag if vertex normals are in or not.
	  */
	 protected static boolean m_bVertexNormals = false;
	 
	 /**
	  *	Simple flag if vertex textures are in or not.
	  */
	 protected static boolean m_bVertexTextures = false;
	 
	 /**
	  *	Simple flag if vertex vectors are in or not.
	  */
	 protected static boolean m_bVertexVector = false;
	 
	 /**
	  *	Simple flag if elements are in or not.
	  */
	 protected static boolean m_bElements = false;
	 
	 /**
	  *	Simple flag if polygons are in or not.
	  */
	 protected static boolean m_bPolygons = false;
	 
	 /**
	  *	Simple flag if polygon colors are in or not.
	  */
	 protected static boolean m_bPolygonColors = false;
	 
	 /**
	  *	Simple flag if polygon normals are in or not.
	  */
	 protected static boolean m_bPolygonNormals = false;

/////////////////////////////////////////////////////////////////////
// PUBLIC methods: 
/////////////////////////////////////////////////////////////////////

	 /**
	  *	Read a *.obj File and return the geometry contained in this file.
	  */
	public PgJvxSrc read(String fileName) {
 		// Get input stream.
		BufferedReader br = PsUtil.open(fileName);
		// PsUtil.open yields null when the file cannot be opened; read then returns null, just as
		// it does when parsing fails.
		if (br == null) {
			PsDebug.warning("could not open = " + fileName, this);
			return null;
		}
		
		// Generate new geometry.
		PgJvxSrc raw = new PgJvxSrc();
		raw.setName(PsUtil.getFileBaseName(fileName));
		
		// Read in input stream into geometry.
		try {
			// A false result means parse met a token it cannot start a line with, or caught an
			// exception; the partially filled lists are discarded.
			if (!parse(br)) {
				PsDebug.warning("error when reading file = " + fileName, this);
				return null;
			}
		} catch (IOException e) {
			PsDebug.warning("error when reading file = " + fileName, this);
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every exit from the try, including the early returns; an error while closing
			// is ignored.
			try {br.close();} catch (IOException ex) {} 
		} 
		
		// Set geometry type according to data read.

		if (m_numMeshType > 0 && m_meshType[0] == 1) {
			switch (m_meshType[1]) {
				case 1:
					raw.setType(32);
					break;
				case 2:
					raw.setType(33);
					break;
				case 3:
					raw.setType(34);
					break;
				default:
					raw.setType(30);
			}
		} else if (m_numElements > 0) {
			raw.setType(33);
		} else if (m_numPolygons > 0) {
			raw.setType(32);
		} else {
			raw.setType(30);
		}


		// Copy vertex data into geometry.
		if (m_numVertices > 0) {
			// The vertex dimension comes from the first vertex read; "v 1 2 3" gives 3.
			raw.setDimOfVertices(((PdVector)m_vVertex.elementAt(0)).getSize());
			raw.setNumVertices(m_numVertices);  
			PdVector pointList[] = (PdVector[])raw.getVertices();
			
			int i = 0;
			for (Enumeration eVertex=m_vVertex.elements(); eVertex.hasMoreElements(); )  {
				PdVector tmpl = (PdVector)eVertex.nextElement();
				pointList[i++].copy(tmpl);
			}
		}

		// Copy vertex normals into geometry.
		if (m_numVertexNormals > 0) {
			// Normals are copied only when there is exactly one per vertex; otherwise a warning is
			// printed and the geometry gets no normals.
			if (m_numVertexNormals == m_numVertices) {
				raw.assureVertexNormals();
				PdVector normalList[] = raw.getVertexNormals();

				int j = 0;
				for (Enumeration eVertex = m_vVertexNormal.elements(); eVertex.hasMoreElements();)  {
					PdVector tmpl = (PdVector)eVertex.nextElement();
					normalList[j++].copy(tmpl);
				}
			} else {
				PsDebug.warning("0!=numVertexNormals=" + m_numVertexNormals 
								+ " != " + m_numVertices + "=numVertices");
			} 
		}

		// Copy vertex textures into geometry.
		if (m_numVertexTextures > 0) {
			if (m_numVertexTextures == m_numVertices) {
				raw.assureVertexTextures();
				PdVector textureList[] = raw.getVertexTextures();
				int j = 0;
				for (Enumeration eVertex=m_vVertexTexture.elements(); eVertex.hasMoreElements();) {
					PdVector tmpl = (PdVector)eVertex.nextElement();
					textureList[j++].copy(tmpl);
				}
			} else {
				PsDebug.warning("0!=numVertexTextures != numVertices");
			} 
		}
		
		// Copy vertex user data into geometry.
		if (m_numVertexVectors > 0) {
			// The "vd" vectors are split into numFields blocks of m_numVertices each, in file
			// order; with 3 vertices and 6 "vd" lines there are 2 fields, field 1 taking vectors 3
			// to 5.
			if (m_numVertexVectors % m_numVertices==0) {
				int numFields = m_numVertexVectors / m_numVertices;
				raw.setNumVectorFields(numFields);
				// One enumeration runs across all fields, so each field consumes the next block of
				// m_numVertices vectors.
				Enumeration eVertex = m_vVertexVector.elements();
				for(int l=0; l<numFields; l++) {
					// The vector size of each field is taken from the first vector of its block.
					PdVector tmpl = (PdVector)m_vVertexVector.elementAt(l*m_numVertices);
					raw.setNumVectors(l,m_numVertices,tmpl.getSize());
					PdVector vectorList[] = (PdVector[])raw.getVectors(l);
					int j = 0;
					for (int k=0; k<m_numVertices; k++) {
						tmpl = (PdVector)eVertex.nextElement();
						// Stores references to the parsed vectors in the returned array instead of
						// copying them into existing entries.
						vectorList[j++]=tmpl;
					}
				}
			} else {
				PsDebug.warning("numVertexVectors%numVertices!=0");
			}
		}
		
		
		// Copy elements data into geometry.
		if (m_numElements > 0) {
			raw.setDimOfElements(m_dimOfElements);
			raw.setNumElements(m_numElements);

			PiVector iElementList[] = raw.getElements();

			int j = 0;
			// Faces are copied in file order, so element j is the j-th "f" line that had at least
			// one corner.
			for (Enumeration eElement = m_vElement.elements(); eElement.hasMoreElements();)  {
				PiVector tmpl = (PiVector)eElement.nextElement(); 
				iElementList[j++].copy(tmpl);

			}
		}


		if (m_numPolygons > 0) {
			raw.setDimOfPolygons(m_dimOfPolygons);
			raw.setNumPolygons(m_numPolygons);

			PiVector pPolygonList[] = raw.getPolygons();

			int j = 0;
			for (Enumeration ePolygon = m_vPolygon.elements();ePolygon.hasMoreElements();)  {
				PiVector tmpl = (PiVector)ePolygon.nextElement();
				pPolygonList[j++].copy(tmpl);
			
			}
		}
		
		// Colors are applied only when at least one "vc" line was read; parse has then already
		// added the closing index entry that copyColors needs.
		if (m_vVertexColor!=null && m_vVertexColor.size()>0) {
			raw.assureVertexColors();
			copyColors(raw.getVertexColors(), m_vVertexColor, m_vVertexColorInd);
		}
		
		if (m_vPolygonColor!=null && m_vPolygonColor.size()>0) {
			raw.assurePolygonColors();
			copyColors(raw.getPolygonColors(), m_vPolygonColor, m_vPolygonColorInd);
		}
				
			
		
		// Initialize data according to geometry type.
		geomInitType(raw);
		
		return raw;
	}

	
/////////////////////////////////////////////////////////////////////
// PROTECTED methods: 
/////////////////////////////////////////////////////////////////////
	/**
	 * Give each item the color read before it: color j holds from index colorInd[j]
	 * up to colorInd[j+1], items before the first color take the first one.
	 */
	private static void copyColors(Color[] colors, java.util.Vector colorList, PiVector colorInd) {
		int j = 0;
		Color col = (Color)colorList.firstElement();
		// Items before the first color's start index take the first color; with indices {2,5,8},
		// items 0 and 1 get color 0.
		for (int k=0; k<colorInd.getEntry(0); k++) 
			colors[k] = col;
		for (Enumeration eColor = colorList.elements();eColor.hasMoreElements();)  {
			col = (Color)eColor.nextElement(); 
			// Continuing that example, color 0 covers items 2 to 4 and color 1 covers items 5 to
			// 7, the last bound being the closing entry parse appended.
			for (int k=colorInd.getEntry(j); k<colorInd.getEntry(j+1); k++) 
				colors[k] = col;
			j++;
		}
	}

	/**
	 * Dispatches on the keyword that starts each line and reads the numbers that follow it;
	 * counters and lists are reset on each call, so one instance can parse again. Returns false
	 * when a line starts with a number or symbol, or when any exception is raised during
	 * tokenizing.
	 */
	protected boolean parse(BufferedReader br) throws IOException {
	 	// Counters for the file geometry.
		int compMax = 3; // Maximal components for colors = 3.
		// Caps the number of corners in one face or polyline.
		int bufMax  = 200;
		// Caps the coordinates on one v, vn, vt or vd line; more coordinates raise an index
		// exception, which the catch below turns into a false result.
		int dimMax  = 4; // Maximum dimension of vertices.
		int typeMax = 5; // Maximum number of indices for mesh type.
		double VtmpC[] = new double[dimMax];
		double VntmpC[] = new double[dimMax];
		double VttmpC[] = new double[dimMax];
		double VdtmpC[] = new double[dimMax];
		float Vctmp[] = new float[compMax];
		int i;
		int VtmpI[]  = new int[bufMax];
		int VntmpI[] = new int[bufMax];
		int VttmpI[] = new int[bufMax];
		int PtmpI[]  = new int[bufMax];
		int lineNumber  = 1;
		
		// Initialize all varying data arrays.
		m_vVertex          = new java.util.Vector();
		m_vVertexColor     = new java.util.Vector();
		m_vVertexColorInd  = new PiVector();
		m_vVertexNormal    = new java.util.Vector();
		m_vVertexTexture   = new java.util.Vector();
		m_vVertexVector    = new java.util.Vector();
		m_vElement         = new java.util.Vector();
		m_vElementColor    = new java.util.Vector();
		m_vElementColorInd = new PiVector();
		m_vElementNormal   = new java.util.Vector();
		m_vPolygon         = new java.util.Vector();
		m_vPolygonColor    = new java.util.Vector();
		m_vPolygonColorInd = new PiVector();


		// Parse obj file.
		try {
			// Slash is made an ordinary character so "3/7/2" tokenizes as 3, '/', 7, '/', 2; by
			// default StreamTokenizer treats it as a comment start. Everything after '#' is
			// ignored up to the line end.
			StreamTokenizer st = new StreamTokenizer(br);
			// EOL tokens are needed so the skip loops below stop at each line end and lineNumber
			// stays accurate.
			st.eolIsSignificant(true);
			st.ordinaryChars('/','/');
			st.commentChar('#');

			// Loop through file.
			m_numVertices = 0;
			m_numVertexNormals = 0;
			m_numVertexTextures = 0;
			m_numVertexVectors = 0;
			m_numElements = 0;
			m_numPolygons = 0;
			m_numMeshType = 0;

			parseLoop:
			while (true) {
				// Each iteration handles the first token of a line; the keyword branches consume
				// the rest of their line.
				int tok = st.nextToken();
				switch(tok) {
				  case StreamTokenizer.TT_EOF:
					break parseLoop;
				  case StreamTokenizer.TT_EOL:
					lineNumber++;
					break;
				  // Unrecognized keywords, such as "o" or "usemtl", match no branch and are
				  // skipped to the line end by the loop at the end of this case.
				  case StreamTokenizer.TT_WORD:
					if ("mt".equals(st.sval)) {
						m_numMeshType  = 0;
						m_meshType = new int[typeMax];
						// Numbers are read until the first non-number token, normally the EOL,
						// which the common skip loop then finds already current.
						while (st.nextToken() == StreamTokenizer.TT_NUMBER) {
							m_meshType[m_numMeshType] = (int)st.nval;
							m_numMeshType++;
						}
					} else if ("v".equals(st.sval)) {
						int num  = 0;
						// Reads every number on the line, so "v 1 2" and "v 1 2 3" give vertices
						// of dimension 2 and 3.
						while(st.nextToken()==StreamTokenizer.TT_NUMBER) {
							VtmpC[num] = PgLoader.parseDouble(st);
							num++;
						}	
						if (num>0) {
							m_numVertices++;
							PdVector tmpv = new PdVector(num);
							tmpv.copy(VtmpC, num);
							m_vVertex.addElement (tmpv);
						}  else {
							PsDebug.warning("vertex with no coords in line=" + lineNumber);
						}
					} else if ("vc".equals(st.sval)) {
						// parse vertex color
						int num  = 0;
						while(st.nextToken()==StreamTokenizer.TT_NUMBER) {
							Vctmp[num] = (float)PgLoader.parseDouble(st);
							num++;
						}	
						// Exactly three components are required; AWT's float Color constructor
						// expects each in 0..1, and an out-of-range value throws an exception that
						// ends the parse with false.
						if (num==3) {
							Color c = new Color(Vctmp[0],Vctmp[1],Vctmp[2]);
							// The index array is grown in steps of 1000 before it fills, leaving
							// room for the closing entry added after the loop.
							if (m_vVertexColorInd.getSize()<=m_vVertexColor.size()+1) 
								m_vVertexColorInd.setSize(m_vVertexColor.size()+1000);
							// Records the vertex count at the time of this color, so it applies to
							// vertices read after this line.
							m_vVertexColorInd.setEntry(m_vVertexColor.size(),m_numVertices);
							m_vVertexColor.addElement (c);
						}  else {
							PsDebug.warning("vertex color with wrong num coords in line=" + lineNumber);
						}
					} else if ("vn".equals(st.sval)) {
						// parse vertex normal
						int num  = 0;
						while(st.nextToken() == StreamTokenizer.TT_NUMBER) {
							VntmpC[num] = PgLoader.parseDouble(st);
							num++;
						}	
						if (num > 0) {
							m_numVertexNormals++;
							PdVector tmpn = new PdVector(num);
							tmpn.copy(VntmpC, num);
							m_vVertexNormal.addElement (tmpn);
						}  else {
							PsDebug.warning("vertex normal with no coords in line=" + lineNumber);
						}		
					} else if ("vt".equals(st.sval)) {
						// parse vertex texture
						int num  = 0;
						while(st.nextToken()==StreamTokenizer.TT_NUMBER) {
							VttmpC[num++]= PgLoader.parseDouble(st);
						}	
						if (num > 0) {
							m_numVertexTextures++;
							PdVector tmpt = new PdVector(num);
							tmpt.copy(VttmpC, num);
							m_vVertexTexture.addElement (tmpt);
						}  else {
							PsDebug.warning("vertex texture with no coords in line=" + lineNumber);
						}
					} else if ("vd".equals(st.sval)) {
						// parse user vertex vectors
						int num  = 0;
						while(st.nextToken()==StreamTokenizer.TT_NUMBER) {
							VdtmpC[num++]= PgLoader.parseDouble(st);
						}	
						if (num>0) {
							m_numVertexVectors++;
							PdVector tmpt = new PdVector(num);
							tmpt.copy(VdtmpC,num);
							m_vVertexVector.addElement (tmpt);
						}  else {
							PsDebug.warning("vertex user data with no values in line=" + lineNumber);
						}
					} else if ("f".equals(st.sval) || "fo".equals(st.sval)) {
						// parse face (fo = face o after Wavefront norm)
						i = 0;

						// Each corner may be v, v/t, v/t/n or v//n; OBJ indices are one-based and
						// are shifted to zero-based. Only the vertex indices in VtmpI go into the
						// stored element.
						while (st.nextToken()==StreamTokenizer.TT_NUMBER) {
							VtmpI[i]=(int)st.nval-1;
							// The token after a vertex index is pushed back when it is not '/', so
							// the loop test reads it again as the next corner or the line end.
							st.nextToken();
							if (st.ttype == '/') {
							 st.nextToken();
							 if (st.ttype == StreamTokenizer.TT_NUMBER) {
							  VttmpI[i]=(int)st.nval-1;

							  st.nextToken();
							  if(st.ttype=='/') {
							   st.nextToken();
							   
							   if (st.ttype == StreamTokenizer.TT_NUMBER) {
							    VntmpI[i]=(int)st.nval-1;
								
							   } else {
							    PsDebug.warning("PgObjLoader: parse error of face in line=" + lineNumber);
								break;
							   }							
							  } else {
							    // Has only u/t
								st.pushBack();
							  }
							 } else if (st.ttype == '/') {
							  // The v//n form: a second slash directly follows the first.
							  st.nextToken();
							  
							  if (st.ttype == StreamTokenizer.TT_NUMBER) {
							   VntmpI[i]=(int)st.nval-1;
							   
							  } else {
							   PsDebug.warning("PgObjLoader: parse error of face in line=" + lineNumber);
							   break;
							  }
				    	     } else {
							  // Any other token after a slash stops reading corners; the corners
							  // read so far still form the face.
							  PsDebug.warning("PgObjLoader: parse error in face/ = " + m_numElements +"/"+i);
							  break;
							 }
							} else
							 st.pushBack();
							
							i++;
						}
						
						// A face with no corners, such as a bare "f", is warned about and dropped.
						if(i>0) {
							m_numElements++;
							PiVector point = new PiVector(i);
							point.copy(VtmpI,i);
							m_vElement.addElement (point);
						}  else {
							PsDebug.warning("face with no vertex in line=" + lineNumber);
						}

						// After a break the current token may be mid-line, so the rest of the line
						// is consumed here.
						while(st.ttype != '\n' && st.ttype != StreamTokenizer.TT_EOF) {
							// skip rest of line.
							tok=st.nextToken();  
						}
					} else if ("l".equals(st.sval) || "lo".equals(st.sval)) {
						// parse polygon
						i = 0;
						// Same corner syntax as faces, filling the same texture and normal scratch
						// arrays; only the vertex indices in PtmpI are stored.
						while (st.nextToken()==StreamTokenizer.TT_NUMBER) {
							PtmpI[i] = (int)st.nval-1;
							st.nextToken();
							if (st.ttype == '/') {
							 st.nextToken();
							 if (st.ttype == StreamTokenizer.TT_NUMBER) {
							  VttmpI[i]=(int)st.nval-1;
						
							  st.nextToken();
							  if(st.ttype=='/') {
							   st.nextToken();
							  if (st.ttype == StreamTokenizer.TT_NUMBER) {
							    VntmpI[i]=(int)st.nval-1;
								
							   } else {
							    PsDebug.warning("parse error of polygon in line=" + lineNumber);
								break;
							   }							
							  } else {
							    // Has only u/t
								st.pushBack();
							  }
							 } else if (st.ttype == '/') {
							  st.nextToken();
							  
							  if (st.ttype == StreamTokenizer.TT_NUMBER) {
							   VntmpI[i]=(int)st.nval-1;
							   
							  } else {
							   PsDebug.warning("parse error of polygon in line=" + lineNumber);
							   break;
							  }
				    	     } else {
							  PsDebug.warning("parse error in polygon/ = " + m_numPolygons +"/"+i);
							  break;
							 }
							} else
							 st.pushBack();
							
							i++;
						}
						// A polyline with no corners is warned about and dropped.
						if (i>0) {
							m_numPolygons++;
							PiVector point = new PiVector(i);
							point.copy(PtmpI, i);
							m_vPolygon.addElement (point);
						}  else {
							PsDebug.warning("polygon with no vertex in line=" + lineNumber);
						}
						
						while(st.ttype != '\n' && st.ttype != StreamTokenizer.TT_EOF) {
							// skip rest of line.
							tok=st.nextToken();  
						}
						
					} else if ("lc".equals(st.sval)) {
						// parse polygon color
						int num  = 0;
						// Same rules as "vc", but the index records the polyline count, so the
						// color applies to polylines read after this line.
						while(st.nextToken()==StreamTokenizer.TT_NUMBER) {
							Vctmp[num] = (float)PgLoader.parseDouble(st);
							num++;
						}	
						if (num==3) {
							Color c = new Color(Vctmp[0],Vctmp[1],Vctmp[2]);
							if (m_vPolygonColorInd.getSize()<=m_vPolygonColor.size()+1) 
								m_vPolygonColorInd.setSize(m_vPolygonColor.size()+1000);
							m_vPolygonColorInd.setEntry(m_vPolygonColor.size(),m_numPolygons);
							m_vPolygonColor.addElement (c);
						}  else {
							PsDebug.warning("polygon color with wrong num coords in line=" + lineNumber);
						}
					} else if ("g".equals(st.sval)) {
						// Let's ignore "g" as unused "group name"
					}
					// Common tail for every keyword: if a numeric run already stopped on the EOL
					// this loop does nothing, otherwise it consumes tokens up to the line end.
					while(st.ttype != '\n' && st.ttype != StreamTokenizer.TT_EOF) {
						tok = st.nextToken(); // skip rest of line.
					}
					// Counted here because the EOL token of a keyword line is consumed in this
					// branch and never reaches the TT_EOL case.
					lineNumber++;
					break;
				  // A line starting with a number or a symbol ends the parse with false.
				  default:
					PsDebug.warning("parsing broke abnormally in line=" + lineNumber 
									+ " reading st.sval=" + st.sval 
									+ ", st.ttype=" + st.ttype);
					return false;
				}
			}
		} catch(Exception e) {
			PsDebug.warning("Exception thrown in line=" + lineNumber 
							+ ", Exception = " + e);
			return false;
		}
		
		// Closing entry: after 8 vertices and 2 colors, entry 2 is set to 8, the upper bound
		// copyColors uses for the last color. The size test holds only if a color was read.
		if(m_vVertexColorInd.getSize()>0) 
			m_vVertexColorInd.setEntry(m_vVertexColor.size(),m_numVertices);
		if(m_vElementColorInd.getSize()>0) 
			m_vElementColorInd.setEntry(m_vElementColor.size(),m_numElements);
		if(m_vPolygonColorInd.getSize()>0) 
			m_vPolygonColorInd.setEntry(m_vPolygonColor.size(),m_numPolygons);
			
		return true;
	}

	/**
	 * Emits one "l" line per polyline with one-based indices; returns null for a count out of
	 * range or any null polyline, and write then omits the section.
	 */
	protected static String writePolygons(int numGeom, PiVector geom[]) {
		// Assure that input is correct.
		if (numGeom <= 0 || geom == null || numGeom > geom.length) {
			return null;
		}
 		
		// Generate header.
		StringBuffer result = new StringBuffer("# Polygon List" + StrNL);
		result.append("# Number of Polygons = " + numGeom + StrNL);

		// Add all vertex information.
		for (int i = 0; i < numGeom; i++) {
			result.append("l  ");
			if (geom[i] == null) {
				return null;
			}
			for (int j = 0; j < geom[i].m_data.length ; j++) {
				// Converts zero-based indices back to OBJ's one-based form; index 0 is written as
				// 1.
				int k = geom[i].m_data[j]+1;
				result.append(k);
				if (m_bPolygonNormals) {
					// With polygon normals, each index is repeated after a slash, so index 4 is
					// written as "5/5".
					result.append("/" + k);
				}
				// A space only between indices, so lines carry no trailing blank.
				if (j < geom[i].m_data.length - 1) {
					result.append(" ");
				}
			}
			result.append(StrNL);
		}
		
		return result.toString();
	}


	/**
	 * Writes one line per vector, keyword first; [1, 0, 2] with "v" becomes "v 1.0 0.0 2.0".
	 * Returns null on bad input or a null vector.
	 */
	protected static String writePdVectors(String description, String keyword,
										   int numVect, PdVector vect[])
	{
		// Assure that input is correct.
		if (numVect <= 0 || vect == null || numVect > vect.length) {
			return null;
		}
 		
		// Generate header.
		StringBuffer result = new StringBuffer("# " + description 
											   + " List" + StrNL);
		result.append("# Number of " + description 
					  + "s = " + numVect + StrNL);

		// Add all vertex information.
		for (int i = 0; i < numVect; i++) {
			result.append(keyword + " ");
			if (vect[i] == null) {
				return null;
			}
			for (int j = 0; j < vect[i].m_data.length; j++) {
				// Values whose magnitude is at most 1e-10 are written as 0.0, so tiny noise such
				// as 3e-17 does not print in exponent form; others are cast to float.
				if (Math.abs(vect[i].m_data[j]) > 1.0e-10) {
 					result.append((float)vect[i].m_data[j]);
				} else {
					result.append(0.0f);
				}
				if (j < vect[i].m_data.length - 1) {
					result.append(" ");
				}
			}
			result.append(StrNL);
		}
		
		return result.toString();
	}
	
	/**
	  *	Write out a *.obj file.
	  */
	public static String write(PgJvxSrc raw) {
		// Assembles the whole file as a String. Vertex normals and textures are written before
		// faces, and polygon normals before polylines, because writeElements and writePolygons
		// read the flags set here.
		if (raw == null) {
			PsDebug.warning("missing geometry");
			return null;
		}
		StringBuffer result = new StringBuffer("");
 		String line;

		///////////////////////////////////////////////////////////////////
		// Write Header Information to String. 
		result.append("# Produced with JavaView v." + jv.object.PsConfig.getVersion()
					  + " by " + jv.object.PsConfig.getAuthors() + StrNL);
		result.append("#     File Format = Wavefront OBJ" + StrNL);
		result.append("#     Geometry    = " + raw.getName() + StrNL);
		// The current date is written, so two writes of the same geometry differ in this header
		// line.
		result.append("#     Date        = " + (new Date()).toString() + StrNL + "#" + StrNL);

		// Add vertex information.
		int numGeom = raw.getNumVertices();
		result.append("#     Number of Vertices = " + numGeom + StrNL);
		
		// Add element information.
		numGeom = raw.getNumElements();
		if (numGeom > 0) {
			result.append("#     Number of Elements = " + numGeom + StrNL);
		}
		
		// Add polygon information.
		numGeom = raw.getNumPolygons();
		if (numGeom > 0) {
			result.append("#     Number of Polygons = " + numGeom + StrNL);
		}
		if (raw.getVertexNormals() != null) {
			result.append("#     Additional: Vertex Normals" + StrNL);
		}
		if (raw.getVertexTextures() != null) {
			result.append("#     Additional: Vertex Texture Coordinates" + StrNL);
		}
		
		result.append("#" + StrNL + "# End of Header" + StrNL);

		///////////////////////////////////////////////////////////////////
		// Write Geometry Information to String. 
		//----------------------------------------------------------------
		// Vertex positions.
		numGeom = raw.getNumVertices();
		// Normals and textures below reuse this vertex count, so their arrays must hold at least
		// that many entries or their sections are omitted.
		result.append(writePdVectors("Vertex", "v",
									 numGeom, raw.getVertices()));
		
		//----------------------------------------------------------------
		// Vertex normals.
		m_bVertexNormals = false;
		if (raw.getVertexNormals() != null) {
			line = writePdVectors("Vertex Normal", "vn",
											numGeom, raw.getVertexNormals());
			if (line != null) {
				result.append(line);
				m_bVertexNormals = true;
			}
		}
		
		//----------------------------------------------------------------
		// Vertex texture coordinates.
		m_bVertexTextures = false;
		if (raw.getVertexTextures() != null) {
			line = writePdVectors("Vertex Texture", "vt",
											numGeom, raw.getVertexTextures());
			if (line != null) {
				result.append(line);
				m_bVertexTextures = true;
			}
		}
		
		//----------------------------------------------------------------
		// Element.
		numGeom = raw.getNumElements();
		m_bElements = false;
		if (raw.getElements() != null) {
			// Runs after both vertex flags are set, which decide the corner format in
			// writeElements.
			line = writeElements(numGeom, raw.getElements());
			if (line != null) {
				result.append(line);
				m_bElements = true;
			}
		}

		//----------------------------------------------------------------
		// Polygon Normals.
		numGeom = raw.getNumPolygons();
		// Polygon normals use the polyline count, so there must be one per polyline.
		m_bPolygonNormals = false;
		if (raw.getPolygonNormals() != null) {
			line = writePdVectors("Polygon Normal", "ln",
											numGeom, raw.getPolygonNormals());
			if (line != null) {
				result.append(line);
				m_bPolygonNormals = true;
			}
		}
		
		//----------------------------------------------------------------
		// Polygon.
		m_bPolygons = false;
		if (raw.getPolygons() != null) {
			// Runs after m_bPolygonNormals is set, which decides the index format in
			// writePolygons.
			line = writePolygons(numGeom, raw.getPolygons());
			if (line != null) {
				result.append(line);
				m_bPolygons = true;
			}
		}
		
		return result.toString();
	}
	
	/**
	  *	Initialization according to geometry type.
	  */
	private static void geomInitType(PgJvxSrc raw) {
	    // Type 30 shows vertices, 32 shows vertices, polylines and edges, and 33 builds neighbour
	    // data before showing edges and elements; any other type, such as 34, gets no display
	    // flags here.
	    switch (raw.getType()) {
			case 30:
					raw.showVertices(true);
				break;
			case 32:
					raw.showVertices(true);
					raw.showPolygons(true);
					raw.showEdges(true);
				break;
			case 33:
					// Neighbour data is built before edges and elements are shown.
					raw.assureNeighbours();
					raw.showEdges(true);
					raw.showElements(true);
			default:;
		}
	}

	/**
	  *	Write the face list in OBJ format.
	  */
	protected static String writeElements(int numGeom, PiVector geom[]) {
		// Assure that input is correct.
		if (numGeom <= 0 || geom == null || numGeom > geom.length) {
			return null;
		}
 		
		// Generate header.
		StringBuffer result = new StringBuffer("# Face List" + StrNL);
		result.append("# Number of Faces = " + numGeom + StrNL);

		// Add all vertex information.
		for (int i = 0; i < numGeom; i++) {
			result.append("f  ");
			if (geom[i] == null) {
				return null;
			}
			for (int j = 0; j < geom[i].m_data.length ; j++) {
				int k = geom[i].m_data[j]+1;
				result.append(k);
				// Corner format follows the flags: textures and normals give "k/k/k", textures
				// only "k/k", normals only "k//k", neither just "k"; vertex index 4 with both
				// becomes "5/5/5".
				if (m_bVertexTextures) {
					result.append("/" + k);
					if (m_bVertexNormals) {
						result.append("/" + k);
					}
				} else if (m_bVertexNormals && !m_bVertexTextures) {
					result.append("//" + k);
				}
				if (j < geom[i].m_data.length - 1) {
					result.append(" ");
				}
			}
			result.append(StrNL);
		}
		
		return result.toString();
	}


}
