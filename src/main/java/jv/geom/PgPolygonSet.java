package jv.geom;

import java.awt.Color;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PgJvxSrc;
import jv.project.PvGeometryIf;
import jv.project.PvPickEvent;
import jv.vecmath.P_Vector;
import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuVectorGeom;

/**
* Class to manage sets of polylines or polygons within d dimensional space.
* Polygons themselves can be closed or open.  A closed polygon is
* described such that the first and last element are actually equal.<BR>
*
* Note: A vertex normal vector and a color vector is managed for every
* vertex. To access these attribute vectors, use
* <BR><CODE>',PgVertexSet.getVertexNormals();'</CODE>
* <BR>to get or
* <BR><CODE>',PgVertexSet.setVertexNormals();'</CODE>
* <BR>to set all vertex normals.
*
* @see        jv.geom.PgPointSet
*/
public class PgPolygonSet extends PgPointSet
{
	/**
	* Indicates how edge labels are to be treated.
	*/
	protected boolean		m_bShowEdgeLabels;
	
	/**
	* Indicates how polygon labels are to be treated.
	*/
	protected boolean		m_bShowPolygonLabels;

	/**
	* Dimension of arrays of polygons in storage.
	* Negative value indicates variable size.
	*/
	protected int		m_dimOfPolygons;	
		
	/**
	* Current number of polygons of polygon set.
	*/
	protected int		m_numPolygons;

	/**
	* Maximum number of polygons corresponding to current memory.
	*/
	protected int		m_maxNumPolygons;	
	
	/**
	* Geometric description of polygons.
	*/
	protected PiVector[]		m_polygon;
	
	/**
	* Colors of polygons used for local color representation.
	*/
	protected Color[]		m_polygonColor;

	/**
	* Normals of polygons used to describe curve in 3D.
	*/
	protected PdVector[]		m_polygonNormal;

	/**
	* Flag for indicating to show polygons.
	*/
	protected boolean		m_bShowPolygons;
	
	/**
	* Flag for indicating to show tagged polygons.
	*/
	protected boolean		m_bShowTaggedPolygons;

	/**
	* Flag for indicating to show start arrow of polygon
	*/
	protected boolean		m_bShowPolygonStartArrow;

	/**
	* Flag for indicating to show end arrow of polygon
	*/
	protected boolean		m_bShowPolygonEndArrow;

	/**
	* Flag for indicating to show polygon normals.
	*/
	protected boolean		m_bShowPolygonNormals;

	/**
	* Flag for indicating to show polygon normal arrows.
	*/
	protected boolean		m_bShowPolygonNormalArrow;

	/**
	* Default length of polygon normals to be plotted for a polygon
	* with default color.
	*/
	protected PuDouble	m_globalPolygonNormalLength;

	/**
	* Default size of polygon normal arrows.
	*/
	protected PuDouble	m_globalPolygonNormalSize;
	
	/**
	* Default color of polygon normals to be plotted.
	*/
	protected PdColor		m_globalPolygonNormalColor;

	/**
	* Indicates whether to use polygon colors (when using local colors).
	*/
	protected boolean		m_bShowPolygonColors;

	/**
	* Default color of polygons to be plotted.
	*/
	protected PdColor		m_globalPolygonColor;

	/**
	* Default color of tags of polygon set.
	*/
	protected PdColor		m_globalPolygonTagColor;

	/**
	* Allow global settings of polygon size. <BR>
	* If it is set to true, global settings of polygon size
	* can be set with methods <CODE>'setGlobalPolygonSize();'</CODE>
	* or <CODE>getGlobalPolygonSize();'</CODE>
	*/
	protected boolean		m_useGlobalPolygonSize;
	
	/**
	* Global size of polygons when plotted.
	*/
	protected PuDouble		m_globalPolygonSize;

	
	public PgPolygonSet()	{ this(3);	}
	/**
	* Constructs an polygon set of specified dimension.
	*/
	public PgPolygonSet(int dim)
	{
		super(dim);
		// The elements of this set are 1-simplices, the polygon edges.
		setDimOfSimplex(1);
		m_polygon=new PiVector[0];

		// These controls get this set as parent. update() recognizes their change events by
		// reference, so each must stay the same object as long as it is attached.
		m_globalPolygonColor= new PdColor(PsConfig.getMessage("globalPolygonColor"  ), this);
		m_globalPolygonTagColor= new PdColor(PsConfig.getMessage("globalPolygonTagColor"  ), this);
		m_globalPolygonSize= new PuDouble(PsConfig.getMessage("globalPolygonSize"  ), this);
		m_globalPolygonNormalLength= new PuDouble(PsConfig.getMessage("globalPolygonNormalLength" ), this);
		m_globalPolygonNormalSize= new PuDouble(PsConfig.getMessage("globalPolygonNormalSize" ), this);
		m_globalPolygonNormalColor= new PdColor(PsConfig.getMessage("globalPolygonNormalColor"), this);
		
		// init is called here only for the exact class. Subclasses call it from their own
		// constructor, after their fields exist. Calling it here would run an overriding init
		// before the subclass constructor had set its fields.
		if(getClass()==PgPolygonSet.class)
			init();
	}
	
	/**
	* Initialize the polygon set.
	*/
	public void init()
	{
		// Parent defaults are set first so the vertex settings below override them.
		super.init();
		m_bShowEdgeLabels= false;
		m_bShowPolygonLabels= false;
		m_bShowVertices= true;
		setGlobalVertexColor(Color.yellow);
		setGlobalVertexSize(2);
		
		m_polygonNormal= null;
		m_bShowPolygonNormals= false;
		m_bShowPolygonNormalArrow= false;
		m_globalPolygonNormalSize.setDefBounds(1, 10, 1, 2);
		m_globalPolygonNormalSize.setDefValue(1);
		m_globalPolygonNormalSize.init();
		m_globalPolygonNormalLength.setDefBounds(0.,5., 0.1, 1);
		m_globalPolygonNormalLength.setDefValue(0.5);
		m_globalPolygonNormalLength.init();
		m_globalPolygonNormalColor.setColor(Color.red);

		// The size is marked variable before the arrays shrink, so realloc takes the variable-size
		// branch. Normals and colors were nulled above, so they are not reallocated.
		m_dimOfPolygons= -1;
		setMaxNumPolygons(0);
		
		m_bShowPolygons= true;
		m_bShowTaggedPolygons= true;
		m_bShowPolygonStartArrow= false;
		m_bShowPolygonEndArrow= false;
		
		m_polygonColor= null;
		m_bShowPolygonColors= false;
		m_globalPolygonColor.setColor(new Color(25, 20, 200));
		m_globalPolygonTagColor.setColor(Color.magenta);
		
		m_useGlobalPolygonSize= true;
		m_globalPolygonSize.setDefBounds(1, 10, 1, 2);
		m_globalPolygonSize.setDefValue(2);
		m_globalPolygonSize.init();
	}
	
	

