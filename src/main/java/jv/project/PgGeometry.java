package jv.project;

import java.awt.Menu;
import java.awt.MenuItem;
import java.util.Enumeration;
import java.util.Vector;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.object.PsPanel;
import jv.object.PsUtil;
import jv.objectGui.PsMethodMenu;
import jv.vecmath.P_Vector;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Base class for all geometries.
 */
public class PgGeometry extends PsObject implements PgGeometryIf, Cloneable {

    /**
     * Dimension of embedded real vector space of vertices.
     */
    protected int m_dim;

    /**
     * Dimension of simplex forming the elements, default is 0.
     */
    protected int m_dimOfSimplex = 0;

    /**
     * Flag for displaying this geometry.
     */
    protected boolean m_bShowing;

    /**
     * Flag for displaying title of this geometry.
     */
    protected boolean m_bShowTitle;

    /**
     * Flag for displaying bounding box of this geometry.
     */
    protected boolean m_bShowBndBox;

    /**
     * Flag for displaying center of this geometry.
     */
    protected boolean m_bShowCenter;

    /**
     * Center of this geometry.
     */
    protected PdVector m_center;

    /**
     * Ambient space in which object is embedded.
     */
    protected int m_ambientSpace = 0;

    /**
     * Current projection used for display.
     */
    protected int m_ambientProj = 0;

    /**
     * Display positioning information evaluated by viewer.
     */
    protected PdMatrix m_modelMatrix = null;

    /**
     * Method menu for this geometry.
     */
    protected PsMethodMenu m_methodMenu;

    /**
     * Vector of displays registered for this geometry.
     */
    protected transient Vector m_displayList;

    /**
     * Labeling attributes.
     */
    protected PiVector[] m_labelAttribute;

    /**
     * Constructor of base class PgGeometry.
     * Initializes default labelling attributes.
     */
    public PgGeometry() {
        m_bShowing = true;
        m_methodMenu = null;
        m_displayList = null;
        m_center = null;

        // Construct labeling attribute.
        m_labelAttribute = PiVector.realloc(null, 6, 5);
        setLabelAttribute(0, 0, 0, 0, 0, 1);
        setLabelAttribute(1, 4, 4, 0, 0, 1);
        setLabelAttribute(2, -10, 10, 0, 0, 1);
        setLabelAttribute(3, -3, 5, 0, 0, 1);
        setLabelAttribute(4, -3, 5, 0, 0, 1);
        setLabelAttribute(5, 4, 4, 0, 0, 3);
    }

    /**
     * Constructor for class PgGeometry.
     * Default attributes are initialized.
     */
    public PgGeometry(int dim) {
        // Runs the default constructor first so the label attributes exist; without a dimension
        // m_dim stays 0.
        this();
        m_dim = dim;
    }

    /**
     * Return number of entries in vertices.
     */
    public int getDimOfVertices() {
        return m_dim;
    }

    /**
     * Return dimension of simplex forming the elements, default is 0.
     */
    public int getDimOfSimplex() {
        return m_dimOfSimplex;
    }

    /**
     * Set dimension of simplex forming the elements.
     */
    public void setDimOfSimplex(int dimOfSimplex) {
        m_dimOfSimplex = dimOfSimplex;
    }

    /**
     * Add a vertex to this geometry if implemented.
     * @return index of newly added vertex, default -1.
     */
    public int addVertex(PdVector vertex) {
        // The base geometry holds no vertices; -1 tells callers that nothing was added.
        return -1;
    }

    /**
     * Remove a vertex from this geometry if implemented.
     * @return default null.
     */
    public int[] removeVertex(int index) {
        return null;
    }

    /**
     * Return vertex at index.
     * @return default null.
     */
    public PdVector getVertex(int index) {
        return null;
    }

    /**
     * Return flag if vertex at index is configurable by given tag. 
     */
    public boolean hasTagVertex(int index, int tag) {
        return false;
    }

    /**
     * Set new position for a given vertex.
     * @param index vertex number to be set
     * @param vector position vector (must match dimension of this geometry)
     * @return false failure
     */
    public boolean setVertex(int index, PdVector vector) {
        return false;
    }

    /**
     * Set tag for a given vertex; Only tagged attributes can later be configured by users.
     */
    public void setTagVertex(int index, int tag) {
    }

    /**
     * Clear tag for a given vertex.
     */
    public void clearTagVertex(int index, int tag) {
    }

    /**
     * Add a polygon entry to this geometry.
     * @return new polygon index, default -1.
     */
    public int addPolygon(PiVector poly) {
        return -1;
    }

