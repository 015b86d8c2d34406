package jv.geom;

import java.awt.Color;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PgJvxSrc;
import jv.project.PvGeometryIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * This class represents a plane closed or open (polygon) line given by several 
 * vector data points and their normals. 
 */
public class PgPolygon extends PgPointSet {
  /**
   * Flag to decide whether to show the edge labels.
   */
  protected boolean          m_bShowEdgeLabels;

  /**
   * Flag to decide whether the line is a closed polygon or an open polygon.
   */
  protected boolean          m_bClosed=false;

  /**
   * Flag to decide whether to show the polygon line.
   */
  protected boolean          m_bShowEdges;

  /**
   * Flag to decide whether to show the tagged edges.
   */
  protected boolean          m_bShowTaggedEdges;

  /**
   * Flag to decide whether to show an arrow at the first vertex of the polygon. 
   */
  protected boolean          m_bShowPolygonStartArrow;

  /**
   * Flag to decide whether to show an arrow at the last vertex of the polygon. 
   */
  protected boolean          m_bShowPolygonEndArrow;

  /**
   * Flag to decide whether to show the edge normals.
   */
  protected boolean          m_bShowEdgeNormals=false;

  /**
   * Flag to decide whether to show the edge colors.
   */
  protected boolean          m_bShowEdgeColors=false;

  /**
   * Flag to decide whether to show the polygon colors.
   */
  protected boolean          m_bShowPolygonColors;

  /**
   * Flag to decide whether to use a global polygon size.
   */
  protected boolean          m_useGlobalPolygonSize=true;

  /**
   * Global color of polygon.
   */
  protected PdColor          m_globalPolygonColor;

  /**
   * Global color to highlight polygon.
   */
  protected PdColor          m_globalPolygonTagColor;

  /**
   * Global polygon size.
   */
  protected PuDouble         m_globalPolygonSize;
    
/**
 * Flag to decide whether to show an arrow at the first vertex of the polygon. 
 */
public boolean isShowingPolygonStartArrow() {
  return m_bShowPolygonStartArrow;
}
/**
 * Switch to show/hide an arrow at the first vertex of the polygon.
 * @param showIt  true for show arrow, false for hide arrow.
 */
public void showPolygonStartArrow(boolean showIt) {
  m_bShowPolygonStartArrow = showIt;
}
  /**
   * Compute a triangulation of the polygon.
   * @return  Triangle format indices of the polygon triangulation.
   */
  public PiVector[] triangulate() {
    // A polygon needs three vertices to enclose an area. This call also rewrites the vertex
    // normals through makeNormals().
    if ( m_numVertices < 3 ) {
	    PsDebug.warning("m_numVertices < 3");
      return null;
    }
    // Compute normals of polygon.
    PdVector normal = makeNormals();
    if ( normal == null ) {
	    PsDebug.error("could not compute normal", this);
      return null;
    }
    PiVector[] slices = PgUtil.triangulate(m_vertex, normal);
    if ( slices == null ) {
	    PsDebug.warning("triangulation failed");
	    return null;
    }
    return slices;
  }