	/**
	* Assure that edges of simplices (polygons) get plotted.
	*/
	public void paint(PvGeometryIf pgi)
	{
		super.paint(pgi);
		pgi.setState(83,  isShowingEdgeLabels());
		pgi.setState(82,  isShowingPolygonLabels());
		pgi.setState(54,  m_bShowPolygons);
		pgi.setState(88,  m_bShowPolygonStartArrow);
		pgi.setState(89,  m_bShowPolygonEndArrow);
		pgi.setState(92,  m_bShowPolygonColors);

		// Global polygon size and colors are sent only when polygons are shown; the state flags
		// above are sent every time.
		if(m_bShowPolygons)
		{
			if(m_globalPolygonSize  !=null)
				pgi.setGlobalPolygonSize  (m_globalPolygonSize.getValue());
			if(m_globalPolygonColor !=null)
				pgi.setGlobalPolygonColor (m_globalPolygonColor.getColor());
			if(m_globalPolygonTagColor!=null)
				pgi.setGlobalPolygonTagColor(m_globalPolygonTagColor.getColor());
		}

		// The count goes along with the array because the array is as long as the capacity, which
		// may exceed the count.
		pgi.setNumPolygons(m_numPolygons);
		pgi.setPolygons(m_polygon);
		pgi.setPolygonColors(m_polygonColor);
		
		pgi.setState(64,  m_bShowPolygonNormals);
		pgi.setState(65,  m_bShowPolygonNormalArrow);
		pgi.setPolygonNormals(m_polygonNormal);

		if(m_globalPolygonNormalSize   !=null)
			pgi.setGlobalPolygonNormalSize   (m_globalPolygonNormalSize.getValue());
		if(m_globalPolygonNormalLength !=null)
			pgi.setGlobalPolygonNormalLength (m_globalPolygonNormalLength.getValue());
		if(m_globalPolygonNormalColor  !=null)
			pgi.setGlobalPolygonNormalColor  (m_globalPolygonNormalColor.getColor());
	}
	
	/**
	* Get current length of polyline or polygon.
	*/
	public double getLength()
	{
		double dist= 0;
		
		for(int i= 0; i<m_numPolygons; i++)
			dist+= getLengthOfPolygon(i);
		
		return dist;
	}
	
	/**
	* Get current length of polyline or polygon with index ind.
	*/
	public double getLengthOfPolygon(int ind)
	{
		PdVector[]	vert= getPolygonVertices(ind);
		double		dist= 0.;
		
		// A polygon needs two vertices to have an edge. A closed polygon's repeated last vertex
		// adds the closing edge.
		if(vert==null || vert.length<2) return 0;
		for(int i= 1; i<vert.length; i++)
			dist+= PdVector.dist(vert[i-1], vert[i]);
		return dist;
	}
	
	/**
	* Find the polygon edge closest to a given line.
	* @param linePoint point on the line.
	* @param lineDir direction of the line.
	* @return pick event of the closest edge, or null if no edge was hit.
	*/
	public PvPickEvent intersectionWithLine(PdVector linePoint, PdVector lineDir)
	{
		PdVector	edge= new PdVector(m_dim);
		PdVector	closestEdge= new PdVector(m_dim);
		int			polyInd= -1;
		int			edgeInd= -1;
		double		minDist= Double.MAX_VALUE;
		PdVector	closestVertex= new PdVector(m_dim);
		PdBary		bary= new PdBary(2);
		PdBary		closestBary= new PdBary(2);
		
		for(int i= 0; i<m_numPolygons; i++)
		{
			PdVector[] vert= getPolygonVertices(i);
			if(vert==null || vert.length<2)
				continue;
			for(int j= 1; j<vert.length; j++)
			{
				edge.sub(vert[j], vert[j-1]);
				double dist= PuVectorGeom.distOfLineToLine(linePoint, lineDir, vert[j-1], edge);
				// The distance test runs first, so the barycentric test is only done for edges
				// that would improve the minimum.
				if(dist >= minDist)
					continue;
				// Barycentric coordinates of the line point on the edge; the edge is rejected if
				// they fall outside the segment.
				PdBary.getBary(bary, linePoint, vert[j], vert[j-1]);
				if(!bary.isInside())
					continue;
				minDist= dist;
				polyInd= i;
				edgeInd= j;
				closestBary.copy(bary);
				closestEdge.copy(edge);
				// Example: bary (0.25, 0.75) gives 0.25*vert[j] + 0.75*vert[j-1].
				closestVertex.blend(bary.getEntry(0), vert[j], bary.getEntry(1), vert[j-1]);
			}
		}
		if(polyInd==-1)
			return null;
		
		PvPickEvent pickEvent= new PvPickEvent(m_dim);
		pickEvent.setVertex(closestVertex);
		pickEvent.setElementInd(polyInd);
		// The edge index is j, the edge's end vertex; edge j joins vertices j-1 and j.
		pickEvent.setElementSubInd(edgeInd);
		pickEvent.setBary(closestBary);
		pickEvent.setViewDir(lineDir);
		// The stored normal is the edge vector from j-1 to j, not normalized.
		pickEvent.setNormal(closestEdge);
		return pickEvent;
	}
	
	// ********* Editing *********
	
	/**
	* Compute vertex normals from the planes spanned by consecutive polygon edges.
	*/
	public void makeNormals()
	{
		// Per-vertex normals must exist before any entry is written below.
		assureVertexNormals();
		PdVector	v1= new PdVector(m_dim);
		PdVector	v2= new PdVector(m_dim);
		PdVector	vn= new PdVector(m_dim);
		PdVector	vnLast= new PdVector(m_dim);
		int			numPoly= getNumPolygons();
		
		polygons:
		for(int i= 0; i<numPoly; i++)
		{
			// Polygons with fewer than three vertices do not span a plane, so their vertex normals
			// are left unchanged.
			if(m_polygon[i] == null || m_polygon[i].getSize()<3)
			{
				PsDebug.warning("polygon["+i+"] null or less than 3 vertices");
				continue;
			}

			// find a valid normal at the first three vertices of polygon
			int		i0	= 0;
			int		ind0= m_polygon[i].getEntry(i0);
			int		i1	= 1;
			int		ind1= m_polygon[i].getEntry(i1);

			v1.sub(m_vertex[ind1], m_vertex[ind0]);
			// Squared length below 1e-10 means the points are closer than 1e-5 and do not span an
			// edge.
			while(v1.sqrLength() < 1.E-10)
			{
				// vertex 0 and vertex i1 are too close, try next vertex
				i1++;
				if(i1 >= m_polygon[i].getSize())
				{
					PsDebug.warning("polygon["+i+"] is degenerated to a point");
					// A polygon that collapses to a point gets the fixed normal (0,0,1) at all its
					// vertices.
					vn.set(0.,0.,1.);
					for(int j= 0; j<m_polygon[i].getSize(); j++)
						m_vertexNormal[m_polygon[i].getEntry(j)].copy(vn);
					continue polygons;
				}
				ind1= m_polygon[i].getEntry(i1);
				v1.sub(m_vertex[ind1], m_vertex[ind0]);
			}	
			// This is a fallback normal perpendicular to the first edge. It is used when no second
			// edge exists.
			vnLast.normalToVector(v1);
			
			int i2= i1+1;
			// If the first usable edge ends at the last vertex, there is no third vertex to span a
			// plane.
			if(i1 >= m_polygon[i].getSize()-1)
			{
				PsDebug.warning("polygon["+i+"] is a line");
				for(int j= 0; j<m_polygon[i].getSize(); j++)
					m_vertexNormal[m_polygon[i].getEntry(j)].copy(vnLast);
				continue;
			}	
				
			int ind2= m_polygon[i].getEntry(i2);
			v2.sub(m_vertex[ind2], m_vertex[ind1]);
			while(v2.sqrLength() < 1.E-10)
			{
				// vertex i2 and vertex i1 are too close, try next vertex
				i2++;
				if(i2 >= m_polygon[i].getSize())
				{
					PsDebug.warning("polygon is a line");
					for(int j= 0; j<m_polygon[i].getSize(); j++)
						m_vertexNormal[m_polygon[i].getEntry(j)].copy(vnLast);
					continue polygons;
				}	
				ind2= m_polygon[i].getEntry(i2);
				v2.sub(m_vertex[ind2], m_vertex[ind1]);
			}	
		
			// The plane normal is taken from the first two non-degenerate edges.
			vn.cross(v1, v2);
			vn.normalize();
			
			// assign normal to vertices i0 up to i2-1
			for(int j= i0; j<=i2-1;j++)
				m_vertexNormal[m_polygon[i].getEntry(j)].copy(vn);
			
			vnLast.copy(vn);
			v1.copy(v2);
			
			ind0= m_polygon[i].getEntry(i2-1);
			int iDone= i2-1;
			int ind1_new;
			
			// loop rest of polygon
			while(i2++ < m_polygon[i].getSize()-1)
			{
				ind1_new= ind2;
				i1= i2-1;
				ind2= m_polygon[i].getEntry(i2);
				v2.sub(m_vertex[ind2], m_vertex[ind1_new]);
				
				// check for too close vertices
				if(v2.sqrLength() < 1.E-10)
					continue;

				// normal for i1
				v2.sub(m_vertex[ind2], m_vertex[ind1_new]);
				vn.cross(v1, v2);
				if(!vn.normalize())
				{
					// vn=v1 and v2 are parallel, so use the last one
					continue;
				}
				
				// The sign of the cross product flips where the curve turns the other way, so the
				// normal is reversed when needed to stay on the same side as the previous one.
				if(PdVector.dot(vn, vnLast)<0.)		// check whether to reverse
					vn.multScalar(-1.);
				
				// assign normal to vertices after iDone up to i1
				for(int j= iDone+1;j<=i1;j++)
					m_vertexNormal[m_polygon[i].getEntry(j)].copy(vn);
				
				vnLast.copy(vn);
				v1.copy(v2);
				ind0= ind1_new;
				iDone= i1;
			}
			
			// rest until end
			for(int j= iDone+1;j<m_polygon[i].getSize(); j++)
			{
				ind1= m_polygon[i].getEntry(j);
				m_vertexNormal[ind1].copy(vn);
			}
		}
	}	
		
