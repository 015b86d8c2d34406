package jv.project;

import java.awt.Point;
import java.io.Serializable;

import jv.vecmath.PdBary;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/** 
  * Class describing a pick event in a 2D or 3D display.
  * It consists of a source display, a location {@link #m_location}, which describes the location
  * of the mouse in screen coordinates, a geometry {@link #m_geom}, and indices into geometrical features 
  * of it.
  */
public final class PvPickEvent implements Serializable {

    /** Source of event. */
	protected PvDisplayIf       m_display;

    /** Geometry of event. */
	protected PgGeometryIf      m_geom;
	
    /** Pick location as coordinates in view device.
      * This is the mouse location in the viewer */
	protected Point             m_location = new Point();
	
    /** Vertex coordinates at pick location. Dimensionality may be 2 or 3. */
    protected PdVector m_vertex; 
    
    /** Dimensionality of vertex coorinates, 2 or 3. */
	protected int m_dim;               
      
    /** Index of vertex, if available. */
	protected int m_vertexInd;
    
    /** View direction for picking. */
	protected PdVector m_viewDir;         
    
    /** Index of surrounding element, if available. */
	protected int m_elemInd;  
    
    /** Sub-Index of surrounding sub-element, if available. */  
	protected int m_elemSubInd;  
    
    /** Indices of the mark box. */
	protected PiVector m_markBox;

    /** Barycentric coordinates relative to surrounding element if available. */
	protected PdBary m_bary;         

    /** Normal direction at picked point if available. */
	protected PdVector m_normal; 
    
    /** Box defining the pick region in world coordinates. Dimensionality may be 2 or 3. */
	protected PdVector m_markBoxWorld[];


    /** Sets the source (PvDisplay *not* PgGeometry) of this event.
      * @param source source of the event.
      */
	public void setSource(PvDisplayIf source) {
		m_display = source;
	}

    /** Gets the region of picked geometry in world coordinates. */
    public PdVector[] getMarkBoxWorld() {
        return m_markBoxWorld;
    }
    
    /**
     * Set a copy of the given box as region of picked geometry in world coordinates.
     * @param box Box to be set.
     */
    public void setMarkBoxWorld( PdVector box[]) {
        m_markBoxWorld = PdVector.copyNew(box);
    }
  
  	/** Returns the location of event in this display in screen coordinates.
	  * @return Integer coordinates of mouse location.
     */
    public Point getLocation()  {
		return m_location;
	}

	/** Set the mouse location in screen coordinates as integer coordinates.
        * @param location New coordinates.
     */
    public void setLocation(Point location)  {
		m_location.setLocation(location);
	}

  	/** Sets the vertex coordinates, index and sub-index of the surrounding element,
      * and barycentric coordinates.
      * @param vertex vertex coordinates.
	  * @param elemInd index into element.
	  * @param elemSubInd sub-index into element.
	  * @param bary barycentric coordinates.
	 */
    public void set(PdVector vertex, int elemInd, int elemSubInd, PdBary bary) {
        m_vertex.copy(vertex);
		m_elemInd = elemInd;
		m_elemSubInd = elemSubInd;
        m_bary.copy (bary);
	}

    /** Get the index of the surrounding element
     * from the last pick query.
     * @return Index of element.
     */
	public int getElemInd() {
		return m_elemInd;
	}

	/**
     * Constructor of PvPickEvent.
     *
	 * @param dim dimensionality of vertex.
	 */
	public PvPickEvent(int dim) {
        m_viewDir = new PdVector (dim);
        m_geom = null;
		m_dim = dim;
        m_vertex = new PdVector (dim);  // create coordinates, they may be updated later.
		m_vertexInd = -1;
		m_bary = new PdBary (dim); // make own vector for barycentric coordinates.
		m_normal = new PdVector (dim);
		m_elemInd = -1;
		m_elemSubInd = -1;
	}

	/**
	 * Returns index of vertex registered at this pick event.
	 * @return Index of vertex, -1 if not set.
	 */
	public int getVertexInd() {
		return m_vertexInd;
	}

	/**
	 * Sets index of vertex registered at this pick event.
	 * @param vertexInd index of vertex.
	 */
	public void setVertexInd(int vertexInd) {
		m_vertexInd = vertexInd;
	}

    /**
	 * Returns dimensionality of vertex registered at this pick event.
	 * @return dimensionality of vertex
	 */
	public int getDimOfVertex() {
		return m_dim;
	}

	/**
     * Get vertex coordinates as 2D or 3D vector.
     * @return Vertex coordinates
     */
	public PdVector getVertex() {
        return m_vertex;
	}

	/**
     * Set vertex coordinates by copying the given vector.
     * @param vertex Current vertex coordinates.
     */
	public void setVertex(PdVector vertex) {
        m_vertex.copy(vertex);
	}

	/**
	 * Returns index of element registered at this pick event.
     * @return index of element, -1 if not set.
	 */
	public int getElementInd() {
		return m_elemInd;
	}

	/**
	 * Sets index of element registered at this event.
     * @param elemInd index into element.
	 */
	public void setElementInd(int elemInd) {
		m_elemInd = elemInd;
	}

    /**
     * Get current view direction.
     * @return view direction.
     */
    public PdVector getViewDir() {
        return m_viewDir;
    }

	/**
	 * Set current view direction.
	 * @param viewDir Current view direction
	 */
	public void setViewDir(PdVector viewDir)  {
        m_viewDir.copy(viewDir);
	}

	/**
     * Get the sub-index of the surrounding element from the last pick query.
     * @return sub-index of surrounding element, -1 if not set.
	 */
	public int getElementSubInd() {
		return m_elemSubInd;
	}

	/**
     * Get the indices of the mark box.
     * @return indices of mark box.
	 */
	public PiVector getMarkBox() {
        return m_markBox;
	}

	/**
	 * Sets a copy of the given indices as mark box.
	 * @param markBox indices of mark box.
	 */
	public void setMarkBox(PiVector markBox) {
		m_markBox = PiVector.copyNew(markBox);
	}

	/**
	 * Get the normal of this pick event.
     * @return Normal at picked point.
	 */
	public PdVector getNormal() {
		return m_normal;
	}
    
   	/**
     * Return the geometry referenced by this event. Return null if no such reference.
	 * @return reference to geometry belonging to this event.
	 */
    public PgGeometryIf getGeometry() {
        return m_geom;
    }
    
     /**
     * Set the geometry belonging to this event. The geometry can be requested by
     * the getGeometry method.
     * @param geometry geometry to be passed as reference in this event.
      */
    public void setGeometry( PgGeometryIf geometry) {
        m_geom = geometry;
    }

   /**
     * Set the normal at the surface position referenced by this event.
     * @param normal Normal direction as 2 or 3D vector.
     */
    public void setNormal( PdVector normal)  {
        m_normal.copy(normal);
    }

    /**
     * Set the sub-index of the surrounding element.
     * @param ind sub-index of surrounding element.
     */
    public void setElementSubInd( int ind) {
        m_elemSubInd = ind;
    }

	/**
     * Get the barycentric coordinates of the element from the last pick query.
     * @return Barycentric coordinates as bary vector
	 */ 
	public  PdBary getBary() {
		return m_bary;
	}

	/**
	 * Sets barycentric coordinates of this pick event.
	 * @param bary Barycentric coordinates as bary vector
	 */
	public void setBary(PdBary bary) {
		m_bary.copy(bary);
	}

	/**
     * Returns source (PvDisplay *not* PgGeometry) of event. Allows event handlers to determine where this event occured.
     * @return the source display of the event.
     */
     public PvDisplayIf getSource() {
        return m_display;
    }

}
