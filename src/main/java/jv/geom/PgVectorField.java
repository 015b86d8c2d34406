package jv.geom;

import java.awt.Color;

import jv.number.PdColor;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PvGeometryIf;
import jv.vecmath.P_Vector;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuVectorGeom;

/**
 * Class PgVectorField realizes a vector field of constant dimension 
 * defined at the vertices or at the elements of an element set. Vectors
 * can optionally be given a color.
 */
public class PgVectorField extends PgGeometry 
{
	protected PgPointSet		m_basePoints;
	protected PgElementSet		m_surface;
	protected int			m_basedOn=VERTEX_BASED;
	protected int   		m_dimOfVectors;
	protected int   		m_numVectors;
	protected int   		m_maxNumVectors;
	protected PdVector	   		[] m_vector;
	protected Color 			[] m_vectorColor;
	protected boolean			m_bShowVectorArrow;
	protected PdColor 			m_globalVectorColor;
	protected PuDouble			m_globalVectorLength;
	protected PuDouble			m_globalVectorSize;
	protected boolean			m_bShowVectorColors=false;
	
	public static final int   	VERTEX_BASED=0;
	public static final int   	ELEMENT_BASED=1;
/**
 * PgVectorField constructor for a given vector dimension.
 * @param dimOfVectors int
 */
public PgVectorField(int dimOfVectors) {
	super(dimOfVectors); 
	setTag(4); 
	m_dimOfVectors = dimOfVectors;
	m_globalVectorColor = new PdColor(PsConfig.getMessage("globalVectorColor"),this);
	m_globalVectorLength = new PuDouble(PsConfig.getMessage("globalVectorLength"),this);
	m_globalVectorSize = new PuDouble(PsConfig.getMessage("globalVectorSize"),this);
	if(getClass().equals(PgVectorField.class)) init();
}
/**
 * PgVectorField constructor for a given dimension and specification
 * whether it is vertex or element based.
 * @param dimOfVectors int
 * @param basedOn int 
 */
public PgVectorField(int dimOfVectors, int basedOn) {
	this(dimOfVectors);	
	m_basedOn = basedOn;
}
/**
 * Add all vectors of given vector field.
 * @param gi PgGeometryIf geometry field to be unioned.
 */
public boolean merge(PgGeometryIf gi) {
	if (!super.merge(gi)) return false;
	if (!(gi instanceof PgVectorField)) return false;

	PgVectorField vf = (PgVectorField)gi;
	int offset = m_numVectors;
	setNumVectors(m_numVectors+vf.m_numVectors);
	PdVector.copy(m_vector,offset,vf.m_vector,0, vf.m_numVectors);
	if (vf.m_vectorColor!=null) {
		assureVectorColors();
		PdColor.copy(m_vectorColor,offset,vf.m_vectorColor,0, vf.m_numVectors);
	}
	return true;
}
/**
* Reinitialize current vector field to gradient of a scalar function
* in the domain elements of the specified field. Vector field is 
* interpreted as function in the domain (specified by 'domain'). 
* Vector field and given surface must have same dimension. 
* @param domain PgElementSet has to contain vertices only, no normals etc.
* @param u PgPointSet whose first vertex components are the scalar function values.
* @return boolean
*/
public boolean computeGradient(PgElementSet domain, PgPointSet u) {
	if (domain==null || u==null) {
		PsDebug.warning("missing argument");
		return false;
	}
	if (m_dim!=domain.getDimOfVertices()) {
		PsDebug.warning("domain and vf have different dimension.");
		return false;
	}
	if (domain.getDimOfElements()!=3) PgElementSet.triangulate(domain);
	if (domain.getNumVertices() != u.getNumVertices()) {
		PsDebug.warning("domain and image have different number of vertices.");
		return false;
	}
	// Fill new field, order = as in domain.
	int numElems=domain.getNumElements();
	setBasedOn(ELEMENT_BASED);
	setGeometry(domain);
	setNumVectors(numElems);

	PiVector []  e=domain.getElements();				
	PdVector []  v =domain.getVertices();			// vertices of domain

	PdVector []  triEdge = PdVector.realloc(null, 3, m_dim);
	PdVector []  opEdge  = PdVector.realloc(null, 3, m_dim);
	double   cot[]       = new double [3];
	double   a;

	// Loop over all domain elements.
	for (int i=0; i<numElems; i++) {
		int   k1   =e[i].m_data[0];
		int   k2   =e[i].m_data[1];
		int   k3   =e[i].m_data[2];
		a          = domain.getAreaOfElement(i);
		PuVectorGeom.ctg(cot,v[k1],v[k2],v[k3]);
		// Compute the three triangle edges.
		for (int k=0; k<3; k++) triEdge[k].sub(v[e[i].m_data[(k+2)%3]],v[e[i].m_data[(k+1)%3]]);
		// Compute normal that is aligned with opposite edge length.
		for (int k=0; k<3; k++) opEdge[k].blend(cot[(k+1)%3], triEdge[(k+1)%3], -cot[(k+2)%3], triEdge[(k+2)%3]);
		for (int k=0; k<3; k++) opEdge[k].multScalar(1.0/(2.0*a));

		// Set vector as sum over triangle vertices of product of (alpha_r grad_phi_r).
		m_vector[i].setConstant(0.0);
		for(int k=0; k<3; k++) {
			opEdge[k].multScalar(u.m_vertex[e[i].m_data[k]].m_data[0]);
			m_vector[i].add(opEdge[k]);
		}
	}
	return true;
}
/**
 * Project all vectors onto the planes of the corresponding elements
 * of the base surface. Only works for element based vector fields.
 */
public void makeTangent() {
	if (m_basedOn==VERTEX_BASED) {
		PsDebug.warning("vector field is vertex based");
		return;
	}
	// Cycle over all vectors and project.
	for (int i=0; i<m_numVectors; i++) project(i);
}
/**
 * Action method for event management.
 * @return boolean.
 * @param  e PsUpdateIf source of update.
 */
public boolean update(Object e) {
	if (e==null) {
		return super.update(e);
	} else if (e==m_surface) {	// Geometry has been changed
		setGeometry(m_surface);
		return super.update(null);
	} else if (e==m_basePoints) {	// Geometry has been changed
		setGeometry(m_basePoints);
		return super.update(null);
	} else if (e==m_globalVectorSize) {
		return super.update(this);
	} else if (e==m_globalVectorLength) {
		return super.update(this);
	} else if (e==m_globalVectorColor) {
		return super.update(this);
	} else {
		return super.update(e);
	}
}
/**
 * Assign given vectors to this vector field. The number of given
 * vectors must equal the current number of vectors.
 * @param vector PdVector [] array of vectors.
 * @return true if all went fine, otherwise false.
 */
public boolean setVectors(PdVector [] vector) {
	if(vector == null || vector.length == 0 || vector.length!=m_numVectors) {
		PsDebug.warning("void length of argument vector array");
		return false;
	}
	
	int size = vector[0].getSize();
	for(int i=0; i<m_numVectors; i++) {
		int newSize = vector[i].getSize();
		m_vector[i].setSize(newSize);
		if(size != -1 && newSize != size)
			size = -1; // warning: different sizes
	}
	
	m_dim = size;
	PdVector.copy(m_vector, 0, vector, 0, m_numVectors);
	return true;
}
/**
 * Project vector with given index onto tangential space of current 
 * base surface.
 * @param index int
 */
protected void project(int index) {
	if (m_dim<3) return;

	PdVector  v = m_vector[index];
	PdVector  w;
	double  eps=1.0e-10;
	PiVector  []  e=m_surface.getElements();				// elements of surface
	PdVector  []  x=m_surface.getVertices();				// vertices of surface
	PdVector  []  p=new PdVector[3];

	// Get the three corners x0,x1,x2 of current element
	for (int i=0; i<3; i++) {
		int j = e[index].m_data[i];
		p[i] = new PdVector(m_dim);
		p[i].setSize(x[j].getSize());
		p[i].copy(x[j]);
	}
	p[1].sub(p[0]);
	p[2].sub(p[0]);
	w=new PdVector(m_dim);
	for (int i=0; i<m_dim; i++) w.m_data[i]=0;
	if (m_dim==3) {
		w = PdVector.crossNew(p[1],p[2]);
		double wl = w.length();
		if (wl<eps) {
			PsDebug.warning("elements degenerated in element set");
			return;
		}
		// scale normal to unit length
		w.multScalar(1/wl);
		// For dimension 3 project current vector onto element plane.
		w.multScalar(-(PdVector.dot(w,v)));
		w.add(v);
	}
	v.copy(w);
}
/**
 * Assign base points to this vector field. Only works for vertex based
 * vector fields. Number of vectors and vector dimension variable are 
 * also updated by this routine.
 * @param vf PgPointSet the point set that defines the domain.
 */
public void setGeometry(PgPointSet vf) {
	if (m_basedOn!=VERTEX_BASED) {
		PsDebug.warning("vector field is not vertex based");
		return;
	}
	m_basePoints = vf;
	if (vf instanceof PgElementSet) m_surface=(PgElementSet)vf;
	if (m_basePoints.getNumVertices() == m_numVectors &&
		m_basePoints.getDimOfVertices() == m_dim) return;
	
	m_dim = m_basePoints.getDimOfVertices();
	setNumVectors(m_basePoints.getNumVertices());
	for(int i=0; i<m_numVectors; i++)
		m_vector[i].setConstant(0.);
}
/**
 * Gets vertices of base surface if vector field is vertex based.
 * @return Vertices PdVector [] of current surface.
 */
public PdVector [] getVertices() {
	if (m_basePoints!=null) 
		return m_basePoints.getVertices();
	PsDebug.warning("missing base points.");
	return null;
}
/** 
 * Get global vector color.
 * @return Color unique vector color.
 */
public Color getGlobalVectorColor() {
	return m_globalVectorColor.getColor();
}
/** 
 * Get scaling factor for the size of the glyphs.
 * @return double global vector size.
 */
public double getGlobalVectorSize() {
	return m_globalVectorSize.getValue();
}
/** 
 * Get index of vertex based element based status.
 * @return int mode: VERTEX_BASED or ELEMENT_BASED. See also static constants.
 */
public int getBasedOn() {
	return m_basedOn;
}
/**
 * Get current vector size.
 * @return double scaling length of vectors.
 */
public double getGlobalVectorLength() {
	return m_globalVectorLength.getValue();
}
/**
 * Return specific vector color array
 * @return Color color array
 */
public Color[] getVectorColors() {
	return m_vectorColor;
}
/**
 * Get list of current vectors.
 * @return Vectors PdVector [] array of current vectors.
 */
public PdVector [] getVectors() {
	return m_vector;
}
/**
 * Get number of current field vectors.
 * @return int number of vectors
 */
public int getNumVectors() {
	return m_numVectors;
}
protected int getMaxNumVectors() {
	return m_maxNumVectors;
}
/** 
 * Set global vector color.
 * @param color Color unique vector color.
 */
public void setGlobalVectorColor(Color color) {
	m_globalVectorColor.setColor(color);
}
/** 
 * Set scaling factor for the size of the glyphs (s.a. vector length).
 * @param size double scaling factor for size of glyphs.
 */
public void setGlobalVectorSize(double size) {	
	m_globalVectorSize.setValue(size); 
}
/** 
 * Set vector based/element based status default=vector based.
 * @param basedOn mode: VERTEX_BASED or ELEMENT_BASED. See also static constants.
 */
public void setBasedOn(int basedOn) {
	if (m_basedOn==basedOn) return;
	m_basedOn = basedOn; 
	if (m_surface!=null) {
		if (m_basedOn == ELEMENT_BASED)
			setNumVectors(m_surface.getNumElements());
		else
			setNumVectors(m_surface.getNumVertices());
	}
}
/**
 * Set current vector size.
 * @param length double length of vectors.
 */
public void setGlobalVectorLength(double length) {	
	m_globalVectorLength.setValue(length);
}
/**
 * Make sure the vector color array exists and has the maximal number of vectors as length.
 */
public void assureVectorColors() {
	if(m_vectorColor == null 
		|| m_vectorColor.length != m_maxNumVectors)	
		m_vectorColor = PdColor.realloc(m_vectorColor, m_maxNumVectors);
}
/**
 * Clone this field.
 * @return Object
 */
public Object clone() {
	PgVectorField vf;
	try {
		vf = (PgVectorField)super.clone();
		if (vf==null) return null;
		vf.m_basePoints = null;
		vf.m_surface = null;
		vf.m_globalVectorSize = (PuDouble)m_globalVectorSize.clone();
		vf.m_globalVectorLength = (PuDouble)m_globalVectorLength.clone();
		vf.m_globalVectorColor = (PdColor)m_globalVectorColor.clone();
		vf.m_globalVectorSize.setParent(vf);
		vf.m_globalVectorLength.setParent(vf);
		vf.m_globalVectorColor.setParent(vf);
        
        if(m_vector != null)
	            vf.m_vector = (PdVector[]) P_Vector.clone(m_vector);
		if(m_vectorColor != null)
			vf.m_vectorColor = (Color[]) m_vectorColor.clone();
		return vf;
	} catch (Throwable e) {
		throw rethrow(e);
    }
}
/**
 * Rethrows the given throwable unchanged without declaring it.
 */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}
