package jv.viewer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import jv.object.PsDebug;
import jv.object.PsObject;
import jv.project.PgGeometryIf;
import jv.project.PvDisplayIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuData;
import jv.vecmath.PuMath;

/**
** This is a generic class for holding geometries
  of any kind, such as networks or polygon meshes, profile curves,
  lines or points.
*/
public final class PvScene extends PsObject {
		// the number of geometries and the maximal number
		// of geometries to be stored in this scene
    protected int m_maxNumGeometries;
    protected int m_numGeometries;

		// the actual geometries
    protected PvGeometry[] m_geometry;
		// in the Vector m_special all special geometries are stored which need some special drawing order.
		protected Vector m_special;

		// the globally current geometry
    protected PvGeometry m_currentGeom;

		// the number of items and heights for all items of
		// all geometries in this scene.
    protected int m_numItems;
    protected int[][] m_itemInd;
    protected double[] m_itemHeight;
    protected int[] m_itemSort;

		// dimension of this scene
    protected int m_dim;

		// the class mantained the bounding box
    protected PdVector[] m_bndBox;
    protected PdVector m_center;

		// picking values, vertex as well as geometry number
    protected int m_pickedVertex;
    protected int m_pickedGeometry;

		// index of the geometry whose item is currently drawn
		private int m_geomInd;
		private PiVector[] m_faceDestBnd;
		// transformation matrix
    private PdMatrix transMatrix = new PdMatrix( 4);
    
