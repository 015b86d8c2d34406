package jv.viewer;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jv.number.PdColor;
import jv.number.PuInteger;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.objectGui.PsImage;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PgJvxSrc;
import jv.project.PvCameraEvent;
import jv.project.PvCameraIf;
import jv.project.PvCameraListenerIf;
import jv.project.PvDisplayIf;
import jv.project.PvGeometryIf;
import jv.project.PvPickEvent;
import jv.project.PvPickListenerIf;
import jv.thirdParty.ruler.PjAxes;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuReflect;

/**
 * The display of the viewer: an AWT canvas which shows the geometries of a
 * scene through the current camera. Mouse drags rotate, zoom or move the view
 * (or the selected geometry) depending on the major mode, picks are reported to
 * the registered pick listeners and camera changes to the camera listeners.
 * Painting is double buffered; the picture is available as image.
 */
public final class PvDisplay extends Canvas implements PvDisplayIf, Runnable {

	/** Scene holding the containers of all geometries of this display. */
	public PvScene			m_scene;
	/** Camera currently used for projection and mouse transformations. */
	public PvCamera			m_currentCamera;
	/** Container of the selected geometry. */
	public PvGeometry		m_currentGeom;
	/** Geometries owned by the display, e.g. "xy-grid", "frame", "bndbox", "axes0". */
	public Hashtable		m_specialGeom;
	/** Colors of background and foreground. */
	public PdColor			m_backgroundColor, m_foregroundColor;
	/** Size of the drawing area. */
	public PuInteger		m_width, m_height;
	/** Pause in milliseconds between two frames of the animation. */
	public PuInteger		m_sleep;
	/** Flag if the frames per second are measured and shown. */
	public boolean			m_bFpsEnabled;

	/** Cameras of the projection modes CAMERA_PERSPECTIVE ... CAMERA_ORTHO_YZ. */
	protected PvCamera[]	m_camera;
	/** Camera transforming the selected geometry. */
	protected PvModelCamera	m_modelCamera;
	protected boolean		m_bTransformModel;
	protected int			m_ambientSpace, m_ambientProj;
	/** Bits of the PAINT_XXX tags. */
	protected int			m_paintTag;
	protected boolean		m_bDepthcue, m_bPainters, m_bEdgeAura, m_bEdgesOnce;
	protected boolean		m_bAnimation;
	protected Image			m_backImage;
	protected Frame			m_frame;
	protected PsPanel		m_infoPanel;
	protected Vector		m_pickListeners = new Vector(), m_cameraListeners = new Vector();
	protected PvPickListenerIf m_pickFocus;
	/** Project keeping the axes fitted to the scene and view direction. */
	protected PjAxes		m_axes;

	/** Major mode, and mode while a mode key is held (-1 if none). */
	protected int			m_majorMode, m_keyMode = -1;
	/** Mode of the current mouse drag. */
	private int				m_dragMode;
	private boolean			m_bDragging;
	private int				m_xPress, m_yPress, m_xMouse, m_yMouse;
	/** Rubber band rectangle while dragging in rectangle modes. */
	private Rectangle		m_rect;
	/** Container, index and screen depth of the vertex being dragged. */
	private PvGeometry		m_pickGeom;
	private int				m_pickInd, m_pickZ;
	/** Screen depth of the last surface hit. */
	private double			m_hitZ;
	private transient BufferedImage	m_image;
	private transient Thread		m_thread;
	private int				m_numFrames;
	private double			m_fps;

	// kinds of pick events sent to pick listeners
	private static final int PICK_VERTEX = 0, DRAG_VERTEX = 1, PICK_INITIAL = 2, DRAG_INITIAL = 3,
							PICK_DISPLAY = 4, MARK = 5, UNMARK = 6;

	/**
	 * Create a display with an empty scene, its cameras and default settings.
	 */
	public PvDisplay() {
		m_scene = new PvScene();
		m_specialGeom = new Hashtable();
		m_camera = new PvCamera[4];
		for (int i=0; i<4; i++) {
			m_camera[i] = new PvCamera(this, i);
			m_camera[i].setParent(this);
		}
		m_modelCamera = new PvModelCamera(this);
		m_backgroundColor = new PdColor(PsConfig.getMessage("backgroundColor"), this);
		m_foregroundColor = new PdColor(PsConfig.getMessage("foregroundColor"), this);
		m_width = newInteger("width", 1, 4096, 500);
		m_height = newInteger("height", 1, 4096, 400);
		m_sleep = newInteger("sleep", 0, 1000, 30);
		m_sleep.setEnabled(false);
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		init();
	}

	private PuInteger newInteger(String key, int min, int max, int value) {
		PuInteger num = new PuInteger(PsConfig.getMessage(key), this);
		num.setDefBounds(min, max, 1, 10);
		num.setDefValue(value);
		num.init();
		return num;
	}

	/**
	 * Reset flags, modes, colors and cameras to their defaults and remove grid, axes, frame and box.
	 */
	public void init() {
		showGrid(false);
		showAxes(false);
		showFrame(false);
		showBndBox(false);
		m_paintTag = PAINT_ALL | PAINT_BACKGROUND;
		m_bDepthcue = true;
		m_bPainters = true;
		m_bEdgeAura = false;
		m_bEdgesOnce = false;
		m_bAnimation = false;
		m_bTransformModel = false;
		m_ambientSpace = PgGeometryIf.AMBIENT_R3_EUCLIDEAN;
		m_ambientProj = PgGeometryIf.PROJ_PARALLEL;
		m_majorMode = MODE_ORBIT;
		for (int i=0; i<4; i++)
			m_camera[i].init();
		m_currentCamera = m_camera[CAMERA_PERSPECTIVE];
		m_modelCamera.init();
		m_backgroundColor.setColor(Color.white);
		m_foregroundColor.setColor(Color.black);
	}

	/** Start the animation thread if auto-rotation or the frame rate is enabled. */
	public synchronized void start() {
		if (m_thread != null || !(m_bAnimation || m_bFpsEnabled))
			return;
		m_thread = new Thread(this, "PvDisplay "+getName());
		m_thread.start();
	}

	/** Stop the animation thread. */
	public synchronized void stop() {
		m_thread = null;
	}

