package jv.loader;

import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 *  The class PgMathData is used as an auxiliary data structure
 *	holding JavaView geometry data, viewer options and text.
 */
public class PgMathData {
	protected int m_dim;					// The space dimension of vertices.
	protected PgJvxSrc[] m_geom;		// The geometries.
	protected PiVector m_geomType;			// The geometry type.
	protected PcViewerOptions m_options;	// The passed viewer options.
	protected PdVector[] m_circle;		// A list of circles associated to the geometry.
	protected PdVector[] m_disk;		// A list of disks associated to the geometry.
	protected String m_text;

	public PgMathData() { super(); m_dim = 0; }
	/**
	 *	Set circles.
	 *	@param inp_circle are the circle data.
	 */
	public void setCircles(PdVector[] inp_circle) { m_circle = inp_circle; }
	/**
	 *	Get geometry type.
	 *	@return geometry type, if provided.
	 */
	public PiVector getGeomType() { return m_geomType; }
	/**
	 *	Get circles.
	 *	@return circle data.
	 */
	public PdVector[] getCircles() { return m_circle; }
	/**
	 *	Set options.
	 *	@param options are some viewer options used for visualization.
	 */
	public void setOptions(PcViewerOptions options) { m_options = options; }
	/**
	 *	Set geometry.
	 *	@param geom is the geometry that defines mathematical data contents.
	 *	@param geomType geometry type of mathematical data.
	 */
	public void setGeom(PgJvxSrc[] geom, PiVector geomType) { m_geom = geom; m_geomType = geomType; }
	/**
	 *	Get geometry.
	 *	@return geometry that defines mathematical data contents.
	 */
	public PgJvxSrc[] getGeom() { return m_geom; }
	/**
	 *	Get options.
	 *	@return viewer options used for visualization.
	 */
	public PcViewerOptions getOptions() { return m_options; }
	/**
	 *	Set dimension of vertex components.
	 *	@param inp_dim are the components of the vertices that describe the math data.
	 */
	public void setDim(int inp_dim) { m_dim = inp_dim; }
	/**
	 *	Get dimension of vertex components.
	 *	@return dimension of vertex components, 0 if not set.
	 */
	public int getDim() { return m_dim; }
	/**
	 *	Set set of disks.
	 *	@param inp_disk are the disk data.
	 */
	public void setDisks(PdVector[] inp_disk) { m_disk = inp_disk; }
	/**
	 *	Get set of disks.
	 *	@return is the disk data.
	 */
	public PdVector[] getDisks() { return m_disk; }
	/**
	 *	Set initial data as text
	 *	@param text geometry definition as text.
	 */
	public void setText(String text) { m_text = text; }
	/**
	 *	Get geometry data as text.
	 *	@return geometry data definition as text, if present, else null.
	 */
	public String getText() { return m_text; }
}
