package jv.loader;

import java.awt.Color;

import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Object to provide viewing options to viewer. 
 */
public class			PcViewerOptions
{	
	/**
	 * Show labels for the axes.
	 */
		public void			showAxesLabel(boolean bShow)			{ m_bShowAxesLabel = bShow; }
	/**
	 * De-/Activate the intersections between polygons to become visible.
	 */
		public void			polygonIntersections(boolean bOn)		{ m_bPolygonIntersections = bOn; }
	/**
	 * Show axes of viewer.
	 */
		public void			showAxes(boolean bShow)					{ m_bShowAxes = bShow; }
	/**
	 * Set labels of the axes.
	 */
		public void			setAxesLabel(String[] axesLabel)		{ m_axesLabel = axesLabel; }
	/**
	 * Show depth cue.
	 */
		public void			showDepth(boolean bShow)				{ m_bShowDepth = bShow; }
	/**
	 * Show lighting.
	 */
		public void			showLighting(boolean bShow)				{ m_bShowLighting = bShow; }
	/**
	 * Set color of light source.
	 */
		public void			setLightSourceColors(Color[] colors)	{ m_lightSourceColors = colors; }
	/**
	 * Set points of light source in world coordinates.
	 */
		public void			setLightSourcePoints(PdVector[] points)	{ m_lightSourcePoints = points;}
	/**
	 * Set view point in world coordinates.
	 */
		public void			setViewPoint(PdVector viewPoint)		{ m_viewPoint = viewPoint;}
	/**
	 * Set center of view.
	 */
		public void			setViewCenter(PdVector viewCenter)		{ m_viewCenter = viewCenter;}
	/**
	 * Set edge of axes origin in world coordinates.
	 */
		public void			setAxesEdge(PiVector edge)				{ m_axesEdge = edge;}
	/**
	 * Set ratios of the bounding box.
	 */
		public void			setBoundingBoxRatios(PdVector ratios)	{ m_boundingBoxRatios = ratios;}
	/** 
	 * Show bounding box.
	 */
		public void			showBoundingBox(boolean bShow)			{ m_bShowBoundingBox = bShow; }
	/**
	 * Set ambient light.
	 */
		public void			setAmbientLight(Color  ambient)			{ m_ambientLight = ambient; }
	/**
	 * Set background color.
	 */
		public void			setBackgroundColor(Color color)			{ m_backgroundColor = color; }
	/**
	 * Show labels for the axes.
	 */
		public boolean		showAxesLabel()							{ return m_bShowAxesLabel; }
	/**
	 * De-/Activate the intersections between polygons to become visible.
	 */
		public boolean		polygonIntersections()					{ return m_bPolygonIntersections; }
	/** 
	 * Check whether axes shall be displayed.
	 */
		public boolean		showAxes()								{ return m_bShowAxes; }
	/** 
	 * Get labels of the axes.
	 */
		public String[]		getAxesLabel()							{ return m_axesLabel; }
	/**
	 * Check whether depth cue should be ussed.
	 */
		public boolean		showDepth()								{ return m_bShowDepth; }
	/**
	 * Check whether lighting shall be used.
	 */
		public boolean		showLighting()							{ return m_bShowLighting; }
	/**
	 * Get color of light source.
	 */
		public Color[]		getLightSourceColors()					{ return m_lightSourceColors; }
	/**
	 * Get points of light source in world coordinates.
	 */
		public PdVector[]	getLightSourcePoints()					{ return m_lightSourcePoints;}
	/**
	 * Get view point in world coordinates.
	 */
		public PdVector		getViewPoint()							{ return m_viewPoint;}
	/**
	 * Get center of view point in world coordinates.
	 */
		public PdVector		getViewCenter()							{ return m_viewCenter;}
	/**
	 * Get edges of axes origin  in world coordinates.
	 */
		public PiVector		getAxesEdge()							{ return m_axesEdge;}
	/**
	 * Get ratios of the bounding box.
	 */
		public PdVector		getBoundingBoxRatios()					{ return m_boundingBoxRatios;}
	/** 
	 * Check whether bounding box shall be shown.
	 */
		public boolean		showBoundingBox()						{ return m_bShowBoundingBox; }
	/**
	 * Get ambient light.
	 */
		public Color		getAmbientLight()						{ return m_ambientLight; }
	/**
	 * Get background color.
	 */
		public Color		getBackgroundColor()					{ return m_backgroundColor; }
/**
 * Initialize members to default values.
 */
public void			init()
{
	m_axesLabel 		= new String[3];
	m_axesLabel[0] 		= "x";
	m_axesLabel[1] 		= "y";
	m_axesLabel[2] 		= "z";
	m_bShowDepth 		= true;
	m_bShowLighting 	= false;
	m_ambientLight 		= new Color(255, 255, 255);
	m_backgroundColor 	= new Color(191, 191, 191);
	m_viewCenter 		= new PdVector(0.5, 0.5, 0.5);
}
	protected int		m_dim;
	
	protected boolean	m_bPolygonIntersections;
	protected boolean	m_bShowBoundingBox;
	protected PdVector	m_boundingBoxRatios;
	protected boolean	m_bShowAxes;
	protected boolean	m_bShowAxesLabel;
	protected String[]	m_axesLabel;
	protected boolean	m_bShowDepth;
	protected boolean	m_bShowLighting;
	protected PdVector[]m_lightSourcePoints;
	protected Color[]	m_lightSourceColors;
	protected Color 	m_ambientLight;
	protected Color 	m_backgroundColor;
	protected PdVector	m_viewPoint;
	protected PdVector	m_viewCenter;
	protected PiVector	m_axesEdge;
}