	/** Animation loop: rotate, repaint and pause m_sleep milliseconds per frame. */
	public void run() {
		Thread me = Thread.currentThread();
		long time = System.currentTimeMillis();
		int frames = m_numFrames;
		while (m_thread == me && (m_bAnimation || m_bFpsEnabled)) {
			if (m_bAnimation && !m_bDragging)
				incrementAutoRotation();
			repaint();
			try {
				Thread.sleep(Math.max(1, m_sleep.getValue()));
			} catch (InterruptedException e) {
				break;
			}
			long now = System.currentTimeMillis();
			if (now-time >= 1000) {
				m_fps = (m_numFrames-frames)*1000./(now-time);
				time = now;
				frames = m_numFrames;
			}
		}
		synchronized (this) {
			if (m_thread == me)
				m_thread = null;
		}
	}

	public boolean isEnabledAnimation()				{ return m_bAnimation; }
	/** Enable auto-rotation; start() runs it. */
	public void setEnabledAnimation(boolean use)	{ m_bAnimation = use; }

	/**
	 * Let each animation step rotate the view about an axis given in world
	 * coordinates through the interest point by the angle incrtheta (radians).
	 */
	public void setAutoRotation(PdVector axis, double incrtheta) {
		PvCamera cam = m_currentCamera;
		PdVector a = new PdVector(3);
		a.leftMultMatrix(cam.m_view, axis);
		cam.m_incrView.setIdentity();
		if (!PuReflect.makeRotation(cam.m_incrView, a, incrtheta)) {
			PsDebug.warning("invalid rotation axis");
			return;
		}
		cam.m_incrViewInv.transpose(cam.m_incrView);
	}

	/**
	 * Perform one step of the animation: repeat the last increment of the
	 * view (or of the selected model when transforming models).
	 */
	public boolean incrementAutoRotation() {
		synchronized (this) {
			if (m_bTransformModel)	m_modelCamera.mouseAnimate();
			else					m_currentCamera.mouseAnimate();
		}
		if (m_bTransformModel)	applyModel();
		else					fireCamera(true);
		return true;
	}

	//--------------------------------------------------------------------
	// Size, frame, panels
	//--------------------------------------------------------------------

	/** Set the size of the drawing area and re-layout the enclosing frame. */
	public void setSizeWithinFrame(int width, int height) {
		m_width.setValue(width);
		m_height.setValue(height);
		setSize(m_width.getValue(), m_height.getValue());
		if (m_frame != null)
			m_frame.pack();
	}

	/** Preferred size is the size set with setSizeWithinFrame. */
	public Dimension getPreferredSize() {
		return new Dimension(m_width.getValue(), m_height.getValue());
	}

	public void setFrame(Frame frame)	{ m_frame = frame; }
	public Frame getFrame()				{ return m_frame; }

	/** Panel with the settings of this display, PvDisplay_IP. */
	public PsPanel getInfoPanel() {
		if (m_infoPanel == null || !m_infoPanel.getLanguage().equals(PsConfig.getLanguage())) {
			m_infoPanel = new PvDisplay_IP();
			m_infoPanel.setParent(this);
			m_infoPanel.update(this);
		}
		return m_infoPanel;
	}

	/** Panel of the current camera. */
	public PsPanel getCameraPanel()		{ return m_currentCamera.getInfoPanel(); }

	/**
	 * Handle updates: of a geometry (refresh its container), of the size
	 * fields, of a camera (inform camera listeners); then repaint.
	 */
	public boolean update(Object event) {
		if (event instanceof PgGeometryIf) {
			PvGeometry c = m_scene.getGeometry((PgGeometryIf)event);
			if (c != null) {
				c.update(event);
				m_scene.update(c);
				if (hasPaintTag(PAINT_SINGLE) && c != m_currentGeom && !m_scene.m_special.contains(c))
					c.setVisible(false);
			}
		} else if (event instanceof PvCamera) {
			fireCamera(false);
		} else if (event == m_width || event == m_height) {
			setSizeWithinFrame(m_width.getValue(), m_height.getValue());
		}
		if (m_infoPanel != null && event != m_infoPanel && m_infoPanel.isShowing())
			m_infoPanel.update(this);
		// the control window follows the selected geometry and camera
		if (PsConfig.getViewer() instanceof PvViewer)
			((PvViewer)PsConfig.getViewer()).update(this);
		repaint();
		return true;
	}

	//--------------------------------------------------------------------
	// Flags and paint tags
	//--------------------------------------------------------------------

	public boolean hasPaintTag(int tag)		{ return (m_paintTag & tag) != 0; }

	/**
	 * Set a paint tag; the tags of frame, bounding box and axes add or remove
	 * these geometries of the display.
	 */
	public void setPaintTag(int tag, boolean state) {
		m_paintTag = state ? m_paintTag|tag : m_paintTag&~tag;
		if (tag == PAINT_FRAME && state != m_specialGeom.containsKey("frame")) {
			if (state) {
				PgJvxSrc frame = makeLines("CoordinateFrame",
					new double[][] {{0., 0., 0.}, {1., 0., 0.}, {0., 1., 0.}, {0., 0., 1.}},
					new int[][] {{0, 1}, {0, 2}, {0, 3}});
				frame.setPolygonColors(new Color[] {Color.red, Color.green, Color.blue});
				frame.showPolygonColors(true);
				frame.getPolygon(0).setName("x");
				frame.getPolygon(1).setName("y");
				frame.getPolygon(2).setName("z");
				frame.showPolygonLabels(true);
				addSpecial("frame", frame, PvGeometryIf.DRAW_ORDER_FRONT).setPosition(0, 0);
			} else
				removeSpecial("frame");
		} else if (tag == PAINT_BNDBOX && state != m_specialGeom.containsKey("bndbox")) {
			if (state) {
				PgJvxSrc box = makeLines("BoundingBox", new double[8][3],
					new int[][] {{0, 1, 3, 2, 0}, {4, 5, 7, 6, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7}});
				box.setGlobalPolygonColor(Color.magenta);
				addSpecial("bndbox", box, PvGeometryIf.DRAW_ORDER_FRONT);
			} else
				removeSpecial("bndbox");
		} else if (tag == PAINT_AXES && state != (m_axes != null)) {
			PjAxes axes = state ? new PjAxes(3) : m_axes;
			PgGeometry[] ruler = axes.getAxes().getAxes();
			for (int i=0; i<ruler.length; i++) {
				if (state)	addSpecial("axes"+i, ruler[i], PvGeometryIf.DRAW_ORDER_FRONT);
				else		removeSpecial("axes"+i);
			}
			// the axes beside their rulers, for the panel which sets all three
			if (state)	addSpecial("axes", axes.getAxes(), PvGeometryIf.DRAW_ORDER_FRONT);
			else		removeSpecial("axes");
			if (state) {
				axes.setScene(m_scene);
				addCameraListener(axes);
				axes.pickCamera(new PvCameraEvent(this, m_currentCamera));
			} else {
				axes.removeScene(m_scene);
				removeCameraListener(axes);
			}
			m_axes = state ? axes : null;
		}
	}