    /**
     * Remove a polygon entry from geometry.
     * @return default null.
     */
    public int[] removePolygon(int index) {
        return null;
    }

    /** 
     * Return one of the polygon entries.
     * @return default null.
     */
    public PiVector getPolygon(int index) {
        return null;
    }

    /**
     * Return flag if polygon at index is configurable by given tag. 
     */
    public boolean hasTagPolygon(int index, int tag) {
        return false;
    }

    /**
     * Set of a polygon at index. 
     */
    public boolean setPolygon(int index, PiVector elem) {
        return false;
    }

    /**
     * Set tag for a given polygon; Only tagged attributes can later be configured by users.
     */
    public void setTagPolygon(int index, int tag) {
    }

    /**
     * Clear tag for a given polygon.
     */
    public void clearTagPolygon(int index, int tag) {
    }

    /**
     * Add a element entry to this geometry.
     * @return new element index, default -1.
     */
    public int addElement(PiVector elem) {
        return -1;
    }

    /**
     * Remove element entry from geometry.
     * @return default null.
     */
    public int[] removeElement(int index) {
        return null;
    }

    /** 
     * Return one of the element entries.
     * @return default null.
     */
    public PiVector getElement(int index) {
        return null;
    }

    /**
     * Return flag if element at index is configurable by given tag. 
     */
    public boolean hasTagElement(int index, int tag) {
        return false;
    }

    /**
     * Set of an element at index. 
     */
    public boolean setElement(int index, PiVector elem) {
        return false;
    }

    /**
     * Set tag for a given element; Only tagged attributes can later be configured by users.
     */
    public void setTagElement(int index, int tag) {
    }

    /**
     * Clear tag for a given element.
     */
    public void clearTagElement(int index, int tag) {
    }

    /**
     * Compute the center of an element as the mean of its vertices.
     * @param center vector receiving the result
     * @param vertex array of vertices
     * @param elem indices of the vertices of the element
     * @return center
     */
    public static PdVector getCenterOfElement(PdVector center, PdVector[] vertex, int[] elem) {
        // With no indices the center is returned unchanged, holding whatever values it had before.
        if(elem == null || elem.length == 0) {
            PsDebug.warning("missing index array");
            return center;
        }
        // The result is written into the given vector, which must have the size of the vertices;
        // every index in elem must be a valid vertex index.
        center.setConstant(0.);
        for(int i=0; i<elem.length; i++)
            center.add(vertex[elem[i]]);
        // Example: elem {0, 2} with vertices (0,0) and (4,2) sums to (4,2), scaled by 1/2 gives
        // (2,1).
        center.multScalar(1./elem.length);
        return center;
    }

    /**
     * Intersect geometry with a line.
     * @return default null.
     */
    public PvPickEvent intersectionWithLine(PdVector start, PdVector dir) {
        return null;
    }

    /**
     * Get label attributes.
     * @return label attributes of given type, or null if type is out of bounds.
     */
    public PiVector getLabelAttribute(int lab) {
        if(lab < 0 || m_labelAttribute.length <= lab) {
            PsDebug.warning("type out of bounds, type = "+lab);
            return null;
        }
        // The stored vector is returned, not a copy, so changes to it alter this geometry's
        // labels.
        return m_labelAttribute[lab];
    }

    /**
     * Set label attributes.
     * @param lab determines position type to be set
     * @param dx relative shift in x (screen coordinates)
     * @param dy relative shift in y
     * @param size font size
     * @param font display font
     * @param just justification
     */
    public boolean setLabelAttribute(int lab, 
                                     int dx, int dy, int size, int font, int just) {
        if(lab < 0 || m_labelAttribute.length <= lab) {
            PsDebug.warning("type="+lab+" out of bounds.");
            return false;
        }
        m_labelAttribute[lab].setEntry(0, dx);
        m_labelAttribute[lab].setEntry(1, dy);
        m_labelAttribute[lab].setEntry(2, size);
        m_labelAttribute[lab].setEntry(3, font);
        m_labelAttribute[lab].setEntry(4, just);
        return true;
    }
        
    /**
     * Set label attributes.
     * @param lab determines position type to be set
     * @param attr attribute vector.
     */
    public boolean setLabelAttribute(int lab, PiVector attr) {
        // At least five entries are needed; entries beyond the fifth are ignored.
        if(attr == null || attr.getSize() < 5) {
            PsDebug.warning("missing attribute parameter.");
            return false;
        }
        int[] vals = attr.getEntries();
        setLabelAttribute(lab, vals[0], vals[1], vals[2], vals[3], vals[4]);
        return true;
    }

