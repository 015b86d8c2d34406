package jv.project;

import java.awt.Color;

import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Interface definition for a geometry object. A geometry has the following information:
 * <UL><LI> <B>vertex information</B>: i.e. vertex positions, vertex normals, vertex
 *        colors, vertex textures, vertex tags.
 * <LI> <B>edge information</B>: i.e. edge colors.
 * <LI> <B>polygon information</B>: i.e. polygons, polygon colors,
 *        polygon tags, polygon normals.
 * <LI> <B>element information</B>: i.e. elements, element colors, element tags,
 *        element normals, element textures.
 * <LI> <B>vector information</B>: i.e. vector lists, vector colors.
 * </UL>
 * Flags define what to show when drawing the geometry.
 */
public interface PvGeometryIf {

	//----------------------------------------------------------------------------
	// SECTION: Constants
	//----------------------------------------------------------------------------

	/** Geometry types. */
	public int GEOM_UNKNOWN = -1;
	public int GEOM_POINT_SET = 30;
	public int GEOM_POLYGON = 31;
	public int GEOM_POLYGON_SET = 32;
	public int GEOM_ELEMENT_SET = 33;
	public int GEOM_TETRA_SET = 34;
	public int GEOM_BOUNDARY_POLYGON = 35;
	public int GEOM_VECTOR_FIELD = 36;
	public int GEOM_KNOT_BOOK = 37;

	/** Geometry item types. */
	public int GEOM_ITEM_POINT = 0;
	public int GEOM_ITEM_EDGE = 1;
	public int GEOM_ITEM_POLYGON = 2;
	public int GEOM_ITEM_ELEMENT = 3;
	public int GEOM_ITEM_TETRA = 4;
	public int GEOM_ITEM_TITLE = 5;

	/** Tags. */
	public int USER_BIT = 10;
	public int IS_PICKED = 11;
	public int IS_SYMMETRY = 12;
	public int IS_BOUNDARY = 13;
	public int IS_HIDDEN = 14;

	/** Drawing orders. */
	public int DRAW_ORDER_STANDARD = 0;
	public int DRAW_ORDER_BACK = -1;
	public int DRAW_ORDER_FRONT = 1;

	/** State flags. */
	public int SHOW_VERTICES = 50;
	public int SHOW_TAGGED_VERTICES = 51;
	public int SHOW_EDGES = 52;
	public int SHOW_TAGGED_EDGES = 53;
	public int SHOW_POLYGONS = 54;
	public int SHOW_TAGGED_POLYGONS = 55;
	public int SHOW_ELEMENTS = 56;
	public int SHOW_TAGGED_ELEMENTS = 57;
	public int SHOW_BOUNDARIES = 58;
	public int SHOW_TAGGED_BOUNDARIES = 59;
	public int SHOW_VERTEX_NORMALS = 60;
	public int SHOW_VERTEX_NORMAL_ARROW = 61;
	public int SHOW_ELEMENT_NORMALS = 62;
	public int SHOW_ELEMENT_NORMAL_ARROW = 63;
	public int SHOW_POLYGON_NORMALS = 64;
	public int SHOW_POLYGON_NORMAL_ARROW = 65;
	public int SHOW_VECTORS = 66;
	public int SHOW_VECTOR_ARROWS = 67;
	public int SHOW_BACKFACE = 68;
	public int SHOW_BNDBOX = 69;
	public int SHOW_CENTER = 70;
	public int SHOW_VERTEX_TEXTURE = 71;
	public int SHOW_ELEMENT_TEXTURE = 72;
	public int SHOW_TRANSPARENCY = 73;
	public int SHOW_INDICES = 80;
	public int SHOW_VERTEX_LABELS = 81;
	public int SHOW_POLYGON_LABELS = 82;
	public int SHOW_EDGE_LABELS = 83;
	public int SHOW_ELEMENT_LABELS = 84;
	public int ENABLE_DEFAULT_LABEL = 85;
	public int SHOW_TITLE = 86;
	public int SHOW_OUTLINE = 87;
	public int SHOW_POLYGON_START_ARROW = 88;
	public int SHOW_POLYGON_END_ARROW = 89;
	public int SHOW_VERTEX_COLORS = 90;
	public int SHOW_VECTOR_COLORS = 91;
	public int SHOW_POLYGON_COLORS = 92;
	public int SHOW_EDGE_COLORS = 93;
	public int SHOW_ELEMENT_COLORS = 94;
	public int SHOW_ELEMENT_BACK_COLOR = 99;

