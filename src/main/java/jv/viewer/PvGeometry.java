package jv.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

import jv.number.PdColor;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PgGeometryIf;
import jv.project.PgJvxSrc;
import jv.project.PvDisplayIf;
import jv.project.PvGeometryIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;

/**
 * Container which mirrors a geometry and projects and draws it into a
 * display.
 */
final class PvGeometry extends PgJvxSrc implements PvGeometryIf {
  /**
   * Display whose component creates the image for textured elements; drawElementTexture casts it
   * to java.awt.Component.
   */
  protected PvDisplayIf m_display;

  /**
   * Source geometry that this container copies; update reacts only to this object, and tag and
   * edit calls are forwarded to it.
   */
  protected PgGeometryIf m_geometry;

  /**
   * Global zoom factor that multiplies label offsets, vertex radii, arrow-head lengths and the
   * fixed-position anchor computed in project.
   */
  protected static int PS_ZOOM = 1;

  /**
   * Two corners of the axis-aligned bounding box, minimum first and maximum second; init sets them
   * to -1 and +1, getBounds recomputes them from the vertices, and projectItems projects both
   * every frame.
   */
  protected jv.vecmath.PdVector[] m_bndBox;

  /**
   * Projected bounding box corners; the title is drawn at corner 1.
   */
  protected jv.vecmath.PiVector[] m_bndBoxTrans;

  protected int m_drawingOrder = 0;

  /**
   * Background colour used to paint the wide aura behind element edges and polygon edges so that
   * they stand out from lines behind them.
   */
  protected java.awt.Color m_backColor;

  protected boolean m_bShowEdgeAura;

  protected java.awt.Color m_globalBndboxColor;

  /**
   * Vertex index stored by pickVertex and reset to -1 by releaseVertex.
   */
  protected int m_pickedVertex;

  /**
   * Scratch vector reused by every projection; it has four entries because project writes a
   * homogeneous 1 into entry 3 when the data has fewer than four dimensions, and project
   * overwrites it in place.
   */
  private jv.vecmath.PdVector m_vt;

  /**
   * Entries per transformed vector; the constructor fixes it at 3: screen x, screen y and depth.
   */
  private int m_dimTrans;

  protected int m_dimOfColors;

  protected int[] m_texturePix; // texture pixels

  protected int m_textureWidth; // texture width

  protected int m_textureHeight; // texture height

  /**
   * Boundary points of the element being textured, filled by discretizeBndEdge with one point per
   * scan row and read in pairs by drawElementTexture_; the texture-coordinate and screen-point
   * entries share indices.
   */
  protected jv.vecmath.PdVector[] m_faceTextureBnd;

  protected jv.vecmath.PiVector[] m_faceDestBnd;

  /**
   * Size of the previously textured element, so the next newPixels call also refreshes the area
   * that element left in the shared buffer.
   */
  private int prevElemHeight, prevElemWidth;

  /**
   * Image built from mis; it is created once per MemoryImageSource and reused while the pixel
   * buffer is large enough.
   */
  private transient Image m_destImage;

  /**
   * Current size of the pixel buffer in m_pix; both dimensions only grow.
   */
  private int imgHeight, imgWidth;

  /**
   * Animated image source over m_pix, so newPixels pushes changed pixels to m_destImage without
   * creating a new image.
   */
  private transient MemoryImageSource mis;

  /**
   * Alpha byte already shifted into bits 24 to 31 and ORed into texture pixels; init sets it to
   * fully opaque (255 << 24).
   */
  protected int m_alpha;

  protected boolean m_bShowTransparency;

  /**
   * Identifiers of the registered vector fields; an identifier's position in this Vector is the
   * field index used by m_vector, m_vectorTrans and the per-field colour, length and size arrays.
   */
  protected Vector m_vectorfield;

  /**
   * Field selected by the last setVectorField call; setVectorList and setGlobalVector* accept only
   * this index, and it is -1 after the fields are cleared.
   */
  protected int m_currentVectorField;

  protected boolean m_bShowGlobalVectorArrow;

  protected boolean m_bShowVectors;

  protected boolean m_bShowVectorColors = false;

  /**
   * Recomputed by projectItems, and only while tagged vertices are shown; true when some vertex
   * carries tag 1.
   */
  private boolean m_bHasTaggedVertices;

  /**
   * Number of drawable polygon edges, the sum of size minus one over all polygons;
   * computeNumPolygonEdges refreshes it after every polygon change because polygon items are
   * counted per edge.
   */
  protected int m_numPolygonEdges;

  protected boolean m_bHasTaggedPolygons;

  protected boolean m_bHasTaggedEdges;

  protected boolean m_bHasTaggedBoundaries;

  protected boolean m_bHasTaggedElements;

  /**
   * Set by getNumItems when neighbour data covers the elements; boundaries, silhouette outlines
   * and the edge-once vertex rule all depend on it.
   */
  private boolean m_bHasNeighbours;

  /**
   * Set by getNumItems; drawItem splits the item index range into vertices, elements and polygon
   * edges in that order, including only the kinds whose flag is on.
   */
  protected boolean m_usePolygons;

  protected boolean m_useVertices;

  protected boolean m_useElements;

  /**
   * Projected tips of the vertex normals, three ints each (x, y, depth), parallel to m_vertex.
   */
  protected jv.vecmath.PiVector[] m_vertexNormalTrans;

  /**
   * Projected tips of the element normals; projectElementNormals replaces the depth entry by the
   * tip depth relative to the element's mean depth.
   */
  protected jv.vecmath.PiVector[] m_elementNormalTrans;

  /**
   * Projected vector tips per vector field, indexed by vertex for vertex-based fields and by
   * element for element-based ones.
   */
  protected jv.vecmath.PiVector[][] m_vectorTrans;

  /**
   * Projected vertices as screen x, screen y and integer depth, parallel to m_vertex; drawing,
   * picking and clipping read them.
   */
  protected jv.vecmath.PiVector[] m_vertexTrans;

  /**
   * Screen coordinates of the element or polygon edge being drawn, sized to m_maxDimOfElements
   * when the object is created and rewritten for every item.
   */
  private int[] xv = new int[m_maxDimOfElements];

  private int[] yv = new int[m_maxDimOfElements];

  /**
   * Grey level blended into depth-cued edge and polygon colours as the height factor drops.
   */
  private double grey = 200., greyElem = 30.;

  /**
   * Set by clipElement and clipPolygon when some vertex of the current item lies outside the depth
   * range; boundary, outline and edge-once handling are skipped for such items.
   */
  private boolean m_elemIsClipped;

  /**
   * For each point in xv and yv, the index of the vertex it came from, or -1 for a point created
   * by clipping; only non-negative entries are drawn as vertices.
   */
  private int[] m_origInd = new int[m_maxDimOfElements];

  /**
   * ARGB pixel buffer behind mis; each textured element is drawn into its top-left rows.
   */
  private jv.vecmath.PiVector m_pix = new jv.vecmath.PiVector();

  /**
   * Buffer of the same length as m_pix holding zeros, copied over m_pix to clear it after each
   * element.
   */
  private jv.vecmath.PiVector m_pixZero = new jv.vecmath.PiVector();

  protected boolean m_bShowDepthcue;

  protected boolean m_bShowEdgeOnce;

  /**
   * When true, elements, polygon edges and vertices are clipped against the depth range
   * [m_clipFar, m_clipNear].
   */
  protected boolean m_bEnableClip;

  /**
   * A projected vertex is outside when its depth is below m_clipFar or above m_clipNear; the
   * constructor sets both to infinity, so no vertex is outside until they are set.
   */
  protected double m_clipFar;

  protected double m_clipNear;

  /**
   * Scene queried by drawElementVertices for the heights of neighbouring elements.
   */
  protected PvScene m_scene;

  /**
   * Display size used to reject off-screen or oversized textured elements and to place the
   * fixed-position anchor.
   */
  protected Dimension m_dispSize;

  /**
   * Height factor of the item being drawn, set by drawItem; depth cueing scales colours by it, so
   * 1 leaves colours unchanged and smaller values dim or grey them.
   */
  private double m_heightFac;

  private double m_itemHeight;

  /**
   * Projection and view matrices stored by projectItems; project reads row 2 of the view matrix
   * when a fixed position is set.
   */
  PdMatrix m_projMat;

  PdMatrix m_viewMat;

  /**
   * Non-null once setPosition has been called; project tests only whether it is set and then
   * normalises the view scale and anchors the origin at a fixed screen corner.
   */
  int m_position[] = null;

  /**
   * Draws a vector with an arrow head whose size adapts to the vector's screen length.
   */
  private void drawVector_(Graphics g, int vheight, int As, int Bs, int Cs,
      int Ds, boolean bArrow) {
    drawVector_(g, vheight, As, Bs, Cs, Ds, true, bArrow);
  }

  private void drawVector_(Graphics g, int vheight, int As, int Bs, int Cs,
      int Ds, boolean adaptScale, boolean bArrow) {
    // The line runs from (As,Bs) to (Cs,Ds), and the optional head sits at the (Cs,Ds) end.
    drawLine(g, vheight, As, Bs, Cs, Ds);
    if (bArrow)
      drawVectorTip(g, vheight, As, Bs, Cs, Ds, adaptScale);
  }

  /**
   * Replaces the vectors of the selected field with copies of the given ones and resizes its
   * transformed array to the same count, so projectVectors has one screen point per vector; a null
   * list or any index other than the current field only warns and returns false.
   */
  public boolean setVectorList(int index, jv.vecmath.PdVector[] vector) {
    if (vector != null && index == m_currentVectorField) {
      m_vector[m_currentVectorField] = jv.vecmath.PdVector.realloc(
          m_vector[m_currentVectorField], vector.length, m_dim);
      jv.vecmath.PdVector.copy(m_vector[m_currentVectorField], 0, vector, 0,
          vector.length);
      m_vectorTrans[m_currentVectorField] = jv.vecmath.PiVector.realloc(
          m_vectorTrans[m_currentVectorField], vector.length, m_dimTrans);
      return true;
    }
    PsDebug.warning("missing vectorfield or invalid index");
    return false;
  }

  public boolean hasTagPolygon(int index, int tag) {
    return m_polygon[index].hasTag(tag);
  }

  /**
   * Appends a copy of the vector as a new polygon to this container only and recounts edges so
   * that getNumItems includes the new polygon's edges; returns the new polygon's index.
   */
  public int addPolygon(jv.vecmath.PiVector vector) {
    setNumPolygons(m_numPolygons + 1);
    m_polygon[m_numPolygons - 1].setSize(vector.getSize());
    m_polygon[m_numPolygons - 1].copy(vector);
    computeNumPolygonEdges();
    return m_numPolygons - 1;
  }

  /**
   * Maps each numeric key to one display flag; keys 74 to 79, 95 to 98 and any other unlisted
   * value fall through to a warning and change nothing.
   */
  public void setState(int what, boolean bSet) {
    switch (what) {
    case 50:
      this.m_bShowVertices = bSet;
      break;
    case 51:
      this.m_bShowTaggedVertices = bSet;
      break;
    case 52:
      this.m_bShowEdges = bSet;
      break;
    case 53:
      this.m_bShowTaggedEdges = bSet;
      break;
    case 54:
      this.m_bShowPolygons = bSet;
      break;
    case 55:
      this.m_bShowTaggedPolygons = bSet;
      break;
    case 56:
      this.m_bShowElements = bSet;
      break;
    case 57:
      this.m_bShowTaggedElements = bSet;
      break;
    case 58:
      this.m_bShowBoundaries = bSet;
      break;
    case 59:
      this.m_bShowTaggedBoundaries = bSet;
      break;
    case 60:
      this.m_bShowVertexNormals = bSet;
      break;
    case 61:
      this.m_bShowVertexNormalArrow = bSet;
      break;
    case 62:
      this.m_bShowElementNormals = bSet;
      break;
    case 63:
      this.m_bShowElementNormalArrow = bSet;
      break;
    case 64:
      this.m_bShowPolygonNormals = bSet;
      break;
    case 65:
      this.m_bShowPolygonNormalArrow = bSet;
      break;
    case 66:
      this.m_bShowVectors = bSet;
      break;
    case 67:
      this.m_bShowGlobalVectorArrow = bSet;
      break;
    case 68:
      this.m_bShowBackface = bSet;
      break;
    case 69:
      this.m_bShowBndBox = bSet;
      break;
    case 70:
      this.m_bShowCenter = bSet;
      break;
    case 71:
      this.m_bShowVertexTexture = bSet;
      break;
    case 72:
      this.m_bShowElementTexture = bSet;
      break;
    case 73:
      this.m_bShowTransparency = bSet;
      break;
    case 80:
      this.m_bShowIndices = bSet;
      break;
    case 81:
      this.m_bShowVertexLabels = bSet;
      break;
    case 82:
      this.m_bShowPolygonLabels = bSet;
      break;
    case 83:
      this.m_bShowEdgeLabels = bSet;
      break;
    case 84:
      this.m_bShowElementLabels = bSet;
      break;
    case 85:
      this.m_bDefaultLabelEnabled = bSet;
      break;
    case 86:
      this.m_bShowTitle = bSet;
      break;
    case 87:
      this.m_bShowOutline = bSet;
      break;
    case 88:
      this.m_bShowPolygonStartArrow = bSet;
      break;
    case 89:
      this.m_bShowPolygonEndArrow = bSet;
      break;
    case 90:
      this.m_bShowVertexColors = bSet;
      break;
    case 91:
      this.m_bShowVectorColors = bSet;
      break;
    case 92:
      this.m_bShowPolygonColors = bSet;
      break;
    case 93:
      this.m_bShowEdgeColors = bSet;
      break;
    case 94:
      this.m_bShowElementColors = bSet;
      break;
    case 99:
      this.m_bShowElementBackColor = bSet;
      break;
    default:
      PsDebug.warning("invalid key = " + what);
    }
  }

