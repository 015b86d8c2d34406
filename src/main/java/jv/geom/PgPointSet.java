package jv.geom;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.number.PuInteger;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.objectGui.PsImage;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PgJvxSrc;
import jv.project.PvGeometryIf;
import jv.vecmath.P_Vector;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

/**
 * A point set geometry, contains primitive collection of vertices, possible with normals and colors or textures.
 */
public class PgPointSet extends PgGeometry {

    /**
	 * Show index labels at vertices.
	 */
    protected boolean m_bShowIndices;

    /**
	 * Show vertex labels at vertices.
	 */
    protected boolean m_bShowVertexLabels;

    /**
	 * Show the vertices of the point set.
	 */
    protected boolean m_bShowVertices;

    /**
	 * Show tagged vertices.
	 */
    protected boolean m_bShowTaggedVertices;

    /**
	 * Number of valid entries in vertices.
	 */
    protected int m_numVertices;

    /**
	 * Maximum number of valid entries in vertices.
	 */
    protected int m_maxNumVertices;

    /**
	 * Show individual vertex colors.
	 */
    protected boolean m_bShowVertexColors;

    /**
	 * Dimension of color vector.
	 */
    protected int m_dimOfColors;

    /**
	 * Show vector fields as arrows instead of lines.
	 */
    protected boolean m_bShowVectorArrow;

    /**
	 * Show colors of vector fields.
	 */
    protected boolean m_bShowVectorColors;

    /**
	 * Show vector field(s).
	 */
    protected boolean m_bShowVectorFields;

    /**
	 * Geometry color for vertices.
	 */
    protected PdColor m_globalVertexColor;

    /**
	 * Color for tagged geometry vertices.
	 */
    protected PdColor m_globalVertexTagColor;

    /**
	 * Size for vertices
	 */
    protected PuInteger m_globalVertexSize;

    /**
	 * Show vertex normal arrows instead of lines.
	 */
    protected boolean m_bShowVertexNormalArrow;

    /**
	 * Show normal vectors at vertices.
	 */
    protected boolean m_bShowVertexNormals;

    // Attributes for rendering the normals.
    /**
	 * Geometry color for normals.
	 */
    protected PdColor m_globalVertexNormalColor;

    /**
	 * Size for normal vectors.
	 */
    protected PuDouble m_globalVertexNormalSize;

    /**
	 * Show vertex textures at vertices.
	 */
    protected boolean m_bShowVertexTexture;

    /**
	 * Texture image of the geometry.
	 */
    protected PgTexture m_texture;

    /**
	 * Transparency for showing geometry.
	 */
    protected PuDouble m_transparency;

    /**
	 * Show transparency for showing geometry.
	 */
    protected boolean m_bShowTransparency;

    /**
	 * Length for normal vectors.
	 */
    protected PuDouble m_globalVertexNormalLength;

    /**
	 * Enable default labels of vertices.
	 */
    protected boolean m_bDefaultLabelEnabled;

    /**
	 * Dimension of textures.
	 */
    protected int m_dimOfTextures;

    /**
	 * Vertex texture coordinates.
	 */
    protected PdVector[] m_vertexTexture;

    /**
	 * Dimension of arrays of vectors.
	 */
    protected int m_dimOfVectors;

    /**
	 * Vertex coordinates with respect to some global coordinate system.
	 */
    protected PdVector[] m_vertex;

    /**
	 * Color at the vertices.
	 */
    protected Color[] m_vertexColor;

    /**
	 * Vertex normal vectors with respect to some global coordinate system.
	 */
    protected PdVector[] m_vertexNormal;

    /**
	 * Number of different field definitions.
	 */
    protected int m_numVectorFields;

    /**
	 * (Extra) vector field(s), (emanating from vectors).
	 */
    protected Vector m_vectorField;

    // Attributes for rendering the vectorfield with global flags.
    /**
	 * Geometry color for vectorfield.
	 */
    protected PdColor m_globalVectorColor;

    /**
	 * Size for vectorfield.
	 */
    protected PuDouble m_globalVectorSize;

    /**
	 * Length for vectorfield.
	 */
    protected PuDouble m_globalVectorLength;

    /**
	 * Construct empty geometry with vertex dimension 3.
	 */
    public PgPointSet() {
        this(3);
    }

    /**
	 * Construct empty geometry with given vertex dimension.
	 */
    public PgPointSet(int dim) {
        super(dim);
        setTag(4);
        setTag(5);
        // Mark the new geometry to be a point set, the dimension is zero.
        m_dimOfSimplex = 0;
        // Set the dimension of utilized vectors.
        m_dimOfVectors = dim;
        // Allocate memory for vertices.
        m_vertex = new PdVector[0];
        // Instantiate geometry parameters and link them to this geometry.
        // Size for points.
        m_globalVertexSize = new PuInteger(PsConfig.getMessage("globalVertexSize"), this);
        // Color for vertices.
        m_globalVertexColor = new PdColor(PsConfig.getMessage("globalVertexColor"), this);
        // Color for tagged vertices.
        m_globalVertexTagColor = new PdColor(PsConfig.getMessage("globalVertexTagColor"), this);
        // Attributes for rendering the normals.
        // Length for normal lines.
        m_globalVertexNormalLength = new PuDouble(PsConfig.getMessage("globalVertexNormalLength"), this);
        // Size for normal lines.
        m_globalVertexNormalSize = new PuDouble(PsConfig.getMessage("globalVertexNormalSize"), this);
        // Geometry color for normals.
        m_globalVertexNormalColor = new PdColor(PsConfig.getMessage("globalVertexNormalColor"), this);
        // Size of vectors.
        m_globalVectorSize = new PuDouble(PsConfig.getMessage("globalVectorSize"), this);
        // Length of vectors is multiplied by this factor.
        m_globalVectorLength = new PuDouble(PsConfig.getMessage("globalVectorLength"), this);
        // Geometry color for vectors.
        m_globalVectorColor = new PdColor(PsConfig.getMessage("globalVectorColor"), this);
        // Geometry transparency.
        m_transparency = new PuDouble(PsConfig.getMessage("cTransparency"), this);
        m_texture = null;
        m_vertexTexture = null;
        // Init arrays of vertex specific entities.
        m_vertexColor = null;
        m_vertexNormal = null;
        // init array of extra vector field.
        m_vectorField = null;
        // Show no vector colors.
        m_bShowVectorColors = false;
        // Show no vertex colors if supplied.
        m_bShowVertexColors = false;
        // Only an exact PgPointSet runs init here. A subclass constructor has not built its own
        // fields yet when this constructor runs, and init is overridable, so a subclass is
        // expected to call init itself once it is fully constructed.
        if (getClass() == jv.geom.PgPointSet.class) {
            init();
        }
    }

    /** 
 * Initialize the geometry with default values.
 */
    public void init() {
        super.init();
        m_dimOfColors = 3;
        // Release vertex specific entities.
        m_vertexColor = null;
        m_vertexNormal = null;
        m_vertexTexture = null;
        m_texture = null;
        m_bDefaultLabelEnabled = true;
        // No vertex indices.
        m_bShowIndices = false;
        // No vertex labels.
        m_bShowVertexLabels = false;
        // Release the old vertices.
        setMaxNumVertices(0);
        // Init geometry parameters of vertices.
        // Show vertices at start.
        m_bShowVertices = true;
        // Show tagged vertices at start.
        m_bShowTaggedVertices = true;
        // Global vertex size at start.
        m_globalVertexSize.setDefBounds(0, 50, 1, 5);
        m_globalVertexSize.setDefValue(2);
        m_globalVertexSize.init();
        // Global color.
        m_globalVertexColor.setColor(Color.red);
        // Global vertex tag color.
        m_globalVertexTagColor.setColor(Color.magenta);
        // By default don't show vertex normals.
        m_bShowVertexNormals = false;
        m_bShowVertexNormalArrow = false;
        // Attributes for normals.
        m_globalVertexNormalSize.setDefBounds(1., 10., 1., 2.);
        m_globalVertexNormalSize.setDefValue(1.);
        m_globalVertexNormalSize.init();
        m_globalVertexNormalLength.setDefBounds(0., 5., .1, 1.);
        m_globalVertexNormalLength.setDefValue(.5);
        m_globalVertexNormalLength.init();
        m_globalVertexNormalColor.setColor(Color.yellow);
        // Attributes for transparency of geometries.
        m_transparency.setDefBounds(0., 1., .01, .05);
        m_transparency.setDefValue(0.);
        m_transparency.init();
        m_bShowTransparency = false;
        // Init geometry parameters of extra vector field.
        m_numVectorFields = 0;
        m_vectorField = null;
        // By default don't show any vector fields.
        m_bShowVectorFields = false;
        // Show vector as line source not arrow at start.
        m_bShowVectorArrow = false;
        // Global vector size at start.
        m_globalVectorSize.setDefBounds(1., 10., 1., 2.);
        m_globalVectorSize.setDefValue(1.);
        m_globalVectorSize.init();
        // Global vector length at start.
        m_globalVectorLength.setDefValue(1.);
        m_globalVectorLength.setDefBounds(0., 5., .1, 1.);
        m_globalVectorLength.init();
        // Global vector color.
        m_globalVectorColor.setColor(Color.yellow);
        // Hide vertex texture at start.
        m_bShowVertexTexture = false;
        // By default supply two dimensional texture coordinates.
        m_dimOfTextures = 2;
    }