	/** Initialization of geometry parameters. */
	public void init();

	/**
	 * Update the geometry.
	 *  """@pi event Event source.""".
	 */
	public boolean update(Object event);

	/** Retrieve the associated geometry. */
	public PgGeometryIf getGeometry();

	/** Set the associated geometry. */
	public void setGeometry(PgGeometryIf geom);

	/**
	 * Set the model matrix which transforms the geometry.
	 */
	public void setModelMatrix(PdMatrix modelMatr);

	/**
	 * Set the center of the geometry.
	 */
	public void setCenter(PdVector geomCenter);

	/**
	 * An arbitrary object can be set as vector field.
	 *  """@pi object object to be associated as vector field.""".
	 */
	public int setVectorField(Object object);

	//----------------------------------------------------------------------------
	// SECTION: vertex information
	//----------------------------------------------------------------------------

	/**
	 * Set the vertices of the geometry.
	 */
	public void setVertices(PdVector[] vertices);

	/**
	 * Set a vertex of the geometry.
	 * @param ind index of vertex
	 * @param vertex vertex to be set
	 * @return boolean whether vertex was set
	 */
	public boolean setVertex(int ind, PdVector vertex);

	/**
	 * Set the number of vertices.
	 *  """@pi n Number of vertices of geometry.""".
	 */
	public void setNumVertices(int n);

	/**
	 * Set the normals of the vertices.
	 */
	public void setVertexNormals(PdVector[] normals);

	/**
	 * Set the normal of a vertex of the geometry.
	 * @param ind index of vertex
	 * @param normal normal to be set
	 * @return boolean whether vertex normal was set
	 */
	public boolean setVertexNormal(int ind, PdVector normal);

	/** Set the texture coordinates of the vertices. */
	public void setVertexTextures(PdVector[] vtexts);

	/**
	 * Set the texture coordinate of a vertex of the geometry.
	 * @param ind index of vertex
	 * @param texture texture to be set
	 * @return boolean whether vertex texture was set
	 */
	public boolean setVertexTexture(int ind, PdVector texture);

	/**
	 * Set the colors of the vertices.
	 */
	public void setVertexColors(Color[] vcols);

	/**
	 * Set the vertex color to the given color at the specified index.
	 * @param ind index of vertex
	 * @param color color to be set
	 * @return boolean whether vertex color was set
	 */
	public boolean setVertexColor(int ind, Color color);

	/**
	 * Set the tag for a vertex.
	 * @param vindex index of vertex for which the tag should be set.
	 * @param tag tag which should be set for this vertex.
	 * @return boolean whether vertex tag was set
	 */
	public boolean setVertexTag(int vindex, int tag);

	/**
	 * Set the size of the vertex display.
	 *  """@pi vsize Size of vertex drawing.""".
	 */
	public void setGlobalVertexSize(double vsize);

	/**
	 * Set the color of all vertices to the given color.
	 */
	public void setGlobalVertexColor(Color vcol);

	/**
	 * Set the color of tagged vertices.
	 */
	public void setGlobalVertexTagColor(Color vcol);

	/**
	 * Set the size of vertex normal display.
	 *  """@pi vectorSize Size of vertex normal.""".
	 */
	public void setGlobalVertexNormalSize(double vectorSize);

	/**
	 * Set the color for all vertex normals.
	 */
	public void setGlobalVertexNormalColor(Color ncol);

	/**
	 * Set the length of vertex normal display.
	 */
	public void setGlobalVertexNormalLength(double vectorLength);

	//----------------------------------------------------------------------------
	// SECTION: edge information
	//----------------------------------------------------------------------------

	/**
	 * Set the global edge color.
	 */
	public void setGlobalEdgeColor(Color ecol);

	/**
	 * Set the color of tagged edges.
	 */
	public void setGlobalEdgeTagColor(Color ecol);

	/**
	 * Set the size of edges display in the geometry.
	 */
	public void setGlobalEdgeSize(double esize);