  /**
   * Thicknesses of 3 and more go to PvThickGraphics; 0, 1 and 2 draw the same one-pixel AWT line.
   */
  private void drawLine(Graphics g, int thickness, int x1, int y1, int x2,
      int y2) {
    if (thickness >= 3)
      PvThickGraphics.drawLine(g, thickness, x1, y1, x2, y2);
    else
      g.drawLine(x1, y1, x2, y2);
  }

  /**
   * Writes the minimum screen x and y of the element's projected vertices into bndBox and the
   * maximum into bndBoxTrans, starting from MAX_VALUE and MIN_VALUE, and returns whether that
   * rectangle overlaps the display [0,width) x [0,height). For example, x from -20 to 5 on a
   * 400-pixel display overlaps, while x from -20 to -1 does not. It reads the unclipped vertices.
   */
  private boolean getElementBndBox(int bndBox[], int bndBoxTrans[], int elemInd) {
    int currVertex;
    int n = m_element[elemInd].m_data.length;
    int i, j;
    for (j = 0; j < 2; j++) {
      bndBox[j] = Integer.MAX_VALUE;
      bndBoxTrans[j] = Integer.MIN_VALUE;
    }
    for (i = 0; i < n; i++) {
      currVertex = m_element[elemInd].m_data[i];
      for (j = 0; j < 2; j++) {
        if (m_vertexTrans[currVertex].m_data[j] < bndBox[j]) {
          bndBox[j] = m_vertexTrans[currVertex].m_data[j];
        }
        if (m_vertexTrans[currVertex].m_data[j] > bndBoxTrans[j]) {
          bndBoxTrans[j] = m_vertexTrans[currVertex].m_data[j];
        }
      }
    }
    if (bndBox[0] < m_dispSize.width && bndBoxTrans[0] >= 0
        && bndBox[1] < m_dispSize.height && bndBoxTrans[1] >= 0)
      return true;
    else
      return false;
  }

  /**
   * A neighbour entry of -1 marks a boundary edge; neighbour i belongs to the edge from point i+1
   * to point i+2 (mod n), so for a triangle neighbour 0 is the edge from point 1 to point 2.
   * Nothing is drawn when neighbour data is missing or shorter than n, or when the element was
   * clipped, because the point order then no longer matches the neighbour order.
   */
  private void drawElementBnd(Graphics g, int eInd, int n, int xv[], int yv[]) {
    if (!m_bHasNeighbours || m_neighbour[eInd].m_data.length < n)
      return;
    if (m_bEnableClip && m_elemIsClipped)
      return;

    for (int i = 0; i < n; i++) {
      if (m_neighbour[eInd].m_data[i] == -1) {
        // The boundary colour and width are set for each boundary edge, since drawLine may leave
        // the Graphics in another state.
        g.setColor(m_globalBndColor);
        drawLine(g, (int) m_globalBndSize, xv[(i + 1) % n], yv[(i + 1) % n],
            xv[(i + 2) % n], yv[(i + 2) % n]);
      }
    }
  }

  /**
   * Must run before drawItem in every frame, because drawItem uses the flags set here to map item
   * indices. Vertices become items of their own when there are no elements or polygon edges and
   * some vertex feature is shown, or when no element, edge, boundary, normal, vector or polygon
   * display is on; otherwise they are drawn together with their elements. Example: 8 vertices, 6
   * elements and only elements shown gives 6 items.
   */
  protected int getNumItems() {
    // decide and determine which items are drawn
    m_useElements = false;
    m_usePolygons = false;
    m_useVertices = false;
    if ((m_numElements == 0 && m_numPolygonEdges == 0)
        && (m_bShowVertices || m_bShowTaggedVertices || m_bShowVertexNormals || m_bShowVectors)
        || (!m_bShowElements && !m_bShowEdges && !m_bShowBoundaries
            && !m_bShowElementNormals && !m_bShowVectors && !m_bShowPolygons))
      m_useVertices = true;
    if (m_numPolygonEdges > 0
        && (m_bShowPolygons || m_bShowTaggedPolygons || m_bShowPolygonNormals))
      m_usePolygons = true;
    // Reset on every call, so neighbour-based drawing stays off unless the check below succeeds.
    m_bHasNeighbours = false;
    if (m_numElements > 0
        && (m_bShowElements
            || m_bShowEdges
            || m_bShowOutline
            || m_bShowBoundaries
            || m_bShowElementNormals
            || m_bShowVectors
            || (m_bShowTaggedElements && m_bHasTaggedElements) || (m_bShowTaggedEdges && m_bHasTaggedEdges))) {
      m_useElements = true;
      // Neighbour data counts as valid when the array covers every element and the first entry has
      // as many neighbours as element 0 has vertices; only element 0 is checked.
      if (m_neighbour != null && m_neighbour.length >= m_numElements) {
        if (m_neighbour[0] != null
            && m_neighbour[0].getSize() == m_element[0].getSize())
          m_bHasNeighbours = true;
      }
    }
    // now compute number of items
    int numItems = 0;
    if (m_useVertices) {
      numItems += m_numVertices;
    }
    if (m_useElements) {
      numItems += m_numElements;
    }
    if (m_usePolygons) {
      numItems += m_numPolygonEdges;
    }
    return numItems;
  }

  /**
   * Transforms Pd in place by the model matrix, applies the ambient-space map, and writes Pm[i] =
   * (int)(pj[i][3] + 0.5 + sum over j < 3 of pj[i][j]*Pd[j]/scaling) for rows 0 to 2. Adding 0.5
   * rounds positive results; negative ones are truncated toward zero. Example: row (2,0,0,100) and
   * Pd x = 1.2 give 102.9, so Pm x = 102.
   */
  private void project(jv.vecmath.PiVector Pm, jv.vecmath.PdVector Pd,
      PdMatrix pj, PdMatrix mv) {
    if (mv != null) {
      // Entry 3 is the homogeneous coordinate for the 4x4 model matrix, so Pd must have at least
      // four entries, as m_vt does.
      if (m_dim < 4)
        Pd.m_data[3] = 1.;
      Pd.leftMultMatrix(mv);
    }
    // Only ambient spaces 2 and 3 are remapped, each by the PuProj call chosen by m_ambientProj;
    // spherical projection 0 and every other space leave Pd as transformed.
    switch (m_ambientSpace) {
    case 2: // Spherical
      if (m_ambientProj == 1)
        jv.vecmath.PuProj.stereoS3_to_R3(Pd, Pd);
      else if (m_ambientProj == 0) {
      }
      break;
    case 3: // Hyperbolic
      if (m_ambientProj == 1)
        jv.vecmath.PuProj.lorentz2Klein(Pd, Pd);
      else if (m_ambientProj == 0)
        jv.vecmath.PuProj.lorentz2Poincare(Pd, Pd);
      else if (m_ambientProj == 2)
        jv.vecmath.PuProj.lorentz2Uhm(Pd, Pd);
      break;
    default:
    }
    // With a fixed position, coordinates are divided by the length of the view matrix's row 2;
    // when the view is a rotation times a uniform scale this is that scale, so zooming the view
    // does not resize the object.
    double scaling = 1;
    if (m_position != null)
      scaling = new PdVector(m_viewMat.m_data[2][0], m_viewMat.m_data[2][1],
          m_viewMat.m_data[2][2]).length();
    int i = 0;
    do {
      double newCoordi = pj.m_data[i][3] + 0.5;
      int j = 0;
      do
        newCoordi += (pj.m_data[i][j] * Pd.m_data[j]) / scaling;
      while (++j < 3);
      Pm.m_data[i] = (int) newCoordi;
    } while (++i < 3);

    // Moves the projected origin translation to x = zoom*width/10 and y = zoom*height - x; with
    // zoom 1 and a 400x300 display the origin lands at (40, 260).
    if (m_position != null) {
      int x = (PS_ZOOM * m_dispSize.width) / 10;
      int y = PS_ZOOM * m_dispSize.height - x;
      int tx = (int) (pj.m_data[0][3] + 0.5);
      int ty = (int) (pj.m_data[1][3] + 0.5);
      Pm.m_data[0] += x - tx;
      Pm.m_data[1] += y - ty;
    }
  }

  /**
   * Writes the start point, then one point per screen row up to and including Pf, stepping y by +1
   * or -1 and advancing x and both texture coordinates linearly; returns the next free index.
   * Example: Pe (0,0) to Pf (4,2) writes (0,0), (2,1), (4,2). Each edge writes its own start, so a
   * vertex shared by two edges appears twice.
   */
  private static int discretizeBndEdge(jv.vecmath.PiVector Pe,
      jv.vecmath.PiVector Pf, jv.vecmath.PdVector texVec0,
      jv.vecmath.PdVector texVec1, jv.vecmath.PiVector facedest[],
      jv.vecmath.PdVector facetex[], int index) {
    facetex[index].set(texVec0.m_data[0], texVec0.m_data[1]);
    facedest[index].set(Pe.m_data[0], Pe.m_data[1]);
    index++;
    int as = Math.abs(Pf.m_data[1] - Pe.m_data[1]);
    // A horizontal edge adds only its start point, which also avoids dividing by zero below.
    if (as == 0) {
      return index;
    }
    int inc;
    if (Pf.m_data[1] > Pe.m_data[1])
      inc = 1;
    else
      inc = -1;
    // Steps are per row: x moves by slope and the texture coordinates by their per-row
    // differences.
    double slope = ((double) (Pf.m_data[0] - Pe.m_data[0])) / as;
    double texSlope0 = (texVec1.m_data[0] - texVec0.m_data[0]) / as;
    double texSlope1 = (texVec1.m_data[1] - texVec0.m_data[1]) / as;
    double red = texVec0.m_data[0];
    double green = texVec0.m_data[1];
    double x = (double) Pe.m_data[0];
    int y = Pe.m_data[1];
    do {
      x += slope;
      y += inc;
      red += texSlope0;
      green += texSlope1;
      facetex[index].set(red, green);
      // x is rounded to the nearest pixel, while texture coordinates stay fractional.
      facedest[index].set((int) (x + 0.5), y);
      index++;
    } while (--as > 0);

    return index;
  }

  public boolean hasTagElement(int eInd, int tag) {
    return m_element[eInd].hasTag(tag);
  }

  /**
   * Only the currently selected field can be recoloured; a null colour or another index warns and
   * returns false.
   */
  public boolean setGlobalVectorColor(int index, java.awt.Color vector) {
    if (vector != null && index == m_currentVectorField) {
      m_globalVectorColor[m_currentVectorField] = vector;
      return true;
    } else {
      PsDebug.warning("missing color or invalid index");
      return false;
    }
  }

  /**
   * A negative index or null colour is rejected, while an index past the end grows the polygon
   * count to include it before the colour array is ensured.
   */
  public boolean setPolygonColor(int polyInd, java.awt.Color color) {
    if (polyInd < 0) {
      PsDebug.error("index=" + polyInd + " out of range", this);
      return false;
    }
    if (color == null) {
      PsDebug.warning("missing argument", this);
      return false;
    }
    if (polyInd >= m_numPolygons)
      setNumPolygons(polyInd + 1);
    assurePolygonColors();
    m_polygonColor[polyInd] = color;
    return true;
  }

  /**
   * Unlike setPolygonColor, the index must already exist; tags must lie in 0 to 31, and the tag is
   * set in this container only.
   */
  public boolean setPolygonTag(int polyInd, int tag) {
    if (polyInd < 0 || polyInd > (m_numPolygons - 1)) {
      PsDebug.error("index=" + polyInd + " out of range", this);
      return false;
    }
    if (tag < 0 || tag >= 32) {
      PsDebug.warning("tag=" + tag + " out of range", this);
      return false;
    }
    m_polygon[polyInd].setTag(tag);
    return true;
  }

  public boolean hasTagVertex(int index, int tag) {
    return m_vertex[index].hasTag(tag);
  }

  /**
   * Grows the vertex count by one, copies the vector into the new slot and returns its index; the
   * source geometry is untouched.
   */
  public int addVertex(jv.vecmath.PdVector vector) {
    setNumVertices(m_numVertices + 1);
    m_vertex[m_numVertices - 1].copy(vector);
    return m_numVertices - 1;
  }