	/** Make a geometry of line segments (polygons) through the given vertices. */
	private static PgJvxSrc makeLines(String key, double[][] vertex, int[][] line) {
		PgJvxSrc src = new PgJvxSrc(3);
		src.setName(PsConfig.getMessage(key));
		src.setNumVertices(vertex.length);
		for (int i=0; i<vertex.length; i++)
			src.getVertex(i).set(vertex[i], 3);
		src.setNumPolygons(line.length);
		for (int i=0; i<line.length; i++)
			src.setPolygon(i, new PiVector(line[i]));
		src.showPolygons(true);
		return src;
	}

	/** Add a geometry owned by the display with a drawing order. */
	private PvGeometry addSpecial(String key, PgGeometryIf geom, int order) {
		m_specialGeom.put(key, geom);
		return addContainer(geom, order);
	}

	private void removeSpecial(String key) {
		PgGeometryIf geom = (PgGeometryIf)m_specialGeom.remove(key);
		if (geom != null)
			removeGeometry(geom);
	}

	public boolean isShowingGrid()		{ return m_specialGeom.containsKey("xy-grid"); }

	/** Show a grid in the xy-plane below the scene, spanning its bounds. */
	public void showGrid(boolean state) {
		if (state == isShowingGrid())
			return;
		if (!state) {
			removeSpecial("xy-grid");
			return;
		}
		PvGrid grid = new PvGrid(3);
		grid.setName(PsConfig.getMessage("xy-grid"));
		PdVector[] b = m_scene.getBounds();
		grid.setOrientation(new PdVector(0., 0., b[0].m_data[2]), new PdVector(1., 0., 0.), new PdVector(0., 1., 0.));
		grid.setSize(b[0].m_data[0], b[0].m_data[1], b[1].m_data[0], b[1].m_data[1]);
		grid.compute();
		addSpecial("xy-grid", grid, PvGeometryIf.DRAW_ORDER_BACK);
	}

	public boolean isShowingAxes()				{ return hasPaintTag(PAINT_AXES); }
	public void showAxes(boolean state)			{ setPaintTag(PAINT_AXES, state); }
	public boolean isShowingFrame()				{ return hasPaintTag(PAINT_FRAME); }
	public void showFrame(boolean state)		{ setPaintTag(PAINT_FRAME, state); }
	public boolean isShowingBndBox()			{ return hasPaintTag(PAINT_BNDBOX); }
	public void showBndBox(boolean state)		{ setPaintTag(PAINT_BNDBOX, state); }
	public boolean isShowingMagnet()			{ return hasPaintTag(PAINT_MAGNET); }
	public void showMagnet(boolean state)		{ setPaintTag(PAINT_MAGNET, state); }
	public boolean isShowingBackImage()			{ return hasPaintTag(PAINT_BACKIMAGE); }
	public void showBackImage(boolean state)	{ setPaintTag(PAINT_BACKIMAGE, state); }
	public boolean isShowingDepthcue()			{ return m_bDepthcue; }
	public void showDepthcue(boolean state)		{ m_bDepthcue = state; }
	public boolean isShowingEdgeAura()			{ return m_bEdgeAura; }
	public void showEdgeAura(boolean state)		{ m_bEdgeAura = state; }
	public boolean isShowingEdgesOnce()			{ return m_bEdgesOnce; }
	public void showEdgesOnce(boolean state)	{ m_bEdgesOnce = state; }
	/** Painter's algorithm: sort the items by depth before drawing. */
	public boolean isEnabledPainters()			{ return m_bPainters; }
	public void setEnabledPainters(boolean use)	{ m_bPainters = use; }

	public boolean isClip()						{ return m_currentCamera.m_bEnableClip; }
	public void enableClip(boolean enable)		{ m_currentCamera.m_bEnableClip = enable; }
	public double getNearClip()					{ return m_currentCamera.m_nearClip.getValue(); }
	public void setNearClip(double dist)		{ m_currentCamera.m_nearClip.setValue(dist); }
	public double getFarClip()					{ return m_currentCamera.m_farClip.getValue(); }
	public void setFarClip(double dist)			{ m_currentCamera.m_farClip.setValue(dist); }

	public Color getBackgroundColor()			{ return m_backgroundColor.getColor(); }
	public void setBackgroundColor(Color col)	{ m_backgroundColor.setColor(col); }
	public Color getForegroundColor()			{ return m_foregroundColor.getColor(); }
	public void setForegroundColor(Color col)	{ m_foregroundColor.setColor(col); }
	public Image getBackgroundImage()			{ return m_backImage; }
	public void setBackgroundImage(Image img)	{ m_backImage = img; }

	/** Load the background image from a file or URL. */
	public void setBackgroundImage(String name) {
		Image img = PsImage.getImage(name);
		if (img == null || !PsImage.loadImage(this, img))
			PsDebug.warning("failed loading image = "+name);
		else
			m_backImage = img;
	}

	//--------------------------------------------------------------------
	// Listeners
	//--------------------------------------------------------------------

	public void addPickListener(PvPickListenerIf pv) {
		if (!m_pickListeners.contains(pv))
			m_pickListeners.addElement(pv);
	}
	public boolean removePickListener(PvPickListenerIf pv)	{ return m_pickListeners.removeElement(pv); }
	public boolean hasPickListener(PvPickListenerIf pv)		{ return m_pickListeners.contains(pv); }
	/** Send pick events to this listener only, until releasePickFocus(). */
	public void requestPickFocus(PvPickListenerIf obj)		{ m_pickFocus = obj; }
	public void releasePickFocus()							{ m_pickFocus = null; }

