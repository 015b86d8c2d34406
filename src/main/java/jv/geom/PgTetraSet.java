package jv.geom;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PgJvxSrc;
import jv.project.PvGeometryIf;
import jv.project.PvPickEvent;
import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuVectorGeom;

public class PgTetraSet extends PgPointSet {

  protected PdColor m_globalElementTagColor;
  protected PdColor m_globalEdgeTagColor;
  protected Color[] m_elementColor;
  protected int m_maxNumElements;
  // Array of tetrahedrons
  protected PiVector[] m_tetra;
  // Number of tetrahedrons in set.
  protected int m_numTetras;

  protected static final int m_dimOfElements		= 4;
  protected static final int m_numVerticesPerTetra   = 4;
  protected static final int m_numEdgesPerTetra 	= 6;
  protected static final int m_numFacesPerTetra 	= 4;

  /**
   * Neighbour connectivity.
   * The neighbour array contains for each tetrahedron its adjacent tetrahedrons.
   * The neighbour array has been realized as parallel array to the tetrahedron array.
   * Each tetrahedron has as much neighbours as its number of vertices. The neighbours are
   * referenced with the Java array indices to the tetrahedron array.
   * The numbering of the adjacent tetrahedrons is such that for a tetrahedron t with vertices
   * (v0, v1, v2, v3) the triangular faces are
   * <pre>
   * 		f0 = (v1, v2, v3), f1 = (v0, v2, v3), f2 = (v0, v1, v3), f3 = (v0, v1, v2).
   * </pre>
   * The adjacent tetrahedron of the i.th face (where i in [0, 3]) is stored as
   * <pre>
   * 		m_neighbour[t].m_data[i].
   * </pre>
   * In the special case of a boundary face, the attached neighbour is none
   * and marked as -1.
   */
  protected PiVector[] m_neighbour;


  // Display options
  protected PdColor  m_globalElementColor, m_globalEdgeColor;
  protected PuDouble m_globalEdgeSize;
  protected PdColor  m_globalBndColor;
  protected PuDouble m_globalBndSize;
  protected PdColor  m_globalBndTagColor;

  protected boolean  m_useGlobalEdgeColor = true;
  protected boolean  m_showElements;
  protected boolean  m_showTaggedElements;
  protected boolean  m_showEdges;
  protected boolean  m_showTaggedEdges;
  protected boolean  m_showElementNormals;
  protected boolean  m_showTaggedBoundary;
  protected boolean  m_showBoundary;
  protected boolean  m_bShowElementColors = false;


  /**
   * Reset and init data structure.
   */
  public void init() {
    super.init();
    m_bShowVertices = true;
    m_elementColor  = null;
    // This drops all tetrahedrons and their capacity.
    setMaxNumElements(0);
    m_showElements  = false;
    m_showTaggedElements = false;
    m_globalElementColor.setColor(new Color(100, 200, 0));
    m_globalElementTagColor.setColor(Color.magenta);
    m_showEdges     = false;
    m_showTaggedEdges = false;
    m_globalEdgeColor.setColor(Color.black);
    m_globalEdgeTagColor.setColor(Color.red);
    m_globalEdgeSize.setDefBounds(0, 50, 1, 5);
    m_globalEdgeSize.setDefValue(1.0);
    m_globalEdgeSize.init();
    m_showBoundary = false;
    m_showTaggedBoundary= false;
    m_globalBndColor.setColor(Color.blue);
    m_globalBndTagColor.setColor(Color.magenta);
    m_globalBndSize.setDefBounds(0, 50, 1, 5);
    m_globalBndSize.setDefValue(2);
    m_globalBndSize.init();
    m_showElementNormals = false;
  }


  /**
   * Default constructor.
   */
  public PgTetraSet() {
    this(3);
  }


  /**
   * Create tetrahedron set with vertices of given dimension.
   * @param dim int;
   */
  public PgTetraSet(int dim) {
    super(dim);
    // The arrays start at zero length rather than null, so realloc and the loops see an empty set.
    m_tetra = new PiVector[0];
    m_neighbour = new PiVector[0];
    m_globalElementColor = new PdColor("Face", this);
    m_globalElementTagColor = new PdColor("Face Tag", this);
    m_globalEdgeColor = new PdColor("Edge", this);
    m_globalEdgeTagColor = new PdColor("Edge Tag", this);
    m_globalEdgeSize = new PuDouble("Edge Size", this);
    m_globalBndColor = new PdColor("Boundary", this);
    m_globalBndTagColor = new PdColor("Boundary Tag", this);
    m_globalBndSize = new PuDouble("Boundary Size", this);
    // init() runs here only for a direct PgTetraSet. For a subclass it is skipped, because an
    // overriding init would run before the subclass constructor body.
    if (getClass() == PgTetraSet.class) init();
  }


  /**
   * Get the number of tetrahedrons.
   * @return int;
   */
  public int getNumElements() {
    return m_numTetras;
  }


  /**
   * Set the number of tetrahedrons, enlarging the arrays if necessary.
   * @param num int;
   */
  public void setNumElements(int num) {
    // Growth is to exactly num, so appending one element at a time reallocates on every call. A
    // smaller num keeps the arrays and only lowers the count.
    if (num > m_maxNumElements) setMaxNumElements(num);
    m_numTetras = num;
  }


  /**
   * Get the maximum number of tetrahedrons.
   * @return int;
   */
  public int getMaxNumElements() {
    return m_maxNumElements;
  }


  /**
   * Return the neighbour array.
   * @return PiVector[];
   */
  public PiVector[] getNeighbours() {
    return m_neighbour;
  }


  /**
   * Read access to tetras.
   * @return PiVector[]
   */
  public PiVector[] getElements() {
    return m_tetra;
  }


  /**
   * Query neighbour tetras at one element.
   * The adjacent tetrahedron of the i.th face (the face opposite to the i.th vertex)
   * is stored at position i of the returned vector, boundary faces are marked as -1.
   *
   * @param index tetra index
   * @return PiVector
   */
  public PiVector getNeighbour(int index) {
    // Indices outside the used range return null, even where capacity exists.
    if (index < 0 || index >= m_numTetras) return null;
    return m_neighbour[index];
  }


  /**
   * Redefine the geometry to form a tetrahedralized box with given resolution.
   * The box is defined by its minimal and maximal coordinates.
   *
   * @param nx int;  number of vertices in x-direction
   * @param ny int;  number of vertices in y-direction
   * @param nz int;  number of vertices in z-direction
   * @param xMin double;
   * @param yMin double;
   * @param zMin double;
   * @param xMax double;
   * @param yMax double;
   * @param zMax double;
   */
  public void computeBox(int nx, int ny, int nz,
      double xMin, double yMin, double zMin,
      double xMax, double yMax, double zMax) {
    // Create boundary vertices.
    PdVector[] bndryVert = PdVector.realloc(null, 8, m_dim);
    // The corner order follows buildQuadr: index 4 adds xMax, 2 adds yMax and 1 adds zMax.
    bndryVert[0].set(xMin, yMin, zMin);
    bndryVert[1].set(xMin, yMin, zMax);
    bndryVert[2].set(xMin, yMax, zMin);
    bndryVert[3].set(xMin, yMax, zMax);
    bndryVert[4].set(xMax, yMin, zMin);
    bndryVert[5].set(xMax, yMin, zMax);
    bndryVert[6].set(xMax, yMax, zMin);
    bndryVert[7].set(xMax, yMax, zMax);
    // Set the quad data.
    buildQuadr(bndryVert, nx, ny, nz);
  }

  /**
   * Append a tetrahedron at the end of the tetrahedron array. If 'element' is of length
   * other than m_numVerticesPerTetra, return -1 and do not add the element to the set.
   * Return the index of the added element.
   *
   * @param element PiVector; vertex indices of the new tetrahedron.
   * @return int; index of new tetrahedron.
   */
  public int addElement(PiVector element){
    // The element is inserted at the old count, which is then incremented, so the new index is
    // m_numTetras-1.
    if (addElement(element, m_numTetras)) return (m_numTetras-1);
    else return -1;
  }

  /**
   * Add a tetrahedron at the specified array location. Copy the elements.
   * The method copies the element into the tetrahedron array at position 'index'.
   * Check, whether the element is of length other than m_numVerticesPerTetra.
   * If so, do not add the element to the set.
   * @param element PiVector; vertex indices of the new tetrahedron.
   * @param index int; index at which to add the tetrahedron. Must not be larger than
   * the number of tetrahedrons.
   * @return boolean;
   */
  public boolean addElement(PiVector element, int index) {
    // index may equal m_numTetras, which appends.
    if (index < 0 || index > m_numTetras) {
      PsDebug.warning("PgTetraSet.addElement(PiVector, int): index = "+
          index+" is out of range.");
      return false;
    }
    if(element.getSize() != m_numVerticesPerTetra) {
      PsDebug.warning("PgTetraSet.addElement(PiVector, int): tetrahedron must "
          +"have "+m_numVerticesPerTetra+ " and not "+element.getSize()+
      " vertex indices");
      return false;
    }
    // The count grows by one first. The shift below walks downward, so each entry from index to
    // the old last is copied up one slot before it is overwritten. Only m_tetra entries move;
    // m_neighbour and m_elementColor keep their positions.
    setNumElements(m_numTetras+1);
    // After the growth, an append has index == m_numTetras-1 and needs no shift.
    if (index == m_numTetras-1)
      m_tetra[m_numTetras-1].copy(element);
    else {
      for (int i = m_numTetras-2; i >= index; i--)
        m_tetra[i+1].copy(m_tetra[i]);
      m_tetra[index].copy(element);
    }
    return true;
  }

