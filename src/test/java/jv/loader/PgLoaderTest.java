/*
 * Tests reading and writing geometries, images and display options through the loaders. Geometries
 * are turned into text with saveToString, written into the temporary folder by writeFile, and read
 * back by load. The tests then compare the result with the shared tetrahedron through
 * assertSameElements, which matches element corners by coordinates rather than by vertex indices.
 * Other tests read fixed files from the test resources and the shipped models, and swap in a
 * recording console to check that bad files give null together with a warning. The console is
 * global, so that test restores it in a finally block.
 */
package jv.loader;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.geom.PgTetraSet;
import jv.object.PsConsole;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Loading and saving through PgLoader, the way the program reads and writes files.
 */
public class PgLoaderTest {
	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so files with the
	 * same name in different tests never collide.
	 */
	@Rule
	public TemporaryFolder m_dir = new TemporaryFolder();

	/** A tetrahedron with coordinates that are no round numbers. */
	private static PgElementSet tetrahedron() {
		PgElementSet tetra = new PgElementSet(3);
		tetra.setName("tetra");
		tetra.setNumVertices(4);
		// Each coordinate is a short binary fraction, so any difference beyond printing precision
		// shows a reading error. The four triangles below use each of the six edges once in each
		// direction, so the surface is closed and consistently oriented.
		tetra.setVertex(0, new PdVector(0.25, -1.5, 0.125));
		tetra.setVertex(1, new PdVector(2.5, 0., -0.75));
		tetra.setVertex(2, new PdVector(0., 3.25, 0.5));
		tetra.setVertex(3, new PdVector(-0.5, 0.75, 4.));
		tetra.setNumElements(4);
		tetra.setElement(0, new PiVector(0, 2, 1));
		tetra.setElement(1, new PiVector(0, 1, 3));
		tetra.setElement(2, new PiVector(1, 2, 3));
		tetra.setElement(3, new PiVector(2, 0, 3));
		return tetra;
	}

	private static PgGeometry[] load(String fileName) {
		// The cast gives the null argument its array type: no geometries are passed in, and the
		// loaded ones are returned, or null when reading fails, as the tests below expect.
		return PgLoader.load((PgGeometry[])null, fileName);
	}

	private String writeFile(String name, String content) throws IOException {
		// The extension of name is what the tests vary to pick a format, and the full path is
		// returned for load.
		File file = new File(m_dir.getRoot(), name);
		FileWriter out = new FileWriter(file);
		out.write(content);
		out.close();
		return file.getPath();
	}

	/** Asserts that both geometries have the same elements with the same corners. */
	private static void assertSameElements(String msg, PgElementSet expected, PgElementSet actual) {
		// Corners are compared by position with tolerance 1.e-6, not by index. So a reader that
		// duplicates vertices still passes, e.g. Maple with 12 vertices against the tetrahedron's
		// 4.
		assertEquals(msg, expected.getNumElements(), actual.getNumElements());
		for (int i=0; i<expected.getNumElements(); i++) {
			PiVector e = expected.getElement(i), a = actual.getElement(i);
			assertEquals(msg+" element "+i, e.getSize(), a.getSize());
			for (int j=0; j<e.getSize(); j++)
				assertArrayEquals(msg+" element "+i+" corner "+j, expected.getVertex(e.getEntry(j)).m_data,
								  actual.getVertex(a.getEntry(j)).m_data, 1.e-6);
		}
	}

	@Test
	public void savedGeometryLoadsBackInEachFormat() throws IOException {
		PgElementSet tetra = tetrahedron();
		String[] formats = {"jvx", "obj", "off", "byu", "mpl", "dxf", "fe"};
		for (int f=0; f<formats.length; f++) {
			// The text is checked for null before it is written, so a format that cannot save
			// fails with its own name.
			String text = PgLoader.saveToString(new PgGeometryIf[] {tetra}, formats[f]);
			assertNotNull(formats[f], text);
			PgGeometry[] geom = load(writeFile("tetra."+formats[f], text));
			assertNotNull(formats[f], geom);
			assertEquals(formats[f], 1, geom.length);
			PgElementSet read = (PgElementSet)geom[0];
			assertSameElements(formats[f], tetra, read);
			// Maple lists the corners of each polygon, the other formats share vertices.
			assertEquals(formats[f], formats[f].equals("mpl") ? 12 : 4, read.getNumVertices());
		}
	}

