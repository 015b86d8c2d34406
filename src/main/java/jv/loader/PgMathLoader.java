package jv.loader;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgJvxSrc;
import jv.project.PvGeometryIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Reads and writes Mathematica graphics in InputForm, that is expressions
 * <code>Graphics3D[primitives, options]</code> or <code>Graphics[primitives, options]</code>.
 * Several graphics in one input, e.g. a list <code>{Graphics3D[...], Graphics3D[...]}</code>,
 * form an animation.
 * <p>
 * Of each graphics the primitives Polygon, Line and Point become an element set, a polygon set
 * and a point set, where polygons and lines share vertices with equal coordinates. Primitives
 * may be grouped in nested lists, may refer to the points of a GraphicsComplex, and a color
 * directive RGBColor, GrayLevel or Hue applies to later primitives in its list. Text becomes
 * a point set of labelled vertices, Circle and Disk are kept as vectors (center, radius), and
 * the options of the graphics go into a PcViewerOptions object.
 */
public class PgMathLoader {
	/** Several graphics of different structure, shown frame by frame. */
	protected boolean		m_bAnimation;
	/** Several graphics of equal structure, interpolated as keyframes. */
	protected boolean		m_bKeyAnimation;

	/** Kinds of primitives, in the order their geometries are returned. */
	private static final int		POLY = 0, LINE = 1, POINT = 2, TEXT = 3;
	/**
	 * TYPE and NAME are indexed by POLY to TEXT, which is also the order of the returned
	 * geometries.
	 */
	private static final int[]		TYPE = {PvGeometryIf.GEOM_ELEMENT_SET, PvGeometryIf.GEOM_POLYGON_SET,
										PvGeometryIf.GEOM_POINT_SET, PvGeometryIf.GEOM_POINT_SET};
	private static final String[]	NAME = {"ElementSet", "PolygonSet", "PointSet", "Text"};

	/** Text being parsed and the current position in it. */
	protected String		m_src;
	protected int			m_pos;
	/** Source text of each parsed graphics expression. */
	protected Hashtable		m_source;

	/** Dimension of the vertices of the graphics being read, 3 or 2. */
	protected int			m_dim;
	/** Current color directive, or null. */
	protected Color		m_color;
	/** Points of an enclosing GraphicsComplex, or null. */
	protected PdVector[]	m_complex;
	/** For each kind of primitive: vertices, index of vertex coordinates, cells and colors. */
	protected Vector[]		m_vertex;
	protected Hashtable[]	m_index;
	protected Vector[]		m_cell;
	protected Vector[]		m_colors;
	protected Vector		m_circle;
	protected Vector		m_disk;

	/**
	 * Several graphics of different structure have been read, which form a movie.
	 */
	public boolean isAnimation() { return m_bAnimation; }
	/**
	 * Several graphics of equal structure have been read, which may be interpolated as keyframes.
	 */
	public boolean isKeyAnimation() { return m_bKeyAnimation; }

	/**
	 * Read geometries from a file with Mathematica graphics.
	 * @return geometries of all graphics, or null if reading failed.
	 */
	public PgJvxSrc[] read(String fileName) {
		BufferedReader in = PsUtil.open(fileName);
		if (in == null)
			return null;
		PgJvxSrc[] geoms = convert(read(in));
		try {
			in.close();
		} catch (IOException e) {
			PsDebug.warning("could not close = "+fileName);
		}
		return geoms;
	}

	/**
	 * Read all Graphics3D and Graphics expressions up to the end of the reader.
	 * @return one data object for each graphics, or null if reading failed.
	 */
	public PgMathData[] read(BufferedReader in) {
		// Reset before any check, so a failed read leaves both flags false.
		m_bAnimation	= false;
		m_bKeyAnimation= false;
		if (in == null) {
			PsDebug.warning("missing reader");
			return null;
		}
		StringBuffer buf = new StringBuffer();
		try {
			char[] chunk = new char[4096];
			int n;
			// The whole input is read first, since the parser moves over a string by position.
			while ((n = in.read(chunk)) != -1)
				buf.append(chunk, 0, n);
		} catch (IOException e) {
			PsDebug.warning("reading failed: "+e);
			return null;
		}
		m_src		= buf.toString();
		m_pos		= 0;
		m_source	= new Hashtable();
		Vector graphics = new Vector();
		for (;;) {
			skip();
			if (m_pos >= m_src.length())
				break;
			int start = m_pos;
			findGraphics(parseExpr(), graphics);
			// If no expression starts here, e.g. at a stray ')', one character is skipped so the
			// loop ends.
			if (m_pos == start)
				m_pos++;
		}
		if (graphics.size() == 0) {
			PsDebug.warning("no Graphics3D found in Mathematica data");
			return null;
		}
		PgMathData[] data = new PgMathData[graphics.size()];
		for (int i=0; i<data.length; i++)
			data[i] = readGraphics((Object[])graphics.elementAt(i));
		// A single graphics sets neither flag.
		if (data.length > 1) {
			m_bKeyAnimation	= isSameStructure(data);
			m_bAnimation		= !m_bKeyAnimation;
		}
		// Cleared only after readGraphics(), which looks up the source texts.
		m_src		= null;
		m_source	= null;
		return data;
	}

