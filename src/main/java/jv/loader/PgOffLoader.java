package jv.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Date;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * PgOffLoader allows loading of OFF format (Geometry Center geometry file) for
 * simplicial geometries. The struture of the expected format
 * is as follows: OFF (<#vertices> <#simplices> <#edges>) (list of vertices)
 * (list of simplices, each optionally followed by a normal).
 * Lines starting with # are skipped.
 */
public class PgOffLoader {
    /** Definition of Whitespace line-delimiter */
    private static final String StrNL = "\n";

    /**
     *  Parse a xxxOFF file using a stream tokenizer.
	   *  @param r  BufferedReader from which input is read.
	   *  @param obj output data element to be filled out.
	   *  @return true if reading was successful.
     *  @exception java.io.IOException caused by tokenizer
	 */
	protected static boolean parse( BufferedReader r, PgJvxSrc obj) throws IOException {
		// Define some local working data.
		double 	coord[] = new double[4], dsx;
		int 	id[] 	= new int[200], i;
		int 	entries;		// Number of entries still to be read.
		PdVector vertices[];
		PiVector simplices[];
		// Prepare the parse input stream.
		StreamTokenizer st = new StreamTokenizer( r);
		// End-of-line tokens must be reported so that the coordinate loop below stops at the end
		// of each vertex line. That is what lets a line's coordinate count decide the vertex
		// dimension.
		st.eolIsSignificant(true);
		// The default StreamTokenizer treats '/' as a comment start. Making it ordinary stops it
		// from silently dropping the rest of a line. A stray '/' now reaches the default branch
		// and fails the parse.
		st.ordinaryChars( 47, 47);
		st.commentChar( 35);	// Skip lines starting with #.
		try {
			entries = 1;
			LPParse: while (entries != 0) {
				switch( st.nextToken()) {
				case StreamTokenizer.TT_EOL: continue LPParse;
				case StreamTokenizer.TT_WORD:
					// The comparison is case-sensitive and exact. Only blank lines and '#' comment
					// lines may come before the word.
					if ("OFF".equals(st.sval)) {
						entries = 0;
					} else {
						PsDebug.warning("magic word 'OFF' missing as first token\n\t First token found = " + st.sval);
						return false;
					}
					break;
                default:
                    PsDebug.warning("parsing broke abnormally in line="+ st.lineno()+ " reading st.sval=" + st.sval+ ", st.ttype=" + st.ttype);
                    return false;
				}
			}
		} catch(IOException e) {
			PsDebug.warning("Exception thrown in line="+ st.lineno()+ ", Exception = " + e);
			return false;
		}
		// Now read number of vertices, elements and number of edges:
		int vertexDim = 3;	// Current dimension of vertices.
		try {
			entries = 1;
			LPParseFile1: while (entries != 0) {
				switch( st.nextToken()) {
				case StreamTokenizer.TT_EOL: continue LPParseFile1;
				case StreamTokenizer.TT_NUMBER:
			        {
						obj.setDimOfVertices( vertexDim);
						dsx = st.nval;
						obj.setNumVertices((int) dsx);	// Setup VertexSet.
						// The element and edge counts are expected on the same line as the vertex
						// count, since these reads do not skip end-of-line tokens.
						st.nextToken();							// Read number of elements.
                        obj.setDimOfElements(-1);
						obj.setNumElements((int) st.nval); // Setup elements.
						// The edge count is consumed but never used. This is why the writer can
						// emit a fixed value there.
						st.nextToken();							// Read number of edges but ignore it.
                        entries = 0;
						break;
				    }
                default:
                    PsDebug.warning("parsing broke abnormally in line="+ st.lineno()+ " reading st.sval=" + st.sval+ ", st.ttype=" + st.ttype);
                    return false;
				}
			}
		} catch(IOException e) {
			PsDebug.warning("Exception thrown in line="+ st.lineno()+ ", Exception = "+ e);
			return false;
		}
		// Read in vertices.
		int numVertices = obj.getNumVertices();
		vertices = obj.getVertices();
        try {
			boolean firstCall = true;
			entries = 1; i = 0;
			// Reading stops after numVertices vertices, even if more vertex lines follow.
			LPParsePoint: while (entries != 0 && i < numVertices ) {
				switch( st.nextToken()) {
				case StreamTokenizer.TT_EOL: continue LPParsePoint;
				case StreamTokenizer.TT_NUMBER:
					// Read components of the vertices.
                    int k = 0;				// Index of coordinate.
                    coord[k++] = PgLoader.parseDouble(st);
					while (st.nextToken() == StreamTokenizer.TT_NUMBER) {	// Read coordinates.
						coord[k++] = PgLoader.parseDouble(st);
					}
					// The token that ended the coordinate run (end of line or non-number) is
					// pushed back for the main switch to handle.
					st.pushBack();
					if ( k > 0) {
						// If more coordinates than the current dimension are found,
						// the vertex arrays are reallocated with the larger dimension.
						if( k > vertexDim) {
							// vertexDim grows to the largest coordinate count seen so far. Storage
							// is resized only when a line has more coordinates than any before it.
							obj.setDimOfVertices( k);
							obj.setNumVertices(numVertices);
							// In order to store all vertices.
							vertices = obj.getVertices();
							vertexDim = k;
						}
						vertices[i++].set( coord, k);
					} else
						PsDebug.warning("vertex with no coords in line="+ st.lineno()+ " reading st.sval=" + st.sval+ ", st.ttype=" + st.ttype);
					firstCall = false;
					break;
                default:
                    PsDebug.warning("parsing broke abnormally in line="+ st.lineno()+ " reading st.sval=" + st.sval+ ", st.ttype=" + st.ttype);
                    return false;
				}
			}
		} catch(IOException e) {
			PsDebug.warning("Exception thrown in line="+ st.lineno()+ ", Exception = " + e);
			return false;
		}
		// Read simplex indices.
		int numElements = obj.getNumElements();
		simplices = obj.getElements();
		PdVector[] elementNormals = null;
		try {
			entries = 0; i = 0;
			// entries counts only faces actually stored. Faces with n <= 0 are warned about and
			// skipped, and reading continues until numElements faces are stored.
			LPParseFace: while (entries < numElements) {
				switch( st.nextToken()) {
				case StreamTokenizer.TT_EOL:
					continue LPParseFace;
				case StreamTokenizer.TT_NUMBER:
				{
					int n = (int) st.nval;				// number of vertices
					for (i = 0; i < n; i++) {
						if (st.nextToken() != StreamTokenizer.TT_NUMBER) {
							PsDebug.warning("parse error of face in line="+ st.lineno()+ " reading st.sval=" + st.sval+ ", st.ttype=" + st.ttype);
							return false;
						}
						// The reads in this loop do not skip end-of-line tokens, so all n indices
						// must be on the face's own line. A break inside a face fails the parse.
						id[i] = (int) st.nval;			// read indices
					}
					if ( n > 0) {
						// Sizing each face to n lets faces with different vertex counts share one
						// element array.
						simplices[entries].setSize(n);
						simplices[entries].set(id, n);
						entries ++;
					} else
						PsDebug.warning("face with no vertices in line="+ st.lineno()+ " reading st.sval=" + st.sval+ ", st.ttype=" + st.ttype);
					// Add possibly additional normal on surface,
					// normal is added after polygon definition if present !
					if ( st.nextToken() == StreamTokenizer.TT_NUMBER) {
						// Element normals are allocated only when the first face with a trailing
						// normal is met.
						if( elementNormals == null) {
							obj.assureElementNormals();
							elementNormals    = obj.getElementNormals();
						}
						i = 0;
						int dim = 3;	// Read regular 3D normal.
						// A normal is three numbers on the same line after the indices, for
						// example "3 0 1 2 0.0 0.0 1.0". It is stored for the face just added.
						elementNormals[entries-1].m_data[i++] = PgLoader.parseDouble(st);
						for (i = 1; i <dim; i++) {
							// read components
							if (st.nextToken() != StreamTokenizer.TT_NUMBER) {
								PsDebug.warning("parse error of face in line="+st.lineno()+ " reading st.sval=" + st.sval+ ", st.ttype=" + st.ttype);
								return false;
							}
							elementNormals[entries-1].m_data[i] = PgLoader.parseDouble(st);
						}
						// Normalize normal vector just to be sure.
						elementNormals[entries-1].normalize();
					} else
						st.pushBack();
					break;
				}
				default:
                    PsDebug.warning("parsing broke abnormally in line="+ st.lineno()+ " reading st.sval=" + st.sval+ ", st.ttype=" + st.ttype);
					return false;
				}
			}
		} catch(IOException e) {
			PsDebug.warning("Exception thrown in line="+ st.lineno()+ ", Exception = " + e);
			return false;
		}
		if( elementNormals != null && elementNormals.length == numElements) {
			// Possibly make something with the element normals.
		}
		return true;
	}

	/**
	 * Reads a devoff file specified by the file name <I>fileName</I>.
	 * @param fileName is the file name.
	 */
    public static PgJvxSrc read(String fileName) {
        if (fileName == null) {
			PsDebug.warning("missing file name.");
			return null;
		}
		BufferedReader theReader = PsUtil.open( fileName);
		if (theReader == null) {
			PsDebug.warning("could not open file = " + fileName);
			return null;
		}
        // Returns null on a null name, an unopenable file or a parse failure. Otherwise the
        // geometry is named after the file's base name.
        PgJvxSrc obj = read( theReader);
        if( obj == null) {
			PsDebug.warning("error when reading file = " + fileName);
			return null;
		} else {
            obj.setName(PsUtil.getFileBaseName( fileName));
			return obj;
		}
    }


    /**
     * Read a devoff file specified by the reader <I>theReader</I>.
     * @param theReader is the reader from which text input is read.
     */
    public static PgJvxSrc read( BufferedReader theReader) {
        if (theReader == null) {
			PsDebug.warning("missing buffered reader, could not open.");
			return null;
		}
        // Create new empty geometry.
        PgJvxSrc obj = new PgJvxSrc();
        // The type is set before parsing so that geomInitType picks its display options after a
        // successful read.
        obj.setType(33);
        // The finally block closes the reader on every path, so the caller's reader is always
        // closed once this method returns.
        try {
			if (!parse( theReader, obj)) {
				PsDebug.warning("error when reading input");
				return null;
			}
		} catch (IOException ex) {
			PsDebug.warning("error when reading input");
            ex.printStackTrace();
			return null;
		} finally {
			// Close the reader.
			try { theReader.close();} catch (IOException e) {}
		}
		geomInitType(obj);
		return obj;
	}

    /**
	 *  Write an element as string buffer in Geomview OFF format.
	 *  Element normals are added if present.
	 *  @param file  is element to be written.
	 *  @return string buffer that contains OFF string.
	 */
	public static String write( PgJvxSrc file) {
		if (file == null) {
			PsDebug.warning("missing geometry");
			return null;
		}

		PgJvxSrc obj = file;
		StringBuffer st = new StringBuffer("");
		  // Header lines start with '#', which the parser skips as comments, so this output can be
		  // read back by parse().
		  st.append("OFF"+StrNL);
		  st.append("# ---- Remove following lines starting with \'#\' to have a valid OFF file --------"+StrNL);
			st.append("#"+StrNL);
		  st.append("# Produced with JavaView v." + PsConfig.getVersion()+ " by " + PsConfig.getAuthors() + StrNL);
		  st.append("#     File Format = Geometry Center OFF"+StrNL);
		  st.append("#     Geometry    = " + obj.getName() + StrNL);
			st.append("#     Date        = " + (new Date()).toString() + StrNL+"#"+StrNL);
		  int numVertices = obj.getNumVertices();
		  st.append("#     Number of Vertices = " + numVertices+ StrNL);
		  int numElements = obj.getNumElements();
		  st.append("#     Number of Elements = " + numElements+ StrNL);
		  if( obj.getVertexNormals( ) != null)
			   st.append("#     Additional: Element Normals" + StrNL);
			st.append("#"+StrNL+"# End of Header"+StrNL);
		  // The third count is a fixed 100. The reader reads and discards it.
		  st.append(String.valueOf(obj.getNumVertices())+" "+String.valueOf(obj.getNumElements())+" 100" + StrNL);
		st.append( writeVertices( numVertices, obj.getVertices()));
		st.append( writeElements( numElements, obj.getElements(), obj.getElementNormals()));
		return st.toString();
	}
	/**
	 *  Initialize display options depending on the type of the geometry.
	 */
	private static void geomInitType( PgJvxSrc src) {
		// Types other than the three listed leave the display options unchanged.
		switch (src.getType()) {
			case 30:
				src.showVertices( true);
				break;
			case 32:
				src.showVertices( true);
				src.showPolygons( true);
				src.showEdges( true);
				break;
			case 33:
				src.assureNeighbours();
				src.showEdges( true);
				src.showElements( true);
				break;
			default:
				break;
		}
	}

	/**
	 * Write vertices to a string buffer.
	 * @param  numberOfPoints number of vertices.
	 * @param  vertex array of vertices as PdVector.
	 * @return a string buffer that contains the point in OFF format.
	 */

	protected static String writeVertices( int numberOfPoints, PdVector vertex[]) {
		// Returns null for a non-positive count, a missing array or a count larger than the array.
		if ( numberOfPoints <= 0 || vertex == null || numberOfPoints > vertex.length) {
			return null;
		}
		StringBuffer st = new StringBuffer("");
		for ( int j=0; j<numberOfPoints; j++) {
			if ( vertex[j] == null) {
				PsDebug.warning("missing vertex, ind = " + j);
				return null;
			}
			// Write out coordinates of vertex with formatting.
			for( int k=0; k < vertex[j].m_data.length; k ++) {
				// If smaller than 1e-10 set 0 explicitly.
				if( Math.abs( vertex[ j].m_data[k]) > 1e-10)
				    st.append((float) vertex[ j].m_data[k]);
				else
					st.append((float) 0.0);
				// Add blank, except for last coordinate.
				if( k < vertex[ j].m_data.length-1)
					st.append(" ");
			}
			st.append(StrNL);
		}
		return st.toString();
	}

	/**
	 * Write elements of to a string buffer.
	 * @param  numberOfElements number of elements.
	 * @param  element array of elements as PiVector.
	 * @param  elementNormals array of normals on elements as PdVector.
	 * @return a string buffer that contains all elements in DEVOFF format.
	 */
	protected static String writeElements( int numberOfElements, PiVector element[], PdVector elementNormals[]) {
		if( numberOfElements <= 0 || element == null || numberOfElements > element.length) {
			return null;
		}
		StringBuffer st = new StringBuffer("");
		for (int j=0; j<numberOfElements; j++) {
			if( element[j] == null) {
				PsDebug.warning("missing element, ind = " + j);
				return null;
			}
			// Begin with number of entries in polygon.
			st.append(String.valueOf(element[j].getSize())+" ");
			// Write out vertex indices.
			for( int k=0; k<element[j].m_data.length; k++) {
				st.append(String.valueOf(element[j].m_data[k]));
				if( k < element[j].m_data.length-1)
					st.append(" ");
			}
			// Normals are appended on the face line only when there is exactly one normal per
			// element array slot. This matches the trailing-normal layout the parser accepts.
			if( elementNormals != null && elementNormals.length == element.length) {
				st.append(" ");
				for( int k=0; k < elementNormals[j].m_data.length; k ++) {
					// If smaller than 1e-10 set 0 explicitly.
					if( Math.abs( elementNormals[ j].m_data[k]) > 1e-10)
					    st.append((float) elementNormals[ j].m_data[k]);
					else
						st.append((float) 0.0);
					if( k < elementNormals[ j].m_data.length-1)
						st.append(" ");
				}
			}
			st.append(StrNL);
		}
		return st.toString();
	}
}
