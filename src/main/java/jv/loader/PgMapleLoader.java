/*
 * Reads text made of PLOT and PLOT3D graphics commands into an array of PgJvxSrc geometries, and
 * writes one geometry back into that text. read opens a file or takes a reader, and parseMaple
 * sets up one StreamTokenizer and hands each PLOT or PLOT3D call to readGraphics, which turns
 * POINTS, CURVES, POLYGONS, TEXT, GRID and MESH primitives into geometries with the small parse
 * helpers; read then applies display defaults by type. The helpers share that tokenizer and often
 * peek by reading a token and pushing it back, so each must leave the stream just past what it
 * consumed. A static flag records whether the last read met an ANIMATE keyword. write emits a
 * header of '#' lines that the reader skips as comments, then a single PLOT or PLOT3D command.
 */
package jv.loader;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgJvxSrc;
import jv.vecmath.P_Vector;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
* This class reads Maple graphics sources.
*/
public class PgMapleLoader  {

	/**
	 * Set by readGraphics when an ANIMATE keyword is met and cleared at the start of each read;
	 * being static it is shared by all callers, so it reflects only the most recent read.
	 */
	protected static boolean	m_bAnimation;

/**
* Read in a 2D array of doubles given as a list of bracketed rows,
* and return the number of entries per row and the number of rows.
*/
	private static int[] parse2ArrayOfDoubles(StreamTokenizer st, Vector doubles) {
		// Called with the outer '[' as the next token; each row's numbers are appended to doubles
		// in row order, so [[1,2],[3,4]] adds 1,2,3,4 and returns {2,2}. A non-number entry or a
		// row whose length differs from the previous row returns null, while an exception is
		// logged and the counts reached so far are returned.
		int numUEntries = 0;
		int numVLines = 0;
		try {
			// Skip '['
			st.nextToken();
			// The token read at the bottom of this loop is either the ',' before another row or
			// the outer ']' that ends the list.
			while (st.ttype != ']') {
				// Skip '['
				st.nextToken();
				numVLines++;
				int prevNum=numUEntries;
				numUEntries=0;
				while (st.ttype != ']') {
					st.nextToken();
					if (st.ttype == st.TT_NUMBER) {
						numUEntries++;
						doubles.addElement(new Double(PgLoader.parseDouble(st)));
					}
					else {
						PsDebug.warning("Number expected in line = " + st.lineno());
						return null;
					}
					// Consumes the ',' between entries or the ']' that closes the row and ends the
					// inner loop.
					st.nextToken();
				}
				if (numVLines > 1 && prevNum != numUEntries) {
					PsDebug.warning("numULines differ in line = " + st.lineno());
					return null;
				}
				// Pop ','
				st.nextToken();
			}
		} catch (Exception ex) {
			PsDebug.warning("Exception thrown: "+ex+", line = "+st.lineno());
		}			
		int[] num= {numUEntries, numVLines};
		return num;
	}


	/**
	* parse a float array of vertex coordinates
	*/
	private static PdVector parsePoint(StreamTokenizer st, int dim) {
		// Expects the point's '[' as the next token and reads exactly dim numbers, consuming the
		// separator after each, so for dim 3 the tokens [ 1 , 2 , 3 ] give (1,2,3) and leave the
		// stream after the ']'. Returns null after a warning when an entry is not a number or the
		// tokenizer throws.
		PdVector point = new PdVector(dim);
		try {
			// Skip '['
			st.nextToken();
			for (int i=0; i<dim; i++) {
				st.nextToken();
				if (st.ttype == st.TT_NUMBER) {			
					point.m_data[i]	= PgLoader.parseDouble(st);											
				}
				else {
					PsDebug.warning("Number expected in line = " + st.lineno());
					return null;
				}
				st.nextToken();
			}
			return point;
		} catch (Exception ex) {
			PsDebug.warning("Exception thrown: "+ex+", line = "+st.lineno());
		}			
		return null;		
	}

	/**
	* Read geometries from a file with Maple graphics commands.
	*/
	public static PgJvxSrc[] read(String filename) {
		// Cleared here as well as in the reader variant, so a file that cannot be opened still
		// leaves the flag false.
		m_bAnimation=false;
		BufferedReader in =	PsUtil.open(filename);
		if (in == null) {
			PsDebug.warning("could not open = "+filename);
			return null;
		}
		return read(in);
	}

	/**
	* Read geometries from a reader with Maple graphics commands.
	*/
	public static PgJvxSrc[] read(BufferedReader in) {
		m_bAnimation=false;
		if (in == null) {
			PsDebug.warning("BufferedReader == null");
			return null;
		}	
		Vector structures;
		PgJvxSrc geom 		= null;
		// Read Maple graphics commands into structure vector.
		try {
			// parseMaple gives null on a syntax error and an empty vector when no primitive
			// produced a geometry; both end the read.
			structures=parseMaple(in);
			if (structures == null || structures.size() == 0) {
				PsDebug.warning("Reading failed");
				return null;
			}
		} catch (IOException e) {
			PsDebug.warning("Reading failed");
			e.printStackTrace();
			return null;
		}
		PgJvxSrc[] geoms;
		// One slot per geometry, in the order readGraphics appended them.
		geoms=new PgJvxSrc[structures.size()];
		Enumeration geomEnum= structures.elements();
		for (int i=0; geomEnum.hasMoreElements(); i++) {
			geoms[i]=(PgJvxSrc)geomEnum.nextElement();
			switch (geoms[i].getType()) {
				// Type 33 is what readGraphics assigns to POLYGONS, GRID and MESH results; those
				// without element colors get colors from makeElementColorsFromXYZ, and colors are
				// switched on in either case.
				case 33:
					if (geoms[i].getElementColors() == null)
						geoms[i].makeElementColorsFromXYZ();
					geoms[i].showElementColors(true);
					break;
			}
			// Runs after every setting made by readGraphics, so its display flags take effect
			// last.
			geomInitType(geoms[i]);
		}
		return geoms;
	}