	/**
	 * Collect the geometries of all graphics.
	 * @return geometries, or null if data is null.
	 */
	public PgJvxSrc[] convert(PgMathData[] data) {
		if (data == null)
			return null;
		Vector geoms = new Vector();
		// The geometries of all graphics go into one array, in order.
		for (int i=0; i<data.length; i++)
			for (int j=0; j<data[i].getGeom().length; j++)
				geoms.addElement(data[i].getGeom()[j]);
		PgJvxSrc[] res = new PgJvxSrc[geoms.size()];
		geoms.copyInto(res);
		return res;
	}

	/**
	 * Export geometry as Mathematica Graphics3D (or Graphics, if two-dimensional) with
	 * elements as Polygon, polygons as Line and, of a mere point set, vertices as Point.
	 * Colors are written if the geometry shows element, polygon or vertex colors.
	 */
	public static String write(PgJvxSrc geom) {
		if (geom == null) {
			PsDebug.warning("missing geometry");
			return null;
		}
		int dim = Math.min(geom.getDimOfVertices(), 3);
		StringBuffer buf = new StringBuffer();
		buf.append("(* Produced with JavaView v."+PsConfig.getVersion()+" by "+PsConfig.getAuthors()+" *)\n");
		buf.append("(*    File Format = Mathematica Graphics MGS *)\n");
		buf.append("(*    Geometry    = "+geom.getName()+" *)\n");
		buf.append("(*    Date        = "+new Date().toString()+" *)\n");
		buf.append(dim == 2 ? "Graphics[{" : "Graphics3D[{");
		PdVector[] vertex = geom.getVertices();
		boolean bGroup = false;
		if (geom.getNumElements() > 0) {
			writeCells(buf, "Polygon", geom.getElements(), geom.getNumElements(), vertex, dim,
						  geom.isShowingElementColors() ? geom.getElementColors() : null);
			bGroup = true;
		}
		if (geom.getNumPolygons() > 0) {
			if (bGroup)
				buf.append(",");
			writeCells(buf, "Line", geom.getPolygons(), geom.getNumPolygons(), vertex, dim,
						  geom.isShowingPolygonColors() ? geom.getPolygonColors() : null);
			bGroup = true;
		}
		// Vertices are written as points only if there are neither elements nor polygons.
		if (!bGroup && geom.getNumVertices() > 0)
			writeCells(buf, "Point", null, geom.getNumVertices(), vertex, dim,
						  geom.isShowingVertexColors() ? geom.getVertexColors() : null);
		buf.append("\n}, {Boxed -> False}]\n");
		return buf.toString();
	}

	/**
	 * Append a list of primitives, one for each cell, or one Point for each vertex if cell is null.
	 */
	private static void writeCells(StringBuffer buf, String head, PiVector[] cell, int num,
											 PdVector[] vertex, int dim, Color[] colors) {
		buf.append("\n{");
		for (int i=0; i<num; i++) {
			if (i > 0)
				buf.append(",");
			buf.append("\n");
			// Components 0-255 are scaled to [0,1], e.g. 255 gives 1.0 and 51 gives 0.2.
			if (colors != null && colors[i] != null)
				buf.append("RGBColor["+colors[i].getRed()/255.+", "+colors[i].getGreen()/255.
							  +", "+colors[i].getBlue()/255.+"], ");
			buf.append(head+"[");
			if (cell == null) {
				writeVertex(buf, vertex[i], dim);
			} else {
				buf.append("{");
				for (int j=0; j<cell[i].getSize(); j++) {
					if (j > 0)
						buf.append(", ");
					writeVertex(buf, vertex[cell[i].m_data[j]], dim);
				}
				buf.append("}");
			}
			buf.append("]");
		}
		buf.append("}");
	}