    /**
	 * Create a copy of this point set including vertex data and vector fields.
	 */
    public Object clone() {
        // Every parameter is cloned and re-parented so that edits on the copy notify the copy
        // rather than this geometry, whose update compares events by identity.
        PgPointSet set = (PgPointSet) super.clone();
        if (set == null) return null;
        set.m_globalVertexSize = (PuInteger) m_globalVertexSize.clone();
        set.m_globalVertexColor = (PdColor) m_globalVertexColor.clone();
        set.m_globalVertexTagColor = (PdColor) m_globalVertexTagColor.clone();
        set.m_globalVertexSize.setParent(set);
        set.m_globalVertexColor.setParent(set);
        set.m_globalVertexTagColor.setParent(set);
        set.m_globalVertexNormalLength = (PuDouble) m_globalVertexNormalLength.clone();
        set.m_globalVertexNormalSize = (PuDouble) m_globalVertexNormalSize.clone();
        set.m_globalVertexNormalColor = (PdColor) m_globalVertexNormalColor.clone();
        set.m_globalVertexNormalLength.setParent(set);
        set.m_globalVertexNormalSize.setParent(set);
        set.m_globalVertexNormalColor.setParent(set);
        set.m_globalVectorSize = (PuDouble) m_globalVectorSize.clone();
        set.m_globalVectorLength = (PuDouble) m_globalVectorLength.clone();
        set.m_globalVectorColor = (PdColor) m_globalVectorColor.clone();
        set.m_globalVectorSize.setParent(set);
        set.m_globalVectorLength.setParent(set);
        set.m_globalVectorColor.setParent(set);
        set.m_transparency = (PuDouble) m_transparency.clone();
        if (m_texture != null) set.m_texture = (PgTexture) m_texture.clone();
        if (m_vertexTexture != null) set.m_vertexTexture = (PdVector[]) P_Vector.clone(m_vertexTexture);
        if (m_vertex != null) set.m_vertex = (PdVector[]) P_Vector.clone(m_vertex);
        if (m_vertexColor != null) set.m_vertexColor = (Color[]) m_vertexColor.clone();
        if (m_vertexNormal != null) set.m_vertexNormal = (PdVector[]) P_Vector.clone(m_vertexNormal);
        if (m_vectorField != null) {
            // Vector fields are cloned individually and attached to the new geometry.
            set.m_vectorField = null;
            set.m_numVectorFields = 0;
            Enumeration enumeration = m_vectorField.elements();
            while (enumeration.hasMoreElements()) {
                PgVectorField field = (PgVectorField) enumeration.nextElement();
                // Null entries are skipped, so the copy can hold fewer fields than the original.
                if (field == null) {
                    PsDebug.warning("missing vector field encountered during cloneing.");
                    continue;
                }
                PgVectorField fieldClone = (PgVectorField) field.clone();
                set.addVectorField(fieldClone);
                // The cloned field is pointed back at the copy, so it follows the copy's vertices.
                fieldClone.setGeometry(set);
            }
        }
        return set;
    }

    /**
	 * Paint geometry set via interface PvGeometryIf.
	 */
    public void paint(PvGeometryIf pgi) {
        // Set options of graphical interface.
        super.paint(pgi);
        // Label flags.
        pgi.setState(80, isShowingIndices());
        pgi.setState(81, isShowingVertexLabels());
        pgi.setState(85, isDefaultLabelEnabled());
        // Vertices
        pgi.setState(50, m_bShowVertices);
        // Show tagged vertices
        pgi.setState(51, m_bShowTaggedVertices);
        // Global vertex size.
        if (m_globalVertexSize != null) pgi.setGlobalVertexSize(m_globalVertexSize.getValue());
        if (m_globalVertexColor != null) pgi.setGlobalVertexColor(m_globalVertexColor.getColor());
        // Global tagged vertex color.
        if (m_globalVertexTagColor != null) pgi.setGlobalVertexTagColor(m_globalVertexTagColor.getColor());
        // Vertices including vector and color per vertex.
        pgi.setNumVertices(m_numVertices);
        pgi.setVertices(m_vertex);
        // support vertex normals, vector fields and vertex colors
        pgi.setState(67, m_bShowVectorArrow);
        pgi.setState(90, m_bShowVertexColors);
        pgi.setVertexColors(m_vertexColor);
        // Vertex normals
        pgi.setState(60, m_bShowVertexNormals);
        pgi.setState(61, m_bShowVertexNormalArrow);
        pgi.setVertexNormals(m_vertexNormal);
        if (m_globalVertexNormalSize != null) pgi.setGlobalVertexNormalSize(m_globalVertexNormalSize.getValue());
        if (m_globalVertexNormalLength != null) pgi.setGlobalVertexNormalLength(m_globalVertexNormalLength.getValue());
        if (m_globalVertexNormalColor != null) pgi.setGlobalVertexNormalColor(m_globalVertexNormalColor.getColor());
        // Vertex texture
        pgi.setState(71, m_bShowVertexTexture);
        // The texture goes to the display only when it is shown and an image exists.
        if (m_bShowVertexTexture && m_texture != null) {
            pgi.setTexture(PsImage.getPixels(m_texture.getImage()), m_texture.getWidth(), m_texture.getHeight());
            pgi.setVertexTextures(m_vertexTexture);
        }
        // Attributes.
        pgi.setTransparency(m_transparency.getValue());
        // Vector fields
        if (m_numVectorFields > 0) {
            pgi.setState(91, m_bShowVectorColors);
            // Loop over fields.
            for (int i = 0; i < m_numVectorFields; i++) {
                // Paint vectors.
                PgVectorField field = getVectorField(i);
                field.paint(pgi);
                // Flags and scale factors.
                pgi.setGlobalVectorColor(i, m_globalVectorColor.getColor());
                pgi.setGlobalVectorLength(i, m_globalVectorLength.getValue());
                pgi.setGlobalVectorSize(i, m_globalVectorSize.getValue());
                pgi.setState(66, m_bShowVectorFields);
            }
        } else {
            // With no fields, any field previously set on the display is cleared.
            pgi.setVectorField(null);
        }
    }

    /**
	 * Add a vertex to the geometry, the number of vertices is increased.
	 * @return      number of last vertex if sucessfull.
	 */
    public int addVertex(PdVector vec) {
        // Writing at index m_numVertices grows the set by one. For a null argument nothing is
        // added, and the result is the previous last index, or -1 for an empty set.
        this.setVertex(m_numVertices, vec);
        return m_numVertices - 1;
    }

    /**
	 * Check whether a vertex has a certain tag.
	 * @param       i index of vertex
	 * @param       tag tag to check
	 */
    public boolean hasTagVertex(int i, int tag) {
        // Valid indices are 0..m_numVertices-1. Other indices give a warning and false.
        if (i < 0 || i > m_numVertices - 1) {
            PsDebug.warning("index=" + i + " out of range");
            return false;
        }
        return m_vertex[i].hasTag(tag);
    }

    /**
	 * Set a certain tag of a vertex.
	 * @param       i index of vertex
	 * @param       tag tag to set
	 */
    public void setTagVertex(int i, int tag) {
        if (i < 0 || i > m_numVertices - 1) {
            PsDebug.warning("index=" + i + " out of range");
            return;
        }
        m_vertex[i].setTag(tag);
    }

    /**
	 * Clear a certain tag of a vertex.
	 * @param       i index of vertex
	 * @param       tag tag to clear
	 */
    public void clearTagVertex(int i, int tag) {
        if (i < 0 || i > m_numVertices - 1) {
            PsDebug.warning("index=" + i + " out of range");
            return;
        }
        m_vertex[i].clearTag(tag);
    }

    /**
	 * Gets the length factor of vectors.
	 * @return      length factor
	 */
    public double getGlobalVectorLength() {
        return m_globalVectorLength.getValue();
    }

    /**
	 * Get geometry color for vectors.
	 */
    public Color getGlobalVectorColor() {
        return m_globalVectorColor.getColor();
    }

    /**
	 * Gets the size of vectors.
	 * @return      size
	 */
    public double getGlobalVectorSize() {
        return m_globalVectorSize.getValue();
    }

    /**
	 * Get geometry color for vertices.
	 */
    public Color getGlobalVertexColor() {
        return m_globalVertexColor.getColor();
    }

    /**
	 * Get geometry color for tagged vertices.
	 */
    public Color getGlobalVertexTagColor() {
        return m_globalVertexTagColor.getColor();
    }

    /**
	 * Get global size for vertices.
	 */
    public int getGlobalVertexSize() {
        return m_globalVertexSize.getValue();
    }

    /**
	 * Get geometry color for normals.
	 */
    public Color getGlobalVertexNormalColor() {
        return m_globalVertexNormalColor.getColor();
    }

    /**
	 * Get global size for vertex normals.
	 */
    public double getGlobalVertexNormalSize() {
        return m_globalVertexNormalSize.getValue();
    }

    /**
	 * Gets the length factor of vertex normals.
	 * @return      length factor
	 */
    public double getGlobalVertexNormalLength() {
        return m_globalVertexNormalLength.getValue();
    }

    /**
	 * Get maximum number of vertices.
	 * @return maximum number of points.
	 */
    public final int getMaxNumVertices() {
        return m_maxNumVertices;
    }

    /**
	 * Gets number of valid entries in vertices.
	 * @return number of vertices.
	 */
    public final int getNumVertices() {
        return m_numVertices;
    }

    /**
	 * Check if tagged vertices are shown.
	 */
    public boolean isShowingTaggedVertices() {
        return (m_bShowTaggedVertices);
    }

    /**
	 * Empty all stored vectors fields. No vector fields are shown at the end. 
	 */
    public void removeAllVectorFields() {
        // Already null means no fields, and the show flag is left as it is.
        if (m_vectorField == null) return;
        m_vectorField.removeAllElements();
        m_vectorField = null;
        m_numVectorFields = 0;
        m_bShowVectorFields = false;
    }

    /**
	 * Set transparency value.
	 * @param       transparency transparency rendered geometry.
	 */
    public void setTransparency(double transparency) {
        m_transparency.setValue(transparency);
    }

    /**
	 * Setting the number of valid entries in vertex arrays.
	 * @param num  number of points.
	 */
    public void setNumVertices(int num) {
        // The capacity grows but never shrinks here. Lowering the count keeps the arrays, which is
        // why the getters may return arrays longer than m_numVertices.
        if (num > m_maxNumVertices) setMaxNumVertices(num);
        m_numVertices = num;
    }