	/**
	* parse a float array of vertex coordinates
	*/
	private static PdVector parsePoint(StreamTokenizer st) {
		int initSize=10;
		int numEntries=0;
		PdVector point = new PdVector(initSize);
		try {
			// Skip '['
			st.nextToken();
			while (st.ttype != '[') {
				st.nextToken();
				if (st.ttype == st.TT_NUMBER) {			
					if (numEntries == initSize) {		
						initSize *=2;
						point.setSize(initSize);
					}
					point.m_data[numEntries++]	= PgLoader.parseDouble(st);											
				}
				else {
					PsDebug.warning("Number expected in line = " + st.lineno());
					return null;
				}
				st.nextToken();
			}
		} catch (Exception ex) {
			PsDebug.warning("Exception thrown: "+ex+", line = "+st.lineno());
			return null;
		}			
		point.setSize(numEntries);
		return point;		
	}

/**
* Read in a 2D array of points given as a list of bracketed rows,
* and return the number of points per row and the number of rows.
*/
	private static int[] parse2ArrayOfPoints(StreamTokenizer st, Vector points, int dim) {
		// Used for MESH data: the outer '[' is the next token, each row is a bracketed list of
		// points with dim coordinates, and every point is appended to points row by row, so two
		// rows of three points give {3,2} and six entries. Rows of unequal length return null.
		int numUEntries = 0;
		int numVLines = 0;
		try {
			// Skip '['
			st.nextToken();
			while (st.ttype != ']') {
				// Skip '['
				st.nextToken(); 
				// Peek: after pushBack the next nextToken returns this same token again, so the
				// row test below looks without consuming it.
				st.pushBack();
				if (st.ttype == '[') {
					numVLines++;
					int prevNum=numUEntries;
					numUEntries=0;
					// Skip '['
					st.nextToken(); 
					// The row's '[' was just consumed; each parsePoint call reads one point's own
					// brackets, and the nextToken after it reads ',' or the row's ']'.
					while (st.ttype != ']') {
						points.addElement(parsePoint(st, dim));
						numUEntries++;
						// Reads the ',' between points or the ']' that closes the row.
						st.nextToken(); 
					}
					if (numVLines > 1 && prevNum != numUEntries) {
						PsDebug.warning("numULines differ in line = " + st.lineno());
						return null;
					}
				}
				else {
					// A non-bracket item in the outer list is skipped; parseUnknown first re-reads
					// the token pushed back above.
					parseUnknown(st);
				}	
				// Skip ','
				st.nextToken();
			}
		} catch (Exception ex) {
			PsDebug.warning("Exception thrown: "+ex+", line = "+st.lineno());
		}			
		int[] num= {numUEntries, numVLines};
		return num;
	}