/**
 * Create a multi-line string representation with detailed information.
 * @return String
 */
public String toString() {
	StringBuffer sb = new StringBuffer("");
	sb.append(super.toString());
	sb.append("\t ******* PgVectorField ***********\n");
	sb.append("\t m_numVectors = "+m_numVectors+"\n");
	sb.append("\t ******* m_vector *******\n");
	if (m_vector!=null && m_numVectors>0) {
		for (int i=0; i<m_numVectors; i++)
			sb.append("\t ["+i+"] = "+m_vector[i].toShortString());
	} else
		sb.append("\t m_vector = null");
	return sb.toString();
}
/**
 * Copy field from another PgVectorField.
 * @param gf Geometry field to be copied. 
 */
public void copy(PgGeometry gf) {
	super.copy(gf);
	if (!(gf instanceof PgVectorField)) return;
	PgVectorField vf = (PgVectorField)gf;
	
	m_basePoints = vf.m_basePoints;					
	m_surface	 = vf.m_surface;					
	m_basedOn	 = vf.m_basedOn;
	m_dimOfVectors  = vf.m_dimOfVectors;  
	m_numVectors   = vf.m_numVectors;
	m_maxNumVectors  = vf.m_maxNumVectors;
	if (vf.m_vector != null) 
		m_vector	 = PdVector.copyNew(vf.m_vector);	
	else
		m_vector = null;
	if(vf.m_vectorColor != null) {	
        m_vectorColor = new Color[vf.m_vectorColor.length];
		PdColor.copy(m_vectorColor, 0, vf.m_vectorColor, 0, vf.m_vectorColor.length);
	}
	else
		m_vectorColor = null;
	m_bShowVectorArrow	= vf.m_bShowVectorArrow;
	m_globalVectorColor.copy(vf.m_globalVectorColor);
	m_globalVectorLength.copy(vf.m_globalVectorLength);
	m_globalVectorSize.copy(vf.m_globalVectorSize);
	m_bShowVectorColors	= vf.m_bShowVectorColors;
}
/**
* Assign given surface to this vector field if vectors are element based.
* Otherwise the surface is assigned as base points.
* @param vf PgElementSet the element set that defines the domain.
*/
public void setGeometry(PgElementSet vf) {
	m_surface=vf;
	if (m_basedOn!=ELEMENT_BASED) {
		setGeometry((PgPointSet) vf);
		return;
	}
	if (m_surface.getNumElements() == m_numVectors &&
		m_surface.getDimOfVertices() == m_dim) return;
	
	m_dim = m_surface.getDimOfVertices();
	setNumVectors(m_surface.getNumElements());
	for(int i=0; i<m_numVectors; i++)
		m_vector[i].setConstant(0.);
}
/**
 * Reset number of vectors and initialize global vector color, length and size.
 */