    /**
	 * Remove all vertices marked with tag 2.
	 * @return map from old to new vertex indices, -1 for removed vertices.
	 */
    public int[] removeMarkedVertices() {
        int vertexToBeRemoved = -1, vertexToBeKept = 1, usedVertices = 0;
        int[] indexVec;
        // Find vertices to be removed.
        indexVec = new int[m_numVertices];
        for (int i = 0; i < m_numVertices; i++) {
            if (m_vertex[i].hasTag(2)) indexVec[i] = vertexToBeRemoved; else indexVec[i] = vertexToBeKept;
        }
        // Compute new indices of used vertices.
        usedVertices = 0;
        // Single pass that renumbers the kept vertices in their original order. Example: tags on
        // vertex 1 of four give markers [1,-1,1,1], which become [0,-1,1,2], and usedVertices ends
        // at 3. The -1 of removed vertices never collides with a new index, because new indices
        // start at 0. An entry is visited only once, so a new index that equals the keep marker 1
        // is never renumbered again.
        for (int i = 0; i < m_numVertices; i++) if (indexVec[i] == vertexToBeKept) indexVec[i] = usedVertices++;
        // Loop over all vertices.
        for (int i = 0; i < m_numVertices; i++) {
            // The new index never exceeds the old one, so moving entries to lower slots in
            // ascending order never overwrites a kept entry that has not been read yet. Entries
            // whose index does not change are skipped.
            if (indexVec[i] != vertexToBeRemoved && indexVec[i] < i) {
                // The target slot may hold a vector of a different length, so it takes the source
                // length before the values are copied.
                m_vertex[indexVec[i]].setSize(m_vertex[i].getSize());
                m_vertex[indexVec[i]].copy(m_vertex[i]);
            }
        }
        if (m_vertexNormal != null) {
            // Loop over all vertices.
            for (int i = 0; i < m_numVertices; i++) {
                if (indexVec[i] != vertexToBeRemoved && indexVec[i] < i) {
                    m_vertexNormal[indexVec[i]].setSize(m_vertexNormal[i].getSize());
                    m_vertexNormal[indexVec[i]].copy(m_vertexNormal[i]);
                }
            }
        }
        if (m_vertexColor != null) {
            // Loop over all vertices.
            for (int i = 0; i < m_numVertices; i++) {
                if (indexVec[i] != vertexToBeRemoved && indexVec[i] < i) {
                    // Colors are moved by reference. AWT Color objects are immutable, so two slots
                    // sharing one object is harmless.
                    m_vertexColor[indexVec[i]] = m_vertexColor[i];
                }
            }
        }
        if (m_vertexTexture != null) {
            // Loop over all vertices.
            for (int i = 0; i < m_numVertices; i++) {
                if (indexVec[i] != vertexToBeRemoved && indexVec[i] < i) {
                    m_vertexTexture[indexVec[i]] = PdVector.copyNew(m_vertexTexture[i]);
                }
            }
        }
        // Set new length and reallocate arrays.
        setNumVertices(usedVertices);
        setMaxNumVertices(usedVertices);
        return indexVec;
    }

    /**
	 * Remove a single vertex.
	 * @return map from old to new vertex indices, -1 for removed vertices.
	 */
    public int[] removeVertex(int i) {
        // This only adds a removal mark. Any other vertex already tagged with 2 is removed in the
        // same call.
        m_vertex[i].setTag(2);
        return removeMarkedVertices();
    }

    /**
	 * Flips orientation of vertex normals.
	 */
    public void flipOrientation() {
        if (m_vertexNormal != null) for (int i = 0; i < m_numVertices; i++) m_vertexNormal[i].multScalar(-1.);
    }

    /**
	 * Color vertices depending on the sign of the first vector field projected onto the vertex normals.
	 * @return      true if successful.
	 */
    public boolean makeColorFromVectorLength() {
        // This class builds no normals itself, so normals must already exist unless a subclass
        // supplies makeVertexNormals.
        int i;
        // Make sure normals exists.
        makeVertexNormals();
        if (m_vertexNormal == null) {
            PsDebug.warning("missing vertex normals.");
            return false;
        }
        // Get the vector field. Assume it is the first vector field.
        PgVectorField vectorField = getVectorField(0);
        if (vectorField == null) {
            PsDebug.warning("missing vector field.");
            return false;
        }
        // Get vectors and check if they match the number of vertices.
        PdVector vector[] = vectorField.getVectors();
        // The first field needs at least one vector per vertex.
        if (vector == null || vector.length < m_numVertices) {
            PsDebug.warning("missing vectors.");
            return false;
        }
        // Check if vertex colors exist.
        assureVertexColors();
        Color color[] = getVertexColors();
        // Compute the inner products between the vectors and the corresponding normals.
        PdVector inner = new PdVector(m_numVertices);
        for (i = 0; i < m_numVertices; i++) inner.m_data[i] = PdVector.dot(vector[i], m_vertexNormal[i]);
        inner.min();
        inner.max();
        // Fill colors depending on the sign of the inner products.
        for (i = 0; i < m_numVertices; i++) if (inner.m_data[i] < 0.) color[i] = new Color(0, 255, 255); else color[i] = new Color(255, 0, 255);
        // Update the colors of the vertices.
        setVertexColors(color);
        return true;
    }

    /**
	 * Color vertices according to their position within the bounding box.
	 * @return      true if successful.
	 */
    public boolean makeVertexColorsFromXYZ() {
        int i;
        // Check, if individual vertex colors already exist.
        assureVertexColors();
        Color color[] = getVertexColors();
        // At least one vertex is needed, because getBounds returns null for an empty set.
        PdVector[] minMax = getBounds();
        // Extent of the bounding box per axis. Every axis that is used needs a nonzero extent,
        // because offsets are divided by it.
        double[] d = (PdVector.subNew(minMax[1], minMax[0])).m_data;
        PdVector vec = new PdVector(m_dim);
        // Fill colors color according to vertex position.
        for (i = 0; i < m_numVertices; i++) {
            vec.sub(m_vertex[i], minMax[0]);
            // Each coordinate maps onto 0..1 within the box. Example: box (0,0,0)-(2,4,1) and
            // vertex (1,1,1) give RGB (0.5,0.25,1.0).
            if (m_dim == 1) color[i] = new Color((float) (vec.m_data[0] / d[0]), 0f, 0f); else if (m_dim == 2) color[i] = new Color((float) (vec.m_data[0] / d[0]), (float) (vec.m_data[1] / d[1]), 0f); else if (m_dim >= 3) color[i] = new Color((float) (vec.m_data[0] / d[0]), (float) (vec.m_data[1] / d[1]), (float) (vec.m_data[2] / d[2]));
        }
        return true;
    }

    /**
	 * Color vertices from red to blue according to their z-component.
	 * @return      true if successful.
	 */
    public boolean makeVertexColorsFromZ() {
        int i;
        if (m_dim == 0) return false;
        // Uses z when there are three or more coordinates, otherwise the last one. Example:
        // dimension 2 gives axis 1.
        int axis = Math.min(2, m_dim - 1);
        // Check, if individual vertex colors already exist.
        assureVertexColors();
        Color color[] = getVertexColors();
        PdVector[] minMax = getBounds();
        double[] d = (PdVector.subNew(minMax[1], minMax[0])).m_data;
        PdVector vec = new PdVector(m_dim);
        float blue;
        // Fill colors color according to z vertex component.
        for (i = 0; i < m_numVertices; i++) {
            vec.sub(m_vertex[i], minMax[0]);
            blue = (float) (vec.m_data[axis] / d[axis]);
            // The minimum is pure red and the maximum pure blue. Example: relative height 0.25
            // gives (0.75,0,0.25).
            color[i] = new Color((float) (1. - blue), 0f, blue);
        }
        return true;
    }

    /**
	 * Color vertices by hue according to their z-component.
	 * @return      true if successful.
	 */
    public boolean makeVertexColorsFromZHue() {
        int i;
        if (m_dim == 0) return false;
        int axis = Math.min(2, m_dim - 1);
        // Check, if individual vertex colors already exist.
        assureVertexColors();
        Color color[] = getVertexColors();
        PdVector[] minMax = getBounds();
        double[] d = (PdVector.subNew(minMax[1], minMax[0])).m_data;
        PdVector vec = new PdVector(m_dim);
        float blue;
        // Fill colors color according to z vertex component.
        for (i = 0; i < m_numVertices; i++) {
            vec.sub(m_vertex[i], minMax[0]);
            blue = (float) (vec.m_data[axis] / d[axis]);
            // Relative height is turned into hue 1-height at full saturation and brightness.
            // Example: height 0.25 gives hue 0.75.
            color[i] = new Color(Color.HSBtoRGB((float) (1. - blue), 1f, 1f));
        }
        return true;
    }