	/**
	* Export geometry into a string in Maple Graphics primitive format. 
	*/
	public static String write(PgJvxSrc geom) {
		// Returns null for a missing geometry; otherwise the whole command text, built in one
		// buffer in output order.
		if (geom == null) {
			PsDebug.warning("missing geometry");
			return null;
		}
		StringBuffer strbuf=new StringBuffer("");

		// Add a Header.
		strbuf.append("# Produced with JavaView v."+PsConfig.getVersion()+"\n");
		// Every header line starts with '#', the comment character parseMaple sets, so reading
		// this text back skips the whole header.
		strbuf.append("#    JavaView software by "+PsConfig.getAuthors()+"\n");
		strbuf.append("#    Info about JavaView at URL = "+PsConfig.getHomepage()+"\n");
		strbuf.append("#    File Format = Maple Graphics MPL\n");
		strbuf.append("#    Geometry    = "+geom.getName()+"\n");
		strbuf.append("#    Date        = "+new Date().toString()+"\n");
		int numVertices = geom.getNumVertices();
		strbuf.append("#    Number of Vertices = "+numVertices+"\n");
		int numElements = geom.getNumElements();
		if (numElements > 0) {
			strbuf.append("#    Number of Elements = "+numElements+"\n");
		}
		int numPolygons = geom.getNumPolygons();
		if (numPolygons > 0) {
			strbuf.append("#    Number of Polygons = "+numPolygons+"\n");
		}
		// The command follows: PLOT3D for vertices of dimension 3 and PLOT for any other
		// dimension, closed by the ')' and ';' appended at the end.
		strbuf.append("# End of Header\n");

		// Add the Commands;
		if (geom.getDimOfVertices() == 3)
			strbuf.append("PLOT3D(");
		else 
			strbuf.append("PLOT(");

		int i,j;
		int size;
		PdVector[] vertices = geom.getVertices();
		PiVector[] polygons = null;
		PiVector[] elements = null;
		// Handle Title.		
		strbuf.append("TITLE('`"+geom.getName()+"`')");
		// Polygons take precedence: when there are any, the elements are not written at all.
		if (numPolygons > 0) {
			// Handle Polygons and CURVES.		
			strbuf.append(",\nCURVES(");
			polygons = geom.getPolygons();
			for (i=0; i<numPolygons; i++) {
				if (i > 0)
					strbuf.append(",\n");
				strbuf.append("[");
				size = polygons[i].getSize();
				for (j=0; j<size; j++) {
					if (j > 0)
						strbuf.append(",");
					// Coordinates are written inline rather than as indices, so a vertex used by
					// two polygons appears twice in the output.
					strbuf.append(writeVertex(vertices[polygons[i].m_data[j]]));
				}	
				strbuf.append("]");
			}
			// The curve lists and the options after them share one CURVES(...) argument list.
			strbuf.append(",\n");
				
			// Optional Polygon colors.
			if (geom.isShowingPolygonColors()) {
				// One RGB triple per polygon, each channel scaled from 0..255 to 0..1, so
				// Color(255,128,0) gives 1.0,0.5019607843137255,0.0; colors must hold at least
				// numPolygons entries.
				Color[] colors=geom.getPolygonColors();
				strbuf.append("COLOR(RGB");
				for (i=0; i<numPolygons; i++)
					strbuf.append(
						",\n"
						+(colors[i].getRed()/255.)
						+","+(colors[i].getGreen()/255.)
						+","+(colors[i].getBlue()/255.)); 
				strbuf.append(")");
			}
			else {
				strbuf.append(writeColor(geom.getGlobalPolygonColor()));
			}
			// Only sizes above 1 are written, truncated to int, so a size of 2.7 gives
			// THICKNESS(2).
			if (geom.getGlobalPolygonSize() > 1) {
				strbuf.append(",THICKNESS("+(int)geom.getGlobalPolygonSize()+")");
			}
			if (geom.isShowingPolygons())  {
				strbuf.append(",STYLE(PATCH)");
			}
			else {
				strbuf.append(",STYLE(POINT)");
			}
			strbuf.append(")");
		}

		else if (numElements > 0 ) {
			// Handle Elements and POLYGONS.		
			strbuf.append(",\nPOLYGONS(");
			// Same layout as the curves branch, with each element's vertices written inline inside
			// POLYGONS(...).
			elements = geom.getElements();
			for (i=0; i<numElements; i++) {
				if (i > 0)
					strbuf.append(",\n");
				strbuf.append("[");
				size = elements[i].getSize();
				for (j=0; j<size; j++) {
					if (j > 0)
						strbuf.append(",");
					strbuf.append(writeVertex(vertices[elements[i].m_data[j]]));
				}	
				strbuf.append("]");
			}
			strbuf.append(",\n");
			// Optional Element colors.
			if (geom.isShowingElementColors()) {
				// One triple per element, scaled to 0..1 as for polygons.
				Color[] colors=geom.getElementColors();
				strbuf.append("COLOR(RGB");
				for (i=0; i<numElements; i++)
					strbuf.append(
						",\n"
						+(colors[i].getRed()/255.)
						+","+(colors[i].getGreen()/255.)
						+","+(colors[i].getBlue()/255.)); 
				strbuf.append(")");
			}
			else if (geom.isShowingElements()) {
				// Without element colors, the global element color is used while elements are
				// shown and the global edge color while they are hidden.
				strbuf.append(writeColor(geom.getGlobalElementColor()));
			}
			else if (!geom.isShowingElements()) {
				strbuf.append(writeColor(geom.getGlobalEdgeColor()));
			}
			// Thickness here comes from the edge size, not from an element size.
			if (geom.getGlobalEdgeSize() > 1) {
				strbuf.append(",THICKNESS("+(int)geom.getGlobalEdgeSize()+")");
			}
			// Elements and edges give PATCH, elements alone PATCHNOGRID, edges alone LINE, and
			// neither POINT.
			if (geom.isShowingElements() && geom.isShowingEdges())  {
				strbuf.append(",STYLE(PATCH)");
			}
			else if (geom.isShowingElements() && !geom.isShowingEdges())  {
				strbuf.append(",STYLE(PATCHNOGRID)");
			}
			else if (!geom.isShowingElements() && geom.isShowingEdges())  {
				strbuf.append(",STYLE(LINE)");
			}
			else {
				strbuf.append(",STYLE(POINT)");
			}
			strbuf.append(")");
		}
	
		// Handle Vertices in POINTS.			
		if (numVertices > 0 && geom.isShowingVertices()) {
			// Vertices are written only when shown and independently of the curve or element
			// section, so one command can carry both.
			strbuf.append(",\nPOINTS(");
			for (i=0; i<numVertices; i++) {
				if (i > 0)
					strbuf.append(",\n");
				strbuf.append(writeVertex(vertices[i]));
			}
			strbuf.append(",\n");

			// Optional Vertex colors.
			if (geom.isShowingVertexColors()) {
				Color[] colors=geom.getVertexColors();
				strbuf.append("COLOR(RGB");
				for (i=0; i<numVertices; i++)
					strbuf.append(
						",\n"
						+(colors[i].getRed()/255.)
						+","+(colors[i].getGreen()/255.)
						+","+(colors[i].getBlue()/255.)); 
				strbuf.append(")");
			}
			else {
				strbuf.append(writeColor(geom.getGlobalVertexColor()));
			}
			if (geom.getGlobalVertexSize() > 1) {
				strbuf.append(",THICKNESS("+(int)geom.getGlobalVertexSize()+")");
				// The symbol size is twice the truncated vertex size, so a size of 3 writes
				// THICKNESS(3) and SYMBOL(CIRCLE,6).
				strbuf.append(",SYMBOL(CIRCLE,"+(2*(int)geom.getGlobalVertexSize())+")");
			}
			else {
				strbuf.append(",SYMBOL(CIRCLE)");
			}
			strbuf.append(")");
		}
		
		// Options for the whole command follow the last primitive, then the ')' closing PLOT or
		// PLOT3D and a ';'.
		strbuf.append(",SCALING(CONSTRAINED)");			
		strbuf.append(",LIGHTMODEL(LIGHT_3)");			
		strbuf.append(")");
		strbuf.append(";");
		return strbuf.toString();
	}
	