public void init() {
	super.init();
	m_numVectors  	   = 0;
	m_maxNumVectors    = 0;
	m_globalVectorColor.setColor(Color.yellow);
	m_globalVectorLength.setDefValue(2.0);
	m_globalVectorLength.setDefBounds(0., 10., .1, 1.);
	m_globalVectorLength.init();
	m_globalVectorSize.setDefValue(1.);
	m_globalVectorSize.setDefBounds(1., 10., 1., 2.);
	m_globalVectorSize.init();
}
/**
 * Generate and send (traverse) geometric data to viewer for rendering.
 * @param viewer PvGeometryIf to which data are sent.
 */
public void paint(PvGeometryIf viewer) {
	viewer.setState(66, isVisible());
	if(isVisible()) {
		int vf = viewer.setVectorField(this);
		viewer.setVectorList(vf, m_vector);
		if (m_basedOn==ELEMENT_BASED) {
			viewer.setElementBased(vf, true);
		} else {
			viewer.setElementBased(vf, false);
		}
		if(m_globalVectorColor != null)
			viewer.setGlobalVectorColor(vf, m_globalVectorColor.getColor());
		if(m_globalVectorLength != null)
			viewer.setGlobalVectorLength(vf, m_globalVectorLength.getValue());
		if(m_globalVectorSize != null)
			viewer.setGlobalVectorSize(vf, m_globalVectorSize.getValue());
	}
}
/**
 * clears tag in given vector.
 * @param index int index of current vector
 * @param tag int tag to be updated
 */
