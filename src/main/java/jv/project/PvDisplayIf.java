package jv.project;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

/**
 * This interface defines all public interface methods of a geometry display.
 */

public interface PvDisplayIf extends PsUpdateIf, KeyListener, MouseListener, MouseMotionListener  {

    //----------------------------------------------------------------------------
    // SECTION: Constants
    //----------------------------------------------------------------------------

    /** Major mouse modes. */
    public int MODE_ORBIT = 0;
    public int MODE_SCALE = 1;
    public int MODE_SCALE_RECT = 2;
    public int MODE_TRANS = 3;
    public int MODE_TRANS_Z = 4;
    public int MODE_PICK = 5;
    public int MODE_INITIAL_PICK = 6;
    public int MODE_HIGHLIGHT = 7;
    public int MODE_DISPLAY_PICK = 8;
    public int MODE_MARK = 9;
    public int MODE_MARK_ELEMENTS = 10;
    public int MODE_UNMARK = 11;
    public int MODE_ADD = 12;
    public int MODE_DELETE = 13;
    public int MODE_DUPLICATE = 14;

    /** Camera types. */
    public int CAMERA_PERSPECTIVE = 0;
    public int CAMERA_ORTHO_XY = 1;
    public int CAMERA_ORTHO_XZ = 2;
    public int CAMERA_ORTHO_YZ = 3;
    public int CAMERA_MODEL = 4;

    /** Matrix types. */
    public int MATRIX_TRANS = 0;
    public int MATRIX_PROJVIEW = 1;
    public int MATRIX_PROJECT = 2;
    public int MATRIX_VIEW = 4;
    public int MATRIX_MODEL = 8;
    public int MATRIX_INV_TRANS = 16;
    public int MATRIX_INV_PROJVIEW = 32;
    public int MATRIX_INV_PROJECT = 64;
    public int MATRIX_INV_VIEW = 128;
    public int MATRIX_INV_MODEL = 256;

    /** Paint tags. */
    public int PAINT_ALL = 1;
    public int PAINT_BACKGROUND = 2;
    public int PAINT_BORDER = 4;
    public int PAINT_ZOOM = 8;
    public int PAINT_CROSS = 16;
    public int PAINT_BACKIMAGE = 32;
    public int PAINT_ANTIALIAS = 64;
    public int PAINT_BNDBOX = 128;
    public int PAINT_INFO = 256;
    public int PAINT_FRAME = 512;
    public int PAINT_AXES = 1024;
    public int PAINT_SINGLE = 2048;
    public int PAINT_MAGNET = 4096;

    /**
     * Test the boolean paint attribute representing a specific tag.
     * @param tag int Paint to be tested.
     */
    public boolean hasPaintTag(int tag);

    /**
     * Set the boolean paint attribute representing a specific tag.
     * @param tag int Paint tag to be set.
     * @param state boolean State the tag will be set to.
     */
    public void setPaintTag(int tag, boolean state);

    //----------------------------------------------------------------------------
    // SECTION: Display state
    //----------------------------------------------------------------------------

    /**
     * Set up the initial display.
     */
    public void init();

    /**
     * Activate the display update.
     */
    public void start();

    /**
     * Stop the display update.
     */
    public void stop();

    //----------------------------------------------------------------------------
    // SECTION: Display window
    //----------------------------------------------------------------------------

    /**
     * Test if animation is enabled in the display.
     */
    public boolean isEnabledAnimation();

    /**
     * Enable or disable animation in the display.
     */
    public void setEnabledAnimation(boolean use);

    /**
     * Set the size of the display drawing area.
     * @param width int Width of the display region.
     * @param height int Height of the display region.
     */
    public void setSizeWithinFrame(int width, int height);

    /**
     * Set the enclosing frame of the display.
     */
    public void setFrame(java.awt.Frame theframe);

    /**
     * Get the enclosing frame of the display.
     */
    public java.awt.Frame getFrame();

    /**
     * Returns the name of the display window.
     */
    public String getName();

    /**
     * Set the name of the display window.
     */
    public void setName(String name);

    public void releasePickFocus();

    public void requestPickFocus(PvPickListenerIf obj);

    public PsPanel getInfoPanel();

    public boolean isShowingDepthcue();

    public void showDepthcue(boolean state);

    public boolean isShowingEdgeAura();

    public void showEdgeAura(boolean state);

    public void showEdgesOnce(boolean state);

    public boolean isShowingEdgesOnce();

    public boolean isShowingFrame();

    public void showFrame(boolean state);

    public boolean isShowingGrid();

    public void showGrid(boolean state);

    public boolean isShowingAxes();

    public void showAxes(boolean state);

    public boolean isShowingBndBox();