  /**
   * Intersect set of tetrahedrons with ray.
   * @param point PdVector; point on ray.
   * @param dir PdVector; direction of ray.
   * @return PvPickEvent;
   */
  public PvPickEvent intersectionWithLine(PdVector point, PdVector dir) {
    PdVector normal = new PdVector(m_dim);
    PdVector normMax = new PdVector(m_dim);
    int elemMax = -1, elemOffset = -1;
    // The nearest hit is the one with the smallest line parameter t. While elemMax is -1 the first
    // inside hit is taken regardless of tMax.
    double t, tMax = Double.MIN_VALUE;
    PdVector cont = new PdVector(m_dim);
    PdVector contMax = new PdVector(m_dim);
    PdBary bary = new PdBary(3), baryMax = new PdBary(3);
    int numOppVertices;

    for (int i = 0; i < m_numTetras; i++){
      PdVector[] elementVertices = getElementVertices(i);
      numOppVertices = elementVertices.length;
      // Fewer than three vertices cannot form a face.
      if (numOppVertices < 3) continue;
      for (int j = 0; j < m_numFacesPerTetra; j++) {
        // Face j omits vertex j.
        PdVector fv0 = elementVertices[(j+1)%numOppVertices];
        PdVector fv1 = elementVertices[(j+2)%numOppVertices];
        PdVector fv2 = elementVertices[(j+3)%numOppVertices];
        // form normal of plane
        if (!normal.normalOfPlane(fv0, // 1. vertex of face
            fv1, // 2. vertex
            fv2)) continue; // 3. vertex
        // check if plane intersects line
        t = PuVectorGeom.intersectionOfLineAndPlane(cont, point, dir,
            fv0, normal);
        if (Double.isNaN(t)) continue;
        // check bary centre of contact point
        if ((elemMax == -1) || (t <= tMax)) {
          // Barycentric coordinates are computed only for candidates at least as near as the
          // current best.
          PdBary.getBary(bary, cont, fv0, // 1.vertex
              fv1,    // 2.vertex
              fv2); // 3.vertex
          if (bary.isInside()) {
            tMax = t;
            elemMax = i;
            // elemOffset is the local face index j, the face opposite vertex j.
            elemOffset = j;
            baryMax.copy(bary);
            normMax.copy(normal);
            contMax.copy(cont);
          }
        }
      }
    }
    // No face contains its intersection point, so there is no pick.
    if (elemMax == -1) return null;

    PvPickEvent pick = new PvPickEvent(m_dim);
    pick.set(contMax, elemMax, elemOffset, baryMax);
    pick.setViewDir(dir);
    pick.setNormal(normMax);
    return pick;
  }

  /**
   * Compute tetrahedrons connectivity for rectangular grid.
   * The geometry must be specified by vertices.
   * The method is useful for connectivity on vertex-vectors that have
   * been fully filled.
   *
   * @param xDim int; no. of vertices in x direction.
   * @param yDim int; no. of vertices in y direction.
   * @param zDim int; no. of vertices in z direction.
   */
  public void makeQuadrConn(int xDim,int yDim,int zDim) {
    // With fewer than two vertices in any direction there is no cell, and the set is left
    // unchanged.
    if (xDim <2 || yDim <2 || zDim <2){
      return;
    }
    // Each cubic cell is split into six tetrahedrons. Example: 3x3x3 vertices give 2*2*2 cells and
    // 48 tetrahedrons.
    setNumElements(6*(xDim-1)*(yDim-1)*(zDim-1));
    int counter = 0;
    int[] v = new int[8];
    for (int x = 0; x<xDim-1; x++) {
      for (int y = 0; y<yDim-1; y++) {
        for (int z = 0; z<zDim-1; z++) {
          // The vertex index x*yDim*zDim + y*zDim + z, with z running fastest, matches the order
          // in which buildQuadr fills m_vertex. In the corner number c of v[c], bit 4 means x+1,
          // bit 2 means y+1 and bit 1 means z+1.
          v[0]=x*yDim*zDim+y*zDim+z;
          v[1]=x*yDim*zDim+y*zDim+z+1;
          v[2]=x*yDim*zDim+(y+1)*zDim+z;
          v[3]=x*yDim*zDim+(y+1)*zDim+z+1;
          v[4]=(x+1)*yDim*zDim+y*zDim+z;
          v[5]=(x+1)*yDim*zDim+y*zDim+z+1;
          v[6]=(x+1)*yDim*zDim+(y+1)*zDim+z;
          v[7]=(x+1)*yDim*zDim+(y+1)*zDim+z+1;
          // All six tetrahedrons share the cell diagonal v[0]-v[7] and fan around it through the
          // ring v4, v5, v1, v3, v2, v6. Consecutive ones therefore share a face.
          m_tetra[counter++].set(v[0],v[7],v[5],v[4]); // 6 new tetrahedrons
          m_tetra[counter++].set(v[0],v[7],v[5],v[1]);
          m_tetra[counter++].set(v[0],v[7],v[3],v[1]);
          m_tetra[counter++].set(v[0],v[7],v[3],v[2]);
          m_tetra[counter++].set(v[0],v[7],v[6],v[2]);
          m_tetra[counter++].set(v[0],v[7],v[6],v[4]);
        }
      }
    }
    // compute neighbourhood information
    makeNeighbour();
  }


  /**
   * Compute total area of the boundary faces.
   * @return double
   */
  public double getArea() {
    // Only faces with neighbour -1 count, so the result is the boundary surface area and depends
    // on m_neighbour being current. Face k uses the vertices (k+1)%4, (k+2)%4 and (k+3)%4; for
    // example k=1 uses 2, 3, 0.
    int i,k;
    double area = 0.0;
    PdVector[] elemVertices;

    for (i=0; i < m_numTetras; i++) {
      // traverse all faces
      for (k=0; k < m_numFacesPerTetra; k++)
        if (m_neighbour[i].m_data[k] <0) {
          // on boundary, face is opposite to vertex k
          elemVertices = getElementVertices(i);
          area += PdVector.area(elemVertices[(k+1)%m_numVerticesPerTetra],
              elemVertices[(k+2)%m_numVerticesPerTetra],
              elemVertices[(k+3)%m_numVerticesPerTetra]);
        }
    }
    return area;
  }


  /**
   * Compute vertex angles of given tetrahedron. The angle is the one between the
   * edges connected to given vertex index.
   *
   * @param elemInd int; index of the tetrahedron.
   * @param vInd int; index of vertex to inspect.
   * @return double;
   */
  public double getVertexAngle(int elemInd, int vInd) {
    // get length of tetrahedron
    int len = m_tetra[elemInd].getSize();
    // The vertices are treated as a cycle, and the angle at vInd lies between the edges to
    // (vInd+1)%len and (vInd+len-1)%len. Example: vInd=0 uses vertices 1 and 3. Adding len keeps
    // the index non-negative.
    return PdVector.angle(m_vertex[m_tetra[elemInd].m_data[vInd]],
        m_vertex[m_tetra[elemInd].m_data[(vInd+1)%len]],
        m_vertex[m_tetra[elemInd].m_data[(vInd-1+len)%len]]);
  }

  /**
   * Compute the total volume of all tetrahedrons.
   * @return double;
   */
  public double getVolume() {
    int i;
    double volume = 0.0;

    for (i=0; i < m_numTetras; i++) {
        volume += getVolumeOfElement(i);
    }
    return volume;
  }

 /**
  * Compute the volume of an element.
  * @param elemInd int; index of tetrahedron to inspect.
  * @return double;
  */
 public double getVolumeOfElement(int elemInd) {
   // Volume is the area of the base triangle 0,1,2 times the height of vertex 3, divided by 3.
   // Null vertex arrays and elements with fewer than four vertices give 0.
   double volume = 0.0, h;
   PdVector[] elemVertices = getElementVertices(elemInd);
   // check whether element contains four vertices
   if (elemVertices == null) return 0.0;
   if (elemVertices.length >= 4) {
     PdVector normal = new PdVector(m_dim);
     // form normal of plane
     normal.normalOfPlane(elemVertices[0], // 1.vertex of tetrahederon
         elemVertices[1],                  // 2.vertex
         elemVertices[2]);                 // 3.vertex

     // get the height of the 4th vertex relative to the plane
     h = PuVectorGeom.distOfPointToPlane(elemVertices[3],  // 4th vertex of tetrahedron
         elemVertices[0],
         normal);
     volume = PdVector.area(elemVertices[0],  // 1.vertex
         elemVertices[1],  // 2.vertex
         elemVertices[2])* h / 3;
   }
   return volume;
 }