public void clearTagVector(int index, int tag) {
	if (index<0 || index > m_numVectors-1) {
		PsDebug.error("index="+index+" out of range",this);
		return;
	}
	m_vector[index].clearTag(tag);
}
/**
 * sets given tag to given vector.
 * @param index int index of current vector
 * @param tag int tag
 */
public void setTagVector(int index, int tag) {
	if (index<0 || index > m_numVectors-1) {
		PsDebug.error("index="+index+" out of range",this);
		return;
	}
	m_vector[index].setTag(tag);
}
/**
 * Get current vector.
 * @param index int index of returned vector.
 */
public PdVector getVector(int index) {
	if (index<0 || index > m_numVectors-1) {
		PsDebug.error("index out of range",this);
		return null;
	}
	return m_vector[index];
}
/**
 * Set vector with given index to given new vector. 
 * @param index int index of modified vector
 * @param vn PdVector new vector of size m_dim
 */
public boolean setVector(int index, PdVector vn) {
	if (index<0 || index > m_numVectors-1) {
		PsDebug.error("index="+index+" out of range",this);
		return false;
	}
	if (vn==null) {
		PsDebug.warning("missing argument",this);
		return false;
	}
	m_vector[index].copy(vn);
	return true;
}
/**
 * Set vector with given index to given new 2D vector. 
 * Checks dimension of vector and index.
 * @param index int index of modified vector, number of vectors 
 *				is increased if index exceeds current number of vectors.
 * @param x double first component of vector.
 * @param y double second component of vector.
 */