  /**
   * Compute the vertex normals of the polygon.
   * @return  averaged normal of the polygon, or null if there are too few vertices.
   */
  public PdVector makeNormals() {
    if ( m_numVertices < 2 ) {
      PsDebug.warning("not enough points: num="+m_numVertices);
      return null;
    }
    // Vertex normals are overwritten on every path that passes the vertex count check, including
    // the degenerate ones.
    assureVertexNormals();
    final double MIN_SQR = 1.e-10;
    PdVector prevDir = new PdVector(m_dim);
    PdVector edge    = new PdVector(m_dim);
    PdVector normal  = new PdVector(m_dim);
    PdVector prevNormal = new PdVector(m_dim);
    int ip, im, ie=0;
	
    // Check if there are at least two points.
    // find first edge with length > 0;
    ip=0;
    ie=ip+1;
    prevDir.sub(m_vertex[ie], m_vertex[ip]);
    // Edges with squared length below MIN_SQR (length below 1e-5) count as coincident points and
    // are skipped.
    while ( prevDir.sqrLength() < MIN_SQR ) {
      ie++;
      if ( ie >= m_numVertices ) {
	      PsDebug.warning("line is degenerated to a point");
	      normal.set(0.,0.,1.);
	      PdVector.setConstant(m_vertexNormal, normal);
        return normal; // Line is degenerated to a point.
      }
      prevDir.sub(m_vertex[ie], m_vertex[ip]);
    }
    // Some vector normal to the first edge. It is the result when no second non-degenerate edge
    // exists.
    prevNormal.normalToVector(prevDir);
	  
    // The first usable edge ends at the last vertex, so there is no second edge to cross with.
    if ( ie >= m_numVertices-1 ) {
	    PsDebug.warning("polygon is a line");
	    PdVector.setConstant(m_vertexNormal, prevNormal);
	    return prevNormal;    // Line is only an edge.
    }
    im = ie;
    // Try to compute the normal with adjacent frames.
    ie = im+1;
    edge.sub(m_vertex[ie], m_vertex[im]);
    while ( edge.sqrLength() < MIN_SQR ) {
      ie++;
      if ( ie >= m_numVertices ) {
        PsDebug.warning("polygon is a line");
        PdVector.setConstant(m_vertexNormal, prevNormal);
        return prevNormal; // Line is only an edge.
      }
      edge.sub(m_vertex[ie], m_vertex[im]);
    }
    normal.cross(prevDir, edge);

    normal.normalize();
	  
    // Assign the first normal to the leading vertices.
    for ( int i=ip; i<=ie-1; i++) {
      m_vertexNormal[i].copy(normal);
    }
    prevNormal.copy(normal);
    prevDir.copy(edge);

    ip = ie-1;
    // The vertices ip+1..im still take the last normal. A step skipped as coincident or collinear
    // leaves ip unchanged, so those vertices get the next normal that is found.
    while ( ie < m_numVertices-1 ) {
      im = ie++;  // At this time: im=ie-1 , ie = ie+1
      edge.sub(m_vertex[ie], m_vertex[im]);
      if ( edge.sqrLength() < MIN_SQR ) continue;  // Step over coincident points.
	    
      edge.sub(m_vertex[ie], m_vertex[im]);
      normal.cross(prevDir, edge);

      // The cross product is zero when the two edges are collinear. No normal is assigned then,
      // and prevDir stays as it was.
      if ( !normal.normalize() ) continue;  // Step over equal dirs.
	    
      // Check orientation.
      if ( PdVector.dot(normal, prevNormal) < 0.0 ) {
        // reverse the normal.
        normal.multScalar(-1.);
      }
      // Assign new averaged normal.
      for ( int i=ip+1; i<=im; i++ ) m_vertexNormal[i].copy(normal);

      prevNormal.copy(normal);
      ip = im;
      prevDir.copy(edge);
    }

    // Update remaining points.
    for ( int i=ip+1; i<m_numVertices; i++ ) m_vertexNormal[i].copy(normal);

    // Compute normal of polygon.
    normal.setConstant(0.);
    // The polygon normal is the normalized sum of the vertex normals. For a counter-clockwise
    // square in the xy-plane, every vertex normal is (0,0,1), and so is the result.
    for ( int i=0; i<m_numVertices; i++ ) normal.add(m_vertexNormal[i]);
    normal.normalize();
    return normal;
  }

  /**
   * Make list of points to be a circle in xy-plane.
   * Adapts the number of vertices.
   *@param count     Number of vertices.
   *@param radius    radius of circle.
   */
  public void computeCircle( int count, double radius ) {
    setNumVertices(count);
    assureVertexNormals();
    // Coordinates beyond x and y are cleared so the circle lies in the xy-plane.
    if ( m_dim > 2 ) {
	    PdVector.setConstant(m_vertex, 0.);
      if ( m_vertexNormal != null )
        PdVector.setConstant(m_vertexNormal, 0.);
    }
    // Angle between neighbouring vertices. For count 4 it is pi/2, which gives (r,0), (0,r),
    // (-r,0), (0,-r). The last vertex is not repeated, so the ring is closed by the flag below.
    double alpha = 2.*Math.PI/(double)(m_numVertices);
    for ( int i=0; i<m_numVertices; i++ ) {
	    m_vertex[i].m_data[0]= radius*Math.cos(alpha*i);
	    m_vertex[i].m_data[1]= radius*Math.sin(alpha*i);
    }
    if ( m_vertexNormal != null )
      for ( int i=0; i<m_numVertices; i++ ) {
        // Normals point radially outward with unit length, independent of radius.
        m_vertexNormal[i].m_data[0]= Math.cos(alpha*i);
        m_vertexNormal[i].m_data[1]= Math.sin(alpha*i);
      }
    m_bClosed=true;
  }