  /**
   * Refine the whole geometry into eight pieces.
   */
  public void refineGlobalIntoEight(){
    // get numTetras before any changes are performed
    int numTetras = m_numTetras;

    // edges of a tetrahedron
    // connected vertices
    int[][] edge = new int[m_numEdgesPerTetra][];
    // These are the local vertex pairs of the six edges. The midpoint of edge k goes to vInd[4+k]:
    // vInd[4]=mid(1,2), vInd[5]=mid(0,2), vInd[6]=mid(0,1), vInd[7]=mid(0,3), vInd[8]=mid(1,3),
    // vInd[9]=mid(2,3).
    edge[0]=new int[]{1,2};
    edge[1]=new int[]{0,2};
    edge[2]=new int[]{0,1};
    edge[3]=new int[]{0,3};
    edge[4]=new int[]{1,3};
    edge[5]=new int[]{2,3};
    // array of indices used to assure that every edge is
    // split only once
    Vector elementAt = new Vector();
    // elementAt is indexed by vertex. Slot v holds null or a Vector of {midpoint index, other
    // endpoint} pairs for edges whose smaller endpoint is v. Each new midpoint vertex also gets a
    // slot appended, so the list stays one slot per vertex. This lets a shared edge be split only
    // once, with adjacent tetrahedrons reusing the same midpoint.
    for (int i=0; i<m_numVertices; i++) {
      elementAt.addElement(null);
    }
    // array containing the vertex inds
    // for original tetrahedron, plus
    // the 6 additional inds of the edges
    int[] vInd = new int[m_numVerticesPerTetra+m_numEdgesPerTetra];
    Vector neigh;
    int[] buffer;
    int newVertInd;
    int index1;
    int index2;

    // Only the original tetrahedrons are refined. numTetras was read before the loop, so the seven
    // children appended per pass are never visited again. Example: 5 tetrahedrons become 40.
    for (int i = 0; i < numTetras; i++) {
      // Insert vertices of tetrahedron into vInd
      for (int k = 0; k < m_numVerticesPerTetra; k++)
        vInd[k] = m_tetra[i].m_data[k];

      // set all to -1 (invalid)
      for (int k = 0; k < m_numEdgesPerTetra; k++)
        vInd[k+m_numVerticesPerTetra] = -1;

      for (int k = 0; k < m_numEdgesPerTetra; k++) {
           index1 = vInd[edge[k][0]];
           index2 = vInd[edge[k][1]];
        // Ordering the endpoints makes the edges (a,b) and (b,a) look up the same list under the
        // smaller index.
        if (index1 > index2) {
          index1 = index2;
          index2 = vInd[edge[k][0]];
        }
        // get neighbours
        neigh = (Vector) elementAt.elementAt(index1);
        if (neigh == null) {
          neigh = new Vector();
          // set neigh
          elementAt.setElementAt(neigh, index1);
        }
        else {
          // neighbourhood exists
          int num = neigh.size();
          if (num > 0) {
            // go through list of neighbours
            Enumeration ele = neigh.elements();
            while(ele.hasMoreElements()) {
              // is this the sought neighbour?
              buffer = (int[]) ele.nextElement();
              if (buffer[1] == index2) {
                // store new neighbour
                vInd[k+m_numVerticesPerTetra] = buffer[0];
                // found, stop searching
                break;
              }
            }
          }
        }
        // check whether we got the vertex ind
        // out of the list of the neighborhood
        if (vInd[k+m_numVerticesPerTetra] == -1) {
          // We did not get the vertex ind from the list
          // therefore we have to add it to the vertex set

          // Compute vertex for new set.
          // m_vertex[index1] and m_vertex[index2] are definately existing
          newVertInd = addVertex(
              PdVector.blendNew(0.5, m_vertex[index1],
                  0.5, m_vertex[index2]));
          // store found vertex ind
          vInd[k+m_numVerticesPerTetra] = newVertInd;
          // add new neighbour to list
          neigh.addElement(new int[]{newVertInd, index2});
          // create new entry in parallel list
          elementAt.addElement(null);
        }
      } // done with edges of a tetrahedron
      // update original tetrahedron
      m_tetra[i].set(vInd[0], vInd[6], vInd[5], vInd[7]);
      // set up 7 new tetrahedrons
      PiVector newTetra = new PiVector(4);
      // first tetra
      newTetra.set( vInd[6], vInd[1], vInd[4], vInd[8]);
      // Together with the updated original, the eight children are four corner tetrahedrons at
      // v0..v3 and four tetrahedrons around the diagonal from vInd[5] to vInd[8], which split the
      // inner octahedron. newTetra is reused for every call because addElement copies its argument
      // into the array.
      addElement(newTetra);
      // second tetra
      newTetra.set( vInd[5], vInd[4], vInd[2], vInd[9]);
      addElement(newTetra);
      // the third...
      newTetra.set( vInd[5], vInd[4], vInd[8], vInd[9]);
      addElement(newTetra);
      // ...fourth!
      newTetra.set( vInd[5], vInd[4], vInd[8], vInd[6]);
      addElement(newTetra);
      // fifth
      newTetra.set( vInd[7], vInd[8], vInd[6], vInd[5]);
      addElement(newTetra);
      // the sixth...
      newTetra.set( vInd[7], vInd[8], vInd[9], vInd[5]);
      addElement(newTetra);
      // ...and finally the seventh!
      newTetra.set( vInd[7], vInd[8], vInd[9], vInd[3]);
      addElement(newTetra);
    }

    // recompute neighbour connectivity because we have new tetrahedrons
    makeNeighbour();
    // inform geometry about changes
    update(this);
  }


  /**
   * Initialize neighbour variable.
   * An array is created with as many adjacent tetrahedrons as number of vertices.
   * All adjacent tetrahedron inds (and so all array entries) are set to -1.
   */
  public void assureNeighbours() {
    // The array is sized to capacity, not to m_numTetras, and every slot is cleared to -1.
    // Existing connectivity is lost, so adjacency exists again only after makeNeighbour.
    m_neighbour = PiVector.realloc(m_neighbour, m_maxNumElements, m_numVerticesPerTetra);
    for (int i = 0; i < m_maxNumElements; i++) m_neighbour[i].setConstant(-1);
  }


  /**
   * Get the number of edges.
   * @return int;
   */
  public int getNumEdges() {
    int numEdges = 0;
    if (m_neighbour == null) {
      for(int i=0; i<m_numTetras; i++) {
        numEdges += m_tetra[i].getSize();
      }
    }
    else { // Count only new edges.
      for(int i=0; i<m_numTetras; i++) {
        for(int j=0; j<m_tetra[i].getSize(); j++){
          if(m_neighbour[i].m_data[j] < i)
            numEdges++;
        }
      }
    }
    return numEdges;
  }


  /**
   * Get the number of vertices marked as boundary.
   * @return int;
   */
  public int getNumBoundaryVertices() {
    // This counts tag 13 as set by markBoundary, so the result is current only after markBoundary
    // has run.
    int nbVertices = 0;

    // 13 is the boundary tag
    for (int v = 0; v < m_numVertices; v++)
      if (m_vertex[v].hasTag(13)) nbVertices++;

    return nbVertices;
  }


  /**
   * Generate the neighbour array from the tetrahedron list.
   * Faces shared by two tetrahedrons connect these as neighbours, boundary faces
   * are marked as -1. If a face is shared by more than two tetrahedrons, the first two
   * are connected, the others get -1, and false is returned.
   * @return boolean;
   * @see #getFaceArray()
   */
  public boolean makeNeighbour() {
    // With no tetrahedrons the neighbour array is left untouched, and the result counts as passed.
    if(m_numTetras < 1) return true;
    // init neighbors
    assureNeighbours();
    // assureNeighbours has just set every slot to -1, so a face not reached below stays a boundary
    // face.
    Vector[] faceArray = getFaceArray();

    int[] elems, indices;
    int     e, k, size;
    Enumeration faceEnum;
    PgTetraFace  face;
    boolean result = true;
    for (int v = 0; v < m_numVertices; v++) {
      if (faceArray[v] == null) continue;
      faceEnum = faceArray[v].elements();
      while (faceEnum.hasMoreElements()) {
        // Get face.
        face = (PgTetraFace)faceEnum.nextElement();
        size = face.m_tetra.size();
        elems    = new int[size];
        indices  = new int[size];
        for (k=0; k<size; k++) {
           elems[k] = ((Integer)face.m_tetra.elementAt(k)).intValue();
           indices[k] = ((Integer)face.m_index.elementAt(k)).intValue();
        }
        switch(size) {
          // Every PgTetraFace is created together with its first tetrahedron, so size is at least
          // 1.
          case 0: // Should not occur.
            break;
          case 1: // Boundary element.
            m_neighbour[elems[0]].m_data[indices[0]] = -1;
            break;
          case 2:
            m_neighbour[elems[0]].m_data[indices[0]] = elems[1];
            m_neighbour[elems[1]].m_data[indices[1]] = elems[0];
            break;
          default: // More than 2 adjacent elements ==> Error
            // Connect inds 0 and 1, mark the others as boundary
            m_neighbour[elems[0]].m_data[indices[0]] = elems[1];
            m_neighbour[elems[1]].m_data[indices[1]] = elems[0];
            for (e=2; e<size; e++)
              m_neighbour[elems[e]].m_data[indices[e]] = -1;
            // The neighbour array is still filled with the extra tetrahedrons treated as boundary.
            // Only the return value signals the non-manifold face.
            result = false;
        }
      }

    }
    return result;
  }