	/** OFF writes small coordinates with an exponent, and reads them back. */
	@Test
	public void offKeepsSmallCoordinates() throws IOException {
		PgElementSet tetra = tetrahedron();
		// 2.5e-5 is small enough that the text must carry an exponent, which the next check looks
		// for as "E-5" in the saved text.
		tetra.setVertex(0, new PdVector(2.5e-5, -1.5, 0.125));
		String text = PgLoader.saveToString(new PgGeometryIf[] {tetra}, "off");
		assertTrue(text, text.indexOf("E-5") >= 0);
		PgGeometry[] geom = load(writeFile("small.off", text));
		assertNotNull(geom);
		assertSameElements("off", tetra, (PgElementSet)geom[0]);
	}

	/** A vertex color line of OBJ colors the vertices from the next one on. */
	@Test
	public void objKeepsVertexColors() throws IOException {
		// Each vc line colors the v lines that follow it: vertices 1 and 2 are red, vertex 3 is
		// blue, and f uses one-based indices.
		String text = "vc 1 0 0\nv 0 0 0\nv 1 0 0\nvc 0 0 1\nv 0 1 0\nf 1 2 3\n";
		Color[] color = ((PgElementSet)load(writeFile("colored.obj", text))[0]).getVertexColors();
		assertNotNull(color);
		assertArrayEquals(new Color[] {Color.red, Color.red, Color.blue}, color);
	}

	@Test
	public void dxfKeepsLinesAsPolygons() throws IOException {
		PgPolygonSet lines = new PgPolygonSet(3);
		lines.setNumVertices(3);
		lines.setVertex(0, new PdVector(0., 0., 0.));
		lines.setVertex(1, new PdVector(1.5, 0., 0.));
		lines.setVertex(2, new PdVector(1.5, 2., -1.));
		lines.setNumPolygons(2);
		// Polygon 0 repeats vertex 0 at its end to close itself. The reader must keep this
		// length-4 index list and the three shared vertices, with exact coordinates since the
		// tolerance below is 0.
		lines.setPolygon(0, new PiVector(new int[] {0, 1, 2, 0}));
		lines.setPolygon(1, new PiVector(1, 2));
		String text = PgLoader.saveToString(new PgGeometryIf[] {lines}, "dxf");
		PgPolygonSet read = (PgPolygonSet)load(writeFile("lines.dxf", text))[0];
		assertEquals(3, read.getNumVertices());
		assertEquals(2, read.getNumPolygons());
		for (int i=0; i<2; i++) {
			assertEquals(lines.getPolygon(i).getSize(), read.getPolygon(i).getSize());
			for (int j=0; j<lines.getPolygon(i).getSize(); j++)
				assertArrayEquals(lines.getVertex(lines.getPolygon(i).getEntry(j)).m_data,
								  read.getVertex(read.getPolygon(i).getEntry(j)).m_data, 0.);
		}
	}

	@Test
	public void readOnlyFormatsLoad() {
		// ANSYS: one brick of the unit cube, split into six tetrahedra.
		PgGeometry[] geom = load("src/test/resources/jv/loader/cube.ans");
		assertNotNull(geom);
		// The ANSYS brick is read as a tetrahedral set of 8 vertices and 6 tetrahedra, with vertex
		// 2 at (1,1,0).
		PgTetraSet cube = (PgTetraSet)geom[0];
		assertEquals(8, cube.getNumVertices());
		assertArrayEquals(new double[] {1., 1., 0.}, cube.getVertex(2).m_data, 0.);
		assertEquals(6, cube.getNumElements());

		// Bezier patch: a square with straight boundary, three lines in each direction.
		geom = load("src/test/resources/jv/loader/square.bd");
		assertNotNull(geom);
		// Three lines in each direction give a 3 by 3 grid of vertices and 2 by 2 quadrilaterals,
		// so the middle vertex 4 is the square's center.
		PgElementSet square = (PgElementSet)geom[0];
		assertEquals(9, square.getNumVertices());
		assertEquals(4, square.getNumElements());
		assertArrayEquals(new double[] {0.5, 0.5, 0.}, square.getVertex(4).m_data, 1.e-12);
	}