	//----------------------------------------------------------------------------
	// SECTION: boundary information
	//----------------------------------------------------------------------------

	/**
	 * Set the global color for all boundaries.
	 */
	public void setGlobalBndColor(Color bcol);

	/**
	 * Set the global color for all boundaries which are marked by a tag.
	 */
	public void setGlobalBndTagColor(Color bcol);

	/**
	 * Set global boundary size.
	 */
	public void setGlobalBndSize(double size);

	//----------------------------------------------------------------------------
	// SECTION: polygon information
	//----------------------------------------------------------------------------

	/**
	 * Set the array of polygons with each polygon defined by a PiVector
	 * of vertex indices.
	 */
	public void setPolygons(PiVector[] polys);

	/**
	 * Set a single polygon.
	 * @param ind index of polygon
	 * @param poly polygon to be set
	 */
	public boolean setPolygon(int ind, PiVector poly);

	/**
	 * Set the number of polygons.
	 */
	public void setNumPolygons(int numpoly);

	/**
	 * Set the tag for a polygon.
	 * @param pindex index of polygon for which the tag should be set.
	 * @param tag tag which should be set for this polygon.
	 * @return boolean whether polygon tag was set
	 */
	public boolean setPolygonTag(int pindex, int tag);

	/**
	 * Set the size of polygon display.
	 *  """@pi psize polygon size.""".
	 */
	public void setGlobalPolygonSize(double psize);

	/**
	 * Set the polygon normals.
	 */
	public void setPolygonNormals(PdVector[] nor);

	/**
	 * Set a polygon normal of the geometry.
	 * @return boolean whether polygon normal was set
	 */
	public boolean setPolygonNormal(int ind, PdVector normal);

	/**
	 * Set all polygon colors.
	 */
	public void setPolygonColors(Color[] cols);

	/**
	 * Set a polygon color for a polygon of the geometry.
	 * @return boolean whether polygon color was set
	 */
	public boolean setPolygonColor(int ind, Color color);

	/**
	 * Set the color for all polygons.
	 */
	public void setGlobalPolygonColor(Color color);

	/**
	 * Set the color of tagged polygons.
	 */
	public void setGlobalPolygonTagColor(Color color);

	/**
	 * Set the size of polygon normals.
	 *  """@pi vectorSize size of polygon normals.""".
	 */
	public void setGlobalPolygonNormalSize(double vectorSize);

	/**
	 * Set the length of polygon normals.
	 */
	public void setGlobalPolygonNormalLength(double vectorLength);

	/**
	 * Set color of polygon normals.
	 */
	public void setGlobalPolygonNormalColor(Color ncol);

	//----------------------------------------------------------------------------
	// SECTION: element information
	//----------------------------------------------------------------------------

	/**
	 * Set array of all elements.
	 */
	public void setElements(PiVector[] elems);

	/**
	 * Set a single element of an array of elements.
	 * @param index the index of element to be set
	 */
	public boolean setElement(int index, PiVector elem);

	/**
	 * Set the tag for an element.
	 * @param eindex index of element for which the tag should be set.
	 * @param tag tag which should be set for this element.
	 * @return boolean whether element tag was set
	 */
	public boolean setElementTag(int eindex, int tag);

	/**
	 * Set the number of elements of the geometry.
	 * @param nelem number of elements
	 */
	public void setNumElements(int nelem);

	/**
	 * Make the element handling vertex based or not.
	 * @param index Element index which is to be processed.
	 * @param isVertexBased Flag if geometry is vertex based.
	 */
	public void setElementBased(int index, boolean isVertexBased);

	/**
	 * Set the array of neighbour elements of each element.
	 */
	public void setNeighbours(PiVector[] nbrs);

	/**
	 * Set the element normals.
	 */
	public void setElementNormals(PdVector[] normals);

	/**
	* Set the element normal.
	*  """@pi ne the index of the element requested.""".
	*  """@pi normal normal vector.""".
	*/
	public boolean setElementNormal(int ne, PdVector normal);

	/**
	 * Set the element colors.
	 */
	public void setElementColors(Color[] cols);

	/**
	* Set the element color.
	*  """@pi ne the index of the element requested.""".
	*  """@pi color color.""".
	*/
	public boolean setElementColor(int ne, Color color);