    /**
     * Fill given menu with the method menu of this geometry.
     */
    public Menu fillMethodMenu(Menu menu) {
        // The menu is rebuilt when it is missing or was built for a language other than the
        // current one, so a language switch takes effect on the next call.
        if( m_methodMenu == null 
         || !m_methodMenu.getLanguage().equals(PsConfig.getLanguage())) {
            // Derive classname for method menu from actual classname.
            m_methodMenu = (PsMethodMenu) PsUtil.newInstance(getClass(), METHOD_EXT);
            if(m_methodMenu == null) {
                PsDebug.warning("could not create menu");
                return null;
            }
            m_methodMenu.init(this);

            // Add super class menu to this menu. 
            // Get menu of super classes. Classnames are derived from actual classname.
            // Search for first superclass menu in hierarchy.
            Class cls = getClass();
            try {
                // The search starts with the actual class, not its parent, and stops after the
                // first menu found in package jvx.geom, so at most one extra menu is appended.
                do {
                    String clsname = cls.getName();
                    String name = clsname.substring(clsname.lastIndexOf('.')+1, clsname.length());
                    PsMethodMenu mn = (PsMethodMenu) PsUtil.newInstance("jvx.geom."+name+METHOD_EXT);
                    if(mn != null) {
                        mn.init(this);
                        Enumeration items = mn.elements();
                        while(items.hasMoreElements()) {
                            m_methodMenu.addElement((MenuItem) items.nextElement());
                        }
                        break;
                    }
                    cls = cls.getSuperclass();
                } while(cls != null);
            }
            catch (SecurityException ex) {
                PsDebug.warning( "failed with security exception,\n"
                        +"\t SecurityExceptionEx = "+ex.toString()+", Message = "+ex.getMessage());
            }
        }
        // Any items the caller had in the menu are dropped before the method items are added.
        menu.removeAll();
        Enumeration items = m_methodMenu.elements();
        while(items.hasMoreElements()) {
            menu.add((MenuItem) items.nextElement());
        }
        return menu;
    }

    /**
     * Return control panel of this geometry.
     */
    public PsPanel getControlPanel() {
        // A cached inspector is reused only while its language matches the current one; otherwise
        // it is removed and a new panel is created.
        if(hasInspector(INSPECTOR_CONTROL) == true) {
            PsPanel insp = getInspector(INSPECTOR_CONTROL);
            if(insp.getLanguage().equals(PsConfig.getLanguage()))
                return insp;
            else
                removeInspector(INSPECTOR_CONTROL);
        }

        // Derive classname for update panel from actual classname.
        PsPanel panel = (PsPanel) PsUtil.newInstance(getClass(), INSPECTOR_CONTROL_EXT);
        // Returns null when no panel class exists for this geometry, and then nothing is
        // registered as inspector.
        if(panel == null)
            return null;

        // Set new inspector in this object.
        addInspector(INSPECTOR_CONTROL, panel);
        return panel;
    }

    /**
     * Return material panel of this geometry.
     */
    public PsPanel getMaterialPanel() {
        if(hasInspector(INSPECTOR_MATERIAL) == true) {
            PsPanel insp = getInspector(INSPECTOR_MATERIAL);
            if(insp.getLanguage().equals(PsConfig.getLanguage()))
                return insp;
            else
                removeInspector(INSPECTOR_MATERIAL);
        }

        // Derive classname for update panel from actual classname.
        PsPanel panel = (PsPanel) PsUtil.newInstance(getClass(), INSPECTOR_MATERIAL_EXT);
        if(panel == null)
            return null;

        // Set new inspector in this object.
        addInspector(INSPECTOR_MATERIAL, panel);
        return panel;
    }

    /**
     * Return center of geometry.
     */
    public PdVector getCenter() {
        // Allocated lazily as a vector of size m_dim; the stored vector is returned, so callers'
        // changes move this geometry's center.
        if(m_center == null)
            m_center = new PdVector(m_dim);
        return m_center;
    }

    /**
     * Set center of this geometry.
     */
    public void setCenter(PdVector center) {
        if(center == null) {
            PsDebug.warning("missing argument.");
            return;
        }
        // A center set before m_dim is known gets a vector of size m_dim, and the argument's
        // values are copied into it rather than kept.
        if(m_center == null)
            m_center = new PdVector(m_dim);
        m_center.copy(center);
    }