	// ********* Size methods *********
	
	/**
	* Get number of polygons.
	*/
	public int getNumPolygons()
	{
		return m_numPolygons;
	}

	/**
	* Get number of edges for all polygons.
	*/
	public int getNumEdges()
	{
		int	num=0;
		for(int i= 0; i<m_numPolygons; i++)
			num	+= Math.max(0, m_polygon[i].getSize()-1);
		return num;
	}
	
	/**
	* Get polygon data field.
	*/
	public PiVector[] getPolygons()
	{
		return m_polygon;
	}
	
	/**
	* Get normals of polygons.
	*/
	public PdVector[] getPolygonNormals()
	{
		return m_polygonNormal;
	}

	/**
	* Get color of polygons with index ind.
	*/
	public Color getPolygonColor(int ind)
	{
		if(ind<0 || ind>=m_numPolygons)
			return null;
		return m_polygonColor[ind];
	}

	/**
	* Get color vector of polygons.
	*/
	public Color[] getPolygonColors()
	{
		return m_polygonColor;
	}

	/**
	* Get display status of edge labels.
	* @return true if label is shown for every edge.
	*/
	public boolean isShowingEdgeLabels()
	{
		return m_bShowEdgeLabels;
	}
	
	/**
	* Get display status of polygon labels.
	* @return true if label is shown for each polygon.
	*/
	public boolean isShowingPolygonLabels()
	{
		return m_bShowPolygonLabels;
	}

	/**
	* Get display status of polygons.
	* @return true if polygons are shown.
	*/
	public boolean isShowingPolygons()
	{
		return m_bShowPolygons;
	}
	
	/**
	* Get display status of arrow at beginning of polygons.
	* @return true if arrow at beginning of polygons is shown.
	*/
	public boolean isShowingPolygonStartArrow()
	{
		return m_bShowPolygonStartArrow;
	}

	/**
	* Get display status of arrow at end of polygons.
	* @return true if arrow at end of polygons is shown.
	*/
	public boolean isShowingPolygonEndArrow()
	{
		return m_bShowPolygonEndArrow;
	}

	/**
	* Get display status of normals of polygons.
	* @return true if normals of polygons are shown.
	*/
	public boolean isShowingPolygonNormals()
	{
		return m_bShowPolygonNormals;
	}
	

	/**
	* Get display status of arrows for polygon normals.
	* @return true if arrows are shown for polygon normals.
	*/
	public boolean isShowingPolygonNormalArrow()
	{
		return m_bShowPolygonNormalArrow;
	}
	
	/**
	* Get display status of colors for polygons.
	* @return true if colors of polygons are shown.
	*/
	public boolean isShowingPolygonColors()
	{
		return m_bShowPolygonColors;
	}

	/**
	* Get default chosen normal length.
	*/
	public double getGlobalPolygonNormalLength()
	{
		return m_globalPolygonNormalLength.getValue();
	}

	/**
	* Get default color of polygons.
	*/
	public Color getGlobalPolygonColor()
	{
		return m_globalPolygonColor.getColor();
	}

	/**
	* Get default color for tagged polygons
	*/
	public Color getGlobalPolygonTagColor()
	{
		return m_globalPolygonTagColor.getColor();
	}

	/**
	* Get default color for polygon normals
	*/
	public Color getGlobalPolygonNormalColor()
	{
		return m_globalPolygonNormalColor.getColor();
	}

	/**
	* Get size of polygon normals to be plotted.
	*/
	public double getGlobalPolygonNormalSize()
	{
		return m_globalPolygonNormalSize.getValue();
	}


	// ********* Set display methods *********
	/**
	* Set display status of edge labels.
	* @param b true for showing label at every edge.
	*/
	public void showEdgeLabels(boolean b)
	{
		m_bShowEdgeLabels  = b;
	}
	
	/**
	* Set display status of polygon labels.
	* @param b true for showing label of each polygon.
	*/
	public void showPolygonLabels(boolean b)
	{
		m_bShowPolygonLabels  = b;
	}

	/**
	* Set display status of polygons.
	* @param b if <CODE>true</CODE>, show polygons.
	*/
	public void showPolygons(boolean b)
	{
		m_bShowPolygons = b;
	}
	
	/**
	* Set display status of arrow at beginning of polygons.
	* @param b if <CODE>true</CODE>, show arrow
	*/
	public void showPolygonStartArrow(boolean b)
	{
		m_bShowPolygonStartArrow = b;
	}
	
	/**
	* Set display status of arrow at end of polygons.
	* @param b if <CODE>true</CODE>, show arrow
	*/
	public void showPolygonEndArrow(boolean b)
	{
		m_bShowPolygonEndArrow = b;
	}

	/**
	* Set display status of polygon normals.
	* @param b if <CODE>true</CODE>, show polygon normals.
	*/
	public void showPolygonNormals(boolean b)
	{
		m_bShowPolygonNormals = b;
	}

	/**
	* Set display status of arrows for polygon normals.
	* @param b if <CODE>true</CODE>, show arrows for polygon normals.
	*/
	public void showPolygonNormalArrow(boolean b)
	{
		m_bShowPolygonNormalArrow = b;
	}

	/**
	* Set display status of polygon colors.
	* @param b if <CODE>true</CODE>, show polygon colors.
	*/
	public void showPolygonColors(boolean b)
	{
		m_bShowPolygonColors = b;
	}
	
	/**
	* Set normal length used for plotting.
	* @param d new length of normals.
	*/
	public void setGlobalPolygonNormalLength(double d)
	{
		m_globalPolygonNormalLength.setValue(d);
	}
	
	/**
	* Set default color used for plotting polygons.
	* @param c new default color.
	*/
	public void setGlobalPolygonColor(Color c)
	{
		m_globalPolygonColor.setColor(c);
	}
	