    /**
	 * Renew parameters, read in from JVX file. All lists are instantiated as specified,
	 * if they have a valid number of elements.
	 * @param geom geometry with imported JVX parameters.
	 */
    public void setJvx(PgJvxSrc geom) {
        super.setJvx(geom);
        showIndices(geom.isShowingIndices());
        showVertexLabels(geom.isShowingVertexLabels());
        // Vertices.
        showVertices(geom.isShowingVertices());
        // The count is set before the vertices, because setVertices copies only m_numVertices
        // entries and rejects a shorter array.
        setNumVertices(geom.getNumVertices());
        setVertices(geom.getVertices());
        if (geom.getGlobalVertexColor() != null) setGlobalVertexColor(geom.getGlobalVertexColor());
        if (geom.getGlobalVertexTagColor() != null) setGlobalVertexTagColor(geom.getGlobalVertexTagColor());
        // Set vertex size to whatever the file says.
        setGlobalVertexSize((int) geom.getGlobalVertexSize());
        // Vertex colors.
        if (geom.getVertexColors() != null) {
            setVertexColors(geom.getVertexColors());
            showVertexColors(true);
        } else showVertexColors(false);
        // Vertex normals.
        showVertexNormals(geom.isShowingVertexNormals());
        showVertexNormalArrow(geom.isShowingVertexNormalArrow());
        // Without normals in the source, makeVertexNormals is asked to build them. In this class
        // it returns false and leaves none.
        if (geom.getVertexNormals() != null) setVertexNormals(geom.getVertexNormals()); else makeVertexNormals();
        if (geom.getGlobalVertexNormalColor() != null) setGlobalVertexNormalColor(geom.getGlobalVertexNormalColor());
        // Normal arrows.
        if (geom.getGlobalVertexNormalLength() != 0.) setGlobalVertexNormalLength(geom.getGlobalVertexNormalLength());
        if (geom.getGlobalVertexNormalSize() != 0.) setGlobalVertexNormalSize(geom.getGlobalVertexNormalSize());
        // Texture coordinates.
        if (geom.getVertexTextures() != null) setVertexTextures(geom.getVertexTextures());
        // Vector fields.
        if (geom.getNumVectorFields() > 0) {
            // Remove existing vectors.
            removeAllVectorFields();
            // Lookup all fields. Only vertex based fields are imported.
            for (int type = 0; type < geom.getNumVectorFields(); type++) {
                // Skip element based ones.
                if (geom.isVectorElementBased(type) == true) continue;
                PdVector vector[] = geom.getVectors(type);
                if (vector == null || vector.length == 0) continue;
                int numElem = vector.length;
                PgVectorField field = new PgVectorField(geom.getDimOfVectors(type));
                field.setGeometry(this);
                // Basis 0 marks a vertex based field, the same convention that getJvx uses when
                // exporting.
                field.setBasedOn(0);
                field.setNumVectors(numElem);
                // A field is kept only if it accepts the vectors. The display settings below are
                // applied either way.
                if (field.setVectors(vector)) addVectorField(field);
                // Arrows.
                showVectorArrow(geom.isVectorArrowVisible(type));
                // Arrow size, length and color.
                if (geom.getGlobalVectorSize(type) != 0.) setGlobalVectorSize(geom.getGlobalVectorSize(type));
                if (geom.getGlobalVectorLength(type) != 0.) setGlobalVectorLength(geom.getGlobalVectorLength(type));
                if (geom.getGlobalVectorColor(type) != null) setGlobalVectorColor(geom.getGlobalVectorColor(type));
            }
        }
    }

    /**
	 * Get exported JVX parameters of a PgPointSet. All lists are instantiated as specified, if they have a valid number of elements.
	 * @return PgJvxSrc containing desired parameters.
	 */
    public PgJvxSrc getJvx() {
        PgJvxSrc geom = super.getJvx();
        geom.setType(30);
        geom.showIndices(isShowingIndices());
        geom.showVertexLabels(isShowingVertexLabels());
        // Vertices.
        geom.showVertices(isShowingVertices());
        geom.setDimOfVertices(getDimOfVertices());
        geom.setNumVertices(getNumVertices());
        geom.setVertices(getVertices());
        geom.setGlobalVertexColor(getGlobalVertexColor());
        geom.setGlobalVertexTagColor(getGlobalVertexTagColor());
        geom.setGlobalVertexSize(getGlobalVertexSize());
        // Vertex colors.
        if (hasVertexColors()) {
            geom.showVertexColors(isShowingVertexColors());
            geom.setVertexColors(getVertexColors());
        } else geom.showVertexColors(false);
        // Vertex normals.
        if (hasVertexNormals()) {
            geom.showVertexNormals(isShowingVertexNormals());
            geom.setVertexNormals(getVertexNormals());
        } else geom.showVertexNormals(false);
        geom.showVertexNormalArrow(isShowingVertexNormalArrow());
        geom.setGlobalVertexNormalColor(getGlobalVertexNormalColor());
        // Length and size of vertex normal arrows.
        geom.setGlobalVertexNormalLength(getGlobalVertexNormalLength());
        geom.setGlobalVertexNormalSize(getGlobalVertexNormalSize());
        // Texture file name.
        if (m_texture != null) geom.setTextureImage(m_texture.getImageName());
        // Texture coordinates.
        if (hasVertexTextures() == true) {
            geom.showVertexTexture(isShowingVertexTexture());
            geom.setVertexTextures(getVertexTextures());
        } else geom.showVertexTexture(false);
        // Vector fields.
        if (getVectorField() != null) {
            // Get number of vector fields and set export size.
            int numFields = getNumVectorFields();
            geom.setNumVectorFields(numFields);
            // Lookup all fields.
            for (int type = 0; type < numFields; type++) {
                PgVectorField field = getVectorField(type);
                // Field name.
                geom.setVectorFieldName(type, field.getName());
                // Vertex based fields have basis 0.
                if (field.getBasedOn() == 0) geom.setVectorElementBased(type, false); else geom.setVectorElementBased(type, true);
                // Arrows.
                geom.setVectorArrowVisible(type, isShowingVectorArrow());
                // Set number of vectors and dimension to export size.
                geom.setNumVectors(type, field.getNumVectors(), field.getDimOfVertices());
                geom.setVectors(type, field.getVectors());
                geom.setVectorColors(type, field.getVectorColors());
                // Vector arrow size, length and color.
                geom.setGlobalVectorSize(type, getGlobalVectorSize());
                geom.setGlobalVectorLength(type, getGlobalVectorLength());
                geom.setGlobalVectorColor(type, getGlobalVectorColor());
            }
        }
        return geom;
    }

    /**
	 * Scaling vertex positions, with respect to the center if available, else to the origin.
	 * @param       factor scaling factor.
	 */
	public void scale(double factor) {
        int i;
		// With a center, each vertex becomes (1-factor)*center + factor*vertex. Example: center
		// (1,0,0), vertex (3,0,0) and factor 2 give (5,0,0).
		if(m_center != null) {
			for (i = 0; i < m_numVertices; i++)
				m_vertex[i].blend(1. - factor, m_center, factor, m_vertex[i]);
		} else {
        	// Without a center the scaling is about the origin.
        	for (i = 0; i < m_numVertices; i++)
				m_vertex[i].multScalar(factor);
		}
    }

    /**
	 * Scaling vertex positions.
	 * @param       factor scaling factor.
	 * @param       p point of reference
	 */
    public void scale(double factor, PdVector p) {
        if (p == null) {
            PsDebug.warning("missing center");
            return;
        }
        // The scratch vector holds the offset from p, and p plus factor times this offset replaces
        // the vertex.
        PdVector dummyEst = new PdVector(m_dim);
        for (int i = 0; i < m_numVertices; i++) {
            // Translate to origin.
            dummyEst.sub(m_vertex[i], p);
            // Scale current entry.
            m_vertex[i].blendBase(p, factor, dummyEst);
        }
    }

    /**
	 * Translating vertex positions and the center.
	 */
    public void translate(PdVector vec) {
        for (int i = 0; i < m_numVertices; i++) m_vertex[i].add(vec);
        // The center moves with the vertices, so a later scale about the center stays consistent.
        if (m_center != null) m_center.add(vec);
    }

    /**
	 * Project all vertices onto a sphere.
	 * @param       center center of the sphere
	 * @param       radius radius of the sphere
	 */
    public void projectToSphere(PdVector center, double radius) {
        if (center == null) {
            PsDebug.warning("missing center");
            return;
        }
        PdVector dir = new PdVector(m_dim);
        for (int i = 0; i < m_numVertices; i++) {
            dir.sub(m_vertex[i], center);
            // Each vertex keeps its direction from the center and gets exactly the given distance
            // from it.
            dir.setLength(radius);
            m_vertex[i].add(center, dir);
        }
    }

    /**
	 * Set color as vertex color to the vertices.
	 */
    public void setVertexColor(int i, Color color) {
        if (i < 0 || color == null) {
            PsDebug.warning("index out of range, corrupt argument");
            return;
        }
        // Check, if there are vertex colors
        if (m_vertexColor == null || i >= m_vertexColor.length) assureVertexColors();
        m_vertexColor[i] = color;
    }

    /**
	 * Get color of vertex with given index, else null.
	 */
    public Color getVertexColor(int i) {
        if (i < 0 || i >= m_numVertices) return null;
        return m_vertexColor[i];
    }

    /**
	 * Set 1D coordinate of vertex.
	 * @param i     index of vertex in list
	 * @param x     x-coordinate
	 */
    public void setVertex(int i, double x) {
        if (i < 0) {
            PsDebug.warning("index out of range, corrupt argument");
            return;
        }
        if (m_dim != 1) {
            PsDebug.warning("wrong vertex dimension");
            return;
        }
        // Writing past the end grows the set so that index i becomes the last vertex, and a
        // warning is issued.
        if (i > m_numVertices - 1) {
            PsDebug.warning("index=" + i + " > " + m_numVertices + "=m_numVertices, bad programming style", this);
            setNumVertices(i + 1);
        }
        // Set value.
        m_vertex[i].set(x);
    }

    /**
	 * Set 2D coordinates of vertex. If the index is too large the list of vertices is enlarged up to the given index.
	 * @param i     index of vertex in list
	 * @param x     x-coordinate
	 * @param y     y-coordinate
	 */
    public void setVertex(int i, double x, double y) {
        if (i < 0) {
            PsDebug.warning("index out of range, corrupt argument");
            return;
        }
        if (m_dim != 2) {
            PsDebug.warning("wrong vertex dimension");
            return;
        }
        if (i > m_numVertices - 1) {
            PsDebug.warning("index=" + i + " > " + m_numVertices + "=m_numVertices, bad programming style", this);
            setNumVertices(i + 1);
        }
        // Set values.
        m_vertex[i].set(x, y);
    }

    /**
	 * Set 3D coordinates of vertex. If the index is too large the list of vertices is enlarged up to the given index.
	 * @param i     index of vertex in list
	 * @param x     x-coordinate
	 * @param y     y-coordinate
	 * @param z     z-coordinate
	 */
    public void setVertex(int i, double x, double y, double z) {
        if (i < 0) {
            PsDebug.warning("index out of range, corrupt argument");
            return;
        }
        if (m_dim != 3) {
            PsDebug.warning("wrong vertex dimension");
            return;
        }
        if (i > m_numVertices - 1) {
            PsDebug.warning("index=" + i + " > " + m_numVertices + "=m_numVertices, bad programming style", this);
            setNumVertices(i + 1);
        }
        // Set values.
        m_vertex[i].set(x, y, z);
    }