	/** Surface Evolver's edge representation: faces given by signed edge numbers. */
	@Test
	public void feWithEdgesLoads() throws IOException {
		PgElementSet tetra = tetrahedron();
		// Edges are numbered from one and a minus sign reverses an edge. Face 1 is -3 -2 -1, i.e.
		// 1→3, 3→2, 2→1, giving vertices 1,3,2, which is element (0,2,1) of the tetrahedron in
		// zero-based form.
		String text = "vertices\n1 0.25 -1.5 0.125\n2 2.5 0 -0.75\n3 0 3.25 0.5\n4 -0.5 0.75 4\n"
			+"edges\n1 1 2\n2 2 3\n3 3 1\n4 1 4\n5 2 4\n6 3 4\n"
			+"faces\n1 -3 -2 -1\n2 1 5 -4\n3 2 6 -5\n4 3 4 -6\n";
		PgElementSet read = (PgElementSet)load(writeFile("edges.fe", text))[0];
		assertSameElements("fe", tetra, read);
	}

	@Test
	public void savedImagesLoadBack() throws IOException {
		// Pixel colors come from (x*x+y)%4, e.g. x=2, y=1 gives 5%4=1, green. With only four
		// colors the GIF palette can hold them all, so exact comparison is possible.
		BufferedImage img = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
		int[] colors = {0xff0000, 0x00ff00, 0x0000ff, 0x123456};
		for (int y=0; y<5; y++)
			for (int x=0; x<7; x++)
				img.setRGB(x, y, colors[(x*x+y)%4]);

		String gif = new File(m_dir.getRoot(), "img.gif").getPath();
		assertTrue(PgLoader.save(img, gif));
		BufferedImage read = ImageIO.read(new File(gif));
		assertEquals(7, read.getWidth());
		assertEquals(5, read.getHeight());

		String ppm = new File(m_dir.getRoot(), "img.ppm").getPath();
		assertTrue(PgLoader.save(img, ppm));
		// A binary PPM starts with the tokens P6, width, height and maximum value, each ended by
		// one whitespace. Then come three bytes per pixel, red, green, blue, row by row.
		DataInputStream in = new DataInputStream(new FileInputStream(ppm));
		assertEquals("P6", readPpmToken(in));
		assertEquals("7", readPpmToken(in));
		assertEquals("5", readPpmToken(in));
		assertEquals("255", readPpmToken(in));
		for (int y=0; y<5; y++)
			for (int x=0; x<7; x++) {
				int rgb = in.readUnsignedByte()<<16 | in.readUnsignedByte()<<8 | in.readUnsignedByte();
				assertEquals("ppm at "+x+","+y, img.getRGB(x, y) & 0xffffff, rgb);
				assertEquals("gif at "+x+","+y, img.getRGB(x, y) & 0xffffff, read.getRGB(x, y) & 0xffffff);
			}
		// 7*5 pixels at three bytes each make 105 bytes, after which the stream must be at its
		// end.
		assertEquals(-1, in.read());
		in.close();
	}

	/** Reads a header token of a PPM file, with the one whitespace that ends it. */
	private static String readPpmToken(InputStream in) throws IOException {
		StringBuffer token = new StringBuffer();
		// Stops at the first byte not above a space and consumes just that one byte. Skipping more
		// could swallow pixel bytes that follow the last header token.
		for (int c; (c = in.read()) > ' '; )
			token.append((char)c);
		return token.toString();
	}

	/** Console which records the messages of PsDebug. */
	private static class Recorder extends PsConsole {
		StringBuffer m_messages = new StringBuffer();
		Recorder() { super(new Frame()); }
		/**
		 * Collects whatever PsDebug flushes to the console, so the test can check that a warning
		 * was issued.
		 */
		public synchronized void append(StringBuffer messages) { m_messages.append(messages); }
	}

	@Test
	public void unknownOrMalformedFileGivesNullWithWarning() throws IOException {
		Recorder console = new Recorder();
		// PsDebug's console is global, so it is restored in the finally block for later tests.
		PsDebug.setConsole(console);
		try {
			String[] names = {"tetra.xyz", "bad.jvx", "bad.obj", "bad.off", "bad.byu", "bad.mpl",
							  "bad.dxf", "bad.fe", "bad.bd", "bad.ans"};
			// A face refers to a missing vertex: malformed in each format.
			for (int f=0; f<names.length; f++) {
				// The same text goes into every file. It names vertices 2 and 7 though only vertex
				// 1 exists, and in the other formats it is not valid at all.
				String fileName = writeFile(names[f], "vertices\n1 0 0 0\nfaces\n1 1 2 7\n");
				// Pending messages are flushed before the buffer is cleared, so warnings from
				// earlier steps are not counted for this file.
				PsDebug.flushMessages();
				console.m_messages.setLength(0);
				assertNull(names[f], load(fileName));
				PsDebug.flushMessages();
				assertTrue(names[f], console.m_messages.length() > 0);
			}
			// A BYU file which ends after its header and part list.
			String byu = PgLoader.saveToString(new PgGeometryIf[] {tetrahedron()}, "byu");
			// Keeps the text up to and including the second newline, i.e. the first two lines.
			byu = byu.substring(0, byu.indexOf('\n', byu.indexOf('\n')+1)+1);
			console.m_messages.setLength(0);
			assertNull(load(writeFile("short.byu", byu)));
			PsDebug.flushMessages();
			assertTrue(console.m_messages.length() > 0);
		} finally {
			PsDebug.disposeConsole();
		}
	}