	/**
	* Set default color used for plotting tagged polygons.
	* @param c new default color.
	*/
	public void setGlobalPolygonTagColor(Color c)
	{
		m_globalPolygonTagColor.setColor(c);
	}
	
	/**
	* Set default normal color used for plotting.
	* @param c new default color.
	*/
	public void setGlobalPolygonNormalColor(Color c)
	{
		m_globalPolygonNormalColor.setColor(c);
	}

	/**
	* Set size of arrow cap diameter to be plotted.
	* @param size new diameter.
	*/
	public void setGlobalPolygonNormalSize(double size)
	{
		m_globalPolygonNormalSize.setValue(size);
	}

	/**
	* Use default color of polygons.
	*/
	public void useGlobalPolygonColor(boolean b)
	{
		m_bShowPolygonColors = !b;
	}
	
	/**
	* Use global polygon size.
	* @param bGlobal if false, use local vector size
	*/
	public void useGlobalPolygonSize(boolean bGlobal)
	{
		m_useGlobalPolygonSize= bGlobal;
	}
	
	/**
	* Get global polygon size.
	*/
	public double getGlobalPolygonSize()
	{
		return m_globalPolygonSize.getValue();
	}

	/**
	* Set size used for plotting polygons of polygon set.
	* @param size new size of polygons.
	*/
	public void setGlobalPolygonSize(double size)
	{
		m_globalPolygonSize.setValue(size);
	}
	
	/**
	* Set dimension of colors, if it is non-negative and differs from the current one.
	*/
	public void setDimOfColors(int dim)
	{
		if(dim>=0 && m_dimOfColors!=dim)
			super.setDimOfColors(dim);
	}
	
	/**
	* Set dimension of vectors and resize the polygon normals accordingly.
	*/
	public void setDimOfVectors(int dim)
	{
		if(dim<0 || dim==m_dim)
			return;
		super.setDimOfVectors(dim);
		if(m_polygonNormal!=null)
		{
			// This walks the whole capacity because the normal array is as long as
			// m_maxNumPolygons.
			for(int i= 0; i<m_maxNumPolygons; i++)
				m_polygonNormal[i].setSize(dim);
		}
	}
		
	// ********* Check and assure methods *********
	
	public boolean assureDimOfPolygons()
	{
		// This stores the common size found now. It returns false when that differs from the value
		// stored before.
		int dim=PiVector.getSameSize(m_polygon, m_numPolygons);
		if(dim!=m_dimOfPolygons)
		{
			m_dimOfPolygons=dim;
			return false;
		}
		return true;
	}
	
	/**
	* Check whether polygon normals are created.
	*/
	public boolean hasPolygonNormals()
	{
		// Normals count as present only if the array matches the capacity. Only the first entry is
		// checked for unit length (squared length within 1e-10 of 1), so an array whose first
		// entry is, for example, a zero vector counts as not created.
		if(m_polygonNormal==null || m_polygonNormal.length!=m_maxNumPolygons)
			return false;
		else if(m_polygonNormal.length > 0
			&& Math.abs(m_polygonNormal[0].sqrLength() - 1.0)> 1.e-10)
			return false;	
		else	
			return true;
	}
	
	/**
	* Check whether polygon colors are created.
	*/
	public boolean hasPolygonColors()
	{
		if(m_polygonColor==null || m_polygonColor.length!=m_maxNumPolygons)
			return false;
		else	
			return true;
	}

	
	/**
	* Allocate memory for polygon normals.
	*/
	public void assurePolygonNormals()
	{
		// Normal and color arrays are sized to the capacity m_maxNumPolygons, not to the current
		// count, matching what setMaxNumPolygons keeps.
		if(m_polygonNormal==null || m_polygonNormal.length!=m_maxNumPolygons)
			m_polygonNormal= PdVector.realloc(m_polygonNormal,m_maxNumPolygons,m_dim);
	}
	
	/**
	* Allocate memory for polygon colors
	*/
	public void assurePolygonColors()
	{
		if(m_polygonColor==null || m_polygonColor.length!=m_maxNumPolygons)
			m_polygonColor= PdColor.realloc(m_polygonColor,m_maxNumPolygons);
	}
	
	/**
	* Set Polygon normal vector.
	*/
	public void setPolygonNormals(PdVector[] normal)
	{
		if(normal==null)
		{	
			m_polygonNormal=null;
			return;
		} 
		// A shorter array is rejected with a warning and the current normals are kept. Only the
		// first m_numPolygons entries are copied.
		if(normal.length < m_numPolygons)
		{
			PsDebug.warning("void length of normal array");
			return;
		}		
		assurePolygonNormals();
		PdVector.copy(m_polygonNormal, 0, normal, 0, m_numPolygons);
	}
	
	/**
	* Set polygon normal
	*/
	public boolean setPolygonNormal(int ind, PdVector normal)
	{
		if(ind<0 || ind>=m_numPolygons)
		{
			PsDebug.warning("index="+ind+" out of range", this);
			return false;
		}

		if(normal==null)
		{	
			PsDebug.warning("missing argument", this);
			return false;
		}

		assurePolygonNormals();
		m_polygonNormal[ind].copy(normal);
		return true;
	}

	/**
	* Get polygon normal of polygon with index ind.
	*/
	public PdVector getPolygonNormal(int ind)
	{
		if(ind<0 || ind>=m_numPolygons)
			return null;
		return m_polygonNormal[ind];
	}
	
	/**
	* Set Polygon color vector.
	*/
	public void setPolygonColors(Color[] polygonColor)
	{
		if(polygonColor==null)
		{	
			m_polygonColor=null;
			return;
		} 
		// A shorter array is rejected and the current colors are kept.
		if(polygonColor.length < m_numPolygons)
		{
			PsDebug.warning("void length of color array");
			return;
		}		
		assurePolygonColors();
		PdColor.copy(m_polygonColor, 0, polygonColor, 0, m_numPolygons);
	}


	/**
	* Set polygon color with index ind.
	* @param c color of polygon with index ind.
	*/
	public boolean setPolygonColor(int ind,Color c)
	{
		if(ind<0 || ind>=m_numPolygons)
		{
			PsDebug.warning("index="+ind+" out of range", this);
			return false;
		}

		if(c==null)
		{	
			PsDebug.warning("missing argument",this);
			return false;
		}

		assurePolygonColors();
		m_polygonColor[ind]=c;
		return true;
	}
	
	// ********* Color manipulation methods *********
	
	/**
	 * Make polygon colors.
	 *  Assigns polygon colors according to their z-value
	 */
	public boolean makePolygonColorsFromZ() 
	{
		if(m_dim == 0) 
			return false;
		else if (m_numPolygons==0)
			return true;
		// Uses the z coordinate when m_dim is 3 or more, otherwise the last coordinate. Example:
		// m_dim 2 gives index 1 (y).
		int dim= Math.min(2, m_dim-1);
		
		assurePolygonColors();
		Color[] tColor= getPolygonColors();

		// get Bounding box of geometry to get range
		PdVector[]	minMax= getBounds();
		PdVector		diff= PdVector.subNew(minMax[1], minMax[0]);
		PdVector	v		= new PdVector(m_dim);
		PdVector	center= new PdVector(m_dim);
		for(int i= 0; i<m_numPolygons; i++) 
		{
			v.sub(PgGeometry.getCenterOfElement(center, m_vertex, m_polygon[i].m_data), minMax[0]);
			// The element center's offset from the box minimum is divided by the box extent.
			// Example: 0.25 gives the color (0.75, 0, 0.25), which runs from red at the minimum to
			// blue at the maximum.
			float zVal= (float)(v.m_data[dim]/diff.m_data[dim]);
			tColor[i]= new Color((float)(1.-zVal), 0, zVal);
		}
		return true;
	}