public void setVector(int index, double x, double y) {
	if (index<0) {
		PsDebug.error("index out of range, corrupt argument",this);
		return;
	}
	if (m_dim!=2) { 
		PsDebug.error("wrong vector dimension",this);
		return;
	}
	if (index>m_numVectors-1) {
		PsDebug.warning("index="+index+" > "+m_numVectors+"=m_numVectors, bad programming style",this);
		setNumVectors(index+1);
	}
	m_vector[index].set(x,y);
}
/**
 * Set vector with given index to given new 3D vector. 
 * Checks dimension of vector and index.
 * @param index int index of modified vector, number of vectors 
 *				is increased if index exceeds current number of vectors.
 * @param x double first component of vector.
 * @param y double second component of vector.
 * @param z double third component of vector.
 */
public void setVector(int index, double x, double y, double z ) {
	if (index<0) {
		PsDebug.error("index out of range, corrupt argument",this);
		return;
	}
	if (m_dim!=3) { 
		PsDebug.error("wrong vector dimension",this);
		return;
	}
	if (index>m_numVectors-1) {
		PsDebug.warning("index="+index+" > "+m_numVectors+"=m_numVectors, bad programming style",this);
		setNumVectors(index+1);
	}
	m_vector[index].set(x,y,z);
}
/**
 * Set max vector list size.
 * @param maxNumVectors new maximal number of vectors
 */