  /**
   * Check whether edges are shown.
   *@return  true if edges are displayed, false otherwise.
   */
  public boolean isShowingEdges() {
    return m_bShowEdges;
  }

  /**
   * Control the show of the edges.
   *@param showIt      true for show edges, false for hide edges.
   */
  public void showEdges(boolean showIt) {
    m_bShowEdges = showIt;
  }

  public boolean update(Object updateNode) {
    // A change of the global size or color is passed up as a change of the geometry itself.
    if ( updateNode == null ) return super.update(null);
    if ( updateNode==m_globalPolygonSize)
      return super.update(null);
    if ( updateNode==m_globalPolygonColor)
      return super.update(null);
    return super.update(updateNode);
  }

  /**
   * Check whether labels are shown.
   *@return  true if labels are displayed, false otherwise.
   */
  public boolean isShowingEdgeLabels() {
    return m_bShowEdgeLabels;
  }

  /**
   * Control the show of the labels.
   *@param showIt      true for show labels, false for hide labels.
   */
  public void showEdgeLabels(boolean showIt) {
    m_bShowEdgeLabels = showIt;
  }

  public PiVector getPolygon() {
    int size = m_numVertices;
    // A closed polygon repeats the first index at the end. Four closed vertices give [0,1,2,3,0].
    if ( isClosed()) size++;
    PiVector poly=new PiVector(size);
    for ( int i=0; i<m_numVertices; i++) poly.m_data[i]=i;
    if ( isClosed())
      poly.m_data[size-1]=0;
    return poly;
  }

/**
 * Switch to use a global polygon size.
 *@param use  true to use global size, false otherwise. 
 */
public void useGlobalPolygonSize(boolean use) {
  m_useGlobalPolygonSize=use;
}
/**
 * Clones the object and all its components.
 *@return the cloned copy of the object.
 */
public Object clone() {
  // The child values are cloned and reparented, so their updates reach the copy, not this object.
  PgPolygon geom = (PgPolygon)super.clone();
  if (geom==null) return null;
  geom.m_globalPolygonSize     = (PuDouble)m_globalPolygonSize.clone();
  geom.m_globalPolygonColor    = (PdColor)m_globalPolygonColor.clone();
  geom.m_globalPolygonTagColor = (PdColor)m_globalPolygonTagColor.clone();
  geom.m_globalPolygonSize.setParent(geom);
  geom.m_globalPolygonColor.setParent(geom);
  geom.m_globalPolygonTagColor.setParent(geom);
  return geom;
}
  /**
   * Check whether the line is a closed polygon.
   *@return  true if the polygon is closed, false if the line is open.
   */
  public boolean isClosed() {
    return m_bClosed;
  }

  /**
   * Control the show of the polygon colors.
   *@param showIt      true for show colors, false for hide colors.
   */
  public void showPolygonColors(boolean showIt) {
    m_bShowPolygonColors = showIt;
  }

  /**
   * Check whether edge normals are shown.
   *@return  true if edge normals are displayed, false otherwise.
   */
  public boolean isShowingEdgeNormals() {
    return m_bShowEdgeNormals;
  }

  /**
   * Check whether polygon colors are shown.
   *@return  true if polygon colors are displayed, false otherwise.
   */
  public boolean isShowingPolygonColors() {
    return m_bShowPolygonColors;
  }

  /**
   * Control the show of the edge normals.
   *@param showIt      true for show normals, false for hide normals.
   */
  public void showEdgeNormals(boolean showIt) {
    m_bShowEdgeNormals = showIt;
  }