	/**
	 * Make HSB polygon colors.
	 * Assigns polygon colors according to their z-value
	 */
	public boolean makePolygonColorsFromZHue() 
	{
		if (m_dim==0) return false;
		else if (m_numPolygons==0) return true;

		int dim= Math.min(2, m_dim-1);

		assurePolygonColors();
		Color[] tColor= getPolygonColors();

		PdVector[]	minMax= getBounds();
		PdVector		diff	= PdVector.subNew(minMax[1], minMax[0]);
		PdVector		v		= new PdVector(m_dim);
		PdVector		center= new PdVector(m_dim);

		for (int i=0; i<m_numPolygons; i++) 
		{
			v.sub(PgGeometry.getCenterOfElement(center, m_vertex, m_polygon[i].m_data), minMax[0]);
			float  zVal= (float)(v.m_data[dim]/diff.m_data[dim]);
			// Hue is 1-zVal at full saturation and brightness. Example: zVal 0.5 gives hue 0.5,
			// which is cyan.
			tColor[i]= new Color(Color.HSBtoRGB((float)(1.-zVal),1,1));
		}
		return true;
	}

	/**
	* Make polygon colors.
	* Assigns polygon colors according to their XYZ-value.
	*/
	public boolean makePolygonColorsFromXYZ() 
	{
	 if (m_numPolygons==0)
		 return true;

		assurePolygonColors();
		Color[] tColor= getPolygonColors();

		PdVector[]	minMax= getBounds();
		PdVector		diff	= PdVector.subNew(minMax[1], minMax[0]);
		PdVector	   v		= new PdVector(m_dim);
		PdVector		center= new PdVector(m_dim);

		for (int i=0; i<m_numPolygons; i++) 
		{
			v.sub(PgGeometry.getCenterOfElement(center, m_vertex, m_polygon[i].m_data), minMax[0]);
			// Each color channel is that axis's position in the bounding box. With m_dim 0 no
			// branch matches and the colors stay as they were.
			if (m_dim == 1)
				tColor[i]= new Color((float)(v.m_data[0]/diff.m_data[0]),
										   0.f, 
										   0.f);
			else if (m_dim == 2)
				tColor[i]= new Color((float)(v.m_data[0]/diff.m_data[0]),
										   (float)(v.m_data[1]/diff.m_data[1]),
										   0.f);
			else if (m_dim >= 3)
				tColor[i]= new Color(
									(float)(v.m_data[0]/diff.m_data[0]),
									(float)(v.m_data[1]/diff.m_data[1]),
									(float)(v.m_data[2]/diff.m_data[2]));
		}
		return true;
	}

	
	// ********* Polygon editing methods *********

	/**
	* Set number of polygons.
	*/
	public void setNumPolygons(int num)
	{
		// Growing sets the capacity to exactly num, with no spare room, so every addPolygon call
		// reallocates.
		if(num>m_maxNumPolygons)
			setMaxNumPolygons(num);
		else
			if(num<m_numPolygons && m_dimOfPolygons==-1)
			{
				for(int i= num; i<m_numPolygons; i++)
					m_polygon[i].setSize(0);
			}
		m_numPolygons= num;
	}
	
	public void setDimOfPolygons(int dim)
	{
		// A non-negative size is applied to every allocated slot, including unused ones. A
		// negative value only records that sizes vary.
		if(dim>-1)
		{
			for(int i= 0; i < m_maxNumPolygons; i++)
				m_polygon[i].setSize(dim);
		}
		m_dimOfPolygons= dim;
	}
	
	/**
	* Add new polygon to polygon set.
	*/
	public int addPolygon(PiVector newPolygon)
	{
		// The count is raised first so the index passed to setPolygon is already in range.
		setNumPolygons(m_numPolygons+1);
		setPolygon(m_numPolygons-1, newPolygon);
		return m_numPolygons-1;
	}
	
	/**
	* Get array of vertices associated to polygon with index ind.
	*/
	public PdVector[] getPolygonVertices(int ind)
	{
		if(ind<0||m_numPolygons<=ind)
		{
			PsDebug.warning("ind out of bounds, ind = "+ind);
			return null;
		}
		// An empty polygon yields null rather than an empty array.
		if(m_polygon[ind].getSize() == 0) return null;
		PdVector[] vert= new PdVector[m_polygon[ind].getSize()];

		for(int i= vert.length-1; i>=0;i--)
			vert[i]= m_vertex[m_polygon[ind].m_data[i]];

		return vert;
	}
	
	/**
	* Set vertex positions of polygon with index ind.
	*/
	public boolean setPolygonVertices(int ind, PdVector[] polyVert)
	{
		int i= m_polygon[ind].getSize();
		
		if(i!=polyVert.length)
		{
			PsDebug.warning("polygon and array have different length");
			return false;
		}
		
		for(--i ; i>=0;i--)
			m_vertex[m_polygon[ind].m_data[i]].copy(polyVert[i]);
		return true;
	}

	/**
	* Set a data field containing the polygons.
	*/
	public void setPolygons(PiVector[] poly)
	{
		if(poly==null||poly.length < m_numPolygons)
		{
			PsDebug.warning("void length of polygon array");
			return;
		}	
		int sz= poly.length>0 ? poly[0].getSize() : -1;
		for(int i= 0; i<m_numPolygons; i++)
		{
			int polySize= poly[i].getSize();
			// Target slots are sized to match before the copy.
			m_polygon[i].setSize(polySize);
			if(sz!=-1 && polySize!=sz) sz=-1;
		}
		
		PiVector.copy(m_polygon, 0, poly, 0, m_numPolygons);
	}
	
	/**
	* Set size of polygon i.
	* @param sz new size of polygon, or -1 for dynamic
	*/
	public void setSizeOfPolygon(int i, int sz)
	{
		if(i<0||m_numPolygons<=i)
		{
			PsDebug.warning("index out of bounds, index = "+i);
			return;
		}
		// With sz -1 the vector keeps its current size and only the set is marked as
		// variable-sized.
		if(sz>-1) m_polygon[i].setSize(sz);
		// Any size other than the common one marks the set as variable-sized. Sizes that later
		// become equal again are only noticed by assureDimOfPolygons.
		if(m_dimOfPolygons!=sz) m_dimOfPolygons=-1;
	}
	
	/**
	 * Set specified tag of specified polygon of this polygon set to true.
	 * @param ind index of polygon
	 * @param tag tag, e.g. <CODE>'PsElementIf.USER_1'</CODE>;
	 */
	public void setTagPolygon(int ind, int tag)
	{
		if(ind<0 || ind>m_numPolygons-1)
		{
			PsDebug.warning("index="+ind+" out of range");
			return;
		}
		m_polygon[ind].setTag(tag);
	}
	
	/**
	* Check whether specified tag of specified polygon is set for this polygon set.
	* @param ind index of polygon
	* @param tag tag, e.g. <CODE>'PsElementIf.USER_1'</CODE>;
	*
	* @return true if tag is set.
	*/
	public boolean hasTagPolygon(int ind, int tag)
	{
		if(ind<0 || ind>m_numPolygons-1)
		{
			PsDebug.warning("index="+ind+" out of range");
			return false;
		}
		return m_polygon[ind].hasTag(tag);
	}