	/**
	* Return a color object in Maple text format.
	*/
	private static String writeColor(Color color) {
		if (color == null) {
			PsDebug.error("missing color");
			return null;
		}
		// Channels are scaled to 0..1 and joined by ', ', so Color(0,0,255) gives COLOR(RGB,0.0,
		// 0.0, 1.0).
		StringBuffer strbuf=new StringBuffer("COLOR(RGB,");
		strbuf.append((color.getRed()/255.)
			+", "+(color.getGreen()/255.)
			+", "+(color.getBlue()/255.)+")");
		return strbuf.toString();
	}

	/**
	* Return a vertex in text format.
	*/
	private static String writeVertex(PdVector vertex) {
		if (vertex == null) {
			PsDebug.error("missing vertex");
			return null;
		}
		// Only two or three coordinates are written: a vertex with fewer than two becomes an empty
		// string, and coordinates past the third are dropped with a warning.
		int size = vertex.getSize();
		if (size <2)
		{
			PsDebug.warning("dimension of vertex smaller than 2, return emtpy string.");
			return "";
		}
		if (size > 3)
		{
			PsDebug.warning("dimension of vertex larger than 3, truncated.");
			size = 3;
		}
			
		// The first coordinate keeps full double precision, while the others are written as float
		// and any value within 1e-10 of zero as 0.0, so (1.0, 1e-12, 2.5) gives [1.0,0.0,2.5].
		StringBuffer strbuf = new StringBuffer("["
			+String.valueOf(vertex.m_data[0]));
		// output 3 or 2 values only
		for (int i=1; i<size; i++) {
			strbuf.append(",");
			if (Math.abs(vertex.m_data[i]) > 1.e-10) 
				strbuf.append((float)vertex.m_data[i]);
			else 
				strbuf.append(0.f);
		}
		strbuf.append("]");
		return strbuf.toString();
	}
	

	/**
	* Is a movie?
	*/
	public static boolean isAnimation() {
		// Reflects only the most recent read, because each read clears the flag before parsing.
		return m_bAnimation;
	}

	/**
	* Initialize Geometry
	* Choose depending on Geometry type different default display variables.
	*/
	private static void geomInitType(PgJvxSrc geom) {
		// The type codes match those readGraphics assigns: 33 to POLYGONS, GRID and MESH, 30 to
		// POINTS and TEXT, 32 to CURVES; geometries of other types keep their settings.
		switch (geom.getType()) {
			case 33:
				geom.assureNeighbours();
				geom.showEdges(true);
				geom.showElements(true);
				break;
			case 30:
				geom.showVertices(true);
				break;
			case 32:
				geom.showVertices(true);
				geom.showPolygons(true);
				geom.showEdges(true);
				break;
		}
	}

	/**
	* parse a range given by its start and end value
	*/
	private static double[] parseRange(StreamTokenizer st) {
		// Called with the range start as the next token and returns {start, end}. The end is
		// rebuilt from the number tokens after the start: with only f2 it is 10*f2 (0.5 gives 5);
		// with f2 and one more number f it is 10*f2+f, or 10*f when f2 is 0; with two more numbers
		// f and g it is 10*f+g. The last token read is pushed back for the caller.
		double f1,f2,f;
		try {
			// Skip '('
			st.nextToken();
			f1=PgLoader.parseDouble(st);
			st.nextToken();
			f2=PgLoader.parseDouble(st);
			st.nextToken();
			if (st.ttype == st.TT_NUMBER) {			
				f=PgLoader.parseDouble(st);
				st.nextToken();
				if (st.ttype == st.TT_NUMBER) {			
					f=10*f+PgLoader.parseDouble(st);
					st.nextToken();
				}
				else if (f2==0) {
					f=10*f;				
				}
				else {
					f=10*f2+f;			
				}
			}
			else {
				f=10*f2;
			}
			st.pushBack();
		} catch (Exception ex) {
			PsDebug.warning("Exception thrown: "+ex+", line = "+st.lineno());
			return null;
		}			
		double[] range={f1,f};
		return range;		
	}