	/**
	 * Append the first dim coordinates of a vertex, with exponents in the form 1.2*^-5.
	 */
	private static void writeVertex(StringBuffer buf, PdVector v, int dim) {
		buf.append("{");
		for (int k=0; k<dim; k++) {
			if (k > 0)
				buf.append(", ");
			String s = String.valueOf(v.m_data[k]);
			int e = s.indexOf('E');
			// Java's 1.2E-5 becomes 1.2*^-5, the exponent form of InputForm.
			buf.append(e < 0 ? s : s.substring(0, e)+"*^"+s.substring(e+1));
		}
		buf.append("}");
	}

	/**
	 * Collect the graphics in an expression, also those nested in lists or other expressions.
	 */
	private void findGraphics(Object expr, Vector graphics) {
		if (!(expr instanceof Object[]))
			return;
		Object[] e = (Object[])expr;
		// Graphics nested inside a graphics are not searched further.
		if ("Graphics3D".equals(e[0]) || "Graphics".equals(e[0]))
			graphics.addElement(e);
		else
			for (int i=0; i<e.length; i++)
				findGraphics(e[i], graphics);
	}

	/**
	 * Create geometries, circles, disks and options of one graphics expression.
	 */
	private PgMathData readGraphics(Object[] g) {
		// Anything but Graphics3D is read as two-dimensional.
		m_dim		= "Graphics3D".equals(g[0]) ? 3 : 2;
		m_color	= null;
		m_complex= null;
		m_vertex	= new Vector[4];
		m_index	= new Hashtable[4];
		m_cell	= new Vector[4];
		m_colors	= new Vector[4];
		for (int k=0; k<4; k++) {
			m_vertex[k]	= new Vector();
			m_index[k]	= new Hashtable();
			m_cell[k]	= new Vector();
			m_colors[k]	= new Vector();
		}
		m_circle	= new Vector();
		m_disk	= new Vector();
		if (g.length > 1)
			parsePrimitives(g[1]);

		PcViewerOptions options = new PcViewerOptions();
		options.init();
		// Shown by default for 3D; a Boxed option read below overrides it.
		options.showBoundingBox(m_dim == 3);
		for (int i=2; i<g.length; i++)
			parseOptions(g[i], options);

		Vector geoms = new Vector();
		for (int k=0; k<4; k++) {
			PgJvxSrc geom = makeGeometry(k);
			if (geom != null)
				geoms.addElement(geom);
		}
		PgJvxSrc[] geom = new PgJvxSrc[geoms.size()];
		geoms.copyInto(geom);
		PiVector type = new PiVector(geom.length);
		for (int i=0; i<geom.length; i++)
			type.m_data[i] = geom[i].getType();

		PgMathData data = new PgMathData();
		data.setDim(m_dim);
		data.setGeom(geom, type);
		data.setOptions(options);
		data.setCircles(toArray(m_circle));
		data.setDisks(toArray(m_disk));
		// Arrays hash by identity, so the source text is found only under the very array the
		// parser returned.
		data.setText((String)m_source.get(g));
		return data;
	}