  /**
   * Sizes above 1 become 2d-1, for example 2 becomes 3 and 3 becomes 5, so any size above 1
   * reaches the thick-line path in drawLine; sizes up to 1 are kept.
   */
  public void setGlobalBndSize(double d) {
    m_globalBndSize = d;
    if (m_globalBndSize > 1) {
      m_globalBndSize = 2 * d - 1;
    }
  }

  /**
   * Clears tag 1 on every vertex in this container and in the source geometry.
   */
  protected boolean untagAllVertices() {
    for (int i = 0; i < m_numVertices; i++) {
      m_vertex[i].clearTag(1);
      m_geometry.clearTagVertex(i, 1);
    }
    return true;
  }

  /**
   * A negative index or null normal is rejected; an index past the end grows the polygon count
   * before normals are ensured and the normal is copied in.
   */
  public boolean setPolygonNormal(int polyInd, jv.vecmath.PdVector normal) {
    if (polyInd < 0) {
      PsDebug.error("index=" + polyInd + " out of range", this);
      return false;
    }
    if (normal == null) {
      PsDebug.warning("missing argument", this);
      return false;
    }
    if (polyInd >= m_numPolygons)
      setNumPolygons(polyInd + 1);
    assurePolygonNormals();
    m_polygonNormal[polyInd].copy(normal);
    return true;
  }

  /**
   * Returns the vertex objects themselves, the same references held in m_vertex, that carry tag 1.
   */
  protected Vector getTaggedVertices() {
    jv.vecmath.PdVector vec;
    Vector taggedVec = new Vector();
    for (int i = 0; i < m_numVertices; i++) {
      vec = m_vertex[i];
      if (vec.hasTag(1)) {
        taggedVec.addElement(vec);
      }
    }
    return taggedVec;
  }

  /**
   * Uses the screen positions from the last projectItems call and clears tag 1, here and in the
   * geometry, on tagged vertices inside the rectangle; as with Rectangle.contains, points on the
   * right or bottom edge are outside.
   */
  protected boolean untagVertices(int x, int y, int width, int height) {
    Rectangle rect = new Rectangle(x, y, width, height);
    for (int i = 0; i < m_numVertices; i++) {
      if (m_vertex[i].hasTag(1)
          && rect.contains(m_vertexTrans[i].m_data[0],
              m_vertexTrans[i].m_data[1])) {
        m_vertex[i].clearTag(1);
        m_geometry.clearTagVertex(i, 1);
      }
    }
    return true;
  }

  protected void setDisplay(PvDisplayIf display) {
    m_display = display;
  }

  /**
   * A polygon of k points contributes k-1 edges, so polygons are treated as open; polygons of 0 or
   * 1 points and null entries contribute nothing. Sizes 3, 1 and 5 give 2 + 0 + 4 = 6.
   */
  protected int computeNumPolygonEdges() {
    m_numPolygonEdges = 0;
    for (int i = 0; i < m_numPolygons; i++) {
      if (m_polygon[i] != null)
        m_numPolygonEdges += Math.max((m_polygon[i].getSize() - 1), 0);
    }
    return m_numPolygonEdges;
  }

  /**
   * Item indices run over vertices, then elements, then polygon edges, counting only the kinds
   * enabled by getNumItems. With 8 separate vertices, 6 elements and 10 edges, index 3 is vertex
   * 3, index 10 is element 2 and index 15 is edge 1. The title is drawn on every call while it is
   * enabled.
   */
  protected void drawItem(Graphics g, int itemInd, double height,
      double itemHeight) {

    // Back-face culling needs one normal per element; without them culling is switched off through
    // m_bShowBackface and stays off until the state is set again.
    if (!m_bShowBackface
        && (m_elementNormal == null || m_elementNormal.length != m_numElements)) {
      m_bShowBackface = true;
      PsDebug
          .warning("missing normals, backelement culling switched off");
    }
    // The height is stored before drawing so the colour dimming and edge-once checks of this item
    // can read it.
    m_heightFac = height;
    m_itemHeight = itemHeight;

    // draw title
    if (m_bShowTitle) {
      String name = m_geometry.getName();
      if (name != null) {
        g.setColor(java.awt.Color.black);
        // Label attribute slot 5 holds the title settings: entry 0 is the x offset, entry 2 equal
        // to 1 shifts the text left by its width, and entry 3 selects the font through
        // PsConfig.getFont.
        int[] labAttr = m_labelAttribute[5].m_data;
        if (g.getFont() != PsConfig.getFont(labAttr[3])) {
          g.setFont(PsConfig.getFont(labAttr[3]));
        }
        int xx = 0;
        if (labAttr[2] == 1) {
          FontMetrics fontMetrics = g.getFontMetrics();
          xx = fontMetrics.stringWidth(name);
        }
        // The title is anchored at projected bounding box corner 1.
        int yy = m_bndBoxTrans[1].m_data[1];
        g.drawString(name, m_bndBoxTrans[1].m_data[0] + (labAttr[0] - xx)
            * PS_ZOOM, yy);
      }
    }
    int currIndex = 0;

    // draw vertices
    if (m_useVertices) {
      if (itemInd < m_numVertices) {
        drawVertex(g, itemInd);
        return;
      }
      currIndex = m_numVertices;
    }
    // draw elements
    if (m_useElements) {
      if (itemInd - currIndex < m_numElements) {
        drawElement(g, itemInd - currIndex);
        return;
      }
      currIndex += m_numElements;
    }
    // draw polygons
    if (m_usePolygons) {
      // After the edge is drawn, m_origInd holds its endpoint vertex indices (or -1 for clipped
      // points), and those vertices are drawn too so the edge's ends can be marked.
      if (itemInd - currIndex < m_numPolygonEdges) {
        drawPolygon(g, itemInd - currIndex);
        // allow marking endpoints of polygons
        for (int i = 0; i < 2; i++) {
          if (m_origInd[i] != -1) {
            drawVertex(g, m_origInd[i]);
          }
        }
        return;
      }
      // An index past all ranges is reported only when polygons are in use; otherwise the call
      // draws nothing but the title.
      PsDebug.error("itemInd out of range, index = " + itemInd, this);
    }
  }

  /**
   * Returns false (front facing) when the element's transformed normal depth is positive; without
   * element normals it falls back to the first vertex's normal, and with neither it returns true.
   * A depth of exactly 0 counts as back facing.
   */
  private boolean isBackelementCulled(int elemInd, int n) {
    // an element faces the viewer if its transformed normal has positive z
    if (m_elementNormal != null && m_elementNormal.length == m_numElements) {
      if (m_elementNormalTrans[elemInd].m_data[2] > 0)
        return false;
    } else {
      // fall back to the normal of the first vertex
      if (m_vertexNormal != null && m_vertexNormal.length == m_numVertices) {
        if (m_element[elemInd].m_data.length > 0) {
          int vertInd = m_element[elemInd].m_data[0];
          if (m_vertexNormalTrans[vertInd].m_data[2] > 0)
            return false;
        }
      }
    }
    return true;
  }

  /**
   * Sets the polygon locally first, then in the source geometry, and returns the geometry's
   * result.
   */
  protected boolean setGeometryPolygon(int polyInd, jv.vecmath.PiVector polygon) {
    setPolygon(polyInd, polygon);
    return m_geometry.setPolygon(polyInd, polygon);
  }

  /**
   * Must run before getNumItems and drawItem each frame. Vertices are projected first because
   * projectElementNormals reads their depths. projMat is used for the actual projection, while
   * projection and viewMat are only stored for project's fixed-position handling. Normals are also
   * projected whenever aura, outline, culling or back colour need their depth signs, even if the
   * normals themselves are hidden.
   */
  protected void projectItems(Graphics g, PdMatrix projMat, PdMatrix projection,
      PdMatrix viewMat, PdMatrix modelMat) {
    m_projMat = projection;
    m_viewMat = viewMat;
    // project vertices
    projectVertices(g, projMat, modelMat);
    // project bounding box
    int i = 0;
    // Both bounding box corners are projected every frame so the title follows the object.
    do {
      m_vt.copy(m_bndBox[i]);
      project(m_bndBoxTrans[i], m_vt, projMat, modelMat);
    } while (++i < 2);

    if (m_bShowVertexNormals || m_bShowEdgeAura || m_bShowOutline
        || !m_bShowBackface || m_bShowElementBackColor)
      projectVertexNormals(g, projMat, modelMat);
    if (m_bShowElementNormals || m_bShowEdgeAura || m_bShowOutline
        || !m_bShowBackface || m_bShowElementBackColor)
      projectElementNormals(g, projMat, modelMat);
    if (m_bShowVectors)
      projectVectors(g, projMat, modelMat);
    // Each has-tagged flag is recomputed only when that kind of tag is shown, stopping at the
    // first item carrying tag 1.
    if (m_bShowTaggedVertices) {
      m_bHasTaggedVertices = false;
      for (i = 0; i < m_numVertices; i++) {
        if (m_vertex[i].hasTag(1)) {
          m_bHasTaggedVertices = true;
          break;
        }
      }
    }
    if (m_bShowTaggedPolygons) {
      m_bHasTaggedPolygons = false;
      for (i = 0; i < m_numPolygons; i++) {
        if (m_polygon[i].hasTag(1)) {
          m_bHasTaggedPolygons = true;
          break;
        }
      }
    }
    if (m_bShowTaggedElements) {
      m_bHasTaggedElements = false;
      for (i = 0; i < m_numElements; i++) {
        if (m_element[i].hasTag(1)) {
          m_bHasTaggedElements = true;
          break;
        }
      }
    }
  }

  public PgGeometryIf getGeometry() {
    return m_geometry;
  }

  /**
   * A null geometry only warns and keeps the previous one; otherwise the container takes the
   * geometry's name with a "_Container" suffix and copies its data through update.
   */
  public void setGeometry(PgGeometryIf geometry) {
    if (geometry == null) {
      PsDebug.warning("missing geometry");
      return;
    }
    m_geometry = geometry;
    setName(geometry.getName() + "_Container");
    update(m_geometry);
  }

  protected void setPosition(int x, int y) {
    m_position = new int[] {
        x, y
    };
  }

  public int getDrawingOrder() {
    return m_drawingOrder;
  }

  public void setDrawingOrder(int drawingOrder) {
    m_drawingOrder = drawingOrder;
  }

  /**
   * For each element-based field, draws from the element's screen centre, the mean x and y of its
   * unclipped projected vertices, to the projected vector tip. The colour is the field's global
   * colour unless vector colours are enabled, in which case the current Graphics colour is kept.
   */
  private void drawElementVectors(Graphics g, int elemInd, int n, int xv[],
      int yv[], int origInd[]) {
    double center[] = new double[3];
    for (int vInd = 0; vInd < m_numVectorFields; vInd++) {
      if (!m_vectorIsElementBased[vInd])
        continue;
      if (!m_bShowVectorColors) {
        g.setColor(m_globalVectorColor[vInd]);
      }
      int i = 0;
      do {
        center[i] = 0;
        for (int j = 0; j < m_element[elemInd].m_data.length; j++) {
          int currVertex = m_element[elemInd].m_data[j];
          center[i] += m_vertexTrans[currVertex].m_data[i];
        }
        center[i] /= m_element[elemInd].m_data.length;
      } while (++i < 2);
      drawVector_(g, (int) m_globalVectorSize[vInd], (int) center[0],
          (int) center[1], m_vectorTrans[vInd][elemInd].m_data[0],
          m_vectorTrans[vInd][elemInd].m_data[1], m_bShowGlobalVectorArrow);
    }
  }

  /**
   * Resets draw flags, drops all transformed arrays, sets the bounding box corners to -1 and +1 in
   * each of m_dimTrans entries, and zeroes the centre; the constructor calls it after m_dimTrans
   * is set because the box allocation uses it.
   */
  public void init() {
    super.init();
    m_useVertices = true;
    m_useElements = true;
    m_bHasNeighbours = false;
    m_bShowTransparency = true;

    // Opaque alpha in bits 24 to 31, used when texture transparency is on.
    m_alpha = 255 << 24;
    // Vector settings
    m_bShowGlobalVectorArrow = false;
    m_bShowVectorColors = false;
    m_bHasTaggedVertices = false;
    m_bHasTaggedPolygons = false;
    m_bHasTaggedEdges = false;
    m_bHasTaggedBoundaries = false;
    m_bHasTaggedElements = false;

    m_vertexTrans = null;
    m_vertexNormalTrans = null;
    m_elementNormalTrans = null;
    m_vectorTrans = null;
    m_globalBndboxColor = java.awt.Color.magenta;

    m_bndBox = jv.vecmath.PdVector.realloc(m_bndBox, 2, m_dimTrans);
    m_bndBox[0].setConstant(-1.0);
    m_bndBox[1].setConstant(1.0);

    m_bndBoxTrans = jv.vecmath.PiVector.realloc(m_bndBoxTrans, 2, m_dimTrans);
    m_center = new jv.vecmath.PdVector(m_dim);
    m_center.setConstant((double) 0);
  }

