package jv.geom;

import java.awt.Color;
import java.util.Vector;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.objectGui.PsImage;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PgJvxSrc;
import jv.project.PvGeometryIf;
import jv.project.PvPickEvent;
import jv.vecmath.P_Vector;
import jv.vecmath.PdBary;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuVectorGeom;

/**
 * This class stores a general mesh of arbitrary dimension and allows for general element sizes in the mesh.
 * The element connectivity is given by the m_element[] array, for each element
 * "e", m_element[e] is an  PiVector storing the vertex indices of the element.
 * Vertex indices are given by enumerating vertices with subsequent indices
 * (0, 1, 2,...).
 * <p>
 * Geometric primitives with arbitrary element numbers are provided via
 * the methods buildTriangle(), buildQuadr(), etc.
 * Quadrilateral meshes are also provided through the methods
 * computePlane() and computeSnail().
 * </p>
 */
public class PgElementSet extends PgPointSet {

	/**
	* Boolean to display labels attached to edges.
	*/
	protected boolean				m_bShowEdgeLabels;

	/**
	* Boolean to display labels attached to elements.
	*/
	protected boolean				m_bShowElementLabels;

	/**
	* Dimension of an element, a value greater than 2.
	* When different element sizes are used, the value is -1.
	*/
	protected int					m_dimOfElements;

	/**
	* Current number of valid elements stored.
	* This number is smaller than or equal to m_maxNumElements.
	*/
	protected int					m_numElements;

	/**
	* Maximum number of elements which can be stored in each element related array.
	* The variable is the size of arrays used to store the elements.
	* Use the more restricted m_numElements for the current size of the mesh.
	*/
	protected int					m_maxNumElements;

	/**
	* Element array containing m_numElements elements.
	* For each element an  PiVector is stored, containing integer for the vertices involved in the element.
	*/
	protected PiVector[]			m_element;

	/**
	 * Colors of individual elements (surface colors).
	 * Use m_bShowElementColors to decide whether element colors are to be used or not.
	 */
	protected Color[]				m_elementColor;

	/**
	 * Normal vectors of elements, used for visualization of surfaces.
	 * The normals should always have unit length.
	 */
	protected PdVector[]			m_elementNormal;

	/**
	* Neighbours array containing m_numElements elements.
	* For each element an  PiVector is stored, containing integers for neighbouring elements.
	*/
	protected PiVector[]			m_neighbour;

	/**
	 * List of boundary polygons of the element set.
	 */
	protected PgBndPolygon[]		m_bndList;

	/**
	 * Determines whether boundaries stored in m_bndList are shown.
	 */
	protected boolean				m_bShowBoundaries;

	/**
	 * Determines whether boundaries with assigned tags are shown.
	 */
	protected boolean				m_bShowTaggedBoundaries;

	/**
	 * Standard color used for boundaries {@link #m_bndList}.
	 */
	protected PdColor				m_globalBndColor;

	/**
	 * Standard color used for tagged boundaries {@link #m_bndList}.
	 */
	protected PdColor				m_globalBndTagColor;

	/**
	 * Standard width of rendered boundaries .
	 */
	protected PuDouble				m_globalBndSize;

	/**
	 * Flag for decision whether element set is conforming (one edge between two elements at
	 * the most) rather than being a collection of lists.
	 */
	protected boolean				m_bConforming = true;

	/**
	 * Saved element connectivity information (to be used by algorithms manipulating connectivity).
	 */
	protected PiVector[]			m_elementSaved;

	/**
	 * Number of Vertices used when parameterizing an element set (unfolding)
	 */
	protected int				m_savedNumVertices;

	/**
	 * Flag for showing element texture rendering.
	 * @see PgPointSet#m_texture
	 */
	protected boolean				m_bShowElementTexture;

	/**
	 * Texture coordinates for each element if element textures are used.
	 */
	protected PdVector[][]			m_elementTexture;

	/**
	 * Boolean to display a frame (outline) for regions, edges and boundaries.
	 */
	protected boolean				m_bShowOutline;

	/**
	 * Number of explicitly stored edges.
	 */
	protected int					m_numEdges;

	/**
	 * Array of edges each edge is of the type PiVector.
	 */
	protected PiVector[]			m_edge;

	/**
	 * Boolean to display edges.
	 */
	protected boolean				m_bShowEdges;

	/**
	 * Determines whether tagged edges are shown.
	 */
	protected boolean				m_bShowTaggedEdges;

	/**
	 * Optional colors of edges.
	 */
	protected Color[]				m_edgeColor;

	/**
	 * Boolean to decide if edge colors shall be used or not.
	 */
	protected boolean				m_bShowEdgeColors = false;

	/**
	 * Standard color of edges, used for rendering edges.
	 */
	protected PdColor				m_globalEdgeColor;

	/**
	 * Standard color of tagged edges, used for rendering highlighted edges.
	 */
	protected PdColor				m_globalEdgeTagColor;

	/**
	 * Standard width of rendered edges.
	 */
	protected PuDouble				m_globalEdgeSize;

	/**
	 * Determines whether elements are shown.
	 */
	protected boolean				m_bShowElements;

	/**
	 * Determines whether tagged elements are shown.
	 */
	protected boolean				m_bShowTaggedElements;

	/**
	 * Switch to specify whether elements facing away from the viewpoint shall
	 * be shown or not (backface culling).
	 */
	protected boolean				m_bShowBackface;

	/**
	 * Determines whether normal vectors of elements are shown.
	 */
	protected boolean				m_bShowElementNormals;

	/**
	 * Determines whether element normals shall be shown with arrow (true) or without (false).
	 */
	protected boolean				m_bShowElementNormalArrow;

	/**
	 * Scale factor for length of face normal vectors.
	 */
	protected PuDouble				m_globalElementNormalLength;

	/**
	 * Scale factor for width of face normal vectors (normal arrows).
	 */
	protected PuDouble				m_globalElementNormalSize;

	/**
	 * Color used for drawing normal vectors of faces.
	 */
	protected PdColor				m_globalElementNormalColor;

	/**
	 * Flag whether element colors shall be used or not.
	 */
	protected boolean				m_bShowElementColors = false;

	/**
	 * Standard (front) color of the element.
	 */
	protected PdColor				m_globalElementColor;

	/**
	 * Standard color to highlight tagged elements
	 */
	protected PdColor				m_globalElementTagColor;

	/**
	 * Standard back color of the element.
	 * The front color is defined as standard element color.
	 * @see #m_globalElementColor
	 */
	protected PdColor				m_globalElementBackColor;

	/**
	 * Standard flag to show element back color.
	 */
	protected boolean				m_bShowElementBackColor = false;

	/**
	 * Construct empty element set, dimension of set is assigned default dimension 3.
	 */
	public PgElementSet() {
		this(3);
	}

	/**
	 * Construct empty element set, geometry has dimension theParentDim.
	 */
	public PgElementSet(int theParentDim) {
		super(theParentDim);
		setDimOfSimplex(2);
		m_element			= new PiVector[0];
		m_elementColor		= null;
		m_elementNormal		= null;
		m_neighbour			= new PiVector[0];
		m_bndList			= null;
		m_elementSaved		= null;
		m_elementTexture	= null;
		m_edge				= null;

		m_globalElementColor 			= new PdColor (PsConfig.getMessage("Face"), this);
		m_globalElementBackColor		= new PdColor (PsConfig.getMessage("FaceBack"), this);
		m_globalElementTagColor			= new PdColor (PsConfig.getMessage("FaceTag"), this);
		m_globalElementNormalLength		= new PuDouble(PsConfig.getMessage("globalElementNormalLength"), this);
		m_globalElementNormalSize		= new PuDouble(PsConfig.getMessage("globalElementNormalSize"), this);
		m_globalElementNormalColor		= new PdColor (PsConfig.getMessage("globalElementNormalColor"), this);
		m_globalEdgeColor 				= new PdColor (PsConfig.getMessage("Edge"), this);
		m_globalEdgeTagColor 			= new PdColor (PsConfig.getMessage("EdgeTag"), this);
		m_globalEdgeSize				= new PuDouble(PsConfig.getMessage("EdgeSize"), this);
		m_globalBndColor				= new PdColor (PsConfig.getMessage("Boundary"), this);
		m_globalBndTagColor				= new PdColor (PsConfig.getMessage("BoundaryTag"), this);
		m_globalBndSize					= new PuDouble(PsConfig.getMessage("BoundarySize"), this);

		// init() runs here only for the exact class. A subclass overriding init() would otherwise
		// have it called before its own constructor body runs.
		if (this.getClass() == PgElementSet.class) init();
	}

	/**
	 * Init flags and standard values.
	 */
	public void init() {
		super.init();

		// Init element label.
		m_bShowEdgeLabels				= false;
		m_bShowElementLabels			= false;
		m_bShowVertices					= false;

		// Init elements.
		m_elementNormal					= null;
		m_elementColor					= null;
		m_dimOfElements					= -1;
		// m_dimOfElements is -1 at this point, so the capacity reset reallocs without a fixed
		// element size.
		setMaxNumElements(0);

		m_bShowElements					= true;
		m_bShowTaggedElements			= true;
		m_bShowBackface					= true;

		// Init default colors of elements.
		m_globalElementColor.setColor(new Color(100, 230, 255));
		m_globalElementBackColor.setColor(new Color(200, 200, 0));
		m_globalElementBackColor.setEnabled(m_bShowElementBackColor);
		m_globalElementTagColor.setColor(Color.magenta);

		// Init normals of elements.
		m_bShowElementNormals			= false;
		m_bShowElementNormalArrow		= false;

		// Init global standard size of normal vectors.
		m_globalElementNormalSize.setDefBounds(1, 10, 1, 2);
		m_globalElementNormalSize.setDefValue(1);
		m_globalElementNormalSize.init();

		m_globalElementNormalLength.setDefBounds(0, 5, 0.1, 1);
		m_globalElementNormalLength.setDefValue(0.5);
		m_globalElementNormalLength.init();

		// Init default colors of normals of elements.
		m_globalElementNormalColor.setColor( Color.yellow );

		// Edges
		m_bShowOutline				= false;			// Don't show outline.
		m_bShowEdges				= true;				// Show edges.
		m_bShowTaggedEdges			= false;			// Don't show tagged edges.
		m_globalEdgeColor.setColor(Color.black);		// Use black global edge color.
		m_globalEdgeTagColor.setColor(Color.red);		// Standard color for highlighted edges.

		// Edge size slider settings
		m_globalEdgeSize.setDefBounds(1, 10, 1, 2);
		m_globalEdgeSize.setDefValue(1);
		m_globalEdgeSize.init();

		// Boundaries
		m_bShowBoundaries			= false;
		m_bShowTaggedBoundaries		= false;
		m_bndList					= null;

		// Set standard boundary colors.
		m_globalBndColor.setColor (Color.blue);
		m_globalBndTagColor.setColor (Color.magenta);

		// Boundary size slider settings
		m_globalBndSize.setDefBounds(1, 10, 1, 2);
		m_globalBndSize.setDefValue(3);
		m_globalBndSize.init();

		m_bShowElementTexture = false;
	}

	/**
	 * Create a copy of this element set.
	 */
	public Object clone() {
		PgElementSet copy = (PgElementSet) super.clone();
			if (copy == null) return null;

		copy.m_globalElementColor		= (PdColor) 	m_globalElementColor.clone();
		copy.m_globalElementBackColor	= (PdColor) 	m_globalElementBackColor.clone();
		copy.m_globalElementTagColor	= (PdColor) 	m_globalElementTagColor.clone();
		copy.m_globalElementColor.setParent(copy);
		copy.m_globalElementTagColor.setParent(copy);

		copy.m_globalBndSize 			= (PuDouble)	m_globalBndSize.clone();
		copy.m_globalBndColor			= (PdColor) 	m_globalBndColor.clone();
		copy.m_globalBndTagColor 		= (PdColor) 	m_globalBndTagColor.clone();
		copy.m_globalBndSize.setParent(copy);
		copy.m_globalBndColor.setParent(copy);
		copy.m_globalBndTagColor.setParent(copy);

		copy.m_globalEdgeSize 			= (PuDouble) 	m_globalEdgeSize.clone();
		copy.m_globalEdgeColor			= (PdColor) 	m_globalEdgeColor.clone();
		copy.m_globalEdgeTagColor 		= (PdColor) 	m_globalEdgeTagColor.clone();
		copy.m_globalEdgeSize.setParent(copy);
		copy.m_globalEdgeColor.setParent(copy);
		copy.m_globalEdgeTagColor.setParent(copy);

		copy.m_globalElementNormalLength= (PuDouble)	m_globalElementNormalLength.clone();
		copy.m_globalElementNormalSize	= (PuDouble)	m_globalElementNormalSize.clone();
		copy.m_globalElementNormalColor	= (PdColor)		m_globalElementNormalColor.clone();
		copy.m_globalElementNormalLength.setParent(copy);
		copy.m_globalElementNormalSize.setParent(copy);
		copy.m_globalElementNormalColor.setParent(copy);

		if (m_element != null) copy.m_element = (PiVector[]) P_Vector.clone(m_element);
		if (m_elementColor != null) copy.m_elementColor = (Color[]) m_elementColor.clone();
		if (m_elementNormal != null) copy.m_elementNormal = (PdVector[]) P_Vector.clone(m_elementNormal);
		if (m_elementTexture != null) copy.m_elementTexture = (PdVector[][]) P_Vector.clone(m_elementTexture);
		if (m_neighbour != null) copy.m_neighbour =  (PiVector[]) P_Vector.clone(m_neighbour);

		if (m_bndList != null) {
			copy.removeBoundaries();			// Remove existing and init size.
			// The count is read from this set, because the copy's list was just removed. Each
			// polygon is cloned so that the copy owns its boundaries.
			int numBnd = getNumBoundaries();	// Old boundary size (may be 0).
			if (numBnd > 0) {
				PgBndPolygon bndList[] = (PgBndPolygon[]) m_bndList.clone();
				for (int i=0; i<numBnd; i++) 
					bndList[i] = (PgBndPolygon)bndList[i].clone();
				copy.setBoundary(bndList);
			}
		}
		if (m_elementSaved != null) copy.m_elementSaved = (PiVector[]) P_Vector.clone(m_elementSaved);
		if (m_edge != null) copy.m_edge = (PiVector[]) P_Vector.clone(m_edge);
		if (m_edgeColor != null) copy.m_edgeColor = (Color[]) m_edgeColor.clone();
		return copy;
	}