  /**
   * Check the neighbour connectivity creating no new neighbour information.
   * This method performs only checks on existing neighbour information.
   * If problems are found, they are reported as warning and false is returned.
   * If no neighbour information exists, a warning is generated.
   * If a vector of neighbours is specified as argument, this vector has
   * to contain for each tetrahedron a two dimensional int array describing
   * additional neighbours of this tetrahedron:
   * <pre>
   * 		int[][] t = (int[][])neighbours.elementAt(i);
   *        		int k = t[face][j]
   * </pre>
   * with j in [0, 2] is an additional neighbour tetrahedron of tetrahedron i at face 'face',
   * or -1.
   * @param extNeighbours Vector; external neighbour connectivity.
   * @return boolean;
   */
  public boolean checkNeighbour(Vector extNeighbours){
    // This method only reads the arrays. Findings collect in report and are emitted as one warning
    // at the end.
    boolean result = true;
    if(m_neighbour == null) {
      PsDebug.warning("PgTetraSet.checkNeighbour: Missing neighbour information.");
      return false;
    }
    if(extNeighbours != null && extNeighbours.size() != m_numTetras) {
      PsDebug.warning("PgTetraSet.checkNeighbour: Vector \"neighbours\" has length "
        +extNeighbours.size()+", but number of tetrahedrons is "+m_numTetras+".");
      return false;
    }
    StringBuffer report = new StringBuffer("PgTetraSet.checkNeighbour");
    // go through all tetrahedrons
    for ( int i=0; i<m_numTetras; i++) {
      for ( int k=0; k<m_numVerticesPerTetra; k++) {
        int nb = m_neighbour[i].m_data[k];
        int[][] extT = extNeighbours!=null ? (int[][]) extNeighbours.elementAt(i) : null;
        int[][] extN = null;
        if(nb==i || nb != -1
            && (extT!=null)
                && (extT[k][0]==i || extT[k][1]==i || extT[k][2]==i) ) {
          result = false;
          report.append("\n\tTetrahedron has itself as neighbour\n");
          report.append("\t\tTetrahedron "+i+" ("+
              m_tetra[i].m_data[0]+", "+
              m_tetra[i].m_data[1]+", "+
              m_tetra[i].m_data[2]+", "+
              m_tetra[i].m_data[3]+") with neighbours "+
              m_neighbour[i].m_data[0]+", "+
              m_neighbour[i].m_data[1]+", "+
              m_neighbour[i].m_data[2]+", "+
              m_neighbour[i].m_data[3]+".\n");

        }
        else if(nb != -1) { // There is a marked neighbour
          int index = -1;
          if(extNeighbours != null) extN = (int[][]) extNeighbours.elementAt(nb);
          // Look whether the referenced element is a neighbour of the neighbour
          for(int kt=0; kt<m_numVerticesPerTetra && index==-1; kt++) {
            if(m_neighbour[nb].m_data[kt] == i) index = kt;
            else if(extN != null) {
              for(int ind=0; ind<m_numEdgesPerTetra-3; ind++)
                if(extN[kt][ind]==i) {
                  index = kt;
                  break;
                }
            }
          }
          if(index == -1) {
            result = false;
            report.append("\n\tTwo adjacent tetrahedrons do not reference each other.\n");
            report.append("\t\tTetrahedron "+i+" ("+
                m_tetra[i].m_data[0]+", "+
                m_tetra[i].m_data[1]+", "+
                m_tetra[i].m_data[2]+", "+
                m_tetra[i].m_data[3]+") with neighbours "+
                m_neighbour[i].m_data[0]+", "+
                m_neighbour[i].m_data[1]+", "+
                m_neighbour[i].m_data[2]+", "+
                m_neighbour[i].m_data[3]+" at face opposite to vertex "+
                m_tetra[i].m_data[k]+".\n");
            report.append("\t\tTetrahedron "+nb+" ("+
                m_tetra[nb].m_data[0]+", "+
                m_tetra[nb].m_data[1]+", "+
                m_tetra[nb].m_data[2]+", "+
                m_tetra[nb].m_data[3]+") with neighbours "+
                m_neighbour[nb].m_data[0]+", "+
                m_neighbour[nb].m_data[1]+", "+
                m_neighbour[nb].m_data[2]+", "+
                m_neighbour[nb].m_data[3]+" does not reference back.\n");
            // Without a back-reference, the shared-vertex tests below are skipped for this face.
            continue;
          }
          // Look whether the extra neighbours reference us back
          if(extT != null) {
            for(int ext=0; ext<m_numEdgesPerTetra-3; ext++) {
              int pos = -1;
              if(extT[k][ext] != -1) {
                extN = (int[][]) extNeighbours.elementAt(extT[k][ext]);
              } else extN = null;
              for(int kt=0; kt<m_numVerticesPerTetra && pos==-1; kt++) {
                if(extT[k][ext] !=-1 && m_neighbour[extT[k][ext]].m_data[kt] == i) pos = kt;
                else if(extN != null) {
                  for(int ind=0; ind<m_numEdgesPerTetra-3; ind++)
                    if(extN[kt][ind] == i) {
                      pos = kt;
                      break;
                    }
                }
              }
              if(pos == -1 && extT[k][ext] != -1) {
                result = false;
                report.append("\n\tTwo adjacent tetrahedrons do not reference each other.\n");
                report.append("\t\tTetrahedron "+i+" ("+
                    m_tetra[i].m_data[0]+", "+
                    m_tetra[i].m_data[1]+", "+
                    m_tetra[i].m_data[2]+", "+
                    m_tetra[i].m_data[3]+") with neighbours "+
                    m_neighbour[i].m_data[0]+", "+
                    m_neighbour[i].m_data[1]+", "+
                    m_neighbour[i].m_data[2]+", "+
                    m_neighbour[i].m_data[3]+" at face opposite to vertex "+
                    m_tetra[i].m_data[k]+".\n");
                if(extT[k][ext] != -1) {
                  report.append("\t\tTetrahedron "+extT[k][ext]+" ("+
                      m_tetra[extT[k][ext]].m_data[0]+", "+
                      m_tetra[extT[k][ext]].m_data[1]+", "+
                      m_tetra[extT[k][ext]].m_data[2]+", "+
                      m_tetra[extT[k][ext]].m_data[3]+") with neighbours "+
                      m_neighbour[extT[k][ext]].m_data[0]+", "+
                      m_neighbour[extT[k][ext]].m_data[1]+", "+
                      m_neighbour[extT[k][ext]].m_data[2]+", "+
                      m_neighbour[extT[k][ext]].m_data[3]+" does not reference back.\n");
                }
              }
            }
          }
          // The vertex comparison runs only when no external neighbours are given.
          if(extNeighbours == null) { // No external neighbours are available

            // Sorted vertex indices of the tetrahedron, -1 marks an empty slot.
            int[] vert = new int[]{-1, -1, -1, -1};

            // Insert the vertices in increasing order.
            for(int ind=0; ind<m_numVerticesPerTetra; ind++) {
              // This is an insertion sort of the four vertex indices of i into vert.
              int v=m_tetra[i].m_data[ind];
              for(int m=0; m < m_numVerticesPerTetra; m++) {
                if(vert[m] == -1) {
                  vert[m] = v;
                  break;
                }
                if(v < vert[m]) { // Insert new vertex
                  // Shift all higher vertices
                  for(int l=m_numVerticesPerTetra-1; l>m; l--) vert[l] = vert[l-1];
                  vert[m] = v;
                  break;
                }
              }
            }
            if(vert[m_numVerticesPerTetra-1] == -1) {
              // Found tetrahedrons with two identical vertices
              result = false;
              report.append("\n\tTetrahedron with double vertex found.\n");
              report.append("\t\tTetrahedron "+i+" ("+
                  m_tetra[i].m_data[0]+", "+
                  m_tetra[i].m_data[1]+", "+
                  m_tetra[i].m_data[2]+", "+
                  m_tetra[i].m_data[3]+").\n");
            } else { // check equality of neighbours
              // This counts the vertices of nb that also occur in i. Each matched slot is cleared,
              // so a repeated vertex in nb counts once. Four shared vertices mean identical
              // tetrahedrons, and fewer than three mean no common face. Example: i=(0,1,2,3) and
              // nb=(1,2,3,4) share 3, which passes.
              int numSame = 0;
              for(int ind=0; ind<m_numVerticesPerTetra; ind++) {
                int v=m_tetra[nb].m_data[ind];
                for(int m=0; m<m_numVerticesPerTetra; m++)
                  if(v == vert[m]) {
                    numSame++;
                    vert[m] = -1; // prevent multiple counting of one vertex
                    break;
                  }
              }
              if(numSame == m_numVerticesPerTetra) {
                // We found two tetrahedrons with the same four vertices.
                result = false;
                report.append("\n\tTwo identical tetrahedrons found.\n");
                report.append("\t\tTetrahedron "+i+" ("+
                    m_tetra[i].m_data[0]+", "+
                    m_tetra[i].m_data[1]+", "+
                    m_tetra[i].m_data[2]+", "+
                    m_tetra[i].m_data[3]+").\n");
                report.append("\t\tTetrahedron "+nb+" ("+
                    m_tetra[nb].m_data[0]+", "+
                    m_tetra[nb].m_data[1]+", "+
                    m_tetra[nb].m_data[2]+", "+
                    m_tetra[nb].m_data[3]+").\n");
              } else if(numSame < m_numFacesPerTetra-1){
                // The tetrahedrons reference each other but
                // don't have enough common vertices.
                result = false;
                report.append("\n\tTwo adjacent tetrahedrons reference each other but have no"
                  +" common face.\n");
                report.append("\t\tTetrahedron "+i+" ("+
                    m_tetra[i].m_data[0]+", "+
                    m_tetra[i].m_data[1]+", "+
                    m_tetra[i].m_data[2]+", "+
                    m_tetra[i].m_data[3]+") "+
                    " with neighbours "+
                    m_neighbour[i].m_data[0]+", "+
                    m_neighbour[i].m_data[1]+", "+
                    m_neighbour[i].m_data[2]+", "+
                    m_neighbour[i].m_data[3]+".\n");
                report.append("\t\tTetrahedron "+nb+" ("+
                    m_tetra[nb].m_data[0]+", "+
                    m_tetra[nb].m_data[1]+", "+
                    m_tetra[nb].m_data[2]+", "+
                    m_tetra[nb].m_data[3]+") "+
                    " with neighbours "+
                    m_neighbour[nb].m_data[0]+", "+
                    m_neighbour[nb].m_data[1]+", "+
                    m_neighbour[nb].m_data[2]+", "+
                    m_neighbour[nb].m_data[3]+".\n");
              } // end numSame
            } // end identical neighbours test
          } // end extNeighbours == null
        }
      }
    }
    if(!result) PsDebug.warning(report.toString());
    return result;
  }