	/**
	* parse Graphics primitive structure, 
	* like POINTS, POLYGONS, CURVES
	* Add all Graphics primitives of same type to a geomery in sources vector.
	*/
	public static Vector readGraphics(StreamTokenizer st, int dim, Vector sources) {
		// Called just after the PLOT or PLOT3D word with dim 2 or 3; every geometry built is
		// appended to sources, which is also returned, or null on a parse error. The keyword
		// handlers below consume their own parentheses, so depth counts only the command's '(' and
		// ')' plus those of bare keywords, and the loop ends at the ')' closing the command.
		try {
			int depth=0;
			String leftover="";
			// Scratch lists filled by one primitive and cleared after its geometry is built, so
			// vertex indices restart at 0 for each geometry.
			Vector vertices = new Vector();
			Vector elements = new Vector();
			Vector polygons = new Vector();
			PgJvxSrc geom=null;
			int eIdx, vIdx;
			// The last TITLE text, applied again to the current geometry after every keyword.
			String title=null;
			int nextVertexIndex, vertexOffset;
			Enumeration geomEnum;
			// Read one comma separated block.
			int brackets=0;
			do {
				st.nextToken();
				if (st.ttype == ')') {
					--depth;
				}
				else if (st.ttype == '(') {
					++depth;
				}
				else if (st.ttype == '[') {
					brackets++;
				}
				else if (st.ttype == ']') {
					brackets--;
				}
				else if (st.ttype == ',') {
					// skip commas
				}
				else if (st.ttype == st.TT_WORD) {	
					// Handle Title.		
					if ("TITLE".equals(st.sval)) {
						st.nextToken();
						// Skip '\''
						st.nextToken();
						// With '\'' set as the quote character the whole quoted title is one
						// token, and sval holds its text.
						title=st.sval;
						// Skip '\''
						st.nextToken();
						// Skip to end of block.
						while (st.ttype != ')') {
							// Any further TITLE arguments are skipped up to the closing ')'.
							leftover += parseUnknown(st);
							st.nextToken();
						}
					}

					// Handle ELEMENTS and POLYGONS.		
					else if ("POLYGONS".equals(st.sval)) {
						// Each polygon gets its own run of vertices and vertexOffset marks where
						// the next run starts, so two triangles give vertices 0..5 and elements
						// {0,1,2} and {3,4,5}.
						vertexOffset=0;
						// Consumes the '(' after POLYGONS; the loop below ends at its matching
						// ')'.
						st.nextToken();
						// Read in all points.
						while (st.ttype != ')' && st.ttype != st.TT_EOF) {
							// Peek at the next item: after pushBack the same token is returned
							// again, so the branch is chosen without consuming it.
							st.nextToken();
							st.pushBack();
							if (st.ttype == '[') {
								// Skip '['
								nextVertexIndex=0;
								// Consumes the polygon's '['; each parsePoint call then reads one
								// point's own brackets, and the nextToken after it reads ',' or
								// the polygon's ']'.
								st.nextToken();
								while (st.ttype != ']' && st.ttype != st.TT_EOF) {
									vertices.addElement(parsePoint(st, dim));
									if (vertices.lastElement() == null)
										return null;
									nextVertexIndex++;
									st.nextToken(); 
								}
								PiVector element=new PiVector(nextVertexIndex);
								for (vIdx=0; vIdx<nextVertexIndex; vIdx++)
									element.setEntry(vIdx, vertexOffset+vIdx);
								vertexOffset+=nextVertexIndex;
								elements.addElement(element);
							}
							else if ("Array".equals(st.sval) || "hfarray".equals(st.sval)) {
								while ("Array".equals(st.sval)) {
									nextVertexIndex=0;
									// Skip '('
									st.nextToken();
									// Skip '['
									st.nextToken();
									// The two ranges are read only to move past them; their values
									// are not kept.
									parseRange(st);
									st.nextToken();
									parseRange(st);
									st.nextToken();
									// Skip '['
									st.nextToken();
									while (st.ttype != ']') {
										vertices.addElement(parsePoint(st, dim));
										nextVertexIndex++;
										st.nextToken(); 
									}
									// Skip to end of block.
									st.nextToken();
									while (st.ttype != ')') {
										leftover += parseUnknown(st);
										st.nextToken();
									}
									PiVector element=new PiVector(nextVertexIndex);
									for (vIdx=0; vIdx<nextVertexIndex; vIdx++)
										element.setEntry(vIdx, vertexOffset+vIdx);
									vertexOffset+=nextVertexIndex;
									elements.addElement(element);
								}							
							}
							else if (st.ttype != ',') {	
								// Unknown primitive.
								leftover += parseUnknown(st);
							}
							// Reads the ',' between items or the ')' closing POLYGONS, which ends
							// the loop.
							st.nextToken();
						}
						// Without any polygon no geometry is made; continue in a do-while jumps
						// straight to the depth test and skips the title step below.
						if (elements.size() == 0)
							continue;
				
						geom = new PgJvxSrc();

						// Copy vertices.
						geom.setDimOfVertices(dim);
						// Vertex i of the geometry is set from the i-th parsed point, matching the
						// indices stored in the elements.
						geom.setNumVertices(vertices.size());
						for (vIdx=0, geomEnum=vertices.elements(); geomEnum.hasMoreElements(); vIdx++)
							geom.setVertex(vIdx, (PdVector)geomEnum.nextElement());
	
						// Copy elements.
						geom.setDimOfElements(-1);
						geom.setNumElements(elements.size());
						for (eIdx=0, geomEnum=elements.elements(); geomEnum.hasMoreElements(); eIdx++)
							geom.setElement(eIdx, (PiVector)geomEnum.nextElement());

						// Set name and type.
						geom.setName("ElementSet imported from Maple");
						geom.setType(33);

						sources.addElement(geom);
						// Cleared so the next primitive in this command starts its vertex list at
						// index 0.
						vertices.removeAllElements();
						elements.removeAllElements();
					}

					// Handle POINTS.			
					else if ("POINTS".equals(st.sval)) {
						// Each bracketed item is one point; any other item goes to parseUnknown.
						st.nextToken();
						// Read in all points.
						while (st.ttype != ')' && st.ttype != st.TT_EOF) {
							st.nextToken();
							st.pushBack();
							if (st.ttype == '[') {
								vertices.addElement(parsePoint(st, dim));
								if (vertices.lastElement() == null)
									return null;
							}
							else {
								// Unknown primitive.
								leftover += parseUnknown(st);
							}
							st.nextToken();
						}
						// A geometry is made even when no point was read.
						geom = new PgJvxSrc();

						// Copy vertices.
						geom.setDimOfVertices(dim);
						geom.setNumVertices(vertices.size());
						for (vIdx=0, geomEnum=vertices.elements(); geomEnum.hasMoreElements(); vIdx++)
							geom.setVertex(vIdx, (PdVector)geomEnum.nextElement());

						// Set name and type.
						geom.setName("PointSet imported from Maple");
						geom.setType(30);

						sources.addElement(geom);
						vertices.removeAllElements();
					}
					// Handle CURVES .			
					else if ("CURVES".equals(st.sval)) {
						// Indices work as for POLYGONS, one vertex run per curve, but the lists
						// become the geometry's polygons and a THICKNESS option sets their size.
						vertexOffset=0;
						double thickness=0.;
						st.nextToken();
						// Read in all points.
						while (st.ttype != ')' && st.ttype != st.TT_EOF) {
							st.nextToken();
							st.pushBack();
							if (st.ttype == '[') {
								// Skip '['
								nextVertexIndex=0;
								st.nextToken();
								while (st.ttype != ']' && st.ttype != st.TT_EOF) {
									vertices.addElement(parsePoint(st, dim));
									if (vertices.lastElement() == null)
										return null;
									nextVertexIndex++;
									st.nextToken(); 
								}
								PiVector element=new PiVector(nextVertexIndex);
								for (vIdx=0; vIdx<nextVertexIndex; vIdx++)
									element.setEntry(vIdx, vertexOffset+vIdx);
								vertexOffset+=nextVertexIndex;
								polygons.addElement(element);
							}
							else if ("THICKNESS".equals(st.sval)) {
								// Skip '('
								st.nextToken();
								// Skip '='
								st.nextToken();
								// Skip '['
								st.nextToken();
								// Because the keyword was pushed back, the three calls above
								// return the keyword again, then '(' and then the number, so
								// THICKNESS(2) gives 2; the call below then reads the ')'.
								thickness=PgLoader.parseDouble(st);				
								// Skip ']'
								st.nextToken();
							}
							else {
								// Unknown primitive.
								leftover += parseUnknown(st);
							}
							st.nextToken();
						}
				
						geom = new PgJvxSrc();

						// Copy vertices.
						geom.setDimOfVertices(dim);
						geom.setNumVertices(vertices.size());
						for (vIdx=0, geomEnum=vertices.elements(); geomEnum.hasMoreElements(); vIdx++)
							geom.setVertex(vIdx, (PdVector)geomEnum.nextElement());
	
						// Copy polygons.
						geom.setDimOfPolygons(-1);
						geom.setNumPolygons(polygons.size());
						for (eIdx=0, geomEnum=polygons.elements(); geomEnum.hasMoreElements(); eIdx++)
							geom.setPolygon(eIdx, (PiVector)geomEnum.nextElement());

						// Set name and type.
						geom.setName("PolygonSet imported from Maple");
						geom.setType(32);
						// Vertices are hidden here, though read later shows them again through
						// geomInitType for type 32.
						geom.showVertices(false);
						// Zero, the initial value, means no THICKNESS was given and the default
						// size stays.
						if (thickness > 0.)
							geom.setGlobalPolygonSize(thickness);
	
						sources.addElement(geom);
						vertices.removeAllElements();
						polygons.removeAllElements();
					}

					// Handle TEXT .			
					else if ("TEXT".equals(st.sval)) {
						// A position point must come before its quoted text; each point becomes a
						// vertex and the quoted text after it becomes that vertex's name.
						st.nextToken();
						P_Vector label=null;
						// Read in all points.
						while (st.ttype != ')' && st.ttype != st.TT_EOF) {
							st.nextToken();
							st.pushBack();
							if (st.ttype == '[') {
								// Position is saved as vertex
								label=parsePoint(st, dim);
								if (label == null)
									return null;
								vertices.addElement(label);
							}
							else if (st.ttype == '\'') {
								// Text is saved as vertex name.
								st.nextToken();
								if (label != null)
									label.setName(st.sval);
								else 
									PsDebug.warning("text position must occur before label, line = "+st.lineno());
							}
							else {
								// Unknown primitive.
								leftover += parseUnknown(st);
							}
							st.nextToken();
						}
						geom = new PgJvxSrc();

						// Copy vertices.
						geom.setDimOfVertices(dim);
						geom.setNumVertices(vertices.size());
						for (vIdx=0, geomEnum=vertices.elements(); geomEnum.hasMoreElements(); vIdx++)
							geom.setVertex(vIdx, (PdVector)geomEnum.nextElement());

						// Set name and type.
						if (label != null)
							geom.setName("Text: "+label.getName());
						// The geometry's name uses only the last label read and stays unset when
						// the command held no position.
						geom.setType(30);
						geom.showIndices(true);
						geom.setGlobalVertexSize(0);

						sources.addElement(geom);
						vertices.removeAllElements();
					}

					// Handle GRID
					// GRID([[0,0,0],[0,1,1],[1,0,1],[1,1,1]],2,2);
					// or GRID(Array,[X0..X1],[Y0..Y1],MAX_VALUE=1.2*X1).
					else if ("GRID".equals(st.sval)) {
						// Consumes the '(' after GRID. Heights are collected as Double objects in
						// vertices, and the x and y ranges, when given as leading numbers, place
						// them on a regular grid.
						st.nextToken();
						int rows=0, cols=0;
						double x0=0.,x1=0.,y0=0.,y1=0.,dx, dy;
						while (st.ttype != ')' && st.ttype != st.TT_EOF) {
							st.nextToken();
							st.pushBack();
							// Leading numbers are the x range and then the y range, each read by
							// parseRange while its start is still pending.
							if (st.ttype == st.TT_NUMBER) {
								double[] range=parseRange(st);
								x0=range[0];
								x1=range[1];
								st.nextToken();
								range=parseRange(st);
								y0=range[0];
								y1=range[1];
							}
							else if ("Array".equals(st.sval) || "hfarray".equals(st.sval)) {
								// Skip '('
								st.nextToken();
								// Skip '['
								st.nextToken();
								parseRange(st);
								st.nextToken();
								parseRange(st);
								st.nextToken();
								// In the Array form both ranges are skipped and the heights come
								// from the bracketed rows that follow.
								int[] num=parse2ArrayOfDoubles(st, vertices);
								if (num != null) {
									cols=num[0];
									rows=num[1];
								}
								// Skip to end of block.
								st.nextToken();
								while (st.ttype != ')') {
									leftover += parseUnknown(st);
									st.nextToken();
								}
							}							
							else if (st.ttype == '[') {
								int[] num=parse2ArrayOfDoubles(st, vertices);
								if (num != null) {
									cols=num[0];
									rows=num[1];
								}
							}							
							else {
								// Unknown primitive.
								leftover += parseUnknown(st);
							}
							st.nextToken();
						}
						// With no rows or no columns nothing is built, and continue moves on to
						// the depth test.
						if (cols == 0 || rows == 0)
							continue;

						// Create a grid mesh.
						int k=0, i,j;
						// Grid spacing: x from 0 to 1 with 3 columns gives dx 0.5 and columns at
						// 0, 0.5 and 1; without numeric ranges x0 and x1 stay 0, so dx is 0
						// whenever there is more than one column.
						dx=(x1-x0)/(cols-1);
						dy=(y1-y0)/(rows-1);
						geom=new PgJvxSrc(3);

						// Copy vertices.
						geom.setDimOfVertices(3);
						geom.setNumVertices(cols*rows);
						for (i=0; i<rows; i++)
							for (j=0; j<cols; j++) {
								// Heights are stored row by row, so vertex k = i*cols + j takes
								// the k-th height; vertices must hold rows*cols values.
								Double dblValue=(Double)vertices.elementAt(k);
								geom.getVertex(k++).set(x0+j*dx, y0+i*dy, dblValue.doubleValue());
							}
	
						// Create grid elements.
						geom.setDimOfElements(4);
						geom.setNumElements((cols-1)*(rows-1));
						// Each quad joins point (i,j) with the point below it in the next row,
						// that point's right neighbour and back; with cols 3 and rows 2 the
						// elements are {0,3,4,1} and {1,4,5,2}.
						for (k=i=0; i<rows-1; i++)
							for (j=0; j<cols-1; j++) {
								geom.getElement(k++).set(
								i*cols+j, (i+1)*cols+j, (i+1)*cols+j+1, i*cols+j+1);
							}

						// Set name and type.
						geom.setName("Grid imported from Maple");
						geom.setType(33);

						sources.addElement(geom);
						vertices.removeAllElements();
					}


					// Handle MESH , a 2D mesh element and vertex dataset.
					else if ("MESH".equals(st.sval)) {
						// MESH reads points with dim coordinates as rows of equal length, instead
						// of heights over ranges.
						st.nextToken();
						int rows=0, cols=0;
						while (st.ttype != ')' && st.ttype != st.TT_EOF) {
							st.nextToken();
							st.pushBack();
							if ("Array".equals(st.sval) || "hfarray".equals(st.sval)) {
								st.nextToken();
								st.nextToken();
								// The three ranges are read only to move past them.
								parseRange(st);
								st.nextToken();
								parseRange(st);
								st.nextToken();
								parseRange(st);
								st.nextToken();
								int[] num=parse2ArrayOfPoints(st, vertices, dim);
								if (num != null) {
									cols=num[0];
									rows=num[1];
								}
								// Skip to end of block.
								st.nextToken();
								while (st.ttype != ')') {
									leftover += parseUnknown(st);
									st.nextToken();
								}
							}							
							else if (st.ttype == '[') {
								int[] num=parse2ArrayOfPoints(st, vertices, dim);
								if (num != null) {
									cols=num[0];
									rows=num[1];
								}
							}							
							else {
								// Unknown primitive.
								leftover += parseUnknown(st);
							}
							st.nextToken();
						}
						if (cols == 0 || rows == 0)
							continue;

						// Create a mesh.
						int k=0, i,j;
						geom=new PgJvxSrc();

						// Copy vertices.
						geom.setDimOfVertices(dim);
						// Vertices arrive row by row from parse2ArrayOfPoints, so the same quad
						// indexing as GRID applies with cols points per row.
						geom.setNumVertices(vertices.size());
						for (vIdx=0, geomEnum=vertices.elements(); geomEnum.hasMoreElements(); vIdx++)
							geom.setVertex(vIdx, (PdVector)geomEnum.nextElement());
	
						// Create grid elements.
						geom.setDimOfElements(4);
						geom.setNumElements((cols-1)*(rows-1));
						for (k=i=0; i<rows-1; i++)
							for (j=0; j<cols-1; j++) {
								geom.getElement(k++).set(
								i*cols+j, (i+1)*cols+j, (i+1)*cols+j+1, i*cols+j+1);
							}

						// Set name and type.
						geom.setName("Mesh imported from Maple");
						geom.setType(33);

						sources.addElement(geom);
						vertices.removeAllElements();
					}


					// Handle keywords.		
					else if ("ANIMATE".equals(st.sval)) {
						// Only sets the flag; any parentheses after the keyword are counted by
						// depth like the command's own.
						m_bAnimation=true;
					}

					// Handle unknown keywords.		
					else {
						// Pushed back because parseUnknown starts by re-reading the keyword and
						// then skips its arguments.
						st.pushBack();
						leftover += parseUnknown(st);
					}
					// Add title to geometry.
					if (title != null && geom != null) {
						// geom still refers to the last geometry built in this command, so a TITLE
						// before or after a primitive names it, and every later primitive takes
						// the same title.
						geom.setTitle(title);
						geom.setName(title);
						geom.showTitle(true);
					}
				}
				else {
					// Anything else at this level, such as a number or a quoted string, ends the
					// parse with null.
					PsDebug.warning("Graphics primitive identifyer expected, line = "+st.lineno());
					return null;
				}
			} while (depth >0);
			return sources;
		} catch (Exception ex) {
			PsDebug.warning("Exception thrown: "+ex+", line = "+st.lineno());
			return null;
		}			
	}