	/**
	* Clear specified tag of specified polygon of this polygon set.
	* @param ind index of polygon
	* @param tag to be cleared, e.g. <CODE>'PsElementIf.USER'</CODE>;
	*/
	public void clearTagPolygon(int ind, int tag)
	{
		if(ind<0 || ind>m_numPolygons-1)
		{
			PsDebug.warning("index="+ind+" out of range");
			return;
		}
		m_polygon[ind].clearTag(tag);
	}

	/**
	* Set polygon with index i.
	*/
	public boolean setPolygon(int i, PiVector poly)
	{
		if(i<0)
		{
			PsDebug.error("index out of range, corrupt argument", this);
			return false;
		}

		if(poly==null)
		{	
			PsDebug.warning("missing argument");
			return false;
		}

		// An index past the end grows the set, with a warning, instead of failing.
		if(i>=m_numPolygons)
		{
			PsDebug.warning("index="+i+" > "+m_numPolygons+"=m_numPolygons, bad programming style");
			setNumPolygons(i+1);
		}
		setSizeOfPolygon(i, poly.getSize());
		m_polygon[i].copy(poly);
		return true;
	}
	
	/**
	* Get polygon with index i.
	*/
	public PiVector getPolygon(int i)
	{
		if(i<0||m_numPolygons<=i) return null;
		return m_polygon[i];
	}
	
	protected void setMaxNumPolygons(int padSize)
	{
		if(m_maxNumPolygons==padSize) return;
		
		// add or remove entries in polygon array
		if(m_dimOfPolygons>-1)
			m_polygon= PiVector.realloc(m_polygon,padSize,m_dimOfPolygons);
		else
			m_polygon= PiVector.realloc(m_polygon,padSize);

		// add or remove entries in polygon normal array
		if(m_polygonNormal!=null)
			m_polygonNormal= PdVector.realloc(m_polygonNormal, padSize, m_dim);
		// add or remove entries in polygon color array
		if(m_polygonColor!=null)
			m_polygonColor= PdColor.realloc(m_polygonColor, padSize);
		
		m_maxNumPolygons= padSize;
		// Shrinking the capacity also clamps the count.
		if(m_maxNumPolygons<m_numPolygons) m_numPolygons=m_maxNumPolygons;
	}
	
	public int getMaxNumPolygons()
	{
		return m_maxNumPolygons;
	}
	
	public boolean setClosed(int i, boolean closed)
	{
		if(i<0||i>=m_numPolygons)
		{
			PsDebug.warning("index="+i+" out of range", this);
			return false;
		}
		if(isClosed(i)==closed) return true;
		if(!closed)
		{
			// remove duplicated last entry
			m_polygon[i].setSize(m_polygon[i].getSize()-1);
			return true;
		}
		
		// add entry
		m_polygon[i].addEntry(m_polygon[i].getFirstEntry());
		return true;
	}

	public boolean isClosed(int i)
	{
		if(i<0||i>=m_numPolygons)
		{
			PsDebug.warning("index="+i+" out of range", this);
			return false;
		}
		// A one-vertex polygon counts as closed because its first and last entries are the same.
		if(m_polygon[i].getFirstEntry() != m_polygon[i].getLastEntry())
			return false;
		else
			return true;
	}

	public int getPolygonWithVertex(int index)
	{
		for(int i= 0; i<m_numPolygons; i++)
			if(m_polygon[i].getIndexOf(index) > -1) return i;
		return -1;
	}	
	
	/**
	* Get angle of vertex corner of polygon.
	*/
	public double getVertexAngle(int k, int corner)
	{
		int Num= m_polygon[k].getSize();
		// The neighbours wrap around. Example: with Num=5, corner 0 uses 1 as next and 4 as
		// previous.
		return PdVector.angle(
									m_vertex[m_polygon[k].m_data[corner]], 
									m_vertex[m_polygon[k].m_data[(corner + 1)%Num]],
									m_vertex[m_polygon[k].m_data[(corner - 1 + Num)%Num]]);
	}
	
	/**
	* Compute a linear combination of two polygon sets.
	*/
	public boolean blend(double a, PgGeometry p0, double b, PgGeometry p1)
	{
	 // The parent blends vertices first; polygon connectivity below is taken from p0 alone.
	 if (!super.blend(a, p0, b, p1)) return false;
	 if (!(p0 instanceof PgPolygonSet)) return false;
	 
	 PgPolygonSet poly0= (PgPolygonSet)p0;
	 PgPolygonSet poly1= (PgPolygonSet)p1;
	
	 if (poly0.m_numPolygons != poly1.m_numPolygons) 
	 {
			PsDebug.warning("unequal number of polygons",this);
			return false;
	 }	
	 setNumPolygons(poly0.m_numPolygons);
	 
	 for(int i=0; i<m_numPolygons; i++)
			m_polygon[i].copy(poly0.m_polygon[i]);
	 
	 if (poly0.m_polygonNormal!=null && poly1.m_polygonNormal!=null)
	 {
			m_polygonNormal= PdVector.realloc(m_polygonNormal, m_numPolygons,
		 	m_dim);
	
			for(int i=0; i<m_numPolygons; i++)
			{
				m_polygonNormal[i].blend(a, poly0.m_polygonNormal[i], 
												b, poly1.m_polygonNormal[i]);
				// A linear blend of unit vectors is shorter than one, so it is renormalized.
				// Example: a=b=0.5 on two perpendicular unit normals gives length about 0.707.
				m_polygonNormal[i].normalize();
		 	}
	 }
	 if (poly0.m_polygonColor!=null && poly1.m_polygonColor!=null)
	 {
			m_polygonColor= PdColor.realloc(m_polygonColor, m_numPolygons);

			for(int i=0; i<m_numPolygons; i++)
			{
			 m_polygonColor[i]= PdColor.blend(a, poly0.m_polygonColor[i], b, 
								 							poly1.m_polygonColor[i]);
		 	}
	 }
	 return true; 
	}
	
	
	// ********* Geometry managing methods *********
	
	/**
	* Copy PgPolygonSet geometry.
	* Polygon data is only copied if the geometry is of type PgPolygonSet.
	* @param geo geometry to be copied.
	*/
	public void copy(PgGeometry geo)	
	{
		super.copy(geo);
		// A geometry of another type contributes only the data the parent copies.
		if(!(geo instanceof PgPolygonSet)) return;
		copyPolygonSet(((PgPolygonSet)geo));
	}

		
	/**
	* Returns the value of the '<EM>PgPolygonSet</EM>' geometry.
	* As a deep copy is used, it is possible to modify
	* the vertices without changing the original values.
	*/
	public Object clone()
	{
		PgPolygonSet clone= (PgPolygonSet)super.clone();
		if(clone==null) return null;

		// The controls are cloned and re-parented, so edits on the clone's controls notify the
		// clone and pass the identity tests in update().
		clone.m_globalPolygonSize	  = (PuDouble)m_globalPolygonSize.clone();
		clone.m_globalPolygonColor	  = (PdColor)m_globalPolygonColor.clone();
		clone.m_globalPolygonTagColor = (PdColor)m_globalPolygonTagColor.clone();
		clone.m_globalPolygonSize.setParent(clone);
		clone.m_globalPolygonColor.setParent(clone);
		clone.m_globalPolygonTagColor.setParent(clone);

		clone.m_globalPolygonNormalLength = (PuDouble)m_globalPolygonNormalLength.clone();
		clone.m_globalPolygonNormalSize   = (PuDouble)m_globalPolygonNormalSize.clone();
		clone.m_globalPolygonNormalColor  = (PdColor)m_globalPolygonNormalColor.clone();
		clone.m_globalPolygonNormalLength.setParent(clone);
		clone.m_globalPolygonNormalSize.setParent(clone);
		clone.m_globalPolygonNormalColor.setParent(clone);
		
		if(m_polygon!=null)
			clone.m_polygon= (PiVector[])P_Vector.clone(m_polygon);
		if(m_polygonColor!=null)
			clone.m_polygonColor= (Color[])m_polygonColor.clone();
		if(m_polygonNormal!=null)
			clone.m_polygonNormal= (PdVector[])P_Vector.clone(m_polygonNormal);
		return clone;
	}

