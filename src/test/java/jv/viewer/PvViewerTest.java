package jv.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jv.anim.PsAnimation;
import jv.geom.PgElementSet;
import jv.geom.PgTetraSet;
import jv.loader.PgLoader;
import jv.loader.PjImportModel;
import jv.object.PsConfig;
import jv.object.PsViewerIf;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PjProject;
import jv.project.PvDisplayIf;

/**
 * The program started as javaview.main starts it, with the Snail surface, and the
 * jobs of the menus of the control window below their dialogs
 * (needs a screen: run with xvfb-run).
 */
public class PvViewerTest {
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	/**
	 * One viewer serves the whole class and is started once; backToStart brings it back to its
	 * start state between tests.
	 */
	private static PvViewer	m_viewer;
	private static PgElementSet	m_snail;

	/** Starts javaview.main and waits until the applet's run() has ended. */
	@BeforeClass
	public static void startJavaview() throws Exception {
		// The earlier viewer is kept so that the one javaview registers can be told apart from it.
		PsViewerIf old = PsConfig.getViewer();
		// javaview is in the unnamed package, reachable only by reflection.
		Class.forName("javaview").getMethod("main", String[].class).invoke(null, (Object)new String[0]);
		// The wait lasts at most 60 seconds, checking every 100 ms.
		long end = System.currentTimeMillis()+60000;
		while (System.currentTimeMillis() < end) {
			if (PsConfig.getViewer() != old) {
				m_viewer = (PvViewer)PsConfig.getViewer();
				// run() shows the control window at its end.
				if (m_viewer.m_control != null && m_viewer.m_control.isShowing())
					break;
			}
			Thread.sleep(100);
		}
		assertNotNull("viewer not started", m_viewer);
		// Entering the empty block waits until run() has let go of the applet.
		synchronized (PsConfig.getApplet()) {}	// run() is synchronized on the applet
		// The Snail is kept so backToStart can show it again after a test has cleared the display.
		m_snail = getSnail();
	}

	/** Each test begins as the start left the viewer: no project, only the Snail in the display. */
	@Before
	public void backToStart() {
		// Projects are removed by name until none is current, since each removal may make another
		// one current.
		while (m_viewer.m_project != null)
			m_viewer.removeProject(m_viewer.m_project.getName());
		m_viewer.getDisplay().removeGeometries();
		// Geometries left by a test are dropped, and the Snail is shown alone again.
		m_viewer.getDisplay().addGeometry(m_snail);
	}

	private static PgElementSet getSnail() {
		PgGeometryIf[] geoms = m_viewer.getDisplay().getGeometries();
		for (int i = 0; i < geoms.length; i++)
			if ("Snail".equals(geoms[i].getName()))
				return (PgElementSet)geoms[i];
		// null when no geometry is named Snail.
		return null;
	}

	/** Selects the Snail surface in the display and returns it. */
	private static PgElementSet selectSnail() {
		m_viewer.getDisplay().selectGeometry(m_snail);
		return m_snail;
	}

	@Test
	public void startShowsSnailInDisplayAndControl() {
		PvDisplayIf display = m_viewer.getDisplay();
		PgElementSet snail = getSnail();
		assertNotNull("display lacks the Snail surface", snail);
		assertTrue(snail.getNumVertices() > 0);
		assertTrue("display not showing", ((Component)display).isShowing());
		assertSame(PsConfig.getApplet(), ((Component)display).getParent());
		assertSame(display, m_viewer.m_control.getDisplay());
		assertSame(snail, m_viewer.m_control.m_geometry);
	}

	@Test
	public void exportWritesGeometryFilesThatLoadBack() throws IOException {
		PgElementSet snail = selectSnail();
		String[] ext = {"byu", "fe", "jvx", "mgs", "mpl", "obj", "off"};
		for (int id = 33; id <= 39; id++) {
			// Export ids 33 to 39 go with the extensions in ext in order, as ext[id-33].
			String file = new File(m_dir.getRoot(), "snail."+ext[id-33]).getPath();
			assertTrue("export failed, id = "+id, m_viewer.export(id, file));
			PgGeometry[] geoms = PgLoader.load((PgGeometry[])null, file);
			assertNotNull("could not read back "+file, geoms);
			// The element count must survive the round trip through each format.
			assertEquals(file, snail.getNumElements(), ((PgElementSet)geoms[0]).getNumElements());
		}
	}