    /**
     * Check if center is displayed.
     */
    public boolean isShowingCenter() {
        return m_bShowCenter;
    }

    /**
     * Toggle positioning center display.
     */
    public void showCenter(boolean bShow) {
        m_bShowCenter = bShow;
    }

    /**
     * Toggle display.
     */
    public void setVisible(boolean bShow) {
        // Set flag whether to show this geometry.
        m_bShowing = bShow;
    }    

    /**
     * Return display status.
     * @return true geometry is showing
     */
    public boolean isVisible() {
        return m_bShowing;
    }

    /**
     * Return bounding box of geometry.
     */
    public PdVector[] getBounds() {
        // The base class has no vertices, so both corners are zero vectors and getDiameter()
        // yields 0.
        PdVector[] bBox = new PdVector[2];
        bBox[0] = new PdVector(m_dim);
        bBox[1] = new PdVector(m_dim);
        return bBox;
    }

    /**
     * Return diameter which equals the diagonal of the geometry bounding box.
     */
    public double getDiameter() {
        PdVector[] bBox = getBounds();
        if(bBox == null)
            return 0;
        return PdVector.dist(bBox[0], bBox[1]);
    }

    /**
     * Return ambient space.
     */
    public int getAmbientSpace() {
        return m_ambientSpace;
    }

    /**
     * Set ambient space.
     * @see AMBIENT_SPACES
     */
    public void setAmbientSpace(int space) {
        m_ambientSpace = space;
    }

    /**
     * Return active projection.
     */
    public int getAmbientProjection() {
        return m_ambientProj;
    }

    /**
     * Set ambient projection.
     * It is a request of the geometry to be displayed with this projection.
     * @see AMBIENT_PROJECTIONS
     */
    public void setAmbientProjection(int proj) {
        m_ambientProj = proj;
    }

    /**
     * Check if boundary box is displayed.
     */
    public boolean isShowingBndBox() {
        return m_bShowBndBox;
    }

    /**
     * Show/hide bounding box.
     */
    public void showBndBox(boolean bShow) {
        m_bShowBndBox = bShow;
    }

    /**
     * Check if title is displayed.
     */
    public boolean isShowingTitle() {
        return m_bShowTitle;
    }

    /**
     * Show/hide title.
     */
    public void showTitle(boolean bShow) {
        m_bShowTitle = bShow;
    }

    /**
     * Return a copy of the 4x4-transformation matrix which is evaluated by
     * renderer at each repaint call.
     * If not yet existing, the matrix is created as identity.
     * @return copy of transformation matrix.
     */
    public PdMatrix getModelMatrix() {
        // The identity is stored on first call, so from then on hasModelMatrix() is true and
        // paint() passes the matrix to views; calling this getter changes later painting.
        if(m_modelMatrix == null) {
            m_modelMatrix = new PdMatrix(4);
            m_modelMatrix.setIdentity();
        }
        // A copy is returned, so callers cannot alter the stored matrix without going through
        // setModelMatrix().
        return PdMatrix.copyNew(m_modelMatrix);
    }

    /**
     * Set 4x4-transformation matrix which for rigid movements of geometry 
     * evaluated by viewer at each repaint call.
     * @param mat new 4x4-matrix
     */
    public void setModelMatrix(PdMatrix mat) {
        if(m_modelMatrix == null)
            m_modelMatrix = new PdMatrix(4);
        // The argument is copied into storage owned by this geometry; the caller's matrix is not
        // kept.
        m_modelMatrix.copy(mat);
    }

    /**
     * Merge two geometries into current object.
     * @param g source geometry.
     */
    public boolean merge(PgGeometryIf g) {
        if(g == null) {
            PsDebug.warning("missing argument.", this);
            return false;
        }
        // The base class only checks the arguments; on success it returns true without changing
        // this geometry.
        if(getDimOfVertices() != g.getDimOfVertices()) {
            PsDebug.warning("different dimension of vertices.", this);
            return false;
        }
        return true;
    }

    /**
     * Blend two geometries into this geometry.
     * If only one argument is given, it is copied; otherwise the base class
     * takes the dimension of vertices of g0.
     * @param aFac  Factor for g0.
     * @param g0    First geometry.
     * @param alpha Factor for g1.
     * @param g1    Second geometry.
     */
    public boolean blend(double aFac, PgGeometry g0, double alpha, PgGeometry g1) {
        // Check input arguments
        if(g0 == null && g1 == null) {
            PsDebug.warning("missing arguments");
            return false;
        }
        // With only one geometry given, it is copied and the blend factors are not applied.
        if(g0 == null) {
            copy(g1);
            return true;
        }
        if(g1 == null) {
            copy(g0);
            return true;
        }

        // With both geometries present the base class only takes over the vertex dimension of g0.
        m_dim = g0.getDimOfVertices();
        return true;
    }