	/**
	 * Set the color of all elements to the given color.
	 */
	public void setGlobalElementColor(Color col);

	/**
	* Set the backside color for all elements.
	* """@pi col the backside color.""".
	*/
	public void setGlobalElementBackColor(Color col);

	/**
	 * Set the color of tagged elements.
	 */
	public void setGlobalElementTagColor(Color col);

	/**
	* Set the color of all element normals.
	* """@pi col the color to be set.""".
	*/
	public void setGlobalElementNormalColor(Color col);

	/**
	 * Set the global element normal size.
	 *  """@pi elementNormalSize double size to set.""".
	 */
	public void setGlobalElementNormalSize(double elementNormalSize);

	/**
	 * Set global element normal length.
	 *  """@pi elementNormalLength double length to set.""".
	 */
	public void setGlobalElementNormalLength(double normalLength);

	/**
	 * Set the element textures.
	 */
	public void setElementTextures(PdVector[][] textures);

	/**
	 * Set the texture of an element.
	 * @param texture coordinates of an element texture
	 */
	public boolean setElementTexture(int ne, PdVector[] texture);

	/**
	 * Set the label attributes.
	 */
	public boolean setLabelAttributes(PiVector[] attributes);

	//----------------------------------------------------------------------------
	// SECTION: Vector data
	//----------------------------------------------------------------------------

	/**
	 * Set a vector list of the geometry.
	 * """@pi iv Index of the vector list.""".
	 */
	public boolean setVectorList(int iv, PdVector[] vlist);

	/**
	 * Set the vector display color for all vectors of specified index.
	 * """@pi index Index of vector to be set.""".
	 */
	public boolean setGlobalVectorColor(int index, Color vecColor);

	/**
	 * Set the global vector diameter for all vectors with the specified index.
	 * """@pi index Index of vector to be set.
	 *  @pi diameter Diameter length to be set.""".
	 */
	public boolean setGlobalVectorSize(int index, double diameter);

	/**
	 * Set the global vector length for all vectors with the specified index.
	 *  """@pi index Index of vector to be set.""".
	 */
	public boolean setGlobalVectorLength(int index, double arrowLength);

	//----------------------------------------------------------------------------
	// SECTION: image data information
	//----------------------------------------------------------------------------

	/**
	 * Set the pixels of a texture image.
	 * """@pi data int[] of pixel color values.""".
	 * """@pi iwidth Width of texture in pixel.""".
	 * """@pi iheight Height of texture in pixel.""".
	 */
	public void setTexture(int[] data, int iwidth, int iheight);

	//----------------------------------------------------------------------------
	// SECTION: general information
	//----------------------------------------------------------------------------

	/**
	 * Set the state of a flag such as SHOW_VERTICES, SHOW_EDGES or SHOW_ELEMENTS.
	 * """@pi flag int value of flag.
	 * @pi state boolean True if the state of the flag is to be set.""".
	 */
	public void setState(int flag, boolean state);

	/**
	 * Set the drawing order of geometry in the display.
	 *  """@pi order Drawing order, DRAW_ORDER_STANDARD, DRAW_ORDER_FRONT or
	 *             DRAW_ORDER_BACK.""".
	 */
	public void setDrawingOrder(int order);

	/**
	 * Get the drawing order of geometry in the display.
	 *  """@ti Drawing order.""".
	 */
	public int getDrawingOrder();

	/**
	 * Defines whether the geometry shall be visible in
	 * the viewer or not.
	 */
	public void setVisible(boolean state);

	/**
	* Get the visibility status of the geometry.
	*/
	public boolean isVisible();

	/**
	 * Set the transparency value.
	 * """@pi alpha transparency of all colors.""".
	 */
	public void setTransparency(double alpha);

	/** Set the ambient space information of the data. */
	public void setAmbientSpace(int type);

	/**
	 * Get the space information of the data.
	 */
	public int getAmbientSpace();

	/** Set the projection type for projecting the ambient space into world space. */
	public void setAmbientProjection(int type);

	/** Get the projection type for projecting the ambient space into world space.
	 *  """@ti Projection type.""".
	 */
	public int getAmbientProjection();
}