	/**
	 * Walk through primitives and directives. A list is a scope of color directives.
	 * Other directives and primitives, e.g. EdgeForm, Thickness or Cuboid, are ignored.
	 */
	private void parsePrimitives(Object expr) {
		if (!(expr instanceof Object[]))
			return;
		Object[] e = (Object[])expr;
		Object head = e[0];
		if ("List".equals(head)) {
			// A list restores the color on exit: in {{RGBColor[1,0,0], Polygon[a]}, Polygon[b]}
			// only a is red.
			Color color = m_color;
			for (int i=1; i<e.length; i++)
				parsePrimitives(e[i]);
			m_color = color;
		} else if ("Directive".equals(head)) {
			// Unlike a list, Directive keeps its colors for the rest of the enclosing list.
			for (int i=1; i<e.length; i++)
				parsePrimitives(e[i]);
		} else if ("SurfaceColor".equals(head) || "FaceForm".equals(head)) {
			if (e.length > 1)
				parsePrimitives(e[1]);
		} else if ("RGBColor".equals(head) || "GrayLevel".equals(head) || "Hue".equals(head)) {
			m_color = toColor(e);
		} else if ("GraphicsComplex".equals(head) && e.length > 2) {
			Vector points = new Vector();
			// Reset before cells(), so the points of the complex are read as coordinates, not as
			// indices into an outer complex.
			m_complex = null;
			cells(e[1], points);
			if (points.size() > 0) {
				m_complex = (PdVector[])points.elementAt(0);
				parsePrimitives(e[2]);
				m_complex = null;
			}
		} else if ("Polygon".equals(head) || "Line".equals(head) || "Point".equals(head)) {
			int kind = "Polygon".equals(head) ? POLY : ("Line".equals(head) ? LINE : POINT);
			Vector cells = new Vector();
			if (e.length > 1)
				cells(e[1], cells);
			for (int i=0; i<cells.size(); i++) {
				PdVector[] cell = (PdVector[])cells.elementAt(i);
				// Points are not merged; each gets its own vertex and color.
				if (kind == POINT) {
					for (int j=0; j<cell.length; j++) {
						m_vertex[POINT].addElement(cell[j]);
						m_colors[POINT].addElement(m_color);
					}
				} else if (cell.length >= (kind == POLY ? 3 : 2)) {
					// Reached only by polygons with at least 3 and lines with at least 2 points;
					// shorter cells are dropped with their colors.
					PiVector ind = new PiVector(cell.length);
					for (int j=0; j<cell.length; j++)
						ind.m_data[j] = addVertex(kind, cell[j]);
					m_cell[kind].addElement(ind);
					m_colors[kind].addElement(m_color);
				}
			}
		} else if ("Text".equals(head) && e.length > 2) {
			PdVector pos = point(e[2]);
			if (pos != null) {
				pos.setName(text(e[1]));
				m_vertex[TEXT].addElement(pos);
				m_colors[TEXT].addElement(m_color);
			}
		} else if (("Circle".equals(head) || "Disk".equals(head)) && e.length > 1) {
			PdVector center = point(e[1]);
			if (center == null)
				return;
			// Radius, default 1, of an ellipse {rx, ry} the first.
			double radius = 1.;
			// Circle[{0,0}, {2,1}] gets radius 2.
			PdVector r = e.length > 2 ? toVector(e[2]) : null;
			if (e.length > 2 && e[2] instanceof Double)
				radius = ((Double)e[2]).doubleValue();
			else if (r != null && r.getSize() > 0)
				radius = r.m_data[0];
			// Center followed by radius, e.g. (x, y, r) in a Graphics.
			PdVector v = new PdVector(m_dim+1);
			for (int i=0; i<m_dim; i++)
				v.m_data[i] = center.m_data[i];
			v.m_data[m_dim] = radius;
			("Circle".equals(head) ? m_circle : m_disk).addElement(v);
		}
	}

	/**
	 * Add the lists of points in a coordinate specification, which is a point,
	 * a list of points, or nested lists of lists of points.
	 */
	private void cells(Object expr, Vector res) {
		PdVector p = point(expr);
		if (p != null) {
			res.addElement(new PdVector[] {p});
			return;
		}
		if (!isList(expr))
			return;
		Object[] e = (Object[])expr;
		// A list whose first entry is a point is one cell, else its entries are searched.
		// {{0,0},{1,0},{1,1}} is one cell, {{{0,0},{1,0},{1,1}}, {{2,0},{3,0},{3,1}}} gives two.
		// Entries that are no point are dropped.
		if (e.length > 1 && point(e[1]) != null) {
			Vector cell = new Vector();
			for (int i=1; i<e.length; i++) {
				p = point(e[i]);
				if (p != null)
					cell.addElement(p);
			}
			PdVector[] pts = new PdVector[cell.size()];
			cell.copyInto(pts);
			res.addElement(pts);
		} else {
			for (int i=1; i<e.length; i++)
				cells(e[i], res);
		}
	}

	/**
	 * Get a point given by its coordinates, or by its index in the enclosing GraphicsComplex.
	 * @return new vector, or null if the expression is no point.
	 */
	private PdVector point(Object expr) {
		if (m_complex != null) {
			if (!(expr instanceof Double))
				return null;
			// Indices are 1-based and truncated, so 3. refers to m_complex[2].
			int ind = (int)((Double)expr).doubleValue()-1;
			if (ind < 0 || ind >= m_complex.length) {
				PsDebug.warning("index of GraphicsComplex out of range = "+(ind+1));
				return null;
			}
			// A copy, so that setName() on a Text position does not label the shared point.
			return PdVector.copyNew(m_complex[ind]);
		}
		PdVector p = toVector(expr);
		// Only points of the graphics' dimension count: a pair in a Graphics3D is no point.
		return p != null && p.getSize() == m_dim ? p : null;
	}