  /**
   * Check the neighbour connectivity based on stored neighbour information.
   * If neighbour connectivity is correct, a message is issued and true is returned.
   * @return boolean;
   * @see #makeNeighbour()
   */
  public boolean checkNeighbour() {
    boolean answer = checkNeighbour(null);
    if (answer) PsDebug.message("PgTetraSet.checkNeighbour: Neighbourhood information is correct.");
    return answer;
  }

  /**
   * Return the vertices of a given tetrahedron.
   * @param elemInd int;
   * @return PdVector[];
   */
  public PdVector[] getElementVertices(int elemInd) {
    // An out-of-range index warns and returns null. An empty element returns null without a
    // warning.
    if (elemInd < 0 || m_numTetras <= elemInd) {
      PsDebug.warning("PgTetraSet.getElementVertices: elemInd out of bounds, elemInd = "+elemInd);
      return null;
    }
    if (m_tetra[elemInd].getSize() == 0) return null;

    // The array holds the vertex objects of m_vertex themselves, so changing an entry changes the
    // geometry.
    PdVector[] neighbours = new PdVector[m_tetra[elemInd].getSize()];
    int i, len;
    len = m_tetra[elemInd].getSize();
    for (i=len-1; i>=0; i--)
      neighbours[i] = m_vertex[m_tetra[elemInd].m_data[i]];
    return neighbours;
  }

  /**
   * Replace the vertices of a given tetrahedron.
   * @param elemInd int;
   * @param vertices PdVector[]; must have the length of the tetrahedron.
   * @return boolean;
   */
  public boolean setElementVertices(int elemInd, PdVector[] vertices) {
    // The given vector objects are stored into m_vertex and shared with the caller. A vertex used
    // by several tetrahedrons changes for all of them.
    int len = m_tetra[elemInd].getSize();
    if (len != vertices.length) {
      PsDebug.warning("PgTetraSet.setElementVertices: element and array have different length", this);
      return false;
    }
    for (int i=len-1; i>=0; i--)
      m_vertex[m_tetra[elemInd].m_data[i]] = vertices[i];
    return true;
  }

  /**
   * For an edge defined by two vertex indizes, return the index of one of the tetrahedrons
   * referencing this edge in any order. If no tetrahedron contains this edge, -1 is returned.
   * @return int
   */
  public int getElementWithEdge(int vI1,int vI2) {
    // All six pairs k<l are tested, so every edge is found. The lowest tetrahedron index wins.
    for (int i=0; i<m_numTetras; i++)
      for (int k=0; k<m_tetra[i].m_data.length-1; k++)
        for (int l=k+1; l<m_tetra[i].m_data.length; l++)
          if((m_tetra[i].m_data[k]==vI1 && m_tetra[i].m_data[l]==vI2) ||
              (m_tetra[i].m_data[k]==vI2 && m_tetra[i].m_data[l]==vI1))
            return i;
    return -1;
  }

  /**
   * For given tetrahedron and local face index return the local index at the adjacent
   * tetrahedron which references back to the given tetrahedron.
   * @param elemInd int;
   * @param oppLocInd int;
   * @return int; -1 if there is no adjacent tetrahedron.
   */
  public int getOppVertexLocInd(int elemInd, int oppLocInd) {
    if (m_neighbour == null) {
      PsDebug.error("PgTetraSet.getOppVertexLocInd: missing neighbour variable", this);
      return -1;
    }
    // The neighbour's own list is searched for elemInd. The returned position is the face of the
    // neighbour that faces elemInd, and a neighbour that does not point back is reported as an
    // error.
    int neighbour = m_neighbour[elemInd].m_data[oppLocInd];  // index of neighbour
    if (neighbour == -1) return -1;
    for (int i=m_neighbour[neighbour].getSize()-1; i>=0; i--)
      if (m_neighbour[neighbour].m_data[i] == elemInd) return i;
    PsDebug.error("PgTetraSet.getOppVertexLocInd: error in neighb. connectivity", this);
    return -1;
  }


  /**
   * Find the edge between vertex v1 and v2 (in any order) as consecutive vertices
   * of element elem.
   * @param elem int; element to search for the edge.
   * @param v1 int; index of one vertex of the edge.
   * @param v2 int; index of the other vertex of the edge.
   * @return int; local index of the vertex preceding the edge in element elem,
   * else -1.
   */
  public int getOtherVertexLocInd(int elem, int v1, int v2) {
    // The four vertices are treated as a cycle, so only (0,1), (1,2), (2,3) and (3,0) count as
    // edges here. Example: for data (a,b,c,d) with v1=c and v2=b, the match is at i=1 and the
    // result is 0.
    int len = m_tetra[elem].getSize();
    for(int i=0; i<len; i++) {
      if(m_tetra[elem].m_data[i] == v1 && m_tetra[elem].m_data[(i+1)%len] == v2)
        return (i+len-1)%len;
      else if(m_tetra[elem].m_data[i] == v2 && m_tetra[elem].m_data[(i+1)%len] == v1)
        return (i+len-1)%len;
    }
    PsDebug.error("PgTetraSet.getOtherVertexLocInd: cannot find edge ("+v1+","+v2+") in element["+
    elem+"]", this);
    return -1;
  }


  /**
   * Set the maximum number of tetrahedrons.
   * @param num int;
   */
  protected void setMaxNumElements(int num) {
    // Reallocating to the current capacity is skipped.
    if (m_maxNumElements == num) return;
    m_tetra = PiVector.realloc(m_tetra, num, m_numVerticesPerTetra);

    // Replace neighbour array with new length.
    m_neighbour = PiVector.realloc(m_neighbour, num, m_numVerticesPerTetra);

    if (m_elementColor != null)
      m_elementColor = PdColor.realloc(m_elementColor, num);

    // Shrinking below the current count truncates the set, keeping m_numTetras <=
    // m_maxNumElements.
    if ((m_maxNumElements = num) < m_numTetras)
      m_numTetras = m_maxNumElements;
  }


  /**
   * Merge another geometry into this one.<br>
   * If second tetrahedron set is null, a warning is issued and false is returned.<br>
   * Merging means that the first tetrahedron set is enlarged by
   * the data of the second one. The matching is such,
   * that first vertices of second set are put after the last
   * vertices of first set. Also all other arrays of the second set
   * are put after the corresponding arrays of the first one.
   * In particular all vertex indices of tetrahedrons of the second set are enlarged by the
   * number of vertices of the first set, and all neighbour indices by the number of
   * tetrahedrons of the first set.
   * @param geometry jv.geom.PgTetraSet;
   * @return boolean;
   */
  public boolean merge(PgTetraSet geometry) {
    if(geometry == null) {
      PsDebug.warning("PgTetraSet.merge(): missing argument", this);
      return false;
    }
    // offset must be read before super.merge appends the vertices of geometry.
    int i, k, tInd, offset=m_numVertices;
    if(!super.merge(geometry)) return false;
    // tInd is the old tetrahedron count. It is the first slot of the copied block and the shift
    // added to the copied neighbour indices. Example: if this set has 10 tetrahedrons and 100
    // vertices, tetrahedron 0 of geometry lands at 10, its vertex 3 becomes 103, and its neighbour
    // 2 becomes 12.
    tInd = m_numTetras;
    setNumElements(m_numTetras+geometry.m_numTetras);

    // Copy tetras of second set. Add vertex offset.
    PiVector.copy(m_tetra, tInd, geometry.m_tetra, 0, geometry.m_numTetras);
    for (i=0; i < geometry.m_numTetras; i++) {
      for (k=0; k < m_numVerticesPerTetra; k++) {
        m_tetra[tInd+i].m_data[k] += offset;
      }
    }

    // Copy neighbours of second tetra set.
    if (geometry.m_neighbour != null) {
      PiVector.copy(m_neighbour, tInd, geometry.m_neighbour, 0, geometry.m_numTetras);
      for (i=0; i < geometry.m_numTetras; i++) {
        for (k=0; k < m_numFacesPerTetra; k++) {
          // Boundary markers -1 are not shifted. No face across the two sets is linked, so they
          // stay disconnected.
          if (geometry.m_neighbour[i].m_data[k] > -1) {
            m_neighbour[tInd+i].m_data[k] += tInd;
          }
        }
      }
    }

    // Copy color to tetras of second set.
    if (geometry.m_elementColor != null) {
      assureElementColors();
      PdColor.copy(m_elementColor, tInd, geometry.m_elementColor, 0, geometry.m_numTetras);
    }
    return true;
  }