	/**
	 * Refine a triangulation by splitting each triangle into four triangles
	 * at the midpoints of its edges. Non-triangular meshes are triangulated first.
	 */
	public boolean refineGlobalIntoFour() {
		// Local indices of the four sub-triangles, 0-2 are the old vertices, 3-5 the edge midpoints.
		int subTriangle[][] = {{3, 4, 5}, {0, 5, 4}, {1, 3, 5}, {2, 4, 3}};
		// localInd[0..2] take the old corners and localInd[k+3] the midpoint of side k, the side
		// between corners (k+1)%3 and (k+2)%3, as subTriangle expects.
		int localInd[] = new int[6];
		// Pure triangle sets are split directly. Mixed or polygonal sets are converted first by
		// triangulate(), which also rebuilds the neighbours.
		if (m_dimOfElements != 3 && !triangulate(this)) {
			PsDebug.error("initial triangulation failed", this);
			return false;
		}
		// The neighbour arrays decide which element creates each shared midpoint, so they must be
		// current before the sides are counted.
		makeNeighbour();
		int numVertices = m_numVertices;
		int numElements = m_numElements;
		// Each side gets one new vertex. Example: two triangles sharing a side have 4 vertices and
		// 5 sides, giving 9 vertices and 8 triangles.
		setNumVertices(m_numVertices + getNumEdges());
		// Element textures are captured before setNumElements. Growing the capacity runs
		// assureElementTextures, which replaces the outer array with fresh per-element arrays, and
		// the old coordinates stay readable through this reference. The placeholder only keeps the
		// variable assigned when there are no element textures.
		PdVector[][] oldTextures;
		if (hasElementTextures())
			oldTextures = getElementTextures();
		else
			oldTextures = new PdVector[1][1];
		// Capacity becomes four times the old count. Sub-triangle s of old element i goes to
		// i+s*numElements, and s=0, the centre, reuses slot i. Example: 10 triangles become 40,
		// and element 3 splits into 3, 13, 23 and 33.
		setNumElements(4*numElements);
		if (m_bndList != null) {
			// Make room for the midpoints in the boundary polygons.
			for (int i=0; i<m_bndList.length; i++) {
				if (m_bndList[i].hasTag(2)) continue;
				int numBndVertices = m_bndList[i].getNumVertices();
				PgBndPolygon bnd = m_bndList[i];
				// A boundary of n vertices gets 2n-1 slots: old vertex j moves to slot 2j, and the
				// odd slots receive midpoints later. Walking j downwards moves every entry before
				// its old slot is overwritten; for n=3, [a,b,c] becomes [a,?,b,?,c].
				bnd.setNumVertices(2*numBndVertices-1);
				for (int j=numBndVertices-1; j>=0; j--)
					bnd.m_vertexInd.m_data[2*j] = bnd.m_vertexInd.m_data[j];
			}
		}
		// Create a new vertex at the midpoint of each edge.
		int newInd = numVertices-1;
		for (int i=numElements-1; i>=0; i--) {
			for (int k=0; k<3; k++) {
				// A side gets its midpoint from the element with the larger index, or from its
				// only element, since -1 is below every index. The colour, texture and split loops
				// below use the same test and the same descending order, so they count through the
				// same sequence of new vertex indices.
				if (m_neighbour[i].m_data[k] < i) {
					newInd++;
					// If there are more midpoints than getNumEdges() counted, the neighbour arrays
					// disagree with that count, so the method stops before writing past the new
					// vertex range.
					if (newInd == m_numVertices) {
						PsDebug.error("internal error", this);
						return false;
					}
					int v0 = m_element[i].m_data[(k+2)%3];
					int v1 = m_element[i].m_data[(k+1)%3];
					m_vertex[newInd].blend(0.5, m_vertex[v0], 0.5, m_vertex[v1]);
				}
			}
		}
		if (hasVertexColors()) {
			int ind = numVertices-1;
			for (int i=numElements-1; i>=0; i--) {
				for (int k=0; k<3; k++) {
					if (m_neighbour[i].m_data[k] < i) {
						ind++;
						Color color0 = getVertexColor(m_element[i].m_data[(k+2)%3]);
						Color color1 = getVertexColor(m_element[i].m_data[(k+1)%3]);
						// Each channel is averaged with integer division, rounding down: (255+0)/2
						// gives 127.
						setVertexColor(ind,
								new Color((color0.getRed()+color1.getRed())/2,
										  (color0.getGreen()+color1.getGreen())/2,
										  (color0.getBlue()+color1.getBlue())/2));
					}
				}
			}
		}
		if (hasVertexTextures()) {
			PdVector vertexTextures[] = getVertexTextures();
			int ind = numVertices-1;
			for (int i=numElements-1; i>=0; i--) {
				for (int k=0; k<3; k++) {
					if (m_neighbour[i].m_data[k] < i) {
						ind++;
						PdVector tex0 = vertexTextures[m_element[i].m_data[(k+2)%3]];
						PdVector tex1 = vertexTextures[m_element[i].m_data[(k+1)%3]];
						PdVector tex = new PdVector(getDimOfTextures());
						tex.blend(0.5, tex0, 0.5, tex1);
						vertexTextures[ind] = tex;
					}
				}
			}
		}
		// Split each element into four sub-triangles.
		int ind = numVertices-1;
		for (int i=numElements-1; i>=0; i--) {
			for (int k=0; k<3; k++) {
				localInd[k] = m_element[i].m_data[k];
				int nb = m_neighbour[i].m_data[k];
				// A neighbour with a larger index was split earlier in this descending loop and
				// created the shared midpoint. Slot nb now holds its centre sub-triangle {3,4,5},
				// where local position l is the midpoint of nb's side l. m_neighbour[nb] still
				// holds the old adjacency, so the l that points back to i names the shared
				// midpoint.
				if (nb >= i) {
					// Midpoint was created with the neighbour, which is already split.
					for (int l=0; l<3; l++) {
						if (m_neighbour[nb].m_data[l] == i) {
							localInd[k+3] = m_element[nb].m_data[l];
							break;
						}
					}
				} else {
					ind++;
					int v0 = m_element[i].m_data[(k+2)%3];
					int v1 = m_element[i].m_data[(k+1)%3];
					localInd[k+3] = ind;
					// A side without a neighbour lies on a boundary. The code looks for the
					// polygon in which the two old vertices sit two slots apart, in either order,
					// and stores the midpoint in the odd slot between them.
					if (nb == -1 && m_bndList != null) {
						boolean bFound = false;
						for (int b=0; b<m_bndList.length && !bFound; b++) {
							if (m_bndList[b].hasTag(2)) continue;
							int numBndVertices = m_bndList[b].getNumVertices();
							int bndInd[] = m_bndList[b].m_vertexInd.m_data;
							for (int l=0; l<numBndVertices-2; l+=2) {
								if (bndInd[l] == v0 && bndInd[l+2] == v1
										|| bndInd[l] == v1 && bndInd[l+2] == v0) {
									bndInd[l+1] = ind;
									bFound = true;
									break;
								}
							}
						}
						if (!bFound)
							PsDebug.warning("boundary edge not found");
					}
				}
			}
			// Overwriting slot i is only safe because the loop above has already copied its old
			// corners into localInd.
			for (int s=0; s<4; s++) {
				for (int l=0; l<3; l++)
					m_element[i+s*numElements].m_data[l] = localInd[subTriangle[s][l]];
			}
		}
		// Neighbours of the corner sub-triangles across the old edges.
		for (int i=0; i<numElements; i++) {
			for (int k=0; k<3; k++) {
				// sub0 is the corner sub-triangle at old vertex k and sub1 the one at vertex
				// (k+1)%3; both touch old side (k+2)%3. Example: k=0, numElements=10, i=4 gives
				// sub0=14, sub1=24 and old side 2.
				int sub0 = i+(k+1)*numElements;
				int sub1 = i+((k+1)%3+1)*numElements;
				// Local side 2 of sub0 and local side 1 of sub1 are the halves of the old side, so
				// they take neighbours from the other element's split.
				int nb = m_neighbour[i].m_data[(k+2)%3];
				if (nb == -1) {
					m_neighbour[sub0].m_data[2] = -1;
					m_neighbour[sub1].m_data[1] = -1;
				} else {
					int s = 1;
					// Corner sub-triangles store their old vertex at local index 0. This finds the
					// corner of nb that starts at the same old vertex as sub0.
					while (m_element[nb+s*numElements].m_data[0] != m_element[sub0].m_data[0] && ++s < 4) {}
					m_neighbour[sub0].m_data[2] = nb+s*numElements;
					// In nb the shared side runs the other way, so vertex k+1 is nb's preceding
					// local vertex. With s equal to that local index plus 1, its corner is
					// ((s+1)%3)+1.
					m_neighbour[sub1].m_data[1] = nb+((s+1)%3+1)*numElements;
				}
			}
		}
		// Neighbours between the center sub-triangle and the corner sub-triangles.
		for (int i=0; i<numElements; i++) {
			// This loop must run after the corner loop, which still reads the old adjacency from
			// m_neighbour[i]. Side k of the centre joins the two midpoints next to old corner k
			// and is side 0 of that corner's sub-triangle.
			for (int k=0; k<3; k++) {
				m_neighbour[i].m_data[k] = i+(k+1)*numElements;
				m_neighbour[i+(k+1)*numElements].m_data[0] = i;
			}
		}
		if (hasElementColors()) {
			for (int i=0; i<numElements; i++) {
				Color color = getElementColor(i);
				setElementColor(i+numElements, color);
				setElementColor(i+2*numElements, color);
				setElementColor(i+3*numElements, color);
			}
		}
		if (hasElementTextures()) {
			PdVector[][] newTextures = getElementTextures();
			PdVector corner[] = new PdVector[6];
			for (int i=0; i<6; i++)
				corner[i] = new PdVector();
			for (int i=0; i<numElements; i++) {
				corner[0].copy(oldTextures[i][0]);
				corner[1].copy(oldTextures[i][1]);
				corner[2].copy(oldTextures[i][2]);
				// corner[3..5] are the midpoints of the sides opposite old corners 0..2, the same
				// numbering that subTriangle uses.
				corner[3].blend(0.5, oldTextures[i][1], 0.5, oldTextures[i][2]);
				corner[4].blend(0.5, oldTextures[i][2], 0.5, oldTextures[i][0]);
				corner[5].blend(0.5, oldTextures[i][0], 0.5, oldTextures[i][1]);
				for (int s=0; s<4; s++) {
					// Slot i keeps the array assureElementTextures gave it; the three new slots
					// get fresh arrays.
					if (s != 0)
						newTextures[s*numElements+i] = new PdVector[3];
					for (int l=0; l<3; l++)
						newTextures[s*numElements+i][l] = PdVector.copyNew(corner[subTriangle[s][l]]);
				}
			}
		}
		if (m_bndList != null) {
			for (int i=0; i<m_bndList.length; i++) {
				// Element indices along each boundary are rebuilt for the new triangles. If any
				// boundary cannot be rebuilt, all boundaries are dropped, and the refinement still
				// returns true.
				if (!m_bndList[i].hasTag(2) && !m_bndList[i].makeElementInd()) {
					removeBoundaries();
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * Generate a uniform triangle grid with degree n in each edge.
     * The positive orientation is defined by the order of the vertices.
	 */
	public void buildTriangle(PdVector pointList[], int degree) {
		if (pointList==null || pointList.length<3) {
			PsDebug.warning("no initial vertices or wrong number");
			return;
		}
        // degree is the number of vertices per side. Example: degree 3 gives 3+2+1 = 6 vertices
        // and 4 triangles.
        int numVertices = degree*(degree+1)/2;
        int numElements = (degree-1)*(degree-1);
		setNumVertices(numVertices);
		setNumElements(numElements);
		PdVector p1 = new PdVector(m_dim);
		PdVector p2 = new PdVector(m_dim);
		int ind = 0;
		// Row k has degree-k vertices, running from a point between pointList[0] and pointList[1]
		// to a point between pointList[2] and pointList[1]. The last row is the single vertex
		// pointList[1].
		for (int k=0; k<degree; k++) {
			double t0 = (double)k/(degree-1);
			// Interpolate two helper points.
			p1.blend(1-t0, pointList[0], t0, pointList[1]);
			p2.blend(1-t0, pointList[2], t0, pointList[1]);
			m_vertex[ind++].copy(p1);
			for (int j=1; j<degree-k; j++) {
				double t = (double)j/(degree-1-k);
				m_vertex[ind++].blend(1-t, p1, t, p2);
			}
		}
		// Build connectivity list for above initialized triangle.
		makeTriangleConn(degree);

		// Build boundaries for above generated mesh.
		makeTriangleBnd(degree);
	}

	/**
	 * Not implemented.
	 */
	public void buildPolygon(PdVector pointList[], int degree) {
		PsDebug.error("empty method", this);
	}

	/**
	 * Flip all edges which are not locally convex.
	 */
	public void flipEdges() {
		if (m_dimOfElements != 3) {
			PsDebug.warning("valid for triangulations only");
			return;
		}
		PdVector quad[] = new PdVector[4];
		PdVector edge[] = PdVector.realloc(null, 4, m_dim);

		boolean followFlag = true;
		double angle[]     = new double[4];
		int     pass=0, counter=0, skipped=0;
		PdVector normal0 = new PdVector(3);
		PdVector normal1 = new PdVector(3);
		PdVector normal  = new PdVector(3);

		// The numbering of the triangle is done corresponding to the
		// neighbour association (i,i+1) <-> (i+1)%3   (i+2)%3
		while (followFlag) {
			// Just in case of failure incl. the risk of non-termination.
			if (++pass>10) {
				PsDebug.warning("too many passes");
				break;
			}
			followFlag = false;
			for (int me=0; me<m_numElements; me++) {
				for (int k=0; k<3; k++) {
					int nb = m_neighbour[me].m_data[k];
					// Only if a neighbour triangle exists and only run over the side once.
					if (nb==-1 || nb>me) continue;
					// Kb is the slot in nb that points back to me. In a triangle this is also the
					// local index of nb's vertex opposite the shared side.
					int K   = k,
					 K1  = (k+1)%3,
					 K2  = (k+2)%3,
					 Kb  = getOppVertexLocInd(me,K),
					 Kb1 = (Kb+1)%3,
					 Kb2 = (Kb+2)%3;
					// The pair is skipped when a third triangle is adjacent to both of them across
					// neighbouring sides.
					if ((m_neighbour[me].m_data[K1]==m_neighbour[nb].m_data[Kb2] &&
					   m_neighbour[me].m_data[K1]>-1)  ||
						(m_neighbour[me].m_data[K2]==m_neighbour[nb].m_data[Kb1] &&
					   m_neighbour[me].m_data[K2]>-1)) {
						skipped++;
						continue;
					}
					// counterclockwise numbering
					quad[0] = m_vertex[m_element[me].m_data[K]];
					// quad[0] and quad[2] are the vertices opposite the shared side, and quad[1]
					// and quad[3] are its endpoints, in counterclockwise order.
					quad[1] = m_vertex[m_element[me].m_data[K1]];
					quad[2] = m_vertex[m_element[nb].m_data[Kb]];
					quad[3] = m_vertex[m_element[me].m_data[K2]];
					for (int v=0; v<4; v++)
						edge[v].sub(quad[(v+1)%4], quad[v]);
					// For a non-planar quad the reference normal is the mean of the two triangle
					// normals, and it orients the angle measurement.
					normal0.cross(edge[3], edge[0]);
					normal0.normalize();
					normal1.cross(edge[1], edge[2]);
					normal1.normalize();
					normal.add(normal0, normal1);
					normal.normalize();
					// angle[v] is the interior angle of the quad at quad[v].
					for (int v=0; v<4; v++)
						angle[v] = Math.PI-PdVector.angleWithOrientation(edge[(v-1+4)%4], edge[v], normal);
					// The side is flipped when the two angles opposite it sum to more than the two
					// at its ends. For a planar quad the four angles add up to 2π, so this means
					// their sum exceeds π.
					if ((angle[0]+angle[2])>(angle[1]+angle[3])) {
						// Flip the common edge, orientation stays unchanged.
						counter++;
						followFlag = true;

						// The back-references of the outer neighbours must be redirected before
						// the slots of me and nb change, because getOppVertexLocInd reads those
						// slots.
						int other;
						if ((other=m_neighbour[me].m_data[K1])>-1)
							m_neighbour[other].m_data[getOppVertexLocInd(me,K1)]=nb;
						if ((other=m_neighbour[nb].m_data[Kb1])>-1)
							m_neighbour[other].m_data[getOppVertexLocInd(nb,Kb1)]=me;

						// me now ends at nb's far vertex and nb at me's far vertex, so the shared
						// side becomes the other diagonal of the quad.
						m_element[me].m_data[K2]=m_element[nb].m_data[Kb];
						m_element[nb].m_data[Kb2]=m_element[me].m_data[K];

						m_neighbour[me].m_data[K]=m_neighbour[nb].m_data[Kb1];
						m_neighbour[nb].m_data[Kb]=m_neighbour[me].m_data[K1];
						m_neighbour[me].m_data[K1]=nb;
						m_neighbour[nb].m_data[Kb1]=me;
					}
				}
			}
		}
		// Boundaries store element indices whose vertices may have changed, so those indices are
		// rebuilt.
		for (int i=0; m_bndList!=null && i<m_bndList.length; i++)
			if (!m_bndList[i].hasTag(2))
				m_bndList[i].makeElementInd();
	}

	/**
	 * Get number of edges associated with the element set.
	 */
	public int getNumEdges(){
		int numEdges = 0;
		// Without neighbours every element side is counted, so shared sides count twice.
		if (m_neighbour==null) {
			for (int i=0; i<m_numElements; i++) {
                numEdges += m_element[i].getSize();
			}
			return numEdges;
		}
		for (int i=0; i<m_numElements; i++) {
            for (int k=0; k<m_element[i].getSize(); k++) {
                // Each interior side is counted once, at the element with the larger index, and
                // each boundary side once, since -1 is below every index.
                if (m_neighbour[i].m_data[k] < i) numEdges++;
            }
		}
		return numEdges;
	}

	/**
	 * Get number of edges without a neighbour element.
	 * Counting is based on the neighbour association.
	 * @see #getNumEdges
	 * @see #getNumBoundaryVertices
	 */
	public int getNumBoundaryEdges(){
		int numBndEdges = 0;
		// Without neighbours every side is counted as a boundary side.
		if (m_neighbour==null) {
			for (int i=0; i<m_numElements; i++) {
                numBndEdges += m_element[i].getSize();
			}
			return numBndEdges;
		}
		for (int i=0; i<m_numElements; i++) {
            for (int k=0; k<m_element[i].getSize(); k++) {
                if (m_neighbour[i].m_data[k] == -1) {
                	numBndEdges++;
                }
            }
		}
		return numBndEdges;
	}

	/**
	 * Get number of vertices tagged as boundary vertices.
	 */
	public int getNumBoundaryVertices(){
		int numBndVertices = 0;
		for (int i=0; i<m_numVertices; i++) {
			// This counts the tag set by markBoundary, so it reflects that method's most recent
			// call.
			if (m_vertex[i].hasTag(13)) numBndVertices++;
		}
		return numBndVertices;
	}

	/**
	 * Get logical flag whether element set is conforming.
	 */
	public boolean isConforming() {
		return m_bConforming;
	}

	/**
	 * Set logical flag whether element set is conforming.
	 */
	public void setConforming(boolean bConforming) {
		m_bConforming = bConforming;

		// Boundaries take over the set's conformity flag.
		if (m_bndList!=null) {
			for (int i=0; i<m_bndList.length; i++) {
				if (m_bndList[i]!=null)
					m_bndList[i].m_bConforming=bConforming;
			}
		}
	}

	/**
	 * Generate a quadrilateral grid with nx x ny vertices.
   	 * The positive orientation is defined by the order of the vertices.
	 * @param nx number nx of vertices in x direction.
	 * @param ny number ny of vertices in y direction.
	 */
	public void makeQuadrConn(int nx, int ny) {
		if (nx<2 || ny<2) return;
		int i, j, k, l;
		// An existing triangle dimension keeps the grid triangulated; any other dimension switches
		// the set to quadrilaterals.
		if (m_dimOfElements==3) {
			setNumElements( 2*(nx-1)*(ny-1) );
			for (k=0,i=0; i<nx-1; i++) {
				for (j=0; j<ny-1; j++) {
					l = i*ny+j;
					// Vertex (i,j) has index i*ny+j. Example: nx=ny=2 gives triangles (0,2,1) and
					// (1,2,3), or the quad (0,2,3,1).
					m_element[k].m_data[0]= l;
					m_element[k].m_data[1]= l+ny;
					m_element[k].m_data[2]= l+1;
					k++;
					m_element[k].m_data[0]= l+1;
					m_element[k].m_data[1]= l+ny;
					m_element[k].m_data[2]= l+ny+1;
					k++;
				}
			}
		}
		else {
			setDimOfElements(4);
			setNumElements( (nx-1)*(ny-1) );
			for (k=0,i=0; i<nx-1; i++) {
				for (j=0; j<ny-1; j++) {
					l = i*ny+j;
					m_element[k].m_data[0]= l;
					m_element[k].m_data[1]= l+ny;
					m_element[k].m_data[2]= l+ny+1;
					m_element[k].m_data[3]= l+1;
					k++;
				}
			}
		}
		makeNeighbour();
	}

	/**
	 * Generate a triangulated grid with nx x ny vertices but alternate triangulation by rows or columns.
   	 * The positive orientation is defined by the order of the vertices.
	 * @param nx number nx of vertices in x direction.
	 * @param ny number ny of vertices in y direction.
	 * @param bAltRow If <b>true</b> alternates triangulation by row, otherwise by column.
	 */
	public void makeAlternatingQuadrConn(int nx, int ny, boolean bAltRow) {
		if (nx<2 || ny<2) return;
		int i, j, k, l;
		setDimOfElements(3);
		setNumElements( 2*(nx-1)*(ny-1) );
		for (k=0,i=0; i<nx-1; i++) {
			for (j=0; j<ny-1; j++) {
				// The cell is cut along the other diagonal, from l to l+ny+1, on odd j when
				// bAltRow is false and on odd i when it is true.
				if (bAltRow == false) {
					if (j%2 == 0) {
						l = i*ny+j;
						m_element[k].m_data[0]= l;
						m_element[k].m_data[1]= l+ny;
						m_element[k].m_data[2]= l+1;
						k++;
						m_element[k].m_data[0]= l+1;
						m_element[k].m_data[1]= l+ny;
						m_element[k].m_data[2]= l+ny+1;
						k++;
					}
					else {
						l = i*ny+j;
						m_element[k].m_data[0]= l;
						m_element[k].m_data[1]= l+ny+1;
						m_element[k].m_data[2]= l+1;
						k++;
						m_element[k].m_data[0]= l;
						m_element[k].m_data[1]= l+ny;
						m_element[k].m_data[2]= l+ny+1;
						k++;
					}
				}
				else if (i%2 == 0) {
					l = i*ny+j;
					m_element[k].m_data[0]= l;
					m_element[k].m_data[1]= l+ny;
					m_element[k].m_data[2]= l+1;
					k++;
					m_element[k].m_data[0]= l+1;
					m_element[k].m_data[1]= l+ny;
					m_element[k].m_data[2]= l+ny+1;
					k++;
				}
				else {
					l = i*ny+j;
					m_element[k].m_data[0]= l;
					m_element[k].m_data[1]= l+ny+1;
					m_element[k].m_data[2]= l+1;
					k++;
					m_element[k].m_data[0]= l;
					m_element[k].m_data[1]= l+ny;
					m_element[k].m_data[2]= l+ny+1;
					k++;
				}
			}
		}
		makeNeighbour();
	}

	/**
	 * Generate cylinder connectivity of a grid with nx x ny vertices, closed in y direction.
	 * @param nx number nx of vertices in x direction.
	 * @param ny number ny of vertices in y direction.
	 */
	public void makeCylinderConn(int nx, int ny) {
		if (nx<1 || ny<1) return;
		int i, j, k, l;
		if (m_dimOfElements==3) {
			// With ny>2 each row of cells gets a closing cell from j=ny-1 back to j=0. With ny==2
			// there is no closing cell.
			if (ny>2) {
				setNumElements(2*(nx-1)*ny);
				for (k=0,i=0; i<nx-1; i++) {
					for (j=0; j<ny-1; j++) {
						l = i*ny+j;
						m_element[k].m_data[0]= l;
						m_element[k].m_data[1]= l+ny;
						m_element[k].m_data[2]= l+1;
						k++;
						m_element[k].m_data[0]= l+1;
						m_element[k].m_data[1]= l+ny;
						m_element[k].m_data[2]= l+ny+1;
						k++;
					}
					// Close the strip between last and first column.
					m_element[k].m_data[0]= i*ny+ny-1;
					m_element[k].m_data[1]= (i+1)*ny+ny-1;
					m_element[k].m_data[2]= i*ny;
					k++;
					m_element[k].m_data[0]= i*ny;
					m_element[k].m_data[1]= (i+1)*ny+ny-1;
					m_element[k].m_data[2]= (i+1)*ny;
					k++;
				}
			}
			else if (ny==2) {
				setNumElements(2*(nx-1));
				for (k=0,i=0; i<nx-1; i++) {
					m_element[k].m_data[0]= i*ny;
					m_element[k].m_data[1]= (i+1)*ny;
					m_element[k].m_data[2]= i*ny+1;
					k++;
					m_element[k].m_data[0]= i*ny+1;
					m_element[k].m_data[1]= (i+1)*ny;
					m_element[k].m_data[2]= (i+1)*ny+1;
					k++;
				}
			}
		}
		else {
			setDimOfElements(4);
			if (ny>2) {
				setNumElements((nx-1)*ny);
				for (k=0,i=0; i<nx-1; i++) {
					for (j=0; j<ny-1; j++) {
						l = i*ny+j;
						m_element[k].m_data[0]= l;
						m_element[k].m_data[1]= l+ny;
						m_element[k].m_data[2]= l+ny+1;
						m_element[k].m_data[3]= l+1;
						k++;
					}
					// Close the strip between last and first column.
					m_element[k].m_data[0]= i*ny+ny-1;
					m_element[k].m_data[1]= (i+1)*ny+ny-1;
					m_element[k].m_data[2]= (i+1)*ny;
					m_element[k].m_data[3]= i*ny;
					k++;
				}
			}
			else if (ny==2) {
				setNumElements(nx-1);
				for (k=0,i=0; i<nx-1; i++) {
					m_element[k].m_data[0]= i*ny;
					m_element[k].m_data[1]= (i+1)*ny;
					m_element[k].m_data[2]= (i+1)*ny+1;
					m_element[k].m_data[3]= i*ny+1;
					k++;
				}
			}
		}
		makeNeighbour();
	}

	/**
	 * Generate quadrilateral grid with nx x ny vertices spanned by four corner points.
     * The positive orientation is defined by the order of the vertices.
	 */
	public void buildQuadr(PdVector pointList[], int nx, int ny) {

		if (pointList==null || pointList.length<4) {
			PsDebug.warning("no initial vertices or wrong number");
			return;
		}
		// To generate more vertices on edges increment extraX and extraY.
        int extraX = 0;
        int extraY = 0;
        int numVertices = (1+(nx-1)*(extraX+1))*(1+(ny-1)*(extraY+1));
        // With both extras at 0 this is nx*ny vertices, and makeQuadrConn sets the final element
        // count.
        int numElements = (nx-1)*(ny-1)*(4+2*extraX+2*extraY-2);
		setNumVertices(numVertices);
		setNumElements(numElements);
		PdVector v1 = new PdVector(m_dim);
		PdVector v2 = new PdVector(m_dim);
		int i, j, ind = 0;
		double t;
		for (i=0; i<nx; i++) {
			t = i/(nx-1.);
			// v1 runs along pointList[0]–pointList[1] and v2 along pointList[3]–pointList[2].
			// Vertex i*ny+j blends them by j/(ny-1), which gives a bilinear patch.
			v1.blend(1.-t, pointList[0], t, pointList[1]);
			v2.blend(1.-t, pointList[3], t, pointList[2]);
			for (j=0; j<ny; j++) {
				t = j/(ny-1.);
				m_vertex[ind++].blend(1.-t, v1, t, v2);
			}
		}
		// Build connectivity list for above initialized quadrilateral.
		makeQuadrConn(nx, ny);

		// Build boundaries for above generated mesh.
		makeQuadrBnd(nx, ny);
	}

	/**
	 * Triangulate all elements of set into triangles.
	 */
	public static boolean triangulate(PgElementSet eset) {
		// PgUtil.triangulate needs element normals. They are computed for that purpose and removed
		// again afterwards if the set had none.
		boolean keepElementNormals = (eset.m_elementNormal!=null);
		eset.makeElementNormals();
			int numVertices=0;
			for (int i=0; i<eset.m_numElements; i++)
				numVertices +=eset.m_element[i].m_data.length;
		// An n-gon yields n-2 triangles. Example: two quads give 8-4 = 4 triangles.
		int numTriangles = numVertices - 2*eset.m_numElements;

		// Init memory needed for elements.
		PiVector nbElems = new PiVector(numTriangles);
		PiVector triangles[] = PiVector.realloc(null, numTriangles);
		PdVector vertices[] = null;
		int numTris = 0;
		for (int i=0; i<eset.m_numElements; i++) {
			int numVerts = eset.m_element[i].m_data.length;
			if (numTris+numVerts-2>numTriangles) {
				PsDebug.warning("too many triangles, programming error");
			}
			// Get vertices of current face.
			vertices = PdVector.realloc(vertices, numVerts);
			for (int j=0; j<numVerts; j++)
				vertices[j] = eset.m_vertex[eset.m_element[i].m_data[j]];
			PiVector polygons[] = PgUtil.triangulate(vertices, eset.m_elementNormal[i]);
			// Get global indices of triangles.
			for (int j=0; j<numVerts-2; j++) {
				for (int k=0; k<3; k++)
					polygons[j].m_data[k] = eset.m_element[i].m_data[
							polygons[j].m_data[k]];
				triangles[numTris+j] = polygons[j];
				// nbElems maps each new triangle to its source element so that colours can be
				// transferred.
				nbElems.m_data[numTris+j] = i;
			}
			numTris += numVerts-2;
		}
		// Process texture coordinates.
		PdVector texCoords[][] = new PdVector[numTriangles][];
		if (eset.hasElementTextures()) {
			int numTexTris=0;
			PdVector[][] texture = eset.getElementTextures();
			for (int i=0; i<eset.m_numElements; i++) {
				int numVerts = eset.m_element[i].m_data.length;
				if (numTexTris+numVerts-2>numTriangles) {
					PsDebug.warning("too many triangles, programming error");
				}
				// Get vertices of current face.
				vertices = PdVector.realloc(vertices, numVerts);
				for (int j=0; j<numVerts; j++)
					vertices[j] = eset.m_vertex[eset.m_element[i].m_data[j]];
				// The first pass rewrote its triangles to global vertex indices. The split is
				// therefore recomputed to get local indices into each element's texture
				// coordinates.
				PiVector polygons[] = PgUtil.triangulate(vertices, eset.m_elementNormal[i]);
				for (int j=0; j<numVerts-2; j++) {
					texCoords[numTexTris+j] = new PdVector[3];
					for (int k=0; k<3; k++)
						texCoords[numTexTris+j][k] = PdVector.copyNew(texture[i][polygons[j].m_data[k]]);
				}
				numTexTris += numVerts-2;
			}
		}
		// Init internal data arrays.
		eset.m_element = triangles;
		eset.m_dimOfElements = 3;
		if (!keepElementNormals) eset.m_elementNormal = null;

		// Set all data arrays to new size numTriangles
		eset.setNumElements(numTriangles);
		eset.setMaxNumElements(numTriangles);

		if (eset.hasElementColors()) {
			// Triangle i never comes from an element with a larger index, since every element
			// yields at least one triangle. Descending order therefore reads each source colour
			// before its slot is overwritten.
			for (int i=numTriangles-1; i>=0; i--)
				eset.setElementColor(i, eset.getElementColor(nbElems.m_data[i]));
		}
		if (eset.hasElementTextures())
			eset.setElementTextures(texCoords);

		// Boundary element indices refer to the old elements. If any boundary fails to rebuild,
		// all boundaries are removed.
		int numBnds = eset.getNumBoundaries();
		for (int i=0; i<numBnds; i++)
			if (!eset.m_bndList[i].makeElementInd()) {
				eset.removeBoundaries();
				break;
			}

		// Make element neighbour information once again.
		eset.makeNeighbour();

		return true;
	}

	/**
	 * Init list of neighbours from element connectivity list.
	 * Only used for conforming meshes.
	 */
	public boolean makeNeighbour() {
		// Empty or non-conforming sets keep their neighbour arrays untouched and still return
		// true.
		if (m_numElements<1 || m_bConforming != true) return true;
		assureNeighbours();
		PgElementEdge edges[];
		if ((edges=getEdgeList())==null)
			return false;
		for (int i=0; i<edges.length; i++) {
			int size = edges[i].getSize();
			// A side of a single element is a boundary. With two or more elements, only the first
			// two are linked, and in both directions.
			if (size == 1) {
				m_neighbour[edges[i].getElementInd(0)].
						m_data[edges[i].m_neighbourLocInd[0]]=-1;
			} else if (size > 1) {
				m_neighbour[edges[i].getElementInd(0)].
						m_data[edges[i].m_neighbourLocInd[0]]=
						edges[i].getElementInd(1);
				m_neighbour[edges[i].getElementInd(1)].
						m_data[edges[i].m_neighbourLocInd[1]]=
						edges[i].getElementInd(0);
			}
			// Non-manifold edges get no neighbours beyond the first two elements.
			for (int j=2; j<size; j++)
				m_neighbour[edges[i].getElementInd(j)].
						m_data[edges[i].m_neighbourLocInd[j]]=-1;
		}
		return true;
	}

	/**
	 * Mark all vertices on the boundary with the boundary tag.
	 */
	public void markBoundary() {
		for (int i=0; i<m_numVertices; i++)
			m_vertex[i].clearTag(13);
		// Tags are cleared even when this check fails and the method returns early.
		if (m_neighbour==null || m_neighbour.length!=m_element.length) {
			PsDebug.warning("void neighbour connectivity", this);
			return;
		}
		for (int i=0; i<m_numElements; i++) {
			int n = m_neighbour[i].getSize();
			for (int j=0; j<n; j++) {
				if (m_neighbour[i].m_data[j] < 0) {
					if (isConforming()) {
						// In conforming sets, slot j is the side between vertices j+1 and j+2, so
						// both vertices are tagged. Otherwise only vertex j is tagged.
						m_vertex[m_element[i].m_data[(j+1)%n]].setTag(13);
						m_vertex[m_element[i].m_data[(j+2)%n]].setTag(13);
					} else {
						m_vertex[m_element[i].m_data[j]].setTag(13);
					}
				}
			}
		}
	}

	/**
	 * Get list of all edges of the element set together with their adjacent elements.
	 */
	public PgElementEdge[] getEdgeList() {
		if (m_numElements<1) return null;
		PgElementEdge edges[];
		PgElementEdge edge = null;
		int[]         idx = new int[2];
		int numEdges       = 0;

		// The vertex range comes from the largest index used in the elements, not from
		// m_numVertices.
		int numVertices = 0;
		int i,j,k,l;
		for (i=0; i<m_numElements; i++) {
			for (j=0; j <m_element[i].m_data.length; j++) {
				if (m_element[i].m_data[j]>=numVertices) numVertices = m_element[i].m_data[j]+1;
			}
		}
		Vector[] vec = new Vector[numVertices];

		for (i=0; i<m_numElements; i++) {
		    l = m_element[i].getSize();
			for (j=0; j<l; j++) {
				idx[0] = m_element[i].m_data[j];
				idx[1] = m_element[i].m_data[(j+1)%l];
				// Edges are keyed and bucketed by their smaller vertex, so both orientations find
				// the same entry.
				if (idx[0] > idx[1]) {
					k = idx[0];
					idx[0] = idx[1];
					idx[1] = k;
				}
				// Search for edge in corresponding vector structure.
				boolean edgeFound = false;
				if (vec[idx[0]]==null){
					vec[idx[0]]= new Vector();
				}
				else {
					int kk = vec[idx[0]].size();
					for (k=0; k<kk && edgeFound==false; k++) {
						edge = (PgElementEdge)(vec[idx[0]].elementAt(k));
						if (edge.m_vertInd[1]==idx[1]) edgeFound = true;
					}
				}
				// If edge found, add element.
				if (edgeFound) {
					// The side from vertex j to j+1 is stored under slot j-1. Example: in triangle
					// (a,b,c), side a–b is slot 2, b–c slot 0 and c–a slot 1, so slot s is the
					// side opposite vertex s.
					edge.addElement(i, (j-1+l)%l);
				}
				else {
					// Create new edge.
					numEdges++;
					edge = new PgElementEdge(idx[0], idx[1]);
					edge.addElement(i, (j-1+l)%l);
					vec[idx[0]].addElement(edge);
				}
			}
		}
		edges = new PgElementEdge[numEdges];
		k=0;
		// The output is ordered by smaller vertex index, then by first appearance.
		for (int v=0;v<numVertices;v++) {
			if (vec[v]!=null) {
				for (i=0;i<vec[v].size();i++) {
					edges[k] = (PgElementEdge)vec[v].elementAt(i);
					k++;
				}
			}
		}
		if (k!=numEdges) {
			PsDebug.warning("numEdges is wrong, edge list is void");
			PsDebug.warning("\t numEdges = "+numEdges+", countEdges = "+k);
		}
		return edges;
	}

	/**
	 * Get edge between two vertices together with its adjacent elements,
	 * or null if no element contains this edge.
	 */
	public PgElementEdge getEdge(int ind0, int ind1) {
		PgElementEdge edge = null;
		for (int j, i=0; i<m_numElements; i++) {
			for (j=0; j<m_element[i].m_data.length; j++) {
				if(
					(m_element[i].m_data[j]==ind0 &&
					m_element[i].m_data[(j+1)%m_element[i].m_data.length]==ind1)
					||
					(m_element[i].m_data[j]==ind1 &&
					m_element[i].m_data[(j+1)%m_element[i].m_data.length]==ind0)
					)  {
					// found attached element
					if (edge==null) {
						edge = new PgElementEdge(ind0, ind1);
					}
					// This uses the same slot convention as getEdgeList.
					edge.addElement(i, (j-1+m_element[i].m_data.length)%m_element[i].m_data.length);
				}
			}
		}
		return edge;
	}

	/**
	 * Get tag color of boundary.
	 */
	public Color getGlobalBndTagColor() {
		return m_globalBndTagColor.getColor();
	}

	/**
	 * Set tag color of boundary.
	 */
	public void setGlobalBndTagColor(Color color) {
		m_globalBndTagColor.setColor(color);
	}

	/**
	 * Get color of boundary.
	 */
	public Color getGlobalBndColor() {
		return m_globalBndColor.getColor();
	}

	/**
	 * Set color of boundary.
	 */
	public void setGlobalBndColor(Color color) {
		m_globalBndColor.setColor(color);
	}

	/**
	 * Get state for displaying back color of elements.
	 */
	public boolean isShowingElementBackColor() {
		return m_bShowElementBackColor;
	}

	/**
	 * Set state for displaying back color of elements.
	 */
	public void showElementBackColor(boolean bShow) {
		m_globalElementBackColor.setEnabled(bShow);
		m_bShowElementBackColor = bShow;
	}

	/**
	 * Generate a sphere.
     * The positive orientation is defined by the order of the vertices.
	 */
	public void computeSphere(int nx, int ny, double radius) {
		super.computeSphere(nx, ny, radius);
		makeQuadrConn(nx, ny);

		// Build boundaries for above generated mesh.
		makeQuadrBnd(nx, ny);
	}

	/**
	 * Generate a cylinder.
     * The positive orientation is defined by the order of the vertices.
	 */
	public void computeCylinder(int nx, int ny, double radius, double height) {
		super.computeCylinder(nx, ny, radius, height);
		makeQuadrConn(nx, ny);

		// Build boundaries for above generated mesh.
		makeQuadrBnd(nx, ny);
	}

	/**
	 * Generate a torus.
     * The positive orientation is defined by the order of the vertices.
	 */
	public void computeTorus(int nx, int ny, double radius, double radius2) {
		super.computeTorus(nx, ny, radius, radius2);
		makeQuadrConn(nx, ny);

		// Build boundaries for above generated mesh.
		makeQuadrBnd(nx, ny);
	}

	/**
	 * Generate a plane with nx col's and ny row's.
     * The positive orientation is defined by the order of the vertices.
	 */
	public void computePlane(int nx, int ny, double vdLowLeftX, double vdLowLeftY, double vdX, double vdY) {
		super.computePlane(nx, ny, vdLowLeftX, vdLowLeftY, vdX, vdY);
		makeQuadrConn(nx, ny);

		// Build boundaries for above generated mesh.
		makeQuadrBnd(nx, ny);
	}

	/**
	 * Generate a disk with nx col's and ny row's.
     * The positive orientation is defined by the order of the vertices.
	 * @param radius outer radius
	 */
	public void computeDisk(int nx, int ny, double radius) {
		super.computeDisk(nx, ny, radius);
		makeQuadrConn(nx, ny);

		// Build boundaries for above generated mesh.
		makeQuadrBnd(nx, ny);
	}

	/**
	 * Generate a rotation surface of a curve.
     * The positive orientation is defined by the order of the vertices.
	 * @param nx number of rotated copies
	 */
	public void computeRotation(PgPolygon curve, int nx) {
		super.computeRotation(curve, nx);
		int ny = curve.getNumVertices();

		makeQuadrConn(nx, ny);

		// Build boundaries for above generated mesh.
		makeQuadrBnd(nx, ny);
	}

	/**
	 * Generate a snail with nx col's and ny row's.
     * The positive orientation is defined by the order of the vertices.
	 */
	public void computeSnail(int nx, int ny, double radius) {
		super.computeSnail(nx, ny, radius);
		makeQuadrConn(nx, ny);

		// Build boundaries for above generated mesh.
		makeQuadrBnd(nx, ny);
	}

	/**
	 * Centralized paint method to communicate with associated views.
	 */
	public void paint(PvGeometryIf geomView) {
		super.paint(geomView);
		geomView.setState(83, isShowingEdgeLabels());
		geomView.setState(84, isShowingElementLabels());

		geomView.setState(68, m_bShowBackface);
		geomView.setState(87, m_bShowOutline);

		geomView.setState(52, m_bShowEdges);
		geomView.setState(53, m_bShowTaggedEdges);
		geomView.setState(93, m_bShowEdgeColors);

		// Communicate edge settings to view.
		if (m_bShowEdges || m_bShowOutline) {
			if (m_globalEdgeSize!=null)
				geomView.setGlobalEdgeSize(m_globalEdgeSize.getValue());
			if (m_globalEdgeColor!=null)
				geomView.setGlobalEdgeColor(m_globalEdgeColor.getColor());
			if (m_globalEdgeTagColor!=null)
				geomView.setGlobalEdgeTagColor(m_globalEdgeTagColor.getColor());
		}

		geomView.setState(58, m_bShowBoundaries);
		geomView.setState(59, m_bShowTaggedBoundaries);
		if (m_bShowBoundaries || m_bShowOutline) {
			// Communicate boundary settings to associated view.
			if (m_globalBndSize!=null)
				geomView.setGlobalBndSize(m_globalBndSize.getValue());
			if (m_globalBndColor!=null)
				geomView.setGlobalBndColor(m_globalBndColor.getColor());
			if (m_globalBndColor!=null)
				geomView.setGlobalBndTagColor(m_globalBndTagColor.getColor());
		}

		geomView.setState(56, m_bShowElements);
		geomView.setState(57, m_bShowTaggedElements);
		geomView.setState(94, m_bShowElementColors);
		geomView.setState(99, m_bShowElementBackColor);

		// Communicate element settings to associated view.
		geomView.setNumElements(m_numElements);
		geomView.setElements(m_element);
		// Neighbours are passed to the view only for conforming sets.
		if (isConforming())
			geomView.setNeighbours(m_neighbour);
		else geomView.setNeighbours(null);

		geomView.setElementColors(m_elementColor);
		geomView.setState(62, m_bShowElementNormals);
		geomView.setState(63, m_bShowElementNormalArrow);

		// Set element normal vectors.
		geomView.setElementNormals(m_elementNormal);

		if (m_globalElementNormalSize!=null)
			geomView.setGlobalElementNormalSize(m_globalElementNormalSize.getValue());
		if (m_globalElementNormalLength!=null)
			geomView.setGlobalElementNormalLength(m_globalElementNormalLength.getValue());
		if (m_globalElementNormalColor!=null)
			geomView.setGlobalElementNormalColor(m_globalElementNormalColor.getColor());

		geomView.setState(72, m_bShowElementTexture);
		if (m_bShowElementTexture && m_texture!=null) {
			geomView.setTexture(PsImage.getPixels(m_texture.getImage()),
  				m_texture.getWidth(), m_texture.getHeight());
				geomView.setElementTextures(m_elementTexture);
		}

		if (m_globalElementColor!=null)
			geomView.setGlobalElementColor(m_globalElementColor.getColor());
		if (m_globalElementBackColor!=null)
			geomView.setGlobalElementBackColor(m_globalElementBackColor.getColor());
		if (m_globalElementTagColor!=null)
			geomView.setGlobalElementTagColor(m_globalElementTagColor.getColor());
	}

	/**
	 * Remove element from the element array.
	 * @param elemInd index of element to remove.
	 * @return an array where removedInd[oldInd]=-1 or =newInd.
	 */
	public int[] removeElement(int elemInd) {
		m_element[elemInd].setTag(2);
		return removeMarkedElements();
	}

	/**
	 * Tag element with given element index.
	 */
	public void setTagElement(int elemInd, int myTag) {
		if (0<=elemInd && elemInd<=m_numElements-1)
			m_element[elemInd].setTag(myTag);
		else
			PsDebug.warning("index="+elemInd+" out of range");
	}

	/**
	 * Get color of element colors at specified element index.
	 */
	public Color getElementColor(int elemInd) {
		if (elemInd<0 || elemInd>=m_numElements || m_elementColor == null) return null;
		return m_elementColor[elemInd];
	}

	/**
	 * Set color of element colors for an element with specified index.
	 */
	public boolean setElementColor(int elemInd, Color newColor) {
		if (elemInd<0 || elemInd>=m_numElements) {
			PsDebug.warning("index="+elemInd+" out of range");
			return false;
		}
		if (newColor==null) {
			PsDebug.warning("missing argument");
			return false;
		}
		assureElementColors();
		m_elementColor[elemInd] = newColor;
		return true;
	}

	/**
	 * Set texture coordinates of an element with specified index.
	 */
	public boolean setElementTexture(int elemInd, PdVector texCoords[]) {
		if (elemInd<0 || elemInd>=m_numElements) {
			PsDebug.warning("index="+elemInd+" out of range");
			return false;
		}
		if (texCoords==null) {
			PsDebug.warning("missing argument");
			return false;
		}
		assureElementTextures();
		m_elementTexture[elemInd] = PdVector.copyNew(texCoords, texCoords.length);
		return true;
	}

	/**
	 * Get area of element with given element index.
	 */
	public double getAreaOfElement(int elemInd) {
		PdVector elemPoints[] = getElementVertices(elemInd);
		return PdVector.area(elemPoints);
	}

	/**
	 * Get total area of all elements.
	 */
	public double getArea() {
		double area = 0.;
		for (int i=0; i<m_numElements; i++)
			area += getAreaOfElement(i);
		return area;
	}

	/**
	 * Get length of an element edge.
	 */
	public double getEdgeLength(int elemInd, int locEdgeInd) {
		// This follows the slot convention of the neighbour arrays: side locEdgeInd joins vertices
		// locEdgeInd+1 and locEdgeInd+2.
		int i = (locEdgeInd+1)%m_element[elemInd].m_data.length;
		int j = (locEdgeInd+2)%m_element[elemInd].m_data.length;
		return PdVector.dist(m_vertex[m_element[elemInd].m_data[i]],
							 m_vertex[m_element[elemInd].m_data[j]]);
	}

	/**
	 * Get volume of the cone spanned by the origin and the element with given element index.
	 */
	public double getVolumeOfElement(int elemInd) {
		PdVector elemPoints[], center = new PdVector(m_dim), vec = new PdVector(m_dim);
		double   baseArea, height;
		elemPoints = getElementVertices(elemInd);
		if (elemPoints==null || elemPoints.length<3) return 0.;
		center.setConstant(0.);
		// The height is measured to the plane of the first three vertices. Area times height over
		// 3 is the volume of the cone with its apex at the origin.
		vec.normalOfPlane(elemPoints[0],elemPoints[1],elemPoints[2]);
		height = PuVectorGeom.distOfPointToPlane(center, elemPoints[0], vec);
		baseArea = PdVector.area(elemPoints);
		return baseArea*height/3.;
	}

	/**
	 * Get sum of the volumes of all elements.
	 */
	public double getVolume() {
		double volume = 0.;
		for (int i=0; i<m_numElements; i++)
			volume += getVolumeOfElement(i);
		return volume;
	}

	/**
	 * Get element normal of an element with given index.
	 */
	public PdVector getElementNormal(int elemInd) {
		if (elemInd<0 || elemInd>=m_numElements) return null;
		return m_elementNormal[elemInd];
	}

	/**
	 * Set element normal for a element with specified index.
	 */
	public boolean setElementNormal(int elemInd, PdVector newNorm) {
		if (elemInd<0 || elemInd>=m_numElements) {
			PsDebug.warning("index="+elemInd+" out of range");
			return false;
		}
		if (newNorm==null) {
			PsDebug.warning("missing argument");
			return false;
		}
		assureElementNormals();
		m_elementNormal[elemInd].copy(newNorm);
		return true;
	}

	/**
	 * Ask whether element normals exist and have unit length.
	 */
	public boolean hasElementNormals() {
		if (m_elementNormal!=null && m_elementNormal.length==m_maxNumElements) {
			// Only the first normal is tested for unit length, with a tolerance of 1e-10 on the
			// squared length.
			if (m_elementNormal.length>0 && Math.abs(m_elementNormal[0].sqrLength()-1.)>1e-10)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Compute element normals.
	 */
	public boolean makeElementNormals() {
		if (m_numElements<1) return false;
		assureElementNormals();
		// Special case for planar meshes, use third axis.
		if ((m_dim==1||m_dim==2) && m_dimOfVectors==3) {
			for (int i=0; i<m_numElements; i++) {
				m_elementNormal[i].set(0.,0.,1.);
			}
			return true;
		}
		// The unit normals at every corner are summed, so non-planar polygons get an averaged
		// normal.
		if (m_dim==3 && m_dimOfVectors==3) {
			// Sum up the normals at all corners of each element.
			PdVector vec = new PdVector(m_dim);
			PdVector nvec= new PdVector(m_dim);
			PdVector normal = new PdVector(m_dimOfVectors);
			PdVector.setConstant(m_elementNormal, 0.);
			for (int i=0; i<m_numElements; i++) {
				int n = m_element[i].getSize();
				for (int j=0; j<n; j++) {
					PdVector prev = m_vertex[m_element[i].m_data[j]];
					PdVector curr = m_vertex[m_element[i].m_data[(j+1)%n]];
					PdVector next = m_vertex[m_element[i].m_data[(j+2)%n]];
					vec.sub(prev, curr);
					nvec.sub(next, curr);
					// nvec × vec points to +z at counterclockwise corners: prev (0,0,0), curr
					// (1,0,0) and next (0,1,0) give (0,0,1).
					normal.cross(nvec, vec);
					// Degenerate corners fail to normalize and add nothing.
					if (normal.normalize()) m_elementNormal[i].add(normal);
				}
			}
		}
		// For other dimension combinations, only this normalization of whatever the array holds
		// takes place.
		for (int i=0; i<m_numElements; i++) {
			m_elementNormal[i].normalize();
		}
		return true;
	}

	/**
	 * Compute vertex normals.
	 */
	public boolean makeVertexNormals() {
		if (!makeElementNormals()) return false;
		assureVertexNormals();
		PdVector.setConstant(m_vertexNormal, 0.);

		// Init the vertexNormals with Sum of elementNormals
		for (int i=0; i<m_numElements; i++) {
			for (int j=0, n = m_element[i].getSize(); j<n; j++) {
				// Each element normal adds with equal weight to all of its vertices, regardless of
				// area or angle.
				m_vertexNormal[m_element[i].m_data[j]].add(m_elementNormal[i]);
			}
		}
		// And finally normalize to unit length.
		for (int i=0; i<m_numVertices; i++) {
			m_vertexNormal[i].normalize();
		}
		return true;
	}

	/**
	 * Get neighbour vector of element with given index.
	 */
	public PiVector getNeighbour(int ind) {
		if ((ind<0) || (ind>=m_numElements) )
			return null;
		return m_neighbour[ind];
	}

	/**
	 * Get edge with given index edgeInd.
	 */
	public PiVector getEdge(int edgeInd) {
		if (edgeInd<0 || edgeInd>=m_numEdges) return null;
		return m_edge[edgeInd];
	}

	/**
	 * Set edge with given index edgeInd.
	 */
	public boolean setEdge(int edgeInd, PiVector edge) {
		if (edgeInd<0 || edge == null) {
			PsDebug.error("index out of range, corrupt argument", this);
			return false;
		}
		// Writing past the end grows the edge array to edgeInd+1 with dimOfEdges -1, so no fixed
		// size is imposed on the new edges.
		if (edgeInd>=m_numEdges) {
			PsDebug.warning("index="+edgeInd+" > "+m_numEdges+"=m_numEdges, bad programming style", this);
			setNumEdges(edgeInd+1, -1);
		}
		m_edge[edgeInd].copy(edge);
		return true;
	}

	/**
	 * Set number of edges. If dimOfEdges is larger than -1 new edges get this size.
	 */
	public void setNumEdges(int numEdges, int dimOfEdges) {
		if (m_numEdges==numEdges) return;
		if (dimOfEdges > -1)
			m_edge = PiVector.realloc(m_edge, numEdges, dimOfEdges);
		else
			m_edge = PiVector.realloc(m_edge, numEdges);
		m_numEdges=numEdges;
		if (m_edgeColor != null) assureEdgeColors();
	}

	/**
	 * Get array of colors of edges.
	 */
	public Color[] getEdgeColors() {
		return m_edgeColor;
	}

	/**
	 * Set color array for edge colors.
	 * @see #getEdgeColors
	 */
	public void setEdgeColors(Color theColor[]) {
		if (theColor == null) {
			m_edgeColor = null;
			return;
		}
		if (theColor.length<m_numEdges) {
			PsDebug.warning("void length of color array");
			return;
		}
		assureEdgeColors();
		PdColor.copy(m_edgeColor, 0, theColor, 0, m_numEdges);
	}

	/**
	 * Get array of colors of elements.
	 */
	public Color[] getElementColors() {
		return m_elementColor;
	}

	/**
	 * Set color array for element colors.
	 * @see #getElementColors
	 */
	public void setElementColors(Color theColor[]) {
		if (theColor == null) {
			m_elementColor = null;
			return;
		}
		if (theColor.length<m_numElements) {
			PsDebug.warning("void length of color array");
			return;
		}
		assureElementColors();
		PdColor.copy(m_elementColor, 0, theColor, 0, m_numElements);
	}

	/**
	 * Get standard size of element normals.
	 */
	public double getGlobalElementNormalSize() {
		return m_globalElementNormalSize.getValue();
	}

	/**
	 * Set standard size of element normals.
	 */
	public void setGlobalElementNormalSize(double g) {
		m_globalElementNormalSize.setValue(g);
	}

	/**
	 * Get standard length of element normals.
	 */
	public double getGlobalElementNormalLength() {
		return m_globalElementNormalLength.getValue();
	}

	/**
	 * Set standard length of element normals.
	 */
	public void setGlobalElementNormalLength(double g) {
		m_globalElementNormalLength.setValue(g);
	}

	/**
	 * Get standard color of element normals.
	 */
	public Color getGlobalElementNormalColor() {
		return m_globalElementNormalColor.getColor();
	}

	/**
	 * Set standard color of element normals.
	 */
	public void setGlobalElementNormalColor(Color c) {
		m_globalElementNormalColor.setColor(c);
	}

	/**
	 * Get standard edge color.
	 */
	public Color getGlobalEdgeColor() {
		return m_globalEdgeColor.getColor();
	}

	/**
	 * Set standard edge color.
	 */
	public void setGlobalEdgeColor(Color color) {
		m_globalEdgeColor.setColor(color);
	}

	/**
	 * Get standard color of tagged edges.
	 */
	public Color getGlobalEdgeTagColor() {
		return m_globalEdgeTagColor.getColor();
	}

	/**
	 * Set standard color of tagged edges.
	 */
	public void setGlobalEdgeTagColor(Color color) {
		m_globalEdgeTagColor.setColor(color);
	}

	/**
	 * Get standard (front) color of elements.
	 */
	public Color getGlobalElementColor() {
		return m_globalElementColor.getColor();
	}

	/**
	 * Set standard (front) color of elements.
	 */
	public void setGlobalElementColor(Color color) {
		m_globalElementColor.setColor(color);
	}

	/**
	 * Get standard back color of elements.
	 */
	public Color getGlobalElementBackColor() {
		return m_globalElementBackColor.getColor();
	}

	/**
	 * Set standard back color of elements.
	 */
	public void setGlobalElementBackColor(Color color) {
		m_globalElementBackColor.setColor(color);
	}

	/**
	 * Get standard color of tagged elements.
	 */
	public Color getGlobalElementTagColor() {
		return m_globalElementTagColor.getColor();
	}

	/**
	 * Set standard color of tagged elements.
	 */
	public void setGlobalElementTagColor(Color color) {
		m_globalElementTagColor.setColor(color);
	}

	/**
	 * Get element textures, i.e. element texture coordinates.
	 */
	public PdVector[][] getElementTextures() {
		return m_elementTexture;
	}

	/**
	 * Ask for show state of explicit element textures.
	 */
	public boolean isShowingElementTextures() {
		return m_bShowElementTexture;
	}

	/**
	 * Ask whether element textures exist.
	 */
	public boolean hasElementTextures() {
		if (m_elementTexture!=null && m_elementTexture.length==m_maxNumElements) return true;
		return false;
	}

	/**
	 * Get the current scale factor of edge size.
	 */
	public double getGlobalEdgeSize() {
		return m_globalEdgeSize.getValue();
	}

	/**
	 * Set the current scale factor of edge size.
	 */
	public void setGlobalEdgeSize(double size) {
		m_globalEdgeSize.setValue(size);

	}

	/**
	 * Get the current scale factor of boundary size.
	 */
	public double getGlobalBndSize() {
		return m_globalBndSize.getValue();

	}

	/**
	 * Set the current scale factor of boundary size.
	 */
	public void setGlobalBndSize(double size) {
		m_globalBndSize.setValue(size);

	}

	/**
	 * Generate vertex texture coordinates for a grid with nx x ny vertices.
	 */
	public void makeQuadrVertexTexture(int nx, int ny) {
		if (nx<2 || ny<2) return;
		assureVertexTextures();
		double dx = 1./(-1+nx),
			   dy = 1./(-1+ny);
		int i, j, k;
		// Texture coordinates follow vertex index i*ny+j and span [0,1] in both directions.
		for (k=0, i=0; i<nx; i++) {
			double u = dx*i;
			for (j=0; j<ny; j++) {
				double v = dy*j;
				m_vertexTexture[k].m_data[0] = u;
				m_vertexTexture[k].m_data[1] = v;
				k++;
			}
		}
	}

	/**
	 * Generate element texture coordinates for a grid with nx x ny vertices.
	 */
	public void makeQuadrElementTexture(int nx, int ny) {
		if (nx<2 || ny<2) return;
		assureElementTextures();
		double dx = 1./(-1+nx),
			   dy = 1./(-1+ny);
		int i, j, k;
		if (m_dimOfElements==3) {
			for (k=0, i=0; i<nx-1; i++) {
				for (j=0; j<ny-1; j++) {
					// The corner order matches makeQuadrConn: l is (i,j), l+ny is (i+1,j) and l+1
					// is (i,j+1).
					m_elementTexture[k][0].m_data[0] = i*dx;
					m_elementTexture[k][0].m_data[1] = j*dy;
					m_elementTexture[k][1].m_data[0] = (i+1)*dx;
					m_elementTexture[k][1].m_data[1] = j*dy;
					m_elementTexture[k][2].m_data[0] = i*dx;
					m_elementTexture[k][2].m_data[1] = (j+1)*dy;
					k++;
					m_elementTexture[k][0].m_data[0] = i*dx;
					m_elementTexture[k][0].m_data[1] = (j+1)*dy;
					m_elementTexture[k][1].m_data[0] = (i+1)*dx;
					m_elementTexture[k][1].m_data[1] = j*dy;
					m_elementTexture[k][2].m_data[0] = (i+1)*dx;
					m_elementTexture[k][2].m_data[1] = (j+1)*dy;
					k++;
				}
			}
			return;
		}
		setDimOfElements(4);
		setNumElements((nx-1)*(ny-1));
		for (k=0,i=0; i<nx-1; i++) {
			for (j=0; j<ny-1; j++) {
				m_elementTexture[k][0].m_data[0] = i*dx;
				m_elementTexture[k][0].m_data[1] = j*dy;
				m_elementTexture[k][1].m_data[0] = (i+1)*dx;
				m_elementTexture[k][1].m_data[1] = j*dy;
				m_elementTexture[k][2].m_data[0] = (i+1)*dx;
				m_elementTexture[k][2].m_data[1] = (j+1)*dy;
				m_elementTexture[k][3].m_data[0] = i*dx;
				m_elementTexture[k][3].m_data[1] = (j+1)*dy;
				k++;
			}
		}
	}

		/**
		 * Return number of boundary components computed from Euler's formula.
		 */
		public int getNumBoundaryComponents() {
			// Both branches assume genus zero and solve Euler's formula for the number of boundary
			// components. For non-triangle sets the result is 2 minus (V-E+F); a single quad gives
			// 2-1 = 1.
			int numV = m_numVertices;
			int numE = m_numElements;
			int implicitEuler;

		if (m_dimOfElements==3) {
				// Derived from Euler's formula: F - E + V = 2-2*g.
				//
				// F - number of faces (elements)
				// E - number of edges
				// V - number of vertices
				int numBndEdges = getNumBoundaryEdges();
				// For triangles 3F = 2E-B, so E = (3F+B)/2 and the component count is (F-2V+B)/2 +
				// 2. Example: one triangle with F=1, V=3, B=3 gives 0+1 = 1.
				implicitEuler = (numE
							   - 2*(numV-numBndEdges)
							   -  numBndEdges
							   + 2)/2;
				return implicitEuler+1;
		}
			// Derived from Euler's formula: V - E + F.
			return 1+(1  - (numV - getNumEdges() + numE));
		}

	/**
	 * Return a copy of this geometry transformed by the given affine matrix.
	 * Element orientation and normals are adjusted if the transformation is not orientation preserving.
	 */
	public PgGeometry reflect(PdMatrix mat, boolean bPosOrientation) {
		if (mat==null || mat.getSize()!=getDimOfVertices()+1) {
			PsDebug.warning("missing or wrong transformation matrix mat = "+mat);
			return null;
		}
		PgElementSet refl = (PgElementSet)super.reflect(mat, bPosOrientation);
		// Adjust element orientation due to orientation of current transformation.
		if (!bPosOrientation) {
			// A transformation that reverses orientation inverts the vertex order of every element
			// and flips the normals.
			PiVector elems[] = refl.getElements();
			for (int i=0; i<m_numElements; i++)
				elems[i].invert();
		}
		// Adjust element normals due to orientation of current transformation.
		if (hasElementNormals()) {
			PdVector eNorms[] 	= getElementNormals(),
			 		 rElNorms[]   = refl.getElementNormals();
			for (int i=0; i<m_numElements; i++) {
				rElNorms[i].leftMultAffin(mat, eNorms[i], false);
				if (bPosOrientation==false) rElNorms[i].multScalar(-1);
				rElNorms[i].normalize();
			}
		}
		return refl;
	}

	/**
	 * Not implemented.
	 */
	public void buildPolygonFromCurve(PgPolygon curve[]) {
		PsDebug.error("empty method", this);
		return;
	}

	/**
	 * Build a triangulation from a triple of curves intersecting at their ends.
	 * Interior vertices are the average of the interpolations along the three directions.
	 */
	public void buildTriangleFromCurve(PgPolygon curve[], PgBndConstraint cons[]) {
		if (curve==null || cons==null) {
			PsDebug.warning("missing argument", this);
			return;
		}
		if (curve.length!=3 || cons.length!=3) {
			PsDebug.warning("wrong argument array list", this);
			return;
		}
        // All three curves must have as many vertices as curve[0] and must meet at their ends. The
        // vertex layout is the one buildTriangle uses.
        int numVertices = curve[0].getNumVertices();
        int numTriVertices = numVertices*(numVertices+1)/2;
        int numElements = (numVertices-1)*(numVertices-1);
		setNumVertices(numTriVertices);
        setNumElements(numElements);
		PdVector v1, v2;

		int i, j, k, l, ind = numVertices;
		double t = 0;
		// Sweep along first hypotenuse.
		for (i=1; i<numVertices-1; i++) {
			v1 = curve[0].m_vertex[i];
			v2 = curve[1].m_vertex[numVertices-1-i];
			// The first sweep assigns and the other two add, so every interior vertex ends as the
			// sum of three interpolations.
			for (k=1, j=1; j<numVertices-1-i; j++)	{
				t = (double)j/(numVertices-1-i);
				for (l=0; l<m_dim; l++) {
					m_vertex[ind+k].m_data[l] =
						v1.m_data[l]+t*(v2.m_data[l]-v1.m_data[l]);
				}
				k++;
			}
			ind +=numVertices-i;
		}
		ind--;
		// Sweep along second hypotenuse.
		for (i=1; i<numVertices-1; i++) {
			v1 = curve[1].m_vertex[i];
			v2 = curve[2].m_vertex[numVertices-1-i];
			for (k=-i-2, j=1; j<numVertices-1-i; j++) {
				t = (double)j/(numVertices-1-i);
				for (l=0; l<m_dim; l++) {
					m_vertex[ind+k].m_data[l] +=
						v1.m_data[l]+t*(v2.m_data[l]-v1.m_data[l]);
				}
				k -= i+j+2;
			}
			ind -=i+1;
		}

		// Sweep along leg.
		ind--;
		for (i=1; i<numVertices-1; i++) {
			v1 = curve[2].m_vertex[i];
			v2 = curve[0].m_vertex[numVertices-1-i];
			for (k=numVertices-1, j=1; j<numVertices-1-i; j++) {
				t = (double)j/(numVertices-1-i);
				for (l=0; l<m_dim; l++) {
					m_vertex[ind+k].m_data[l] +=
						v1.m_data[l]+t*(v2.m_data[l]-v1.m_data[l]);
				}
				k += numVertices-1-j;
			}
			ind--;
		}

		// Only interior vertices are divided; the boundary vertices are overwritten from the
		// curves next.
		for (k = numVertices, i=1; i<numVertices-1; i++) {
			for (l=1, j=1; j<numVertices-i-1; j++, l++)
				for (int m=0; m<m_dim; m++)
					m_vertex[k+l].m_data[m] /= 3.;
			k +=numVertices-i;
		}
		// Copy the boundary curves.
		k=0;
		// curve[0] runs from vertex 0 over the first vertex of each row up to the apex.
		for (l=0; l<numVertices; l++) {
			m_vertex[k].copy(curve[0].m_vertex[l]);
			k += numVertices-l;
		}
		// k is now the apex, and curve[1] runs back down over the last vertex of each row.
		k--;
		for (l=0; l<numVertices; l++) {
			m_vertex[k].copy(curve[1].m_vertex[l]);
			k -= l+1;
		}
		// k goes from -1 to numVertices-1, the end of row 0, and curve[2] runs along row 0 back to
		// vertex 0.
		k+=numVertices;
		for (l=0; l<numVertices; l++,k--) {
			m_vertex[k].copy(curve[2].m_vertex[l]);
		}
		// Build connectivity list for above initialized triangle.
		makeTriangleConn(numVertices);

		// Build boundaries for above generated mesh.
		makeTriangleBnd(numVertices);
		// Initialize constraints for face sides.
		for (i=0; i<cons.length; i++) {
			// makeTriangleBnd created the three boundaries in curve order.
			m_bndList[i].m_bndConstraint = cons[i];
		}
	}

	/**
	 * Build a quadrilateral grid from four boundary curves.
	 */
	public void buildQuadrFromCurve(PgPolygon curve[], PgBndConstraint cons[]) {
		if (curve==null || cons==null) {
			PsDebug.warning("missing argument", this);
			return;
		}
		if (curve.length!=4 || cons.length!=4) {
			PsDebug.warning("wrong argument array list", this);
			return;
		}
        // curve[0] and curve[2] need nxOld vertices, and curve[1] and curve[3] need nyOld. Curves
        // 2 and 3 are read backwards, so the four curves form a loop.
        int nxOld = curve[0].getNumVertices();
        int nyOld = curve[1].getNumVertices();
        // To generate more vertices on edges increment extraX and extraY.
        int extraX = 0;
        int extraY = 0;
        int nx = 1+(nxOld-1)*(extraX+1);
        int ny = 1+(nyOld-1)*(extraY+1);
        int numVertices = nx*ny;
        int numElements = (nxOld-1)*(nyOld-1)*(4+2*extraX+2*extraY-2);
		setNumVertices(numVertices);
        setNumElements(numElements);

		int i, j, k = 0;
		double t1, t2;
		PdVector v1, v2;
		for (i=0; i<nxOld; i++) {
			t1 = i/(nxOld-1.);
			v1 = curve[0].m_vertex[i];
			v2 = curve[2].m_vertex[nxOld-1-i];
			for (j=0; j<nyOld; j++) {
				t2 = j/(nyOld-1.);
				PdVector p1 = curve[1].m_vertex[j];
				PdVector p2 = curve[3].m_vertex[nyOld-1-j];
				for (int l=0; l<m_dim; l++) {
					double v = v1.m_data[l]+t2*(v2.m_data[l]-v1.m_data[l]);
					double u = p2.m_data[l]+t1*(p1.m_data[l]-p2.m_data[l]);
					// Sides i=0 and i=nxOld-1 take u, the blend of curves 3 and 1. Sides j=0 and
					// j=nyOld-1 take v, the blend of curves 0 and 2. Interior vertices take the
					// average of u and v.
					if (i==0 || i==nxOld-1) m_vertex[k].m_data[l] = u;
					else if (j==0 || j==nyOld-1) m_vertex[k].m_data[l] = v;
					else m_vertex[k].m_data[l] = (v+u)/2;
				}
				k++;
			}
		}
		// Build connectivity list for above initialized quadrilateral.
		makeQuadrConn(nxOld, nyOld);
		// Build boundaries for above generated mesh.
		makeQuadrBnd(nxOld, nyOld);
		// Initialize constraints for face sides.
		for (i=0; i<cons.length; i++) {
			m_bndList[i].m_bndConstraint = cons[i];
		}
	}

	/**
	 * Get angle of element at vertex with given local index.
	 */
	public double getVertexAngle(int elementInd, int locInd) {
		int n = m_element[elementInd].getSize();
		// This is the angle at vertex locInd, between its successor and its predecessor in the
		// element.
		return PdVector.angle(m_vertex[m_element[elementInd].m_data[locInd    ]],
						 	  m_vertex[m_element[elementInd].m_data[(locInd+1)%n]],
							  m_vertex[m_element[elementInd].m_data[(locInd-1+n)%n]]);
	}

	/**
	 * Set array of boundary curves.
	 */
	public void setBoundary(PgBndPolygon bndList[]) {
		m_bndList = bndList;
		int numBnd = getNumBoundaries();
		for (int i=0; i<numBnd; i++)
			m_bndList[i].setElementSet(this);
	}


	/**
	 * Assign a fixed constraint to all boundaries.
	 */
	public void fixBoundaries() {
		PgBndPolygon bndList[] = getBoundaries();
		for (int i=0; i< bndList.length; i++) {
			PgBndConstraint cons = new PgBndConstraint(getDimOfVertices());
			cons.setShape(3);
			bndList[i].setBndConstraint( cons );
		}
	}

	/**
	 * Close degenerate boundaries. Boundaries which are found
	 * to be equal are identified, afterwards unused vertices are removed.
	 */
	public boolean close() {
		if (m_bndList==null || m_bndList.length==0){
			PsDebug.notify("missing bndList in "+getName());
			return false;
		}
		if (m_numVertices < 2) {
			PsDebug.warning("less than 2 vertices in "+getName());
			return false;
		}
		// Tolerance for identification of curves.
		final double bnd_tol = 0.01;
		final int shrink_flag = 1;			// flag for whether to shrink back

		// Length of each boundary, at most 1.
		int l=m_bndList.length;
		double sl[] = new double[l];
		int li = 0;
		for (int i=0; i<l; i++) {
			if (m_bndList[i].hasTag(2)) continue;
			li++;
			sl[i] = m_bndList[i].getLength();
			if (sl[i]>1) sl[i]=1;
		}

		// Identify equal boundary components.
		int r;
		for (int i=0; i<l; i++) {
			if (m_bndList[i].hasTag(2)) continue;
			for (int k=i+1; k<l; k++) {
				if (m_bndList[k].hasTag(2)) continue;
				// The tolerance is relative: 1% of the shorter boundary length, with lengths
				// capped at 1. Example: lengths 0.5 and 3 give 0.005.
				if ((r = m_bndList[i].bndcmp(m_bndList[k], Math.min(sl[i],sl[k])*bnd_tol))==0) continue;
				m_bndList[i].bnd_id(m_bndList[k], r);
				// Both partners get tag 2 and are dropped from the list at the end.
				m_bndList[i].setTag(2);
				m_bndList[k].setTag(2);
			}
		}

		// Try to shrink back already identified boundaries.
		if (shrink_flag!=0) {
			for (int i=0; i<l; i++) {
				if (m_bndList[i].hasTag(2))	continue;
				if (m_bndList[i].bndtst(bnd_tol)==1)	{
					m_bndList[i].bnd_shrink();
					m_bndList[i].setTag(2);
				}
			}
		}
		for (int i=0; i<l; i++){
			if (m_bndList[i]!=null)
				if (!m_bndList[i].hasTag(2)) m_bndList[i].assignVertices();
		}

		// Paste matching boundary components.
		int k;
		for (int i=0; i<l; i++) {
			if (m_bndList[i].hasTag(2)) continue;
			for (int j=0; j<i; j++) {
				if (m_bndList[j].hasTag(2)) continue;
				if ((k = m_bndList[i].bnd_cmp_paste(m_bndList[j], Math.min(sl[i],sl[j])*bnd_tol))!=0) {
					if (m_bndList[i].bnd_paste(m_bndList[j], k)) {
						m_bndList[j].setTag(2);
					}
				}
			}
		}
		for (int i=0; i< l; i++){
			if (m_bndList[i]!=null)
				if (!m_bndList[i].hasTag(2)) m_bndList[i].assignVertices();
		}
		int ll = l;
		for (int i=0; i<l; i++) {
			if (m_bndList[i]==null || !m_bndList[i].hasTag(2)) continue;
			ll--;
		}
		// The list is rebuilt only if some entries are tagged 2 or null, and those entries are
		// left out.
		if (ll<l) {
			PgBndPolygon bndList[] = new PgBndPolygon[ll];
			for (int i=0, j=0; i<l; i++) {
				if (m_bndList[i]==null || m_bndList[i].hasTag(2)) continue;
				bndList[j++] = m_bndList[i];
			}
			m_bndList = bndList;
		}

		// Compress and fit back data arrays.
		removeUnusedVertices();
		return true;
	}

 	/**
 	 * Assure length of boundary list.
 	 */
 	public void assureBoundary(int numBnds) {
 		if (m_bndList==null || m_bndList.length!=numBnds){
	 		PgBndPolygon newBnd[] = m_bndList;
	 		m_bndList = new PgBndPolygon[numBnds];
	 		int k0 = 0;
	 		if (newBnd!=null) {
	 			k0 = newBnd.length;
	 			// Existing boundaries are kept up to the new length; only the added slots get new
	 			// polygons bound to this set.
	 			for (int i=0; i<Math.min(k0, numBnds); i++)
	 				m_bndList[i] = newBnd[i];
	 		}
	 		for (int i=k0; i<numBnds; i++) {
				m_bndList[i] = new PgBndPolygon(m_dim);
				m_bndList[i].setElementSet(this);
				m_bndList[i].setDimOfVectors(getDimOfVectors());
			}
	 	}
	}

	/**
 	  * Build the three boundaries of a triangle grid with numDivs vertices per side.
 	  */
 	public void makeTriangleBnd(int numDivs) {
 		int i, k, myBdrl=3;
 		assureBoundary(myBdrl);
 		for (i=0; i<myBdrl; i++) {
			m_bndList[i].setNumVertices(numDivs);
 			m_bndList[i].clearTag(2);
 		}
 		k = 0;
 		// Side 0 is the first vertex of each row, side 1 the last vertex of each row, and side 2
 		// is row 0 read backwards. Example: numDivs=3 gives {0,3,5}, {2,4,5}, {2,1,0}.
 		for (i=0; i<numDivs; i++) {
 			m_bndList[0].m_vertexInd.m_data[i] = k;
 			k += numDivs-i;
 		}
 		k =	0;
 		for (i=0; i<numDivs; i++) {
 			k += numDivs-i;
 			m_bndList[1].m_vertexInd.m_data[i] = k-1;
 		}
 		for (i=0; i<numDivs; i++)	{
 			m_bndList[2].m_vertexInd.m_data[i] = numDivs-1-i;
 		}
 		for (i=0; i<myBdrl; i++) {
 			m_bndList[i].makeElementInd();
 		}
 	}

	/**
 	  * Build the four boundaries of a grid with nx x ny vertices.
 	  */
 	public void makeQuadrBnd(int nx, int ny) {
 		int i, myBdrl=4;
 		assureBoundary(myBdrl);
 		for (i=0; i<myBdrl; i++) {
 			m_bndList[i].clearTag(2);
 		}
		m_bndList[0].setNumVertices(nx);
		m_bndList[1].setNumVertices(ny);
		m_bndList[2].setNumVertices(nx);
		m_bndList[3].setNumVertices(ny);

		// Side 0 is j=0, side 1 is i=nx-1, side 2 is j=ny-1 read backwards, and side 3 is i=0 read
		// backwards. Example: nx=3, ny=2 gives {0,2,4}, {4,5}, {5,3,1}, {1,0}.
		for (i=0; i<nx; i++) {
			m_bndList[0].m_vertexInd.m_data[i] = i*ny;
			m_bndList[2].m_vertexInd.m_data[i] = (nx-i)*(ny)-1;
		}
		for (i=0; i<ny; i++) {
			m_bndList[3].m_vertexInd.m_data[i] = ny-1-i;
			m_bndList[1].m_vertexInd.m_data[i] = (nx-1)*ny+i;
		}
		for (i=0; i<myBdrl; i++) {
 			m_bndList[i].makeElementInd();
 		}
	}

	/**
	 * Ask whether boundaries exist.
	 */
	public boolean hasBoundary() {
		if (m_bndList==null || m_bndList.length==0) return false;
		return true;
	}

	/**
	 * Get complete array of boundaries.
	 */
	public PgBndPolygon[] getBoundaries() {
		// This never returns null; missing boundaries become an empty array.
		if (m_bndList==null) assureBoundary(0);
		return m_bndList;
	}

	/**
	 * Remove all boundaries.
	 */
	public void removeBoundaries() {
		m_bndList=null;
	}

	/**
	 * Get number of boundary curve segments.
	 */
	public int getNumBoundaries() {
		if (m_bndList==null) return 0;
		return m_bndList.length;
	}

	/**
	 * Get logical flag whether boundaries stored in m_bndList are shown.
	 */
	public boolean isShowingBoundaries() {
		return m_bShowBoundaries;
	}

	/**
	 * Set logical flag whether boundaries stored in m_bndList are shown.
	 */
	public void showBoundaries(boolean showBoundaries) {
		m_bShowBoundaries = showBoundaries;
	}

	/**
	 * Get logical flag whether tagged boundary components are shown.
	 */
	public boolean isShowingTaggedBoundaries() {
		return m_bShowTaggedBoundaries;
	}

	/**
	 * Set logical flag whether tagged boundary components are shown.
	 */
	public void showTaggedBoundaries(boolean showTaggedBoundaries) {
		m_bShowTaggedBoundaries = showTaggedBoundaries;
	}

	/**
	 * Get logical flag whether outline is shown.
	 */
	public boolean isShowingOutline() {
		return m_bShowOutline;
	}

	/**
	 * Set logical flag whether outline is shown.
	 */
	public void showOutline(boolean showOutline) {
		m_bShowOutline = showOutline;
	}

	/**
	 * Get logical flag whether elements are shown.
	 */
	public boolean isShowingElements() {
		return m_bShowElements;
	}

	/**
	 * Set logical flag whether elements are shown.
	 */
	public void showElements(boolean showElements) {
		m_bShowElements = showElements;
	}

	/**
	 * Get logical flag whether tagged elements are shown.
	 */
	public boolean isShowingTaggedElements() {
		return m_bShowTaggedElements;
	}

	/**
	 * Set logical flag whether tagged elements are shown.
	 */
	public void showTaggedElements(boolean showTaggedElements) {
		m_bShowTaggedElements = showTaggedElements;
	}

	/**
	 * Get logical flag whether element normals are shown.
	 */
	public boolean isShowingElementNormals() {
		return m_bShowElementNormals;
	}

	/**
	 * Set logical flag whether element normals are shown.
	 */
	public void showElementNormals(boolean showElementNormals) {
		m_bShowElementNormals = showElementNormals;
	}

	/**
	 * Get logical flag whether element normals are displayed as arrows or as plain lines.
	 */
	public boolean isShowingElementNormalArrow() {
		return m_bShowElementNormalArrow;
	}

	/**
	 * Get logical flag whether elements facing away from the current view are shown.
	 */
	public boolean isShowingBackface() {
		return m_bShowBackface;
	}

	/**
	 * Set logical flag whether elements facing away from the current view are shown.
	 */
	public void showBackface(boolean bShowBackface) {
		m_bShowBackface = bShowBackface;

		// Element normals are required for backface handling.
		if (m_bShowBackface && m_elementNormal==null) {
			makeElementNormals();
		}
	}

	/**
	 * Set logical flag whether element normals are displayed as arrows or as plain lines.
	 */
	public void showElementNormalArrow(boolean showElementNormalArrow) {
		m_bShowElementNormalArrow = showElementNormalArrow;
	}

	/**
	 * Get logical flag whether labels are to be shown for edges.
	 */
	public boolean isShowingEdgeLabels() {
		return m_bShowEdgeLabels;
	}

	/**
	 * Get logical flag whether labels are to be shown for elements.
	 */
	public boolean isShowingElementLabels() {
		return m_bShowElementLabels;
	}

	/**
	 * Set logical flag whether labels are to be shown for edges.
	 */
	public void showEdgeLabels(boolean showEdgeLabels) {
		m_bShowEdgeLabels = showEdgeLabels;
	}

	/**
	 * Set logical flag whether labels are to be shown for elements.
	 */
	public void showElementLabels(boolean showElementLabels) {
		m_bShowElementLabels = showElementLabels;
	}

	/**
	 * Get logical flag whether edge colors are used.
	 */
	public boolean isShowingEdgeColors() {
		return m_bShowEdgeColors;
	}

	/**
	 * Get logical flag whether element colors are used.
	 */
	public boolean isShowingElementColors() {
		return m_bShowElementColors;
	}

	/**
	 * Set logical flag whether edge colors are used.
	 */
	public void showEdgeColors(boolean showColors) {
		m_bShowEdgeColors = showColors;
	}

	/**
	 * Set logical flag whether element colors are used.
	 */
	public void showElementColors(boolean showColor) {
		m_bShowElementColors = showColor;
	}

	/**
	 * Set show state of explicit element textures.
	 */
	public void showElementTexture(boolean showElementCoords) {
		m_bShowElementTexture = showElementCoords;
	}

	/**
	 * Set dimension of colors.
	 */
	public void setDimOfColors(int theDimOfColors) {
		if (theDimOfColors<0 || m_dimOfColors==theDimOfColors) return;
		super.setDimOfColors(theDimOfColors);
		return;
	}

	/**
	 * Set dimension of the vectors, including element normals and boundaries.
	 */
	public void setDimOfVectors(int theDim) {
		if (theDim<0 || theDim==m_dim) return;
		super.setDimOfVectors(theDim);
		if (m_elementNormal!=null) {
			for (int i=0; i<m_maxNumElements; i++)
				m_elementNormal[i].setSize(theDim);
		}
		if (hasBoundary()) {
			for (int i=0; i<m_bndList.length; i++) {
				if (m_bndList[i]==null)	continue;
				m_bndList[i].setDimOfVectors(theDim);
			}
		}
	}

	/**
	 * Assure the element color array has the size of the element arrays.
	 */
	public void assureElementColors() {
		if (m_elementColor == null || m_elementColor.length != m_maxNumElements)
			m_elementColor = PdColor.realloc(m_elementColor, m_maxNumElements);
	}

	/**
	 * Copy element normals from parameter array. If argument is <b>null</b> element normals are
	 * switched off.
	 */
	public void setElementNormals(PdVector theNormals[]) {
		if (theNormals==null){
			m_elementNormal=null;
			return;
		}
		if (theNormals.length<m_numElements) {
			PsDebug.warning("void length of normal array");
			return;
		}
		assureElementNormals();
		PdVector.copy(m_elementNormal, 0, theNormals, 0, m_numElements);
	}

	/**
	 * Get normal vectors of elements.
	 */
	public PdVector[] getElementNormals() {
		return m_elementNormal;
	}

	/**
	 * Assure the element normal array has the size of the element arrays.
	 */
	public void assureElementNormals() {
		if (m_elementNormal==null || m_elementNormal.length!=m_maxNumElements)
			m_elementNormal = PdVector.realloc(m_elementNormal, m_maxNumElements, m_dim);
	}

	/**
	 * Get the geometry as jvx source.
	 */
	public PgJvxSrc getJvx() {
		PgJvxSrc myJvx = super.getJvx();

		myJvx.showEdgeLabels(isShowingEdgeLabels());
		myJvx.showElementLabels(isShowingElementLabels());
		myJvx.showBackface(isShowingBackface());

		// General properties.
		myJvx.showOutline(		isShowingOutline());
		myJvx.setType(			33);

		// Element properties.
		myJvx.showElements(		isShowingElements());
		myJvx.setDimOfElements(	getDimOfElements());
		myJvx.setNumElements(	getNumElements());
		myJvx.setElements(		getElements());
		myJvx.setNeighbours(	getNeighbours());

		if (hasElementColors()) {
			myJvx.showElementColors(isShowingElementColors());
			myJvx.setElementColors(getElementColors());
		}
		else myJvx.showElementColors(false);
		myJvx.setGlobalElementColor(getGlobalElementColor());
		myJvx.setGlobalElementTagColor(getGlobalElementTagColor());
		myJvx.setGlobalElementBackColor(getGlobalElementBackColor());
		myJvx.showElementBackColor(isShowingElementBackColor());

		// Element normals.
		if (hasElementNormals()) {
			myJvx.showElementNormals(isShowingElementNormals());
			myJvx.setElementNormals(getElementNormals());
		}
		else myJvx.showElementNormals(false);
		myJvx.showElementNormalArrow(isShowingElementNormalArrow());
		myJvx.setGlobalElementNormalColor(getGlobalElementNormalColor());
		myJvx.setGlobalElementNormalLength(getGlobalElementNormalLength());
		myJvx.setGlobalElementNormalSize(getGlobalElementNormalSize());

		// Element textures.
		if (hasElementTextures()) {
			myJvx.showElementTexture(isShowingElementTextures());
			myJvx.setElementTextures(getElementTextures());
		}
		else myJvx.showElementTexture(false);

		// Edge properties.
		myJvx.showEdges(		isShowingEdges());
		if (hasEdgeColors()) {
			myJvx.showEdgeColors(isShowingEdgeColors());
			myJvx.setEdgeColors(getEdgeColors());
		}
		else myJvx.showEdgeColors(false);
		myJvx.setGlobalEdgeColor(getGlobalEdgeColor());
		myJvx.setGlobalEdgeTagColor(getGlobalEdgeTagColor());
		myJvx.setGlobalEdgeSize(getGlobalEdgeSize());

		// Bnd properties.
		if (hasBoundary()) {
			myJvx.showBoundaries(isShowingBoundaries());
		}
		else myJvx.showBoundaries(false);
		myJvx.setGlobalBndColor(getGlobalBndColor());
		myJvx.setGlobalBndTagColor(getGlobalBndTagColor());
		myJvx.setGlobalBndSize(getGlobalBndSize());

		return myJvx;
	}

	/**
	 * Set the geometry from a jvx source.
	 */
	public void setJvx(PgJvxSrc myJvx) {
		super.setJvx(myJvx);

		showEdgeLabels(myJvx.isShowingEdgeLabels());
		showElementLabels(myJvx.isShowingElementLabels());

		// General properties.
		showOutline(		myJvx.isShowingOutline());
		showBackface(		myJvx.isShowingBackface());

		// Element properties.
		showElements(		myJvx.isShowingElements());
		// The element dimension is derived from the incoming elements before the count and data
		// are set.
		setDimOfElements(	PiVector.getSameSize(myJvx.getElements(), myJvx.getNumElements()));
		setNumElements(		myJvx.getNumElements());
		setElements(		myJvx.getElements());
		// Neighbours are rebuilt from connectivity when the source has none.
		if (myJvx.getNeighbours()!=null) setNeighbours(myJvx.getNeighbours());
		else makeNeighbour();

		if (myJvx.getGlobalElementColor() != null)
			setGlobalElementColor(myJvx.getGlobalElementColor());
		if (myJvx.getGlobalElementTagColor() != null)
			setGlobalElementTagColor(myJvx.getGlobalElementTagColor());
		if (myJvx.getElementColors()!=null) {
			setElementColors(myJvx.getElementColors());
			showElementColors(true);
		}
		else showElementColors(false);

		setGlobalElementBackColor(myJvx.getGlobalElementBackColor());
		showElementBackColor(myJvx.isShowingElementBackColor());

		// Element normals.
		showElementNormals(	myJvx.isShowingElementNormals());
		showElementNormalArrow(myJvx.isShowingElementNormalArrow());
		if (myJvx.getElementNormals()!=null) {
			setElementNormals(myJvx.getElementNormals());
		}
		else makeElementNormals();
		if (myJvx.getGlobalElementNormalColor()!=null)
			setGlobalElementNormalColor(myJvx.getGlobalElementNormalColor());
		if (myJvx.getGlobalElementNormalLength()!=0)
			setGlobalElementNormalLength(myJvx.getGlobalElementNormalLength());
		if (myJvx.getGlobalElementNormalSize()!=0)
			setGlobalElementNormalSize(myJvx.getGlobalElementNormalSize());

		// Element textures.
		if (myJvx.getElementTextures()!=null) {
			setElementTextures(myJvx.getElementTextures());
		}

		// Edge properties.
		showEdges(		myJvx.isShowingEdges());
		if (myJvx.getEdges()!=null) setEdges(myJvx.getEdges());
		if (myJvx.getEdgeColors()!=null) {
			setEdgeColors(myJvx.getEdgeColors());
			showEdgeColors(true);
		}
		else showEdgeColors(false);
		if (myJvx.getGlobalEdgeColor()!=null)
			setGlobalEdgeColor(myJvx.getGlobalEdgeColor());
		if (myJvx.getGlobalEdgeTagColor()!=null)
			setGlobalEdgeTagColor(myJvx.getGlobalEdgeTagColor());
		if (myJvx.getGlobalEdgeSize()!=0)
			setGlobalEdgeSize(myJvx.getGlobalEdgeSize());

		// Bnd properties.
		showBoundaries(myJvx.isShowingBoundaries());
		if (myJvx.getGlobalBndColor()!=null)
			setGlobalBndColor(myJvx.getGlobalBndColor());
		if (myJvx.getGlobalBndTagColor()!=null)
			setGlobalBndTagColor(myJvx.getGlobalBndTagColor());
		if (myJvx.getGlobalBndSize()!=0)
			setGlobalBndSize(myJvx.getGlobalBndSize());

		if (myJvx.getNumVectorFields()>0) {
			int i, nV = myJvx.getNumVectorFields();
			for (i=0; i<nV; ++i) {
				if (myJvx.isVectorElementBased(i)==false) continue;

				PdVector vect[] = myJvx.getVectors(i);
				if (vect==null || vect.length==0) continue;
				int numVect = vect.length;
				PgVectorField field = new PgVectorField(myJvx.getDimOfVectors(i));
				field.setGeometry(this);
				field.setBasedOn(1);
				field.setNumVectors(numVect);
				if (field.setVectors(vect))
					addVectorField(field);
				showVectorArrow(myJvx.isVectorArrowVisible(i));
				if (myJvx.getGlobalVectorSize(i)!=0)
					setGlobalVectorSize(myJvx.getGlobalVectorSize(i));
				if (myJvx.getGlobalVectorLength(i)!=0)
					setGlobalVectorLength(myJvx.getGlobalVectorLength(i));
				if (myJvx.getGlobalVectorColor(i)!=null)
					setGlobalVectorColor(myJvx.getGlobalVectorColor(i));
			}
		}
	}

	/**
	 * Print edges of element set as a list of vertex pairs.
	 */
	public String printEdgeList() {
		PgElementEdge edge[] = getEdgeList();
		if (edge==null) return "missing edge list";

		StringBuffer strBuf = new StringBuffer("");
		strBuf.append("\t Number of edges    = "+edge.length+"\n");
		strBuf.append("\t Number of vertices = "+getNumVertices()+"\n");
		strBuf.append("\t Number of elements = "+getNumElements()+"\n");
		int j, l;
		for (int i=0; i<edge.length; i++) {
			strBuf.append("\t Edge["+i+"] = ("+edge[i].m_vertInd[0]+", "+edge[i].m_vertInd[1]+")");
			strBuf.append("   Adj.Elements = {");
			l = edge[i].getSize();
			strBuf.append(String.valueOf(edge[i].getElementInd(0)));
			for (j=1; j<l; j++)
				strBuf.append(", "+edge[i].getElementInd(j));
			strBuf.append("}\n");
		}
		return strBuf.toString();
	}

	/**
	 * Get number of current elements.
	 * @see #getMaxNumElements
	 */
	public int getNumElements(){
		return m_numElements;
	}

	/**
	 * Set number of elements.
	 */
	public void setNumElements(int aNum) {
		// Growth goes through setMaxNumElements, and shrinking never frees capacity. For mixed
		// sizes the dropped slots are cleared to size 0.
		if (aNum > m_maxNumElements) setMaxNumElements(aNum);
		else if (aNum < m_numElements && m_dimOfElements==-1)
			for (int i=aNum; i<m_numElements; i++) {
				m_element[i].setSize(0);
				m_neighbour[i].setSize(0);
			}
		m_numElements=aNum;
	}

	/**
	 * Get maximum number of elements.
	 * @see #getNumElements
	 */
	public int getMaxNumElements() {
		return m_maxNumElements;
	}

	/**
	 * Set maximum number of elements.
	 */
	protected void setMaxNumElements(int aNum) {
		if (m_maxNumElements == aNum) return;
		m_maxNumElements=aNum;
		// Fixed-size sets realloc with the element size. Mixed sets realloc without one and then
		// fit the neighbour sizes to the elements.
		if (m_dimOfElements > -1) {
			m_element	= PiVector.realloc(m_element,	aNum, m_dimOfElements);
			m_neighbour	= PiVector.realloc(m_neighbour, aNum, m_dimOfElements);
		}
		else {
			m_element	= PiVector.realloc(m_element,	aNum);
			m_neighbour	= PiVector.realloc(m_neighbour, aNum);
			assureNeighbours();
		}
		if (m_elementNormal != null) m_elementNormal= PdVector.realloc(m_elementNormal, aNum, m_dim);
		if (m_elementColor  != null) m_elementColor = PdColor.realloc(  m_elementColor,  aNum);

		// The count is clamped before assureElementTextures, which walks the first m_numElements
		// slots of the new array.
		if (m_maxNumElements<m_numElements) m_numElements=m_maxNumElements;
		if (m_elementTexture !=null) assureElementTextures();
	}

 	/**
 	 * Get size of elements in element list, or -1 if elements have different sizes.
 	 */
 	public int getDimOfElements() {
 		return m_dimOfElements;
 	}

 	/**
 	 * Set required size of elements in element list.
 	 * @param aSize size of elements, -1 for elements of different sizes.
 	 */
 	public void setDimOfElements(int aSize) {
		if (aSize==m_dimOfElements) return;
		// Sizes below 3 are rejected; -1 marks mixed sizes.
		if (aSize!=-1 && aSize<3) {
			PsDebug.warning("argument aSize="+aSize+" out of range.");
			return;
		}
 		m_dimOfElements=aSize;
 	 	if (aSize==-1) {
  			// Clear unused elements.
  			for (int i=m_numElements; i<m_maxNumElements; i++) {
  				m_element[i].setSize(0);
  				m_neighbour[i].setSize(0);
  			}
 	 		return;
 	 	}
		// Fixing a size resizes every allocated slot and resets all neighbours to -1, so neighbour
		// information must be rebuilt afterwards.
		for (int i=0; i<m_maxNumElements; i++) {
			m_element[i].setSize(aSize);
			m_neighbour[i].setSize(aSize);
			m_neighbour[i].setConstant(-1);	// Init value -1 means no neighbour element.
		}
	}

 	/**
 	 * Copy element related data of parameter element set into this object.
 	 */
 	public void copyElementSet(PgElementSet geometry) {
        setDimOfElements(geometry.getDimOfElements());		// Sets also objects of m_element[] and m_neighbour[]

		setNumElements(geometry.getNumElements());
		m_bConforming 			= geometry.m_bConforming;

		m_savedNumVertices		= geometry.m_savedNumVertices;
		if (geometry.m_elementSaved!=null)
			m_elementSaved = PiVector.copyNew(geometry.m_elementSaved, geometry.m_elementSaved.length);

		if (m_dimOfElements==-1) {
			for (int i=0; i<m_numElements; i++) m_element[i].setSize(geometry.getElement(i).getSize());
		}
		PiVector.copy(m_element, 0, geometry.getElements(), 0, m_numElements);

		PiVector[] neighbour = geometry.getNeighbours();
		if (neighbour!=null) {
			if (m_dimOfElements==-1) {
				for (int i=0; i<m_numElements; i++) m_neighbour[i].setSize(geometry.getNeighbour(i).getSize());
			}
			PiVector.copy(m_neighbour, 0, neighbour, 0, m_numElements);
		}

		if (geometry.m_edge!=null) {
			setNumEdges(geometry.getNumEdges(), -1);
			PiVector.copy(m_edge, 0, geometry.getEdges(), 0, m_numEdges);
		}
		if (geometry.m_edgeColor!=null) {
			assureEdgeColors();
			PdColor.copy(m_edgeColor, 0, geometry.getEdgeColors(), 0, m_numEdges);
		}
		if (geometry.m_elementNormal!=null) {
			assureElementNormals();
			PdVector.copy(m_elementNormal, 0, geometry.getElementNormals(), 0, m_numElements);
		}
		if (geometry.m_elementColor !=null) {
			assureElementColors();
			PdColor.copy(m_elementColor,  0, geometry.getElementColors(), 0, m_numElements);
		}
		if (geometry.m_elementTexture!=null) {
			assureElementTextures();
			for (int i=0; i<m_numElements; i++) {
				PdVector.copy(m_elementTexture[i], 0, geometry.m_elementTexture[i], 0,
							  geometry.m_elementTexture[i].length);
			}
		}
		if (geometry.hasBoundary()) {
			PgBndPolygon bndList[] = geometry.getBoundaries();
			// Make a copy of the boundaries, not just a reference.
			assureBoundary(bndList.length);
			for (int i=0; i < m_bndList.length; i++) {
				m_bndList[i].copy(bndList[i]);
			}
		} else {
			m_bndList = null;
		}
	}

	/**
	 * Override copy method from PgPointSet
	 */
	public void copy(PgGeometry geometry) {
		super.copy(geometry);
		if (!(geometry instanceof PgElementSet))
			return;
		copyElementSet((PgElementSet)geometry);
	}

	/**
	 * Make sure that m_dimOfElements is consistent with the sizes of the current elements.
	 * @return Returns true if m_dimOfElements was already consistent.
	 */
	public boolean assureDimOfElements() {
		int reqDim = PiVector.getSameSize(m_element, m_numElements);
		if (reqDim != m_dimOfElements)	{
			setDimOfElements(reqDim);
			return false;
		}
		return true;
	}

	/**
	 * Erase elements marked with the remove tag.
	 * @return array of new positions of old indices, -1 for removed elements.
	 */
	public int[] removeMarkedElements() {
		// keptInd is only a marker, and the next loop replaces each marker with a running count.
		// Example: four elements with element 1 tagged give ind = [0,-1,1,2].
		int removedInd = -1, keptInd = 1;
		PiVector reIndex = new PiVector(m_numElements);
		reIndex.setConstant(removedInd);
		int ind[] = reIndex.m_data;
		for (int i=0; i<m_numElements; i++) {
			if (m_element[i].hasTag(2)) continue;
			ind[i]=keptInd;
		}
		int numKept = 0;
		for (int i=0; i<m_numElements; i++) {
			if (ind[i]!=keptInd) continue;
			ind[i] = numKept++;
		}
		// Adjust neighbour information.
		for (int i=0; i<m_numElements; i++) {
			// Links to removed elements become -1 through ind.
			if (ind[i]==removedInd) continue;
			for (int j=0, l=m_element[i].m_data.length; j<l; j++) {
				if (m_neighbour[i].m_data[j]>-1)
					m_neighbour[i].m_data[j] = ind[m_neighbour[i].m_data[j]];
			}
		}

		// Compress and fit back data arrays.
		for (int i=0; i<m_numElements; i++) {
			// A new index never exceeds the old one, so compacting in ascending order reads every
			// source before it is overwritten.
			if (ind[i]==removedInd || ind[i]>=i) continue;
			m_element[ind[i]].setSize(m_element[i].getSize());
			m_element[ind[i]].copy(m_element[i]);
			m_neighbour[ind[i]].setSize(m_neighbour[i].getSize());
			m_neighbour[ind[i]].copy(m_neighbour[i]);
		}

		if (m_elementNormal!=null) {
			for (int i=0; i<m_numElements; i++) {
				if (ind[i]==removedInd || ind[i]>=i) continue;
				m_elementNormal[ind[i]].setSize(m_elementNormal[i].getSize());
				m_elementNormal[ind[i]].copy(m_elementNormal[i]);
			}
		}
		if (m_elementColor!=null) {
			for (int i=0; i<m_numElements; i++) {
				if (ind[i]==removedInd || ind[i]>=i) continue;
				m_elementColor[ind[i]] = m_elementColor[i];
			}
		}
		if (m_elementTexture!=null) {
			for (int i=0; i<m_numElements; i++) {
				if (ind[i]==removedInd || ind[i]>=i) continue;
				m_elementTexture[ind[i]] = PdVector.copyNew(m_elementTexture[i]);
			}
		}
		if (m_bndList!=null) {
			for (int i=0; i<m_bndList.length; i++) {
				if (m_bndList[i].hasTag(2)) continue;
				for (int k=0, l=m_bndList[i].getNumElements(); k<l; k++) {
					// A boundary touching a removed element gets tag 2, and its remaining entries
					// are not renumbered.
					if (ind[m_bndList[i].m_elementInd.m_data[k]]==removedInd) {
						m_bndList[i].setTag(2);
						break;
					}
					m_bndList[i].m_elementInd.m_data[k]=ind[m_bndList[i].m_elementInd.m_data[k]];
				}
			}
		}
		// Capacity shrinks to the kept count. The returned array is indexed by old element index.
		setNumElements(numKept);
		setMaxNumElements(numKept);
		return ind;
	}

	/**
	 * Remove marked vertices and all elements containing them.
	 * @return array of new positions of old vertex indices, -1 for removed vertices.
	 */
	public int[] removeMarkedVertices() {
		int removedInd = -1;
		int ind[] = super.removeMarkedVertices();
		for (int i=0; i<m_numElements; i++) {
			// Vertex indices are remapped in place. The first removed vertex tags the element with
			// tag 2 and leaves the rest unmapped, and removeMarkedElements then drops that
			// element.
			for (int j=m_element[i].getSize()-1; j>=0; j--) {
				if (ind[m_element[i].m_data[j]]==removedInd) {
					m_element[i].setTag(2);
					break;
				}
				m_element[i].m_data[j] = ind[m_element[i].m_data[j]];
			}
		}
		removeMarkedElements();
		return ind;
	}

	/**
	 * Remove all vertices which are not used by any element.
	 */
	public boolean removeUnusedVertices() {
		int removedInd = -1, keptInd = 1;
		PiVector reIndex = new PiVector(m_numVertices);
		reIndex.setConstant(removedInd);
		int ind[] = reIndex.m_data;
		// This uses the same two-step renumbering as removeMarkedElements: mark the used vertices,
		// then number them in order.
		for (int i=0; i<m_numElements; i++) {
			for (int j=0; j<m_element[i].m_data.length; j++)
				ind[m_element[i].m_data[j]] = keptInd;
		}
		int numKept = 0;
		for (int i=0; i<m_numVertices; i++) {
			if (ind[i]==keptInd) ind[i] = numKept++;
		}
		for (int i=0; i<m_numVertices; i++) {
			// Vertex objects move by reference, so afterwards slot i and slot ind[i] refer to the
			// same vector.
			if (ind[i]!=removedInd && ind[i]<i)
				m_vertex[ind[i]] = m_vertex[i];
		}
		for (int i=0; i<m_numElements; i++) {
			for (int j=0; j<m_element[i].m_data.length; j++)
				m_element[i].m_data[j] = ind[m_element[i].m_data[j]];
		}
		if (m_vertexNormal!=null) {
			for (int i=0; i<m_numVertices; i++) {
				if (ind[i]!=removedInd && ind[i]<i)
					m_vertexNormal[ind[i]] = m_vertexNormal[i];
			}
		}
		if (m_vertexColor!=null) {
			for (int i=0; i<m_numVertices; i++) {
				if (ind[i]!=removedInd && ind[i]<i)
					m_vertexColor[ind[i]] = m_vertexColor[i];
			}
		}
		if (m_vertexTexture!=null) {
			for (int i=0; i<m_numVertices; i++) {
				if (ind[i]!=removedInd && ind[i]<i)
					m_vertexTexture[ind[i]] = m_vertexTexture[i];
			}
		}
		if (m_bndList!=null) {
			for (int i=0; i<m_bndList.length; i++) {
				if (m_bndList[i].hasTag(2)) continue;
				int numBndVertices = m_bndList[i].getNumVertices();
				boolean bValid = true;
				// A boundary holding an index outside the old vertex range gets tag 2 instead of
				// being renumbered.
				for (int j=0; j<numBndVertices; j++) {
					if (m_bndList[i].m_vertexInd.m_data[j]==-1
							|| m_bndList[i].m_vertexInd.m_data[j]>=m_numVertices) {
						m_bndList[i].setTag(2);
						bValid = false;
						break;
					}
				}
				if (bValid) {
					for (int j=0; j<numBndVertices; j++)
						m_bndList[i].m_vertexInd.m_data[j] = ind[m_bndList[i].m_vertexInd.m_data[j]];
					m_bndList[i].assignVertices();
				}
			}
		}
		setNumVertices(numKept);
		setMaxNumVertices(numKept);
		return true;
	}

	/**
	 * Copy parameter elements into the element array.
	 */
	public void setElements(PiVector theInd[]) {
		if ((theInd == null ||theInd.length  == 0) && m_numElements == 0) return;
		if (theInd.length < m_numElements) {
			PsDebug.warning("void length of element array");
			return;
		}
		// Get dimension of elements in m_element[] list.
		int reqDim = theInd[0].getSize(), currDim;
		// Each target slot takes the source size first, and reqDim becomes -1 as soon as two sizes
		// differ.
		for (int i=0; i<m_numElements; i++) {
			currDim = theInd[i].getSize();
			m_element[i].setSize(currDim);
			if (reqDim==-1 || currDim!=reqDim) reqDim=-1;
		}
		if (m_dimOfElements != reqDim) setDimOfElements(reqDim);

		PiVector.copy(m_element, 0, theInd, 0, m_numElements);

		assureNeighbours();
	}

	/**
	 * Get array of vertices of element.
	 */
	public PdVector[] getElementVertices(int elemInd) {
		if (elemInd<0 || m_numElements<=elemInd ) {
			PsDebug.warning("elemInd out of bounds, elemInd = "+elemInd);
			return null;
		}
		if (m_element[elemInd].getSize()==0) return null;
		else {
			PdVector element[];
			int n;
			// The returned array holds the set's own vertex objects, not copies.
			element = new PdVector[n = m_element[elemInd].getSize()];
			while (--n>=0) {
				element[n] = m_vertex[m_element[elemInd].m_data[n]];
			}
			return element;
		}
	}

	/**
	 * Set vertices of element.
	 * @return true if operation was successful, false otherwise
	 */
	public boolean setElementVertices(int elemInd, PdVector priVertices[]) {
		PiVector element = m_element[elemInd];
		int n = element.getSize();
		if (n!=priVertices.length) {
			PsDebug.warning("element and array have different length");
			return false;
		}
		while (--n>=0) {
			setVertex(element.m_data[n], priVertices[n]);
		}
		return true;
	}

	/**
	 * Get index of first element containing the given vertex, or -1.
	 */
	public int getElementWithVertex(int vertexInd) {
		for (int i=0; i<m_numElements; i++) {
			if (m_element[i].getIndexOf(vertexInd) > -1) return i;
		}
		return -1;
	}

	/**
	 * Get local index of the edge in the neighbouring element which is shared
	 * with the given element at the given local edge.
	 * @param elementInd index of element.
	 * @param locEdgeInd local index of edge in element.
	 * @return local edge index in neighbour element, or -1.
	 */
	public int getOppVertexLocInd(int elementInd, int locEdgeInd) {
		if (m_neighbour == null) {
			PsDebug.error("missing neighbour variable", this);
			return -1;
		}
		if (elementInd==-1 || locEdgeInd==-1) return -1;
		int ind = m_neighbour[elementInd].m_data[locEdgeInd];
		if (ind==-1) return -1;
		// The result is the neighbour's slot that points back; in triangles this is also the local
		// index of the neighbour's vertex opposite the shared side.
		for (int j=m_neighbour[ind].getSize()-1; j>=0; j--) {
			if (m_neighbour[ind].m_data[j]==elementInd) {
				return j;
			}
		}
		PsDebug.error("error in neighb. connectivity", this);
		return -1;
	}

	/**
	 * Get index of the vertex opposite to the given local edge in the neighbouring element.
	 */
	public int getOppVertexInd(int elementInd, int locEdgeInd) {
		int oppVertexLocInd;
		if ((oppVertexLocInd=getOppVertexLocInd(elementInd, locEdgeInd))==-1)
			return -1;
		if (m_neighbour[elementInd].m_data[locEdgeInd]<0)
			return -1;
		else
			return m_element[m_neighbour[elementInd].m_data[locEdgeInd]].m_data[oppVertexLocInd];
	}

	/**
	 * Get local neighbour index of the edge between two vertices in the given element.
	 * @param elementInd index of element
	 * @param ind0 first vertex of edge
	 * @param ind1 second vertex of edge
	 * @return local neighbour index, or -1 if the edge does not exist.
	 */
	public int getNeighbourLocInd(int elementInd, int ind0, int ind1) {
		int i, j;
		for (i=0, j=m_element[elementInd].getSize(); i<j; i++) {
			if (   m_element[elementInd].m_data[i]==ind0
				&& m_element[elementInd].m_data[(i+1)%j]==ind1 ) {
				// The side from vertex i to i+1 is neighbour slot i-1, in either orientation.
				// Example: triangle (a,b,c) with edge (b,c) gives slot 0.
				return (i+j-1)%j;
			}
			if (   m_element[elementInd].m_data[i]==ind1
				&& m_element[elementInd].m_data[(i+1)%j]==ind0 ) return (i+j-1)%j;
		}
		PsDebug.error("cannot find edge ("+ind0+","+ind1+") in element["+elementInd+"]", this);
		return -1;
	}

	/**
	 * Set size of a single element.
	 */
	protected void setDimOfElement(int elemInd, int aSize) {
		if (m_dimOfElements==aSize) return;
		if (elemInd<0 || m_numElements<=elemInd) {
			PsDebug.warning("index out of range, ind = "+elemInd);
			return;
		}
		if (aSize<3) {
			PsDebug.warning("argument aSize="+aSize+" out of range.");
			return;
		}
		// Resizing one element makes the set mixed (-1) unless it holds only that element. The
		// element's own neighbour slots are reset to -1.
		if (m_numElements==1) setDimOfElements(aSize);
		else if (m_dimOfElements!=-1) setDimOfElements(-1);
		m_element[elemInd].setSize(aSize);
		m_neighbour[elemInd].setSize(aSize);
		m_neighbour[elemInd].setConstant(-1);
	}

	/**
	 * Clear tag of element with given element index.
	 */
	public void clearTagElement(int elemInd, int myTag) {
		if (0<=elemInd && elemInd<=m_numElements-1)
			m_element[elemInd].clearTag(myTag);
		else
			PsDebug.warning("index="+elemInd+" out of range");
	}

	/**
	 * Get element at given index.
	 */
	public PiVector getElement(int elemInd) {
		if (elemInd<0 || elemInd>=m_numElements) return null;
		return m_element[elemInd];
	}

	/**
	 * Set element indices at specified element index.
	 * The size of the element array is enlarged if necessary.
	 */
	public boolean setElement(int elemInd, int nbList[]) {
		if (elemInd>=m_numElements) setNumElements(elemInd+1);
		int currDim = nbList.length;
		setDimOfElement(elemInd, currDim);

		m_element[elemInd].copy(nbList, currDim);
		return true;
	}

	/**
	 * Set element at given index.
	 */
	public boolean setElement(int elemInd, PiVector element) {
		if (elemInd<0 || element == null) {
			PsDebug.warning("index out of range, corrupt argument");
			return false;
		}
		if (elemInd>=m_numElements) {
			PsDebug.warning("index="+elemInd+" > "+m_numElements+"=m_numElements, bad programming style", this);
			setNumElements(elemInd+1);
		}
		setDimOfElement(elemInd, element.getSize());

		m_element[elemInd].copy(element);
		return true;
	}

	/**
	 * Get array of element connectivity arrays.
	 */
	public PiVector[] getElements() {
		return m_element;
	}

	/**
	 * Get array of neighbour vectors.
	 */
	public PiVector[] getNeighbours() {
		return m_neighbour;
	}

	/**
	 * Copy parameter neighbours into the neighbour array.
	 * @param neighbours array of PiVector's containing neighbour information.
	 */
	public void setNeighbours(PiVector[] neighbours) {
		if (neighbours == null) {
			m_neighbour=null;
			return;
		}
		if (neighbours.length < m_numElements) {
			PsDebug.warning("void length of neighbour array");
			return;
		}
		assureNeighbours();
		for (int i=0; i<m_numElements; i++) {
			m_neighbour[i].setSize(neighbours[i].getSize());
		}
		PiVector.copy(m_neighbour, 0, neighbours, 0, m_numElements);
	}

	/**
	 * Assure for each element a PiVector of same size in the neighbour[] array.
	 */
	protected void assureNeighbours() {
		boolean reInit = false;
		// Any length or size mismatch resets every neighbour entry to -1, not only the mismatched
		// ones.
		if (m_neighbour==null || m_neighbour.length!=m_maxNumElements) reInit=true;
		else for (int i=0; i<m_maxNumElements; i++) {
		 	if (m_neighbour[i].getSize() != m_element[i].getSize()) {
		 	 	reInit=true;
		 	 	break;
		 	}
		}
		if (m_dimOfElements==-1) {
			m_neighbour = PiVector.realloc(m_neighbour, m_maxNumElements);
		 	for (int i=0; i<m_maxNumElements; i++)
				m_neighbour[i].setSize(m_element[i].getSize());
		}
		else m_neighbour = PiVector.realloc(m_neighbour, m_maxNumElements, m_dimOfElements);

		if (reInit) {
 			for (int i=0; i<m_maxNumElements; i++)
				// Init value = -1 means no neighbour element.
				m_neighbour[i].setConstant(-1);
		}
	}

	/**
	 * Check consistency of the neighbour information and report all errors found.
	 * @return true if neighbour information is correct.
	 */
	public boolean checkNeighbour() {
		if (m_neighbour == null) {
			PsDebug.warning("missing neighbour information");
			return false;
		}
		int nbLocInd = -1;
		boolean bCorrect = true;
		StringBuffer strBuf = new StringBuffer("");
		for (int i=0; i<m_numElements; i++) {
			int n = m_element[i].getSize();
			if (n != m_neighbour[i].getSize()) {
				bCorrect = false;
				strBuf.append("neighbour array has different length than element array\n");
				strBuf.append("\t element = "+i+" has length = "+n+"\n");
				strBuf.append("\t neighbour has length = "+m_neighbour[i].getSize()+"\n");
			}
			for (int j=0; j<n; j++) {
				int nb = m_neighbour[i].m_data[j];
				if (nb == -1) continue;
				if (nb == i) {
					bCorrect = false;
					strBuf.append("element has itself as neighbour\n");
					strBuf.append("\t element = "+i+" at vertex = "+m_element[i].m_data[j]+"\n");
					for (int k=0; k<n; k++)
						strBuf.append("\t element["+i+"]["+k+"] = "+m_element[i].m_data[k]
									  +", neighbour["+i+"]["+k+"] = "+m_neighbour[i].m_data[k]+"\n");
					continue;
				}
				if (nb >= m_numElements) {
					bCorrect = false;
					strBuf.append("neighbour references non-existing element\n");
					strBuf.append("\t element = "+i+" at vertex = "+m_element[i].m_data[j]+" >= m_numElements.\n");
					for (int k=0; k<n; k++)
						strBuf.append("\t element["+i+"]["+k+"] = "+m_element[i].m_data[k]
									  +", neighbour["+i+"]["+k+"] = "+m_neighbour[i].m_data[k]+"\n");
					continue;
				}
				// The side of i at slot j is vertices j+1 and j+2. The same side in nb, at slot l,
				// must hold these vertices in reverse order, or in the same order when the
				// orientations differ. All problems are collected before reporting.
				int nbSize = m_neighbour[nb].getSize();
				boolean bFound = false;
				int l;
				for (l=0; l<nbSize; l++) {
					if (m_neighbour[nb].m_data[l] == i) {
						bFound = true;
						nbLocInd = l;
						break;
					}
				}
				// The common edge must appear in both elements, in either orientation.
				if (!bFound
						|| (m_element[i].m_data[(j+1)%n] != m_element[nb].m_data[(l+2)%nbSize]
							|| m_element[i].m_data[(j+2)%n] != m_element[nb].m_data[(l+1)%nbSize])
						&& (m_element[i].m_data[(j+1)%n] != m_element[nb].m_data[(l+1)%nbSize]
							|| m_element[i].m_data[(j+2)%n] != m_element[nb].m_data[(l+2)%nbSize])) {
					bCorrect = false;
					if (!bFound)
						strBuf.append("two adjacent triangles do not reference\n");
					else
						strBuf.append("two adjacent triangles reference but have no common edge\n");
					strBuf.append("\t element = "+i+" at vertex = "+m_element[i].m_data[j]+"\n");
					for (int k=0; k<n; k++)
						strBuf.append("\t element["+i+"]["+k+"] = "+m_element[i].m_data[k]
									  +", neighbour["+i+"]["+k+"] = "+m_neighbour[i].m_data[k]+"\n");
					if (bFound)
						strBuf.append("\t element = "+nb+" at vertex = "+m_element[nb].m_data[nbLocInd]+"\n");
					else
						strBuf.append("\t element = "+nb+" does not reference back\n");
					for (int k=0; k<nbSize; k++)
						strBuf.append("\t element["+nb+"]["+k+"] = "+m_element[nb].m_data[k]
									  +", neighbour["+nb+"]["+k+"] = "+m_neighbour[nb].m_data[k]+"\n");
				}
			}
		}
		if (!bCorrect)
			PsDebug.message(strBuf.toString());
		else
			PsDebug.message("neighbour is correct");
		return bCorrect;
	}

	/**
	 * Store an element at the end of the element array.
	 * @return index of inserted element, or -1 on failure.
	 */
	public int addElement(PiVector element) {
		if (addElement(element, m_numElements))
			return m_numElements-1;
		else return -1;
	}

	/**
	 * Insert an element at given index into element array.
	 * @return true if element was inserted.
	 */
	public boolean addElement(PiVector element, int index) {
		if (index < 0 || m_numElements<index) {
			PsDebug.warning("index="+index+" out of range.");
			return false;
		}
		if (element == null || element.getSize()<3) {
			PsDebug.warning("argument element too small.");
			return false;
		}
		int elementDim = element.getSize();
		// The dimension is assigned directly, so the other slots are not resized and their
		// neighbours are not reset as setDimOfElements would do.
		if (m_numElements==0) m_dimOfElements = elementDim;
		else if (m_dimOfElements!=elementDim) m_dimOfElements=-1;

		setNumElements(m_numElements+1);
		if (index==m_numElements-1) {
			m_element[m_numElements-1].setSize(elementDim);
			m_element[m_numElements-1].copy(element);
			return true;
		}
		for (int i=m_numElements-2; i>=index; i--) {
			m_element[i+1].setSize(m_element[i].getSize());
			m_element[i+1].copy(m_element[i]);
		}
		m_element[index].setSize(elementDim);
		m_element[index].copy(element);
		return true;
	}

	/**
	 * Ask whether element at given index has the given tag.
	 */
	public boolean hasTagElement(int elemInd, int myTag) {
		if (0<=elemInd && elemInd<=m_numElements-1)
			return m_element[elemInd].hasTag(myTag);
		else {
			PsDebug.warning("index="+elemInd+" out of range");
		}
		return false;
	}

	/**
	 * Update the geometry after a change of one of its children.
	 */
	public boolean update(Object event) {
		if ( event == null ) {
			return super.update(null);
		}
		if (event == m_globalBndColor) {
			return super.update(null);
		}
		else if (event == m_globalBndTagColor) {
			return super.update(null);
		}
		else if (event == m_globalBndSize) {
			return super.update(null);
		}
		else if (event == m_globalEdgeColor) {
			return super.update(null);
		}
		else if (event == m_globalEdgeTagColor) {
			return super.update(null);
		}
		else if (event == m_globalEdgeSize) {
			return super.update(null);
		}
		else if (event == m_globalElementColor) {
			return super.update(null);
		}
		else if (event == m_globalElementBackColor) {
			return super.update(null);
		}
		else if (event == m_globalElementTagColor) {
			return super.update(null);
		}
		else if (event == m_globalElementNormalColor) {
			return super.update(null);
		}
		else if (event == m_globalElementNormalLength) {
			return super.update(null);
		}
		else if (event == m_globalElementNormalSize) {
			return super.update(null);
		}
		else if (event == m_globalVertexNormalColor) {
			// Vertex normal settings are mirrored into the element normal settings before the
			// event is passed on.
			m_globalElementNormalColor.setColor(m_globalVertexNormalColor.getColor());
			return super.update(event);
		}
		else if (event == m_globalVertexNormalLength) {
			m_globalElementNormalLength.setValue(m_globalVertexNormalLength.getValue());
			return super.update(event);
		}
		else if (event == m_globalVertexNormalSize) {
			m_globalElementNormalSize.setValue(m_globalVertexNormalSize.getValue());
			return super.update(event);
		}
		return super.update(event);
	}

	/**
	 * Create a multi-line string representation of the element set.
	 */
	public String toString() {
		StringBuffer strBuf = new StringBuffer("");
		strBuf.append(super.toString());
		strBuf.append("\t ******* PgElementSet *********\n");
		strBuf.append("\t m_numElements    = "     +m_numElements		+ "\n");
		strBuf.append("\t m_numBndSegments = "     +getNumBoundaries()	+ "\n");
		strBuf.append("\t m_bConforming    = "     +isConforming()		+ "\n");
		strBuf.append("\t ******* m_element *******\n");
		if (m_element!=null) {
			for (int i=0, e=getNumElements(); i<e; i++)
				strBuf.append("\t ["+i+"] = "	+m_element[i].toShortString());
		}
		else
			strBuf.append("\t m_element = null\n");
		strBuf.append("\t ******* m_neighbour *******\n");
		if (m_neighbour!=null) {
			for (int i=0, e=getNumElements(); i<e; i++)
				strBuf.append("\t ["+i+"] = "+m_neighbour[i].toShortString());
		}
		else
			strBuf.append("\t m_neighbour = null\n");
		strBuf.append("\t ******* m_elementTexture *******\n");
		if (m_elementTexture!=null && m_numElements>0) {
			for (int i=0; i<m_numElements; i++) {
				if (m_elementTexture[i]!=null) {
					for (int j=0; j<m_elementTexture[i].length; j++)
						strBuf.append("\t ["+i+"]["+j+"] = "+m_elementTexture[i][j].toShortString());
				}
				else
					strBuf.append("\t ["+i+"] = null");
			}
		}
		else
			strBuf.append("\t m_elementTexture = null\n");
		return strBuf.toString();
	}

	/**
	 * Get array of edges.
	 */
	public PiVector[] getEdges() {
		return m_edge;
	}

	/**
	 * Copy parameter edges into the edge array.
	 */
	public void setEdges(PiVector theEdges[]) {
		if (theEdges == null || theEdges.length == 0 || theEdges.length < m_numEdges) {
			PsDebug.warning("void length of edge array");
			return;
		}
		PiVector.copy(m_edge, 0, theEdges, 0, m_numEdges);
	}

	/**
	 * Get state of edges drawing.
	 */
	public boolean isShowingEdges() {
		return m_bShowEdges;
	}

	/**
	 * Set state for displaying edges
	 */
	public void showEdges(boolean bShow) {
		m_bShowEdges = bShow;
	}

	/**
	 * Get state for displaying tagged edges.
	 */
	public boolean isShowingTaggedEdges() {
		return m_bShowTaggedEdges;
	}

	/**
	 * Set flag whether tagged edges are shown.
	 */
	public void showTaggedEdges(boolean bShow) {
		m_bShowTaggedEdges = bShow;
	}

	/**
	 * Ask for explicit definition of edge colors.
	 */
	public boolean hasEdgeColors() {
		if (m_edgeColor!=null && m_edgeColor.length==m_numEdges) return true;
		return false;
	}

	/**
	 * Ask for explicit definition of element colors.
	 */
	public boolean hasElementColors() {
		if (m_elementColor!=null && m_elementColor.length==m_maxNumElements) return true;
		return false;
	}

	/**
	 * Assure the edge color array has the size of the edge array.
	 */
	public void assureEdgeColors() {
		if (m_edgeColor == null || m_edgeColor.length != m_numEdges)
			m_edgeColor = PdColor.realloc(m_edgeColor, m_numEdges);
	}

	/**
	 * Append an edge to the edge array.
	 * @return index of inserted edge.
	 */
	public int addEdge(PiVector edge) {
		setEdge(m_numEdges, edge);
		return m_numEdges-1;
	}

	/**
	 * Compute the integral of the squared length of the position vector over all elements.
	 */
	public double getL2Norm() {
		double sum2 = 0.;
		for (int i=0; i< m_numElements; i++) {
			PdVector area[] = getElementVertices(i);
			double test = 0.;
			int n = m_element[i].getSize();
			for (int j=1; j<n-1; j++) {
				test =    area[0].sqrLength() 			+ PdVector.dot(area[0],area[j])
						+ area[j].sqrLength() 			+ PdVector.dot(area[j],area[j+1])
						+ area[j+1].sqrLength()			+ PdVector.dot(area[j+1],area[0]);
				// This is the exact integral of |x|^2 over each fan triangle: area/6 times the sum
				// of the squares and pairwise dot products of its corners. Example: corners (0,0),
				// (1,0), (0,1) give test = 2, and 0.5*2/6 = 1/6.
				sum2 += 2.*PdVector.area(area[0],area[j],area[j+1])*test/12.;
			}
		}
		return sum2;
	}

	/**
	 * Ask whether geometry has edges.
	 */
	public boolean hasEdges() {
		if (m_edge==null) return false;
		return true;
	}

	/**
	 * Compute the L2 mass matrix of a triangulation, added to the given matrix.
	 */
	public PdMatrix getL2Matrix(PdMatrix mat) {

		if (m_dimOfElements!=3) {
			PsDebug.warning("elements must be triangular.");
			return null;
		}
		if (mat==null) mat = new PdMatrix(m_numVertices);
		else if (mat.getSize()!=m_numVertices)
			mat.setSize(m_numVertices);
		for (int i=0; i<m_numElements; i++) {
			double area = getAreaOfElement(i)/12.;
			int nj[] = m_element[i].m_data;
			for (int k=0; k<3; k++) {
				// This is the linear-element mass matrix: area/12 times 2 on the diagonal and 1
				// off it, added to mat.
				mat.m_data[nj[k]][nj[k]] += area+area;
				mat.m_data[nj[k]][nj[(k+1)%3]] += area;
				mat.m_data[nj[(k+1)%3]][nj[k]] += area;
			}
		}
		// Evaluate x^T M x as consistency check.
		double A = 0.;
		double[] myVec = new double[3];
		// The check computes x^T M x over the first three coordinates, so vertices need at least
		// three components. The result is compared with getL2Norm.
		for (int j=0; j<m_numVertices; j++) {
			for (int l=0; l<3; l++)
				myVec[l] = 0.;
			for (int k=0; k<m_numVertices; k++) {
				for (int m=0; m<3; m++)
					myVec[m] += mat.m_data[j][k]*m_vertex[k].m_data[m];
			}
			for (int l=0; l<3; l++)
				A += m_vertex[j].m_data[l]*myVec[l];
		}
		if (Math.abs(A- getL2Norm())>1e-10) {
			PsDebug.warning("different L2-norms:"+"\n\t getL2Norm()   = "+getL2Norm()+"\n\t getL2Matrix() = "+A);
		}
		return mat;
	}

	/**
	 * Flip orientation of all elements, their neighbours and element normals.
	 */
	public void flipOrientation() {
		super.flipOrientation();

		int maxLength = 100;
		int positions[] = new int[maxLength];
			int m = 0;
		for (int i=0; i<m_numElements; i++) {
			m_element[i].invert();
			// Reorder neighbours according to the inverted element.
			if ((m=m_element[i].m_data.length)>maxLength) {
				maxLength = 2*m;
				positions = new int[maxLength];
			}
			for (int j=0; j<m; j++) positions[j] = m_neighbour[i].m_data[j];
			for (int j=0; j<m; j++) m_neighbour[i].m_data[j] = positions[(m-4-j+m )%m];
		}
		if (m_elementNormal!=null) {
			for (int i=0; i<m_numElements; i++) m_elementNormal[i].multScalar(-1);
		}
	}

	/**
	 * Concatenate given geometry to current geometry.
	 */
	public boolean merge(PgGeometryIf geom) {
		int oldNumVertices = m_numVertices;
		boolean done = super.merge(geom);
		if (!done) return false;

		if (!(geom instanceof PgElementSet)) return false;
		PgElementSet eset = (PgElementSet)geom;

		if (m_numElements==0)	setDimOfElements(eset.m_dimOfElements);
		else if (eset.m_dimOfElements!=m_dimOfElements) setDimOfElements(-1);
		int oldNumber = m_numElements;
		setNumElements(m_numElements + eset.m_numElements);
		PiVector.copy(m_element, oldNumber, eset.m_element, 0, eset.m_numElements);

		// Vertex indices of the appended elements are shifted by the old vertex count.
		for (int i=0; i<eset.m_numElements; i++) {
			int n = eset.m_element[i].getSize();
			if (m_dimOfElements==-1) m_element[oldNumber+i].setSize(n);
			for (int j=0; j<n; j++)
				m_element[oldNumber+i].m_data[j] += oldNumVertices;
		}
		if (eset.m_neighbour!=null) {
			assureNeighbours();
			PiVector.copy(m_neighbour, oldNumber, eset.m_neighbour, 0, eset.m_numElements);
			for (int i=0; i<eset.m_numElements; i++) {
				int n = eset.m_element[i].getSize();
				if (m_dimOfElements==-1) m_neighbour[oldNumber+i].setSize(n);
				// Neighbour links are shifted by the old element count, and -1 stays a boundary
				// marker.
				for (int j=0; j<n; j++) {
					if (eset.m_neighbour[i].m_data[j]>-1)
						m_neighbour[oldNumber+i].m_data[j] += oldNumber;
				}
			}
		}
		if (eset.m_elementNormal !=null) {
			assureElementNormals();
			PdVector.copy(m_elementNormal, oldNumber, eset.m_elementNormal, 0, eset.m_numElements);
		}
		if (eset.m_elementColor !=null) {
			assureElementColors();
			PdColor.copy(m_elementColor, oldNumber, eset.m_elementColor, 0, eset.m_numElements);
		}
		if (eset.m_elementTexture !=null) {
			assureElementTextures();
		}
		if (eset.m_bndList!=null) {
			PgBndPolygon bList[] = getBoundaries();
			// The boundary objects of geom are taken over, not copied, and their indices are
			// shifted in place.
			m_bndList = new PgBndPolygon[bList.length + eset.m_bndList.length];
			for (int i=0; i<bList.length; i++) {
				m_bndList[i] = bList[i];
			}
			for (int i=0; i<eset.m_bndList.length; i++)
				m_bndList[bList.length + i] = eset.m_bndList[i];
			for (int i=bList.length; i<m_bndList.length; i++) {
				if (m_bndList[i].m_vertexInd!=null) {
					for (int j=0; j<m_bndList[i].m_numVertices; j++)
						m_bndList[i].m_vertexInd.m_data[j] += oldNumVertices;
				}
				if (m_bndList[i].m_elementInd!=null) {
					// A boundary with n vertices has n-1 element entries.
					for (int j=0; j<m_bndList[i].m_numVertices-1; j++)
						m_bndList[i].m_elementInd.m_data[j] += oldNumber;
				}
				m_bndList[i].m_triang = this;
				m_bndList[i].assignVertices();
			}
		}
		return true;
	}

	/**
	 * Blend element data of two element sets with the given weights.
	 */
	public boolean blend(double s, PgGeometry geom1, double t, PgGeometry geom2) {
		if (!super.blend(s, geom1, t, geom2)) return false;
		if (!(geom1 instanceof PgElementSet)) return false;
		PgElementSet eset1 = (PgElementSet)geom1;
		PgElementSet eset2 = (PgElementSet)geom2;
		// Only the element counts are compared; connectivity, neighbours and conformity come from
		// geom1.
		if (eset1.m_numElements != eset2.m_numElements) {
			PsDebug.warning("unequal number of elements");
			return false;
		}
		setNumElements(eset1.m_numElements);
		for (int i=0; i<m_numElements; i++) {
			m_element[i].copy(eset1.m_element[i]);
			if (eset1.m_neighbour!=null)
				m_neighbour[i].copy(eset1.m_neighbour[i]);
		}
		if (eset1.m_elementNormal!=null && eset2.m_elementNormal!=null) {
			m_elementNormal = PdVector.realloc(m_elementNormal, m_numElements, m_dim);
			for (int i=0; i<m_numElements; i++) {
				m_elementNormal[i].blend(s, eset1.m_elementNormal[i], t, eset2.m_elementNormal[i]);
				m_elementNormal[i].normalize();
			}
		}
		if (eset1.m_elementColor!=null && eset2.m_elementColor!=null) {
			m_elementColor = PdColor.realloc(m_elementColor, m_numElements);
			for (int i=0; i<m_numElements; i++)
				m_elementColor[i] = PdColor.blend(s, eset1.m_elementColor[i], t, eset2.m_elementColor[i]);
		}
		if (eset1.hasBoundary() && eset2.hasBoundary()) {
			assureBoundary(eset1.m_bndList.length);
			for (int i=0; i<m_bndList.length; i++)
				m_bndList[i].blend(s, eset1.m_bndList[i], t, eset2.m_bndList[i]);
		}
		m_bConforming = eset1.m_bConforming;
		return true;
	}

	/**
	 * Copy connectivity from parameter geometry.
	 */
	public void copyConnectivity(PgElementSet geometry) {
        setDimOfElements(geometry.getDimOfElements());
		setNumElements(geometry.getNumElements());
		m_bConforming = geometry.m_bConforming;
  		PiVector.copy(m_element, 0, geometry.getElements(), 0, m_numElements);
  		PiVector[] neighbour = geometry.getNeighbours();
  		if (neighbour!=null) PiVector.copy(m_neighbour, 0, neighbour, 0, m_numElements);
	}

	/**
	 * Generate triangle grid connectivity with numDivs vertices per side.
     * The positive orientation is defined by the order of the vertices.
	 * @param numDivs number of vertices on each side
	 */
	public void makeTriangleConn(int numDivs) {
		if (numDivs<1) return;
		int elemCount=0, indNext=0;
		setDimOfElements(3);
		// Row k starts at indNext and holds numDivs-k vertices. Each step adds one triangle and,
		// except at the row end, a second one, giving (numDivs-1)^2 triangles. Example: numDivs=3
		// gives (0,3,1), (1,3,4), (1,4,2), (3,5,4).
		setNumElements((numDivs-1)*(numDivs-1));
		for (int k=0; k<numDivs-1; k++) {
			for (int i=0; i<numDivs-1-k; i++) {
				m_element[elemCount].m_data[0] = indNext+i;
				m_element[elemCount].m_data[1] = indNext+(numDivs-k)+i;
				m_element[elemCount].m_data[2] = indNext+i+1;
				elemCount++;
				if (i != numDivs-2-k) {
					m_element[elemCount].m_data[0] = indNext+i+1;
					m_element[elemCount].m_data[1] = indNext+(numDivs-k)+i;
					m_element[elemCount].m_data[2] = indNext+(numDivs-k)+i+1;
					elemCount++;
				}
			}
			indNext +=numDivs-k;
		}
		makeNeighbour();
	}

	/**
	 * Not implemented.
	 */
	public void makePatchConn(int numDivs) {
		PsDebug.error("missing method.", this);
	}

	/**
	 * Assure element texture arrays fit to the element arrays.
	 */
	public void assureElementTextures() {
		if (m_elementTexture == null || m_elementTexture.length != m_maxNumElements)
			m_elementTexture = new PdVector[m_maxNumElements][];
		// Only slots below m_numElements get coordinate arrays, each sized to the element's vertex
		// count.
		for (int i=0; i<m_numElements; i++) {
			m_elementTexture[i] = PdVector.realloc(m_elementTexture[i], m_element[i].getSize(),
											  m_dimOfTextures);
		}
	}

	/**
	 * Set array of explicit texture coordinates for elements.
	 * If argument is <b>null</b>, element texture coordinates are removed.
	 */
	public void setElementTextures(PdVector theTexCoords[][]) {
		if (theTexCoords == null) {
			m_elementTexture = null;
			return;
		}
		if (theTexCoords.length < m_numElements) {
			PsDebug.warning("void length of tex array");
			return;
		}
		// Every element needs exactly as many texture coordinates as it has vertices; otherwise
		// nothing is changed.
		for (int i=0; i<m_numElements; i++)
			if (theTexCoords[i]==null || theTexCoords[i].length!=m_element[i].getSize()) {
				PsDebug.warning("void length of texCoords["+i+"]");
				return;
			}
		assureElementTextures();
		m_elementTexture = theTexCoords;
		for (int i=0; i<m_numElements; i++) {
			PdVector.copy(m_elementTexture[i], 0, theTexCoords[i], 0, m_element[i].getSize());
		}
	}

	/**
	 * Get number of vertices used when parameterizing the element set.
	 */
	public int getSavedNumVertices() {
		return m_savedNumVertices;
	}

	/**
	 * Set number of vertices used when parameterizing the element set.
	 */
	public void setSavedNumVertices(int numVertices) {
		m_savedNumVertices = numVertices;
	}

	/**
	 * Get saved element connectivity.
	 */
	public PiVector[] getSavedElements() {
		return m_elementSaved;
	}

	/**
	 * Save a copy of the given element connectivity.
	 */
	public void setSavedElements(PiVector elements[]) {
		if (elements == null) {
			m_elementSaved = null;
			return;
		}
		if (m_elementSaved == null) {
			m_elementSaved = PiVector.copyNew(elements, m_numElements);
			return;
		}
		m_elementSaved = PiVector.realloc(m_elementSaved, elements.length);
		PiVector.copy(m_elementSaved, 0, elements, 0, elements.length);
	}

	/**
	 * Assign element colors from the position of element centers within the bounding box.
	 */
	public boolean makeElementColorsFromXYZ() {
		if (m_numElements==0) return true;
		assureElementColors();
		Color color[] = getElementColors();
		PdVector bounds[] = getBounds();
		double size[] = PdVector.subNew(bounds[1], bounds[0]).m_data;
		PdVector pos = new PdVector(m_dim);
		PdVector center = new PdVector(m_dim);
		for (int i=0; i<m_numElements; i++) {
			pos.sub(PgGeometry.getCenterOfElement(center, m_vertex, m_element[i].m_data), bounds[0]);
			if (m_dim==1)
				color[i] = new Color((float)(pos.m_data[0]/size[0]), 0.f, 0.f);
			else if (m_dim==2)
				color[i] = new Color((float)(pos.m_data[0]/size[0]),
									 (float)(pos.m_data[1]/size[1]), 0.f);
			else if (m_dim>=3)
				color[i] = new Color((float)(pos.m_data[0]/size[0]),
									 (float)(pos.m_data[1]/size[1]), (float)(pos.m_data[2]/size[2]));
		}
		return true;
	}

	/**
	 * Assign element colors from red to blue depending on the height of element centers.
	 */
	public boolean makeElementColorsFromZ() {
		if (m_dim==0) return false;
		if (m_numElements==0) return true;
		// The height axis is the third coordinate, or the last one when m_dim is below 3.
		int comp = Math.min(2, m_dim-1);
		assureElementColors();
		Color color[] = getElementColors();
		PdVector bounds[] = getBounds();
		double size[] = PdVector.subNew(bounds[1], bounds[0]).m_data;
		PdVector pos = new PdVector(m_dim);
		PdVector center = new PdVector(m_dim);
		for (int i=0; i<m_numElements; i++) {
			pos.sub(PgGeometry.getCenterOfElement(center, m_vertex, m_element[i].m_data), bounds[0]);
			float f = (float)(pos.m_data[comp]/size[comp]);
			color[i] = new Color((float)(1.-f), 0.f, f);
		}
		return true;
	}

	/**
	 * Assign element colors by hue depending on the height of element centers.
	 */
	public boolean makeElementColorsFromZHue() {
		if (m_dim==0) return false;
		if (m_numElements==0) return true;
		int comp = Math.min(2, m_dim-1);
		assureElementColors();
		Color color[] = getElementColors();
		PdVector bounds[] = getBounds();
		double size[] = PdVector.subNew(bounds[1], bounds[0]).m_data;
		PdVector pos = new PdVector(m_dim);
		PdVector center = new PdVector(m_dim);
		for (int i=0; i<m_numElements; i++) {
			pos.sub(PgGeometry.getCenterOfElement(center, m_vertex, m_element[i].m_data), bounds[0]);
			float f = (float)(pos.m_data[comp]/size[comp]);
			color[i] = new Color(Color.HSBtoRGB((float)(1.-f), 1.f, 1.f));
		}
		return true;
	}

	/**
	 * Compute a weighted sum of the vertices in the butterfly stencil of an edge.
	 */
	private void schemeButterfly(PdVector vertex, int elemInd, int locInd, int nbInd, int nbLocInd, double[] weight) {
		int stencil[] = new int[10];
		stencil[0] = -1;
		stencil[1] = getOppVertexInd(elemInd, (locInd+3-1)%3);
		stencil[2] = m_element[elemInd].m_data[locInd];
		stencil[3] = getOppVertexInd(elemInd, (locInd+1)%3);
		stencil[4] = m_element[elemInd].m_data[(locInd+1)%3];
		stencil[5] = m_element[elemInd].m_data[(locInd+3-1)%3];
		if (nbInd != -1) {
			stencil[6] = getOppVertexInd(nbInd, (nbLocInd+1)%3);
			stencil[7] = m_element[nbInd].m_data[locInd];
			stencil[8] = getOppVertexInd(nbInd, (nbLocInd+3-1)%3);
		} else {
			stencil[8] = -1;
			stencil[7] = -1;
			stencil[6] = -1;
		}
		stencil[9] = -1;
		vertex.setConstant(0.);
		// Stencil entries of -1 contribute nothing. weight needs ten entries, one per stencil
		// slot.
		for (int i=0; i<10; i++) {
			if (stencil[i] != -1)
				vertex.blendBase(vertex, weight[i], m_vertex[stencil[i]]);
		}
	}

	/**
	 * Retrieve intersection point of a line given with startPoint
	 * and viewDir with the elements.
	 */
	public PvPickEvent intersectionWithLine(PdVector startPoint, PdVector viewDir) {
		PvPickEvent pick=null;
		PdVector pickPoint = new PdVector(m_dim);
		PdVector pickNormal = new PdVector(m_dim);
		PdBary   pickBaryCoords = new PdBary(3);
		int      pickInd=-1;
		int      pickSubInd=-1;
		int 	 vertexInd = -1;
		double   bestZ=Double.MAX_VALUE;

		PdVector intersectPoint = new PdVector(m_dim);
		PdVector intersectNormal = new PdVector(m_dim);
		PdBary baryCoords 		= new PdBary(3);
		PdVector triang[];
		for (int i=0; i<m_numElements; i++) {
			// Each element is split into a fan from vertex 0, and pickSubInd records which fan
			// triangle j was hit.
			if ((triang = getElementVertices(i)).length<3) continue;
			for (int j=1; j<triang.length-1; j++)
				if (intersectNormal.normalOfPlane(triang[0], triang[j], triang[j+1])) {
					double z = PuVectorGeom.intersectionOfLineAndPlane(intersectPoint, startPoint,
														 viewDir, triang[0], intersectNormal);
					// Only hits closer along the line than the best one so far are kept.
					if (z>=bestZ) continue;
					PdBary.getBary(baryCoords, intersectPoint, triang[0], triang[j], triang[j+1]);
					if (baryCoords.isInside()) {
						bestZ = z;
						pickInd = i;
						pickSubInd = j;
						pickBaryCoords.copy(baryCoords);
						pickNormal.copy(intersectNormal);
						pickPoint.copy(intersectPoint);
						// vertexInd is set only when a barycentric coordinate lies within 0.1 of
						// 1.
						if (Math.abs(1-baryCoords.getEntry(0))<0.1)
							vertexInd = m_element[i].getEntry(0);
						else if (Math.abs(1-baryCoords.getEntry(1))<0.1)
							vertexInd = m_element[i].getEntry(j);
						else if (Math.abs(1-baryCoords.getEntry(2))<0.1)
							vertexInd = m_element[i].getEntry(j+1);
					}
				}
		}
		if (pickInd==-1) return null;
		pick = new PvPickEvent(m_dim);
		pick.setVertex(pickPoint);
		pick.setElementInd(pickInd);
		pick.setElementSubInd(pickSubInd);
		pick.setBary(pickBaryCoords);
		pick.setVertexInd(vertexInd);
		pick.setViewDir(viewDir);
		pick.setNormal(pickNormal);
		return pick;
	}
}