	/**
	 * Add a vertex of a polygon or line, merged with a previous vertex of equal coordinates.
	 * @return index of the vertex.
	 */
	private int addVertex(int kind, PdVector v) {
		StringBuffer key = new StringBuffer();
		for (int i=0; i<v.m_data.length; i++)
			key.append(v.m_data[i]+0.).append(',');		// +0. turns -0. into 0.
		Integer ind = (Integer)m_index[kind].get(key.toString());
		if (ind == null) {
			ind = Integer.valueOf(m_vertex[kind].size());
			m_index[kind].put(key.toString(), ind);
			m_vertex[kind].addElement(v);
		}
		return ind.intValue();
	}

	/**
	 * Create the geometry of one kind of primitives read, or null if there are none.
	 */
	private PgJvxSrc makeGeometry(int kind) {
		int numVertices = m_vertex[kind].size();
		if (numVertices == 0)
			return null;
		PgJvxSrc geom = new PgJvxSrc(m_dim);
		geom.setName(NAME[kind]+" imported from Mathematica");
		geom.setType(TYPE[kind]);
		geom.setNumVertices(numVertices);
		for (int i=0; i<numVertices; i++)
			geom.setVertex(i, (PdVector)m_vertex[kind].elementAt(i));
		Vector cell = m_cell[kind];
		Color[] colors = null;
		// A color array is made only if some primitive has a color; the others then get the global
		// color.
		for (int i=0; i<m_colors[kind].size() && colors == null; i++)
			if (m_colors[kind].elementAt(i) != null)
				colors = new Color[m_colors[kind].size()];
		switch (kind) {
		case POLY:
			geom.setDimOfElements(-1);
			geom.setNumElements(cell.size());
			for (int i=0; i<cell.size(); i++)
				geom.setElement(i, (PiVector)cell.elementAt(i));
			if (colors != null) {
				geom.setElementColors(fillColors(m_colors[kind], colors, geom.getGlobalElementColor()));
				geom.showElementColors(true);
			}
			geom.assureNeighbours();
			geom.showElements(true);
			geom.showEdges(true);
			break;
		case LINE:
			geom.setDimOfPolygons(-1);
			geom.setNumPolygons(cell.size());
			for (int i=0; i<cell.size(); i++)
				geom.setPolygon(i, (PiVector)cell.elementAt(i));
			if (colors != null) {
				geom.setPolygonColors(fillColors(m_colors[kind], colors, geom.getGlobalPolygonColor()));
				geom.showPolygonColors(true);
			}
			geom.showPolygons(true);
			break;
		default:
			if (colors != null) {
				geom.setVertexColors(fillColors(m_colors[kind], colors, geom.getGlobalVertexColor()));
				geom.showVertexColors(true);
			}
			geom.showVertices(true);
			if (kind == TEXT) {
				geom.showIndices(true);
				geom.setGlobalVertexSize(0);
			}
			break;
		}
		return geom;
	}

	/**
	 * Fill color array from the colors read, with a default for primitives without color.
	 */
	private static Color[] fillColors(Vector read, Color[] colors, Color def) {
		for (int i=0; i<colors.length; i++)
			colors[i] = read.elementAt(i) != null ? (Color)read.elementAt(i) : def;
		return colors;
	}

