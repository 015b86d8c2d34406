package jv.project;

import java.awt.Menu;
import java.util.Enumeration;

import jv.object.PsConfig;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * This is the base interface for all geometries.
 */
public interface PgGeometryIf extends PsUpdateIf, Cloneable {
    /**
     * Inspector names.
     */
    public final static String INSPECTOR_CONTROL_EXT  = "_CP"; // Extension of classname for control panel.
    public final static String INSPECTOR_MATERIAL_EXT = "_MP"; // Extension of classname for material panel.
    public final static String METHOD_EXT             = "_Menu";
    public final static String INSPECTOR_CONTROL      = "Control"; // Name of control panel inspector.
    public final static String INSPECTOR_MATERIAL     = "Material"; // Name of material panel inspector.

    /**
     * Label positions.
     **/
    public static final int LABEL_TOP    = 2;
    public static final int LABEL_MIDDLE = 1;
    public static final int LABEL_BASE   = 0;
    public static final int LABEL_HEAD   = 0; // Position at tip of arrow.
    public static final int LABEL_CENTER = 1; // Position at center of arrow.
    public static final int LABEL_TAIL   = 2; // Position at tail of arrow.

    /**
     * Ambient spaces.
     * @see AMBIENT_SPACES
     */
    public static final int AMBIENT_R3_EUCLIDEAN   = 0; // Ambient space is R3 euclidean.
    public static final int AMBIENT_R4_EUCLIDEAN   = 1; // Ambient space is R4 euclidean.
    public static final int AMBIENT_S3_SPHERE      = 2; // Ambient space is S3 sphere in R4.
    public static final int AMBIENT_H3_HYPERBOLIC  = 3; // Ambient space is H3 hyperbolic.

    /**
     * Projections into screen space used for each ambient space.
     * @see AMBIENT_PROJECTIONS
     */
    public static final int PROJ_PARALLEL      = 0; // Parallel projection.
    public static final int PROJ_STEREOGRAPHIC = 1; // Stereographic projection.
    public static final int PROJ_POINCARE_BALL = 0; // Hyperbolic Poincare ball model.
    public static final int PROJ_KLEIN_BALL    = 1; // Hyperbolic Klein ball model.
    public static final int PROJ_UPPER_HALFSPACE = 2; // Hyperbolic upper halfspace model.

    /**
     * Names of ambient spaces.
     */
    public static final String[] AMBIENT_SPACES = {
        PsConfig.getMessage("R3Euclidean"),
        PsConfig.getMessage("R4Euclidean"),
        PsConfig.getMessage("S3Hypersphere"),
        PsConfig.getMessage("H3Hyperbolic")
    }; 
    /**
     * Available display projections for each ambient space.
     */
    public static final String[][] AMBIENT_PROJECTIONS = {
        { PsConfig.getMessage("Parallel")},
        { PsConfig.getMessage("Parallel")},
        { PsConfig.getMessage("Parallel"),PsConfig.getMessage("Stereographic")},
        { PsConfig.getMessage("PoincareBall"), PsConfig.getMessage("KleinBall"),PsConfig.getMessage("UpperHalfspace")}
    };


    /**
     * Fill given menu with the method menu of this geometry.
     */
    public Menu fillMethodMenu(Menu menu);

    /**
     * Return control panel of this geometry.
     */
    public PsPanel getControlPanel();

    /**
     * Return material panel of this geometry.
     */
    public PsPanel getMaterialPanel();

    /**
     * Return information panel of this geometry.
     */
    public PsPanel getInfoPanel();

    /**
     * Merge two geometries into current object.
     * @param g other geometry component.
     */
    public boolean merge(PgGeometryIf g);

    /**
     * Clone this geometry.
     */
    public Object clone();

    /**
     * Return string for status display.
     * @return PsObject information to a string.
     */
    public String toString();

    /**
     * Return name of geometry.
     * Used for identification.
     */
    public String getName();
    
    /**
     * Set name of geometry.
     * Used for identification.
     */
    public void setName(String name);

    /**
     * Add a new display to internal list of displays in which this geom is being
     * modeled. Instead of adding several displays a geometry may be registered in a viewer.
     */
    public boolean addDisplay(PvDisplayIf display);

    /**
     * Return list of displays in which this geometry is modeled.
     */
    public Enumeration getDisplays();

    /**
     * Check, if display has already been added to list.
     */
    public boolean hasDisplay(PvDisplayIf display);