    public void showBndBox(boolean state);

    public boolean isShowingMagnet();

    public void showMagnet(boolean state);

    public boolean isShowingBackImage();

    public void showBackImage(boolean state);

    public double getNearClip();

    public boolean isClip();

    public void enableClip(boolean enable);

    public void setNearClip(double dist);

    public double getFarClip();

    public boolean isEnabledPainters();

    public void setFarClip(double dist);

    public void setEnabledPainters(boolean use);

    public java.awt.Dimension getSize();

    public java.awt.Color getBackgroundColor();

    public void setBackgroundColor(java.awt.Color col);

    public java.awt.Color getForegroundColor();

    public void setForegroundColor(java.awt.Color col);

    public java.awt.Image getBackgroundImage();

    public void setBackgroundImage(String name);

    public void setBackgroundImage(java.awt.Image img);

    public void setAutoRotation(PdVector axis, double incrtheta);

    public boolean incrementAutoRotation();

    public void addKeyListener(KeyListener kl);

    public void removeKeyListener(KeyListener kl);

    public boolean removePickListener(PvPickListenerIf pv);

    public void addPickListener(PvPickListenerIf pv);

    public boolean hasPickListener(PvPickListenerIf pv);

    public java.awt.Graphics getGraphics();

    public java.awt.Image getImage();

    //----------------------------------------------------------------------------
    // SECTION: Camera
    //----------------------------------------------------------------------------

    /**
     * Get the camera panel.
     *  """@return Panel.""".
     */
    public PsPanel getCameraPanel();

    /**
     * Get the camera.
     *  """@return camera.""".
     */
    public PvCameraIf getCamera();

    /**
     * Select a camera by an identifier which defines the projection mode. The
     * known types are CAMERA_XXX among which CAMERA_PERSPECTIVE (=0) describes a
     * perspective 3D camera.
     *  """@pi mode Projection mode.""".
     */
    public boolean selectCamera(int mode);

    public void addCameraListener(PvCameraListenerIf listener);

    public boolean removeCameraListener(PvCameraListenerIf listener);

    public boolean hasCameraListener(PvCameraListenerIf listener);

    //----------------------------------------------------------------------------
    // SECTION: matrices
    //----------------------------------------------------------------------------

    /**
     * Retrieve a transformation matrix of the display.
     * @param type Type of the matrix, one of the MATRIX_XXX constants, e.g.
     *             MATRIX_MODEL, MATRIX_VIEW, MATRIX_PROJECT, MATRIX_PROJVIEW
     *             or MATRIX_TRANS.
     */
    public PdMatrix getTransMatrix(int type);

    /**
     * Set a transformation matrix of the display.
     * @param type Type of the matrix, one of the MATRIX_XXX constants.
     */
    public void setTransMatrix(int type, PdMatrix trans);


    //----------------------------------------------------------------------------
    // SECTION: geometry handling
    //----------------------------------------------------------------------------

    /**
     * Select a geometry whose characteristics should be handled.
     *  """@pi geom Geometry to be selected.
     *  @ti True if successful, false otherwise.""".
     */
    public boolean selectGeometry(PgGeometryIf geom);

    /**
     * This method adds a geometry to the geometry drawing list of the display.
     * @param geom PgGeometry to be drawn.
     * @return boolean True if added, false otherwise.
     */
    public boolean addGeometry(PgGeometryIf geom);

    /**
     * This method removes a geometry from the list of geometries of the display.
     *  """@pi g Geometry to be removed.""".
     */
    public boolean removeGeometry(PgGeometryIf g);

    /**
     * Remove all geometries drawn in the display.
     */
    public void removeGeometries();

    /**
     * Retrieve the currently active and selected flat geometry.
     */
    public PgGeometryIf getSelectedGeometry();

    /**
     * This method checks whether the given geometry is active in the image for drawing.
     * @return boolean True if the geometry is drawn in this image, false otherwise.
     */
    public boolean containsGeometry(PgGeometryIf g);

    /** Retrieve currently added geometries. */
    public PgGeometryIf[] getGeometries();

    /** Set drawing order. */
    public void setDrawingOrder(int order, PgGeometryIf geom);

    /**
     * Adjust the view such that all geometries are visible.
     */
    public void fit();

    //----------------------------------------------------------------------------
    // SECTION: mouse mode
    //----------------------------------------------------------------------------

    /**
     * This method sets the major interactive mode of the mouse.
     *  """@pi mode Major mode.""".
     */
    public void setMajorMode(int mode);

    /**
     * This method returns the current major interactive mode of the mouse.
     */
    public int getMajorMode();

    /**
     * This method updates the display.
     *  """@pi o Event source.""".
     */
    public boolean update(Object event);
}