    /**
     * Pass display attributes of this geometry to the given view.
     * @param view view on this geometry.
     */
    public void paint(PvGeometryIf view) {
        // Flags are pushed to the view on every paint, so changes made through the show methods
        // appear on the next repaint.
        view.setVisible(isVisible());
        view.setState(69, m_bShowBndBox);
        view.setState(70, m_bShowCenter);
        view.setState(86, m_bShowTitle);

        // Set some additional info.
        view.setLabelAttributes(m_labelAttribute);
        view.setAmbientSpace(getAmbientSpace());
        view.setAmbientProjection(getAmbientProjection());

        // Set geometry transformation matrix.
        if(hasModelMatrix())
            view.setModelMatrix(getModelMatrix());
    }

    /**
     * Update this geometry and notify all registered displays.
     */
    public boolean update(Object event) {
        // A false result from the superclass is only logged; registered displays are still
        // notified and true is still returned.
        if(!super.update(event)) {
            PsDebug.warning("super has returned 'false'");
            PsDebug.warning("\tthis     = "+getClass().getName()+", name "+getName());
            if(event == null)
                PsDebug.warning("\tevent    = null");
            else if(event instanceof PsObject)
                PsDebug.warning("\tevent    = "+event.getClass().getName()+", name="+((PsObject)event).getName());
            else if(event instanceof PsPanel)
                PsDebug.warning("\tevent    = "+event.getClass().getName()+", name="+((PsPanel)event).getName());
            else
                PsDebug.warning("\tevent    = "+event.getClass().getName());
        }
        if(m_displayList != null) {
            Enumeration items = m_displayList.elements();
            // Displays are notified in the order they were added, each receiving this geometry.
            while(items.hasMoreElements())
                ((PvDisplayIf)items.nextElement()).update(this);
        }
        return true;
    }

    /**
     * Add a new display to internal list of displays in which this geom is being
     * modeled. Instead of adding several displays a geometry may be registered in a viewer.
     */
    public boolean addDisplay(PvDisplayIf display) {
        if(m_displayList == null) {
            m_displayList = new Vector<PvDisplayIf>();
        }
        else { // Check, if display has already been added to list.
            // Duplicates are found with Vector.contains, so a display equal to one already listed
            // is rejected.
            if(hasDisplay(display) == true) {
                PsDebug.warning("display = "+display.getName()+" of display already used.");
                return false;
            }
        }
        // Add new display to list of displays.
        m_displayList.addElement(display);
        return true;
    }

    /**
     * Return list of displays in which this geometry is modeled.
     */
    public Enumeration getDisplays() {
        // Returns null, not an empty enumeration, while no display was ever added, so callers must
        // check for null.
        if(m_displayList == null)
            return null;
        return m_displayList.elements();
    }

    /**
     * Check, if display has already been added to list.
     */
    public boolean hasDisplay(PvDisplayIf display) {
        if(m_displayList == null)
            return false;
        return m_displayList.contains(display);
    }

    /**
     * Remove a display from display list of this geometry.
     * @param display to be removed from list.
     */
    public boolean removeDisplay(PvDisplayIf display) {
        if(m_displayList == null)
            return false;
        return m_displayList.removeElement(display);
    }

    /**
     * Test, if geometry has a matrix which is used by renderer for moving the geometry
     * in it's original co-ordinates to a position as defined by the matrix.
     */
    public boolean hasModelMatrix() {
        if(m_modelMatrix != null)
            return true;
        else
            return false;
    }