  private static Class pvGeometryClass;
/**
** Inquire whether geometry is stored in this scene.
*/
public boolean containsGeometry( PgGeometryIf geom) {
	if ( geom == null) return false;
  else if ( getGeometry( geom) != null) return true;
  else return false;
}
/****************************************************************************
**
** DISPLAY FUNCTIONS
**
**
***************************************************************************
*/

/**
** Paint all geometries in this scene.
** @param g graphics object to be used for drawing
** @param camera camera being used
*/
public void paint( Graphics g, PvDisplayIf camera) {
	
  int numGeoms= getNumAllGeometries();
  if (numGeoms==0 || (numGeoms==m_numGeometries && m_numItems==0)) return;
  double minHeight;
  double maxHeight;
  double dHeight		= 0.0;
	boolean doDepthSort	= camera.isEnabledPainters();
  boolean showDepthcue= camera.isShowingDepthcue();
  PdMatrix mat= camera.getTransMatrix( 1);

 	// get the transformation matrix for
	// the model transformations and clipping
  PdMatrix mat3= camera.getTransMatrix( 2);
  PdMatrix mat4= camera.getTransMatrix( 4);

	// get the geometries
	// and transform the items of all m_geometry
  PvGeometry geom[]= getGeometries();
  Dimension dim= camera.getSize();

  boolean bUseFaceBnd= false;
  for (int i=0; i<numGeoms; ++i) {
		geom[i].m_backColor		= camera.getBackgroundColor();
		geom[i].m_bShowEdgeAura	= camera.isShowingEdgeAura();
		geom[i].showBndBox			(camera.isShowingBndBox());
		geom[i].m_bShowEdgeOnce	= camera.isShowingEdgesOnce();
		geom[i].m_bShowDepthcue	= camera.isShowingDepthcue();
		geom[i].m_bEnableClip		= camera.isClip();
		geom[i].m_clipFar		= 1000.0*camera.getFarClip();
		geom[i].m_clipNear	= 1000.0*camera.getNearClip();
		geom[i].m_scene	    = this;
    geom[i].m_dispSize = dim;

      // check if there is need for space for vertex- or element texture linking from a face
    if (geom[i].isShowingVertexTexture() || geom[i].isShowingElementTexture()) bUseFaceBnd = true;

		if (geom[i].hasModelMatrix()) {
      PdMatrix modelMat= geom[i].getModelMatrix();
			geom[i].projectItems( g, mat  ,mat3, mat4,    modelMat);
		}
		else
			geom[i].projectItems( g, mat  ,mat3, mat4, null);
  }
  if (bUseFaceBnd) {
      // gather vector for 2d face plot boundaries (from points in world frame) for all scene's geometries
    m_faceDestBnd= (PiVector[]) PiVector.realloc( m_faceDestBnd, 2*( dim.height+dim.width), 2);
    for (int i=0; i<numGeoms; ++i) {
        // set back the dim vector
        geom[i].m_dispSize= dim;
        if (geom[i].isShowingVertexTexture() || geom[i].isShowingElementTexture()) {
          geom[i].m_faceDestBnd= m_faceDestBnd;
            // gather vector for 2d face boundaries (for texture control)
          geom[i].m_faceTextureBnd= (PdVector[]) PdVector.realloc( geom[i].m_faceTextureBnd, 2*( dim.height+dim.width), 2);
        }
    }
  } else m_faceDestBnd= null;  

  copyItemHeight();

  // Now sort all items inside this scene for correct painting direction.
  
	// first sort the heights of the items and determine smallest and largest height
	if (!doDepthSort || m_numItems<=0) {
    maxHeight= -Double.MAX_VALUE;
    minHeight= Double.MAX_VALUE;
    for (int i=0; i<m_numItems; i++) {
      if (m_itemHeight[i]>maxHeight) maxHeight= m_itemHeight[i];
      else if (m_itemHeight[i]<minHeight) minHeight= m_itemHeight[i];
      m_itemSort[i]= i;
    }
  } else {
    PuMath.heapsort( m_numItems, m_itemHeight, m_itemSort);
    minHeight= m_itemHeight[ m_itemSort[ 0          ] ];
    maxHeight= m_itemHeight[ m_itemSort[ m_numItems-1 ] ];
  }

	// then draw geometries with special drawing order -1
	// and switch off depthcueing
  Enumeration enu = m_special.elements();
  while ( enu.hasMoreElements()) {
    PvGeometry geomtmp = (PvGeometry)enu.nextElement();
		if ( geomtmp.getDrawingOrder()==-1 && geomtmp.isVisible()) {
			geomtmp.m_bShowEdgeOnce= false;
			geomtmp.m_bShowDepthcue= false;
			int numItems= geomtmp.getNumItems();
			for (int ii=0; ii<numItems; ++ii)
        geomtmp.drawItem( g, ii, dHeight, 0.0);
			}
  }

	// finally now draw all NON special m_geometry
	// beginning with that with the largest DISTANCE to eye point
	
  for (int ii=0; ii<m_numItems; ii++) {
    int i= m_itemSort[ii];
    m_geomInd= getGeometryIndOfItem( i);
		if (!m_geometry[ m_geomInd].isVisible()) continue;
		if (showDepthcue) {
      // set the drawing height of the depthcue
			if (maxHeight-minHeight<1e-10) dHeight= 1.0;
			else dHeight= (m_itemHeight[i]-minHeight)/(maxHeight-minHeight);
		}
    m_geometry[ m_geomInd].drawItem( g, i-m_itemInd[ m_geomInd][0], dHeight, m_itemHeight[i]);
	}
  
	// finally finally draw all m_geometry with special drawing order 1
  enu = m_special.elements();
  while ( enu.hasMoreElements()) {
    PvGeometry geomtmp = (PvGeometry)enu.nextElement();
		if ( geomtmp.getDrawingOrder()==1 && geomtmp.isVisible()) {
			geomtmp.m_bShowEdgeOnce= false;
			geomtmp.m_bShowDepthcue= false;
			int numItems= geomtmp.getNumItems();
			for (int ii=0; ii<numItems; ++ii)
        geomtmp.drawItem( g,ii, dHeight, 0.0);
			}
  }
}
/**
** Get all geometries as one enumeration of all the
** normal geometries together with the special drawn
** geometries (those with drawing order 1 or -1) for
** looping over all geometries of this scene with once.
*/
protected PvGeometry[] getGeometries() {
	int numGeoms= getNumAllGeometries();
	PvGeometry geom[]= new PvGeometry[ numGeoms];
	if (numGeoms==0) return geom;
	int geomcount=0;
	for (geomcount=0; geomcount<m_numGeometries; ++geomcount)
		geom[geomcount]= m_geometry[geomcount];
  Enumeration enu = m_special.elements();
  while ( enu.hasMoreElements()) {
	geom[geomcount++]= (PvGeometry)enu.nextElement();
	}
	return geom;
}
/**
** Run through all geometries
  and assure that the global index list is up to date.
*/
private void assureIndexList() {

	// if there are no geometries, there is
	// also no need in assuring something
	if (m_numGeometries==0) return;

	// run through all geometries and assure
	// that the index list is up to date
	m_itemInd[0][0]= 0;
	for (int i=0; i<m_numGeometries; ++i) {
		m_itemInd[i][1]= m_itemInd[i][0]+m_itemInd[i][2]-1;
		if (i+1<m_numGeometries)
			m_itemInd[i+1][0]= m_itemInd[i][1]+1;
	}
	m_numItems  = m_itemInd[m_numGeometries-1][1]+1;
	if ((m_itemHeight==null) || (m_itemHeight.length!=m_numItems)) {
		m_itemHeight= new double[ m_numItems];
		m_itemSort  = new int   [ m_numItems];
	}
}
/**
** Update this scene as the geometry was modified.
*/
public boolean update(Object event) {

	// check first if one of the special geometries has changed
	Enumeration enu= m_special.elements();
	while (enu.hasMoreElements()) {
		if (event==enu.nextElement()) return true;
	}

	// if not a special geometry, check if it is one of the normal geometries
	int i=0;
	for (i=0; i<m_numGeometries; ++i)
		if (m_geometry[i]==event) break;

	// if it is a normal geometry, update the
	// total index array and number of items.
	if (i<m_numGeometries) {
		m_itemInd[i][2]= m_geometry[i].getNumItems();
		assureIndexList();
		return super.update(null);
	}
	else {// no geometry contained in this scene
		PsDebug.warning("missing geometry");
		return super.update(event);
	}
}
/**
** Select a geometry stored in this scene as globally current geometry.
*/
public void selectGeometry(PvGeometry geom) {
	if (geom==null) return;
	else if (m_special.contains(geom))  m_currentGeom= geom;
	else {
		// search geometries
		for (int i=0; i<m_numGeometries; ++i)
			if (m_geometry[i]==geom) {
				m_currentGeom= m_geometry[i];
				return;
			}
		PsDebug.warning("geometry not found, name = "+geom.getGeometry().getName());
	}
}
/****************************************************************************
**
** INQUIRY FUNCTIONS
**
**
***************************************************************************
*/
/**
** Get the geometry in this scene which
** matches the passed data holder geometry.
*/
protected PvGeometry getGeometry(PgGeometryIf geom) {
	if (geom==null) return null;
	PvGeometry geomtmp = null;
	Enumeration enu = m_special.elements();
	while ( enu.hasMoreElements()) {
		geomtmp= (PvGeometry)enu.nextElement();
		if (geomtmp.getGeometry()==geom)
			return geomtmp;
	}

	for (int i=0; i<m_numGeometries; ++i)
		if (m_geometry[i].getGeometry()==geom)
			return m_geometry[i];
	return null;
}
/**
** Get the diameter of the bounding box of all contained geometries
  as Euclidean length.
*/
public double getDiameter() {
	if (m_numItems==0) return 0.0;
	PdVector bndBox[]= getBounds();
	return PdVector.dist(bndBox[0],bndBox[1]);
}
/*
** Load a class of name cname.
** @param   cname  class name to be loaded
*/
private static Class loadClass(String cname) {   
	try {
        return Class.forName(cname);
  }    
	catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}
// Copy the current item heights into the container to be able to perform a painters algorithm.
// The height is defined as the average of all vertex heights (z-value after transformations).
private void copyItemHeight()	{
	for (int ig=0; ig<m_numGeometries; ig++)	{
		int vtxinc	= 0;
		int		ii=0;
		int 	i =0;
		if (m_geometry[ig].m_useVertices)	{
			int numVert=	m_geometry[ig].getNumVertices();
			for (ii=0; ii<numVert; ii++ )
				m_itemHeight[m_itemInd[ig][0]+ii]	= m_geometry[ig].m_vertexTrans[ii].m_data[2];
			vtxinc	= numVert;
		}
		if (m_geometry[ig].m_useElements)	{
			int numElem	= m_geometry[ig].getNumElements();
			PiVector elem[]	= m_geometry[ig].getElements();
			for (i=0; i<numElem; i++ )	{
				int ed[]	= elem[i].m_data;
				double dist	= 0;
				for (int j=0; j<ed.length; j++)
					dist					+= (double)m_geometry[ig].m_vertexTrans[ed[j]].m_data[2];
				dist		/= (double)ed.length;
				m_itemHeight[m_itemInd[ig][0]+vtxinc+i]= dist;
			}
			vtxinc	+= numElem;
		}
		if (m_geometry[ig].m_usePolygons)	{
			int numPoly	= m_geometry[ig].getNumPolygons();
			PiVector poly[]	= m_geometry[ig].getPolygons();
			for (i=0; i<numPoly; i++ )	{
				int pd[]	= poly[i].m_data;
				if (!(pd==null))	{
					for (int j=0; j<(pd.length-1); j++)	{
						double dist	= (double)m_geometry[ig].m_vertexTrans[pd[j]].m_data[2] + (double)m_geometry[ig].m_vertexTrans[pd[j+1]].m_data[2];
						dist		/= 2;
						m_itemHeight[m_itemInd[ig][0]+vtxinc]= dist;
						vtxinc++;
					}
				}
			}
		}
	}
}
/**
** Get the number of geometries including special
  geometries such as those with drawing order 1 or -1.
*/
private int getNumAllGeometries() {
	return m_numGeometries+m_special.size();
}
/**
** Get the bounding box this scene.
*/
public PdVector[] getBounds() {
	PdVector maxBndMin[] = new PdVector[ m_maxNumGeometries];
	PdVector maxBndMax[] = new PdVector[ m_maxNumGeometries];
	PdVector[] bndBox;
	int i;

	// gather all visible geometries' 
  // bounding boxes and put them into maxBndMin and maxBndMax.
	// However omit those geometries which don't have any bounding boxes.
	// and omit also all invisible geometries
	int count=0;
	for (i=0; i<m_numGeometries; i++) {
		if (m_geometry[i].isVisible()) {
		  bndBox = m_geometry[i].getBounds();
		  if (bndBox!=null) {
			  maxBndMin[count] = bndBox[ 0];
			  maxBndMax[count] = bndBox[ 1];
			  count++;
		  }
    }
	}

	// Now the maxBound[Min]|[Max] contains the first n
	// m_geometry which have well-defined bounding boxes
	if (count!=0) {
    PdVector.min(m_bndBox[ 0], maxBndMin, count);
    PdVector.max(m_bndBox[ 1], maxBndMax, count);
  }

	// At last if the minimum and maximum are still suspicious
	if (count==0 || PdVector.dist(m_bndBox[ 0], m_bndBox[ 1]) < 1e-10) {
		m_bndBox[ 0].setConstant( -10.);
		m_bndBox[ 1].setConstant(  10.);
	}
	return m_bndBox;
}
/****************************************************************************
**
** CONSTRUCTORS
**
**
***************************************************************************
*/
/**
** Construct an empty, 3D scene.
*/
public PvScene( ) {
  m_maxNumGeometries= 20;
  m_numGeometries   = 0;
  m_geometry        = new PvGeometry[ m_maxNumGeometries];
  m_itemInd         = new int[ m_maxNumGeometries][ 3];
  m_bndBox          = new PdVector[ 2];
	m_special= new Vector();
	init();
}
/****************************************************************************
**
** MISCELLANEOUS FUNCTIONS
**
**
***************************************************************************
*/

/**
** Initialize this scene (called by constructor).
*/
public void init()
{
	super.init();
	m_dim			= 3;
	m_numItems	= 0;
	m_itemHeight= null;
	m_itemSort  = null;
  m_bndBox[ 0]= new PdVector( m_dim);
  m_bndBox[ 1]= new PdVector( m_dim);
	m_center= new PdVector( m_dim);
  m_bndBox[ 0].setConstant( -10.);
  m_bndBox[ 1].setConstant( 10.);
  m_center.setConstant( 0.);
}
/**
** Remove a geometry from this scene.
*/
public PvGeometry removeGeometry(PvGeometry geom) {
	if (geom==null) return null;

	// check whether geometry is handled as special geometry which
  // is stored in the vector m_special
	if (m_special.contains(geom)) {
		m_special.removeElement(geom);
		if (geom==m_currentGeom) {
			if (m_numGeometries>0)	selectGeometry(m_geometry[0]);
			else {
				m_numItems		= 0;
				m_currentGeom	= null;
			}
		}
    return m_currentGeom;
	}

	// obtain the id of the geometry and remove the geometry
	for (int i=0; i<m_numGeometries; ++i) {
		if (m_geometry[i]==geom) {
  	  // decrement the number of geometries
			--m_numGeometries;

			// run through the m_geometry and fill up
			if (i<m_numGeometries) {
				m_geometry[i]     = m_geometry[m_numGeometries];
        // copy and translate indices
        m_itemInd[i][2]   = m_itemInd[m_numGeometries][2];
				if (m_geometry[m_numGeometries]==m_currentGeom)
					selectGeometry(m_geometry[i]);
			}
			m_geometry[m_numGeometries]= null;

      // reassure index list for the other geometries
			if (m_numGeometries>0) {
				assureIndexList();
				if (geom==m_currentGeom)
					selectGeometry(m_geometry[0]);
			}
			else {
				m_numItems		= 0;
				m_currentGeom	= null;
			}
			return m_currentGeom;
		}
	}
  return m_currentGeom;
}
/**
** Get the height of an item
  in the currently selected geometry.
*/
protected double getHeightOfItemInCurrentGeometry(int ii) {
  if (ii>=m_itemInd[m_geomInd][2])  return Double.NEGATIVE_INFINITY;
  else  return m_itemHeight[ii+m_itemInd[m_geomInd][0]];
	
}
/**
** Add a geometry to this scene.
*/
public void addGeometry(PvGeometry geom) {
	if (geom==null) return;
	else if ((geom.getDrawingOrder()==-1) || (geom.getDrawingOrder()==1))
		m_special.addElement(geom);
	else {
		for (int i=0; i<m_numGeometries; i++)
			if (m_geometry[ i]==geom) {
				update(geom);
				return;
			}
		if (m_numGeometries==m_maxNumGeometries) {
			// obtain new geometry array
			int[][] itemInd_tmp= m_itemInd;
			m_geometry= (PvGeometry[])PuData.realloc((pvGeometryClass!=null) ? pvGeometryClass : (pvGeometryClass= loadClass("jv.viewer.PvGeometry")), m_geometry, 2*m_maxNumGeometries);

			// obtain new translate indices and point them
			// to the old
			m_itemInd = new int[ 2*m_maxNumGeometries][ 3];
			for (int i=0; i<m_maxNumGeometries; i++) {
				for (int j=0; j<3; j++) m_itemInd[ i][j]= itemInd_tmp[ i][j];
			}
			// change the maximal geometry number
			m_maxNumGeometries*= 2;
		}

		// add the geometry to the end of the list and select it as current geometry
		m_geometry[ m_numGeometries++]= geom;
		if (m_numGeometries==1) selectGeometry( geom);
	}
	update( geom);
}

/**
** Set the state of some variable or some boolean flag.
*/
public void setState( int stateID, boolean stateFlag) {
	switch( stateID) {
		case 69:
		case 70: break;
		default: PsDebug.warning("invalid key = "+stateID);
	}
}
/**
** Get the geometry index of the passed item.
*/
private int getGeometryIndOfItem( int ii)
{
	for (int i=0; i<m_numGeometries; i++)
		if ((m_itemInd[i][0]<=ii) && (ii<=m_itemInd[i][1])) return i;
	PsDebug.warning("missing geometry of item = "+ii);
	return -1;
}
} // end of class PvScene
