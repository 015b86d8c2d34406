package jv.project;

import java.awt.Color;

import jv.number.PdColor;
import jv.number.PuString;
import jv.object.PsDebug;
import jv.rsrc.PsAuthorInfo;
import jv.vecmath.P_Vector;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuData;

/**
 * Source for geometry data in the jvx-format. Besides the geometry data
 * it keeps the rendering elements and the rendering parameters.
 */

public class PgJvxSrc extends PgGeometry
{


/**
 * Version of source and its version type.
 */
protected String   m_version     = "0.10";
protected String   m_versionType = "dump";

/**
 *  Title of Geometry: to be used as label on panel for instance.
 */
protected String m_title;

/**
 * Information about the authors of the present geometry.
 */
protected jv.rsrc.PsAuthorInfo m_author;

/**
 * Abstract belonging to this geometry data.
 */
protected String m_abstract;

/**
 * Information in detail.
 */
protected String m_detail;

/** 
 * Keywords of the geometry. */
protected String[] m_keyword;

/** 
 * Primary information. */
protected String m_primary;

/** Secondary information. */
protected String m_secondary;

/** Information about software for which the file was created. */
protected String m_software;

/** The type of the geometry, -1 by default.
 */
protected int  m_geomType;


/** Flag: are default labels of tagged items enabled ?
 */
protected boolean m_bDefaultLabelEnabled;


/**
 * Flag: are vertex, edge and element indices shown ?.
 */
protected boolean m_bShowIndices;

/**
 * Flag: are vertex indices shown ?.
 */
protected boolean m_bShowVertexLabels;

/**
 * Flag: are polygon indices shown ?.
 */
protected boolean m_bShowPolygonLabels;

/**
 * Flag: are edge indices shown ?.
 */
protected boolean m_bShowEdgeLabels;

/**
 * Flag: are element indices shown ?.
 */
protected boolean m_bShowElementLabels;


/**
 * Flag: is the outline shown ?.
 */
protected boolean m_bShowOutline;


/**
 * Flag: are backfaces of elements shown ?.
 */
protected boolean m_bShowBackface;

// Vertices variables.

/**
 * Number of vertices.
 */
protected int m_numVertices;

/**
 * Number of vertices specifying the vertex list size. 
 * This may exceed number of vertices in use.
 */
protected int m_maxNumVertices;

/**
 * Vertex coordinates.
 */
protected jv.vecmath.PdVector[] m_vertex;

/**
 * Vertex functions, for each vertex a list of function strings.
 */
protected String[][] m_vertexFunction;

/**
 * Vertex color vector.
 */
protected Color[] m_vertexColor;

/** Vertex normal vector. */
protected jv.vecmath.PdVector[] m_vertexNormal;

/**
 * Flag: are vertices visible ?
 */
protected boolean m_bShowVertices;

/** Flag: are special vertices visible flagged by user.
 */
protected boolean m_bShowTaggedVertices;

/**
 *  Flag: shall vertex normals be rendered if available ?
 */
protected boolean m_bShowVertexNormals;

/**
 *  Flag: shall vertex normals be rendered as arrows ?
 */
protected boolean m_bShowVertexNormalArrow;

/**
 *  Flag: shall vertex colors be shown ?
 */
protected boolean m_bShowVertexColors;

/**
 * Global size of vertices.
 */
protected double          m_globalVertexSize;

/**
 *  Global color for vertices.
 */
protected Color         m_globalVertexColor;

/**
 *  Global color for tagged vertices.
 */
protected Color         m_globalVertexTagColor;

/**
 *  Global length of vertex normals.
 */
protected double          m_globalVertexNormalLength;

/**
 *  Rescaling of normal size.
 */
protected double          m_globalVertexNormalSize;

/**
 *  Global color for vertex normals.
 */
protected Color         m_globalVertexNormalColor;

/**
 *  Number of vector fields
 */
protected int m_numVectorFields;

/**
 * Arrays defining the vector field data.
 */
private int[]             m_dimOfVectors;
protected jv.vecmath.PdVector[][] m_vector;
protected Color[][]       m_vectorColor;
protected String[]          m_vectorName;
protected boolean[]         m_bShowVectorField;
protected boolean[]         m_bShowVectorArrow;
protected boolean[]         m_vectorIsElementBased;
protected double[]          m_globalVectorLength;
protected double[]          m_globalVectorSize;
protected Color[]         m_globalVectorColor;

/** Used dimension of textures.
 */
protected int m_dimOfTextures;

/** Flag: are vertex textures shown ?
 */
protected boolean m_bShowVertexTexture;

/** Flag: are element textures shown ?
 */
protected boolean m_bShowElementTexture;

/**
 * URL string for a texture image file.
 */
protected String m_textureImage;


/**
 * Vertex textures.
 */
protected jv.vecmath.PdVector[] m_vertexTexture;


// Polygon variables.

/**
 * Number of polygons.
 */
protected int m_numPolygons;

/**
 * Number of polygons currently allocated.
 */
protected int m_maxNumPolygons;

/**
 * Dimension of polygon. If all polygons have same size, otherwise
 * if dimension is set to -1.
 */
protected int  m_dimOfPolygons;

/**
 * Vertex indices define polygon.
 */
protected jv.vecmath.PiVector[] m_polygon;

/**
 * Polygon colors. Each polygon bears information about color.
 */
protected Color[] m_polygonColor;
              
/**
 * Polygon normals.
 */
protected jv.vecmath.PdVector[] m_polygonNormal;

/**  
 * Flag: are polygons visible ?
 */
protected boolean m_bShowPolygons;

/** Flag: are special polygons visible flagged by user.
 */
protected boolean m_bShowTaggedPolygons;

/**
 * Flag: are polygon normal vectors visible ?
 */
protected boolean m_bShowPolygonNormals;

/**
 * Flag: if normal vectors are visible shall these be rendered with 
 * an arrow (true) or by a line (false) ?
 */
protected boolean m_bShowPolygonNormalArrow;

/**
 * Flag: shall polygon colors be shown ?
 */
protected boolean m_bShowPolygonColors;

/**  
 * Flag: is the start arrow of the polygon visible ?
 */
protected boolean m_bShowPolygonStartArrow;

/**  
 * Flag: is the end arrow of the polygon visible ?
 */
protected boolean m_bShowPolygonEndArrow;

/**
 * Global polygon color.
 */
protected Color    m_globalPolygonColor;

/**
 * Global polygon tag color.
 */
protected Color    m_globalPolygonTagColor;

/**
 * Global size of polygons.
 */
protected double m_globalPolygonSize;

/**
 *  Global length of polygon normals.
 */
protected double m_globalPolygonNormalLength;

/**
 *  Rescaling of normal size.
 */
protected double m_globalPolygonNormalSize;

/**
 *  Global color for polygon normals.
 */
protected Color    m_globalPolygonNormalColor;


// Edge variables.

/**
 * Number of edges.
 */
protected int m_numEdges;

 /**
 * Vertex indices define edges.
 */
protected jv.vecmath.PiVector[] m_edge;

/**
 * Flag: are edges visible ?
 */
protected boolean m_bShowEdges;

/** Flag: are special edges shown as defined by user.
 */
protected boolean m_bShowTaggedEdges;

/**
 * Flag: are edge colors visible ?
 */
protected boolean m_bShowEdgeColors;

/**
 * Edge colors.
 */
protected Color[] m_edgeColor;