	public void addCameraListener(PvCameraListenerIf listener) {
		if (!m_cameraListeners.contains(listener))
			m_cameraListeners.addElement(listener);
	}
	public boolean removeCameraListener(PvCameraListenerIf listener)	{ return m_cameraListeners.removeElement(listener); }
	public boolean hasCameraListener(PvCameraListenerIf listener)		{ return m_cameraListeners.contains(listener); }

	/** Inform the camera listeners of a drag or a pick of the current camera. */
	private void fireCamera(boolean bDrag) {
		if (m_cameraListeners.isEmpty())
			return;
		PvCameraEvent ev = new PvCameraEvent(this, m_currentCamera);
		Enumeration e = ((Vector)m_cameraListeners.clone()).elements();
		while (e.hasMoreElements()) {
			PvCameraListenerIf l = (PvCameraListenerIf)e.nextElement();
			if (bDrag)	l.dragCamera(ev);
			else		l.pickCamera(ev);
		}
	}

	/** Send a pick event of the given kind to the pick listeners (or the one with focus). */
	private void firePick(int kind, PvPickEvent ev, PgGeometryIf geom, int ind, PdVector pos) {
		Vector list = new Vector();
		if (m_pickFocus != null)	list.addElement(m_pickFocus);
		else						list = (Vector)m_pickListeners.clone();
		for (int i=0; i<list.size(); i++) {
			PvPickListenerIf l = (PvPickListenerIf)list.elementAt(i);
			switch (kind) {
			case PICK_VERTEX:	l.pickVertex(geom, ind, pos); break;
			case DRAG_VERTEX:	l.dragVertex(geom, ind, pos); break;
			case PICK_INITIAL:	l.pickInitial(ev); break;
			case DRAG_INITIAL:	l.dragInitial(ev); break;
			case PICK_DISPLAY:	l.pickDisplay(ev); break;
			case MARK:			l.markVertices(ev); break;
			case UNMARK:		l.unmarkVertices(ev); break;
			}
		}
	}

	//--------------------------------------------------------------------
	// Cameras and matrices
	//--------------------------------------------------------------------

	public PvCameraIf getCamera()		{ return m_currentCamera; }

	/**
	 * Select the camera of a projection mode CAMERA_XXX; CAMERA_MODEL
	 * switches mouse transformations to the selected geometry.
	 */
	public boolean selectCamera(int mode) {
		if (mode == CAMERA_MODEL) {
			enableTransformModel(true);
			return true;
		}
		if (mode < 0 || mode >= m_camera.length) {
			PsDebug.warning("unknown camera mode = "+mode);
			return false;
		}
		m_currentCamera = m_camera[mode];
		fireCamera(false);
		return true;
	}

	public boolean isTransformModel()				{ return m_bTransformModel; }
	/** If enabled, mouse drags transform the model matrix of the selected geometry. */
	public void enableTransformModel(boolean b)		{ m_bTransformModel = b; }

	/** Reset the model transformation of the selected geometry to the identity. */
	public void resetTransformModel() {
		m_modelCamera.init();
		applyModel();
	}

	/** Set the model matrix of the model camera into the selected geometry. */
	private void applyModel() {
		PgGeometryIf geom = getSelectedGeometry();
		if (geom == null)
			return;
		geom.setModelMatrix(m_modelCamera.getModelMatrix());
		geom.update(geom);
	}

	public int getAmbientSpace()		{ return m_ambientSpace; }
	public int getAmbientProjection()	{ return m_ambientProj; }

	/** Set the ambient space (PgGeometryIf.AMBIENT_XXX) of model transforms and of the selected geometry. */
	public void setAmbientSpace(int space) {
		m_ambientSpace = space;
		m_ambientProj = 0;
		applyAmbient();
	}

	/** Set the projection of the ambient space of the selected geometry onto the display. */
	public void setAmbientProjection(int proj) {
		m_ambientProj = proj;
		applyAmbient();
	}

	private void applyAmbient() {
		PgGeometryIf geom = getSelectedGeometry();
		if (!(geom instanceof PgGeometry))
			return;
		((PgGeometry)geom).setAmbientSpace(m_ambientSpace);
		((PgGeometry)geom).setAmbientProjection(m_ambientProj);
		geom.update(geom);
	}

	/**
	 * Get a matrix of the current camera: projection, view, their product
	 * (PROJVIEW), the model matrix of model transforms, the total
	 * transformation TRANS = PROJVIEW*MODEL, or one of their inverses.
	 */
	public PdMatrix getTransMatrix(int type) {
		PvCamera cam = m_currentCamera;
		PdMatrix mat;
		switch (type) {
		case MATRIX_PROJVIEW:		return cam.m_trans;
		case MATRIX_PROJECT:		return cam.m_proj;
		case MATRIX_VIEW:			return cam.m_view;
		case MATRIX_MODEL:			return m_modelCamera.getModelMatrix();
		case MATRIX_INV_PROJVIEW:	return cam.m_transInv;
		case MATRIX_INV_PROJECT:	return cam.m_projInv;
		case MATRIX_INV_VIEW:		return cam.m_viewInv;
		case MATRIX_INV_MODEL:		return m_modelCamera.getModelInvMatrix();
		case MATRIX_TRANS:
			mat = new PdMatrix(4);
			mat.mult(cam.m_trans, m_modelCamera.getModelMatrix());
			return mat;
		case MATRIX_INV_TRANS:
			mat = new PdMatrix(4);
			mat.mult(m_modelCamera.getModelInvMatrix(), cam.m_transInv);
			return mat;
		}
		PsDebug.warning("unknown matrix type = "+type);
		return null;
	}