    /**
     * Remove display from display list of this geometry.
     */
    public boolean removeDisplay(PvDisplayIf display);

    /**
     * Test, if geometry has a matrix which is used by renderer for moving the geometry
     * in it's original co-ordinates to a position as defined by the matrix.
     * @see jv.project.PgGeometry
     */
    public boolean hasModelMatrix();

    /**
     * Return 4x4-transformation matrix which is evaluated by
     * renderer at each repaint call.
     * @return transformation matrix.
     */
    public PdMatrix getModelMatrix();

    /**
     * Set 4x4-transformation matrix which for rigid movements of geometry 
     * evaluated by viewer at each repaint call.
     * @param mat new 4x4-matrix
     */
    public void setModelMatrix(PdMatrix mat);

    /**
     * Pass display attributes of this geometry to the given view.
     */
    public void paint(PvGeometryIf view);

    /**
     * Blend two geometries into this geometry.
     */
    public boolean blend(double aFac, PgGeometry g0, double alpha, PgGeometry g1);

    /**
     * Create a reflected copy of this geometry.
     */
    public PgGeometry reflect(PdMatrix mat, boolean project);

    /**
     * Intersect geometry with a line.
     */
    public PvPickEvent intersectionWithLine(PdVector start, PdVector dir);

    /**
     * Return a PgJvxSrc holding the attributes of this geometry.
     */
    public PgJvxSrc getJvx();

    /**
     * Set the attributes of this geometry from a PgJvxSrc.
     */
    public void setJvx(PgJvxSrc src);

    /**
     * Add a polygon entry to this geometry.
     * @return new polygon index
     */
    public int addPolygon(PiVector poly);

    /**
     * Remove a polygon entry from geometry.
     */
    public int[] removePolygon(int index);

    /** 
     * Return one of the polygon entries.
     */
    public PiVector getPolygon(int index);

    /**
     * Return flag if polygon at index is configurable by given tag. 
     */
    public boolean hasTagPolygon(int index, int tag);

    /**
     * Set of a polygon at index. 
     */
    public boolean setPolygon(int index, PiVector poly);

    /**
     * Set tag for a given polygon; Only tagged attributes can later be configured by users.
     */
    public void setTagPolygon(int index, int tag);
    /**
     * Clear tag for a given polygon.
     */
    public void clearTagPolygon(int index, int tag);

    /**
     * Add a element entry to this geometry.
     * @return new element index
     */
    public int addElement(PiVector elem);

    /**
     * Remove element entry from geometry.
     */
    public int[] removeElement(int index);

    /** 
     * Return one of the element entries.
     */
    public PiVector getElement(int index);

    /**
     * Return flag if element at index is configurable by given tag. 
     */
    public boolean hasTagElement(int index, int tag);

    /**
     * Set of an element at index. 
     */
    public boolean setElement(int index, PiVector elem);

    /**
     * Set tag for a given element; Only tagged attributes can later be configured by users.
     */
    public void setTagElement(int index, int tag);

    /**
     * Clear tag for a given element.
     */
    public void clearTagElement(int index, int tag);

    /**
     * Add a vertex to this geometry.
     * @return index of newly added vertex.
     */
    public int addVertex(PdVector vertex);

    /**
     * Remove a vertex from this geometry.
     */
    public int[] removeVertex(int index);

    /**
     * Return vertex at index.
     */
    public PdVector getVertex(int index);

    /**
     * Return flag if vertex at index is configurable by given tag. 
     */
    public boolean hasTagVertex(int index, int tag);

    /**
     * Set new position for a given vertex.
     * @param index vertex number to be set
     * @param vertex position vector (must match dimension of this geometry)
     */
    public boolean setVertex(int index, PdVector vertex);

    /**
     * Set tag for a given vertex; Only tagged attributes can later be configured by users.
     */
    public void setTagVertex(int index, int tag);

    /**
     * Clear tag for a given vertex.
     */
    public void clearTagVertex(int index, int tag);

    /**
     * Return number of entries in vertex.
     */
    public int getDimOfVertices();

    /**
     * Return dimension of simplex forming the elements.
     */
    public int getDimOfSimplex();

    /**
     * Toggle display.
     */
    public void setVisible(boolean bShow);    

    /**
     * Return display status.
     * @return true geometry is showing
     */
    public boolean isVisible();

    /**
     * Return true if geometry can be configured with given tag.
     */
    public boolean isConfigurable(int tag);
}