    /**
	 * Set vector on vertex. If the index is too large the list of vertices is enlarged up to the given index.
	 * @param i index of vertex in list
	 * @param vec vector of vertex to be set
	 * @return   true if successful
	 */
    public boolean setVertex(int i, PdVector vec) {
        if (i < 0) {
            PsDebug.warning("index=" + i + " out of range");
            return false;
        }
        if (vec == null) {
            PsDebug.warning("missing argument");
            return false;
        }
        // Growing sets the capacity to exactly i+1, so each append past the capacity reallocates
        // all vertex arrays.
        if (i > m_numVertices - 1) setNumVertices(i + 1);
        m_vertex[i].copy(vec);
        return true;
    }

    /**
	 * Set the vertices from an array. The vertex dimension becomes -1 if the vectors have different sizes.
	 * @param vertices array of at least m_numVertices vectors.
	 */
    public void setVertices(PdVector[] vertices) {
        // The array must cover the current count. The count itself is not changed, so
        // setNumVertices has to come first.
        if (vertices == null || vertices.length == 0 || vertices.length < m_numVertices) {
            PsDebug.warning("void length of argument vertex array");
            return;
        }
        // The reference size is taken from the first vector. Any mismatch makes the geometry
        // dimension -1, for example sizes 3,3,2 give -1.
        int dim = vertices[0].getSize();
        for (int i = 0; i < m_numVertices; i++) {
            int size = vertices[i].getSize();
            m_vertex[i].setSize(size);
            if (dim != -1 && size != dim) dim = -1;
        }
        m_dim = dim;
        PdVector.copy(m_vertex, 0, vertices, 0, m_numVertices);
    }

    /**
	 * Not implemented for point sets.
	 * @return false.
	 */
    public boolean makeVertexNormals() {
        return false;
    }

    /**
	 * Check if vertex colors exist. 
	 * @return true if associated to the geometry.
	 */
    public boolean hasVertexColors() {
        // Colors count as present only when the array matches the capacity exactly. An array sized
        // to the count alone is reported as absent whenever the capacity is larger.
        if (this.m_vertexColor != null && m_vertexColor.length == this.m_maxNumVertices) return true;
        return false;
    }