	@Test
	public void exportWritesPicturesOfDisplayAndAnimation() throws IOException {
		selectSnail();
		File gif = new File(m_dir.getRoot(), "snail.gif");
		// With width 120 and height -1 the height follows the display's proportions in integer
		// division; a 400 by 300 display would give 90.
		assertTrue(m_viewer.export(41, gif.getPath(), 120, -1));
		BufferedImage image = ImageIO.read(gif);
		java.awt.Dimension size = ((Component)m_viewer.getDisplay()).getSize();
		assertEquals(120, image.getWidth());
		assertEquals(120*size.height/size.width, image.getHeight());

		File ps = new File(m_dir.getRoot(), "snail.ps");
		assertTrue(m_viewer.export(47, ps.getPath()));
		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(ps);
		// A PostScript file starts with the four bytes %!PS.
		in.read(head);
		in.close();
		assertEquals("%!PS", new String(head, "ISO-8859-1"));

		PjProject project = new PjProject("Animated");
		PsAnimation anim = new PsAnimation();
		// A project with an animation must be current for the frame export below.
		project.setAnimation(anim);
		assertTrue(m_viewer.addProject(project));
		assertTrue(m_viewer.selectProject("Animated"));
		File base = new File(m_dir.getRoot(), "frame");
		assertTrue(m_viewer.export(44, base.getPath(), 20, -1));
		// Both ends of the time range give a frame, so 0 to 1 in steps of 0.1 makes 11.
		int num = (int)Math.round((anim.getMaxTime()-anim.getMinTime())/anim.getTimeStepIncr())+1;
		String[] files = m_dir.getRoot().list();
		int numFrames = 0;
		for (int i = 0; i < files.length; i++)
			if (files[i].matches("frame_\\d{3}\\.ppm"))
				numFrames++;
		assertEquals(num, numFrames);
		m_viewer.removeProject("Animated");
	}

	/** File > Export > EPS: Encapsulated PostScript bounded by the drawn display, without a page device. */
	@Test
	public void exportEpsIsBoundedByThePicture() throws IOException {
		File eps = new File(m_dir.getRoot(), "snail.eps");
		assertTrue(m_viewer.export(46, eps.getPath()));
		String text = new String(java.nio.file.Files.readAllBytes(eps.toPath()), "ISO-8859-1");
		assertTrue(text.startsWith("%!PS-Adobe-3.0 EPSF-3.0\n%%BoundingBox: "));
		assertFalse(text.contains("setpagedevice"));
		// The bounding box is on the second line, where x0, y0, x1, y1 follow the keyword.
		String[] box = text.split("\n")[1].split(" ");
		double width = Integer.parseInt(box[3])-Integer.parseInt(box[1]), height = Integer.parseInt(box[4])-Integer.parseInt(box[2]);
		java.awt.Dimension size = ((Component)m_viewer.getDisplay()).getSize();
		// The box must have the proportions of the display, to within 0.01.
		assertEquals((double)size.width/size.height, width/height, .01);
	}

	@Test
	public void serializeThenDeserializeGivesSameGeometry() {
		PgElementSet snail = selectSnail();
		String file = new File(m_dir.getRoot(), "snail.ser").getPath();
		int numGeoms = m_viewer.getDisplay().getGeometries().length;
		// "Geometry" writes the selected geometry, here the Snail.
		assertTrue(m_viewer.serialize("Geometry", file));
		PgElementSet copy = (PgElementSet)m_viewer.deserialize(file);
		assertNotSame(snail, copy);
		assertEquals(snail.getNumVertices(), copy.getNumVertices());
		for (int i = 0; i < snail.getNumVertices(); i++)
			assertEquals(0., snail.getVertex(i).dist(copy.getVertex(i)), 0.);
		assertEquals(snail.getNumElements(), copy.getNumElements());
		// the copy is shown and selected
		assertEquals(numGeoms+1, m_viewer.getDisplay().getGeometries().length);
		assertSame(copy, m_viewer.getDisplay().getSelectedGeometry());
	}

	/** A project and a display, with the AWT parts they hold, are read back too. */
	@Test
	public void serializedProjectAndDisplayReadBack() {
		// A new project is made so that there is a project to write.
		assertTrue(m_viewer.showDialog(27));
		String file = new File(m_dir.getRoot(), "project.ser").getPath();
		assertTrue(m_viewer.serialize("Project", file));
		assertTrue(m_viewer.deserialize(file) instanceof PjProject);
		assertTrue(m_viewer.serialize("Display", file));
		assertTrue(m_viewer.deserialize(file) instanceof PvDisplayIf);
	}