	/**
	* parse Maple file into a vector of geometries.
	*/
	protected static Vector parseMaple(BufferedReader in) throws IOException  {
		Vector sources=new Vector();
		try {
			// Brackets, parentheses, commas, '*' and '^' become single-character tokens so the
			// parsers can match structure, and '#' starts a comment that runs to the end of the
			// line.
			StreamTokenizer st = new StreamTokenizer(in);
			st.ordinaryChar('[');
			st.ordinaryChar(']');
			st.ordinaryChar('(');
			st.ordinaryChar(')');
			st.ordinaryChar('*');
			st.ordinaryChar('^');
			st.ordinaryChar(',');
			// Comment characters.
			st.commentChar('#');
			// Parse number as doubles.
			st.parseNumbers();
			// Do not deliver newline characters.
			st.eolIsSignificant(false);
			// Backslash has to be treated as symbol in Maple.
			st.whitespaceChars('\\','\\');
			// Backquotes are read as spaces too, so a backquoted name outside quotes reads as a
			// plain word.
			st.whitespaceChars('`','`');
			// Accept single quotes as string markers.
			st.quoteChar('\'');

			// Counts only braces and brackets met at this level, since those inside a PLOT or
			// PLOT3D call are consumed by readGraphics; a closer without an opener ends at once
			// with null, and unclosed ones are reported at end of input.
			int braces=0;
			int brackets=0;
			do {
				switch (st.nextToken()) {
					case '{':
						++braces;
						break;
					case '}':
						if (--braces <0) {
							PsDebug.warning("More '}' than '{'");
							return null; 
						}
						break;
					case '[':
						++brackets;
						break;
					case ']':
						if (--brackets <0) {
							PsDebug.warning("More ']' than '['");
							return null; 
						}
						break;
					case ';':
					case ',':
						break;
					case StreamTokenizer.TT_EOF:
						if (braces != 0) {
							PsDebug.warning("'}' missing");
							return null; 
						}
						if (brackets != 0) {
							PsDebug.warning("']' missing");
							return null; 
						}
						return sources;
					case StreamTokenizer.TT_WORD:
						if ("PLOT".equals(st.sval)) {
							// readGraphics appends to and returns the same vector, or null, which
							// aborts the whole parse.
							sources=readGraphics(st, 2, sources);
							if (sources==null) {
								PsDebug.warning("failed reading PLOT");
								return null;
							}
						}
						else if ("PLOT3D".equals(st.sval)) {
							sources=readGraphics(st, 3, sources);
							if (sources==null) {
								PsDebug.warning("failed reading PLOT3D");
								return null;
							}
						}
						else{
							// Other words only warn, and parsing goes on with the next token.
							PsDebug.warning("Unknown command:"+st.sval);
						}	
						break;
					// Other single characters, such as parentheses outside a command, only warn.
					default:
						PsDebug.warning("parsing broke abnormally "
							+" reading st.sval = " + st.sval +", st.ttype = " + st.ttype + ", line = "+st.lineno());
						break;
				}
			} while (st.ttype != st.TT_EOF);
		} catch (Exception e) {
			PsDebug.warning("Exception thrown: " + e);
			return null;
		}			
		return sources;
	}