  /**
   * Assure that color list is not null and has sufficient length.
   */
  public void assureElementColors() {
    // The color array length follows capacity, not the element count.
    if (m_elementColor == null || m_elementColor.length != m_maxNumElements)
      m_elementColor = PdColor.realloc(m_elementColor, m_maxNumElements);
  }

  /**
   * Return the surface geometry made of the faces belonging to only one tetrahedron.
   * @return PgElementSet
   */
  public PgElementSet getSurface() {
    // Faces referenced by a single tetrahedron form the surface. Their vertex indices come in
    // ascending order from getFaceArray.
    Vector[] faceArray = getFaceArray();
    int   v, e, k;
    Enumeration ele;

    // List of triangles.
    Vector list = new Vector ();
    PgTetraFace face;

    // Go through all faces of all vertices.
    for (v = 0; v < m_numVertices; v++) {
      if (faceArray[v] == null) continue;
      for (e=0; e < faceArray[v].size(); e++) {
        face = (PgTetraFace)faceArray[v].elementAt(e);
        if (face.m_tetra.size() < 2) { // Boundary face.
          // Mark boundary face.
          list.addElement(face.m_vertex);
        }

      }
    }
    // Generate surface geometry.
    PgElementSet geometry = new PgElementSet(3);
    // All vertices are copied, including interior ones, so the triangle indices stay valid.
    geometry.setNumVertices(m_numVertices);
    for (v = 0; v < m_numVertices; v++) {
      geometry.setVertex(v, (PdVector)m_vertex[v].clone());
      // Colors are copied into new Color objects and are not shared.
      Color c = m_vertexColor != null ? m_vertexColor[v] : null;
      if (c != null)
        geometry.setVertexColor(v, new Color(c.getRed(), c.getGreen(), c.getBlue()));
    }
    geometry.setNumElements(list.size());

    k=0;
    ele = list.elements();
    while(ele.hasMoreElements()) {
      geometry.setElement(k, (int[])ele.nextElement());
      k++;
    }
    return geometry;


  }


  /**
   * Print state of tetrahedron set.
   * @return String
   */
  public String toString() {
    int i;
    StringBuffer buf = new StringBuffer("");
    buf.append(super.toString());
    buf.append("\t ******* PgTetraSet *********\n");
    buf.append("\t m_numTetras\t\t= "+m_numTetras+"\n");
    buf.append("\t ******* m_tetra *******\n");
    if (m_tetra != null)
      for (i=0; i < m_numTetras; i++)
        buf.append("\t ["+i+"] = "+m_tetra[i].toShortString());
    else
      buf.append("\t m_tetra = null\n");
    buf.append("\t ******* m_neighbour *******\n");
    if (m_neighbour != null)
      for (i=0; i < m_numTetras; i++)
        buf.append("\t ["+i+"] = "+m_neighbour[i].toShortString());
    else
      buf.append("\t m_neighbour = null\n");
    return buf.toString();
  }

  /**
   * For each triangular face compute the tetrahedrons referencing it together with
   * the local index of the face in each tetrahedron.
   * @return Vector[]; The indices in the returned array correspond to the vertex indices.
   * Each vector correspond to one vertex and holds the faces having this vertex as
   * smallest vertex index. Each vector element is a PgTetraFace.
   */
  public Vector[] getFaceArray() {
    // Faces are keyed by their smallest vertex index, and the other two indices are kept in
    // ascending order. The same triangle reached from different tetrahedrons, in any vertex order,
    // therefore lands in one bucket and is matched by comparing only m_vertex[1] and m_vertex[2].
    // Example: the faces (7,2,5) and (5,7,2) both become (2,5,7) in faceArray[2]. Every vertex
    // index must be below m_numVertices.
    int v,t,f,e;
    boolean found;
    PgTetraFace face = null;
    Vector[] faceArray = new Vector[m_numVertices];
    int[] data;
    int[] vertexFace;
    int[] vert;
    for(t=0; t<m_numTetras; t++) {
      for(f=0; f<m_numFacesPerTetra; f++) {
        // Face f is the tetrahedron without its vertex f. For data (d0,d1,d2,d3), f=0 gives
        // (d1,d2,d3) and f=2 gives (d0,d1,d3), which is the face numbering used by m_neighbour.
        data = m_tetra[t].m_data;
        // Face f omits vertex f.
        vertexFace = new int[3];
        for ( v=0; v<3; v++) {
          if (v < f) vertexFace[v] = data[v];
          else vertexFace[v] = data[v+1];
        }
        // Sort vertex indices of face in increasing order.
        vert = new int[3];
        // This sorts three values by comparisons only. Every branch leaves vert[0] <= vert[1] <=
        // vert[2].
        if(vertexFace[0] < vertexFace[1]) {
          if(vertexFace[1] < vertexFace[2]) {
            vert[0] = vertexFace[0];
            vert[1] = vertexFace[1];
            vert[2] = vertexFace[2];
          } else {
            if(vertexFace[0] < vertexFace[2]) {
              vert[0] = vertexFace[0]; vert[1] = vertexFace[2]; vert[2] = vertexFace[1];
            } else {
              vert[0] = vertexFace[2]; vert[1] = vertexFace[0]; vert[2] = vertexFace[1];
            }
          }

        } else {
          if(vertexFace[0] < vertexFace[2]) {
            vert[0] = vertexFace[1]; vert[1] = vertexFace[0]; vert[2] = vertexFace[2];
          } else {
            if(vertexFace[1] < vertexFace[2]) {
              vert[0] = vertexFace[1]; vert[1] = vertexFace[2]; vert[2] = vertexFace[0];
            } else {
              vert[0] = vertexFace[2]; vert[1] = vertexFace[1]; vert[2] = vertexFace[0];
            }

          }
        }
        // Find previously inserted face
        if(faceArray[vert[0]] == null) faceArray[vert[0]] = new Vector();
        found = false;
        for(e=0; e<faceArray[vert[0]].size() && !found; e++) {
          face = (PgTetraFace)faceArray[vert[0]].elementAt(e);
          if( face.m_vertex[1] == vert[1] && face.m_vertex[2] == vert[2]) {
            found = true;
          }

        }
        // A face seen for the first time gets a new PgTetraFace. Otherwise the search loop leaves
        // face pointing at the match, so the tetrahedron is added to the existing entry.
        if(!found) {
          // Add the face.
          face = new PgTetraFace(vert);
          faceArray[vert[0]].addElement(face);
        }
        // add the tetrahedron
        face.m_tetra.addElement(new Integer(t));
        // m_tetra and m_index of a face grow together. Entry k names a tetrahedron and the local
        // face index inside it, and makeNeighbour reads them as parallel lists.
        face.m_index.addElement(new Integer(f));
      }
    }
    return faceArray;
  }