	/**
	* Copy an polygon set geometry data
	* @param geo geometry to be copied.
	*/
	public void copyPolygonSet(PgPolygonSet geo)
	{
		setNumPolygons(geo.getNumPolygons());
		for(int i=0; i<m_numPolygons; i++)
		{
			// Target slots are sized before the copy.
			m_polygon[i].setSize(geo.getPolygon(i).getSize());
		}
		PiVector.copy(m_polygon, 0, geo.getPolygons(), 0, m_numPolygons);
		
		if(geo.m_polygonNormal!=null)
		{
			assurePolygonNormals();
			PdVector.copy(m_polygonNormal, 0, geo.getPolygonNormals(), 0, m_numPolygons);
		}
		if(geo.m_polygonColor!=null)
		{	assurePolygonColors();
			PdColor.copy(m_polygonColor, 0, geo.getPolygonColors(), 0, m_numPolygons);
		}
	}
	
	/**
	* Merge this geometry with specified geometry.
	*
	* @param geo geometry to be appended
	*/
	public boolean merge(PgGeometryIf geo)
	{
		// Taken before super.merge appends the other vertices, so it is the offset for the
		// appended polygon indices. Example: with 10 vertices here, an appended polygon [0,1,2]
		// becomes [10,11,12].
		int numVert0=getNumVertices();
		if(!super.merge(geo)) return false;
		if(!(geo instanceof PgPolygonSet)) return false;
		
		PgPolygonSet geo2= (PgPolygonSet)geo;
		
		// An empty set takes the other set's polygon size; sizes that differ make the merged set
		// variable-sized. This runs before setNumPolygons so new slots are created with the right
		// size.
		if (m_numPolygons==0)
			setDimOfPolygons(geo2.m_dimOfPolygons);
		else if (geo2.m_dimOfPolygons != m_dimOfPolygons)
			setDimOfPolygons(-1);
 
		int old= m_numPolygons;
		setNumPolygons(m_numPolygons+geo2.m_numPolygons);
		PiVector.copy(m_polygon, old, geo2.m_polygon, 0, geo2.m_numPolygons);
		for(int i=0; i<geo2.m_numPolygons; i++)
		{ 
			int cSize = geo2.m_polygon[i].getSize();
			m_polygon[old+i].setSize(cSize);
			// Shifts the copied indices so they refer to the appended vertices.
			for(int j=0; j<cSize; j++) m_polygon[old+i].m_data[j]+=numVert0;
		}
	
		if(geo2.m_polygonNormal!=null)
		{
			assurePolygonNormals();
			PdVector.copy(m_polygonNormal, old, geo2.m_polygonNormal, 0, geo2.m_numPolygons);
		}	
		if(geo2.m_polygonColor!=null)
		{
			assurePolygonColors();
			PdColor.copy(m_polygonColor, old, geo2.m_polygonColor, 0, geo2.m_numPolygons);
		}	
		return true;
	}
	
	/**
	* Remove marked vertices and drop them from the polygons.
	* Polygons with at most one remaining vertex are removed.
	*
	* @return Remap of vertex indices.
	*/
	public int[] removeMarkedVertices()
	{
		final int USED= -1;
		// The parent returns a map from old to new vertex index; entries equal to -1 (named USED
		// here) mark removed vertices, and kept indices are shifted down to close the gaps.
		int[]	 remap=super.removeMarkedVertices();
		int	 i,k,szNew,szOld;
	
		for(k=0;k<m_numPolygons;k++)
		{
			szNew=0;
			szOld=m_polygon[k].getSize();
			for(i=0;i<szOld;i++)
			{
				if(remap[m_polygon[k].m_data[i]]!=USED) 
				{
					// Compacts the polygon in place, keeping the order of the surviving vertices
					// and rewriting each one to its new index.
					m_polygon[k].m_data[szNew]=remap[m_polygon[k].m_data[i]];
					szNew++;
				}
			}
			// A polygon left with zero or one vertex has no edge, so it gets tag 2 and is dropped
			// by removeMarkedPolygons below; its size is not updated because it is about to be
			// removed.
			if (szNew<=1) 
				m_polygon[k].setTag(2);	// mark as dangling
			else
				m_polygon[k].setSize(szNew);
		}
		removeMarkedPolygons();
		// Removing vertices can change polygon sizes, so the common polygon size is recomputed.
		assureDimOfPolygons();
		
		return remap;
	}
	
	/**
	* Remove polygons marked with tag 2.
	* Create a mapping vector 'int remap[]' with size 'numPolygons' and check
	* which polygons are used.<BR>
	* Copy meanwhile with an index counter ('numNewPolygon') the used
	* parts to the first part of the arrays, replace meanwhile the basic
	* polygon indices corresponding to the new ordering.<BR>
	*
	* @return mapping vector m_unremap indexed by old numbers containing new numbers
	* of used polygons and containing UNUSED=-1 for unused polygons.
	*/
	public int[] removeMarkedPolygons()
	{
  	final int USED= 1; // can have any positive value
	  final int UNUSED= -1;
	  // create map vector and associate to every entry of remap a USED or UNUSED value
	  PiVector remapVec=new PiVector(m_numPolygons);
	  remapVec.setConstant(UNUSED);
	  int[] remap=remapVec.m_data;
	  
	  // Code USED for kept polygons
	  for (int i=0; i < m_numPolygons; i++)
		if (!m_polygon[i].hasTag(2)) remap[i]=USED;
		
	  // Create indirect ordering vector, by making a used counter
	  int count=0;	   
	  for(int i= 0; i<m_numPolygons; i++)
		if(remap[i]==USED) remap[i]= count++;
		
	  // Move entries in all arrays and change connectivities
	  for (int i=0; i < m_numPolygons; i++)
		if(remap[i]!=UNUSED && remap[i]<i) 
		{
  	  	m_polygon[remap[i]].setSize(m_polygon[i].getSize());
		  m_polygon[remap[i]].copy(m_polygon[i]);
		}
		
	  if(m_polygonNormal!=null) 
  	for (int i=0; i < m_numPolygons; i++)
  	  if(remap[i]!=UNUSED && remap[i]<i)
		  {
  	  	m_polygonNormal[remap[i]].setSize(m_polygonNormal[i].getSize());
  			m_polygonNormal[remap[i]].copy(m_polygonNormal[i]);
  	  }
  	  
  	if(m_polygonColor!=null) 
  	for (int i=0; i < m_numPolygons; i++)
  	  if(remap[i]!=UNUSED && remap[i]<i)
  			m_polygonColor[remap[i]]=m_polygonColor[i];

		// resize field
	  setNumPolygons( count );
	  setMaxNumPolygons( count );
	  return remap;
	}
	
	/**
	* Remove polygon with specified index.
	* @param index of polygon.
	* @return old polygon indices
	*/
	public int[] removePolygon(int index)
	{
		// Every polygon already carrying tag 2 is removed in the same call, not just this one.
		m_polygon[index].setTag(2); 
		return removeMarkedPolygons();
	}
	