  /**
   * For vertex-based fields the tip is vertex + length*vector; for element-based fields it is the
   * element centroid + length*vector; each tip is projected into m_vectorTrans. With no vertices
   * or no fields vector display is switched off, which also keeps the do-while loops from running
   * on empty data.
   */
  protected void projectVectors(Graphics g, PdMatrix projMat,
      PdMatrix modelMat) {
    if (m_numVertices == 0 || m_numVectorFields == 0) {
      m_bShowVectors = false;
      return;
    }
    for (int vInd = 0; vInd < m_numVectorFields; vInd++) {
      if (!m_vectorIsElementBased[vInd]) {
        int i = 0;
        do {
          int j = 0;
          do {
            m_vt.m_data[j] = m_vertex[i].m_data[j] + m_globalVectorLength[vInd]
                * m_vector[vInd][i].m_data[j];
          } while (++j < m_dim);
          project(m_vectorTrans[vInd][i], m_vt, projMat, modelMat);
        } while (++i < m_numVertices);
      }
      else {
        jv.vecmath.PdVector tmpVec = new jv.vecmath.PdVector(m_dim);
        for (int e = 0; e < m_numElements; e++) {
          int curEl[] = m_element[e].m_data;
          // A one-vertex element uses that vertex as its centre; larger elements average all their
          // vertices.
          if (curEl.length < 2) {
            tmpVec = m_vertex[curEl[0]];
          }
          else {
            tmpVec.add(m_vertex[curEl[0]], m_vertex[curEl[1]]);
            for (int k = 2; k < curEl.length; k++) {
              tmpVec.add(m_vertex[curEl[k]]);
            }
            tmpVec.multScalar(1.0 / (double) curEl.length);
          }
          for (int i = 0; i < m_dim; i++) {
            m_vt.m_data[i] = tmpVec.m_data[i] + m_globalVectorLength[vInd]
                * m_vector[vInd][e].m_data[i];
          }
          project(m_vectorTrans[vInd][e], m_vt, projMat, modelMat);
        }
      }
    }
  }

  protected boolean setGeometryElement(int elemInd, jv.vecmath.PiVector elem) {
    setElement(elemInd, elem);
    return m_geometry.setElement(elemInd, elem);
  }

  /**
   * Hit-tests a 7x7 box from x-3 to x+3 around each projected vertex; the first vertex in index
   * order that contains the point gets tag 1 here and in the geometry and becomes the picked
   * vertex. A vertex at (100,50) is hit by any point from (97,47) to (103,53). Returns -1 when
   * nothing is hit.
   */
  protected int pickVertex(int x, int y) {
    Rectangle bbox = new Rectangle();
    for (int i = 0; i < m_numVertices; i++) {
      bbox.setBounds(m_vertexTrans[i].m_data[0] - 3,
          m_vertexTrans[i].m_data[1] - 3, 7, 7);
      if (bbox.contains(x, y)) {
        m_vertex[i].setTag(1);
        m_geometry.setTagVertex(i, 1);
        m_pickedVertex = i;
        return m_pickedVertex;
      }
    }
    return -1;
  }

  /**
   * Clears tag 1 only for a valid index, but always resets the picked vertex and returns -1.
   */
  protected int releaseVertex(int toRelease) {
    if (toRelease >= 0 && toRelease < m_numVertices) {
      m_vertex[toRelease].clearTag(1);
      m_geometry.clearTagVertex(toRelease, 1);
    }
    m_pickedVertex = -1;
    return m_pickedVertex;
  }

  /**
   * Texture coordinates are later multiplied by width-1 and height-1, so coordinate 1 maps to the
   * last texel; a null texture switches off both vertex and element texturing through setState
   * keys 71 and 72.
   */
  public void setTexture(int[] texture, int width, int height) {
    m_texturePix = texture;
    m_textureWidth = width;
    m_textureHeight = height;
    if (texture == null) {
      // turn off texture-mapping
      setState(71, false);
      setState(72, false);
    }
  }

  /**
   * Stores a copy of the given texture coordinates for the element after making sure the element
   * texture array exists; a bad index or null array returns false.
   */
  public boolean setElementTexture(int elemInd, jv.vecmath.PdVector[] texVec) {
    if (elemInd < 0 || elemInd > (m_numElements - 1)) {
      PsDebug.error("index=" + elemInd + " out of range", this);
      return false;
    }
    if (texVec == null) {
      PsDebug.warning("missing argument", this);
      return false;
    }
    assureElementTextures();
    m_elementTexture[elemInd]
      = jv.vecmath.PdVector.copyNew(texVec, texVec.length);
    return true;
  }

  public boolean setVertexTexture(int index, jv.vecmath.PdVector texVec) {
    if (index < 0 || index > (m_numVertices - 1)) {
      PsDebug.error("index=" + index + " out of range", this);
      return false;
    }
    if (texVec == null) {
      PsDebug.warning("missing argument", this);
      return false;
    }
    assureVertexTextures();
    m_vertexTexture[index].copy(texVec);
    return true;
  }

  /**
   * Rasterises the element into the shared pixel buffer and draws it as an image at the top-left
   * of the element's screen box. Elements fully off screen, or whose box is as wide or tall as the
   * display, are skipped. The buffer only grows; when it is reused, newPixels covers the larger of
   * this and the previous element's size, so an earlier 30x20 element followed by a 10x10 one
   * refreshes a 30x20 area.
   */
  private void drawElementTexture(Graphics g, int elemInd, int n, int xv[],
      int yv[], jv.vecmath.PdVector texVec[]) {

    int bndBox[] = new int[2];
    int bndBoxTrans[] = new int[2];
    if (!getElementBndBox(bndBox, bndBoxTrans, elemInd))
      return;
    int width = bndBoxTrans[0] - bndBox[0] + 1;
    int height = bndBoxTrans[1] - bndBox[1] + 1;
    if (height >= m_dispSize.height || width >= m_dispSize.width)
      return;

    // reuse the image source if it is large enough
    if (mis != null && imgHeight >= height && imgWidth >= width) {
      // imgWidth is passed as the row stride, since the buffer may be wider than this element.
      drawElementTexture_(g, elemInd, n, xv, yv, bndBox[0], bndBox[1],
          m_pix.m_data, imgWidth, height, texVec);
      mis.newPixels(0, 0, Math.max(width, prevElemWidth),
          Math.max(height, prevElemHeight));
    }
    else {
      imgHeight = Math.max(height, imgHeight);
      imgWidth = Math.max(width, imgWidth);
      m_pix.setSize(imgWidth * imgHeight);
      m_pixZero.setSize(imgWidth * imgHeight);
      mis = new MemoryImageSource(imgWidth, imgHeight, m_pix.m_data, 0,
          imgWidth);
      mis.setAnimated(true);
      drawElementTexture_(g, elemInd, n, xv, yv, bndBox[0], bndBox[1],
          m_pix.m_data, imgWidth, height, texVec);
      m_destImage = ((Component) m_display).createImage(mis);
    }
    if (m_destImage != null)
      g.drawImage(m_destImage, bndBox[0], bndBox[1], null);
    // clear the used rows of the pixel buffer
    System.arraycopy(m_pixZero.m_data, 0, m_pix.m_data, 0, imgWidth * height);
    prevElemWidth = width;
    prevElemHeight = height;
  }

  protected boolean setGeometryVertex(int index, jv.vecmath.PdVector vertex) {
    setVertex(index, vertex);
    return m_geometry.setVertex(index, vertex);
  }

  /**
   * Only the selected field can be changed; sizes above 1 map to 2d-1 as the other size setters
   * do.
   */
  public boolean setGlobalVectorSize(int index, double vector) {
    if (index != m_currentVectorField) {
      PsDebug.warning("invalid index of vectorfield");
      return false;
    }
    m_globalVectorSize[m_currentVectorField] = vector;
    if (m_globalVectorSize[m_currentVectorField] > 1) {
      m_globalVectorSize[m_currentVectorField] = 2
          * m_globalVectorSize[m_currentVectorField] - 1;
    }
    return true;
  }

  public void clearTagElement(int eInd, int tag) {
    m_element[eInd].clearTag(tag);
    m_geometry.clearTagElement(eInd, tag);
  }

  /**
   * Collects the element's screen points, either directly or through clipElement, then draws in a
   * fixed order: fill, edges, boundary, vertices, label, normal and vectors, so later parts appear
   * on top. Texturing is switched off when its coordinate array is missing.
   */
  private void drawElement(Graphics g, int elemInd) {
    int n = m_element[elemInd].m_data.length;
    int j;
    // skip culled back elements
    if (!m_bShowBackface) {
      if (isBackelementCulled(elemInd, n))
        return;
    }
    if (m_bShowVertexTexture || m_bShowElementTexture) {
      if (m_bShowVertexTexture && m_vertexTexture == null)
        m_bShowVertexTexture = false;
      if (m_bShowElementTexture && m_elementTexture == null)
        m_bShowElementTexture = false;
    }
    // texture coordinates of the drawn corners
    jv.vecmath.PdVector localTex[] = null;

    // Without clipping every corner is kept and m_origInd receives the element's own vertex
    // indices.
    if (!m_bEnableClip) {
      for (j = n - 1; j >= 0; j--) {
        int j0 = m_element[elemInd].m_data[j];
        xv[j] = m_vertexTrans[j0].m_data[0];
        yv[j] = m_vertexTrans[j0].m_data[1];
        m_origInd[j] = j0;
      }
      if (m_bShowVertexTexture || m_bShowElementTexture) {
        localTex = new jv.vecmath.PdVector[n];
        for (j = n - 1; j >= 0; j--) {
          if (m_bShowVertexTexture)
            localTex[j] = m_vertexTexture[m_element[elemInd].m_data[j]];
          else if (m_bShowElementTexture)
            localTex[j] = m_elementTexture[elemInd][j];
        }
      }
    }
    else {
      // The clipped flag is reset before clipElement so it reflects only this element; localTex
      // gets m_maxDimOfElements two-entry vectors so clipElement can write interpolated
      // coordinates in place.
      m_elemIsClipped = false;
      if (m_bShowVertexTexture || m_bShowElementTexture) {
        localTex
          = jv.vecmath.PdVector.realloc(localTex, m_maxDimOfElements, 2);
      }
      if (m_bShowVertexTexture) {
        jv.vecmath.PdVector tmp[] = new jv.vecmath.PdVector[n];
        for (j = 0; j < n; j++) {
          tmp[j] = m_vertexTexture[m_element[elemInd].m_data[j]];
        }
        n = clipElement(
            elemInd,
            n,
            xv,
            yv,
            m_origInd,
            localTex,
            tmp);
      }
      else if (m_bShowElementTexture) {
        n = clipElement(
            elemInd,
            n,
            xv,
            yv,
            m_origInd,
            localTex,
            m_elementTexture[elemInd]);
      }
      else {
        n = clipElement(elemInd, n, xv, yv, m_origInd, null, null);
      }
      // Zero points means the whole element lies outside the depth range.
      if (n == 0)
        return;
    }
    // fill the element
    if (m_bShowElements
        || (m_bShowTaggedElements && m_bHasTaggedElements)) {
      if (!m_bShowVertexTexture && !m_bShowElementTexture) {
        drawElement(g, elemInd, n, xv, yv);
      }
      else {
        drawElementTexture(g, elemInd, n, xv, yv, localTex);
      }
    }
    // draw Edges or.. Element Outline
    if (m_bShowEdges
        || m_bShowOutline
        || (m_bShowTaggedEdges && m_bHasTaggedEdges)) {
      drawElementEdges(g, elemInd, n, xv, yv);
    }
    // draw Boundary
    if (m_bShowBoundaries) {
      // A clipped element's points no longer line up with its neighbour list, so boundaries are
      // skipped for it.
      if (!m_bEnableClip || !m_elemIsClipped)
        drawElementBnd(g, elemInd, n, xv, yv);
    }
    // draw vertices
    if (!m_useVertices
        && (m_bShowVertices
            || (m_bShowTaggedVertices && m_bHasTaggedVertices)
            || m_bShowVertexNormals || m_bShowVectors))
      drawElementVertices(g, elemInd, n, m_origInd);
    // drawIndex
    if ((m_bShowIndices || m_bShowElementLabels)
        && (m_bShowElements
            || (m_bShowTaggedElements && m_bHasTaggedElements))) {
      // The label sits at the integer mean of the drawn, possibly clipped, points; when the
      // element has no name and default labels are on, the element index is used.
      int sumX = 0, sumY = 0;
      for (j = n - 1; j >= 0; j--) {
        sumX += xv[j];
        sumY += yv[j];
      }
      g.setColor(java.awt.Color.orange);
      String reName = m_element[elemInd].getName();
      if (reName == null && m_bDefaultLabelEnabled)
        reName = String.valueOf(elemInd);
      if (reName != null && n > 0) {
        int[] labAttr = m_labelAttribute[3].m_data;
        if (g.getFont() != PsConfig.getFont(labAttr[3])) {
          g.setFont(PsConfig.getFont(labAttr[3]));
        }
        int xx = 0;
        if (labAttr[2] == 1) {
          FontMetrics fontMetrics = g.getFontMetrics();
          xx = fontMetrics.stringWidth(reName);
        }
        g.drawString(
            reName,
            sumX / n + (labAttr[0] - xx) * PS_ZOOM,
            sumY / n + labAttr[1] * PS_ZOOM);
      }
    }

    // draw ElementNormals
    if (m_bShowElementNormals)
      drawElementNormal(g, elemInd, n, xv, yv);
    // draw Vectors
    if (m_bShowVectors)
      drawElementVectors(g, elemInd, n, xv, yv, m_origInd);
  }