  public double getLength() {
  double len=0.;
  for ( int i=1; i<m_numVertices; i++)
    len+= m_vertex[i-1].dist(m_vertex[i]);
  // The closing edge from the last vertex back to the first is counted only for closed polygons.
  if ( isClosed())
    len+=PdVector.dist(m_vertex[0],m_vertex[m_numVertices-1]);
  return len;
  }

  public boolean checkTriangleCut(int cutIndex, PdVector normal) {
  PdVector[] cut = new PdVector[3];
  PdVector[] edge= new PdVector[3];
  PdVector[] norm= new PdVector[3];
  double[]   dist= new double[3];
  // Index before cutIndex, wrapped around. With cutIndex 0 and 5 vertices, im is 4, and the
  // triangle is vertices 4, 0, 1.
  int im = (cutIndex + m_numVertices -1)%m_numVertices;
  for ( int i=0; i<3; i++)
    cut[i]=m_vertex[(im+i)%m_numVertices];
  for ( int i=0; i<3; i++) {
    edge[i]= PdVector.subNew( cut[(i+1)%3],
                              cut[i]);
    norm[i]= PdVector.crossNew( normal, edge[i]);
    if (!norm[i].normalize()) {
      PsDebug.warning("two vertices may be identical");
      return false;
    }
    dist[i]=-PdVector.dot( norm[i], cut[i]);
  }
  // Visits every vertex outside the triangle once. With exactly 3 vertices, the start equals im,
  // no vertex is tested, and the cut is allowed.
  for( int i=(im+3)%m_numVertices; i!=im; i=(i+1)%m_numVertices) {
    // A vertex inside the triangle prevents the cut.
    if ( PdVector.dot( m_vertex[i], norm[0]) + dist[0] > 0. &&
         PdVector.dot( m_vertex[i], norm[1]) + dist[1] > 0. &&
         PdVector.dot( m_vertex[i], norm[2]) + dist[2] > 0.)
      return false;
  }
  return true;
  }

  /**
   * Return a string description of the PgPolygon class.
   * @return          string describing the PgPolygon.
   */
  public String toString() {
    StringBuffer str = new StringBuffer("");

    str.append(super.toString());
    str.append("\t ******* PgPolygon ***********\n");
    str.append("\t m_bClosed = " + m_bClosed + "\n");
    return str.toString();
  }

  /**
   * Constructor of PgPolygon.
   */
  public PgPolygon() {
    this(3);
  }

  /**
   * Constructor of PgPolygon.
   */
  public PgPolygon( int numVertices) {
    super(numVertices);
    setDimOfSimplex(1);
    m_globalPolygonColor    = new PdColor(PsConfig.getMessage("globalPolygonColor"),this);
    m_globalPolygonTagColor = new PdColor(PsConfig.getMessage("globalPolygonTagColor"),this);
    m_globalPolygonSize     = new PuDouble(PsConfig.getMessage("globalPolygonSize"),this);
    // init() runs here only for this exact class. In a subclass it would run before the subclass's
    // own field initializers, so subclasses call init() themselves.
    if ( getClass() == PgPolygon.class ) {
	    init();
    }
  }

/**
 * Get global tag color of polygon.
 *@return Color global tag color of polygon. 
 */
public Color getGlobalPolygonTagColor() {
  return m_globalPolygonTagColor.getColor();
}
/**
 * Set global tag color of polygon.
 *@param color  Tag color of polygon.
 */
public void setGlobalPolygonTagColor(Color color) {
  m_globalPolygonTagColor.setColor( color);
}
/**
 * Switch to use a color for polygon as a whole (global polygon color)
 * or to use instead multiple colors: one for each edge (tagged colors).
 *@param use  true to use global color, false to use tagged colors. 
 */
public void useGlobalPolygonColor(boolean use) {
  // A global color is the inverse of showing per-edge polygon colors.
  showPolygonColors(!use);
}
/**
 * Paint this PgPolygon with the PvGeometryIf of the caller.
 *@param   geom to paint this PgPolygon.
 */
public void paint( PvGeometryIf geom) {
  super.paint(geom);
  geom.setState(83, isShowingEdgeLabels());

  geom.setState(54, m_bShowEdges);
  geom.setState(52, m_bShowEdges);
  geom.setState(53, m_bShowTaggedEdges);

  geom.setState(88, m_bShowPolygonStartArrow);
  geom.setState(89, m_bShowPolygonEndArrow);

  geom.setState(92, m_bShowPolygonColors);

  // Global size and colors are handed to the painter only while edges are shown.
  if ( m_bShowEdges ) {
	  if ( m_globalPolygonSize != null )
	    geom.setGlobalPolygonSize(m_globalPolygonSize.getValue());
    if ( m_globalPolygonColor != null )
      geom.setGlobalPolygonColor(m_globalPolygonColor.getColor());
    if ( m_globalPolygonTagColor != null )
      geom.setGlobalPolygonTagColor(m_globalPolygonTagColor.getColor());
  }
  // The whole line is always passed as exactly one polygon.
  geom.setNumPolygons(1);
  geom.setPolygon(0, getPolygon());
}


