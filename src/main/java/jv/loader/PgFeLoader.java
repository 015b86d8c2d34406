/*
 * Reads and writes Surface Evolver text geometry. read opens a file and passes the stream to
 * parse. parse tokenizes it keyword by keyword and switches into a vertices, edges, faces or
 * bodies section. It stores each numbered item at slot index-1 of a growing Vector held in the
 * loader's fields. read then copies those Vectors into a new PgJvxSrc and sets display flags
 * through geomInitType. Because parse resets and fills instance fields that read consumes
 * afterwards, concurrent reads on one loader would share that state. The static write works the
 * other way: it emits a header of '//' lines, which the parser skips, then a
 * simplex-representation body from writeVertices and writeElements.
 */
package jv.loader;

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
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * This loader reads files of the Surface Evolver format.
 * Multiple entries of the same vertex are not warned, the last one is kept.
 * Coloring of boundaries is ignored.
 */
public class PgFeLoader
{
// Constants:

    /* Internal element types.*/
    private static final int MESH_EDGE			= 0x01;
    /**
     * MESH_EDGE means face lines list signed edge indices; MESH_SIMPLEX means they list vertex
     * indices directly.
     */
    private static final int MESH_SIMPLEX		= 0x02;

    /** Internal modes for reading geometry data.*/
    private static final int ITEM_MODE_NONE			= 0x01;
    /**
     * Set by the vertices, edges, faces and bodies keywords; the mode decides how a line that
     * starts with a number is read.
     */
    private static final int ITEM_MODE_VERTEX		= 0x02;
    private static final int ITEM_MODE_EDGE			= 0x03;
    private static final int ITEM_MODE_FACE			= 0x04;
    private static final int ITEM_MODE_BODY			= 0x05;

// Members:
    /** Type of mesh. Edge or Simplex mesh.*/
    protected int			m_meshType;

    /** Representation by edges or simplices.*/
    protected int			m_meshRepresentation;

    /** Global vector dimension: vertices dimension.*/
    protected int				m_dimOfVertices = -1;

    /** Global vector dimension: elements dimension.*/
    protected int				m_dimOfElements	= -1;

    /** Counters for number of entries.*/
    protected int				m_numVertices	= 0;
    /**
     * Each counter counts accepted item lines, so an index repeated in the file is counted again
     * while its slot keeps only the last entry.
     */
    protected int				m_numEdges		= 0;
    protected int				m_numElements	= 0;
    protected int				m_numTetras		= 0;

    /** Parsed vertices, edges, elements and tetrahedra.*/
    protected Vector		m_vVertex;
    /**
     * Slot i holds the item with file index i+1. Indices absent from the file leave null slots,
     * and growth by doubling can leave null slots past the last index.
     */
    protected Vector		m_vEdge;
    protected Vector		m_vElement;
    protected Vector		m_vTetra;

    /**
     * Set by the LINEAR, SCALE, TOTAL_TIME and VIEW_MATRIX keywords respectively.
     */
    protected boolean 		m_bLinear 		= false;
    protected double		m_scale			= 1.0;
    protected double 		m_totalTime 	= -1.0;
    protected PdMatrix m_viewMat 	= null;


// Methods:


    /** Parse the given stream. Issues warnings on errors and returns false
     *  if an exception occurs while parsing.
     *	@param reader the input stream to parse
     *	@param src the target geometry
     */
    protected boolean parse(BufferedReader reader, PgJvxSrc src)
                    throws IOException
    {
        // Local data.
        int k, ind;
        // Holds one vertex's coordinates. A SPACE_DIMENSION above 4 makes the vertex loop index
        // past it; the exception is caught below and parse returns false.
        double coord[] = new double[4];
        double val;
        // Indices of one face line; more than 200 numbers on a face overflow the array and
        // likewise end parsing with false.
        int vInd[]		= new int[200];
        PdVector vx;
        // Last item created on the current line, so the trailing fixed and nodisplay keywords tag
        // it. It is reset to null when a vertex or face is rejected.
        P_Vector geom = null;
        int numVal;
        int b, v1, v2;
        // largest indices read so far
        int maxVertexInd = 0, maxEdgeInd = 0, maxElementInd = 0;
		boolean bEnd = false;

        // Initialize data.
        m_vVertex		= new Vector();
        m_vEdge			= new Vector();
        m_vElement		= new Vector();
        m_vTetra		= new Vector();
        m_dimOfVertices	= 3;
        m_meshType			= 33;	// triangle mesh
        m_meshRepresentation= MESH_EDGE;
        m_numVertices	= 0;
        m_numEdges		= 0;
        m_numElements	= 0;
        m_numTetras		= 0;
        int mode = ITEM_MODE_NONE;

        // Create the tokenizer.
        StreamTokenizer st = new StreamTokenizer(reader);
        // End-of-line tokens are returned so that loops reading a variable number of values, such
        // as face indices, stop at the line end.
        st.eolIsSignificant(true);
        st.wordChars('_','_');		// '_' is part of words
        // Any '/' starts a comment running to the end of the line, which covers '//' header lines
        // such as those write produces.
        st.commentChar('/');		// '/' characters start comments
        st.commentChar('#');		// '#' characters start comments

        try {

            while( !bEnd) {

                b = st.nextToken();
                switch (b) {

                    case StreamTokenizer.TT_EOF:
                        bEnd = true;
                        break;

                    // Line breaks carry no meaning at this level; they only terminate face index
                    // lists.
                    case StreamTokenizer.TT_EOL:
                        break;

                    case StreamTokenizer.TT_WORD:

                    // decision for geometry
                        if ("SIMPLEX_REPRESENTATION".equalsIgnoreCase(	st.sval))
                            m_meshRepresentation = MESH_SIMPLEX;
                        else if ("SPACE_DIMENSION".equalsIgnoreCase( st.sval)) {
                            // Only a number directly after the keyword is taken; any other token
                            // is consumed and dropped.
                            switch (st.nextToken()) {
                                case StreamTokenizer.TT_NUMBER:
                                    m_dimOfVertices = (int) st.nval;
                                    break;
                            }
                        }
                        else if ("SURFACE_DIMENSION".equalsIgnoreCase( st.sval)) {
                            switch (st.nextToken()) {
                                case StreamTokenizer.TT_NUMBER:
                                    // Example: SURFACE_DIMENSION 3 selects the tetrahedral type
                                    // with 4 vertices per element, while 0 or 5 falls to a point
                                    // set.
                                    switch ((int) st.nval) {//Surface Dimension
                                        case 1: m_meshType = 32;	// polygon
                                            break;
                                        case 2: m_meshType = 33;	// triangle mesh
                                            m_dimOfElements = 3;
                                            break;
                                        case 3: m_meshType = 34;	// tetrahedral mesh
                                            m_dimOfElements = 4;
                                            break;
                                        default: m_meshType = 30;	// point set
                                            break;
                                    }
                                    break;
                            }
                        }
                        else if ("STRING".equalsIgnoreCase( st.sval)) {
                            m_meshType = 32;
                        }
                        else if ("SOAPFILM".equalsIgnoreCase( st.sval)) {
                            m_meshType = 33;
                            // In simplex representation, a soap film's faces are triangles with
                            // three vertex indices.
                            if (m_meshRepresentation == MESH_SIMPLEX)
                                m_dimOfElements = 3;
                        }
                        else if ("fixed".equalsIgnoreCase( st.sval) && geom != null) {
                            // Applies to the item read just before on this line, e.g. "5 0 0 1
                            // fixed" tags vertex 5.
                            geom.setTag(3);		// fixed tag
                        }
                        else if ("vertices".equalsIgnoreCase( st.sval)) {
                            mode = ITEM_MODE_VERTEX;
                        } else if ("edges".equalsIgnoreCase( st.sval)) {
                            mode = ITEM_MODE_EDGE;
                        } else if ("faces".equalsIgnoreCase( st.sval)) {
                            mode = ITEM_MODE_FACE;
                        } else if ("bodies".equalsIgnoreCase( st.sval)) {
                            mode = ITEM_MODE_BODY;
                        } else if ("boundary".equalsIgnoreCase( st.sval)) {
                            // The numeric argument is consumed so that the main loop does not
                            // mistake it for a new item index in the current section.
                            switch (st.nextToken()) {
                                case StreamTokenizer.TT_NUMBER:
                                    ind = ((int) st.nval) - 1;
                                    break;
                            }
                        } else if ("read".equalsIgnoreCase( st.sval)) {
                            // The read keyword ends parsing; nothing after it is processed.
                            bEnd = true;
                            ind = 1;
                        } else if ("tension".equalsIgnoreCase( st.sval)) {
                            switch (st.nextToken()) {
                                case StreamTokenizer.TT_NUMBER:
                                    ind = ((int) st.nval) - 1;
                                    break;
                            }
                        } else if ("wrap".equalsIgnoreCase( st.sval)) {
                            switch (st.nextToken()) {
                                case StreamTokenizer.TT_NUMBER:
                                    ind = ((int) st.nval) - 1;
                                    break;
                            }
                        } else if ("bare".equalsIgnoreCase( st.sval)) {
                            // just ignore this token.
                        }
                        else if ("nodisplay".equalsIgnoreCase( st.sval)) {
                            geom.setTag(14);	// no-display tag
                        }

                        else if ("constraints".equalsIgnoreCase( st.sval)) {
                            // Consumes every number of the constraint list, then pushes back the
                            // first other token, such as an end of line or a fixed keyword, so the
                            // main loop still handles it.
                            while (st.nextToken() == StreamTokenizer.TT_NUMBER) {
                                ind = ((int) st.nval) - 1;
                            }
                            st.pushBack();
                        } else if ("volume".equalsIgnoreCase( st.sval)) {
                            // The value is read and discarded, again so the number isn't taken as
                            // an item index.
                            switch (st.nextToken()) {
                                case StreamTokenizer.TT_NUMBER:
                                    val = PgLoader.parseDouble(st);
                                    break;
                            }
                        } else if ("area".equalsIgnoreCase( st.sval)) {
                            switch (st.nextToken()) {
                                case StreamTokenizer.TT_NUMBER:
                                    val = PgLoader.parseDouble(st);
                                    break;
                            }
                        } else if ("length".equalsIgnoreCase( st.sval)) {
                            switch (st.nextToken()) {
                                case StreamTokenizer.TT_NUMBER:
                                    val = PgLoader.parseDouble(st);
                                    break;
                            }
                        } else if ("LINEAR".equalsIgnoreCase( st.sval)) {
                            m_bLinear = true;
                        } else if ("SCALE".equalsIgnoreCase( st.sval)) {
                            switch (st.nextToken()) {
                                case StreamTokenizer.TT_NUMBER:
                                    m_scale = PgLoader.parseDouble(st);
                                    break;
                            }
                        } else if ("TOTAL_TIME".equalsIgnoreCase( st.sval)) {
                            switch (st.nextToken()) {
                                case StreamTokenizer.TT_NUMBER:
                                    m_totalTime = PgLoader.parseDouble(st);
                                    break;
                            }
                        } else if ("VIEW_MATRIX".equalsIgnoreCase( st.sval)) {
                            // Reads the 16 following tokens row by row into a 4x4 matrix, without
                            // checking that they are numbers.
                            m_viewMat = new PdMatrix(4);
                            for (int i=0; i<4; i++) {
                                for (int j=0; j<4; j++) {
                                    st.nextToken();
                                    m_viewMat.setEntry(i,j, PgLoader.parseDouble(st));
                                }
                            }
                        } else {
                            // Unknown words only produce a warning; parsing continues with the
                            // next token.
                            PsDebug.warning("unknown expression = " + st.sval);
                        }
                        break;

                    case StreamTokenizer.TT_NUMBER:

                        // The leading number of an item line is its 1-based index in the file and
                        // becomes the 0-based slot.
                        ind = ((int) st.nval) - 1;
                        switch (mode) {
                            case ITEM_MODE_VERTEX:
                            // same vertex appears several times, so we just overwrite the old one.
                                numVal = 0;
                                for (k = 0; k < m_dimOfVertices; k++) {
                                    st.nextToken();
                                    coord[k] = PgLoader.parseDouble(st);
                                    numVal++;
                                }
                                if (numVal == m_dimOfVertices) {
                                    m_numVertices++;
                                    geom = new PdVector(m_dimOfVertices);
                                    vx = (PdVector)geom;
                                    vx.copy(coord, m_dimOfVertices);
                                    // Grows the Vector to at least ind+1 slots, doubling when that
                                    // is larger. Size 4 and index 9 gives max(10, 8) = 10; size 4
                                    // and index 5 gives 8. New slots are null.
                                    if (m_vVertex.size() < ind+1)
                                        m_vVertex.setSize(Math.max(ind+1, 2*m_vVertex.size()));
                                    maxVertexInd = Math.max(maxVertexInd, ind);
                                    m_vVertex.setElementAt(vx, ind);
                                }
                                else {
                                    geom = null;
                                    PsDebug.warning("vertex with no coords in line="+st.lineno());
                                }
                                break;

                            case ITEM_MODE_EDGE:
                            // a later edge with the same index overwrites the old one.
                                v1 = -1;
                                v2 = -1;
                                if (st.nextToken()==StreamTokenizer.TT_NUMBER)
                                    v1 = ((int) st.nval)-1;
                                if (st.nextToken()==StreamTokenizer.TT_NUMBER)
                                    v2 = ((int) st.nval)-1;
                                // A missing endpoint leaves -1, so the edge is skipped with a
                                // warning and is not counted.
                                if (v1==-1 || v2==-1) {

                                    PsDebug.warning("edge with void vertex index in line="+st.lineno());
                                }
                                else {
                                    m_numEdges++;
                                    // Endpoints are stored 0-based in file order, tail then head,
                                    // which the face mapping below relies on.
                                    PiVector pe = new PiVector(v1, v2);
                                    geom = (P_Vector)pe;
                                    m_vEdge.addElement(pe);
                                    if (m_vEdge.size() < ind+1)
                                        m_vEdge.setSize(Math.max(ind+1, 2*m_vEdge.size()));
                                    maxEdgeInd = Math.max(maxEdgeInd, ind);
                                    m_vEdge.setElementAt(geom, ind);
                                }
                                break;

                            case ITEM_MODE_FACE:
                                numVal = 0;
                                // Collects numbers up to the end of the line or the next word.
                                while (st.nextToken() == StreamTokenizer.TT_NUMBER) {
                                    vInd[numVal] = (int)st.nval;
                                    // Vertex indices become 0-based. Signed edge indices are kept
                                    // as read because their sign selects the edge's direction.
                                    if(m_meshRepresentation == MESH_SIMPLEX)
                                        vInd[numVal]--;
                                    numVal++;
                                }
                                // Returns the terminating token to the main loop, e.g. a fixed
                                // keyword after the face.
                                st.pushBack();
                                // A face line with no numbers warns and ends parse with true, so
                                // the items read so far are still loaded by read.
                                if (numVal==0) {
                                    geom = null;
                                    PsDebug.warning("element with missing vertex index in line="+st.lineno());
                                    return true;
                                }
                                PiVector pf = new PiVector(numVal);
                            // map edges indices to triangle vertex indices
                                if(m_meshRepresentation == MESH_EDGE) {
                                    // A positive index takes that edge's first vertex and a
                                    // negative one its second. With edge 2 stored 0-based as
                                    // (3,6), entry 2 gives 3 and entry -2 gives 6. Each face
                                    // corner is thus the start of its oriented edge.
                                    for(k=0; k<numVal; k++) {
                                        PiVector pe = (PiVector)m_vEdge.elementAt( Math.abs(vInd[k])-1);
                                        if(vInd[k] > 0)
                                            pf.m_data[k] = pe.m_data[0];
                                        else
                                            pf.m_data[k] = pe.m_data[1];
                                    }
                                }
                                else
                                    pf.copy( vInd, numVal);
                                geom = pf;
                                if (m_vElement.size() < ind+1)
                                    m_vElement.setSize(Math.max(ind+1, 2*m_vElement.size()));
                                maxElementInd = Math.max(maxElementInd, ind);
                                m_vElement.setElementAt(geom, ind);
                                // The first face fixes the number of vertices per element; a later
                                // face with another count sets -1 to mark mixed sizes. For
                                // example, faces of 3, 3 and 4 vertices end at -1.
                                if (m_numElements == 0)
                                    m_dimOfElements = numVal;
                                else
                                if(m_dimOfElements != numVal)
                                    m_dimOfElements = -1;
                                m_numElements++;
                                break;

                            case ITEM_MODE_BODY:
                                // bodies are ignored
                                break;

                            case ITEM_MODE_NONE:
                            // found number without knowing what happens to it.
                                PsDebug.warning("found number without being in mode, line="+st.lineno());
                                break;

                        }
                        break;

                    // Tokens that are neither words nor numbers, such as quoted strings, are
                    // reported and skipped.
                    default:
                        PsDebug.warning("parsing broke abnormally in line="+st.lineno()
                                + " reading st.sval="+st.sval+", st.ttype="+st.ttype);
                }
            }
        }
        catch (Exception e) {
            // Any failure while parsing, such as an index past an array or a cast of an unexpected
            // element, ends with false.
            PsDebug.warning("Exception thrown in line="+st.lineno()+", Exception = "+e);
            return false;
        }
        return true;
    }