 /**
 * Global line color for edges.
 */
protected Color    m_globalEdgeColor;

/**
 * Global line color for tagged edges.
 */
protected Color    m_globalEdgeTagColor;

/**
 *  Rescaling factor for edge size.
 */
protected double m_globalEdgeSize;


/**  
 * Flag: shall boundary lines be rendered.
 */
protected boolean m_bShowBoundaries;

/**  
 * Flag: shall special boundary lines be rendered as defined by user.
 */
protected boolean m_bShowTaggedBoundaries;

/**
 * Color for boundary lines.
 */
protected Color    m_globalBndColor;

/**
 * Color for tagged boundary lines.
 */
protected Color    m_globalBndTagColor;

/**
 *  Rescaling factor for boundary thickness. 
 */
protected double m_globalBndSize;


// Element variables.

/**
 * Dimension of element. If all elements have same size, otherwise
 * if dimension is set to -1.
 */
protected int m_dimOfElements;

/**
 * Limit for the size of an element, larger elements are truncated.
 */
protected int m_maxDimOfElements = 300;

/**
 * Number of elements.
 */
protected int m_numElements;

/**
 * Number of elements currently allocated.
 */
protected int m_maxNumElements;

/**
 * Vertex indices define element. The size of each 
 * element is kept in the getSize() method of PiVector.
 */
protected jv.vecmath.PiVector[] m_element;

/**
 * Element colors.
 */
protected Color[] m_elementColor;

/**  
 * Element normals.
 */
protected jv.vecmath.PdVector[] m_elementNormal;

// Texture coordinates.

/**  
 * Element textures, for each element one texture coordinate per vertex.
 */
protected jv.vecmath.PdVector[][] m_elementTexture;


/**  
 * Flag: are elements visible ?
 */
protected boolean m_bShowElements;

/** Flag: are special elements visible marked by user.
 */
protected boolean m_bShowTaggedElements;

/**  
 * Flag: are element normal vectors visible ?
 */
protected boolean m_bShowElementNormals;

/**  
 * Flag: are element normal vectors rendered as arrows 
 * (true) or as lines (false) ?
 */
protected boolean m_bShowElementNormalArrow;

/**  
 * Flag: are element colors visible ?
 */
protected boolean m_bShowElementColors;

/**
 * Global element color.
 */
protected Color    m_globalElementColor;

/**
 * Global element back color.
 */
protected Color    m_globalElementBackColor;

/**
 * Global element tag color.
 */
protected Color    m_globalElementTagColor;

/** Flag: are element back colors visible ?
 */
protected boolean m_bShowElementBackColor;

/**
 *  Global length of element normals.
 */
protected double m_globalElementNormalLength;

/**
 *  Rescaling of normal size.
 */
protected double m_globalElementNormalSize;

/**
 *  Global color for element normals.
 */
protected Color    m_globalElementNormalColor;

// Adjacency variables.

/**
 * Neighbour indices define adjacencies. 
 * These give for each element those elements sharing edges,
 * -1 where there is no neighbour.
 */
protected jv.vecmath.PiVector[] m_neighbour;                       

public PgJvxSrc()
{
    // The default vertex dimension is 3.
    this(3);
}

/** Creates new Geometry class. */
public PgJvxSrc(int dim)
{
  super(dim);
    // Misc.
    setDimOfSimplex(1);
    // Vertex variables.
    m_dim = dim;
    // -1 marks an unset geometry type.
    m_geomType = -1;
    m_bShowVertices       = false;
    m_bShowTaggedVertices = true;
    m_bShowVertexNormals  = false;
    m_bShowVertexNormalArrow = false;
    m_bShowVertexColors   = false;
    // Labels.
    m_bDefaultLabelEnabled = false;
    m_bShowIndices = false;
    m_bShowVertexLabels  = false;
    m_bShowPolygonLabels = false;
    m_bShowEdgeLabels    = false;
    m_bShowElementLabels = false;
    // Polygon variables.
    m_bShowPolygons         = false;
    m_bShowTaggedPolygons   = true;
    m_bShowPolygonStartArrow  = false;
    m_bShowPolygonEndArrow    = false;
    m_bShowPolygonNormals   = false;
    m_bShowPolygonNormalArrow = false;
    m_bShowPolygonColors    = false;
    // Element variables.
    m_bShowElements       = true;
    m_bShowTaggedElements = true;
    m_bShowBackface       = true;
    m_bShowElementNormals = false;
    m_bShowElementNormalArrow = false;
    m_bShowElementColors  = false;
    m_bShowElementBackColor  = false;
    m_bShowOutline        = false;
    // Edge visibility variables.
    m_bShowEdges       = true;
    m_bShowTaggedEdges = true;
    m_bShowEdgeColors  = false;
    m_bShowBoundaries  = false;
    m_bShowTaggedBoundaries  = true;
    // Texture variables.
    m_bShowVertexTexture    = false;
    m_bShowElementTexture   = false;
    // Sizes.
    m_globalVertexSize       = 2.;
    m_globalVertexColor      = Color.red;
    m_globalVertexTagColor   = Color.magenta;
    m_globalVertexNormalSize   = 1.;
    m_globalVertexNormalLength = 0.5;
    m_globalVertexNormalColor  = Color.yellow;
    // Vector fields.
    m_numVectorFields       = 0;
    m_vector                = null;
    m_bShowVectorField      = null;
    m_bShowVectorArrow      = null;
    m_globalVectorColor     = null;
    m_globalVectorLength    = null;
    m_globalVectorSize      = null;
    // Texture variables.
    m_dimOfTextures         = 2;
    m_globalPolygonColor        = Color.black;
    m_globalPolygonTagColor     = Color.red;
    m_globalPolygonSize         = 1.;
    m_globalPolygonNormalLength = 1.;
    m_globalPolygonNormalSize   = 1.;
    m_globalPolygonNormalColor  = Color.yellow;
    // Rendering color.
    m_globalElementColor       = new Color(100,230,255);
    m_globalElementBackColor   = new Color(100,230,255);
    m_globalElementTagColor    = Color.magenta;
    m_globalElementNormalSize  = 1.;
	m_globalElementNormalLength = .5;
	m_globalElementNormalColor = Color.yellow;
    // Rendering color.
    m_globalEdgeColor       = Color.black;
    m_globalEdgeTagColor    = Color.red;
    m_globalEdgeSize        = 1.;
    // Rendering color.
    m_globalBndColor        = Color.blue;
    m_globalBndTagColor     = Color.magenta;
    m_globalBndSize         = 3.;
}

/** Paint Method.
 * @param pgi       PvGeometyIf Interface.
 */
public void paint(PvGeometryIf pgi) 
{ 
    super.paint(pgi);

    // Label flags are passed first, then vertex, vector, polygon, edge and element data, each as a
    // state code followed by its data and global settings.
    pgi.setState(85, m_bDefaultLabelEnabled);
		pgi.setState(80, isShowingIndices());
		pgi.setState(81, isShowingVertexLabels());
		pgi.setState(83, isShowingEdgeLabels());
		pgi.setState(82, isShowingPolygonLabels());
		pgi.setState(84, isShowingElementLabels());

    pgi.setState(50, m_bShowVertices);
    pgi.setState(51, m_bShowTaggedVertices);

    // The vertex size is truncated to an int for the interface. For example, 2.7 becomes 2.
    pgi.setGlobalVertexSize((int) m_globalVertexSize);
    pgi.setGlobalVertexColor(m_globalVertexColor);
    pgi.setGlobalVertexTagColor(m_globalVertexTagColor);
    pgi.setNumVertices(m_numVertices);
    pgi.setVertices(m_vertex);
    pgi.setVertexColors(m_vertexColor);
    pgi.setVertexNormals(m_vertexNormal);
    pgi.setGlobalVertexNormalSize(m_globalVertexNormalSize);
    pgi.setGlobalVertexNormalLength(m_globalVertexNormalLength);
    pgi.setGlobalVertexNormalColor(m_globalVertexNormalColor);

		// Vertex colors are enabled only when they exist. Polygon and element colors below use the
		// same guard.
		pgi.setState(90, m_bShowVertexColors && (m_vertexColor != null));
		pgi.setState(60, m_bShowVertexNormals);
		pgi.setState(61, m_bShowVertexNormalArrow);

    pgi.setVertexTextures(m_vertexTexture);
    // Vertex textures are enabled only when coordinates exist.
    pgi.setState(71, m_vertexTexture != null && m_bShowVertexTexture);


    // Each existing field passes its vectors, element-based flag and globals by index. With no
    // fields, the vector field is cleared with null.
    if(m_numVectorFields>0) { 
			pgi.setState(91, false);
      for(int i = 0; i < m_numVectorFields; i++) {
        pgi.setVectorList(i, m_vector[i]);
        if (m_vectorIsElementBased[i]) {
					pgi.setElementBased(i, true);
        } else   {
					pgi.setElementBased(i, false);
        }
        pgi.setGlobalVectorColor(i, m_globalVectorColor[i]);
        pgi.setGlobalVectorLength(i, m_globalVectorLength[i]);
        pgi.setGlobalVectorSize(i, m_globalVectorSize[i]);
        pgi.setState(66, m_bShowVectorField[i]);
				pgi.setState(67, m_bShowVectorArrow[i]);
      }	 
    } else	  {
			pgi.setVectorField(null);
    }
    
		pgi.setState(54, m_bShowPolygons);
    pgi.setState(55, m_bShowTaggedPolygons);
    pgi.setGlobalPolygonSize(m_globalPolygonSize);
    pgi.setGlobalPolygonColor(m_globalPolygonColor);
    pgi.setNumPolygons(m_numPolygons);
    pgi.setPolygons(m_polygon);
    pgi.setPolygonColors(m_polygonColor);
    pgi.setPolygonNormals(m_polygonNormal);
    pgi.setGlobalPolygonNormalSize(m_globalPolygonNormalSize);
    pgi.setGlobalPolygonNormalLength(m_globalPolygonNormalLength);
    pgi.setGlobalPolygonNormalColor(m_globalPolygonNormalColor);

		pgi.setState(88, m_bShowPolygonStartArrow);
		pgi.setState(89, m_bShowPolygonEndArrow);
				
    pgi.setState(92, m_bShowPolygonColors && (m_polygonColor!=null));
		pgi.setState(64, m_bShowPolygonNormals);
		pgi.setState(65, m_bShowPolygonNormalArrow);
		
    pgi.setState(52, m_bShowEdges);
    pgi.setState(53, m_bShowTaggedEdges);

		pgi.setState(87, m_bShowOutline);
		pgi.setState(93, m_bShowEdgeColors);
    pgi.setGlobalEdgeSize(m_globalEdgeSize);
    pgi.setGlobalEdgeColor(m_globalEdgeColor);

		pgi.setState(58, m_bShowBoundaries);
    pgi.setState(59, m_bShowTaggedBoundaries);

			
    pgi.setState(56, m_bShowElements);
    // This state is always set to true, regardless of m_bShowTaggedElements.
    pgi.setState(57, true);
    pgi.setState(68, m_bShowBackface);
    pgi.setNumElements(m_numElements);
    pgi.setElements(m_element);
    pgi.setNeighbours(m_neighbour);

		pgi.setState(94, m_bShowElementColors && (m_elementColor!=null));
		pgi.setState(99, m_bShowElementBackColor);

    pgi.setElementColors(m_elementColor);
		pgi.setState(62, m_bShowElementNormals);
		pgi.setState(63, m_bShowElementNormalArrow);

    pgi.setElementNormals(m_elementNormal);
    pgi.setGlobalElementNormalSize(m_globalElementNormalSize);
    pgi.setGlobalElementNormalLength(m_globalElementNormalLength);
    pgi.setGlobalElementNormalColor(m_globalElementNormalColor);

		// Element textures are enabled only when coordinates exist.
		pgi.setState(72, m_elementTexture != null && m_bShowElementTexture);
		pgi.setElementTextures(m_elementTexture);

    pgi.setGlobalElementColor(m_globalElementColor);
    pgi.setGlobalElementBackColor(m_globalElementBackColor);
    pgi.setGlobalElementTagColor(m_globalElementTagColor);
}

    
/**
 * Return JVX geometry.
 * @return This
 */
public PgJvxSrc getJvx()
{
    return this;
}

/**
 * Stores data from parameter pointer to this pointer.
 * @param jvxData source pointer.
 */
public void setJvx(PgJvxSrc jvxData)
{
    copy(jvxData);
}

/**
 * Make clone. 
 */
public Object clone()
{
   // A null result from the superclass clone is passed on unchanged.
   PgJvxSrc src = (PgJvxSrc)super.clone();
   if(src == null) return null;
   // Every data array is duplicated so that editing the clone does not affect this geometry. Color
   // and String entries are shared, since both types are immutable.
   if(m_author!=null)         src.m_author         = (PsAuthorInfo)m_author.clone();
   if(m_keyword!=null)        src.m_keyword        = (String[])m_keyword.clone();
   
   if(m_vertex!=null)         src.m_vertex         = (PdVector[])P_Vector.clone(m_vertex);
   if(m_vertexColor!=null)    src.m_vertexColor    = (Color[])m_vertexColor.clone();
   if(m_vertexFunction!=null) src.m_vertexFunction = (String[][])PuString.clone(m_vertexFunction);
   if(m_vertexNormal!=null)   src.m_vertexNormal   = (PdVector[])P_Vector.clone(m_vertexNormal);
   if(m_vertexTexture!=null)  src.m_vertexTexture  = (PdVector[])P_Vector.clone(m_vertexTexture);
    
   if(m_polygon!=null)        src.m_polygon        = (PiVector[])P_Vector.clone(m_polygon);
   if(m_polygonColor!=null)   src.m_polygonColor   = (Color[])m_polygonColor.clone();
   if(m_polygonNormal!=null)  src.m_polygonNormal  = (PdVector[])P_Vector.clone(m_polygonNormal);

   if(m_element!=null)        src.m_element        = (PiVector[])P_Vector.clone(m_element);
   if(m_elementColor!=null)   src.m_elementColor   = (Color[])m_elementColor.clone();
   if(m_elementNormal!=null)  src.m_elementNormal  = (PdVector[])P_Vector.clone(m_elementNormal);
   if(m_elementTexture!=null) src.m_elementTexture = (PdVector[][])P_Vector.clone(m_elementTexture);
   if(m_neighbour!=null)      src.m_neighbour      = (PiVector[])P_Vector.clone(m_neighbour);

   if(m_edge!=null)           src.m_edge           = (PiVector[])P_Vector.clone(m_edge);
   if(m_edgeColor!=null)      src.m_edgeColor      = (Color[])m_edgeColor.clone();

   return src;
}
/**
 * Get number of vertices.
 * @return number of valid vertices.
 */
public int getNumVertices() { return m_numVertices; }
/**
 * Get number of edges.
 * @return number of edges.
 */
public int getNumEdges()    { return m_numEdges;    }

/**
 * Set number of vertices.
 * @param numVertices   new number of valid vertices.
 */
public void setNumVertices(int numVertices) 
{ 
		// Capacity only grows here. Setting a smaller count keeps the larger storage. Example:
		// capacity 10 and setNumVertices(4) leaves capacity 10.
		if(numVertices > m_maxNumVertices) setMaxNumVertices(numVertices);
    m_numVertices = numVertices;
}

/**
 * Set number of edges.
 * @param numEdges   new number of edges.
 * @param vertPerEdge   number of vertices of each edge, or -1.
 */
public void setNumEdges(int numEdges, int vertPerEdge) 
{ 
	// Edges have no separate capacity. An unchanged count returns at once, and vertPerEdge is then
	// ignored.
	if(m_numEdges==numEdges) return;
	// A value of -1 reallocates without fixing the number of vertices per edge.
	if(vertPerEdge>-1) m_edge = (PiVector[])PiVector.realloc(m_edge, numEdges, vertPerEdge); 
	else               m_edge = (PiVector[])PiVector.realloc(m_edge, numEdges);
	if(m_edgeColor!=null) m_edgeColor = PdColor.realloc(m_edgeColor,numEdges);
  m_numEdges    = numEdges;    
}


/**
 * Are backfaces of elements shown ?
 * @return state of flag.
 */
public boolean isShowingBackface() { return m_bShowBackface;  }

/**
 * Determine whether backfaces of elements shall be shown.
 * Element normals are made if backfaces are hidden and no normals exist.
 * @param flag   new state of flag.
 */
public void showBackface(boolean flag) 
{
	m_bShowBackface = flag;
	// Hidden backfaces need element normals. They are computed once, only if none exist yet.
	if(!m_bShowBackface && m_elementNormal==null) makeElementNormals();
}

/**
 *  Enable Default Labels.
 *  Specify whether default labels of tagged points shall be rendered.
 */
public void setDefaultLabelEnabled(boolean flag)
{
    m_bDefaultLabelEnabled = flag;
}

/**
 * Are default labels enabled ?
 */
public boolean isDefaultLabelEnabled()
{
    return m_bDefaultLabelEnabled;
}

/**
 * Get the detailed information string.
 * @return detail string
 */
public String getDetail() { return m_detail; }
/**
 * Set detailed information.
 * @param detail string.
 */
public void setDetail(String detail) { m_detail = detail; }


/**
 * Get primary information.
 * @return primary string.
 */
public String getPrimary() { return m_primary; }

/**
 * Set primary information.
 * @param primary   string with information.
 */
public void setPrimary(String primary) { m_primary = primary; }


/**
 * Reflect geometry against plane defined by matrix.
 * The geometry is held invariant.
 * If orientation shall be inverted, no keep orientation
 * is set.
 * @param mat    transformation matrix of size dimension of vertices plus one.
 * @param keepOrientation flag to maintain orientation, i.e. elements
 *               do not need to be inverted.
 * @return geometry copy onto which transformed data recorded.
 */
public PgGeometry reflect(PdMatrix mat, boolean keepOrientation) 
{
    // Check arguments.
    if ((mat == null) || mat.getSize() != getDimOfVertices() + 1) {
			PsDebug.warning("missing or wrong transformation matrix mat = "+mat);
			return null;
    }
	
    // Transform data.
    PgJvxSrc geom = (PgJvxSrc)super.reflect(mat, keepOrientation);
    PdVector vertex[] = getVertices();
    PdVector reflect[] = geom.getVertices();
    for(int i = 0; i < m_numVertices; i++) {  
        // Vertices are transformed with the affine flag true. Normals below use false, so they are
        // treated as directions rather than points.
        reflect[i].leftMultAffin(mat, vertex[i], true);
    }
    if(m_vertexNormal!=null) {
			vertex = getVertexNormals();
			reflect = geom.getVertexNormals();
    
			for(int i = 0; i < m_numVertices; i++) {  
				reflect[i].leftMultAffin(mat, vertex[i], false);
				// When orientation is not kept, the normal is flipped to match the inverted
				// element order below. It is then renormalized, because the matrix may scale it.
				if(!keepOrientation) reflect[i].multScalar(-1);
				reflect[i].normalize();
			}
    }
    // Rearrange element orientation if reflected.
    if(!keepOrientation) {
			PiVector[] element = geom.getElements(); 
			for(int i = 0; i < m_numElements; i++) element[i].invert();          
    }
    if(m_elementNormal!=null) {
			vertex = getElementNormals();
			reflect = geom.getElementNormals();
			for(int i = 0; i < m_numElements; i++) {  
					reflect[i].leftMultAffin(mat, vertex[i], false);
					if(!keepOrientation) reflect[i].multScalar(-1);
					reflect[i].normalize();
			}
    }
    return geom;
}

            
/**
 * Get number of polygons.
 * @return number of valid polygons.
 */
public int getNumPolygons() { return m_numPolygons; }

/**
 * Set number of polygons.
 * @param numPolygons   new number of valid polygons.
 */
public void setNumPolygons(int numPolygons) 
{ 
    // Reallocated polygon data.
    if(numPolygons>m_maxNumPolygons)  
			setMaxNumPolygons(numPolygons);  
    m_numPolygons = numPolygons; 
}

/**
 * Get number of elements.
 * @return number of valid elements.
 */
public int getNumElements() 
{ 
    return m_numElements; 
}

/**
 * Set number of elements.
 * @param numElements   new number of valid elements.
 */
public void setNumElements(int numElements)
{
    // Reallocated element data.
    if(numElements>m_maxNumElements)  
			setMaxNumElements(numElements);
    m_numElements = numElements;
}


/**
 * Add vertex as last vertex in list.
 * @param vertex vertex to be appended.
 * @return  index of vertex copy.
 */
public int addVertex(PdVector vertex)
{ 
    // The count is raised first, so the new last index is valid for setVertex.
    setNumVertices(m_numVertices+1);
		setVertex(m_numVertices-1, vertex);
    return m_numVertices-1;
}


/**
 * Add polygon as last polygon in list.
 * @param polygon polygon to be appended.
 * @return  index of polygon copy.
 */
public int addPolygon(PiVector polygon)
{ 
    setPolygon(m_numPolygons,polygon);
    return m_numPolygons-1;
}


/**
 * Add edge as last edge in list.
 * @param edge edge to be appended.
 * @return  index of edge copy.
 */
public int addEdge(PiVector edge)
{ 
		setEdge(m_numEdges, edge);
    return m_numEdges-1;
}


/**
 * Add element as last element in list.
 * @param element element to be appended.
 * @return  index of element copy.
 */
public int addElement(PiVector element)
{ 
    // The count is raised first, because setElement rejects indices at or beyond the count.
    setNumElements(m_numElements+1);
    setElement(m_numElements-1,element);
    return m_numElements-1;
}


/**
 * Assure vertex colors.
 * This method assures valid vertex color array.
 */
public void assureVertexColors() 
{ 
	// Vertex, polygon and edge colors are sized to the used count. Element colors and normals
	// below are sized to capacity instead.
	if(m_vertexColor==null || m_vertexColor.length!=m_numVertices) m_vertexColor = PdColor.realloc(m_vertexColor,m_numVertices); 
} 

/**
 * Assure polygon colors.
 * This method assures valid polygon color array.
 */
public void assurePolygonColors() 
{ 
	if(m_polygonColor==null || m_polygonColor.length!=m_numPolygons) m_polygonColor = PdColor.realloc(m_polygonColor,m_numPolygons); 
}

/**
 * Assure that storage for element colors is consistent with the size
 * of the geometry.
 */
public void assureElementColors()
{
	// Element colors follow m_maxNumElements, matching the reallocation in setMaxNumElements.
	if(m_elementColor==null || m_elementColor.length!=m_maxNumElements) m_elementColor = PdColor.realloc(m_elementColor,m_maxNumElements);
}

/**
 * Assure that storage for edge colors is consistent with the size
 * of the geometry.
 */
public void assureEdgeColors()
{
	if(m_edgeColor==null || m_edgeColor.length!=m_numEdges) m_edgeColor = PdColor.realloc(m_edgeColor,m_numEdges);
}

/**
 * Assure vertex normals.
 * This method assures valid vertex normal array.
 */
public void assureVertexNormals() 
{
 	if(m_vertexNormal==null || m_vertexNormal.length!=m_numVertices)
		m_vertexNormal = (PdVector[])PdVector.realloc(m_vertexNormal,m_numVertices,m_dim); 
}

/**
 * Assure polygon normals.
 * This method assures valid polygon normal array.
 */
public void assurePolygonNormals() 
{ 
	if(m_polygonNormal==null || m_polygonNormal.length!=m_numPolygons) 
		m_polygonNormal = (PdVector[])PdVector.realloc(m_polygonNormal,m_numPolygons,m_dim); 
}

/**
 * Assure that storage for element normals is consistent with the size
 * of the geometry.
 */
public void assureElementNormals()
{
	// Element normals are sized to capacity, each with m_dim components.
	if(m_elementNormal==null || m_elementNormal.length!=m_maxNumElements)
		m_elementNormal = (PdVector[])PdVector.realloc(m_elementNormal, m_maxNumElements, m_dim);
}

/**
 * Make element normals for all elements.
 * The element normal is the normalized sum of the normalized cross products
 * of each pair of consecutive edges of the element.
 * Not computed for vertex dimension 1 or 2.
 * @return true on success.
 */
public boolean makeElementNormals()
{
	// With no elements the method returns false without touching m_elementNormal.
	if(m_numElements<1) return false;
	if(m_dim==1 || m_dim==2) {
		PsDebug.warning("normals not computed since vertex dimension = "+m_dim);
		return false;
	}
	// Storage is sized to m_maxNumElements, not m_numElements, so slots beyond the used count also
	// exist and are zeroed.
	assureElementNormals();
	PdVector e1 = new PdVector(m_dim);
	PdVector e2 = new PdVector(m_dim);
	PdVector n  = new PdVector(m_dim);
	// The normals are summed across all corner contributions, so every element normal must start
	// at zero. In the triangle (0,0,0),(1,0,0),(0,1,0) at j=0: e1=(-1,0,0), e2=(-1,1,0), and
	// e2×e1=(0,0,1). Every corner of that triangle adds (0,0,1), and the final normalize turns the
	// sum (0,0,3) back into (0,0,1).
	PdVector.setConstant(m_elementNormal, 0.);
	for(int i=0; i<m_numElements; i++) {
		int size = m_element[i].getSize();
		for(int j=0; j<size; j++) {
			PdVector v0 = m_vertex[m_element[i].m_data[j]];
			PdVector v1 = m_vertex[m_element[i].m_data[(j+1)%size]];
			PdVector v2 = m_vertex[m_element[i].m_data[(j+2)%size]];
			e1.sub(v0, v1);
			e2.sub(v2, v1);
			n.cross(e2, e1);
			// A corner adds to the sum only when normalize reports success, so a corner whose two
			// edges are collinear contributes nothing.
			if(n.normalize()) m_elementNormal[i].add(n);
		}
	}
	// The sum of unit normals is rescaled to unit length once all corners of all elements have
	// been added.
	for(int i=0; i<m_numElements; i++) m_elementNormal[i].normalize();
	return true;
}

// Setter and getter functions.

/**
 * Get array of vertex colors.
 */
public Color[] getVertexColors() { return m_vertexColor; }

/**
 * Set array of vertex colors.
 */
public void setVertexColors(Color[] colors) 
{
  if(colors==null) {
    m_vertexColor = null;
    return;
  }
  // A null argument clears the colors. A short array is rejected with a warning and keeps the old
  // colors. Only the first m_numVertices entries are copied.
  if(colors.length < m_numVertices) {
    PsDebug.warning("void length of argument array");
    return;
  } 
  assureVertexColors();
  PdColor.copy(m_vertexColor, 0, colors, 0, m_numVertices);
}

/**
 * Initialize geometry.
 */
public void init()
{
   	super.init();
}

/**
 * Get title, used for instance for creating panels.
 * @return title of geometry.
 */
public String getTitle() { return m_title; }

/**
 * Set title, used as label for panels and dialogs.
 * @param title   new title of geometry.
 */
public void setTitle(String title) { m_title = title;  }

/**
 * Get the source version string.
 * @return version string.
 */
public String getVersion() { return m_version; }

/**
 * Get the version type.
 * @return version type string.
 */
public String getVersionType() { return m_versionType; }

/**
 * Set source version.
 */
public void setVersion(String version)	{ m_version = version; }

/**
 * Set source versionType.
 */
public void setVersionType(String versionType)	{ m_versionType = versionType; }

/**
 * Get the geometry type.
 * @return geomType geometry type number.
 */
public int getType()
{ 
    return m_geomType; 
}

/**
 * Set the geometry type.
 * @param geomType geometry type number.
 */
public void setType(int geomType)
{ 
    m_geomType = geomType; 
}


		    
/**
 * Get array of vertex normals.
 */
public PdVector[] getVertexNormals() { return m_vertexNormal; }

/**
 * Get array of polygon normals.
 */
public PdVector[] getPolygonNormals() { return m_polygonNormal; }

/**
 * Set list of vertex normal vectors.
 */
public void setVertexNormals(PdVector[] vertexNormals) 
{
  if(vertexNormals==null) {
    m_vertexNormal = null;
    return;
  }
  // Same contract as vertex colors: null clears, short is rejected, and only the used count is
  // copied.
  if(vertexNormals.length < m_numVertices) {
    PsDebug.warning("void length of argument array");
    return;
  } 
  assureVertexNormals();
  PdVector.copy(m_vertexNormal, 0, vertexNormals, 0, m_numVertices);
}

/**
 * Set list of polygon normal vectors.
 */
public void setPolygonNormals(PdVector[] polygonNormals) 
{
  if(polygonNormals==null) {
    m_polygonNormal = null;
    return;
  }
  if(polygonNormals.length < m_numPolygons) {
    PsDebug.warning("void length of normal array");
    return;
  } 
  assurePolygonNormals();
  PdVector.copy(m_polygonNormal, 0, polygonNormals, 0, m_numPolygons);
}

/**
 * Set list of polygon normal vectors.
 */
public void setPolygonNormalList(int numPolygons, PdVector[] polygonNormals) 
{
  // Unlike setPolygonNormals, a null or empty argument leaves the existing normals in place.
  if(polygonNormals==null || polygonNormals.length==0) {
    return;
  }
  assurePolygonNormals(); 
  PdVector.copy(m_polygonNormal,0,polygonNormals,0,numPolygons);
}

/**
 * Get array of polygon colors.
 */
public Color[] getPolygonColors() { return m_polygonColor; }

/**
 * Set array of polygon colors.
 */
public void setPolygonColors(Color[] colors) 
{
  if(colors==null) {
    m_polygonColor = null;
    return;
  }
  if(colors.length < m_numPolygons) {
    PsDebug.warning("void length of color array");
    return;
  } 
  assurePolygonColors();
  PdColor.copy(m_polygonColor, 0, colors, 0, m_numPolygons);
}

public void setPolygonColorList(int numPolygons, Color[] colors) 
{
  // An empty or null array clears the polygon colors. Otherwise numPolygons entries are copied.
  if(colors==null || colors.length==0) {
    m_polygonColor = null;
    return;
  }
  assurePolygonColors(); 
  PdColor.copy(m_polygonColor,0,colors,0,numPolygons);
}


/**
 * Get array of edge colors.
 */
public Color[] getEdgeColors() { return m_edgeColor; }

/**
 * Set array of edge colors.
 */
public void setEdgeColors(Color[] edgeColors) 
{
  if(edgeColors==null) {
    m_edgeColor = null;
    return;
  }
  if(edgeColors.length < m_numEdges) {
    PsDebug.warning("void length of color array");
    return;
  }
  assureEdgeColors();
  PdColor.copy(m_edgeColor, 0, edgeColors, 0, m_numEdges);
}


/**
 * Get array of element (voxel) colors.
 */
public Color[] getElementColors() {	return m_elementColor;	}

/**
 * Set array of element (voxel) colors.
 */
public void setElementColors(Color[] colors) 
{
  if(colors==null) {
    m_elementColor = null;
    return;
  }
  if(colors.length < m_numElements) {
    PsDebug.warning("void length of color array");
    return;
  } 
  assureElementColors();
  PdColor.copy(m_elementColor, 0, colors, 0, m_numElements);
}

/**
 * Get array of element normals (voxel normals).
 */
public PdVector[] getElementNormals() { return m_elementNormal; }

/**
 * Set list of element normal vectors.
 */
public void setElementNormals(PdVector[] elementNormals) 
{
  if(elementNormals==null) {
    m_elementNormal = null;
    return;
  }
  if(elementNormals.length < m_numElements) {
    PsDebug.warning("void length of normal array");
    return;
  } 
  assureElementNormals();
  PdVector.copy(m_elementNormal, 0, elementNormals, 0, m_numElements);
}


/**
 * Return node from list in vertices.
 * @param ind  index of node to be returned.
 * @return pointer to ind.th node.
 */
public PdVector getVertex(int ind)
{ 
    // An out-of-range index gives null with a warning. getElement, getPolygon and getEdge return
    // null silently.
    if(ind < 0 || ind > m_numVertices-1) { 
			PsDebug.warning("index out of range");
			return null;
    }
    else return m_vertex[ind];
}


/**
 * Get array of elements.
 */
public PiVector[] getElements() { return m_element; }

/**
 * Return element from list in elements.
 * @param ind  index of element to be returned.
 * @return pointer to ind.th element.
 */
public PiVector getElement(int ind)
{ 
	if(ind < 0 || ind >= m_numElements)
	return null;
	else
	return m_element[ind];
}

/**
 * Set element in list m_element.
 * Elements larger than the size limit are truncated.
 * @param ind  index of element.
 * @param element  new element.
 * @return true on success.
 */
public boolean setElement(int ind, PiVector element)
{
	// The index must already be in use. Unlike setPolygon and setEdge, this never grows the
	// element count; addElement grows it first.
	if (ind<0 || ind>m_numElements-1) {
		PsDebug.error("index="+ind+" out of range", this);
		return false;
	}
	if (element==null) {
		PsDebug.warning("missing argument", this);
		return false;
	}
	int size = element.getSize();
	// Oversized elements are cut to m_maxDimOfElements before sizing the slot. PiVector.copy then
	// fills only that many entries.
	if (size>m_maxDimOfElements) {
		size = m_maxDimOfElements;
		PsDebug.error("maximal dimension of element = "+element.getSize()
		              +" truncated to size = "+m_maxDimOfElements);
	}
	// Resizing the slot before copying keeps the uniform or mixed mode consistent with the new
	// size.
	setDimOfElement(ind, size);
	m_element[ind].copy(element);
	return true;
}

/**
 * Return polygon from list in polygons.
 * @param ind  index of polygon to be returned.
 * @return pointer to ind.th polygon.
 */
public PiVector getPolygon(int ind)
{ 
	if(ind < 0 || ind >= m_numPolygons)
	return null;
	else
	return m_polygon[ind];
}

/**
 * Set polygon in list m_polygon.
 * If the index exceeds the number of polygons, the number is increased.
 * @param ind  index of polygon.
 * @param polygon  new polygon.
 * @return true on success.
 */
public boolean setPolygon(int ind, PiVector polygon)
{
	if (ind<0) {
		PsDebug.error("index out of range, corrupt argument", this);
		return false;
	}
	if (polygon==null) {
		PsDebug.warning("missing argument", this);
		return false;
	}
	// An index at or beyond the count grows the polygon count to ind+1 with a warning. addPolygon
	// depends on this to append, then reads back m_numPolygons-1.
	if (ind>=m_numPolygons) {
		PsDebug.warning("index="+ind+" >= "+m_numPolygons+"=m_numPolygons, bad programming style", this);
		setNumPolygons(ind+1);
	}
	// The target slot is resized to the new polygon length before the copy.
	int size = polygon.getSize();
	m_polygon[ind].setSize(size);
	m_polygon[ind].copy(polygon);
	// Once a polygon size differs from the uniform size, the list is marked mixed (-1). Equal
	// sizes never switch it back.
	if (m_dimOfPolygons!=size) m_dimOfPolygons = -1;
	return true;
}

/**
 * Return edge from list in edges.
 * @param ind  index of edge to be returned.
 * @return pointer to ind.th edge.
 */
public PiVector getEdge(int ind)
{ 
	if(ind < 0 || ind >= m_numEdges) return null;
	else return m_edge[ind];
}

/**
 * Set edge in list m_edge.
 * If the index exceeds the number of edges, the number is increased.
 * @param ind  index of edge.
 * @param edge  new edge.
 * @return true on success.
 */
public boolean setEdge(int ind, PiVector edge)
{
	if (ind<0 || edge==null) {
		PsDebug.error("index out of range, corrupt argument", this);
		return false;
	}
	// As with polygons, an index beyond the count grows the edge count to ind+1. addEdge appends
	// this way.
	if (ind>=m_numEdges) {
		PsDebug.warning("index="+ind+" > "+m_numEdges+"=m_numEdges, bad programming style", this);
		setNumEdges(ind+1, -1);
	}
	// Existing edge storage is overwritten in place, so the caller keeps ownership of the
	// argument.
	m_edge[ind].copy(edge);
	return true;
}

/**
 * Set node in list m_vertex.
 * The number of vertices is unchanged.
 * @param ind  index of node to be returned.
 * @param v    new vertex
 */
public boolean setVertex(int ind, PdVector v)
{ 
	if (ind<0 || ind>m_numVertices-1) {
		PsDebug.warning("index="+ind+" out of range");
		return false;
	}
	if (v==null) {
		PsDebug.warning("missing argument");
		return false;
	}
	// The vertex is copied into existing storage. The vertex count is never changed here.
	m_vertex[ind].copy(v);
	return true;
}

/**
 * Get array of vertices.
 */
public PdVector[] getVertices() { return m_vertex; }

/**
 * Set list of node vectors.
 */
public void setVertices(PdVector[] v) 
{
    // An empty argument is accepted only while there are no vertices.
    if ((v==null || v.length==0) && m_numVertices==0) return;
    if(v==null || v.length==0 || v.length < m_numVertices) {
			PsDebug.warning("void length of argument vertex array");
			return;
    } 
    else {
			// Each vertex slot takes its source length, and m_dim becomes -1 if lengths differ.
			// For example, sizes 3,3,2 give m_dim=-1.
			int dim = v[0].getSize();
			int ld;
			for (int i=0; i<m_numVertices; i++) {
			  ld = v[i].getSize();
			  m_vertex[i].setSize(ld);
			  if(dim != -1 && ld!=dim) dim = -1;
			}
			m_dim = dim;
			jv.vecmath.PdVector.copy(m_vertex,0,v,0,m_numVertices);
    }
}

/**
 * Allocate storage for maxNumVertices vertices.
 * @param maxNumVertices  new size of vertex storage.
 */
protected void setMaxNumVertices(int maxNumVertices)
{
	if(m_maxNumVertices==maxNumVertices) return;
	// Vertex capacity is changed here. Per-vertex colors, normals and textures follow only if they
	// already exist; missing ones stay null.
	m_vertex = PdVector.realloc(m_vertex, maxNumVertices, m_dim);
	m_maxNumVertices = maxNumVertices;
	// Shrinking capacity cuts the used count too. Example: with 8 vertices in use,
	// setMaxNumVertices(5) leaves 5.
	if(m_numVertices>m_maxNumVertices) m_numVertices = m_maxNumVertices;
	if(m_vertexColor!=null) m_vertexColor = PdColor.realloc(m_vertexColor, m_maxNumVertices);
	if(m_vertexNormal!=null) m_vertexNormal = PdVector.realloc(m_vertexNormal, m_maxNumVertices, m_dim);
	if(m_vertexTexture!=null) m_vertexTexture = PdVector.realloc(m_vertexTexture, m_maxNumVertices, m_dimOfTextures);
}

/**
 * Get vertex functions.
 */
public String[][] getVertexFunctions() { return m_vertexFunction; }

/**
 * Set vertex functions. The size of each vertex is adjusted to the
 * number of functions at that vertex.
 */
public void setVertexFunctions(String[][] vertexFunction)
{
	if(vertexFunction==null || vertexFunction.length==0 || vertexFunction.length < m_numVertices) {
		PsDebug.warning("void length of argument vertex array");
		return;
	}
	// The functions count per vertex sets m_dim, with -1 when the counts differ. The array itself
	// is stored by reference.
	int dim = vertexFunction[0].length;
	for (int i=0; i<m_numVertices; i++) {
		int ld = vertexFunction[i].length;
		m_vertex[i].setSize(ld);
		if(dim != -1 && ld!=dim) dim = -1;
	}
	m_dim = dim;
	m_vertexFunction = vertexFunction;
}

/**
 * Set vector field surfaceColor.
 */
public void setVectorColors(int field, Color[] colors) 
{
  // The field must already have vectors allocated by setNumVectors, and colors cover every vector
  // of that field.
  if(colors==null || colors.length==0 || m_vector==null || m_vector[field]==null || colors.length < m_vector[field].length) {
    PsDebug.warning("void length of argument array");
    return;
  } 
  assureVectorColors(field);
  PdColor.copy(m_vectorColor[field], 0, colors, 0, m_vector[field].length);
}

/**
 * Set list of element vectors.
 */
public void setVectors(int field, jv.vecmath.PdVector[] v)
{
  // The field must already be allocated. Only m_vector[field].length vectors are copied, into the
  // existing storage.
  if(v==null || v.length==0 || m_vector==null || m_vector[field]==null || v.length < m_vector[field].length) {
    PsDebug.warning("void length of argument vertex array");
    return;
  } 
  jv.vecmath.PdVector.copy(m_vector[field],0,v,0,m_vector[field].length);
}

/**
 * Set list of element nodes.
 */
public void setElements(jv.vecmath.PiVector[] elements) 
{
    // An empty or null argument is accepted only while there are no elements.
    if ((elements==null || elements.length==0) && m_numElements==0) return;
		if(elements.length < m_numElements) {
			PsDebug.warning("void length of element array");
			return;
		}
    // Map size of element array onto maximal element size.
		int size = elements[0].getSize();
    int sizeMax   = 0;
		// Each slot is sized before copying, and sizes above m_maxDimOfElements are cut. Example:
		// an element of 305 vertices is stored with 300 when the limit is 300.
		for (int i=0; i<m_numElements; i++) {
			int elementSize = elements[i].getSize();
      if(elementSize>m_maxDimOfElements) {
	sizeMax     = elementSize;              // set size for debug message.
        elementSize = m_maxDimOfElements;       // truncate size of element.
      }
			m_element[i].setSize(elementSize);   // assign size for element i.
      // One differing size switches the whole list to mixed mode (-1). For example, sizes 3,3,4
      // give -1.
      if(size != -1 && elementSize!=size) {
				// not all elements have same size.
				size = -1;
      }
		}
		// Make allocation for generic element storage as needed.
		if(m_dimOfElements!=size) setDimOfElements(size);
		// Assign nodes to element storage of size of input data.
		jv.vecmath.PiVector.copy(m_element,0,elements,0,m_numElements);
		// Make new neighbour storage.
		assureNeighbours();
    // print error message about truncated elements.
    if(sizeMax>0) PsDebug.error("maximal dimension of an element = "+sizeMax
                                +" truncated to size = "+m_maxDimOfElements);
}

/**
 * Allocate storage for maxNumElements elements.
 * @param maxNumElements  new size of element storage.
 */
protected void setMaxNumElements(int maxNumElements)
{
	if(m_maxNumElements==maxNumElements) return;
	m_maxNumElements = maxNumElements;
	// Uniform elements are reallocated with a fixed length per slot. Mixed elements need
	// neighbours re-sized slot by slot through assureNeighbours.
	if(m_dimOfElements>-1) {
		m_element   = PiVector.realloc(m_element, m_maxNumElements, m_dimOfElements);
		m_neighbour = PiVector.realloc(m_neighbour, m_maxNumElements, m_dimOfElements);
	} else {
		m_element   = PiVector.realloc(m_element, m_maxNumElements);
		m_neighbour = PiVector.realloc(m_neighbour, m_maxNumElements);
		assureNeighbours();
	}
	// Normals and colors follow the element capacity only if they already exist.
	if(m_elementNormal!=null) m_elementNormal = PdVector.realloc(m_elementNormal, m_maxNumElements, m_dim);
	if(m_elementColor!=null) m_elementColor = PdColor.realloc(m_elementColor, m_maxNumElements);
	// The used element count is cut when capacity shrinks below it.
	if(m_maxNumElements<m_numElements) m_numElements = m_maxNumElements;
	// Element textures are resized per used element, since each element needs one texture
	// coordinate per vertex.
	if(m_elementTexture!=null) assureElementTextures();
}

/**
 * Get array of polygons.
 */
public PiVector[] getPolygons() { return m_polygon; }

/**
 * Set list of polygon nodes.
 */
public void setPolygons(jv.vecmath.PiVector[] polygons) 
{
  // A null, empty or too short argument releases all polygon storage, and the count drops to 0
  // through setMaxNumPolygons.
  if(polygons==null || polygons.length==0  || polygons.length < m_numPolygons) {
    setMaxNumPolygons(0);
    return;
  }
  // Each slot is resized to its source polygon before copying, so polygons of different lengths
  // are stored exactly.
  for (int i=0; i<m_numPolygons; i++) {
    m_polygon[i].setSize(polygons[i].getSize());   // assign size for polygon i.
  }
  jv.vecmath.PiVector.copy(m_polygon,0,polygons,0,m_numPolygons);
}

/**
 * Allocate storage for maxNumPolygons polygons.
 * @param maxNumPolygons  new size of polygon storage.
 */
protected void setMaxNumPolygons(int maxNumPolygons)
{
	if(m_maxNumPolygons==maxNumPolygons) return;
	// Uniform polygons are reallocated with a fixed per-slot length, mixed ones without it.
	if(m_dimOfPolygons>-1) m_polygon = PiVector.realloc(m_polygon, maxNumPolygons, m_dimOfPolygons);
	else                   m_polygon = PiVector.realloc(m_polygon, maxNumPolygons);
	if(m_polygonColor!=null) m_polygonColor = PdColor.realloc(m_polygonColor, maxNumPolygons);
	if(m_polygonNormal!=null) m_polygonNormal = PdVector.realloc(m_polygonNormal, maxNumPolygons, m_dim);
	m_maxNumPolygons = maxNumPolygons;
	// Shrinking capacity also cuts the used count, so m_numPolygons never exceeds
	// m_maxNumPolygons.
	if(m_numPolygons>m_maxNumPolygons) m_numPolygons = m_maxNumPolygons;
}


/**
 * Set size of data in polygon array.
 * Each vertex list of a polygon is truncated or filled up
 * to match width as given by vertPerPolygon.
 * If vertPerPolygon is set to -1, the number of nodes in each element
 * is not compensated.
 * @param vertPerPolygon   new size of data in polygon array.
 */
public void setDimOfPolygons(int vertPerPolygon)
{
    // A value of -1 only marks mixed sizes. Existing polygon lengths are left as they are.
    if(vertPerPolygon>-1) {
			for(int i=0; i < m_maxNumPolygons; i++)
				m_polygon[i].setSize(vertPerPolygon);
		}
		m_dimOfPolygons = vertPerPolygon;

}


/**
 * Set size of data in element array.
 * Each vertex list of an element is truncated or filled up
 * to match width as given by dim.
 * If dim is set to -1, the number of nodes in each element
 * is not compensated.
 * @param dim   new size of data in element array.
 */
public void setDimOfElements(int dim)
{
    // Only -1 (mixed sizes) or a value of at least 3 is accepted. Lower values are rejected with a
    // warning and nothing changes.
    if(dim==m_dimOfElements) return;
    if (dim!=-1 && dim<3) {
	PsDebug.warning("argument aSize="+dim+" out of range.");
	return;
    }
    m_dimOfElements = dim;
    // Allocate generic elements for dim.
    if(dim==-1) {
      for(int i = m_numElements; i < m_maxNumElements; i++) {
        m_element[i].setSize(0);      
        m_neighbour[i].setSize(0);    
      }
    } else {
      // In uniform mode every allocated slot, used or not, is resized, and all neighbour entries
      // are reset to -1, so existing adjacency is lost.
      for(int i = 0; i < m_maxNumElements; i++) {
        m_element[i].setSize(dim);      
        m_neighbour[i].setSize(dim);    
        m_neighbour[i].setConstant(-1);
      }
    }
}

/**
 * Set size of data in element array.
 * The vertex lists of an element is truncated or filled up
 * to match width as given by dim.
 * @param i      the index of element.
 * @param dim    the size of data in the element array.
 */
protected void setDimOfElement(int i, int dim)
{
    // The early return fires when the list is already uniform with this size, since the element
    // needs no change.
    if(m_dimOfElements==dim) return;
    if (i<0 || m_numElements<=i) {
	PsDebug.warning("index out of range, ind = "+i);
	return;
    }
    // Elements with fewer than 3 vertices are rejected here, as in setDimOfElements.
    if (dim<3) {
	PsDebug.warning("argument aSize="+dim+" out of range.");
	return;
    }
    // Change size for element i only.
    if(m_numElements==1) setDimOfElements(dim);  
    else if(m_dimOfElements!=-1) setDimOfElements(-1);
    m_element[i].setSize(dim);
    m_neighbour[i].setSize(dim);    
    // The resized element's neighbours become -1, because the old entries no longer line up with
    // its vertices.
    m_neighbour[i].setConstant(-1); 
}

/**
 * Get array of edges.
 */
public PiVector[] getEdges() { return m_edge; }

/**
 * Set list of edges. 
 * @param edges An array of edges, each defining a list of vertices, bounding 
 *         an edge. The dimension of the argument array must be >= m_numEdges.
 */
public void setEdges(PiVector[] edges) 
{
    // A short or empty array is rejected with a warning. Only the first m_numEdges edges are
    // copied.
    if(edges==null || edges.length==0  || edges.length < m_numEdges) {
      PsDebug.warning("void length of edge array");
      return;
    }
    jv.vecmath.PiVector.copy(m_edge,0,edges,0,m_numEdges);
}

/**
 * Get array of neighbours.
 */
public PiVector[] getNeighbours() { return m_neighbour; }

/**
 * Make neighbour list of geometry.
 */
public void assureNeighbours()
{
  // Test, whether allocation is needed.
  boolean bMake = false;
  
  // The need to reset neighbours is decided before reallocation: either the outer length differs
  // from capacity, or some slot's size disagrees with its element.
  if(m_neighbour==null || m_neighbour.length!=m_maxNumElements) bMake = true;
  else for(int i = 0; i < m_maxNumElements; i++)
	 if(m_neighbour[i].getSize()!= m_element[i].getSize()) {
	   bMake = true;
	   break;
	 }
  
  // Allocate neighbour storage.
  if(m_dimOfElements==-1) {
    m_neighbour = (PiVector[])PiVector.realloc(m_neighbour,m_maxNumElements);
    // Make new neighbour storage.
    for (int i=0;i<m_maxNumElements;i++) m_neighbour[i].setSize(m_element[i].getSize());
  } else m_neighbour = (PiVector[])PiVector.realloc(m_neighbour,m_maxNumElements,m_dimOfElements); 
  
  // Neighbour entries are filled with -1 (no neighbour) only when the storage did not match.
  // Matching storage keeps its existing adjacency.
  if (bMake) {
    // Make new neighbour storage.
    for (int i=0;i<m_maxNumElements; i++) m_neighbour[i].setConstant(-1);
  }
}

/**
 * Set list of neighbour elements.
 */
public void setNeighbours(jv.vecmath.PiVector[] neighbours) 
{
  // A null argument drops the neighbour list. A short array is rejected with a warning.
  if(neighbours==null) {
    m_neighbour = null;
    return;
  } 
  if(neighbours.length<m_numElements) {
    PsDebug.warning("void length of neighbour array");
    return;
  }
  // Storage is fitted to the elements first. Then each used slot takes the source length before
  // copying.
  assureNeighbours();
  for (int i=0; i<m_numElements; i++) {            // Make new neighbour storage.
    m_neighbour[i].setSize(neighbours[i].getSize());
  }
  jv.vecmath.PiVector.copy(m_neighbour,0,neighbours,0,m_numElements);
}


/**
 * Get global edge color.
 * @return edgeColor the color of the edge.
 */
public Color getGlobalEdgeColor()
{ 
	return m_globalEdgeColor; 
}




/**
 * Set global edge color.
 * @param gEdgeColor new color for edges.
 */
public void setGlobalEdgeColor(Color gEdgeColor) 
{
	m_globalEdgeColor = gEdgeColor;
}



/**
 * Get global edge tag color.
 * @return global edge tag color.
 */
public Color getGlobalEdgeTagColor() { return m_globalEdgeTagColor; }

/**
 * Set global edge tag color.
 * @param color  global edge tag color.
 */
public void setGlobalEdgeTagColor(Color color) { m_globalEdgeTagColor = color; }



/**
 * Get global bnd color.
 * @return bndColor the color of the bnd.
 */
public Color getGlobalBndColor()
{ 
	return m_globalBndColor; 
}



/**
 * Set global bnd color.
 * @param bndC new color for boundaries.
 */
public void setGlobalBndColor(Color bndC) 
{
m_globalBndColor = bndC;
		}
		
/**
 * Get global bnd tag color.
 * @return tagBndColor the color of the bnd tag.
 */
public Color getGlobalBndTagColor()
{ 
	return m_globalBndTagColor; 
}


/**
 * Set global bnd tag color.
 * @param vc new color for tagged boundaries.
 */
public void setGlobalBndTagColor(Color vc) 
{
	m_globalBndTagColor = vc;
}




/**
 * Get global element back color.
 * @return elementBackColor the color of the element back side.
 */
public Color getGlobalElementBackColor()
{ 
	return m_globalElementBackColor; 
}

/**
 * Get global element color.
 * @return elementColor the color of the element.
 */
public Color getGlobalElementColor()
{ 
	return m_globalElementColor; 
}



/**
 * Get global element tag color.
 * @return elementTagColor the color of the tag.
 */
public Color getGlobalElementTagColor()
{ 
	return m_globalElementTagColor; 
}


/**
 * Get global element normal color.
 * @return  normal color.
 */
public Color getGlobalElementNormalColor()
{ 
    return m_globalElementNormalColor;
}


/**
 * Set global element back color.
 * @param color global color for element back face.
 */
public void setGlobalElementBackColor(Color color)
{
	m_globalElementBackColor = color;
}

/**
 * Set global element color.
 * @param color global element color.
 */
public void setGlobalElementColor(Color color)
{
	m_globalElementColor = color;
}


/**
 * Set global element tag color.
 * @param color global color for tagged elements.
 */
public void setGlobalElementTagColor(Color color)
{
	m_globalElementTagColor = color;
}


/**
 * Set global element normal color.
 * @param color global color for element normals.
 */
public void setGlobalElementNormalColor(Color color)
{
    m_globalElementNormalColor = color;
}

/**
 * Get global polygon color.
 * @return  polygon color.
 */
public Color getGlobalPolygonColor() { return m_globalPolygonColor; }


/**
 * Get global polygon tag color.
 * @return polygonTagColor the color of the tag.
 */
public Color getGlobalPolygonTagColor()
{ 
	return m_globalPolygonTagColor; 
}

/**
 * Set global polygon tag color.
 * @param color  global polygon tag color.
 */
public void setGlobalPolygonTagColor(Color color) 
{ 
  m_globalPolygonTagColor = color; 
}


/**
 * Get global polygon normal color.
 * @return  polygon normal color.
 */
public Color getGlobalPolygonNormalColor() { return m_globalPolygonNormalColor; }

/**
 * Set global color for polygons.
 * @param color global color for polygons.
 */
public void setGlobalPolygonColor(Color color)
{
	m_globalPolygonColor = color;
}


/**
 * Set global polygon normal color.
 * @param color global color for polygon normals rendering.
 */
public void setGlobalPolygonNormalColor(Color color) 
{ 
	m_globalPolygonNormalColor = color;
    }


/**
 * Get source author information.
 * @return pointer to author structure.
 */
public PsAuthorInfo getAuthors() { return m_author; }

/**
 * Set source author information.
 * @param authors pointer to author structure.
 */
public void setAuthors(PsAuthorInfo authors) 
{ 
    m_author = authors; 
}

/**
 * Get abstract.
 */
public String getAbstract() { return m_abstract; }

/**
 * Set abstract.
 */
public void setAbstract(String abstrac)
{
	m_abstract = abstrac;
}

/**
 * Get software information
 * @return info string.
 */
public String getSoftware() { return m_software; }

/**
 * Set software information
 * @param info  string.
 */
public void setSoftware(String info) 
{
	m_software = info;
}

/**
 * Get secondary information.
 * @return second string.
 */
public String getSecondary() { return m_secondary; }

/**
 * Set secondary information.
 * @param second string.
 */
public void setSecondary(String second) { m_secondary = second;	}


/**
 * Get bounding box of the vertices.
 * @return minimum and maximum corner, or null if there are no vertices.
 */
public PdVector[] getBounds()
{
	// With no vertices the result is null, so callers must check before indexing.
	if(m_numVertices==0) return null;
	PdVector[] bounds = super.getBounds();
	// The superclass bounds are overwritten with the componentwise minimum and maximum over the
	// used vertices.
	PdVector.min(bounds[0], m_vertex, m_numVertices);
	PdVector.max(bounds[1], m_vertex, m_numVertices);
	return bounds;
}

/**
 * Make element colors from X, Y and Z of the center of each
 * element relative to the bounding box of the geometry.
 * @return true on success.
 */
public boolean makeElementColorsFromXYZ()
{
	// With no elements, true is returned and no colors are allocated.
	if (m_numElements==0) return true;
	// Colors are written by index directly into the array returned below, so it must be allocated
	// first.
	assureElementColors();
	Color[] elementColor = getElementColors();
	
	PdVector[] bounds	= getBounds();
	
	double[] extents = PdVector.subNew(bounds[1], bounds[0]).m_data;
	
	PdVector v1 = new PdVector(m_dim);
	PdVector v2	= new PdVector(m_dim);
	for(int i=0; i<m_numElements; i++) {
		// Each element center is measured from the lower bounding corner and divided per axis by
		// the box extent, giving a fraction in [0,1] per channel. Example: bounds (0,0,0)-(2,4,1)
		// and center (1,1,0.5) give the color (0.5,0.25,0.5).
		v1.sub(PgGeometry.getCenterOfElement(v2,m_vertex,m_element[i].m_data), bounds[0]);
		// Only the first three coordinates become red, green and blue. In 1D and 2D the missing
		// channels are 0.
		if		   (m_dim==1) 
			elementColor[i] = new Color((float)(v1.m_data[0]/extents[0]), (float)0.0, (float)0.0 );
		else if (m_dim==2) 
			elementColor[i] = new Color((float)(v1.m_data[0]/extents[0]), (float)(v1.m_data[1]/extents[1]), (float)0.0 );
		else if (m_dim>=3) 
			elementColor[i] = new Color((float)(v1.m_data[0]/extents[0]), (float)(v1.m_data[1]/extents[1]), (float)(v1.m_data[2]/extents[2]) );
	}
	return true;
}

/**
 * Get source keywords.
 * @return pointer to string array.
 */
public String[] getKeywords() { return m_keyword; }

/**
 * Set source keywords.
 * @param keywords pointer to string array.
 */
public void setKeywords(String[] keywords) { m_keyword = keywords; }

/**
 * Get source keyword at index.
 * Each keyword is represented by a string.
 * @param index of keyword to be returned.
 * @return pointer to index. keyword.
 */
public String getKeyword(int index) 
{ 
	// No range check is made. The index must be below the keyword array length.
	return m_keyword[index]; 
}

/**
 * Set source keyword at index ind.
 * Each keyword is represented by a string.
 * @param index of keyword to be set.
 * @param keyword new keyword.
 */
public void setKeyword(int index, String keyword)
{
	m_keyword[index] = keyword;
}


/**
 * Get number of vector fields.
 */
public int getNumVectorFields() { return m_numVectorFields; }

/**
 * Set number of vector fields. Existing vector fields are kept,
 * global vector size, length and color are reset for all fields.
 */
public void setNumVectorFields(int numVectorFields)
{
	// The first min(new, old) fields keep their vector and color arrays. Fields beyond the new
	// count are dropped, and new fields start null.
	PdVector[][] vector = new PdVector[numVectorFields][];
	for(int i=0; i<Math.min(numVectorFields, m_numVectorFields); i++) vector[i] = m_vector[i];
	m_vector = vector;
	Color[][] vectorColor = new Color[numVectorFields][];
	for(int i=0; i<Math.min(numVectorFields, m_numVectorFields); i++) vectorColor[i] = m_vectorColor[i];
	m_vectorColor = vectorColor;
	m_numVectorFields = numVectorFields;
	// The per-field arrays are resized to the new count; PuData keeps the existing leading
	// entries.
	m_dimOfVectors     = PuData.realloc(m_dimOfVectors, numVectorFields);
	m_vectorName       = PuData.realloc(m_vectorName, numVectorFields);
	m_bShowVectorField = PuData.realloc(m_bShowVectorField, numVectorFields);
	m_bShowVectorArrow = PuData.realloc(m_bShowVectorArrow, numVectorFields);
	// Newly added fields start hidden and without arrows. Existing fields keep their visibility
	// flags.
	if(numVectorFields>m_numVectorFields) {
		for(int i=m_numVectorFields; i<numVectorFields; i++) {
			m_bShowVectorField[i] = false;
			m_bShowVectorArrow[i] = false;
		}
	}
	m_vectorIsElementBased = PuData.realloc(m_vectorIsElementBased, numVectorFields);
	m_globalVectorLength   = PuData.realloc(m_globalVectorLength, numVectorFields);
	m_globalVectorSize     = PuData.realloc(m_globalVectorSize, numVectorFields);
	m_globalVectorColor    = PdColor.realloc(m_globalVectorColor, numVectorFields);
	// Length, size and color are reset to 1, 1 and yellow for every field, including the kept
	// ones.
	for(int i=0; i<m_numVectorFields; i++) {
		m_globalVectorSize[i]   = 1.;
		m_globalVectorLength[i] = 1.;
		m_globalVectorColor[i]  = Color.yellow;
	}
}

/**
 * Get dimension of vector field.
 */
public int getDimOfVectors(int field) { return m_dimOfVectors[field]; }

/**
 * Get vector field.
 * @param vv The index of the vector field to be retrieved.
 * @return a pointer to the coordinate vector field vv.
 */
public jv.vecmath.PdVector[] getVectors(int vv) 
{ 
    return m_vector[vv]; 
}

/**
 * Get colors of vector field.
 * @return a pointer to the colors of vector field index.
 */
public Color[] getVectorFieldColors(int index) {	return m_vectorColor[index];	}
	
/**
 * Set global color of vector field.
 */
public boolean setGlobalVectorColor(int index, Color color) 
{
	// The index must be below m_numVectorFields, since these arrays are sized by
	// setNumVectorFields.
	m_globalVectorColor[index] = color;
	return true;
}


/**
 * Get global color of vector field.
 */
public Color getGlobalVectorColor(int index)
{
	return m_globalVectorColor[index];
}


/**
 * Set global vector arrow length
 * Each vector has a length, which may be scaled globally by this parameter.
 */
public boolean setGlobalVectorLength(int index, double length) 
{
	m_globalVectorLength[index] = length;
	return true;
}



/**
 * Get global vector arrow length
 * Each vector has a length, which may be scaled globally by this parameter.
 */
public double getGlobalVectorLength(int index) 
{ 
	return m_globalVectorLength[index];
}



/**
 * Set global vector size.
 */
public boolean setGlobalVectorSize(int index, double size)
{
	m_globalVectorSize[index] = size;
	return true;
}

/**
 * Get global vector size.
 */
public double getGlobalVectorSize(int index) 
{ 
	return m_globalVectorSize[index]; 
}

/**
 *  Set number and dimension of vectors of a vector field.
 */
public void setNumVectors(int field, int size, int dim)
{
	m_dimOfVectors[field] = dim;
	// The field must exist, meaning its index is below m_numVectorFields. The existing vectors are
	// reallocated to size entries of dim components.
	m_vector[field] = (PdVector[])PdVector.realloc(m_vector[field],size, dim);
}
/**
 * Assure that vector colors for values on index are valid.
 * I.e. if no colors are set or if the length of the vector changed,
 * the color array is reallocated.
 */
public void assureVectorColors(int index)
{
	// Colors of a field are sized to its vector count and reallocated when that count changes.
	if(m_vectorColor[index]==null
		|| m_vectorColor[index].length!=m_vector[index].length)
		m_vectorColor[index] = PdColor.realloc(m_vectorColor[index],m_vector[index].length);
}
/**
 * Get vector name.
 */
public String getVectorFieldName(int index)
{
	return m_vectorName[index];
}



public void setVectorFieldName(int index, String name)
{
	m_vectorName[index] = name;
}
/**
 * Set whether vectors of the vector field are shown with arrows.
 */
public void setVectorArrowVisible(int index, boolean flag)
{
	m_bShowVectorArrow[index] = flag;
}



public boolean isVectorArrowVisible(int index)
{
	return m_bShowVectorArrow[index];
}
/**
 * Determine whether the vector field at that index is element based.
 */
public boolean isVectorElementBased(int index)
{
	return m_vectorIsElementBased[index];
}



public void setVectorElementBased(int index, boolean flag)
{
	m_vectorIsElementBased[index] = flag;
}


/**
 * Get vertex textures.
 * @return pointer to vertex texture list.
 */
public PdVector[] getVertexTextures() { return m_vertexTexture; }

/**
 * Get element textures.
 * @return pointer to element texture list.
 */
public PdVector[][] getElementTextures() { return m_elementTexture; }

/**
 * Are vertex textures shown ?
 * @return true if vertex textures shown.
 */
public boolean isShowingVertexTexture() { return m_bShowVertexTexture; }

/**
 * Are element textures shown ?
 * @return true if element textures shown.
 */
public boolean isShowingElementTexture() { return m_bShowElementTexture; }

/**
 * Assure that storage for vertex textures is consistent with the size
 * of the geometry.
 */
public void assureVertexTextures()
{
	if(m_vertexTexture==null || m_vertexTexture.length!=m_numVertices)
		m_vertexTexture = (PdVector[])PdVector.realloc(m_vertexTexture,m_numVertices, m_dimOfTextures); 
}

/**
 * Assure that storage for element textures is consistent with the size
 * of the geometry.
 */
public void assureElementTextures()
{
	// The outer array is replaced only when its length differs from capacity. The inner arrays of
	// used elements are then sized to each element's vertex count.
	if(m_elementTexture==null || m_elementTexture.length!=m_maxNumElements) {
		m_elementTexture = new PdVector[m_maxNumElements][];
	}
	for (int i=0; i<m_numElements; i++) {
		m_elementTexture[i] = (PdVector[])PdVector.realloc(m_elementTexture[i],m_element[i].getSize(),m_dimOfTextures);
	}
}

/**
 * Set vertex textures.
 * @param texCoords pointer to vertex texture list.
 */
public void setVertexTextures(PdVector[] texCoords) 
{ 
	if (texCoords==null) {
		m_vertexTexture = null;
		return;
	}
	if (texCoords.length < m_numVertices) {
		PsDebug.warning("void length of argument array");
	    return;
	}
	assureVertexTextures();
	PdVector.copy(m_vertexTexture,0,texCoords,0, m_numVertices);
}

/**
 * Set element textures.
 * @param texCoords pointer to element texture list.
 */
public void setElementTextures(PdVector[][] texCoords)
{

	if (texCoords==null) {
		m_elementTexture = null;
		return;
	}
	if (texCoords.length < m_numElements) {
		PsDebug.warning("void length of tex array");
		return;
	}
	// Each element needs exactly one texture vector per element vertex. The first mismatch aborts
	// with a warning and leaves the old textures.
	for (int i=0; i<m_numElements; i++) {
		if (texCoords[i]==null || texCoords[i].length!=m_element[i].getSize()) {
		PsDebug.warning("void length of texCoords["+i+"]");
			return;
		}
	}
	assureElementTextures();
	m_elementTexture = texCoords;
	for (int i=0; i<m_numElements; i++) {
		PdVector.copy(m_elementTexture[i],0,texCoords[i],0, m_element[i].getSize());
	}
}
/**
 * Are labels shown for vertices ?
 * @return true if vertex labels are shown.
 */
public boolean isShowingVertexLabels()
{
    return m_bShowVertexLabels;
}

/**
 * Are labels shown for polygons ?
 * @return true if polygon labels are shown.
 */
public boolean isShowingPolygonLabels()
{
    return m_bShowPolygonLabels;
}
/**
 * Are labels shown for edges ?
 * @return true if edge labels are shown.
 */
public boolean isShowingEdgeLabels()
{
    return m_bShowEdgeLabels;
}

/**
 * Are labels shown for elements ?
 * @return true if element labels are shown.
 */
public boolean isShowingElementLabels()
{
    return m_bShowElementLabels;
}

/**
 * Are vertex, edge and element indices shown?
 * @return true if indices are shown.
 */
public boolean isShowingIndices()
{
    return m_bShowIndices;
}

/**
 * Show vertex, edge and element indices.
 * @param flag new state of index visibility.
 */
public void showIndices(boolean flag)
{
    m_bShowIndices = flag;
}



/**
 * Show vertex labels.
 * @param flag must be true in order to set vertex label visibility.
 */
public void showVertexLabels(boolean flag)
{
    m_bShowVertexLabels = flag;
}

/**
 * Show polygon labels.
 * @param flag must be true in order to set polygon label visibility.
 */
public void showPolygonLabels(boolean flag)
{
    m_bShowPolygonLabels = flag;
}

/**
 * Show edge labels.
 * @param flag must be true in order to set edge label visibility.
 */
public void showEdgeLabels(boolean flag)
{
    m_bShowEdgeLabels = flag;
}

/**
 * Show element labels.
 * @param flag must be true in order to set element label visibility.
 */
public void showElementLabels(boolean flag)
{
    m_bShowElementLabels = flag;
}

/**
 * Get global vertex color.
 * @return  vertex color.
 */
public Color getGlobalVertexColor()
{
    return m_globalVertexColor;
}

/**
 * Get global vertex tag color.
 * @return globalTagVertexColor the color of the tag.
 */
public Color getGlobalVertexTagColor()
{ 
	return m_globalVertexTagColor; 
}

/**
 * Set global vertex color.
 * @param vc new color for vertices.
 */
public void setGlobalVertexColor(Color vc) 
{
	m_globalVertexColor = vc;
}

/**
 * Set global vertex tag color.
 * @param vc new color for tagged vertices.
 */
public void setGlobalVertexTagColor(Color vc) 
{
	m_globalVertexTagColor = vc;
}

/**
 * Get global vertex normal color.
 * @return  vertex normal color.
 */
public Color getGlobalVertexNormalColor()
{
	return m_globalVertexNormalColor;
}

/**
 * Set global vertex normal color.
 * @param color new color for vertex normals.
 */
public void setGlobalVertexNormalColor(Color color)
{
	m_globalVertexNormalColor = color;
}

/** Get global polygon normal length.
 * The length of a polygon vector may be scaled globally by an option.
 * @return  polygon normal length.
 */
public double getGlobalPolygonNormalLength () { return m_globalPolygonNormalLength; }

/** Set global polygon normal length.
 * @param length normal length.
 */
public void setGlobalPolygonNormalLength (double length) { m_globalPolygonNormalLength = length; }

/**
 *  Get image file URL.
 *  @return texture image url string. 
 */
public String getTextureImage() 
{ 
	return m_textureImage; 
}




public void setTextureImage(String imgUrl) 
{ 
	m_textureImage = imgUrl; 
}

/** Get global vertex normal length.
 * The length of a vertex vector may be scaled globally by an option.
 * @return  vector length.
 */
public double getGlobalVertexNormalLength() { return m_globalVertexNormalLength; }

/** Get global element normal length.
 * The length of an element normal may be scaled globally by an option.
 * @return  vector length.
 */
public double getGlobalElementNormalLength() { return m_globalElementNormalLength; }

/** Set global vertex normal length.
 * The length of a vertex vector may be scaled globally by an option.
 * @param length vector length to be set globally.
 */
public void setGlobalVertexNormalLength(double length) { m_globalVertexNormalLength = length; }

/** Set global element normal length.
 * @param length  length.
 */
public void setGlobalElementNormalLength(double length) { m_globalElementNormalLength = length; }

/** Get global vertex normal size.
 * @return  vector size.
 */
public double getGlobalVertexNormalSize() { return m_globalVertexNormalSize; }

/** Get global element normal size.
 * @return  vector size.
 */
public double getGlobalElementNormalSize() { return m_globalElementNormalSize; }

/** Set global vertex normal size.
 * @param size vector size to be set globally.
 */
public void setGlobalVertexNormalSize(double size) { m_globalVertexNormalSize = size; }

/** Set global element normal size.
 * @param size  vector size.
 */
public void setGlobalElementNormalSize(double size) { m_globalElementNormalSize = size; }

/** Get global vertex size.
 * The size of a vertex point may be scaled globally by an option.
 * @return  point size.
 */
public double getGlobalVertexSize() { return m_globalVertexSize; }

/** Set global vertex size.
 * @param size point size to be set globally.
 */
public void setGlobalVertexSize(double size)	{ m_globalVertexSize = size; }

/** Set global polygon normal size.
 * @param size normal size.
 */
public void setGlobalPolygonNormalSize (double size) { m_globalPolygonNormalSize = size; }
/** Get global polygon size.
 * The size of a polygon line may be scaled globally by an option.
 * @return  polygon size.
 */
public double getGlobalPolygonSize() { return m_globalPolygonSize; }

/** Get global polygon normal size.
 * @return  polygon normal size.
 */
public double getGlobalPolygonNormalSize () { return m_globalPolygonNormalSize; }


/** Set global polygon size.
 * @param size polygon size.
 */
public void setGlobalPolygonSize (double size) { m_globalPolygonSize = size; }


/** Get global edge size.
 * The size of an edge line may be scaled globally by an option.
 * @return  edge size.
 */
public double getGlobalEdgeSize() { return m_globalEdgeSize; }

/** Set global edge size.
 * @param size edge size.
 */
public void setGlobalEdgeSize (double size) { m_globalEdgeSize = size; }


/** Get global boundary thickness (size).
 * @return  boundary size.
 */
public double getGlobalBndSize() { return m_globalBndSize; }

/** Set global boundary thickness (size).
 * @param size boundary size.
 */
public void setGlobalBndSize (double size) { m_globalBndSize = size; }


/** Determine whether an outline shall be drawn.
 */
public boolean isShowingOutline() { return m_bShowOutline; }