  /**
   *Blend two given PgPolygon. This PgPolygon keeps blended values.
   *The number of vertices must be the same for both arguments.
   *@param coeff1   1. blending factor.
   *@param set1     1. vertex set to be blended.
   *@param coeff2   2. blending factor.
   *@param set2     2. vertex set to be blended.
   *@return         true if blending is successful, false otherwise.
   */
  public boolean blend(double coeff1, PgPolygon set1, double coeff2, PgPolygon set2){
    if (set1==null || set1.m_numVertices==0) {
	    PsDebug.warning("empty first argument",this);
	    return false;
    }
    if (set2==null || set1.m_numVertices!=set2.m_numVertices) {
	    PsDebug.warning("wrong second argument",this);
	    return false;
    }
    // Coefficients of magnitude below 1e-10 are treated as exactly zero.
    if ( Math.abs(coeff1) < 1.e-10) coeff1=0.0;
    if ( Math.abs(coeff2) < 1.e-10) coeff2=0.0;
    
    if (!super.blend(coeff1,set1,coeff2,set2)) return false;
    
    // The result is closed only if both inputs are closed. Differing or open inputs give an open
    // line.
    if (set1.m_bClosed==set2.m_bClosed) m_bClosed=set1.m_bClosed;
    else m_bClosed=false;
    return true;
  }

/**
 * Set closed status of the polygon.
 *@param closed true when polygon to be closed. 
 */
public void setClosed(boolean closed) {
  m_bClosed = closed;
}
  /**
   * Copy a geometry to this PgPolygon.
   * The closed status is only copied if the geometry is a PgPolygon.
   *@param geom  geometry to be copied.
   */
  public void copy(PgGeometry geom) {
    super.copy(geom);
    // The closed flag is only taken from another PgPolygon. For other geometries, the current
    // value is kept.
    if ( !(geom instanceof PgPolygon) ) return;
    m_bClosed = ((PgPolygon)geom).m_bClosed;
  }

/**
 * Size of global polygon.
 *@return double size of global polygon. 
 */
public double getGlobalPolygonSize() {
  return m_globalPolygonSize.getValue();
}
/**
 * Size of global polygon.
 *@param value size of global polygon. 
 */
public void setGlobalPolygonSize(double value) {
  m_globalPolygonSize.setValue(value);
}