    /** Read the file with given filename and return the geometry or null
     *  if failure.
     *	@param fullName full filename to read from
     *  @return loaded geometry
     */
    public PgJvxSrc read(String fullName)
    {
        // Returns null when opening fails, when parse returns false, or on an IOException. Once
        // the reader is opened, the finally block closes it in every case.
        BufferedReader reader = PsUtil.open(fullName);
        if (reader==null) {
            PsDebug.warning("could not open = "+fullName);
            return null;
        }
        PgJvxSrc src = new PgJvxSrc();
        src.setName(PsUtil.getFileBaseName( fullName));
        try {
            if(!parse(reader, src)) {
                PsDebug.warning("error when reading file = "+fullName);
                return null;
            }
        }
        catch(IOException e) {
            PsDebug.warning("error when reading file = "+fullName);
            e.printStackTrace();
            return null;
        }
        finally {
            try	{ reader.close(); } catch (IOException ex) {}
        }
        // The type comes from the keywords and is set even when no items were read.
        src.setType( m_meshType );
        if (m_numVertices > 0) {
            src.setDimOfVertices(m_dimOfVertices);
            src.setNumVertices( m_numVertices );
            // Copies Vector slots in index order into the geometry's vertex array, stopping after
            // m_numVertices. When file indices run 1..n without gaps or repeats, vertex n lands at
            // position n-1, as the element indices expect.
            PdVector v[] = src.getVertices();
            int i = 0;
            for (Enumeration e=m_vVertex.elements();
                 i<m_numVertices && e.hasMoreElements(); ) {
                PdVector w = (PdVector)e.nextElement();
                v[i++].copy(w);
            }
        }
        if (m_numElements > 0) {
            // m_dimOfElements is -1 here if faces of mixed size were read.
            src.setDimOfElements(m_dimOfElements);
            src.setNumElements( m_numElements );
            PiVector v[] = src.getElements();
            int i = 0;
            for (Enumeration e=m_vElement.elements(); i<m_numElements&&e.hasMoreElements();) {
                PiVector w = (PiVector)e.nextElement();
                v[i++].copy(w);
            }
        }
        geomInitType( src );
        return src;
    }