	@Test
	public void displayOptionsLoadBack() throws IOException {
		PvDisplayOption option = new PvDisplayOption();
		option.setTitle("Front view");
		option.setOption(PvDisplayOption.SHOW_ANTIALIAS, true);
		option.setOption(PvDisplayOption.SHOW_XY_GRID, true);
		option.setOption(PvDisplayOption.SHOW_SORTING, false);
		option.setNumCameras(2);
		option.setCameraProjection(1, PvDisplayIf.CAMERA_ORTHO_XZ);
		option.setCameraPosition(1, new PdVector(1.5, -2., 10.));
		option.setEnabledCameraTransform(1, true);
		option.setCurrentCamera(1);
		option.setEnabledCameraClip(1, true);
		option.setAmbientLight(new Color(60, 70, 80));
		option.setBackgroundColor(new Color(10, 20, 30));
		option.setForegroundColor(new Color(200, 100, 50));
		option.setWindowSize(640, 480);
		String fileName = writeFile("display.xml", PvDisplayLoader.write(new PvDisplayOption[] {option}));

		PvDisplayOption read = PvDisplayLoader.read(fileName)[0];
		assertEquals("Front view", read.getTitle());
		// Runs over every option index from SHOW_ANTIALIAS to SHOW_YZ_GRID, so the options left at
		// their defaults are compared as well as those set above.
		for (int i=PvDisplayOption.SHOW_ANTIALIAS; i<=PvDisplayOption.SHOW_YZ_GRID; i++)
			assertEquals("option "+i, option.getOption(i), read.getOption(i));
		assertEquals(PvDisplayIf.CAMERA_ORTHO_XZ, read.getCameraProjection(1));
		assertArrayEquals(new double[] {1.5, -2., 10.}, read.getCameraPosition(1).m_data, 0.);
		assertTrue(read.isEnabledCameraTransform(1));
		assertEquals(1, read.getCurrentCamera());
		assertTrue(read.isEnabledCameraClip(1));
		assertEquals(new Color(60, 70, 80), read.getAmbientLight());
		assertEquals(new Color(10, 20, 30), read.getBackgroundColor());
		assertEquals(new Color(200, 100, 50), read.getForegroundColor());
		assertEquals(new java.awt.Dimension(640, 480), read.getWindowSize());
	}

	@Test
	public void shippedModelsAreListedAndLoad() throws IOException {
		java.awt.List list = new java.awt.List();
		String[] dirs = PgLoader.readDirs("models/"+PjImportModel.DIR_LIST);
		assertNotNull(dirs);
		assertTrue(dirs.length >= 5);
		for (int d=0; d<dirs.length; d++) {
			String dir = "models/"+dirs[d]+"/";
			assertTrue(dir, PgLoader.readAll(list, dir+PjImportModel.DIR_LIST));
			assertTrue(dir, list.getItemCount() > 0);
			for (int m=0; m<list.getItemCount(); m++) {
				PgGeometry[] geom = load(dir+list.getItem(m));
				assertNotNull(dir+list.getItem(m), geom);
				// The cast requires every shipped model to load as a point set or a subclass of
				// it.
				assertTrue(dir+list.getItem(m), ((PgPointSet)geom[0]).getNumVertices() > 0);
			}
		}
	}

	/** Maple text cut short, or with a symbol in a point, is given up at once, as javaview reads it. */
	@Test(timeout=1000)
	public void truncatedMapleTextGivesNull() {
		// Here the second argument is the Maple text itself and the format is given separately.
		// The timeout makes a reader that loops on cut-short input fail the test instead of
		// hanging it.
		assertNull(PgLoader.load(null, "PLOT3D(POLYGONS([[0,0,0],[1,0,0],[0,1", "mpl"));
		assertNull(PgLoader.load(null, "PLOT3D(POLYGONS([[0,0,0],[1,0,x],[0,1,0]]))", "mpl"));
	}
}