	/**
	* Remove unused vertices from vertex list.
	*
	* @return always <code>true</code>.
	*/
	public boolean removeUnusedVertices()
	{
		final int USED= 1;
		final int UNUSED= -1;
		
		// create map vector and associate to every entry of remap a USED or UNUSED value
		PiVector remapVec= new PiVector(m_numVertices);
		remapVec.setConstant(UNUSED);
		int[] remap= remapVec.m_data;
	  
		// Code USED for vertices
		for(int i= 0; i<m_numPolygons; i++)
			for(int j= 0; j<m_polygon[i].m_data.length; j++)
				remap[m_polygon[i].m_data[j]]= USED;
		
		// Create indirect ordering vector, by making a used counter
		int count= 0;	   
		for(int i= 0; i<m_numVertices; i++)
			if(remap[i]==USED) remap[i]= count++;
		
		// Move entries in all arrays and change connectivities
		for(int i= 0; i<m_numVertices; i++)
			if(remap[i]!=UNUSED && remap[i]<i) 
				m_vertex[remap[i]]= m_vertex[i];
		// Rewrites polygon indices to the compacted vertex numbering; this has to happen after the
		// remap is complete.
		for(int j= 0; j<m_numPolygons; j++)
			for(int i= 0; i<m_polygon[j].m_data.length; i++)
					m_polygon[j].m_data[i]= remap[m_polygon[j].m_data[i]];
		
		if(m_vertexNormal!=null) 
			for(int i= 0; i<m_numVertices; i++)
				if(remap[i]!=UNUSED && remap[i]<i)
					m_vertexNormal[remap[i]]= m_vertexNormal[i];
		if(m_vertexColor!=null) 
			for(int i= 0; i<m_numVertices; i++)
				if(remap[i]!=UNUSED && remap[i]<i)
					m_vertexColor[remap[i]]= m_vertexColor[i];

		// resize field
		setNumVertices(count);
		setMaxNumVertices(count);

		return true;
	}
	
	
	/**
	* Update geometry and notify all views.
	* This method should be invoked by a geometry for which an event has
	* occurred which requires updating all attached views.
	*
	* @param chg change object caused update.
	* @return true if update is allowed, otherwise false.
	*/
	public boolean update(Object chg)
	{
		// A change from one of this set's own controls is forwarded as null, meaning a change of
		// the geometry itself. Any other object is passed on unchanged.
		if(chg==null)
				return super.update(null);
		else
			if(chg==m_globalPolygonColor)		
				return super.update(null);
			else
				if(chg==m_globalPolygonTagColor)		
				return super.update(null);
			  else
					if(chg==m_globalPolygonSize)		
			  		return super.update(null);
				else
					if(chg==m_globalPolygonNormalColor)		
				  	return super.update(null);
					else
					 if(chg==m_globalPolygonNormalLength)		
					 return super.update(null);
					else
					 if(chg==m_globalPolygonNormalSize)		
					 	 return super.update(null);
					 else
							return super.update(chg);
	}

	/**
	* Get geometry data in JVX format.
	* Note that all data of vertex set, point set, polygon set are collected
	* in one data structure to be compatible with other system.
	* @return data structure showing geometry data
	*/
	public PgJvxSrc getJvx()
	{
		PgJvxSrc jvx= super.getJvx();
		
		jvx.setType(32);
		jvx.showEdgeLabels (isShowingEdgeLabels());
		jvx.showPolygonLabels(isShowingPolygonLabels());
		jvx.showPolygons(isShowingPolygons());
		jvx.showPolygonStartArrow(isShowingPolygonStartArrow());
		jvx.showPolygonEndArrow(isShowingPolygonEndArrow());
		
		// The polygon size is always exported as variable.
		jvx.setDimOfPolygons(-1);
		jvx.setNumPolygons(getNumPolygons());
		jvx.setPolygons(getPolygons());
		jvx.setPolygonColors(getPolygonColors());
		
		jvx.setGlobalPolygonColor  (getGlobalPolygonColor());
		jvx.setGlobalPolygonTagColor(getGlobalPolygonTagColor());
		jvx.setGlobalPolygonSize   (getGlobalPolygonSize());

		// The show flag is passed on only when the color array matches the capacity, and is
		// cleared otherwise.
		if(hasPolygonColors())
		{	jvx.showPolygonColors(isShowingPolygonColors());
			jvx.setPolygonColors(getPolygonColors());
		}
		else
			jvx.showPolygonColors(false);
			
		if(hasPolygonNormals())
		{	jvx.showPolygonNormals(isShowingPolygonNormals());
			jvx.setPolygonNormals(getPolygonNormals());
		}
		else
			jvx.showPolygonNormals(false);
		
		jvx.showPolygonNormalArrow(isShowingPolygonNormalArrow());
		jvx.setGlobalPolygonNormalColor (getGlobalPolygonNormalColor());
		jvx.setGlobalPolygonNormalLength(getGlobalPolygonNormalLength());
		jvx.setGlobalPolygonNormalSize  (getGlobalPolygonNormalSize());
		
		return jvx;
	}

	/**
	* Compose geometry data from JVX format.
	* Note that all data of vertex set, point set, polygon set are collected
	* in one data structure to be compatible with other system.
	*/
	public void setJvx(PgJvxSrc jvx)
	{
		super.setJvx(jvx);
		
		showPolygons(jvx.isShowingPolygons());
		showPolygonStartArrow(jvx.isShowingPolygonStartArrow());
		showPolygonEndArrow(jvx.isShowingPolygonEndArrow());
		
		// The count is set first so the slots exist, then their common size, before the polygons
		// are copied in.
		setNumPolygons(jvx.getNumPolygons());
		setDimOfPolygons(PiVector.getSameSize(jvx.getPolygons(), jvx.getNumPolygons()));
		setPolygons(jvx.getPolygons());
		if(jvx.getPolygonColors()!=null)
		{
			setPolygonColors(jvx.getPolygonColors());
			showPolygonColors(true);
		}
		else showPolygonColors(false);
		
		if(jvx.getGlobalPolygonColor() !=null)
			setGlobalPolygonColor (jvx.getGlobalPolygonColor ());
		if(jvx.getGlobalPolygonTagColor() !=null)
			setGlobalPolygonTagColor(jvx.getGlobalPolygonTagColor());
		// A zero size means not given, so the current value is kept. The same applies to the
		// normal length and size below.
		if(jvx.getGlobalPolygonSize() !=0.)
			setGlobalPolygonSize(jvx.getGlobalPolygonSize());

		showPolygonNormals(jvx.isShowingPolygonNormals());
		showPolygonNormalArrow(jvx.isShowingPolygonNormalArrow());
			
		if(jvx.getPolygonNormals()!=null)
			setPolygonNormals(jvx.getPolygonNormals());

		if(jvx.getGlobalPolygonNormalColor() !=null)
			setGlobalPolygonNormalColor (jvx.getGlobalPolygonNormalColor ());
		if(jvx.getGlobalPolygonNormalLength() !=0.)
			setGlobalPolygonNormalLength(jvx.getGlobalPolygonNormalLength());
		if(jvx.getGlobalPolygonNormalSize() !=0.)
			setGlobalPolygonNormalSize(jvx.getGlobalPolygonNormalSize());
	}

	/**
	* Get string describing the details of this polygon set
	*/
	public String toString()
	{
		StringBuffer strb= new StringBuffer("");
		strb.append(super.toString());

		strb.append("\t ******* PgPolygonSet *********\n");
		strb.append("\t m_numPolygons    = "+m_numPolygons+"\n");
		strb.append("\t ******* m_polygon *******\n");
		if(m_polygon!=null)
			for(int i= 0; i<m_numPolygons; i++)
				strb.append("\t ["+i+"] = "+m_polygon[i].toShortString());
			else
				strb.append("\t m_polygon = null\n");
		return strb.toString();
	}
}