    /** Write geometry into a string in Surface Evolver format.
     *	@return content of the file or null if geometry is missing.
     */
    public static String write(PgJvxSrc src) {
        if (src == null) {
            PsDebug.warning("missing geometry");
            return null;
        }
        // Write header.
        StringBuffer out = new StringBuffer("");
        // Every header line starts with '//', which the parser treats as a comment, so a written
        // file can be read back.
        out.append("// Produced with JavaView v."  + PsConfig.getVersion() +
                " by "  + PsConfig.getAuthors() + "\n");
        out.append("//     File Format = Surface Evolver FE\n");
        out.append("//     Geometry    = " + src.getName() + "\n");
        out.append("//     Date        = " + new Date().toString() + "\n//\n" );
        int numVertices = src.getNumVertices();
        out.append("//     Number of Vertices = "
                + numVertices + "\n" );
        int numElements = src.getNumElements();
        if(numElements > 0)
            out.append("//     Number of Elements = "
                    + numElements + "\n" );
        if (src.getVertexNormals() != null)
            out.append("//     Additional: Vertex Normals\n" );
        out.append("//\n// End of Header\n" );

        // Write representation information.
        int simplexDim = src.getDimOfSimplex();
        if(simplexDim == 0 || simplexDim == 1)
            out.append("STRING\n");
        else
        if(simplexDim == 2)
            out.append("SOAPFILM\n");
        else
        if(simplexDim > 2)
            out.append("SURFACE_DIMENSION " + simplexDim + "\n");
        out.append("SPACE_DIMENSION " + src.getDimOfVertices() + "\n");
        // Faces are always written as vertex lists, so this keyword makes the parser read them as
        // vertex indices instead of signed edges.
        out.append("SIMPLEX_REPRESENTATION\n" );


        // Write data.
        PdVector verts[] = src.getVertices();
        PiVector elems[] = src.getElements();
        PiVector neigs[] = src.getNeighbours();

        // find fixed nodes from the elems at the boundary
        if (neigs != null) {
            for(int i=0; i<numElements; i++) {

                int video = elems[i].getSize();
                for (int j=0; j<video; j++) {
                    if(neigs[i].m_data[j] < 0) {
                        verts[ elems[i].m_data[(j+1) % video]].setTag(3);
                        verts[ elems[i].m_data[(j+2) % video]].setTag(3);
                    }
                }
            }
        }

        out.append(writeVertices(numVertices, verts));
        out.append(writeElements(numElements, elems));

        return out.toString();
    }

// Helpers:
    /**
     * Init type for display.
     */
    private static void geomInitType( PgJvxSrc src ) {
        // Point sets show vertices; polygons show vertices, polygons and edges; triangle meshes
        // compute neighbours, then show edges and elements. Tetrahedral meshes and other types
        // keep their defaults.
        switch (src.getType()) {
            case 30:	// point set
                src.showVertices(true);
                break;
            case 34:	// tetrahedral mesh
                break;
            case 32:	// polygon
                src.showVertices(true);
                src.showPolygons(true);
                src.showEdges(true);
                break;
            case 33:	// triangle mesh
                src.assureNeighbours();
                src.showEdges(true);
                src.showElements(true);
                break;
        }
    }

