package jv.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jv.geom.PgElementSet;
import jv.geom.PgElementSet_Menu;
import jv.geom.PgMethodMenuTest;
import jv.geom.PgTetraSet;
import jv.loader.PgLoader;
import jv.object.PsObject;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PvCameraEvent;
import jv.project.PvCameraIf;
import jv.project.PvCameraListenerIf;
import jv.project.PvDisplayIf;
import jv.project.PvPickEvent;
import jv.project.PvPickListenerIf;
import jv.thirdParty.ruler.PgAxes;
import jv.thirdParty.ruler.PgRuler;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

/**
 * The display with the Snail surface of javaview.run() in a window
 * (needs a screen: run with xvfb-run).
 */
public class PvDisplayTest {

	private Frame			m_frame;
	private PvDisplay		m_disp;
	private PgElementSet	m_snail;

	@Before
	public void setUp() throws Exception {
		m_frame = new Frame("PvDisplayTest");
		m_disp = new PvDisplay();
		m_disp.setFrame(m_frame);
		m_frame.add(m_disp);
		m_disp.setSizeWithinFrame(400, 300);
		m_frame.setVisible(true);
		EventQueue.invokeAndWait(new Runnable() { public void run() {} });

		m_snail = new PgElementSet(3);
		m_snail.setName("Snail");
		m_snail.computeSnail(20, 15, 2.0);
		m_snail.makeElementColorsFromXYZ();
		m_snail.showElementColors(true);
		m_disp.addGeometry(m_snail);
		m_disp.fit();
		// The cameras learn the size of the display when it is drawn; a user drags only
		// a drawn display, but the window's first paint may still be on its way.
		m_disp.getImage();
	}

	@After
	public void tearDown() {
		m_disp.stop();
		m_frame.dispose();
	}

	/** Number of pixels of the current picture which differ from the background. */
	private int countForeground() {
		BufferedImage img = (BufferedImage)m_disp.getImage();
		int bg = m_disp.getBackgroundColor().getRGB(), n = 0;
		for (int x=0; x<img.getWidth(); x++)
			for (int y=0; y<img.getHeight(); y++)
				if (img.getRGB(x, y) != bg) n++;
		return n;
	}