  /**
   * Build the quadr with given measures between given vertices.
   * @param bndryVert PdVector[]; defining the boundary vertices of the quad.
   * @param xDim int; no. of vertices in x direction.
   * @param yDim int; no. of vertices in y direction.
   * @param zDim int; no. of vertices in z direction.
   */
  public void buildQuadr(PdVector[] bndryVert,int xDim,int yDim,int zDim) {
    // The eight corners must come in the order used by computeBox: bit 4 of the index selects the
    // x end, bit 2 the y end and bit 1 the z end.
    if (bndryVert == null || bndryVert.length < 8) {
      PsDebug.error("PgTetraSet.buildQuadr: no initial vertices or wrong number", this);
      return;
    }

    // Generate geometry.
    setNumVertices(xDim*yDim*zDim);
    PdVector P0,P1,P2,P3;
    P0 = new PdVector(m_dim);
    P1 = new PdVector(m_dim);
    P2 = new PdVector(m_dim);
    P3 = new PdVector(m_dim);
    PdVector PP,PQ;
    PP = new PdVector(m_dim);
    PQ = new PdVector(m_dim);
    double s,t,r;
    int i,x,y,z;
    i = 0;
    for (x = 0; x<xDim; x++) {
      // s, t and r run from 0 to 1 in equal steps; for example xDim=3 gives s = 0, 0.5, 1. The
      // corners are blended trilinearly, first along x, then y, then z, so any eight corners in
      // this order are filled, not only an axis-aligned box.
      s= x/(xDim-1.*1.);
      P0.blend(1.-s,bndryVert[0],s,bndryVert[4]);
      P1.blend(1.-s,bndryVert[1],s,bndryVert[5]);
      P2.blend(1.-s,bndryVert[2],s,bndryVert[6]);
      P3.blend(1.-s,bndryVert[3],s,bndryVert[7]);
      for (y = 0; y<yDim; y++) {
        t= y/(yDim-1.*1.);
        PP.blend(1.-t,P0,t,P2);
        PQ.blend(1.-t,P1,t,P3);
        for (z = 0; z<zDim; z++) {
          r = z/(zDim-1.*1.);
          // i advances with z innermost, the ordering makeQuadrConn relies on.
          m_vertex[i++].blend(1.-r,PP,r,PQ);
        }
      }
    }

    // Make connectivity.
    makeQuadrConn(xDim,yDim,zDim);

  }

  /**
    * Show the edges of this tetrahedron set.
    * If true, the edges of this PgTetraSet are visualized.
    * @param showEdges the boolean switching edge visualisation on (true) or off (false)
    */
  public void showEdges(boolean showEdges){
    m_showEdges = showEdges;
  }

  /**
    * Show the elements of this tetrahedron set.
    * @param showElements boolean
    */
  public void showElements(boolean showElements){
    m_showElements = showElements;
  }

  /**
    * Show the boundary of this tetrahedron set.
    * @param showBoundary boolean
    */
  public void showBoundary(boolean showBoundary) {
    m_showBoundary = showBoundary;
  }

  /**
    * Show the individual element colors.
    * @param showElementColors boolean
    */
  public void showElementColors(boolean showElementColors) {
    m_bShowElementColors = showElementColors;
  }

  /**
   * Return true, if individual element colors are shown.
   * @return boolean;
   */
  public boolean isShowingElementColors() {
    return m_bShowElementColors;
  }



  /**
   * Access the global element color. The color is not returned.
   */
  public void getGlobalElementColor() {
    m_globalElementColor.getColor();
  }

  /**
   * Access the global edge color. The color is not returned.
   */
  public void getGlobalEdgeColor() {
    m_globalEdgeColor.getColor();
  }

  /**
   * Set global element color.
   * @param c java.awt.Color;
   */
  public void setGlobalElementColor(Color c){
    m_globalElementColor.setColor(c);
  }

  /**
   * Set the global edge color.
   * @param c java.awt.Color;
   */
  public void setGlobalEdgeColor(Color c) {
    m_globalEdgeColor.setColor(c);
  }


  /**
   * Get color of an element.
   * @return Color;
   * @param index element index;
   */
  public Color getElementColor(int index) {
    // Returns null when no element colors exist.
    if( index < 0 || index >= m_numTetras || m_elementColor == null)
      return null;
    return m_elementColor[index];
  }

  /**
   * Set an element color.
   * This method is useful to change single element colors.
   * @param index index of element.
   * @param c Color
   * @return boolean;
   */
  public boolean setElementColor(int index, Color c){
    if( index < 0 || index >= m_numTetras) {
      PsDebug.warning("PgTetraSet.setElementColor: index="+index+" out of range",this);
      return false;
    }
    if(c == null) {
      PsDebug.warning("PgTetraSet.setElementColor: missing argument",this);
      return false;
    }
    // The color array is allocated on first use.
    assureElementColors();
    m_elementColor[index] = c;
    return true;
  }

  /**
   * Return the array of element colors.
   * @return Color[]
   */
  public Color[] getElementColors() {
    return m_elementColor;
  }

  /**
   * Set the Color array for the elements.
   * If argument colors has other than m_numTetras length,
   * a warning is put out. A null argument removes the element colors.
   * @param colors java.awt.Color[];
   */
  public void setElementColors(Color[] colors){
    if (colors == null) {
      m_elementColor = null;
      return;
    }
    // Any other length leaves the colors unchanged apart from the warning.
    if (colors.length == m_numTetras) {
      assureElementColors();
      PdColor.copy(m_elementColor, 0, colors, 0, m_numTetras);
    }
    else
      PsDebug.warning("PgTetraSet.setElementColors(): void length of color array");
  }

  /**
   * Set color for non-tagged boundary.
   * @param c java.awt.Color;
   */
  public void setGlobalBndColor(Color c) {
    m_globalBndColor.setColor(c);
  }
  /**
   * Access the color for non-tagged boundary. The color is not returned.
   */
  public void getGlobalBndColor() {
    m_globalBndColor.getColor();
  }

  /**
    * Pass the display data of this tetrahedron set to the given geometry handle.
    * @param geomHandle PvGeometryIf;
    */
 public void paint(PvGeometryIf geomHandle) {
    super.paint(geomHandle);

    // Show edges.
    geomHandle.setState(52,m_showEdges);
    if (m_showEdges) {
      if (m_globalEdgeSize != null)
        geomHandle.setGlobalEdgeSize(m_globalEdgeSize.getValue());
      if (m_globalEdgeColor != null)
        geomHandle.setGlobalEdgeColor(m_globalEdgeColor.getColor());
    }

    // Display boundary.
    geomHandle.setState(54, m_showBoundary);
    if (m_showBoundary) {
      if (m_globalBndSize != null)
        geomHandle.setGlobalPolygonSize(m_globalBndSize.getValue());
      if (m_globalBndColor != null)
        geomHandle.setGlobalPolygonColor(m_globalBndColor.getColor());
    }

    // Show elements. The element connectivity is given by the triangulated grid faces.
    geomHandle.setState(56,m_showElements);
    // The elements shown are all triangular faces from getFaceList, interior ones included. They
    // are recomputed on every paint while elements or edges are shown.
    if (m_showElements || m_showEdges) {
      PiVector[] faceList = getFaceList();
      geomHandle.setNumElements(faceList.length);
      geomHandle.setElements(faceList);
      geomHandle.setElementColors(m_elementColor);
    }
    geomHandle.setNeighbours(m_neighbour);

    // Show element normals
    geomHandle.setState(62, m_showElementNormals);

    geomHandle.setGlobalElementColor(m_globalElementColor.getColor());
    // show individual element colors
    geomHandle.setState(94,m_bShowElementColors);
  }



  /**
   * Retrieve all triangular faces (as vertex indizes) in the current grid.
   * @return PiVector[]; list of faces.
   */
  public PiVector[] getFaceList() {
    Vector[] faceArray = getFaceArray();

    int[] tri;

    // Compute real dimension first.
    int numTri = 0;
    // The first pass counts the faces, so the array has exactly one slot per distinct triangle,
    // interior and boundary faces alike.
    for(int v=0; v<m_numVertices; v++) {
      if(faceArray[v] != null) numTri += faceArray[v].size();
    }
    PiVector[] list = new PiVector[numTri];

    int v,e;

    // Generate list of face triangles
    int cnt = 0;
    for (v = 0; v < m_numVertices; v++) {
      if(faceArray[v] == null) continue;
      for(e=0; e<faceArray[v].size(); e++) {
        tri = ((PgTetraFace)faceArray[v].elementAt(e)).m_vertex;
        list[cnt++] = new PiVector(tri[0], tri[1], tri[2]);
      }
    }
    return list;
  }


  /**
   * Reset the element list.
   * This method redefines the former set.
   * @param elem PiVector[];
   */
  public void setElements(PiVector[] elem) {
        // The element count must already equal elem.length, so callers set it first, as setJvx
        // does.
        if (elem == null || elem.length != m_numTetras) {
            PsDebug.warning("PgTetraSet.setElements(): void length of element array");
            return;
        }
        for (int i=0; i<elem.length; i++) {
            if (elem[i] == null || elem[i].getSize() != m_numVerticesPerTetra) {
                PsDebug.warning("PgTetraSet.setElements(): missing or void element in element array at position = "+i);
                return;
            }
        }
        // The neighbours are cleared to -1 afterwards because the old ones may not fit the new
        // elements.
        PiVector.copy(m_tetra, 0, elem, 0, m_numTetras);
    // Reset neighbourhood information
    assureNeighbours();
  }

    /**
     * Mark all vertices of boundary faces (faces having neighbour -1) as boundary
     * vertices.
     */
    public void markBoundary() {
        // Tags are cleared on every vertex first, so a vertex no longer on the boundary loses its
        // tag even when the neighbour check below fails.
        int i, k;
        // 13 is the boundary tag
        for (i=0; i<m_numVertices;i++) {
            m_vertex[i].clearTag(13);
        }
        // The neighbour array must have the same length as m_tetra.
        if (m_neighbour == null || m_neighbour.length != m_tetra.length) {
            PsDebug.warning("PgTetraSet.markBoundary: void neighbour connectivity", this);
        }
        else
        for (i=0; i<m_numTetras; i++) {
            for (k=0; k<m_numFacesPerTetra; k++)
                if (m_neighbour[i].m_data[k] < 0) {
                    m_vertex[m_tetra[i].m_data[(k+1)%m_numVerticesPerTetra]].setTag(13);
                    m_vertex[m_tetra[i].m_data[(k+2)%m_numVerticesPerTetra]].setTag(13);
                    m_vertex[m_tetra[i].m_data[(k+3)%m_numVerticesPerTetra]].setTag(13);
                }
        }
    }