	/**
	 * Set viewer options from a rule or a list of rules.
	 */
	private void parseOptions(Object expr, PcViewerOptions opt) {
		if (!(expr instanceof Object[]))
			return;
		Object[] e = (Object[])expr;
		if ("List".equals(e[0])) {
			for (int i=1; i<e.length; i++)
				parseOptions(e[i], opt);
			return;
		}
		// Only rules with a symbol on the left are used; :> is read as Rule too.
		if (!"Rule".equals(e[0]) || !(e[1] instanceof String))
			return;
		String name = (String)e[1];
		Object val = e[2];
		// True anywhere in a list counts, so Axes -> {True, False, False} switches all axes on.
		boolean bTrue = "True".equals(val);
		if (isList(val))
			for (int i=1; i<((Object[])val).length; i++)
				bTrue |= "True".equals(((Object[])val)[i]);
		PdVector v = toVector(val);
		Color color = toColor(val);
		if ("Boxed".equals(name))
			opt.showBoundingBox(bTrue);
		else if ("Axes".equals(name))
			opt.showAxes(bTrue);
		else if ("Lighting".equals(name))
			opt.showLighting(bTrue);
		else if ("PolygonIntersections".equals(name))
			opt.polygonIntersections(bTrue);
		else if ("ViewPoint".equals(name) && v != null)
			opt.setViewPoint(v);
		else if ("ViewCenter".equals(name) && v != null)
			opt.setViewCenter(v);
		else if ("BoxRatios".equals(name) && v != null)
			opt.setBoundingBoxRatios(v);
		else if ("AmbientLight".equals(name) && color != null)
			opt.setAmbientLight(color);
		else if ("Background".equals(name) && color != null)
			opt.setBackgroundColor(color);
		else if ("AxesLabel".equals(name) && (isList(val) || "None".equals(val))) {
			String[] label = {"", "", ""};
			// At most three labels are taken; missing ones and None give empty strings.
			for (int i=1; isList(val) && i<((Object[])val).length && i<=3; i++)
				label[i-1] = text(((Object[])val)[i]);
			opt.setAxesLabel(label);
		} else if ("AxesEdge".equals(name) && isList(val) && ((Object[])val).length == 4) {
			// {{xdir, ydir}, ...} for the three axes.
			PiVector edge = new PiVector(6);
			for (int i=0; i<3; i++) {
				PdVector dir = toVector(((Object[])val)[i+1]);
				// A malformed entry drops the whole option.
				if (dir == null || dir.getSize() != 2)
					return;
				edge.m_data[2*i]	= (int)dir.m_data[0];
				edge.m_data[2*i+1]= (int)dir.m_data[1];
			}
			opt.setAxesEdge(edge);
		} else if ("LightSources".equals(name) && isList(val)) {
			// {{position, color}, ...}
			Vector points = new Vector();
			Vector colors = new Vector();
			Object[] l = (Object[])val;
			for (int i=1; i<l.length; i++) {
				// An entry needs head, position and color.
				if (!isList(l[i]) || ((Object[])l[i]).length < 3)
					continue;
				PdVector p = toVector(((Object[])l[i])[1]);
				Color c = toColor(((Object[])l[i])[2]);
				if (p != null && c != null) {
					points.addElement(p);
					colors.addElement(c);
				}
			}
			Color[] c = new Color[colors.size()];
			colors.copyInto(c);
			opt.setLightSourcePoints(toArray(points));
			opt.setLightSourceColors(c);
		}
	}

	/**
	 * Get color of a directive RGBColor[r,g,b], GrayLevel[g], Hue[h] or Hue[h,s,b].
	 * @return color, or null if no color.
	 */
	private static Color toColor(Object expr) {
		if (!(expr instanceof Object[]))
			return null;
		Object[] e = (Object[])expr;
		PdVector v = new PdVector(e.length-1);
		for (int i=1; i<e.length; i++)
			if (!(e[i] instanceof Double))
				return null;
			else
				v.m_data[i-1] = ((Double)e[i]).doubleValue();
		// RGB and gray components are clamped to [0,1].
		float[] c = new float[3];
		for (int i=0; i<3 && i<v.getSize(); i++)
			c[i] = (float)Math.max(0., Math.min(1., v.m_data[i]));
		int n = v.getSize();
		if ("RGBColor".equals(e[0]) && n >= 3)
			return new Color(c[0], c[1], c[2]);
		if ("GrayLevel".equals(e[0]) && n >= 1)
			return new Color(c[0], c[0], c[0]);
		// The hue is not clamped, and getHSBColor() uses its fractional part, so Hue[1.25] equals
		// Hue[0.25]. Hue[h,s] ignores s, and saturation and brightness are then 1.
		if ("Hue".equals(e[0]) && n >= 1)
			return Color.getHSBColor((float)v.m_data[0], n >= 3 ? c[1] : 1f, n >= 3 ? c[2] : 1f);
		return null;
	}

	/**
	 * Get a list of numbers as vector.
	 * @return vector, or null if the expression is no list of numbers.
	 */
	private static PdVector toVector(Object expr) {
		if (!isList(expr))
			return null;
		Object[] e = (Object[])expr;
		PdVector v = new PdVector(e.length-1);
		for (int i=1; i<e.length; i++) {
			if (!(e[i] instanceof Double))
				return null;
			v.m_data[i-1] = ((Double)e[i]).doubleValue();
		}
		return v;
	}

	/**
	 * Null for no entries, so callers get null rather than an empty array.
	 */
	private static PdVector[] toArray(Vector vectors) {
		if (vectors.size() == 0)
			return null;
		PdVector[] res = new PdVector[vectors.size()];
		vectors.copyInto(res);
		return res;
	}