    /**
     * Prints this geometry to a string.
     * @return PsObject information to a string.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("");
        buf.append(super.toString());
        buf.append("\t ******* PgGeometry ***********\n");

        buf.append("\t Registered Displays:\n");
        if(m_displayList != null) {
            Enumeration items = m_displayList.elements();
            while(items.hasMoreElements()) {
                PvDisplayIf disp = (PvDisplayIf)items.nextElement();
                buf.append("\t\t display = "+disp.getName()+"\n");
        }   }
        else
            buf.append("\t\t no displays\n");

        buf.append("\t Dimension of vertices: m_dim = "+m_dim+"\n");
        return buf.toString();
    }

    /**
     * Clone this geometry.
     */
    public Object clone() {
        // The superclass clone shares fields, so each mutable member below is copied to keep the
        // clone's edits from reaching this geometry.
        PgGeometry geom = (PgGeometry) super.clone();
        if(geom == null)
            return null;
        if(m_center != null)
            geom.m_center = (PdVector) m_center.clone();
        if(m_modelMatrix != null)
            geom.m_modelMatrix = (PdMatrix) m_modelMatrix.clone();
        if(m_methodMenu != null) {
            geom.m_methodMenu = (PsMethodMenu) m_methodMenu.clone();
            // The copied method menu is bound to the clone, so its actions work on the new
            // geometry rather than on this one.
            geom.m_methodMenu.init(geom);
        }

        // Unlink display list for new object.
        geom.m_displayList = null;

        // Clone labeling attributes.
        geom.m_labelAttribute = (PiVector[]) P_Vector.clone(m_labelAttribute);

        return geom;
    }

    /**
     * Copy geometry from argument geom into current object.
     */
    public void copy(PgGeometry geom) {
        super.copy(geom);
        // Reading the source center allocates one in the source if it had none.
        setCenter(geom.getCenter());
        // Copies as many label types as the source holds, starting at the first.
        PiVector.copy(m_labelAttribute, 0, geom.m_labelAttribute, 0, geom.m_labelAttribute.length);
    }

    /**
     * Initialize display flags.
     */
    public void init() {
        // Only the display flags are reset; dimension, center and labels keep their values.
        super.init();
        m_bShowing = true;
        m_bShowBndBox = false;
        m_bShowCenter = false;
        m_bShowTitle = false;
    }

    /**
     * Create a renamed clone of this geometry if the transformation matrix fits
     * the dimension of vertices.
     * @param mat transformation matrix of size dimension of vertices plus one
     * @param project unused by base class
     * @return renamed clone, or null if matrix is missing or has wrong size.
     */
    public PgGeometry reflect(PdMatrix mat, boolean project) {
        // The matrix size must be one more than the vertex dimension, for example 4 for vertices
        // with 3 entries.
        if(mat == null || mat.getSize() != getDimOfVertices()+1) {
            PsDebug.warning( "missing or wrong transformation matrix mat = "
                            + mat);
            return null;
        }

        // Create reflected geometry and rename it.
        PgGeometry reflect = (PgGeometry) clone();
        // Names chain the reflection level: "Torus" becomes "Reflect(0) of Torus", and "Reflect(0)
        // of Torus" becomes "Reflect(1) of Torus".
        String name = getName();
        if(name != null && name.startsWith("Reflect")) {
            int    iLevel = name.indexOf("(");
            if(iLevel != -1)
                iLevel = Integer.parseInt(name.substring(iLevel+1, name.indexOf(")"))) + 1;
            String mName = name.substring(name.indexOf(" of ")+4, name.length());
            reflect.setName("Reflect(" + iLevel + ") of " + mName);
        }
        else
            reflect.setName("Reflect(0) of " + name);
        return reflect;
    }

    /**
     * Return true if geometry can be configured with given tag.
     */
    public boolean isConfigurable(int tag) {
        return hasTag(tag);
    }

    /**
     * Return a PgJvxSrc holding the basic attributes of this geometry.
     */
    public PgJvxSrc getJvx() {
        PgJvxSrc src = new PgJvxSrc(m_dim);
        src.setName(getName());
        src.setVisible(isVisible());
        src.showBndBox(isShowingBndBox());
        src.showCenter(isShowingCenter());
        src.showTitle(isShowingTitle());
        src.setDimOfSimplex(getDimOfSimplex());
        // Label attributes are copied into the new source so it does not share vectors with this
        // geometry.
        PiVector.copy(src.m_labelAttribute, 0, m_labelAttribute, 0, m_labelAttribute.length);
        return src;
    }

    /**
     * Set the basic attributes of this geometry from a PgJvxSrc.
     */
    public void setJvx(PgJvxSrc src) {
        // init() runs first so flags not set from the source fall back to their defaults.
        init();
        m_dim = src.getDimOfVertices();
        setName(src.getName());
        setVisible(src.isVisible());
        showBndBox(src.isShowingBndBox());
        showCenter(src.isShowingCenter());
        showTitle(src.isShowingTitle());
        PiVector.copy(m_labelAttribute, 0, src.m_labelAttribute, 0, src.m_labelAttribute.length);
    }
}