  /**
   * Fills the element with the tag colour when it is tagged and tagged elements are shown;
   * otherwise it fills only if elements are shown, using the back colour for culled faces when
   * enabled, else the per-element or global colour, dimmed by the height factor under depth
   * cueing.
   */
  private void drawElement(Graphics g, int elemInd, int n, int xv[], int yv[]) {
    if (m_bShowTaggedElements
        && m_bHasTaggedElements
        && (m_element[elemInd].hasTag(1) || m_element[elemInd]
            .hasTag(1))) {
      g.setColor(m_globalElementTagColor);
    }
    else if (m_bShowElements) {
      if (m_bShowDepthcue) {
        // draw in backgroundcolor if element is culled
        if (m_bShowElementBackColor && isBackelementCulled(elemInd, n))
          g.setColor(PdColor.getDimmedColor(m_globalElementBackColor,
              m_heightFac));
        else if (m_bShowElementColors)
          g.setColor(PdColor
              .getDimmedColor(m_elementColor[elemInd], m_heightFac));
        else
          g.setColor(PdColor.getDimmedColor(m_globalElementColor, m_heightFac));

      }
      else {
        // draw in backgroundcolor if element is culled
        if (m_bShowElementBackColor && isBackelementCulled(elemInd, n))
          g.setColor(m_globalElementBackColor);
        else if (m_bShowElementColors)
          g.setColor(m_elementColor[elemInd]);
        else
          g.setColor(m_globalElementColor);
      }
    }
    else {
      return;
    }
    g.fillPolygon(xv, yv, n);
  }

  protected boolean removeGeometryElement(int index) {
    removeElement(index);
    m_geometry.removeElement(index);
    return true;
  }

  /**
   * The length multiplies each vector before projection in projectVectors; only the selected field
   * is accepted.
   */
  public boolean setGlobalVectorLength(int index, double vector) {
    if (index != m_currentVectorField) {
      PsDebug.warning("invalid index of vectorfield");
      return false;
    }
    m_globalVectorLength[m_currentVectorField] = vector;
    return true;
  }

  /**
   * Tags every vertex whose last projected position lies in the rectangle, both here and in the
   * geometry.
   */
  protected boolean tagVertices(int x, int y, int width, int height) {
    java.awt.Rectangle rect = new java.awt.Rectangle(x, y, width, height);
    for (int i = 0; i < m_numVertices; i++) {
      if (rect.contains(m_vertexTrans[i].m_data[0], m_vertexTrans[i].m_data[1])) {
        m_vertex[i].setTag(1);
        m_geometry.setTagVertex(i, 1);
      }
    }
    return true;
  }

  /**
   * Draws a wide aura in the background colour first when elements are not filled, at least 6
   * pixels or twice the edge size; then picks the edge colour and draws either all edges or, in
   * outline mode, silhouette edges thicker.
   */
  private void drawElementEdges(Graphics g, int elemInd, int n, int xv[],
      int yv[]) {
    int i;
    // draw aura in background color
    if (m_bShowEdgeAura && !m_bShowElements) {
      g.setColor(m_backColor);
      PvThickGraphics.drawPolygon(g, Math.max(6, (int) (2 * m_globalEdgeSize)),
          xv, yv, n, !isBackelementCulled(elemInd, n));
    }

    if (m_bShowTaggedEdges
        && m_bHasTaggedEdges
        && (m_element[elemInd].hasTag(1) || m_element[elemInd]
            .hasTag(1))) {
      g.setColor(m_globalEdgeTagColor);
    }
    else if (m_bShowDepthcue && !m_bShowElements) {
      if (m_bShowEdgeColors)
        g.setColor(PdColor.getDimmedColor(m_edgeColor[elemInd], m_heightFac));
      else {
        // Depth-cued edges blend toward grey: with height 0.5 and red 255, red becomes 200*0.5 +
        // 0.5*255 = 227.
        double greyEdge = grey * (1 - m_heightFac);
        g.setColor(new java.awt.Color(
            (int) (greyEdge + m_heightFac * m_globalEdgeColor.getRed()),
            (int) (greyEdge + m_heightFac * m_globalEdgeColor.getGreen()),
            (int) (greyEdge + m_heightFac * m_globalEdgeColor.getBlue())));
      }
    }
    else {
      if (m_bShowEdgeColors) {
        g.setColor(m_edgeColor[elemInd]);
      }
      else {
        g.setColor(m_globalEdgeColor);
      }
    }
    // Outline mode needs neighbours and element normals and is skipped for clipped elements, whose
    // point order no longer matches the neighbour list.
    if (m_bShowOutline && m_bHasNeighbours && m_elementNormal != null
        && (!m_bEnableClip || !m_elemIsClipped)) {
      for (i = 0; i < n; i++) {
        int nextElement = m_neighbour[elemInd].m_data[i];
        // Neighbour indices at or beyond the element count are skipped.
        if (nextElement >= m_numElements)
          continue;

        // An edge is a silhouette when this element and its neighbour have transformed normal
        // depths of opposite sign; it is drawn 2*boundary size + 1 wide, and other edges are drawn
        // only when edges are shown.
        int edgeWidth = (int) (m_globalEdgeSize);
        // thick silhouette edge where the neighbour faces the other way
        if (nextElement != -1
            && ((m_elementNormalTrans[elemInd].m_data[2] <= 0 && m_elementNormalTrans[nextElement].m_data[2] > 0) || (m_elementNormalTrans[elemInd].m_data[2] >= 0 && m_elementNormalTrans[nextElement].m_data[2] < 0)))
          edgeWidth = (int) (2 * m_globalBndSize + 1);
        else if (!m_bShowEdges)
          continue;
        drawLine(g, edgeWidth, xv[(i + 1) % n], yv[(i + 1) % n],
            xv[(i + 2) % n], yv[(i + 2) % n]);
      }
    }
    else {
      // Edge size 1 uses the plain AWT polygon; any other size goes through PvThickGraphics.
      if ((int) m_globalEdgeSize == 1) {
        g.drawPolygon(xv, yv, n);
      }
      else {
        PvThickGraphics.drawPolygon(g, (int) m_globalEdgeSize, xv, yv, n);
      }
    }
  }

  /**
   * Draws each original vertex of the element and skips points created by clipping. In edge-once
   * mode a vertex i touches the edges of neighbours i-2 and i-1 (mod n), the same numbering
   * drawElementBnd uses, and it is skipped when either of those neighbours has a greater item
   * height, so shared vertices are not drawn by every element around them.
   */
  private void drawElementVertices(Graphics g, int elemInd, int n,
      int origInd[]) {
    int currVertex;
    int i;
    for (i = 0; i < n; i++) {
      if (origInd[i] != -1) {
        currVertex = origInd[i];
        if (m_bShowBackface && m_bShowEdgeOnce && m_bHasNeighbours) {
          if (!m_bEnableClip || !m_elemIsClipped) {
            int e1 = m_neighbour[elemInd].m_data[(i - 2 + n) % n];
            int e2 = m_neighbour[elemInd].m_data[(i - 1 + n) % n];
            // the vertex is drawn with a neighbouring element that lies higher
            if (e1 != -1 && m_itemHeight < m_scene.getHeightOfItemInCurrentGeometry(e1)
                || e2 != -1 && m_itemHeight < m_scene.getHeightOfItemInCurrentGeometry(e2)) {
              continue;
            }
          }
        }
        drawVertex(g, currVertex);
      }
    }
  }

  /**
   * Projects each vertex into m_vertexTrans; m_vertexTrans must hold at least m_numVertices
   * entries.
   */
  protected void projectVertices(Graphics g, PdMatrix projMat, PdMatrix modelMat) {
    if (m_numVertices == 0)
      return;
    for (int i = 0; i < m_numVertices; i++) {
      m_vt.copy(m_vertex[i]);
      project(m_vertexTrans[i], m_vt, projMat, modelMat);
    }
  }

  /**
   * Draws two head lines from the tip (Cs,Ds), each turned 45 degrees back from the vector. The
   * head scale is edgeLen*2/pi*atan(L2/50/zoom^2)/sqrt(L2), where L2 is the squared length, so
   * short vectors get small heads and long ones approach edgeLen; the fixed mode uses
   * atan(8/zoom^2) instead. Vectors under 1 pixel get no head.
   */
  private void drawVectorTip(Graphics g, int vheight, int As, int Bs, int Cs,
      int Ds, boolean adaptScale) {
    double lengthvec = (double) (Cs - As) * (Cs - As) + (double) (Ds - Bs) * (Ds - Bs);
    double alpha;
    double edgeLen = PS_ZOOM * (vheight + 4.);
    if (lengthvec < 1)
      return;
    if (adaptScale) {
      alpha = (2.0 * edgeLen / Math.PI / Math.sqrt(lengthvec))
          * (Math.atan(lengthvec / 50.0 / PS_ZOOM / PS_ZOOM));

    }
    else {
      // Example: size 1, zoom 1 and vector (30,0) give edgeLen 5 and a scaled length of about 4.8,
      // truncated to 4, so the head lines end at (Cs-4,Ds-4) and (Cs-4,Ds+4).
      alpha = (2.0 * edgeLen / Math.PI / Math.sqrt(lengthvec))
          * (Math.atan(8.0 / PS_ZOOM / PS_ZOOM));
    }
    int scaledHorizontal = ((int) (alpha * (Cs - As)));
    int scaledVertical = ((int) (alpha * (Ds - Bs)));
    Graphics m_graphics = g;
    drawLine(
        m_graphics,
        vheight,
        Cs,
        Ds,
        Cs + (-scaledHorizontal + scaledVertical),
        Ds + (-scaledHorizontal - scaledVertical));
    drawLine(
        m_graphics,
        vheight,
        Cs,
        Ds,
        Cs + (-scaledHorizontal - scaledVertical),
        Ds + (scaledHorizontal - scaledVertical));
  }

  /**
   * Keeps the transformed vertex arrays in step with the vertex capacity; setting the same
   * capacity again does nothing.
   */
  protected void setMaxNumVertices(int numVertices) {
    if (m_maxNumVertices == numVertices)
      return;
    super.setMaxNumVertices(numVertices);
    // setup arrays of transformed vectors
    m_vertexTrans = jv.vecmath.PiVector.realloc(m_vertexTrans, numVertices,
        m_dimTrans);
    if (m_vertexNormal != null)
      m_vertexNormalTrans = jv.vecmath.PiVector.realloc(m_vertexNormalTrans,
          numVertices, m_dimTrans);
  }