	private static boolean isList(Object expr) {
		return expr instanceof Object[] && "List".equals(((Object[])expr)[0]);
	}

	/**
	 * Get content of a string, the name of a symbol other than None, else an empty string.
	 */
	private static String text(Object expr) {
		if (!(expr instanceof String) || "None".equals(expr))
			return "";
		String s = (String)expr;
		// Quotes are stripped, and a lone quote gives an empty string.
		if (s.startsWith("\""))
			return s.substring(1, Math.max(1, s.length()-1));
		return s;
	}

	////////////////////////////////////////////////////////////////////////
	//	Parser of InputForm. Expressions are a Double for a number, a String
	//	for a symbol or a quoted string, and Object[] {head, args...} for
	//	compound expressions, where lists have head "List" and rules "Rule".
	////////////////////////////////////////////////////////////////////////

	/**
	 * Skip whitespace, line continuations and comments (* ... *).
	 */
	private void skip() {
		int len = m_src.length();
		while (m_pos < len) {
			char c = m_src.charAt(m_pos);
			// A backslash counts as blank, which drops line continuations.
			if (Character.isWhitespace(c) || c == '\\') {
				m_pos++;
			} else if (m_src.startsWith("(*", m_pos)) {
				int end = m_src.indexOf("*)", m_pos+2);
				// An unclosed comment runs to the end of input, and the first *) closes a comment.
				m_pos = end < 0 ? len : end+2;
			} else
				return;
		}
	}

	private char peek() {
		skip();
		return m_pos < m_src.length() ? m_src.charAt(m_pos) : 0;
	}

	/**
	 * Parse an expression, possibly a rule lhs -> rhs.
	 * @return expression, or null if none starts at the current position.
	 */
	private Object parseExpr() {
		Object left = parseSum();
		peek();
		if (m_src.startsWith("->", m_pos) || m_src.startsWith(":>", m_pos)) {
			m_pos += 2;
			// Rules group to the right: a -> b -> c gives Rule[a, Rule[b, c]].
			return new Object[] {"Rule", left, parseExpr()};
		}
		return left;
	}

	/**
	 * Parse a sum or difference, which is evaluated if it is numeric.
	 */
	private Object parseSum() {
		Object left = parseProduct();
		for (;;) {
			char c = peek();
			// A '-' that starts "->" ends the sum.
			if ((c != '+' && c != '-') || m_src.startsWith("->", m_pos))
				return left;
			m_pos++;
			Object right = parseProduct();
			// Only numbers are added; otherwise the left operand stays the value.
			if (left instanceof Double && right instanceof Double)
				left = new Double(((Double)left).doubleValue()
										+(c == '+' ? 1 : -1)*((Double)right).doubleValue());
		}
	}

	/**
	 * Parse a product or quotient, e.g. a rational 1/2, which is evaluated if it is numeric.
	 */
	private Object parseProduct() {
		Object left = parseUnary();
		for (;;) {
			char c = peek();
			char next = m_pos+1 < m_src.length() ? m_src.charAt(m_pos+1) : 0;
			// A '/' followed by '.', ';' or '@' belongs to /. /; /@ and ends the product.
			if (c != '*' && (c != '/' || "/.;@".indexOf(next) >= 0))
				return left;
			m_pos++;
			Object right = parseUnary();
			if (left instanceof Double && right instanceof Double) {
				double a = ((Double)left).doubleValue(), b = ((Double)right).doubleValue();
				// 1/2 gives 0.5, and division by zero gives an infinite or NaN value without
				// exception.
				left = new Double(c == '*' ? a*b : a/b);
			}
		}
	}

	private Object parseUnary() {
		char c = peek();
		if (c == '-' && !m_src.startsWith("->", m_pos)) {
			m_pos++;
			Object o = parseUnary();
			// A minus before a non-number is dropped.
			return o instanceof Double ? new Double(-((Double)o).doubleValue()) : o;
		} else if (c == '+') {
			m_pos++;
			return parseUnary();
		}
		return parsePrimary();
	}