	/**
	* parse unknown Symbol
	*/
	private static String parseUnknown(StreamTokenizer st) {
		// Skips one unknown item and returns the bracket, comma, '*' and '^' characters met inside
		// its parentheses. The item's first token must still be pending, since the first nextToken
		// consumes it and the second looks at what follows.
		String str="";
		try {
			st.nextToken();
			st.nextToken();
			// Read until either ',' or ')' is read.
			if (st.ttype ==  ',' || st.ttype == ')') {
				// A bare word directly followed by ',' or ')' has no arguments, and the separator
				// is pushed back for the caller.
				st.pushBack();
				return "";
			}
			// Read one line.
			else if (st.ttype != '(') {
				// Without parentheses, tokens are skipped up to the next ',' or end of input, or
				// until a ')' or ']' closes a level the item did not open; that terminator is
				// pushed back so the caller's loop sees it.
				int parens=0;
				int brackets=0;
				while (st.ttype != ',' && st.ttype != st.TT_EOF 
				&& parens >=0 && brackets >=0) {
					st.nextToken();
					if (st.ttype == '(')
						parens++;
					else if (st.ttype == ')')
						parens--;
					else if (st.ttype == '[')
						brackets++;
					else if (st.ttype == ']')
						brackets--;
				}
				if (st.ttype == ',' || st.ttype == ')' || st.ttype == ']')
					st.pushBack();
				return str;
			}
			// Read what comes enclosed in parentheses.
			int parens=1;
			// The '(' just read opens level 1 and the loop runs to its matching ')', so
			// OPT(a,[1,2]) returns ",[,]".
			while (parens != 0) {
				// End of input before the matching ')' returns what has been collected so far.
				if (st.ttype == st.TT_EOF) {
					PsDebug.warning("')' missing.");
					return str;
				}
				else if (st.nextToken() == st.TT_EOF) {
					PsDebug.warning("premature end of file.");
					return str;
				}
				if (st.ttype == '(') {			
					parens++;
				}
				else if (st.ttype == ')') {			
					parens--;
				}
				else if (st.ttype == st.TT_WORD || st.ttype == '\'' || st.ttype == st.TT_NUMBER) {			
					// Words, quoted strings and numbers are skipped.
				}
				else if (st.ttype == '[') {			
					str+="[";
				}
				else if (st.ttype == ']') {			
					str+="]";
				}
				else if (st.ttype == ',') {			
					str+=",";
				}
				else if (st.ttype == '*') {			
					str+="*";
				}
				else if (st.ttype == '^') {			
					str+="^";
				}
			}
		} catch (Exception e) {
			PsDebug.warning("Exception thrown: "+e+", line = "+st.lineno());
		}
		return str;
	}	
}