    /** Writes the Vertices to string and returns the string.
     */
    protected static String writeVertices(int numVertices, PdVector vertices[] ) {

        // Returns null for a non-positive count, a null array, a count past the array length, or a
        // null entry within the count.
        if (numVertices <= 0 || vertices == null || numVertices > vertices.length)
            return null;

        StringBuffer buffer = new StringBuffer("vertices\n");

        for(int i=0; i<numVertices; i++) {
            if (vertices[i] == null) {
                PsDebug.error("missing vertex, ind = "+i);
                return null;
            }
            // Lines are numbered from 1, matching the index from which the parser subtracts one.
            buffer.append(String.valueOf(i+1));
            // Writes every stored coordinate of the vector, not a fixed three.
            for (int k=0; k<vertices[i].m_data.length; k++) {
                buffer.append("   ");
				// Coordinates are written as float, and magnitudes up to 1e-10 are written as 0.0,
				// so -3e-12 becomes 0.0.
				if( Math.abs(  vertices[i].m_data[k] ) > 0.0000000001)
                	buffer.append(  (float)vertices[i].m_data[k] );
				else
					buffer.append(  0.0f );
            }
            // Vertices tagged 3 get the fixed keyword, which parse turns back into the same tag.
            if (vertices[i].hasTag( 3))
                buffer.append( "  fixed\n"	);
            else
                buffer.append( "\n"	);
        }
        return buffer.toString();
    }


    /**
     * Writes the Simplexes to string and returns the string.
     */
    protected static String writeElements(int numElements, PiVector elems[] ) {
        // Same guards as writeVertices: any invalid count, array or entry gives null.
        if (numElements <= 0 || elems == null || numElements > elems.length)
            return null;

        StringBuffer buffer = new StringBuffer("faces\n");
        for(int i=0; i<numElements; i++) {
            if (elems[i] == null) {
                PsDebug.warning("missing element, ind = "+i);
                return null;
            }
            buffer.append(String.valueOf(i+1));
            // Each stored 0-based vertex index is written plus one, e.g. (0, 4, 2) becomes "1  5
            // 3", which parse reduces again under SIMPLEX_REPRESENTATION.
            for (int k=0; k<elems[i].m_data.length; k++)
                buffer.append("  "+String.valueOf( elems[i].m_data[k]+1));

            buffer.append( "\n"	);
        }
        return buffer.toString();
    }
}