	private void mouse(int id, int x, int y) {
		m_disp.dispatchEvent(new MouseEvent(m_disp, id, System.currentTimeMillis(),
			id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Drag with the left button, in the given major mode or, for -1, in the current one. */
	private void drag(int mode, int x0, int y0, int x1, int y1) {
		if (mode >= 0)
			m_disp.setMajorMode(mode);
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
		mouse(MouseEvent.MOUSE_DRAGGED, (x0+x1)/2, (y0+y1)/2);
		mouse(MouseEvent.MOUSE_DRAGGED, x1, y1);
		mouse(MouseEvent.MOUSE_RELEASED, x1, y1);
	}

	private void key(int id, int code, char c) {
		m_disp.dispatchEvent(new KeyEvent(m_disp, id, System.currentTimeMillis(), 0, code, c));
	}

	@Test
	public void snailIsDrawn() {
		assertEquals(400, m_disp.getImage().getWidth(null));
		int n = countForeground();
		assertTrue("pixels of the snail: "+n, n > 400*300/10);
	}

	/** Fitting shows the whole geometry with a border around it. */
	@Test
	public void fitShowsWholeCube() {
		m_disp.removeGeometries();
		m_disp.addGeometry(PgLoader.load((PgGeometry[])null, "models/jvx/cube.jvx")[0]);
		m_disp.fit();
		BufferedImage img = (BufferedImage)m_disp.getImage();
		int bg = m_disp.getBackgroundColor().getRGB(), w = img.getWidth(), h = img.getHeight();
		for (int x=0; x<w; x++)
			assertTrue(img.getRGB(x, 0) == bg && img.getRGB(x, h-1) == bg);
		for (int y=0; y<h; y++)
			assertTrue(img.getRGB(0, y) == bg && img.getRGB(w-1, y) == bg);
		assertTrue(countForeground() > w*h/10);
	}

	/** After zooming, the eye of the camera stays at the camera's distance from its interest. */
	@Test
	public void zoomedCameraKeepsEyeAtItsDistance() {
		PvCameraIf camera = m_disp.getCamera();
		camera.setScale(3.*camera.getScale());
		assertEquals(camera.getDist(), PdVector.dist(camera.getPosition(), camera.getInterest()), 1.e-9);
	}

	/** A tetrahedral set shows its faces also while its edges are hidden. */
	@Test
	public void tetraSetWithoutEdgesIsDrawn() {
		m_disp.removeGeometries();
		PgTetraSet cube = (PgTetraSet)PgLoader.load((PgGeometry[])null, "src/test/resources/jv/loader/cube.ans")[0];
		cube.showElements(true);
		cube.showEdges(false);
		m_disp.addGeometry(cube);
		m_disp.fit();
		assertTrue(countForeground() > 400*300/10);
	}

	/** Orbit drag turns the camera, tells the camera listeners, and auto-rotation repeats it. */
	@Test
	public void orbitDragTurnsCamera() {
		final PvCameraEvent[] dragged = new PvCameraEvent[1];
		m_disp.addCameraListener(new PvCameraListenerIf() {
			public String getName()						{ return "listener"; }
			public void pickCamera(PvCameraEvent ev)	{}
			public void dragCamera(PvCameraEvent ev)	{ dragged[0] = ev; }
		});
		PdVector dir0 = PdVector.copyNew(m_disp.getCamera().getViewDir());
		drag(PvDisplayIf.MODE_ORBIT, 200, 150, 260, 150);
		PdVector dir1 = PdVector.copyNew(m_disp.getCamera().getViewDir());
		assertTrue("view direction "+dir1.toShortString(), dir0.dist(dir1) > 0.1);
		assertNotNull(dragged[0]);
		assertTrue(dragged[0].getViewDir().dist(dir1) < 1e-10);

		assertTrue(m_disp.incrementAutoRotation());
		assertTrue(m_disp.getCamera().getViewDir().dist(dir1) > 0.01);
	}

	private int countSelectedElements() {
		int n = 0;
		for (int i=0; i<m_snail.getNumElements(); i++)
			if (m_snail.getElement(i).hasTag(PsObject.IS_SELECTED)) n++;
		return n;
	}

	/** Mark Elements of the Method menu marks the elements in a dragged rectangle, Unmark Elements unmarks them. */
	@Test
	public void markAndUnmarkElementsFromMenu() {
		PgMethodMenuTest.choose(m_snail, PgElementSet_Menu.m_elementSetMethod[PgElementSet_Menu.MTHD_MARK_ELEMENTS]);
		drag(-1, 0, 0, 399, 299);
		assertEquals(m_snail.getNumElements(), countSelectedElements());
		PgMethodMenuTest.choose(m_snail, PgElementSet_Menu.m_elementSetMethod[PgElementSet_Menu.MTHD_UNMARK_ELEMENTS]);
		drag(-1, 0, 0, 399, 299);
		assertEquals(0, countSelectedElements());
	}

	/** Moving the model in hyperbolic space keeps the inverse model matrix the inverse of the model matrix. */
	@Test
	public void hyperbolicModelTranslationKeepsInverse() {
		m_disp.setAmbientSpace(PgGeometryIf.AMBIENT_H3_HYPERBOLIC);
		m_disp.enableTransformModel(true);
		drag(PvDisplayIf.MODE_TRANS, 200, 150, 240, 170);
		drag(PvDisplayIf.MODE_TRANS_Z, 200, 150, 230, 160);
		PdMatrix model = m_disp.getTransMatrix(PvDisplayIf.MATRIX_MODEL);
		assertTrue(Math.abs(model.m_data[0][1])+Math.abs(model.m_data[0][3]) > 0.1);
		PdMatrix prod = new PdMatrix(4);
		prod.mult(model, m_disp.getTransMatrix(PvDisplayIf.MATRIX_INV_MODEL));
		for (int i=0; i<4; i++)
			for (int j=0; j<4; j++)
				assertEquals(i+","+j, i == j ? 1. : 0., prod.m_data[i][j], 1.e-9);
	}

	private PdVector project(PdVector v) {
		PdVector p = new PdVector(3);
		p.leftMultAffin(m_disp.getTransMatrix(PvDisplayIf.MATRIX_TRANS), v, true);
		return p;
	}

	/** Click with the key p held and return the index of the vertex the pick listener got. */
	private int pickAt(PdVector p) {
		final Object[] picked = new Object[2];
		m_disp.addPickListener(new PvPickListenerIf() {
			public String getName()											{ return "listener"; }
			public void pickDisplay(PvPickEvent event)						{}
			public void pickVertex(PgGeometryIf geom, int index, PdVector position) {
				picked[0] = geom;
				picked[1] = Integer.valueOf(index);
			}
			public void pickInitial(PvPickEvent event)						{}
			public void dragInitial(PvPickEvent event)						{}
			public void dragVertex(PgGeometryIf geom, int index, PdVector position) {}
			public void markVertices(PvPickEvent event)						{}
			public void unmarkVertices(PvPickEvent event)					{}
		});
		int x = (int)Math.round(p.m_data[0]), y = (int)Math.round(p.m_data[1]);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_P, 'p');
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_P, 'p');
		assertSame(m_snail, picked[0]);
		return ((Integer)picked[1]).intValue();
	}

	/**
	 * Picks with the key p held: a click on the vertex nearest to the viewer gets that vertex,
	 * a click inside the element nearest to the viewer gets its corner nearest to the mouse.
	 */
	@Test
	public void pickVertex() {
		int front = 0;
		for (int i=0; i<m_snail.getNumVertices(); i++)
			if (project(m_snail.getVertex(i)).m_data[2] > project(m_snail.getVertex(front)).m_data[2])
				front = i;
		assertEquals(front, pickAt(project(m_snail.getVertex(front))));

		int elem = 0;
		PdVector center = new PdVector(3);
		for (int i=0; i<m_snail.getNumElements(); i++) {
			PdVector c = project(PgGeometry.getCenterOfElement(new PdVector(3), m_snail.getVertices(), m_snail.getElement(i).m_data));
			if (c.m_data[2] > center.m_data[2]) {
				elem = i;
				center = c;
			}
		}
		int[] corner = m_snail.getElement(elem).m_data;
		int nearest = -1;
		double dist = Double.MAX_VALUE;
		for (int k=0; k<corner.length; k++) {
			PdVector p = project(m_snail.getVertex(corner[k]));
			double d = Math.hypot(p.m_data[0]-Math.round(center.m_data[0]), p.m_data[1]-Math.round(center.m_data[1]));
			if (d < dist) {
				dist = d;
				nearest = corner[k];
			}
		}
		assertTrue("click away from the vertices", dist > 5.);
		assertEquals(nearest, pickAt(center));
	}

	/** Grid and axes are geometries added to the scene, and are drawn. */
	@Test
	public void gridAndAxes() {
		int n0 = countForeground();
		m_disp.showGrid(true);
		m_disp.showAxes(true);
		assertTrue(m_disp.isShowingGrid() && m_disp.isShowingAxes());
		PgGeometryIf grid = (PgGeometryIf)m_disp.m_specialGeom.get("xy-grid");
		assertTrue(grid instanceof PvGrid);
		int numRulers = 0;
		boolean hasGrid = false;
		PvGeometry[] all = m_disp.getAllGeometryContainers();
		for (int i=0; i<all.length; i++) {
			if (all[i].getGeometry() instanceof PgRuler) numRulers++;
			if (all[i].getGeometry() == grid) hasGrid = true;
		}
		assertEquals(3, numRulers);
		assertTrue(hasGrid);
		assertTrue(m_disp.m_specialGeom.get("axes") instanceof PgAxes);
		assertEquals(1, m_disp.getGeometries().length);
		int n1 = countForeground();
		assertTrue(n0+" "+n1, n1 > n0+500);

		m_disp.showGrid(false);
		m_disp.showAxes(false);
		assertEquals(1, m_disp.getAllGeometryContainers().length);
		assertFalse(m_disp.isShowingGrid());
	}

	/** 2D graphics, a line and a polygon from Mathematica, are shown in the plane as javaview adds them. */
	@Test
	public void planarGraphicsAreDrawn() {
		m_disp.removeGeometries();
		PgGeometry[] geoms = PgLoader.load(null, "Graphics[{Line[{{0,0},{1,1},{2,0}}], Polygon[{{0,0},{1,0},{0,1}}]}]", "mgs");
		for (int i=0; i<geoms.length; i++)
			m_disp.addGeometry(geoms[i]);
		m_disp.fit();
		assertEquals(2, m_disp.getGeometries().length);
		assertTrue(countForeground() > 2000);
	}
}