  /**
   * Reacts only to the mirrored geometry: it paints its data into this container, the name is
   * reset when it no longer starts with the geometry's name, and the bounding box is recomputed.
   * Any other object returns false.
   */
  public boolean update(Object obj) {
    if (obj == m_geometry) {
      if (m_geometry == null) {
        PsDebug.warning("missing associated geometry");
        return false;
      }
      m_geometry.paint(this);
      if (!getName().startsWith(m_geometry.getName())) {
        setName(m_geometry.getName() + "_Container");
      }
      getBounds();
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Any polygon change can alter its size, so the edge count is recomputed after a successful set.
   */
  public boolean setPolygon(int index, jv.vecmath.PiVector polygon) {
    if (!super.setPolygon(index, polygon))
      return false;
    computeNumPolygonEdges();
    return true;
  }

  public void clearTagPolygon(int polygonInd, int tag) {
    m_polygon[polygonInd].clearTag(tag);
    m_geometry.clearTagPolygon(polygonInd, tag);
  }

  /**
   * Finds the polygon holding a global edge by subtracting each polygon's size-1 in turn; with
   * sizes 3 and 4, edge 3 becomes local edge 1 of polygon 1. It then draws that single segment,
   * with optional arrow heads at the polygon's first and last edges and a label at the edge
   * midpoint.
   */
  private void drawPolygon(Graphics g, int edgeInd) {
    int j;
    int i = 0;
    // search for the correct polygon
    for (j = 0; j < m_numPolygons; j++) {
      int m = m_polygon[j].getSize() - 1;
      if (edgeInd < m) {
        i = j;
        break;
      }
      edgeInd -= m;
    }
    if (j == m_numPolygons) {
      PsDebug.warning("edgeInd = " + edgeInd + " out of bounds.");
      return;
    }
    // draw startpoint of edge
    boolean bStartPoint = (edgeInd == 0);
    // draw endpoint of edge
    boolean bEndPoint = (edgeInd == m_polygon[i].getSize() - 2);
    int n = 2;
    // draw polygon edge
    if (!m_bEnableClip) {
      for (j = 0; j < n; j++) {
        int j0 = m_polygon[i].m_data[edgeInd + j];
        xv[j] = m_vertexTrans[j0].m_data[0];
        yv[j] = m_vertexTrans[j0].m_data[1];
        m_origInd[j] = j0;
      }
    }
    else {
      m_elemIsClipped = false;
      // Clipping returns 0 points when both ends lie outside, else 2 points, with an outside end
      // replaced by the depth-plane intersection.
      n = clipPolygon(i, edgeInd, xv, yv, m_origInd);
      if (n == 0)
        return;
    }
    // Tagged edges are drawn twice as wide in the tag colour; untagged ones are skipped unless
    // polygons are shown.
    int defaultVWidth = (int) m_globalPolygonSize;
    if (m_bShowTaggedPolygons
        && m_bHasTaggedPolygons
        && (m_polygon[i].hasTag(1) || m_polygon[i]
            .hasTag(1))) {
      defaultVWidth = (int) (2 * m_globalPolygonSize);
      g.setColor(m_globalPolygonTagColor);
    }
    else {
      if (!m_bShowPolygons)
        return;
      if (m_bShowEdgeAura) {
        g.setColor(m_backColor);
        drawLine(g, Math.max(6, 2 * (int) m_globalPolygonSize), xv[0], yv[0],
            xv[1], yv[1]);

      }
      java.awt.Color dgColor;
      if (m_bShowPolygonColors)
        dgColor = m_polygonColor[i];
      else
        dgColor = m_globalPolygonColor;
      // Depth cueing blends the polygon colour toward grey exactly as element edges do.
      if (m_bShowDepthcue) {
        dgColor = new java.awt.Color((int) (grey * (1 - m_heightFac) + m_heightFac
            * dgColor.getRed()),
            (int) (grey * (1 - m_heightFac) + m_heightFac
                * dgColor.getGreen()),
            (int) (grey * (1 - m_heightFac) + m_heightFac
                * dgColor.getBlue()));
        g.setColor(dgColor);
      }
      else
        g.setColor(dgColor);
    }
    drawLine(g, defaultVWidth, xv[0], yv[0], xv[1], yv[1]);
    // The end arrow points toward the second point, and the start arrow is drawn with the points
    // swapped so it points toward the first.
    if (m_bShowPolygonEndArrow && bEndPoint)
      drawVectorTip(g, defaultVWidth, xv[0], yv[0], xv[1], yv[1], false);
    if (m_bShowPolygonStartArrow && bStartPoint)
      drawVectorTip(g, defaultVWidth, xv[1], yv[1], xv[0], yv[0], false);
    // draw index
    if ((m_bShowIndices || m_bShowPolygonLabels)
        && (m_bShowPolygons
            || (m_bShowTaggedPolygons && m_bHasTaggedPolygons))) {
      // Without a name the default label is "polygon,edge", for example "1,1" for local edge 1 of
      // polygon 1.
      String reName = m_polygon[i].getName();
      if (reName == null && m_bDefaultLabelEnabled)
        reName = String.valueOf(i) + "," + String.valueOf(edgeInd);
      if (reName != null) {
        int[] labAttr = m_labelAttribute[2].m_data;
        if (g.getFont() != PsConfig.getFont(labAttr[3])) {
          g.setFont(PsConfig.getFont(labAttr[3]));
        }
        int xx = 0;
        if (labAttr[2] == 1) {
          FontMetrics fontMetrics = g.getFontMetrics();
          xx = fontMetrics.stringWidth(reName);
        }
        g.drawString(
            reName,
            (xv[0] + xv[1]) / 2 + (labAttr[0] - xx) * PS_ZOOM,
            (yv[0] + yv[1]) / 2 + (labAttr[1]) * PS_ZOOM);
      }
    }
  }

  protected boolean removeGeometryPolygon(int index) {
    removePolygon(index);
    m_geometry.removePolygon(index);
    return true;
  }

  /**
   * Copies attribute.length entries into m_labelAttribute, so the given array must not be longer
   * than the stored one; the draw code reads slot 0 for vertices, 2 for polygons, 3 for elements
   * and 5 for the title.
   */
  public boolean setLabelAttributes(jv.vecmath.PiVector[] attribute) {
    jv.vecmath.PiVector.copy(m_labelAttribute, 0, attribute, 0,
        attribute.length);
    return true;
  }

  /**
   * Writes per-coordinate minimum and maximum over all vertices into the two box corners; entries
   * from m_dim up to m_dimTrans-1 are zeroed. With no vertices it returns null and leaves the
   * previous box.
   */
  public jv.vecmath.PdVector[] getBounds() {
    if (m_numVertices == 0) {
      return null;
    }
    jv.vecmath.PdVector.min(m_bndBox[0], m_vertex, m_numVertices);
    jv.vecmath.PdVector.max(m_bndBox[1], m_vertex, m_numVertices);
    for (int i = m_dimTrans - 1; i >= m_dim; i--) {
      m_bndBox[0].setEntry(i, 0.0);
      m_bndBox[1].setEntry(i, 0.0);
    }
    return m_bndBox;
  }

  /**
   * Element-based fields are drawn from element centres and indexed by element; vertex-based ones
   * by vertex.
   */
  public void setElementBased(int vectorIndex, boolean elemBased) {
    m_vectorIsElementBased[vectorIndex] = elemBased;
  }

  /**
   * The tip of each normal is vertex + length*normal, projected into m_vertexNormalTrans; missing
   * or short normals switch vertex-normal display off.
   */
  protected void projectVertexNormals(Graphics g, PdMatrix projMat,
      PdMatrix modelMat) {
    if (m_numVertices == 0 || m_vertexNormal == null
        || m_vertexNormal.length < m_numVertices) {
      m_bShowVertexNormals = false;
      return;
    }
    for (int i = 0; i < m_numVertices; i++) {
      int j = 0;
      do {
        m_vt.m_data[j] = m_vertex[i].m_data[j] + m_globalVertexNormalLength
            * m_vertexNormal[i].m_data[j];
      } while (++j < m_dim);
      project(m_vertexNormalTrans[i], m_vt, projMat, modelMat);
    }
  }

  /**
   * Projects centroid + length*normal, then for data with at least three dimensions replaces the
   * depth by the tip depth minus the mean projected depth of the element's vertices. The sign then
   * shows whether the normal points toward larger depth: tip depth 105 over vertex depths 100, 100
   * and 103 gives 4, which counts as front facing. Vertices must be projected first.
   */
  protected void projectElementNormals(Graphics g, PdMatrix projMat,
      PdMatrix modelMat) {
    if (m_numElements == 0 || m_elementNormal == null
        || m_elementNormal.length < m_numElements) {
      m_bShowElementNormals = false;
      return;
    }
    // compute the center of each element
    jv.vecmath.PdVector tmpVec = new jv.vecmath.PdVector(m_dim);
    for (int i = 0; i < m_numElements; i++) {
      int[] curEl = m_element[i].m_data;
      if (curEl.length < 2) {
        tmpVec = m_vertex[curEl[0]];
      }
      else {
        tmpVec.add(m_vertex[curEl[0]], m_vertex[curEl[1]]);
        for (int j = 2; j < curEl.length; j++) {
          tmpVec.add(m_vertex[curEl[j]]);
        }
        tmpVec.multScalar(1.0 / (double) curEl.length);
      }
      int j = 0;
      do {
        m_vt.m_data[j] = tmpVec.m_data[j] + m_globalElementNormalLength
            * m_elementNormal[i].m_data[j];
      } while (++j < m_dim);
      project(m_elementNormalTrans[i], m_vt, projMat, modelMat);
      // correct z factor
      if (m_dim >= 3) {
        double z = 0;
        for (j = 0; j < curEl.length; j++) {
          z += m_vertexTrans[curEl[j]].m_data[2];
        }
        int zn = m_elementNormalTrans[i].m_data[2];
        m_elementNormalTrans[i].m_data[2] = (int) (zn - (z / (double) curEl.length));
      }
    }
  }

  /**
   * Resizes the transformed normal array whenever its length differs from the vertex count.
   */
  public void assureVertexNormals() {
    super.assureVertexNormals();
    if (m_vertexNormalTrans == null
        || m_vertexNormalTrans.length != m_numVertices)
      m_vertexNormalTrans
        = jv.vecmath.PiVector.realloc(m_vertexNormalTrans, m_numVertices,
            m_dimTrans);
  }

  /**
   * Resizes the transformed element-normal array whenever its length differs from the element
   * count.
   */
  public void assureElementNormals() {
    super.assureElementNormals();
    if (m_elementNormalTrans == null
        || m_elementNormalTrans.length != m_numElements)
      m_elementNormalTrans = jv.vecmath.PiVector.realloc(m_elementNormalTrans,
          m_numElements, m_dimTrans);
  }

  /**
   * Only marks the polygon with tag 2 and returns null; the polygon count and edge count stay
   * unchanged.
   */
  public int[] removePolygon(int polygonInd) {
    if (polygonInd < 0 || polygonInd > (m_numPolygons - 1)) {
      PsDebug.error("index=" + polygonInd + " out of range", this);
      return null;
    }
    m_polygon[polygonInd].setTag(2);
    return null;
  }

  public void setTagPolygon(int polyInd, int tag) {
    m_polygon[polyInd].setTag(tag);
    m_geometry.setTagPolygon(polyInd, tag);
  }

  /**
   * Clips one polygon edge against the depth range: inside ends are copied, and where the edge
   * crosses a plane the intersection is interpolated. s = (inside depth - plane)/(inside depth -
   * outside depth), and the point is (1-s)*inside + s*outside; with inside depth 10, outside depth
   * -10 and far plane 0, s is 0.5, the midpoint. The far plane is used when the outside depth is
   * below it, otherwise the near plane.
   */
  private int clipPolygon(int index, int edgeInd, int[] xv, int[] yv,
      int[] origInd) {
    // coordinates of the last vertex inside the clipping volume
    double neighb0 = 0, neighb1 = 0, neighb2 = 0;
    double s, t, u;
    // coordinates of the last vertex outside the clipping volume
    double s0 = 0, s1 = 0, s2 = 0;
    int clippedVertexCount = 0;
    int clipState = 0, currClipState;

    // Only the edge's two endpoints are visited; there is no wrap-around edge as in clipElement.
    for (int k = 0; k < 2; k++) {
      int currIndex = edgeInd + k;
      int vInd = m_polygon[index].m_data[currIndex];

      // test vertex for beeing out of clipping volume
      if (m_vertexTrans[vInd].m_data[2] < m_clipFar
          || m_vertexTrans[vInd].m_data[2] > m_clipNear) {
        currClipState = -1;
        m_elemIsClipped = true;
      }
      else {
        currClipState = 1;
      }

      if (currClipState == 1) { //vertex is in clipped volume
        neighb1 = m_vertexTrans[vInd].m_data[0];
        neighb0 = m_vertexTrans[vInd].m_data[1];
        neighb2 = m_vertexTrans[vInd].m_data[2];
        if (clipState == -1) {
          if (s1 < m_clipFar) {
            s = (neighb2 - m_clipFar) / (neighb2 - s1);
          }
          else {
            s = (neighb2 - m_clipNear) / (neighb2 - s1);
          }
          t = 1 - s;
          // cut edge and add component of intersection point
          u = t * neighb2 + s * s1;
          xv[clippedVertexCount] = (int) (t * neighb1 + s * s2);
          yv[clippedVertexCount] = (int) (t * neighb0 + s * s0);

          origInd[clippedVertexCount] = -1;
          clippedVertexCount++;
        }
        // vertex is inside of cutvolume
        xv[clippedVertexCount] = m_vertexTrans[vInd].m_data[0];
        yv[clippedVertexCount] = m_vertexTrans[vInd].m_data[1];

        origInd[clippedVertexCount] = vInd;

        clippedVertexCount++;
      }

      else { //vertex is NOT in clipping volume
        m_elemIsClipped = true;

        s2 = m_vertexTrans[vInd].m_data[0];
        s0 = m_vertexTrans[vInd].m_data[1];
        s1 = m_vertexTrans[vInd].m_data[2];
        // previous point was inside of volume 
        if (clipState == 1) {
          // which clipping face did the edge cut?
          if (s1 < m_clipFar) {
            s = (neighb2 - m_clipFar) / (neighb2 - s1);
          }
          else {
            s = (neighb2 - m_clipNear) / (neighb2 - s1);
          }
          t = 1 - s;
          // cut edge and add component of intersection point
          u = t * neighb2 + s * s1;
          xv[clippedVertexCount] = (int) (t * neighb1 + s * s2);
          yv[clippedVertexCount] = (int) (t * neighb0 + s * s0);

          origInd[clippedVertexCount] = -1;

          clippedVertexCount++;
        }
      }
      // updating vertex states
      clipState = currClipState;
    }
    return clippedVertexCount;
  }

  /**
   * Starting at the topmost vertex, collects one boundary point per row around the whole element,
   * then pairs point i with point np-1-i as the two ends of a scan line. Only the first point's
   * row is used, so each pair is assumed to lie on the same row. Texture coordinates are scaled to
   * texel units, and scan lines with an end outside the buffer are skipped.
   */
  private void drawElementTexture_(Graphics g, int eInd, int n, int xv[],
      int yv[], int xOffset, int yOffset, int textPix[], int width, int height,
      jv.vecmath.PdVector texture[]) {
    // find the vertex with smallest y
    int yMin = yv[0];
    int start = 0;
    for (int i = 1; i < n; i++) {
      if (yv[i] < yMin) {
        yMin = yv[i];
        start = i;
      }
    }
    int np = 0;
    for (int i = 0; i < n; i++) {
      // starting vertex
      int p = (start + i) % n;
      // endpoint index
      np = discretizeBndEdge(
          new jv.vecmath.PiVector(xv[p], yv[p]),
          new jv.vecmath.PiVector(xv[(p + 1) % n], yv[(p + 1) % n]),
          texture[p],
          texture[(p + 1) % n],
          m_faceDestBnd,
          m_faceTextureBnd,
          np);
    }
    // Half of the points, rounded up: for 7 points the middle one is paired with itself.
    int n2 = (int) ((np + 1) / 2.0);
    // pair boundary points from both ends into scan lines
    for (int i1 = 0; i1 < n2; i1++) {
      int xDisc0 = m_faceDestBnd[i1].m_data[0];
      int yDisc0 = m_faceDestBnd[i1].m_data[1];
      double neighb0 = (m_faceTextureBnd[i1].m_data[0] * (m_textureWidth - 1.0));
      double neighb1 = (m_faceTextureBnd[i1].m_data[1] * (m_textureHeight - 1.0));
      int p1 = np - 1 - i1;
      int xDisc1 = m_faceDestBnd[p1].m_data[0];
      double s = (m_faceTextureBnd[p1].m_data[0] * (m_textureWidth - 1.0));
      double t = (m_faceTextureBnd[p1].m_data[1] * (m_textureHeight - 1.0));

      xDisc0 -= xOffset;
      yDisc0 -= yOffset;
      xDisc1 -= xOffset;
      if ((xDisc0 >= 0 && xDisc0 <= width) && (yDisc0 >= 0 && yDisc0 <= height)
          && (xDisc1 >= 0 && xDisc1 <= width))
        drawScanLine(m_texturePix, m_textureWidth, m_textureHeight, textPix,
            width, xDisc0, xDisc1, yDisc0, neighb0, neighb1, s, t);
    }
  }

  protected int addGeometryPolygon(jv.vecmath.PiVector polygon) {
    addPolygon(polygon);
    return m_geometry.addPolygon(polygon);
  }

  /**
   * Raises the dimension to at least 3, since projection reads three coordinates, and fixes three
   * transformed entries per vector. Back faces, depth cueing and edge-once drawing start on, and
   * the infinite clip range keeps every vertex inside.
   */
  public PvGeometry(int dim) {
    super(dim);
    if (dim < 3)
      m_dim = 3;
    else
      m_dim = dim;
    m_dimTrans = 3;
    m_dimOfColors = 3;

    m_bShowBackface = true;
    m_bShowDepthcue = true;
    m_bShowEdgeOnce = true;

    // set the defaults 
    m_clipFar = Double.NEGATIVE_INFINITY;
    m_clipNear = Double.POSITIVE_INFINITY;

    m_vt = new jv.vecmath.PdVector(4);
    init();
  }

  /**
   * Only marks the element with tag 2 and returns null; the element stays in the arrays and the
   * count is unchanged.
   */
  public int[] removeElement(int elemInd) {
    if (elemInd < 0 || elemInd > (m_numElements - 1)) {
      PsDebug.error("index=" + elemInd + " out of range", this);
      return null;
    }
    m_element[elemInd].setTag(2);
    return null;
  }

  /**
   * Valid indices and non-null colours only; the vertex colour array is ensured before the colour
   * is stored.
   */
  public boolean setVertexColor(int vertexInd, java.awt.Color
      color) {
    if (vertexInd < 0 || vertexInd > (m_numVertices - 1)) {
      PsDebug.error("index=" + vertexInd + " out of range", this);
      return false;
    }
    if (color == null) {
      PsDebug.warning("missing argument", this);
      return false;
    }
    assureVertexColors();
    m_vertexColor[vertexInd] = color;
    return true;
  }

  public boolean setElementColor(int elemInd, java.awt.Color
      color) {
    if (elemInd < 0 || elemInd > (m_numElements - 1)) {
      PsDebug.error("index=" + elemInd + " out of range", this);
      return false;
    }
    if (color == null) {
      PsDebug.warning("missing argument", this);
      return false;
    }
    assureElementColors();
    m_elementColor[elemInd] = color;
    return true;
  }

  /**
   * Sets a tag from 0 to 31 in this container only, unlike setTagVertex, which also forwards to
   * the geometry but checks nothing.
   */
  public boolean setVertexTag(int vertexInd, int pick) {
    if (vertexInd < 0 || vertexInd > (m_numVertices - 1)) {
      PsDebug.error("index=" + vertexInd + " out of range", this);
      return false;
    }
    if (pick < 0 || pick >= 32) {
      PsDebug.warning("tag=" + pick + " out of range", this);
      return false;
    }
    m_vertex[vertexInd].setTag(pick);
    return true;
  }

  public boolean setElementTag(int elemInd, int pick) {
    if (elemInd < 0 || elemInd > (m_numElements - 1)) {
      PsDebug.error("index=" + elemInd + " out of range", this);
      return false;
    }
    if (pick < 0 || pick >= 32) {
      PsDebug.warning("tag=" + pick + " out of range", this);
      return false;
    }
    m_element[elemInd].setTag(pick);
    return true;
  }

  /**
   * A transparency within 0.02 of 1 gives alpha 0 and one within 0.02 of 0 gives full alpha;
   * otherwise alpha is 255 - (int)(255*t), so t = 0.4 gives 153, stored as 0x99000000. Values
   * outside [0,1] are cut to their low byte by the mask.
   */
  public void setTransparency(double transparency) {
    if (Math.abs(1 - transparency) < 0.02) {
      m_alpha = 0;
    }
    else if (Math.abs(transparency) < 0.02) {
      m_alpha = 255 << 24;
    }
    else {
      int tmp = 255 - (int) (255 * transparency);
      m_alpha = (tmp & 0xFF) << 24;
    }
  }

  /**
   * A null identifier drops all vector fields and returns -1. A new identifier, found by equals
   * through Vector.indexOf, is appended, and each per-field array grows by one slot with no
   * vectors and vertex-based mode; a known identifier only becomes current. The returned index is
   * the one setVectorList and the setGlobalVector* methods accept.
   */
  public int setVectorField(Object vectorIdent) {
    if (vectorIdent == null) {
      m_vectorfield = null;
      m_vector = null;
      m_vectorIsElementBased = null;
      m_vectorTrans = null;
      m_currentVectorField = -1;
      m_numVectorFields = 0;
      return -1;
    }
    if (m_vectorfield == null) {
      m_vectorfield = new Vector();
      m_vector = new jv.vecmath.PdVector[1][];
      m_vectorIsElementBased = new boolean[1];
      m_vectorIsElementBased[0] = false;
      m_vectorTrans = new jv.vecmath.PiVector[1][];
    }
    m_currentVectorField = m_vectorfield.indexOf(vectorIdent);
    if (m_currentVectorField == -1) {
      m_numVectorFields++;
      m_vectorfield.addElement(vectorIdent);
      m_currentVectorField = m_vectorfield.indexOf(vectorIdent);
      int len = m_vector.length;
      jv.vecmath.PdVector tmprealVector[][] = new jv.vecmath.PdVector[len + 1][];
      for (int j = 0; j < len; j++)
        tmprealVector[j] = m_vector[j];
      tmprealVector[len] = null;
      m_vector = tmprealVector;
      m_vectorIsElementBased = jv.vecmath.PuData.realloc(
          m_vectorIsElementBased,
          len + 1);
      m_vectorIsElementBased[len] = false;
      jv.vecmath.PiVector[][] tmpCurrVector = new jv.vecmath.PiVector[len + 1][];
      for (int j = 0; j < len; j++)
        tmpCurrVector[j] = m_vectorTrans[j];
      tmpCurrVector[len] = null;
      m_vectorTrans = tmpCurrVector;
      m_globalVectorColor = PdColor.realloc(
          m_globalVectorColor,
          m_vectorfield.size());
      m_globalVectorLength = jv.vecmath.PuData.realloc(
          m_globalVectorLength,
          m_vectorfield.size());
      m_globalVectorSize = jv.vecmath.PuData.realloc(
          m_globalVectorSize,
          m_vectorfield.size());
    }
    return m_currentVectorField;
  }

  /**
   * The geometry is told only when its visibility differs from the requested one.
   */
  public void setVisible(boolean bVisible) {
    super.setVisible(bVisible);
    if (m_geometry != null && m_geometry.isVisible() != bVisible)
      m_geometry.setVisible(bVisible);
  }

  public void clearTagVertex(int vertexInd, int tag) {
    m_vertex[vertexInd].clearTag(tag);
    m_geometry.clearTagVertex(vertexInd, tag);
  }

  public void setTagElement(int elemInd, int tag) {
    m_element[elemInd].setTag(tag);
    m_geometry.setTagElement(elemInd, tag);
  }

  public void setGlobalVertexNormalSize(double d) {
    m_globalVertexNormalSize = d;
    if (m_globalVertexNormalSize > 1) {
      m_globalVertexNormalSize = 2 * d - 1;
    }
  }

  public void setGlobalEdgeSize(double d) {
    m_globalEdgeSize = d;
    if (m_globalEdgeSize > 1) {
      m_globalEdgeSize = 2 * d - 1;
    }
  }

  public void setGlobalElementNormalSize(double d) {
    m_globalElementNormalSize = d;
    if (m_globalElementNormalSize > 1) {
      m_globalElementNormalSize = 2 * d - 1;
    }
  }

  /**
   * Skips vertices tagged 2 and, with clipping, vertices outside the depth range; then draws the
   * normal and the vertex-based vectors before the colour check, so they appear even when the disc
   * is hidden. The disc has radius size*zoom with a black rim: size 3 at (100,50) fills the oval
   * at (97,47) of size 6x6. Tagged vertices get double radius and the tag colour.
   */
  private void drawVertex(Graphics g, int currVertexInd) {
    if (m_vertex[currVertexInd].hasTag(2))
      return;
    if (m_bEnableClip)
      if (m_vertexTrans[currVertexInd].m_data[2] < m_clipFar
          || m_vertexTrans[currVertexInd].m_data[2] > m_clipNear)
        return;
    // draw vertexNormal
    if (m_bShowVertexNormals) {
      if (m_bShowDepthcue)
        g.setColor(PdColor.getDimmedColor(m_globalVertexNormalColor,
            m_heightFac));
      else
        g.setColor(m_globalVertexNormalColor);
      drawVector_(
          g,
          (int) m_globalVertexNormalSize,
          m_vertexTrans[currVertexInd].m_data[0],
          m_vertexTrans[currVertexInd].m_data[1],
          m_vertexNormalTrans[currVertexInd].m_data[0],
          m_vertexNormalTrans[currVertexInd].m_data[1],
          m_bShowVertexNormalArrow);
    }
    // draw Vectors
    if (m_bShowVectors) {
      for (int j = 0; j < m_numVectorFields; j++) {
        if (m_vectorIsElementBased[j])
          continue;
        if (!m_bShowVectorColors)
          g.setColor(m_globalVectorColor[j]);
        drawVector_(
            g,
            (int) m_globalVectorSize[j],
            m_vertexTrans[currVertexInd].m_data[0],
            m_vertexTrans[currVertexInd].m_data[1],
            m_vectorTrans[j][currVertexInd].m_data[0],
            m_vectorTrans[j][currVertexInd].m_data[1],
            m_bShowGlobalVectorArrow);
      }
    }
    int drawing_vSize = (int) m_globalVertexSize;
    // draw tagged vertices enlarged
    if (m_bShowTaggedVertices
        && m_bHasTaggedVertices
        && (m_vertex[currVertexInd].hasTag(1) || m_vertex[currVertexInd]
            .hasTag(1))) {
      drawing_vSize = (int) (2 * m_globalVertexSize);
      g.setColor(m_globalVertexTagColor);
    }
    else {
      if (!m_bShowVertices)
        return;
      if (m_bShowDepthcue) {
        if (m_bShowVertexColors && m_vertexColor != null)
          g.setColor(PdColor.getDimmedColor(
              m_vertexColor[currVertexInd],
              m_heightFac));
        else
          g.setColor(PdColor.getDimmedColor(m_globalVertexColor, m_heightFac));
      }
      else {
        if (m_bShowVertexColors && m_vertexColor != null)
          g.setColor(m_vertexColor[currVertexInd]);
        else
          g.setColor(m_globalVertexColor);
      }
    }
    // draw vertex

    g
      .fillOval(
        m_vertexTrans[currVertexInd].m_data[0] - drawing_vSize * PS_ZOOM,
        m_vertexTrans[currVertexInd].m_data[1] - drawing_vSize * PS_ZOOM,
        2 * drawing_vSize * PS_ZOOM,
        2 * drawing_vSize * PS_ZOOM);

    g
    .setColor(Color.black);

    g
    .drawOval(
      m_vertexTrans[currVertexInd].m_data[0] - drawing_vSize * PS_ZOOM,
      m_vertexTrans[currVertexInd].m_data[1] - drawing_vSize * PS_ZOOM,
      2 * drawing_vSize * PS_ZOOM,
      2 * drawing_vSize * PS_ZOOM);


    if (m_bShowIndices || m_bShowVertexLabels) {

      String reName = m_vertex[currVertexInd].getName();

      // Without a name the vertex index is used when default labels are on; a shifted label moves
      // left by its width plus the radius, and an unshifted one starts one radius to the right.
      if (reName == null && m_bDefaultLabelEnabled)
        reName = String.valueOf(currVertexInd);
      if (reName != null) {
        int[] labAttr = m_labelAttribute[0].m_data;
        if (g.getFont() != PsConfig.getFont(labAttr[3])) {
          g.setFont(PsConfig.getFont(labAttr[3]));
        }
        int xx = 0;
        if (labAttr[2] == 1) {
          FontMetrics fontMetrics = g.getFontMetrics();
          xx = fontMetrics.stringWidth(reName) + drawing_vSize;
        }
        else
          xx = -drawing_vSize;
        g.drawString(
            reName,
            m_vertexTrans[currVertexInd].m_data[0] + (labAttr[0] - xx)
                * PS_ZOOM,
            m_vertexTrans[currVertexInd].m_data[1] + (labAttr[1]) * PS_ZOOM);
      }
    }
  }

  /**
   * Clips the element polygon against the depth range and writes the result into xv, yv, origInd
   * and, when tex is given, interpolated texture coordinates into localTex; returns the point
   * count, 0 when every vertex is outside. The loop runs n+1 times, revisiting the first vertex so
   * the closing edge is clipped too. A triangle with vertices in, out, in yields 4 points: two
   * originals and two intersections.
   */
  private int clipElement(int elemInd, int n, int xv[], int yv[], int origInd[],
      jv.vecmath.PdVector localTex[], jv.vecmath.PdVector tex[]){
    // coordinates of the last vertex inside the clipping volume
    double neighb0 = 0, neighb1 = 0, neighb2 = 0;
    double s, t, u;
    jv.vecmath.PdVector neighbTex0 = null;
    // coordinates of the last vertex outside the clipping volume
    double s0 = 0, s1 = 0, s2 = 0;
    jv.vecmath.PdVector neighbTex1 = null;
    // index for the current clipped vertex in the list
    int clippedVertexCount = 0;
    int clipState = 0, currClipState;

    // s0, s1, s2 hold the last outside vertex's y, depth and x; neighb0, neighb1, neighb2 hold the
    // last inside vertex's y, x and depth.
    for (int k = 0; k <= n; k++) {
      int currIndex = k % n;
      int vInd = m_element[elemInd].m_data[currIndex];

      // test vertex for beeing out of clipping volume
      if (m_vertexTrans[vInd].m_data[2] < m_clipFar
          || m_vertexTrans[vInd].m_data[2] > m_clipNear) {
        currClipState = -1;
        m_elemIsClipped = true;
      }

      else {
        currClipState = 1;
      }

      // the closing edge needs no work if it lies completely inside
      if (k == n && currClipState == 1 && clipState == 1)
        continue;

      if (currClipState == 1) { //vertex is in clipped volume
        neighb1 = m_vertexTrans[vInd].m_data[0];
        neighb0 = m_vertexTrans[vInd].m_data[1];
        neighb2 = m_vertexTrans[vInd].m_data[2];
        if (tex != null)
          neighbTex0 = tex[currIndex];
        if (clipState == -1) { // previous vertex was outside
          if (s1 < m_clipFar) {
            s = (neighb2 - m_clipFar) / (neighb2 - s1);
          }
          else {
            s = (neighb2 - m_clipNear) / (neighb2 - s1);
          }
          t = 1 - s;
          // cut edge and add component of intersection point
          u = t * neighb2 + s * s1;
          xv[clippedVertexCount] = (int) (t * neighb1 + s * s2);
          yv[clippedVertexCount] = (int) (t * neighb0 + s * s0);
          if (tex != null) {
            localTex[clippedVertexCount].m_data[0] = (t * neighbTex0.m_data[0] + s
                * neighbTex1.m_data[0]);
            localTex[clippedVertexCount].m_data[1] = (t * neighbTex0.m_data[1] + s
                * neighbTex1.m_data[1]);
          }
          origInd[clippedVertexCount] = -1;
          clippedVertexCount++;
        }
        // vertex inside of cutvolume
        if (k < n) {
          xv[clippedVertexCount] = m_vertexTrans[vInd].m_data[0];
          yv[clippedVertexCount] = m_vertexTrans[vInd].m_data[1];
          if (tex != null)
            localTex[clippedVertexCount] = tex[k];
          origInd[clippedVertexCount] = vInd;

          // update index for the next vertex to be added to list
          clippedVertexCount++;
        }
      }

      else { //vertex is NOT in clipping volume
        m_elemIsClipped = true;

        // The outside vertex is kept so the next inside vertex can interpolate the crossing back
        // into the range.
        s2 = m_vertexTrans[vInd].m_data[0];
        s0 = m_vertexTrans[vInd].m_data[1];
        s1 = m_vertexTrans[vInd].m_data[2];
        if (tex != null)
          neighbTex1 = tex[currIndex];
        // previous point was inside of volume 
        if (clipState == 1) {
          // which clipping face did the element cut?
          if (s1 < m_clipFar) {
            s = (neighb2 - m_clipFar) / (neighb2 - s1);
          }
          else {
            s = (neighb2 - m_clipNear) / (neighb2 - s1);
          }
          t = 1 - s;
          // cut edge and add component of intersection point
          u = t * neighb2 + s * s1;
          xv[clippedVertexCount] = (int) (t * neighb1 + s * s2);
          yv[clippedVertexCount] = (int) (t * neighb0 + s * s0);
          if (tex != null) {
            localTex[clippedVertexCount].m_data[0] = (t * neighbTex0.m_data[0] + s
                * neighbTex1.m_data[0]);
            localTex[clippedVertexCount].m_data[1] = (t * neighbTex0.m_data[1] + s
                * neighbTex1.m_data[1]);
          }
          origInd[clippedVertexCount] = -1;

          clippedVertexCount++;
        }
      }
      // updating vertex states
      clipState = currClipState;

    }
    return clippedVertexCount;
  }

  protected boolean removeGeometryVertex(int index) {
    removeVertex(index);
    m_geometry.removeVertex(index);
    return true;
  }

  protected int addGeometryElement(jv.vecmath.PiVector element) {
    addElement(element);
    return m_geometry.addElement(element);
  }

  public boolean setVertexNormal(int vertexInd, jv.vecmath.PdVector normal) {
    if (vertexInd < 0 || vertexInd > (m_numVertices - 1)) {
      PsDebug.error("index=" + vertexInd + " out of range", this);
      return false;
    }
    if (normal == null) {
      PsDebug.warning("missing argument", this);
      return false;
    }
    assureVertexNormals();
    m_vertexNormal[vertexInd].copy(normal);
    return true;
  }

  public boolean setElementNormal(int elemInd, jv.vecmath.PdVector normal) {
    if (elemInd < 0 || elemInd > (m_numElements - 1)) {
      PsDebug.error("index=" + elemInd + " out of range", this);
      return false;
    }
    if (normal == null) {
      PsDebug.warning("missing argument", this);
      return false;
    }
    assureElementNormals();
    m_elementNormal[elemInd].copy(normal);
    return true;
  }

  /**
   * The centre averages all three projected coordinates of the unclipped vertices, though only x
   * and y are used as the start of the normal.
   */
  private void drawElementNormal(Graphics g, int elemInd, int n, int xv[],
      int yv[]) {
    int currVertex;
    double center[] = new double[3];
    //compute the real center of the polygon
    for (int i = 0; i < 3; i++) {
      center[i] = 0;
      for (int j = 0; j < m_element[elemInd].m_data.length; j++) {
        currVertex = m_element[elemInd].m_data[j];
        center[i] += m_vertexTrans[currVertex].m_data[i];
      }
      center[i] /= m_element[elemInd].m_data.length;
    }
    if (m_bShowDepthcue)
      g.setColor(PdColor.getDimmedColor(m_globalElementNormalColor,
          m_heightFac));
    else
      g.setColor(m_globalElementNormalColor);

    drawVector_(
        g,
        (int) m_globalElementNormalSize,
        (int) center[0],
        (int) center[1],
        m_elementNormalTrans[elemInd].m_data[0],
        m_elementNormalTrans[elemInd].m_data[1],
        m_bShowElementNormalArrow);
  }

  /**
   * Only marks the vertex with tag 2, which makes drawVertex skip it; the count is unchanged and
   * null is returned.
   */
  public int[] removeVertex(int vertexInd) {
    if (vertexInd < 0 || vertexInd > (m_numVertices - 1)) {
      PsDebug.error("index=" + vertexInd + " out of range", this);
      return null;
    }
    m_vertex[vertexInd].setTag(2);
    return null;
  }

  public void setTagVertex(int vertexInd, int tag) {
    m_vertex[vertexInd].setTag(tag);
    m_geometry.setTagVertex(vertexInd, tag);
  }

  protected int addGeometryVertex(jv.vecmath.PdVector vertex) {
    addVertex(vertex);
    return m_geometry.addVertex(vertex);
  }

  /**
   * The base class replaces the polygons, after which the edge count is refreshed for getNumItems.
   */
  public void setPolygons(jv.vecmath.PiVector polygons[]) {
    super.setPolygons(polygons);
    computeNumPolygonEdges();
  }

  public void setGlobalPolygonNormalSize(double d) {
    m_globalPolygonNormalSize = d;
    if (m_globalPolygonNormalSize > 1)
      m_globalPolygonNormalSize = 2 * d - 1;
  }

  /**
   * Sizes above 1 map to 2d-1 as the other size setters do, so size 2 draws 3-pixel polygon edges.
   */
  public void setGlobalPolygonSize(double d) {
    m_globalPolygonSize = (int) (d);
    if (m_globalPolygonSize > 1) {
      m_globalPolygonSize = 2 * d - 1;
    }
  }

  /**
   * Fills destination row yDest from the smaller to the larger x inclusive, stepping texture
   * coordinates linearly and taking the nearest texel without filtering; 10 to 14 writes 5 pixels.
   * Depth cueing scales each colour channel by the height factor and transparency ORs in m_alpha;
   * with neither, the texel is copied unchanged.
   */
  private void drawScanLine(int[] texturePix, int texWidth, int texHeight,
      int[] destPix, int width, int xDest0, int xDest1, int yDest, double s0,
      double t0, double s1, double t1){

    double slope_s = 0, slope_t = 0;
    int RGB = 0, destX = 0;
    int length = xDest1 - xDest0;
    double s, t;

    // start at the left end of the scan line
    if (length >= 0) {
      // When the ends are reversed the walk starts at xDest1 with (s1,t1) and the negative length
      // flips the slopes: xDest0 14 with s0 0 and xDest1 10 with s1 4 give s values 4, 3, 2, 1, 0.
      destX = (yDest * width) + xDest0;
      s = s0;
      t = t0;
    }
    else {
      destX = (yDest * width) + xDest1;
      s = s1;
      t = t1;
    }
    if (length != 0) {
      slope_s = (s1 - s0) / length;
      slope_t = (t1 - t0) / length;
      length = Math.abs(length);
    }

    while (length >= 0) {
      // texture lookup on the texel level, no filtering
      int currIndex = (texHeight - (int) t - 1) * texWidth + (int) s;
      RGB = texturePix[currIndex];

      if (m_bShowDepthcue && m_bShowTransparency) {
        // Each channel is scaled separately: 0x00C86432 at height 0.5 gives channels 0x64, 0x32
        // and 0x19, with m_alpha placed on top.
        RGB = m_alpha
            | (((int) (((RGB & 0x00ff0000) >> 16) * m_heightFac)) << 16)
            | (((int) (((RGB & 0x0000ff00) >> 8) * m_heightFac)) << 8)
            | ((int) (((RGB & 0x000000ff)) * m_heightFac));
      }
      else if (m_bShowDepthcue && !m_bShowTransparency) {
        RGB = (((int) (((RGB & 0x00ff0000) >> 16) * m_heightFac)) << 16)
            | (((int) (((RGB & 0x0000ff00) >> 8) * m_heightFac)) << 8)
            | ((int) (((RGB & 0x000000ff)) * m_heightFac));
      }
      else if (!m_bShowDepthcue && m_bShowTransparency) {
        RGB = m_alpha | (RGB & (0x00ffffff));
      }

      destPix[destX] = RGB;
      destX++;
      s += slope_s;
      t += slope_t;
      length--;
    }
  }

}