	/**
	 * Parse a number, string, list, parenthesized expression, symbol or compound head[args].
	 */
	private Object parsePrimary() {
		char c = peek();
		int start = m_pos, len = m_src.length();
		if (c == '{') {
			m_pos++;
			return parseArgs("List", '}');
		} else if (c == '(') {
			m_pos++;
			Object o = parseExpr();
			if (peek() == ')')
				m_pos++;
			return o;
		} else if (c == '"') {
			m_pos++;
			// A backslash escapes the next character, so \" does not end the string.
			while (m_pos < len && m_src.charAt(m_pos) != '"')
				m_pos += m_src.charAt(m_pos) == '\\' ? 2 : 1;
			// An unclosed string ends at the end of input, and the result keeps its quotes.
			m_pos = Math.min(m_pos+1, len);
			return m_src.substring(start, m_pos);
		} else if (Character.isDigit(c) || c == '.') {
			return parseNumber();
		} else if (Character.isLetter(c) || c == '$') {
			while (m_pos < len && (Character.isLetterOrDigit(m_src.charAt(m_pos)) || "$`".indexOf(m_src.charAt(m_pos)) >= 0))
				m_pos++;
			String name = m_src.substring(start, m_pos);
			// Context marks are stripped: System`Graphics3D gives Graphics3D.
			Object o = name.substring(name.lastIndexOf('`')+1);
			// Chained brackets f[a][b] give a compound head.
			while (peek() == '[') {
				m_pos++;
				o = parseArgs(o, ']');
			}
			if (o instanceof Object[] && ("Graphics3D".equals(((Object[])o)[0]) || "Graphics".equals(((Object[])o)[0])))
				m_source.put(o, m_src.substring(start, m_pos));
			return o;
		}
		// Null for any other character; callers then advance by one.
		return null;
	}

	/**
	 * Parse comma separated arguments up to the closing character.
	 */
	private Object[] parseArgs(Object head, char close) {
		Vector args = new Vector();
		args.addElement(head);
		for (;;) {
			char c = peek();
			if (m_pos >= m_src.length()) {
				PsDebug.warning("missing '"+close+"' at end of Mathematica data");
				break;
			}
			if (c == close) {
				m_pos++;
				break;
			}
			if (c == ',') {
				m_pos++;
				continue;
			}
			int start = m_pos;
			Object arg = parseExpr();
			if (arg != null)
				args.addElement(arg);
			// Advances when no argument could be parsed, so the loop ends.
			if (m_pos == start)
				m_pos++;
		}
		Object[] res = new Object[args.size()];
		args.copyInto(res);
		return res;
	}

	/**
	 * Parse a number like 2, 1.5, 1., .5, 1.2*^-5 or 1.5`20.
	 */
	private Double parseNumber() {
		int start = m_pos, len = m_src.length();
		while (m_pos < len && (Character.isDigit(m_src.charAt(m_pos)) || m_src.charAt(m_pos) == '.'))
			m_pos++;
		// Precision marks after the mantissa, as in 1.5`20 or 1.5``20, are skipped below.
		String mantissa = m_src.substring(start, m_pos);
		// Skip precision or accuracy marks.
		if (m_pos < len && m_src.charAt(m_pos) == '`')
			while (m_pos < len && (Character.isDigit(m_src.charAt(m_pos)) || "`.".indexOf(m_src.charAt(m_pos)) >= 0))
				m_pos++;
		String exponent = "";
		if (m_src.startsWith("*^", m_pos)) {
			m_pos += 2;
			int exp = m_pos;
			if (m_pos < len && "+-".indexOf(m_src.charAt(m_pos)) >= 0)
				m_pos++;
			while (m_pos < len && Character.isDigit(m_src.charAt(m_pos)))
				m_pos++;
			// 1.2*^-5 becomes 1.2E-5 for Double.valueOf().
			exponent = "E"+m_src.substring(exp, m_pos);
		}
		try {
			return Double.valueOf(mantissa+exponent);
		} catch (NumberFormatException e) {
			PsDebug.warning("wrong number format = "+mantissa+exponent);
			// A malformed number like 1.2.3 gives 0.
			return new Double(0.);
		}
	}

	/**
	 * Check whether several graphics have geometries of equal type and size.
	 */
	private static boolean isSameStructure(PgMathData[] data) {
		PgJvxSrc[] first = data[0].getGeom();
		for (int i=1; i<data.length; i++) {
			PgJvxSrc[] geom = data[i].getGeom();
			if (geom.length != first.length)
				return false;
			// Only counts are compared, not the sizes of single elements or polygons.
			for (int j=0; j<geom.length; j++)
				if (geom[j].getType() != first[j].getType()
					 || geom[j].getNumVertices() != first[j].getNumVertices()
					 || geom[j].getNumElements() != first[j].getNumElements()
					 || geom[j].getNumPolygons() != first[j].getNumPolygons())
					return false;
		}
		return true;
	}
}