    /**
     * Reset the given element.
     * Resizes the element array if index is too large.
     * Checks for correct element length.
     * @param index index of modified element.
     * @param i int[];
     * @return boolean;
     */
    public boolean setElement(int index, int[] i) {
        // An index beyond the count enlarges the set. Elements between the old count and index are
        // not set here.
        if(i != null && i.length == m_numVerticesPerTetra) {
            if(index >= m_numTetras) setNumElements(index+1);
            m_tetra[index].set(i);
            return true;
        }
        PsDebug.warning("PgTetraSet.setElement: element and array have different length");
        return false;
    }

    public boolean setElement(int index, int ind0, int ind1, int ind2, int ind3) {
        // There is no length check; growth works as in the int[] form.
        if(index >= m_numTetras) setNumElements(index+1);
        m_tetra[index].m_data[0] = ind0;
        m_tetra[index].m_data[1] = ind1;
        m_tetra[index].m_data[2] = ind2;
        m_tetra[index].m_data[3] = ind3;
        return true;
    }

    public boolean setElement(int index, PiVector i) {
        if(index < 0 || i == null) {
            PsDebug.error("PgTetraSet.setElement: index out of range, corrupt argument", this);
            return false;
        }
        if(index >= m_numTetras) {
            PsDebug.warning("PgTetraSet.setElement: index="+index+" > "+m_numTetras+
                    "=m_numTetras, bad programming style", this);
            setNumElements(index+1);
        }
        m_tetra[index].copy(i);
        return true;
    }

  /**
   * Return tetrahedron with given local index.
   * If the index is out of range, null is returned.
   * @param index int;
   * @return PiVector;
   */
  public PiVector getElement(int index) {
    if(index < 0 || index >= m_numTetras) {
      return null;
    }
    return m_tetra[index];
  }

  /**
   * Remove all vertices not referenced by any tetrahedron and renumber the
   * remaining vertices and the tetrahedrons accordingly.
   * @return boolean;
   */
  public boolean removeUnusedVertices() {
    // newInd first marks referenced vertices with used (1), with unused (-1) everywhere else. A
    // forward pass then turns the marks into consecutive new indices. Example: with five vertices
    // of which only 0, 2 and 4 are referenced, the map becomes 0, -1, 1, -1, 2.
    int used = 1;
    int unused = -1;
    PiVector map = new PiVector(m_numVertices);
    map.setConstant(unused);
    int[] newInd = map.m_data;
    // Mark all referenced vertices.
    for (int t=0; t<m_numTetras; t++) {
      for (int k=0; k<m_tetra[t].m_data.length; k++) {
        newInd[m_tetra[t].m_data[k]] = used;
      }
    }
    // Assign new consecutive indices to marked vertices.
    int numUsed = 0;
    for (int v=0; v<m_numVertices; v++) {
      if (newInd[v] == used) newInd[v] = numUsed++;
    }
    // newInd[v] <= v always holds, and the pass runs upward, so every slot written has already
    // been read. This is why the compaction can work in place. The same holds for normals, colors
    // and textures below.
    for (int v=0; v<m_numVertices; v++) {
      if (newInd[v] != unused && newInd[v] < v) m_vertex[newInd[v]] = m_vertex[v];
    }
    for (int t=0; t<m_numTetras; t++) {
      for (int k=0; k<m_tetra[t].m_data.length; k++) {
        m_tetra[t].m_data[k] = newInd[m_tetra[t].m_data[k]];
      }
    }
    if (m_vertexNormal != null) {
      for (int v=0; v<m_numVertices; v++) {
        if (newInd[v] != unused && newInd[v] < v) m_vertexNormal[newInd[v]] = m_vertexNormal[v];
      }
    }
    if (m_vertexColor != null) {
      for (int v=0; v<m_numVertices; v++) {
        if (newInd[v] != unused && newInd[v] < v) m_vertexColor[newInd[v]] = m_vertexColor[v];
      }
    }
    if (m_vertexTexture != null) {
      for (int v=0; v<m_numVertices; v++) {
        if (newInd[v] != unused && newInd[v] < v) m_vertexTexture[newInd[v]] = m_vertexTexture[v];
      }
    }
    // Capacity is reduced to the used count as well.
    setNumVertices(numUsed);
    setMaxNumVertices(numUsed);
    return true;
  }

  /**
   * Copy another tetrahedron set.
   * @param geomObject jv.project.PgGeometry;
   */
  public void copy(PgGeometry geomObject) {
    super.copy(geomObject);
    // A source that is not a PgTetraSet contributes only its point set data.
    if(!(geomObject instanceof PgTetraSet)) return;
    PgTetraSet geom = (PgTetraSet)geomObject;
    setNumElements(geom.getNumElements());
    PiVector.copy(m_tetra, 0, geom.getElements(), 0, m_numTetras);
    // Copy neighbour relation.
    PiVector[] neigh = geom.getNeighbours();
    // Without neighbours in the source, the existing neighbour entries are kept.
    if(neigh != null) PiVector.copy(m_neighbour, 0, neigh, 0, m_numTetras);

    Color[] color = geom.getElementColors();
    if (color != null) {
      assureElementColors();
      PdColor.copy(m_elementColor, 0, geom.getElementColors(), 0, m_numTetras);
    }
  }


    /**
     * Compute a weighted blend between two geometries.
     * The tetrahedrons and neighbours are taken from geom0, element colors
     * are blended if both geometries have element colors.
     * @param w0 double;
     * @param geom0 jv.project.PgGeometry;
     * @param w1 double;
     * @param geom1 jv.project.PgGeometry;
     * @return boolean;
     */
    public boolean blend(double w0, PgGeometry geom0, double w1, PgGeometry geom1) {
        if (!super.blend(w0, geom0, w1, geom1)) return false;
        if (!(geom0 instanceof PgTetraSet)) return false;
        PgTetraSet set0 = (PgTetraSet)geom0;
        PgTetraSet set1 = (PgTetraSet)geom1;
        // Both sets must have the same element count; connectivity comes from geom0 alone.
        if (set0.m_numTetras != set1.m_numTetras) {
            PsDebug.warning("PgTetraSet.blend: unequal number of elements", this);
            return false;
        }
        setNumElements(set0.m_numTetras);
        for (int i=0; i<m_numTetras; i++) {
            m_tetra[i].copy(set0.m_tetra[i]);
            if(set0.m_neighbour != null) m_neighbour[i].copy(set0.m_neighbour[i]);
        }
        if (set0.m_elementColor != null && set1.m_elementColor != null) {
            // Colors are blended only when both sets have them.
            m_elementColor = PdColor.realloc(m_elementColor, m_numTetras);
            for (int i=0; i<m_numTetras; i++)
            m_elementColor[i] = PdColor.blend(w0, set0.m_elementColor[i], w1, set1.m_elementColor[i]);
        }
        return true;
    }

  /**
   * Update method gets invoked after change of object property.
   * Changes of the display properties of this set are passed on
   * as update of the geometry.
   */
  public boolean update(Object event){
    // Events from the display properties of this class reach the superclass as update(null), a
    // general change; every other event passes through unchanged.
    if (event == null) {
      return super.update(null);
    }
    if (event == m_globalBndColor) {
      return super.update(null);
    }
    if (event == m_globalBndTagColor) {
      return super.update(null);
    }
    if (event == m_globalBndSize) {
      return super.update(null);
    }
    if (event == m_globalEdgeColor) {
      return super.update(null);
    }
    if (event == m_globalEdgeTagColor) {
      return super.update(null);
    }
    if (event == m_globalEdgeSize) {
      return super.update(null);
    }
    if (event == m_globalElementColor) {
      return super.update(null);
    }
    if (event == m_globalElementTagColor) {
      return super.update(null);
    }
    return super.update(event);
  }

  /**
   * Show element normals.
   * If true, then normals of the facets are visualized.
   * @param showNormals boolean;
   */
  public void showElementNormals(boolean showNormals) {
    m_showElementNormals = showNormals;
  }

  /**
   * Set read geometry.
   * @param data PgJvxSrc;
   */
  public void setJvx(PgJvxSrc data) {
    super.setJvx(data);

    showElements(data.isShowingElements());

    // The element array is cut or padded to the declared count, and the count is set before
    // setElements, which rejects any other length.
    PiVector[] elements = PiVector.realloc(data.getElements(), data.getNumElements());
    setNumElements(data.getNumElements());
    setElements(elements);
    // setElements cleared the neighbour array, so adjacency is rebuilt here.
    makeNeighbour();

    if (data.getGlobalElementColor() != null)
      setGlobalElementColor(data.getGlobalElementColor());

    showEdges(data.isShowingEdges());
    if (data.getGlobalEdgeColor() != null)
      setGlobalEdgeColor(data.getGlobalEdgeColor());
  }
}