  /**
   * Make list of points to be a figure 8 in xy-plane.
   * Adapts the number of vertices.
   *@param count     Number of vertices.
   */
  public void computeEight( int count) {
    setNumVertices(count);
    if ( m_dim > 2 ) {
	    PdVector.setConstant(m_vertex, 0.);
      if ( m_vertexNormal != null )
        PdVector.setConstant(m_vertexNormal, 0.);
    }
    // With x=2cos(t) and y=2sin(2t), the curve passes the origin twice and crosses itself there.
    // For count 4, the vertices are (2,0), (0,0), (-2,0), (0,0).
    double alpha = 2.*Math.PI/(double)(m_numVertices);
    for ( int i=0; i<m_numVertices; i++ ) {
	    m_vertex[i].m_data[0]= 2.0*Math.cos(alpha*i);
	    m_vertex[i].m_data[1]= 2.0*Math.sin(2*alpha*i);
    }
    setClosed(true);
    makeNormals();
  }
  public PgJvxSrc getJvx() {
    PgJvxSrc jvx=super.getJvx();
    jvx.setType( 31);
    jvx.showEdgeLabels( isShowingEdgeLabels());
    jvx.showPolygons( m_bShowEdges);
    jvx.showPolygonStartArrow( isShowingPolygonStartArrow());
    jvx.showPolygonEndArrow( isShowingPolygonEndArrow());
    jvx.setDimOfPolygons(getNumVertices());
    // Exported as a single polygon holding all vertex indices.
    jvx.setNumPolygons(1);
    jvx.setPolygon(0,getPolygon());
    jvx.setPolygonColors(new Color[]{getGlobalPolygonColor()});
    jvx.setGlobalPolygonColor( getGlobalPolygonColor());
    jvx.setGlobalPolygonTagColor( getGlobalPolygonTagColor());
    jvx.setGlobalPolygonSize( getGlobalPolygonSize());
    return jvx;
  }

  public void setJvx( PgJvxSrc jvx) {
    super.setJvx(jvx);
    showEdgeLabels( jvx.isShowingEdgeLabels());

    showEdges( jvx.isShowingPolygons());

    showPolygonStartArrow( jvx.isShowingPolygonStartArrow());
    showPolygonEndArrow( jvx.isShowingPolygonEndArrow());
    // Per-edge polygon colors are switched off. Null colors and a zero size in the source leave
    // the current values unchanged.
    showPolygonColors(false);
    if ( jvx.getGlobalPolygonColor() != null)
      setGlobalPolygonColor(jvx.getGlobalPolygonColor());
    if ( jvx.getGlobalPolygonTagColor() != null)
      setGlobalPolygonTagColor(jvx.getGlobalPolygonTagColor());
    if ( jvx.getGlobalPolygonSize() != 0.)
      setGlobalPolygonSize(jvx.getGlobalPolygonSize());
  }

public boolean isShowingEdgeColors() {
  return m_bShowEdgeColors;
}
/**
 * Initialize.
 */
public void init() {
  super.init();
  m_bClosed                = false;
  
  // Polygon
  m_bShowEdges                = true;
  m_bShowTaggedEdges          = true;
  m_bShowEdgeNormals          = false;
  m_bShowEdgeColors           = false;
  m_bShowPolygonStartArrow    = false;
  m_bShowPolygonEndArrow      = false;
  m_bShowPolygonColors        = false;
  m_useGlobalPolygonSize      = true;

  // Global polygon color.
  m_globalPolygonColor.setColor(Color.black);
  m_globalPolygonTagColor.setColor(Color.red);

  // Global polygon size.
  m_globalPolygonSize.setDefBounds (1.,10.,1.,2.);
  m_globalPolygonSize.setDefValue  (1.);
  m_globalPolygonSize.init();
}
/**
 * Flag to decide whether to show an arrow at the last vertex of the polygon. 
 */
public boolean isShowingPolygonEndArrow() {
  return m_bShowPolygonEndArrow;
}
/**
 * Switch to show/hide edge colors.
 *@param showIt  true for show edge colors, false for hide edge colors. 
 */
public void showEdgeColors(boolean showIt) {
  m_bShowEdgeColors=showIt;
}
/**
 * Switch to show/hide an arrow at the last vertex of the polygon.
 * @param showIt  true for show arrow, false for hide arrow.
 */
public void showPolygonEndArrow(boolean showIt) {
  m_bShowPolygonEndArrow = showIt;
}
/**
 * Get global polygon color.
 *@return Color global polygon color. 
 */
public Color getGlobalPolygonColor() {
  return m_globalPolygonColor.getColor();
}
/**
 * Set global polygon color.
 *@param color  Drawing color of polygon.
 */
public void setGlobalPolygonColor(Color color) {
  m_globalPolygonColor.setColor( color);
}


}