    /**
	 * Check if normalized vertex normals exist. Only the first normal is checked for unit length.
	 * @return true if associated to the geometry.
	 */
    public boolean hasVertexNormals() {
        if (this.m_vertexNormal != null && m_vertexNormal.length == this.m_maxNumVertices) {
            if (m_vertexNormal.length > 0) {
                // Only the first normal is tested, against a tolerance of 1e-10 on its squared
                // length. An empty normal array with zero capacity passes.
                if (Math.abs(m_vertexNormal[0].sqrLength() - 1.) > 1.e-10) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
	 * Check if textures exist geometry. 
	 * @return true if associated to the geometry.
	 */
    public boolean hasVertexTextures() {
        if (this.m_vertexTexture != null && m_vertexTexture.length == this.m_maxNumVertices) return true;
        return false;
    }

    /**
 * Insure existence of vertex colors.
 * If none-existent they are allocated. Fomerly existing vertex colors are preserved.
 */
    public void assureVertexColors() {
        // Colors are sized to the capacity, not the count. Existing entries are kept and the check
        // passes afterwards.
        if (m_vertexColor == null || m_vertexColor.length != m_maxNumVertices) m_vertexColor = PdColor.realloc(m_vertexColor, m_maxNumVertices);
    }

    /**
	 * Insure existence of vertex normals.
	 * If none-existent they are allocated. Fomerly existing vertex normals are preserved.
	 */
    public void assureVertexNormals() {
        // Normals are allocated with the vertex dimension.
        if (m_vertexNormal == null || m_vertexNormal.length != m_maxNumVertices) m_vertexNormal = PdVector.realloc(m_vertexNormal, m_maxNumVertices, m_dim);
    }

    /**
	 * Insure existence of vertex textures.
	 * If none-existent they are allocated. Fomerly existing vertex textures are preserved.
	 */
    public void assureVertexTextures() {
        // Texture coordinates are allocated with m_dimOfTextures, which is 2 after init.
        if (m_vertexTexture == null || m_vertexTexture.length != m_maxNumVertices) m_vertexTexture = PdVector.realloc(m_vertexTexture, m_maxNumVertices, m_dimOfTextures);
    }

    /**
	 * Get index of vector field.
	 * @return      index of vector field in list, else -1.
	 */
    public int getIndexOfVectorField(PgVectorField field) {
        if (m_vectorField == null) return -1;
        return m_vectorField.indexOf(field);
    }

    /**
	 * Get vector field by name.
	 * @return      vector field corresponding to given name, else null.
	 */
    public PgVectorField getVectorField(String name) {
        if (m_vectorField != null) {
            PgVectorField field;
            Enumeration enumeration = m_vectorField.elements();
            while (enumeration.hasMoreElements()) {
                field = (PgVectorField) enumeration.nextElement();
                if (name.equals(field.getName())) return field;
            }
        }
        return null;
    }

    /**
	 * Get vector field by index.
	 * @return      vector field with given index, else null.
	 */
    public PgVectorField getVectorField(int i) {
        // Indices at or past the count give null.
        if (m_vectorField != null && i < m_numVectorFields) return (PgVectorField) m_vectorField.elementAt(i);
        return null;
    }

    /**
	 * Get number of vector fields.
	 * @return      number of vector fields in this geometry.
	 */
    public int getNumVectorFields() {
        return m_numVectorFields;
    }

    /**
	 * Add a vector field.
	 * @return      index of the field if sucessfull else -1.
	 */
    public int addVectorField(PgVectorField vec) {
        if (vec == null) {
            PsDebug.warning("missing argument");
            return -1;
        }
        if (m_vectorField == null) {
            m_vectorField = new Vector();
            m_numVectorFields = 0;
        }
        // As soon as a vector field is added, show vector field at least once.
        m_bShowVectorFields = true;
        // Adding the same field twice returns its existing index and does not duplicate it.
        // Showing is switched on in either case.
        if (m_vectorField.contains(vec)) return m_vectorField.indexOf(vec); else {
            m_vectorField.addElement(vec);
            // Post-increment: the returned value is the index of the appended field, and the count
            // grows by one.
            return m_numVectorFields++;
        }
    }

    /**
	 * Gets center of bounding box.
	 */
    public PdVector getCenterOfBndBox() {
        PdVector n = new PdVector(m_dim);
        // An empty set gives the zero vector, not null.
        if (m_numVertices == 0) return n;
        PdVector[] bounds = getBounds();
        if (bounds == null || bounds.length < 2) return n;
        // Midpoint of the box. Example: min (0,0,0) and max (2,4,6) give (1,2,3).
        n.blend(.5, bounds[0], .5, bounds[1]);
        return n;
    }

    /**
	 * Translate the geometry such that the center of its bounding box is the given point.
	 */
    public void setCenterOfBndBox(PdVector center) {
        if (center == null) {
            PsDebug.warning("missing argument");
            return;
        }
        PdVector currentCenter = getCenterOfBndBox();
        if (currentCenter == null) {
            PsDebug.warning("missing current center");
            return;
        }
        // Shifts by the difference of the two centers. translate also moves m_center.
        translate(PdVector.subNew(center, currentCenter));
    }

    /**
	 * Compute the center of gravity of the vertices and store it as center.
	 * @return center of gravity, or null if there are no vertices.
	 */
    public PdVector getCenterOfGravity() {
        if (m_numVertices == 0) return null;
        // The result is stored in m_center and becomes the reference point of scale(double).
        // Example: vertices (0,0) and (2,4) give (1,2).
        if (m_center == null) m_center = new PdVector(m_dim);
        for (int k = 0; k < m_dim; k++) {
            double sum = 0.;
            for (int i = 0; i < m_numVertices; i++) sum += m_vertex[i].m_data[k];
            m_center.setEntry(k, sum / m_numVertices);
        }
        return m_center;
    }

    /**
	 * Get bounding box of the vertices.
	 * @return minimum and maximum corner, or null if there are no vertices.
	 */
    public PdVector[] getBounds() {
        if (m_numVertices == 0) return null;
        // The parent supplies the two corner vectors. Only the first m_numVertices vertices fill
        // them with componentwise minimum and maximum.
        PdVector[] bounds = super.getBounds();
        PdVector.min(bounds[0], m_vertex, m_numVertices);
        PdVector.max(bounds[1], m_vertex, m_numVertices);
        return bounds;
    }

    /**
	 * Copy parameters from another point set geometry, if possible.
	 */
    public void copy(PgGeometry geometry) {
        // Call method of parent class.
        super.copy(geometry);
        // The parent's parameters are copied even when the argument is no point set.
        if ((geometry instanceof PgPointSet) == false) return;
        PgPointSet point = (PgPointSet) geometry;
        // Allocate memory for vertices.
        setNumVertices(point.getNumVertices());
        // Copy vertices only if dimensions are equal.
        if (m_dim == point.getDimOfVertices()) PdVector.copy(m_vertex, 0, point.getVertices(), 0, m_numVertices);
        if (point.m_vertexColor != null) {
            assureVertexColors();
            PdColor.copy(m_vertexColor, 0, point.getVertexColors(), 0, m_numVertices);
        } else m_vertexColor = null;
        if (point.m_vertexNormal != null) {
            assureVertexNormals();
            PdVector.copy(m_vertexNormal, 0, point.getVertexNormals(), 0, m_numVertices);
        } else m_vertexNormal = null;
        if (point.m_vertexTexture != null) {
            assureVertexTextures();
            PdVector.copy(m_vertexTexture, 0, point.getVertexTextures(), 0, m_numVertices);
        } else m_vertexTexture = null;
        setDimOfVectors(point.getDimOfVectors());
    }

    /**
	 * Create a copy of this geometry transformed by an affine matrix.
	 * @param m affine matrix of size dim+1.
	 * @param checkOrientation if false, the vertex normals are flipped.
	 */
    public PgGeometry reflect(PdMatrix m, boolean checkOrientation) {
        // The matrix must be homogeneous, of size dim+1, for example 4x4 for points in 3D.
        if (m == null || m.getSize() != getDimOfVertices() + 1) {
            PsDebug.warning("missing or wrong transformation matrix mat = " + m);
            return null;
        }
        PgPointSet pgPointSet = (PgPointSet) super.reflect(m, checkOrientation);
        PdVector[] vertex = getVertices();
        PdVector[] eVertex = pgPointSet.getVertices();
        int i;
        // Positions are transformed as points, with the translation applied.
        for (i = 0; i < m_numVertices; i++) eVertex[i].leftMultAffin(m, vertex[i], true);
        if (hasVertexNormals()) {
            PdVector[] normal = getVertexNormals();
            PdVector[] eNormal = pgPointSet.getVertexNormals();
            for (i = 0; i < m_numVertices; i++) {
                // Normals are transformed as directions, without translation. They are flipped
                // when checkOrientation is false and renormalized, because an affine map changes
                // their length.
                eNormal[i].leftMultAffin(m, normal[i], false);
                if (checkOrientation == false) eNormal[i].multScalar(-1.);
                eNormal[i].normalize();
            }
        }
        return pgPointSet;
    }

    /**
	 * Set vertex normals. Null removes the normals, a too short array is rejected.
	 */
    public void setVertexNormals(PdVector[] normal) {
        if (normal == null) {
            m_vertexNormal = null;
            return;
        }
        if (normal.length < m_numVertices) {
            PsDebug.warning("void length of argument array");
            return;
        }
        assureVertexNormals();
        // Only the first m_numVertices entries are copied into this geometry's own arrays.
        PdVector.copy(m_vertexNormal, 0, normal, 0, m_numVertices);
    }

    /**
	 * Set vertex textures. Null removes the textures, a too short array is rejected.
	 */
    public void setVertexTextures(PdVector[] texture) {
        if (texture == null) {
            m_vertexTexture = null;
            return;
        }
        if (texture.length < m_numVertices) {
            PsDebug.warning("void length of argument array");
            return;
        }
        assureVertexTextures();
        PdVector.copy(m_vertexTexture, 0, texture, 0, m_numVertices);
    }

    /**
	 * Set vertex colors. Null removes the colors, a too short array is rejected.
	 */
    public void setVertexColors(Color[] color) {
        if (color == null) {
            m_vertexColor = null;
            return;
        }
        if (color.length < m_numVertices) {
            PsDebug.warning("void length of argument array");
            return;
        }
        assureVertexColors();
        PdColor.copy(m_vertexColor, 0, color, 0, m_numVertices);
    }

    /**
	 * Set maximum number of vertices and reallocate the involved arrays.
	 * @param   max new maximum number of valid entries.
	 */
    protected void setMaxNumVertices(int max) {
        int i;
        // Return if no change.
        if (m_maxNumVertices == max) return;
        // Reallocate list of vertices.
        m_vertex = PdVector.realloc(m_vertex, max, m_dim);
        // Clear removal marks.
        for (i = 0; i < max; i++) {
            m_vertex[i].clearTag(2);
        }
        // Reallocate existing vertex attributes.
        if (m_vertexNormal != null) m_vertexNormal = PdVector.realloc(m_vertexNormal, max, m_dim);
        if (m_vertexColor != null) m_vertexColor = PdColor.realloc(m_vertexColor, max);
        if (m_vertexTexture != null) m_vertexTexture = PdVector.realloc(m_vertexTexture, max, m_dimOfTextures);
        // Set new maximum number of valid entries.
        m_maxNumVertices = max;
        // Check if new maximum number is smaller than m_numVertices
        if (m_maxNumVertices < m_numVertices) m_numVertices = m_maxNumVertices;
    }

    /**
 * Removes entries corresponding to argument from internal vector field.
 * if the last entry is removed, internal list is reset to null.
 * @return successful if argument is removed.
 */
    public boolean removeVectorField(PgGeometryIf geom) {
        // Without a list there is nothing to remove, and success is reported.
        if (m_vectorField == null) return true;
        if (m_vectorField.removeElement(geom)) {
            m_numVectorFields--;
            // as soon as there is no more element in the vector field list we turn off the display flag
            if (m_numVectorFields == 0) {
                // The list returns to null when it becomes empty, which is the state that paint,
                // getJvx and getVectorField test for.
                m_vectorField = null;
                m_bShowVectorFields = false;
            }
            return true;
        }
        return false;
    }

    /**
	 * Modifies the length factor of vectors.
	 * @param       scale new length factor
	 */
    public void setGlobalVectorLength(double scale) {
        m_globalVectorLength.setValue(scale);
    }

    /**
	 * Modifies the size of vectors.
	 * @param       scale new size
	 */
    public void setGlobalVectorSize(double scale) {
        m_globalVectorSize.setValue(scale);
    }

    /**
	 * Set geometry color for vectors.
	 */
    public void setGlobalVectorColor(Color color) {
        m_globalVectorColor.setColor(color);
    }

    /**
	 * Set geometry color for vertices.
	 */
    public void setGlobalVertexColor(Color color) {
        m_globalVertexColor.setColor(color);
    }

    /**
	 * Set geometry color for tagged vertices.
	 */
    public void setGlobalVertexTagColor(Color color) {
        m_globalVertexTagColor.setColor(color);
    }

    /**
	 * Set global size for vertices.
	 */
    public void setGlobalVertexSize(int size) {
        m_globalVertexSize.setValue(size);
    }

    /**
	 * Set geometry color for normals.
	 */
    public void setGlobalVertexNormalColor(Color col) {
        m_globalVertexNormalColor.setColor(col);
    }

    /**
	 * Set global size for vertex normals.
	 */
    public void setGlobalVertexNormalSize(double size) {
        m_globalVertexNormalSize.setValue(size);
    }

    /**
	 * Modifies the length factor of vertex normals.
	 * @param       length new length factor
	 */
    public void setGlobalVertexNormalLength(double length) {
        m_globalVertexNormalLength.setValue(length);
    }

    /**
	 * Show tagged vertices.
	 * @param       show switch flag for showing.
	 */
    public void showTaggedVertices(boolean show) {
        this.m_bShowTaggedVertices = show;
    }

    /**
	 * Show vertices.
	 * @param       show switch flag for showing vertices.
	 */
    public void showVertices(boolean show) {
        m_bShowVertices = show;
    }

    /**
	 * Show indices at vertices.
	 * @param       show switch flag for showing numbers.
	 */
    public void showIndices(boolean show) {
        m_bShowIndices = show;
    }

    /**
	 * Are default labels enabled?
	 */
    public boolean isDefaultLabelEnabled() {
        return m_bDefaultLabelEnabled;
    }

    /**
	 * Enable/Disable default labels of vertices.
	 * @param enable if true, default labels are enabled
	 */
    public void setDefaultLabelEnabled(boolean enable) {
        this.m_bDefaultLabelEnabled = enable;
    }

    /**
	 * Show vertex normals.
	 * @param       show switch flag for displaying.
	 * @see         #isShowingVertexNormals
	 */
    public void showVertexNormals(boolean show) {
        this.m_bShowVertexNormals = show;
    }

    /**
	 * Show single arrows instead of lines for vertex normals.
	 * @param       show if true show arrows.
	 */
    public void showVertexNormalArrow(boolean show) {
        this.m_bShowVertexNormalArrow = show;
    }

    /**
	 * Show textures.
	 * @param       show switch flag for showing.
	 */
    public void showVertexTexture(boolean show) {
        this.m_bShowVertexTexture = show;
    }

    /**
	 * Show colors of vertices.
	 * @param show switch flag for showing.
	 */
    public void showVertexColors(boolean show) {
        this.m_bShowVertexColors = show;
    }

    /**
	 * Show labels at vertices.
	 * @param       show switch flag for showing labels.
	 */
    public void showVertexLabels(boolean show) {
        m_bShowVertexLabels = show;
    }

    /**
	 * Show vector fields.
	 * @param       show switch flag for displaying.
	 */
    public void showVectorField(boolean show) {
        m_bShowVectorFields = show;
    }

    /**
	 * Show single arrows instead of lines for a vector field.
	 * @param       show if true show arrows.
	 */
    public void showVectorArrow(boolean show) {
        m_bShowVectorArrow = show;
    }

    /**
	 * Show colors of vector fields.
	 * @param       show switch flag for showing colors.
	 */
    public void showVectorColors(boolean show) {
        m_bShowVectorColors = show;
    }

    /**
	 * Check if vector fields are shown.
	 */
    public boolean isShowingVectorField() {
        return m_bShowVectorFields;
    }

    /**
	 * Check if labels at vertices are shown.
	 */
    public boolean isShowingVertexLabels() {
        return m_bShowVertexLabels;
    }

    /**
	 * Show texture.
	 */
    public boolean isShowingVertexTexture() {
        return m_bShowVertexTexture;
    }

    /**
	 * Check if vertices are shown.
	 */
    public boolean isShowingVertices() {
        return m_bShowVertices;
    }

    /**
 * Check if colors for vertices is to be rendered.
 */
    public boolean isShowingVertexColors() {
        return m_bShowVertexColors;
    }

    /**
	 * Check if indices at vertices are shown.
	 */
    public boolean isShowingIndices() {
        return m_bShowIndices;
    }

    /**
	 * Check if vertex normals are shown.
	 * @see         #showVertexNormals
	 */
    public boolean isShowingVertexNormals() {
        return m_bShowVertexNormals;
    }

    /**
	 * Check if colors of vector fields are shown.
	 */
    public boolean isShowingVectorColors() {
        return m_bShowVectorColors;
    }

    public boolean isShowingVectorArrow() {
        return m_bShowVectorArrow;
    }

    /**
	 * Check if vertex normals are shown as arrows.
	 */
    public boolean isShowingVertexNormalArrow() {
        return m_bShowVertexNormalArrow;
    }

    /**
	 * Get the list of vector fields.
	 * @return      list of vector fields.
	 */
    protected Vector getVectorField() {
        return m_vectorField;
    }

    /**
	 * Identifies given vertex.
	 * @param       p     to be identified.
	 * @param   eps   maximum distance.
	 * @return      index of vertex if available, else -1.
	 */
    public int hasVertex(PdVector p, double eps) {
        int i;
        for (i = 0; i < m_numVertices; i++) if (m_vertex[i].equals(p, eps)) return i;
        return -1;
    }

    /**
	 * Identifies given vertex.
	 * @param       p     to be identified.
	 * @return      index of vertex if available, else -1.
	 */
    public int hasVertex(PdVector p) {
        int i;
        for (i = 0; i < m_numVertices; i++) if (m_vertex[i].equals(p)) return i;
        return -1;
    }

    /**
	 * Get vertex with given index.
	 * @return vertex, or null if the index is out of range.
	 */
    public PdVector getVertex(int i) {
        if (i < 0 || i > m_numVertices - 1) {
            PsDebug.warning("index out of range");
            return null;
        }
        return m_vertex[i];
    }

    /**
	 * Returns vector of vertex points, may be longer than m_numVertices.
	 * @return vector of vertex points.
	 */
    public PdVector[] getVertices() {
        return m_vertex;
    }

    public PdVector getVertexNormal(int i) {
        if (i < 0 || i >= m_numVertices) return null;
        return m_vertexNormal[i];
    }

    public void setVertexNormal(int i, PdVector vec) {
        if (i < 0 || vec == null) {
            PsDebug.warning("index out of range, corrupt argument");
            return;
        }
        // Check, if there are vertex normals
        if (m_vertexNormal == null || i >= m_vertexNormal.length) assureVertexNormals();
        m_vertexNormal[i].copy(vec);
    }

    /**
	 * Gets the vertex normals.
	 * @return      list of vectors.
	 */
    public PdVector[] getVertexNormals() {
        return m_vertexNormal;
    }

    /**
	 * Gets the vertex texture coordinates.
	 * @return      list of textures.
	 */
    public PdVector[] getVertexTextures() {
        return m_vertexTexture;
    }

    /**
	 * Get texture image of the geometry.
	 */
    public PgTexture getTexture() {
        return m_texture;
    }

    /**
	 * Set texture image of the geometry.
	 */
    public void setTexture(PgTexture texture) {
        m_texture = texture;
    }

    /**
	 * Returns the dimension of textures.
	 * @return      dimension of texture coordinates.
	 */
    public int getDimOfTextures() {
        return m_dimOfTextures;
    }

    /**
	 * Set dimension of texture coordinates and reallocate the texture coordinates.
	 * @param       dim dimension of texture coordinates.
	 */
    public void setDimOfTextures(int dim) {
        if (dim == m_dimOfTextures) return;
        m_dimOfTextures = dim;
        // The texture coordinates are reallocated for the new dimension, and an absent array is
        // allocated too.
        m_vertexTexture = PdVector.realloc(m_vertexTexture, m_maxNumVertices, m_dimOfTextures);
    }

    /**
	 * Returned dimension of vectors.
	 * @return      dimension of vector.
	 */
    public int getDimOfVectors() {
        return m_dimOfVectors;
    }

    /**
	 * Set dimension of vectors and resize existing vertex normals.
	 * @param dim     dimension of vector.
	 */
    public void setDimOfVectors(int dim) {
        if (dim < 0 || dim == m_dim) return;
        m_dimOfVectors = dim;
        if (m_vertexNormal != null) {
            // All normals up to the capacity are resized, not only the valid ones.
            for (int i = 0; i < m_maxNumVertices; i++) m_vertexNormal[i].setSize(m_dimOfVectors);
        }
    }

    /**
	 * Returned dimension of colors.
	 * @return      dimension of colors.
	 */
    public int getDimOfColors() {
        return m_dimOfColors;
    }

    /**
	 * Set dimension of colors.
	 * @param dim     dimension of colors.
	 */
    public void setDimOfColors(int dim) {
        if (dim < 0 || dim == m_dim) return;
        if (m_dimOfColors == dim) return;
        m_dimOfColors = dim;
    }

    /**
	 * Blend parameters of two geometries.
	 * @param ca scaling real component for first point set
	 * @param a  first point set
	 * @param cb scaling real component for second point set
	 * @param b  second point set
	 */
    public boolean blend(double ca, PgGeometry a, double cb, PgGeometry b) {
        if (super.blend(ca, a, cb, b) == false) return false;
        if ((a instanceof PgPointSet) == false) return false;
        PgPointSet pa = (PgPointSet) a, pb = (PgPointSet) b;
        // Both sets need the same, nonzero number of vertices.
        if (pa.m_numVertices == 0) {
            PsDebug.warning("missing vertices of first argument");
            return false;
        }
        if (pa.m_numVertices != pb.m_numVertices) {
            PsDebug.warning("unequal number of vertices of a and b");
            return false;
        }
        m_dimOfVectors = pa.m_dimOfVectors;
        m_dimOfColors = pa.m_dimOfColors;
        m_dimOfTextures = pa.m_dimOfTextures;
        setNumVertices(pa.m_numVertices);
        if (pa.m_vertex != null && pb.m_vertex != null)
            for (int i = 0; i < m_numVertices; i++) m_vertex[i].blend(ca, pa.m_vertex[i], cb, pb.m_vertex[i]);
        if (pa.m_vertexColor != null && pb.m_vertexColor != null) {
            m_vertexColor = PdColor.realloc(m_vertexColor, m_numVertices);
            for (int i = 0; i < m_numVertices; i++) m_vertexColor[i] = PdColor.blend(ca, pa.m_vertexColor[i], cb, pb.m_vertexColor[i]);
        }
        if (pa.m_vertexNormal != null && pb.m_vertexNormal != null) {
            m_vertexNormal = PdVector.realloc(m_vertexNormal, m_numVertices, m_dim);
            for (int i = 0; i < m_numVertices; i++) {
                m_vertexNormal[i].blend(ca, pa.m_vertexNormal[i], cb, pb.m_vertexNormal[i]);
                // A blend of unit normals is generally shorter than one. Example: halves of
                // (1,0,0) and (0,1,0) give length of about 0.707, hence the normalization.
                m_vertexNormal[i].normalize();
            }
        }
        if (pa.m_vertexTexture != null && pb.m_vertexTexture != null) {
            m_vertexTexture = PdVector.realloc(m_vertexTexture, m_numVertices, m_dimOfTextures);
            for (int i = 0; i < m_numVertices; i++) m_vertexTexture[i].blend(ca, pa.m_vertexTexture[i], cb, pb.m_vertexTexture[i]);
        }
        return true;
    }

    /**
	 * Compute a snail in 3D.
	 * @param numberU number of parameters in w-direction.
	 * @param numberV number of parameters in v-direction.
	 * @param factor  factor of the parameter range in w-direction
	 */
    public void computeSnail(int numberU, int numberV, double factor) {
        int i, j;
        double v, w, snail;
        setNumVertices(numberU * numberV);
        assureVertexNormals();
        double uStep = 0, vStep = 0;
        // w runs from pi-1 to pi+factor*pi. A single sample gives step 0.
        if (numberU > 1) uStep = (1 + factor * Math.PI) / (numberU - 1);
        if (numberV > 1) vStep = Math.PI / (numberV - 1);
        for (i = 0; i < numberU; i++) {
            w = (Math.PI - 1) + uStep * i;
            for (j = 0; j < numberV; j++) {
                v = vStep * j;
                // The radius factor is 1.3 to the power w, scaled by sin v.
                snail = Math.exp(w * Math.log(1.3)) * Math.sin(v);
                // Grid layout: sample (i,j) is vertex i*numberV+j. At least three coordinates per
                // vertex are written.
                m_vertex[i * numberV + j].m_data[0] = snail * Math.cos(w) * Math.sin(v);
                m_vertex[i * numberV + j].m_data[1] = snail * Math.sin(w) * Math.sin(v);
                m_vertex[i * numberV + j].m_data[2] = snail * Math.cos(v);
            }
        }
    }

    /**
	 * Computes a rotation body by rotating the polygon around the x-axis.
	 * @param       polygon base geometry
	 * @param       numberSteps subdivision in second direction
	 */
    public void computeRotation(PgPolygon polygon, int numberSteps) {
        int i, j, k;
        double angle, delta = 0.;
        int numberSrcVertices = polygon.getNumVertices();
        PdVector[] srcVertices = polygon.getVertices();
        // Set number of vertices and size arrays.
        setNumVertices(numberSteps * numberSrcVertices);
        assureVertexNormals();
        // The angle reaches 2*pi on the last step, so the last ring repeats the first. Example: 5
        // steps give 0, pi/2, pi, 3*pi/2 and 2*pi.
        if (numberSteps > 1) delta = (2 * Math.PI) / (numberSteps - 1);
        for (j = 0, k = 0; j < numberSteps; j++) {
            angle = delta * j;
            for (i = 0; i < numberSrcVertices; i++) {
                // Ring-major layout: vertex j*numSrc+i. The source y is rotated into y and z about
                // the x-axis, and the source z is ignored.
                m_vertex[k].m_data[0] = srcVertices[i].m_data[0];
                m_vertex[k].m_data[1] = Math.cos(angle) * (srcVertices[i]).m_data[1];
                m_vertex[k++].m_data[2] = Math.sin(angle) * (srcVertices[i]).m_data[1];
            }
        }
        if (polygon.hasVertexNormals()) {
            PdVector[] srcVertexNormals = polygon.getVertexNormals();
            for (j = 0, k = 0; j < numberSteps; j++) {
                angle = delta * j;
                for (i = 0; i < numberSrcVertices; i++) {
                    m_vertexNormal[k].m_data[0] = srcVertexNormals[i].m_data[0];
                    m_vertexNormal[k].m_data[1] = Math.cos(angle) * (srcVertexNormals[i]).m_data[1];
                    m_vertexNormal[k++].m_data[2] = Math.sin(angle) * (srcVertexNormals[i]).m_data[1];
                }
            }
        }
    }

    /**
	 * Compute a torus in 3D.
	 * @param numberU   number of parameters in u-direction.
	 * @param numberV   number of parameters in v-direction.
	 * @param majorRadius   major radius of torus.
	 * @param minorRadius   minor radius of torus.
	 */
    public void computeTorus(int numberU, int numberV, double majorRadius, double minorRadius) {
        int i, j;
        double u, v;
        setNumVertices(numberU * numberV);
        assureVertexNormals();
        double uStep = 0, vStep = 0;
        if (numberU > 1) uStep = (2 * Math.PI) / (numberU - 1);
        if (numberV > 1) vStep = (2 * Math.PI) / (numberV - 1);
        for (i = 0; i < numberU; i++) {
            u = uStep * i;
            for (j = 0; j < numberV; j++) {
                // v starts at pi, so the first sample of each ring lies on the inner equator.
                // Example: u=0 and v=pi give x = major-minor.
                v = Math.PI + vStep * j;
                m_vertex[i * numberV + j].m_data[0] = Math.cos(u) * (majorRadius + Math.cos(v) * minorRadius);
                m_vertex[i * numberV + j].m_data[1] = Math.sin(u) * (majorRadius + Math.cos(v) * minorRadius);
                m_vertex[i * numberV + j].m_data[2] = Math.sin(v) * minorRadius;
                m_vertexNormal[i * numberV + j].m_data[0] = Math.cos(u) * Math.cos(v);
                m_vertexNormal[i * numberV + j].m_data[1] = Math.sin(u) * Math.cos(v);
                m_vertexNormal[i * numberV + j].m_data[2] = Math.sin(v);
            }
        }
    }

    /**
	 * Compute a plane in 3D.
	 * @param numberU number of parameters in u-direction.
	 * @param numberV number of parameters in v-direction.
	 * @param x0      lower left x-coord.
	 * @param y0      lower left y-coord.
	 * @param x1      upper right x-coord.
	 * @param y1      upper right y-coord.
	 */
    public void computePlane(int numberU, int numberV, double x0, double y0, double x1, double y1) {
        int i, j;
        double u, v, uStep, vStep;
        // Allocate memory for vertices.
        setNumVertices(numberU * numberV);
        // Fill vertex arrays.
        uStep = (x1 - x0) / (numberU - 1);
        vStep = (y1 - y0) / (numberV - 1);
        for (i = 0; i < numberU; i++) {
            u = uStep * i;
            for (j = 0; j < numberV; j++) {
                v = vStep * j;
                // Only x and y are written, so higher coordinates are zeroed first.
                if (m_dim > 2) m_vertex[i * numberV + j].setConstant(0.);
                m_vertex[i * numberV + j].m_data[0] = x0 + u;
                m_vertex[i * numberV + j].m_data[1] = y0 + v;
            }
        }
        // Set vertex normal vectors to (0,0,1).
        assureVertexNormals();
        // Every normal gets the constant (0,0,1).
        PdVector.setConstant(m_vertexNormal, new PdVector(0., 0., 1.));
    }

    /**
	 * Computes a sphere in 3D centered at the origin.
	 * @param numberU number of parameters in u-direction.
	 * @param numberV number of parameters in v-direction.
	 * @param radius radius of the sphere.
	 */
    public void computeSphere(int numberU, int numberV, double radius) {
        int i, j;
        double u, v;
        setNumVertices(numberU * numberV);
        assureVertexNormals();
        double uStep = 0., vStep = 0.;
        if (numberU > 1) uStep = (2 * Math.PI) / (numberU - 1);
        if (numberV > 1) vStep = (Math.PI) / (numberV - 1);
        for (i = 0; i < numberU; i++) {
            u = uStep * i;
            for (j = 0; j < numberV; j++) {
                // v runs from -pi/2 to pi/2, from the lower to the upper pole. Each normal is the
                // position divided by the radius.
                v = -Math.PI / 2 + vStep * j;
                // Fill vertex arrays.
                m_vertex[i * numberV + j].m_data[0] = radius * Math.cos(u) * Math.cos(v);
                m_vertex[i * numberV + j].m_data[1] = radius * Math.sin(u) * Math.cos(v);
                m_vertex[i * numberV + j].m_data[2] = radius * Math.sin(v);
                // Fill normal arrays.
                m_vertexNormal[i * numberV + j].m_data[0] = Math.cos(u) * Math.cos(v);
                m_vertexNormal[i * numberV + j].m_data[1] = Math.sin(u) * Math.cos(v);
                m_vertexNormal[i * numberV + j].m_data[2] = Math.sin(v);
            }
        }
    }

    /**
	 * Computes a cylinder in 3D.
	 */
    public void computeCylinder(int numberU, int numberV, double radius, double height) {
        int i, j;
        double u, v, uStep = 0., vStep = 0.;
        // Allocate memory for vertices.
        setNumVertices(numberU * numberV);
        assureVertexNormals();
        if (numberU > 1) uStep = (2 * Math.PI) / (numberU - 1);
        if (numberV > 1) vStep = height / (numberV - 1);
        for (i = 0; i < numberU; i++) {
            u = uStep * i;
            for (j = 0; j < numberV; j++) {
                // Example: height 2 and numberV 3 give v = -1, 0 and 1, so z = -radius, 0 and
                // radius.
                v = -1 + vStep * j;
                m_vertex[i * numberV + j].m_data[0] = radius * Math.cos(u);
                m_vertex[i * numberV + j].m_data[1] = radius * Math.sin(u);
                m_vertex[i * numberV + j].m_data[2] = radius * v;
                m_vertexNormal[i * numberV + j].m_data[0] = Math.cos(u);
                m_vertexNormal[i * numberV + j].m_data[1] = Math.sin(u);
                m_vertexNormal[i * numberV + j].m_data[2] = 0;
            }
        }
    }

    /**
	 * Computes a disk in 3D.
	 */
    public void computeDisk(int numberU, int numberV, double radius) {
        double u, v, uStep, vStep;
        int i, j;
        // Allocate memory for vertices.
        setNumVertices(numberU * numberV);
        // The radius runs from 0 to radius, so the first ring collapses onto the center point.
        uStep = radius / (numberU - 1);
        vStep = (2 * Math.PI) / (numberV - 1);
        for (i = 0; i < numberU; i++) {
            u = uStep * i;
            for (j = 0; j < numberV; j++) {
                v = vStep * j;
                if (m_dim > 2) m_vertex[i * numberV + j].setConstant(0.);
                m_vertex[i * numberV + j].m_data[0] = u * Math.cos(v);
                m_vertex[i * numberV + j].m_data[1] = u * Math.sin(v);
            }
        }
        // Set vertex normal vectors to (0,0,1).
        assureVertexNormals();
        PdVector.setConstant(m_vertexNormal, new PdVector(0., 0., 1.));
    }

    /**
	 * Append the vertices and vertex attributes of another point set.
	 */
    public boolean merge(PgGeometryIf geometry) {
        if (super.merge(geometry) == false) return false;
        if ((geometry instanceof PgPointSet) == false) return false;
        PgPointSet other = (PgPointSet) geometry;
        int destIndex;
        // The append position is taken before the count grows.
        destIndex = m_numVertices;
        setNumVertices(m_numVertices + other.m_numVertices);
        PdVector.copy(m_vertex, destIndex, other.m_vertex, 0, other.m_numVertices);
        if (other.m_vertexColor != null) {
            // If only the other set has an attribute, this set's earlier vertices keep the freshly
            // allocated entries.
            assureVertexColors();
            PdColor.copy(m_vertexColor, destIndex, other.m_vertexColor, 0, other.m_numVertices);
        }
        if (other.m_vertexNormal != null) {
            assureVertexNormals();
            PdVector.copy(m_vertexNormal, destIndex, other.m_vertexNormal, 0, other.m_numVertices);
        }
        if (other.m_vertexTexture != null) {
            assureVertexTextures();
            PdVector.copy(m_vertexTexture, destIndex, other.m_vertexTexture, 0, other.m_numVertices);
        }
        return true;
    }

    /**
	 * Returns list of colors, may be longer than m_numVertices.
	 * @return vertex colors.
	 */
    public Color[] getVertexColors() {
        return m_vertexColor;
    }

    public String toString() {
        String str = "";
        str += super.toString();
        str += "\t ******* PgPointSet ***********\n";
        str += "\t m_numVertices = " + m_numVertices + "\n";
        str += "\t ******* m_vertex *******\n";
        if (m_vertex != null && m_numVertices > 0) {
            for (int i = 0; i < m_numVertices; i++) str += "\t [" + i + "] = " + m_vertex[i].toShortString();
        } else str += "\t m_vertex = null\n";
        str += "\t ******* m_vertexNormal *******\n";
        if (m_vertexNormal != null && m_numVertices > 0) {
            for (int i = 0; i < m_numVertices; i++) str += "\t [" + i + "] = " + m_vertexNormal[i].toShortString();
        } else str += "\t m_vertexNormal = null\n";
        str += "\t ******* m_vertexTexture *******\n";
        if (m_vertexTexture != null && m_numVertices > 0) {
            for (int i = 0; i < m_numVertices; i++) str += "\t [" + i + "] = " + m_vertexTexture[i].toShortString();
        } else str += "\t m_vertexTexture = null\n";
        return str;
    }

    public boolean update(Object event) {
        if (event == null) return super.update(null);
        // A change of any own display parameter is passed on as a plain update with a null event.
        // An update from the geometry itself is first passed to every vector field, so that the
        // fields follow the changed vertices.
        if (event == m_globalVertexSize) return super.update(null); else if (event == m_globalVertexColor) return super.update(null); else if (event == m_globalVertexTagColor) return super.update(null); else if (event == m_globalVertexNormalColor) return super.update(null); else if (event == m_globalVertexNormalLength) return super.update(null); else if (event == m_globalVertexNormalSize) return super.update(null); else if (event == m_globalVectorColor) return super.update(null); else if (event == m_globalVectorLength) return super.update(null); else if (event == m_globalVectorSize) return super.update(null); else if (event == m_transparency) return super.update(null); else if (event == this) {
            if (m_vectorField != null) {
                PgGeometryIf field;
                Enumeration enumeration = m_vectorField.elements();
                while (enumeration.hasMoreElements()) {
                    field = (PgGeometryIf) enumeration.nextElement();
                    field.update(this);
                }
            }
            return super.update(this);
        }
        return super.update(event);
    }
}