protected void setMaxNumVectors(int maxNumVectors) {
	if (m_maxNumVectors==maxNumVectors) return;
	m_vector = PdVector.realloc(m_vector, maxNumVectors, m_dim);
	if (m_vectorColor!=null) m_vectorColor = PdColor.realloc(m_vectorColor, maxNumVectors);
	m_maxNumVectors = maxNumVectors;
	if (m_maxNumVectors<m_numVectors) m_numVectors = m_maxNumVectors;
}
/**
 * Set vector data to the linear combination a*gf1+b*gf2 of the given
 * vector fields. Checks dimensions and sizes.
 * @param a double weight of first field.
 * @param gf1 PgVectorField first source vector data.
 * @param b double weight of second field.
 * @param gf2 PgVectorField second source vector data.
 * @return boolean
 */
public boolean blend(
	double a, PgVectorField gf1, 
	double b, PgVectorField gf2) 
{
	PgVectorField s1, s2;
	int		i;
		
	if (gf1==null || gf2==null) {
		PsDebug.warning("missing argument",this);
		return false;
	}
	if (Math.abs(a)<1.0e-10) a=0;	// almost stopping all movement, 
	if (Math.abs(b)<1.0e-10) b=0;	// setting	a and b=0, to make 
									// sure getState() reports 0
	m_dim = gf1.m_dim;
	s1 = gf1;
	s2 = gf2;
	
	if (s1.m_numVectors==0) {
		PsDebug.warning("empty first argument",this);
		return false;
	}
	if (s1.m_numVectors!=s2.m_numVectors) {
		PsDebug.warning("wrong second argument",this);
		return false;
	}

	setVisible(s1.isVisible());
	
	m_globalVectorColor.blend(a,s1.m_globalVectorColor,b,s2.m_globalVectorColor);
	m_globalVectorSize.blend(a,s1.m_globalVectorSize,b,s2.m_globalVectorSize);
	m_globalVectorLength.blend(a,s1.m_globalVectorLength,b,s2.m_globalVectorLength);

	// Set size of vector array in current surface
	// WARNING: This is changing the geometric structure.
	setNumVectors(s1.m_numVectors);
	
	if (s1.m_vector!=null && s2.m_vector!=null)
		for (i=0; i<m_numVectors; i++) m_vector[i].blend(a,s1.m_vector[i],b,s2.m_vector[i]);

	if (s1.m_vectorColor!=null && s2.m_vectorColor!=null) {
		m_vectorColor = PdColor.realloc(m_vectorColor, m_numVectors);
		for (i=0; i<m_numVectors; i++) m_vectorColor[i] = PdColor.blend(a,s1.m_vectorColor[i],b,s2.m_vectorColor[i]);
	}
	return true;
}
/**
 * Mark vector for removal by tagging it. Checks index.
 * @param index int index of vector which will be removed.
 */
public boolean removeVector(int index) {
	if (index<0 || index > m_numVectors-1) {
		PsDebug.error("index="+index+" out of range",this);
		return false;
	}
	m_vector[index].setTag(2);
	return true;
}
/**
 * Set number of vectors. The vector arrays are enlarged if needed.
 * @param numVectors int new number of vector in set.
 */
public void setNumVectors(int numVectors) {
	if (numVectors>m_maxNumVectors) setMaxNumVectors(numVectors);
	m_numVectors = numVectors;
}
}