  public void showOutline(boolean state)
  { 
	  m_bShowOutline = state; 
	}

/** Are vertex normal vectors shown ?
 * @return state of vertex normal flag.
 */
public boolean isShowingVertexNormals() { return m_bShowVertexNormals;  }

/** Set flag whether vertex normal vectors shall be shown.
 * @param flag   new state of vertex normal flag.
 */
public void showVertexNormals(boolean flag)
{
	m_bShowVertexNormals = flag;
}


/** Are vertex normals shown with an arrow ?
 * @return true if vectors are shown with an arrow on top.
 */
public boolean isShowingVertexNormalArrow() { return m_bShowVertexNormalArrow; }

/** Determine whether vertex normals shall be shown with an arrow.
 * @param flag   true if vectors shall be shown with an arrow on top.
 */
public void showVertexNormalArrow(boolean flag)
{
	m_bShowVertexNormalArrow = flag;
}


/** Are vertex colors shown ?
 * @return state of vertex color flag.
 */
public boolean isShowingVertexColors() { return m_bShowVertexColors;  }

/** Set flag whether vertex colors shall be shown.
 * @param flag   new state of vertex color flag.
 */
public void showVertexColors(boolean flag)
{
	m_bShowVertexColors = flag;
}

/** Is the start arrow of polygons shown ?
 * @return true if arrow is shown.
 */
public boolean isShowingPolygonStartArrow() { return m_bShowPolygonStartArrow; }


/** Determine whether start arrow of polygons shall be shown.
 * @param flag   true if arrow shall be shown.
 */
public void showPolygonStartArrow(boolean flag)
{
  m_bShowPolygonStartArrow = flag;
}


/** Is the end arrow of polygons shown ?
 * @return true if arrow is shown.
 */
public boolean isShowingPolygonEndArrow() { return m_bShowPolygonEndArrow; }


/** Determine whether end arrow shall be shown.
 * @param flag   true if arrow shall be shown on top.
 */
public void showPolygonEndArrow(boolean flag)
{
  m_bShowPolygonEndArrow = flag;
}


/** Are polygon normal vectors shown ?
 * @return state of polygon normal flag.
 */
public boolean isShowingPolygonNormals() { return m_bShowPolygonNormals;  }

/** Determine whether polygon normal vectors shall be shown.
 * @param flag   new state of polygon normal flag.
 */
public void showPolygonNormals(boolean flag) 
{
	m_bShowPolygonNormals = flag;
}

/** Are polygon normals shown with an arrow ?
 * @return true if vectors are shown with an arrow on top.
 */
public boolean isShowingPolygonNormalArrow() { return m_bShowPolygonNormalArrow; }


/**
 * Determine whether normal vectors shall be shown with an arrow.
 * @param flag   true if vectors shall be shown with an arrow on top.
 */
	public void showPolygonNormalArrow(boolean flag)
	{
		m_bShowPolygonNormalArrow = flag;
	}


/**
 * Are polygon colors shown ?
 * @return state of polygon color flag.
 */
public boolean isShowingPolygonColors() { return m_bShowPolygonColors;  }

/**
 * Determine whether polygon colors shall be shown.
 * @param flag   new state of polygon color.
 */
public void showPolygonColors(boolean flag)
{
	m_bShowPolygonColors = flag;
}


/**
 * Is the element back color shown ?
 * @return state of element back color flag.
 */
public boolean isShowingElementBackColor() { return m_bShowElementBackColor;  }

/**
 * Determine whether element back color shall be shown.
 * @param flag   new state of backface color.
 */
public void showElementBackColor(boolean flag)
{
	m_bShowElementBackColor = flag;
}


/**
 * Determine whether element textures shall be shown
 * @param flag   new state of element texture visibility.
 */
public void showElementTexture(boolean flag)
{
	m_bShowElementTexture = flag;
}


/**
 * Determine whether vertex textures shall be shown
 * @param flag   new state of texture visibility.
 */
public void showVertexTexture(boolean flag)
{
	m_bShowVertexTexture = flag;
}

/** 
 * Are element normal vectors shown ?
 * @return state of element normal flag.
 */
public boolean isShowingElementNormals() { return m_bShowElementNormals;  }

/** 
 * Determine whether element normal vectors shall be shown.
 * @param flag   new state of element normal flag.
 */
public void showElementNormals(boolean flag) 
{
	m_bShowElementNormals = flag;
}

/** 
 * Are element normals shown with an arrow ?
 * @return true if vectors are shown with an arrow on top.
 */
public boolean isShowingElementNormalArrow() { return m_bShowElementNormalArrow; }


/** 
 * Determine whether normal vectors shall be shown with an arrow.
 * @param flag   true if vectors shall be shown with an arrow on top.
 */
public void showElementNormalArrow(boolean flag)
{
	m_bShowElementNormalArrow = flag;
}


/** 
 * Are element colors shown ?
 * @return state of element color flag.
 */
public boolean isShowingElementColors() { return m_bShowElementColors;  }

/** 
 * Determine whether element colors shall be shown.
 * @param flag   new state of element color flag.
 */
public void showElementColors(boolean flag)
{
	m_bShowElementColors = flag;
}




public boolean isShowingVertices() { return m_bShowVertices; }

/**
 * Determine whether vertices shall be shown.
 * @param flag   new state of vertex flag.
 */
	public void showVertices(boolean flag) 
	{
	m_bShowVertices = flag;
	}


/**
 * Are edges shown ?
 * @return state of edge flag.
 */
public boolean isShowingEdges() { return m_bShowEdges;  }

/**
 * Set flag whether edges shall be shown.
 * @param flag   new state of edge flag.
 */
public void showEdges(boolean flag) 
{
	m_bShowEdges = flag;
}




/**
 * Are elements shown ?
 * @return state of element flag.
 */
public boolean isShowingElements() { return m_bShowElements;  }

/**
 * Determine whether elements shall be shown.
 * @param flag   new state of element flag.
 */
public void showElements(boolean flag) 
{
    m_bShowElements = flag;
		}
		

/**
 * Are polygons shown ?
 * @return state of polygon flag.
 */
public boolean isShowingPolygons() { return m_bShowPolygons;  }
    
/**
 * Determine whether polygons shall be shown.
 * @param flag   new state of polygon flag.
 */
public void showPolygons(boolean flag) 
{
    m_bShowPolygons = flag;
}

/**
 * Are boundaries shown ?
 * @return state of boundary flag.
 */
public boolean isShowingBoundaries() { return m_bShowBoundaries;  }

/**
 * Show boundaries.
 * @param flag   new state of boundary flag.
 */
public void showBoundaries(boolean flag)
{
    m_bShowBoundaries = flag;
}




public boolean isShowingEdgeColors() { return m_bShowEdgeColors;  }

/**
 * Show edge colors.
 * @param flag   new state of edge color flag.
 */
public void showEdgeColors(boolean flag)
{
    m_bShowEdgeColors = flag;
}

/** Set dimension of vertices. */
public void setDimOfVertices(int i) 
{
	// Only the dimension field changes. Existing vertex storage is not resized.
	m_dim = i;	
}
}