	/**
	 * Set a matrix of the current camera or the model matrix; setting PROJVIEW
	 * or TRANS changes the view matrix, inverse types set the inverted matrix.
	 */
	public void setTransMatrix(int type, PdMatrix trans) {
		PvCamera cam = m_currentCamera;
		if (type >= MATRIX_INV_TRANS) {
			PdMatrix inv = new PdMatrix(4);
			if (inv.invert34(trans))
				setTransMatrix(type/32, inv);
			return;
		}
		switch (type) {
		case MATRIX_MODEL:
			m_modelCamera.setModelMatrix(trans);
			applyModel();
			return;
		case MATRIX_PROJECT:
			cam.m_proj.copy(trans);
			cam.m_projInv.invert34(trans);
			break;
		case MATRIX_VIEW:
			cam.m_view.copy(trans);
			break;
		case MATRIX_TRANS:
			cam.m_view.mult(trans, m_modelCamera.getModelInvMatrix());
			cam.m_view.leftMult(cam.m_projInv);
			break;
		case MATRIX_PROJVIEW:
			cam.m_view.mult(cam.m_projInv, trans);
			break;
		default:
			PsDebug.warning("unknown matrix type = "+type);
			return;
		}
		cam.m_viewInv.invert34(cam.m_view);
		cam.m_trans.mult(cam.m_proj, cam.m_view);
		cam.m_transInv.mult(cam.m_viewInv, cam.m_projInv);
	}

	//--------------------------------------------------------------------
	// Geometries
	//--------------------------------------------------------------------

	/** Put a geometry into a new container of the scene, with a drawing order. */
	private PvGeometry addContainer(PgGeometryIf geom, int order) {
		PvGeometry c = new PvGeometry(geom.getDimOfVertices());
		c.setDisplay(this);
		c.setGeometry(geom);
		c.setDrawingOrder(order);
		m_scene.addGeometry(c);
		geom.addDisplay(this);
		m_currentGeom = m_scene.m_currentGeom;
		return c;
	}

	public boolean addGeometry(PgGeometryIf geom) {
		if (geom == null || containsGeometry(geom))
			return false;
		addContainer(geom, PvGeometryIf.DRAW_ORDER_STANDARD);
		repaint();
		return true;
	}

	public boolean removeGeometry(PgGeometryIf geom) {
		PvGeometry c = m_scene.getGeometry(geom);
		if (c == null)
			return false;
		m_scene.removeGeometry(c);
		geom.removeDisplay(this);
		m_currentGeom = m_scene.m_currentGeom;
		repaint();
		return true;
	}

	/** Remove all geometries but those owned by the display. */
	public void removeGeometries() {
		PgGeometryIf[] geom = getGeometries();
		for (int i=0; i<geom.length; i++)
			removeGeometry(geom[i]);
	}

	public boolean containsGeometry(PgGeometryIf geom)	{ return m_scene.containsGeometry(geom); }

	/** Geometries of the scene, without those drawn in front or back. */
	public PgGeometryIf[] getGeometries() {
		PgGeometryIf[] geom = new PgGeometryIf[m_scene.m_numGeometries];
		for (int i=0; i<geom.length; i++)
			geom[i] = m_scene.m_geometry[i].getGeometry();
		return geom;
	}

	/** Containers of all geometries including those drawn in front or back. */
	public PvGeometry[] getAllGeometryContainers()	{ return m_scene.getGeometries(); }

	public PgGeometryIf getSelectedGeometry() {
		return m_currentGeom == null ? null : m_currentGeom.getGeometry();
	}

	/**
	 * Select a geometry; with PAINT_SINGLE only the selected one is shown,
	 * else each shows as its geometry says.
	 */
	public boolean selectGeometry(PgGeometryIf geom) {
		PvGeometry c = m_scene.getGeometry(geom);
		if (c == null)
			return false;
		m_scene.selectGeometry(c);
		m_currentGeom = c;
		for (int i=0; i<m_scene.m_numGeometries; i++) {
			PvGeometry g = m_scene.m_geometry[i];
			g.setVisible(hasPaintTag(PAINT_SINGLE) ? g == c : g.getGeometry().isVisible());
		}
		return true;
	}

	/** Set drawing order of a geometry: -1 behind, 0 depth sorted, 1 in front of all others. */
	public void setDrawingOrder(int order, PgGeometryIf geom) {
		PvGeometry c = m_scene.getGeometry(geom);
		if (c == null || c.getDrawingOrder() == order)
			return;
		PvGeometry cur = m_scene.m_currentGeom;
		m_scene.removeGeometry(c);
		c.setDrawingOrder(order);
		m_scene.addGeometry(c);
		if (cur != null && (cur != c || order == PvGeometryIf.DRAW_ORDER_STANDARD))
			m_scene.selectGeometry(cur);
		m_currentGeom = m_scene.m_currentGeom;
	}

	/** Fit the view to the bounds of the scene. */
	public void fit() {
		PdVector[] b = m_scene.getBounds();
		m_currentCamera.setInterest(PdVector.blendNew(.5, b[0], .5, b[1]));
		m_currentCamera.fit(PdVector.dist(b[0], b[1]));
	}

	/** Move the interest point of the camera to the center of the scene. */
	public void center() {
		PdVector[] b = m_scene.getBounds();
		m_currentCamera.setInterest(PdVector.blendNew(.5, b[0], .5, b[1]));
	}

	//--------------------------------------------------------------------
	// Painting
	//--------------------------------------------------------------------