	@Test
	public void newProjectAndNewGeometryAddOne() {
		assertTrue(m_viewer.showDialog(27));
		PjProject project = m_viewer.m_project;
		assertNotNull(project);
		assertSame(project, m_viewer.m_control.m_project);
		// The new geometry goes into the current project.
		assertTrue(m_viewer.showDialog(29));
		assertEquals(1, project.getNumGeometries());
		PgGeometryIf geom = project.getGeometry(0);
		// The new project's geometry replaces the Snail in the display.
		assertEquals(1, m_viewer.getDisplay().getGeometries().length);
		assertSame(geom, m_viewer.getDisplay().getSelectedGeometry());
		assertSame(geom, m_viewer.m_control.m_geometry);
		m_viewer.removeProject(project.getName());
		// Removing the project also takes its geometry off the display.
		assertEquals(0, m_viewer.getDisplay().getGeometries().length);
	}

	/** Inspector > Camera, Top: the control window shows the panel of the top camera. */
	@Test
	public void cameraViewShowsItsPanel() {
		PvDisplay display = (PvDisplay)m_viewer.getDisplay();
		m_viewer.showPanel(15);
		PvCamera_IP panel = (PvCamera_IP)display.getCameraPanel();
		// Selecting Top switches to the camera of the xy plane, which brings a panel of its own.
		panel.itemStateChanged(new ItemEvent(panel.m_rTop, ItemEvent.ITEM_STATE_CHANGED, panel.m_rTop, ItemEvent.SELECTED));
		assertSame(display.m_camera[PvDisplayIf.CAMERA_ORTHO_XY], display.getCamera());
		assertNotSame(panel, display.getCameraPanel());
		assertSame(display.getCameraPanel(), m_viewer.m_control.m_currentPanel);
		assertTrue(display.getCameraPanel().isShowing());
		// The viewer is shared by all tests and backToStart leaves the camera alone, so the
		// perspective camera is chosen again here.
		display.selectCamera(PvDisplayIf.CAMERA_PERSPECTIVE);
	}

	/** Inspector > Display, Active Geometry: the control window follows the geometry picked in the list. */
	@Test
	public void activeGeometryListSelectsInControl() {
		assertTrue(m_viewer.showDialog(29));
		// The new geometry, not the Snail, is now in the control window.
		assertNotSame(m_snail, m_viewer.m_control.m_geometry);
		m_viewer.showPanel(16);
		PvDisplay_IP panel = (PvDisplay_IP)m_viewer.getDisplay().getInfoPanel();
		int index = java.util.Arrays.asList(panel.m_listSelect.getItems()).indexOf("Snail");
		// List.select raises no AWT item event, so the event is sent by hand, with the index as
		// item as AWT lists do.
		panel.m_listSelect.select(index);
		panel.itemStateChanged(new ItemEvent(panel.m_listSelect, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(index), ItemEvent.SELECTED));
		assertSame(m_snail, m_viewer.m_control.m_geometry);
	}

	/** Makes the import project current, as File > Import does, and loads a file into it. */
	private static PjImportModel importFile(String file) {
		PjImportModel importer = new PjImportModel();
		importer.setTypeOfInfoPanel(PjImportModel.SMALL_INFO_PANEL);
		m_viewer.addProject(importer);
		// selectProject makes the importer current, as File > Import does.
		m_viewer.selectProject(importer.getName());
		assertTrue(importer.load(file));
		return importer;
	}

	/** An import of another type of geometry: the control window and its Method menu follow it. */
	@Test
	public void importFromFileShowsItInControl() {
		PjImportModel importer = importFile("models/off/octahedron.off");
		assertSame(importer.getGeometry(), m_viewer.m_control.m_geometry);
		// A second load into the same importer replaces its geometry with a tetrahedral set.
		assertTrue(importer.load("src/test/resources/jv/loader/cube.ans"));
		assertTrue(importer.getGeometry() instanceof PgTetraSet);
		assertSame(importer.getGeometry(), m_viewer.m_control.m_geometry);
		// The Inspector > Object menu is enabled for the new type of geometry.
		assertTrue(m_viewer.m_control.m_menuBar.m_mInspector_Object.isEnabled());
	}

	/** A model imported after a start with the Snail is shown alone. */
	@Test
	public void importAfterSnailShowsModelAlone() {
		PjImportModel importer = importFile("models/off/octahedron.off");
		PgGeometryIf[] shown = m_viewer.getDisplay().getGeometries();
		// The imported model replaces the Snail rather than joining it.
		assertEquals(1, shown.length);
		assertSame(importer.getGeometry(), shown[0]);
	}
}