	/** Paint without clearing, the picture is drawn in an offscreen image. */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		if (d.width <= 0 || d.height <= 0)
			return;
		if (m_image == null || m_image.getWidth() != d.width || m_image.getHeight() != d.height)
			m_image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		render(m_image);
		g.drawImage(m_image, 0, 0, null);
	}

	/** Render the current picture into a new image; without a window in the size of m_width, m_height. */
	public Image getImage() {
		Dimension d = getSize();
		if (d.width <= 0 || d.height <= 0)
			d = getPreferredSize();
		BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		render(img);
		return img;
	}

	private synchronized void render(BufferedImage img) {
		int w = img.getWidth(), h = img.getHeight();
		if (m_camera[0].m_nWidth != w || m_camera[0].m_nHeight != h) {
			for (int i=0; i<m_camera.length; i++)
				m_camera[i].resizeImage(w, h);
			m_modelCamera.resizeImage(w, h);
			m_width.setValue(w);
			m_height.setValue(h);
		}
		Graphics g = img.getGraphics();
		if (hasPaintTag(PAINT_ANTIALIAS))
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(getBackgroundColor());
		g.fillRect(0, 0, w, h);
		if (isShowingBackImage() && m_backImage != null)
			g.drawImage(m_backImage, 0, 0, w, h, null);
		if (isShowingBndBox())
			fitBndBox();
		if (hasPaintTag(PAINT_ALL))
			m_scene.paint(g, this);
		g.setColor(getForegroundColor());
		if (hasPaintTag(PAINT_BORDER))
			g.drawRect(0, 0, w-1, h-1);
		if (hasPaintTag(PAINT_CROSS)) {
			g.drawLine(w/2-8, h/2, w/2+8, h/2);
			g.drawLine(w/2, h/2-8, w/2, h/2+8);
		}
		if (hasPaintTag(PAINT_ZOOM) && m_rect != null)
			g.drawRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
		if (hasPaintTag(PAINT_INFO))
			g.drawString(toWorld(null, m_xMouse, m_yMouse, 0).toShortString(), m_xMouse+12, m_yMouse);
		if (m_bFpsEnabled)
			g.drawString(PsConfig.getMessage("cFps")+": "+Math.round(m_fps), 5, h-5);
		g.dispose();
		m_numFrames++;
	}

	/** Set the box to the bounds of the selected geometry, or else of the scene. */
	private void fitBndBox() {
		PgJvxSrc box = (PgJvxSrc)m_specialGeom.get("bndbox");
		PdVector[] b = m_currentGeom == null ? null : m_currentGeom.getBounds();
		if (b == null)
			b = m_scene.getBounds();
		for (int i=0; i<8; i++)
			box.getVertex(i).set(b[i&1].m_data[0], b[(i>>1)&1].m_data[1], b[(i>>2)&1].m_data[2]);
		PgGeometryIf geom = getSelectedGeometry();
		if (geom != null && geom.hasModelMatrix())
			box.setModelMatrix(geom.getModelMatrix());
		m_scene.getGeometry(box).update(box);
	}

	//--------------------------------------------------------------------
	// Picking
	//--------------------------------------------------------------------

	/**
	 * Point at pixel (x,y) and screen depth z (0 is the depth of the interest point),
	 * in the coordinates of the geometry, i.e. with its model matrix inverted.
	 */
	private PdVector toWorld(PgGeometryIf geom, double x, double y, double z) {
		PdVector v = new PdVector(3);
		v.leftMultAffin(m_currentCamera.m_transInv, new PdVector(x, y, z), true);
		if (geom != null && geom.hasModelMatrix()) {
			PdMatrix inv = new PdMatrix(4);
			inv.invert34(geom.getModelMatrix());
			v.leftMultAffin(inv, v, true);
		}
		return v;
	}

	/**
	 * Intersect the line of sight through pixel (x,y) with the visible geometries
	 * and return the event of the hit nearest to the viewer, or null.
	 */
	private PvPickEvent pickSurface(int x, int y) {
		PvPickEvent best = null;
		double bestT = Double.MAX_VALUE;
		for (int i=0; i<m_scene.m_numGeometries; i++) {
			PvGeometry c = m_scene.m_geometry[i];
			PgGeometryIf geom = c.getGeometry();
			if (!c.isVisible() || geom.getDimOfVertices() != 3)
				continue;
			PdVector start = toWorld(geom, x, y, 0.);
			PdVector dir = PdVector.subNew(toWorld(geom, x, y, -1.), start);
			PvPickEvent ev = geom.intersectionWithLine(start, dir);
			if (ev == null)
				continue;
			// parameter along the line of sight: smaller is nearer to the viewer, -t is the screen depth
			double t = PdVector.subNew(ev.getVertex(), start).dot(dir)/dir.sqrLength();
			if (t < bestT) {
				bestT = t;
				m_hitZ = -t;
				best = ev;
				best.setGeometry(geom);
			}
		}
		if (best != null) {
			best.setSource(this);
			best.setLocation(new Point(x, y));
		}
		return best;
	}

	/**
	 * Find the vertex at pixel (x,y): the frontmost vertex within 4 pixels if it lies
	 * in front of the surface hit, else the corner of the element hit nearest to the
	 * mouse. Sets m_pickGeom, m_pickInd and m_pickZ.
	 */
	private boolean pickVertex(int x, int y) {
		m_pickGeom = null;
		PvPickEvent ev = pickSurface(x, y);
		double zBest = ev != null ? m_hitZ : -Double.MAX_VALUE;
		for (int i=0; i<m_scene.m_numGeometries; i++) {
			PvGeometry c = m_scene.m_geometry[i];
			for (int j=0; c.isVisible() && j<c.getNumVertices(); j++) {
				int[] p = c.m_vertexTrans[j].m_data;
				if ((p[0]-x)*(p[0]-x)+(p[1]-y)*(p[1]-y) <= 16 && p[2] > zBest) {
					zBest = p[2];
					setPick(c, j);
				}
			}
		}
		if (m_pickGeom != null || ev == null)
			return m_pickGeom != null;
		PvGeometry c = m_scene.getGeometry(ev.getGeometry());
		PiVector elem = ev.getVertexInd() >= 0 ? new PiVector(new int[] {ev.getVertexInd()})
												: ev.getGeometry().getElement(ev.getElementInd());
		int n = elem != null ? elem.getSize() : c.getNumVertices();
		double best = Double.MAX_VALUE;
		for (int k=0; k<n; k++) {
			int j = elem != null ? elem.m_data[k] : k;
			int[] p = c.m_vertexTrans[j].m_data;
			double d = (p[0]-x)*(p[0]-x)+(p[1]-y)*(p[1]-y);
			if (d < best) {
				best = d;
				setPick(c, j);
			}
		}
		return true;
	}

	private void setPick(PvGeometry c, int ind) {
		m_pickGeom = c;
		m_pickInd = ind;
		m_pickZ = c.m_vertexTrans[ind].m_data[2];
	}

	/** Geometry at pixel (x,y): the surface hit or the geometry of the nearest vertex. */
	private PgGeometryIf pickGeometry(int x, int y) {
		PvPickEvent ev = pickSurface(x, y);
		if (ev != null)
			return ev.getGeometry();
		return pickVertex(x, y) ? m_pickGeom.getGeometry() : null;
	}

	/** Pick event at pixel (x,y) with the point in the plane of the interest point. */
	private PvPickEvent displayEvent(int x, int y) {
		PvPickEvent ev = new PvPickEvent(3);
		ev.setSource(this);
		ev.setLocation(new Point(x, y));
		ev.setVertex(toWorld(null, x, y, 0.));
		ev.setViewDir(m_currentCamera.getViewDir());
		return ev;
	}

	//--------------------------------------------------------------------
	// Mouse and keys
	//--------------------------------------------------------------------

	public void setMajorMode(int mode)	{ m_majorMode = mode; }
	public int getMajorMode()			{ return m_majorMode; }

	/** Mode of a mode key, or -1. */
	private static int getKeyMode(int code) {
		switch (code) {
		case KeyEvent.VK_O:			return MODE_ORBIT;
		case KeyEvent.VK_S:			return MODE_SCALE;
		case KeyEvent.VK_X:			return MODE_SCALE_RECT;
		case KeyEvent.VK_T:			return MODE_TRANS;
		case KeyEvent.VK_Z:			return MODE_TRANS_Z;
		case KeyEvent.VK_P:			return MODE_PICK;
		case KeyEvent.VK_I:			return MODE_INITIAL_PICK;
		case KeyEvent.VK_M:			return MODE_MARK;
		case KeyEvent.VK_U:			return MODE_UNMARK;
		case KeyEvent.VK_A:			return MODE_ADD;
		case KeyEvent.VK_DELETE:	return MODE_DELETE;
		}
		return -1;
	}

	/** Model transforms apply to the selected geometry, in z-translation always. */
	private boolean isModelDrag() {
		return (m_bTransformModel || m_dragMode == MODE_TRANS_Z) && getSelectedGeometry() != null;
	}

	public void mousePressed(MouseEvent e) {
		requestFocus();
		int x = e.getX(), y = e.getY();
		m_xPress = m_xMouse = x;
		m_yPress = m_yMouse = y;
		m_dragMode = m_keyMode >= 0 ? m_keyMode : m_majorMode;
		m_bDragging = true;
		if (e.isControlDown()) {			// select the geometry under the mouse
			m_dragMode = -1;
			PgGeometryIf geom = pickGeometry(x, y);
			if (geom != null && selectGeometry(geom))
				update(this);
			return;
		}
		PgGeometryIf geom;
		switch (m_dragMode) {
		case MODE_ORBIT:
		case MODE_SCALE:
		case MODE_TRANS:
		case MODE_TRANS_Z:
			if (isModelDrag()) {
				m_modelCamera.setModelMatrix(getSelectedGeometry().getModelMatrix());
				m_modelCamera.setCurrentView(m_currentCamera.m_view, m_currentCamera.m_viewInv);
				m_modelCamera.setMode(m_dragMode);
				m_modelCamera.mousePressed(x, y);
			} else {
				m_currentCamera.setMode(m_dragMode);
				m_currentCamera.mousePressed(x, y);
			}
			break;
		case MODE_SCALE_RECT:
		case MODE_MARK:
		case MODE_MARK_ELEMENTS:
		case MODE_UNMARK:
			m_rect = new Rectangle(x, y, 0, 0);
			setPaintTag(PAINT_ZOOM, true);
			break;
		case MODE_PICK:
			if (pickVertex(x, y)) {
				geom = m_pickGeom.getGeometry();
				m_pickGeom.setTagVertex(m_pickInd, 1);
				firePick(PICK_VERTEX, null, geom, m_pickInd, geom.getVertex(m_pickInd));
				repaint();
			}
			break;
		case MODE_INITIAL_PICK:
		case MODE_HIGHLIGHT:
			PvPickEvent ev = pickSurface(x, y);
			if (ev != null)
				firePick(PICK_INITIAL, ev, null, -1, null);
			break;
		case MODE_DISPLAY_PICK:
			firePick(PICK_DISPLAY, displayEvent(x, y), null, -1, null);
			break;
		case MODE_ADD:
			if (m_currentGeom != null) {
				geom = m_currentGeom.getGeometry();
				m_currentGeom.addGeometryVertex(toWorld(geom, x, y, 0.));
				geom.update(geom);
			}
			break;
		case MODE_DELETE:
			geom = pickGeometry(x, y);
			if (geom != null)
				removeGeometry(geom);
			break;
		case MODE_DUPLICATE:				// reflect the geometry at the picked vertex
			if (pickVertex(x, y)) {
				geom = m_pickGeom.getGeometry();
				PgGeometry refl = geom.reflect(PuReflect.pointReflect(geom.getVertex(m_pickInd)), true);
				m_pickGeom = null;
				if (refl != null)
					addGeometry(refl);
			}
			break;
		}
	}

	public void mouseDragged(MouseEvent e) {
		int x = e.getX(), y = e.getY();
		m_xMouse = x;
		m_yMouse = y;
		switch (m_dragMode) {
		case MODE_ORBIT:
		case MODE_SCALE:
		case MODE_TRANS:
		case MODE_TRANS_Z:
			if (isModelDrag()) {
				m_modelCamera.mouseDragged(x, y);
				applyModel();
			} else {
				m_currentCamera.mouseDragged(x, y);
				fireCamera(true);
			}
			repaint();
			break;
		case MODE_SCALE_RECT:
		case MODE_MARK:
		case MODE_MARK_ELEMENTS:
		case MODE_UNMARK:
			m_rect = new Rectangle(Math.min(x, m_xPress), Math.min(y, m_yPress),
									Math.abs(x-m_xPress), Math.abs(y-m_yPress));
			repaint();
			break;
		case MODE_PICK:
			if (m_pickGeom != null) {
				PgGeometryIf geom = m_pickGeom.getGeometry();
				PdVector pos = toWorld(geom, x, y, m_pickZ);
				m_pickGeom.setGeometryVertex(m_pickInd, pos);
				geom.update(geom);
				firePick(DRAG_VERTEX, null, geom, m_pickInd, pos);
			}
			break;
		case MODE_INITIAL_PICK:
			PvPickEvent ev = pickSurface(x, y);
			if (ev != null)
				firePick(DRAG_INITIAL, ev, null, -1, null);
			break;
		}
	}

	public void mouseReleased(MouseEvent e) {
		m_bDragging = false;
		if (m_dragMode == MODE_PICK && m_pickGeom != null) {
			m_pickGeom.releaseVertex(m_pickInd);
			m_pickGeom.getGeometry().update(m_pickGeom.getGeometry());
			m_pickGeom = null;
		} else if (m_dragMode == MODE_SCALE_RECT) {
			zoomRect(m_rect);
		} else if (m_dragMode == MODE_MARK || m_dragMode == MODE_UNMARK || m_dragMode == MODE_MARK_ELEMENTS) {
			mark(m_rect);
		}
		if (hasPaintTag(PAINT_ZOOM)) {
			setPaintTag(PAINT_ZOOM, false);
			m_rect = null;
			repaint();
		}
	}

	/** Zoom the rectangle to fill the display, or center the view at a clicked point. */
	private void zoomRect(Rectangle r) {
		PvCamera cam = m_currentCamera;
		cam.setInterest(toWorld(null, r.x+r.width/2., r.y+r.height/2., 0.));
		if (r.width > 3 || r.height > 3) {
			Dimension d = getSize();
			cam.setScale(cam.getScale()*Math.min(d.width/(r.width+1.), d.height/(r.height+1.)));
		}
		cam.update(cam);
	}

	/** Tag the vertices or the elements, or untag both, inside the rectangle and inform the listeners. */
	private void mark(Rectangle r) {
		PvPickEvent hit = null;
		if (m_dragMode == MODE_MARK_ELEMENTS && r.width < 3 && r.height < 3)
			hit = pickSurface(r.x, r.y);
		PiVector box = new PiVector(new int[] {r.x, r.y, r.x+r.width, r.y+r.height});
		PdVector[] boxWorld = {toWorld(null, r.x, r.y, 0.), toWorld(null, r.x+r.width, r.y+r.height, 0.)};
		for (int i=0; i<m_scene.m_numGeometries; i++) {
			PvGeometry c = m_scene.m_geometry[i];
			PgGeometryIf geom = c.getGeometry();
			if (!c.isVisible() || hit != null && hit.getGeometry() != geom)
				continue;
			if (m_dragMode == MODE_MARK)
				c.tagVertices(r.x, r.y, r.width+1, r.height+1);
			else if (hit != null)
				c.setTagElement(hit.getElementInd(), 1);
			else {
				if (m_dragMode == MODE_UNMARK)
					c.untagVertices(r.x, r.y, r.width+1, r.height+1);
				for (int j=0; j<c.getNumElements(); j++) {
					int[] el = c.getElements()[j].m_data;
					int k = 0;
					while (k < el.length && r.contains(c.m_vertexTrans[el[k]].m_data[0], c.m_vertexTrans[el[k]].m_data[1]))
						k++;
					if (k == el.length && m_dragMode == MODE_UNMARK)
						c.clearTagElement(j, 1);
					else if (k == el.length)
						c.setTagElement(j, 1);
				}
			}
			PvPickEvent ev = displayEvent(r.x, r.y);
			ev.setGeometry(geom);
			ev.setMarkBox(box);
			ev.setMarkBoxWorld(boxWorld);
			firePick(m_dragMode == MODE_UNMARK ? UNMARK : MARK, ev, null, -1, null);
		}
	}

	public void mouseMoved(MouseEvent e) {
		m_xMouse = e.getX();
		m_yMouse = e.getY();
		if ((m_keyMode >= 0 ? m_keyMode : m_majorMode) == MODE_HIGHLIGHT) {
			PvPickEvent ev = pickSurface(m_xMouse, m_yMouse);
			if (ev != null)
				firePick(DRAG_INITIAL, ev, null, -1, null);
		}
		if (hasPaintTag(PAINT_INFO))
			repaint();
	}

	public void mouseClicked(MouseEvent e)	{}
	public void mouseEntered(MouseEvent e)	{}
	public void mouseExited(MouseEvent e)	{}

	/**
	 * Keys: while a mode key (o s x t z p i m u a Del) is held, drags work in that mode;
	 * f fit, c center, r reset camera, w start and q stop auto-rotation;
	 * Shift-a/b/d/f/g/h/i/l/p/x toggle edge aura, bounding box, depthcue, frame,
	 * grid, info, background image, border, sorting, axes.
	 */
	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();
		if (e.isControlDown() || e.isAltDown() || e.isMetaDown())
			return;
		if (e.isShiftDown()) {
			switch (code) {
			case KeyEvent.VK_A:	showEdgeAura(!isShowingEdgeAura()); break;
			case KeyEvent.VK_B:	showBndBox(!isShowingBndBox()); break;
			case KeyEvent.VK_D:	showDepthcue(!isShowingDepthcue()); break;
			case KeyEvent.VK_F:	showFrame(!isShowingFrame()); break;
			case KeyEvent.VK_G:	showGrid(!isShowingGrid()); break;
			case KeyEvent.VK_H:	setPaintTag(PAINT_INFO, !hasPaintTag(PAINT_INFO)); break;
			case KeyEvent.VK_I:	showBackImage(!isShowingBackImage()); break;
			case KeyEvent.VK_L:	setPaintTag(PAINT_BORDER, !hasPaintTag(PAINT_BORDER)); break;
			case KeyEvent.VK_P:	setEnabledPainters(!isEnabledPainters()); break;
			case KeyEvent.VK_X:	showAxes(!isShowingAxes()); break;
			default: return;
			}
			update(this);
			return;
		}
		switch (code) {
		case KeyEvent.VK_F:	fit(); break;
		case KeyEvent.VK_C:	center(); break;
		case KeyEvent.VK_R:	m_currentCamera.init(); fit(); break;
		case KeyEvent.VK_W:	setEnabledAnimation(true); start(); return;
		case KeyEvent.VK_Q:	setEnabledAnimation(false); stop(); return;
		default:
			if (getKeyMode(code) >= 0)
				m_keyMode = getKeyMode(code);
			return;
		}
		m_currentCamera.update(m_currentCamera);
	}

	public void keyReleased(KeyEvent e) {
		if (getKeyMode(e.getKeyCode()) == m_keyMode)
			m_keyMode = -1;
	}

	public void keyTyped(KeyEvent e)	{}
}
