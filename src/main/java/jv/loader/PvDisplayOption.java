package jv.loader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import jv.number.PdColor;
import jv.object.PsDebug;
import jv.project.PvCameraIf;
import jv.project.PvDisplayIf;
import jv.vecmath.P_Vector;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuData;

/** This is a really simple Version of the options for the PvDisplayIf interface.
 * It allows to store some viewer's display option settings together with
 * camera and light settings.
 */
public class PvDisplayOption extends P_Vector {

	protected String m_version="0.10";
	protected String m_versionType="dump";

	protected String m_title;
	/** Dimension of camera positions and interests. */
	protected int m_dim;

	protected String 	m_abstract;
	
	public	static final int	SHOW_ANTIALIAS 			= 1;
	public	static final int	SHOW_AUTOROTATE 		= 2;
	public	static final int	SHOW_AXES				= 3;
	public	static final int	SHOW_AXES_LABEL			= 4;
	public	static final int	SHOW_BACKGROUND_IMAGE	= 5;
	public	static final int	SHOW_BORDER				= 7;
	public	static final int	SHOW_CROSS				= 9;
	public	static final int	SHOW_DEPTHCUE			= 10;
	public	static final int	SHOW_DRAWING			= 11;
	public	static final int	SHOW_EDGE_AURA			= 12;
	public	static final int	SHOW_FOREGROUND_IMAGE	= 13;
	public	static final int	SHOW_FRAME				= 14;
	public	static final int	SHOW_INFO				= 15;
	public	static final int	SHOW_LIGHTING			= 16;
	public	static final int	SHOW_MAGNET				= 17;
	public	static final int	SHOW_SINGLE				= 18;
	public	static final int	SHOW_SORTING			= 19;
	public	static final int	SHOW_VISIBLE			= 20;
	public	static final int	SHOW_XY_GRID			= 21;
	public	static final int	SHOW_XZ_GRID			= 22;
	public	static final int	SHOW_YZ_GRID			= 23;

	/**
	 * Background image property specifying if background image 
	 * scaling or repetition is applied.
	 */
	protected String 	m_backgroundImageRepeat;
	
	protected String 	m_backgroundImage;
	protected String 	m_foregroundImageRepeat;
	protected String 	m_foregroundImage;

	/**
	 * Determine if transformation is enabled for each camera.
	 */
	protected boolean[]	m_cameraEnableTransform;
	
	/**
	 * Ambient setting of each camera.
	 */
	protected int[]	m_cameraAmbient;
	
	protected int[]	m_cameraPerspective;

	protected double[]	m_cameraNearClip;
	
	protected boolean[]	m_cameraEnableClip;
	
	protected double[]	m_cameraFarClip;

	/**
	 * Inquire the current camera.
	 */
	protected int		m_currentCamera;
	
	/**
	 * Number of cameras.
	 */
	protected int		m_numCameras;
	
	/**
	 * Projection, position, interest, roll and angle of each camera.
	 */
	protected int[]				m_cameraProjection;
	protected PdVector[]		m_cameraPosition;
	protected PdVector[]		m_cameraInterest;
	protected double[]			m_cameraRoll;
	protected double[]			m_cameraAngle;

	/**
	 * Inquire Background color.
	 */
	protected Color 	m_backgroundColor;
	/**
	 * Inquire Foreground color.
	 */
	protected Color 	m_foregroundColor;
	
	/**
	 * Inquire Axes edges.
	 */
	protected PiVector 	m_axesEdge;
	
	/**
	 * Inquire Screen position.
	 */
	protected Point 	m_windowPosition;
	
	/**
	 * Size of the display window.
	 */
	protected Dimension m_windowSize;
	
	/**
	 * Labels of the coordinate axes.
	 */
	protected String[]	m_axesLabel;

	/**
	 * Determine size of embedding structure box ratios with major dimension one.
	 */
	protected PdVector	m_boundingBoxRatios;
	
	/************************************************ LIGHTING PROPERTIES ***************************************************/
	public	static final int	LIGHT_BULB		= 1;
	public	static final int	LIGHT_RGB_CUBE	= 2;
	public	static final int	LIGHT_HUE		= 3;
	public	static final int	LIGHT_SPOT		= 4;
	public	static final int	LIGHT_SUN		= 5;
	/** 
	 * Inquire ambient light intensity for total scene. 
	 */
	protected Color		m_ambientLight;
	/**
	 * Inquire number of lights currently used.
	 */
	protected int 		m_numLights;
	/**
	 * Type of each light.
	 */
	protected int[]		m_lightType;
	/**
	 * Color of each light.
	 */
	protected Color[]	m_lightColor;
	/**
	 * Position of each light.
	 */
	protected PdVector[]m_lightPosition;
	/**
	 * Point of interest of each light.
	 */
	protected PdVector[]m_lightInterest;
	
	/****************************************************************************************************************************
	 * Default constructor.
	 * Sets the default display options and the axes labels.
	 */
	public PvDisplayOption() {
		super();

		// Set defaults
		setOption(SHOW_ANTIALIAS, false);
		setOption(SHOW_AUTOROTATE, false);
		setOption(SHOW_AXES, false);
		setOption(SHOW_AXES_LABEL, false);
		setOption(SHOW_BACKGROUND_IMAGE, false);
		setOption(SHOW_BORDER, false);
		setOption(SHOW_CROSS, false);
		setOption(SHOW_DEPTHCUE, true);
		setOption(SHOW_DRAWING, true);
		setOption(SHOW_EDGE_AURA, false);
		setOption(SHOW_FOREGROUND_IMAGE, false);
		setOption(SHOW_FRAME, false);
		setOption(SHOW_INFO, false);
		setOption(SHOW_LIGHTING, false);
		setOption(SHOW_MAGNET, false);
		setOption(SHOW_SINGLE, false);
		setOption(SHOW_SORTING, true);
		setOption(SHOW_VISIBLE, true);
		setOption(SHOW_XY_GRID, false);
		setOption(SHOW_XZ_GRID, false);
		setOption(SHOW_YZ_GRID, false);

		m_dim=3;
		m_axesLabel=new String[] {"x","y","z"};
	}

	/**
	 * Inquire Revision Version.
	 */
	public String getVersion() {
		return m_version;
	}
	/**
	 * Set Revision Version.
	 */
	public void setVersion(String version){
		m_version=version;
	}

	/**
	 * Inquire Version Type.
	 */
	public String getVersionType() {
		return m_versionType;
	}
	/**
	 * Set Version Type.
	 */
	public void setVersionType(String versionType){
		m_versionType=versionType;
	}

	public String getAbstract() {
		return m_abstract;
	}
	public void setAbstract(String docAbstract){
		m_abstract = docAbstract;
	}
	
	public String getTitle() {
		return m_title;
	}	
	public void setTitle(String title){
		m_title = title;
	}

	/**
	 * Inquire display option of special tag.
	 */
	protected boolean getOption(int index){
		return hasTag(index);
	}
	/**
	 * Set display option for special tag.
	 */
	protected void setOption(int index, boolean value){
		if (value){
			setTag(index);
		} else {
			clearTag(index);
		}
	}

	/**
	 * Configure a display interface according to the stored options.
	 * @param pdi PvDisplayIf : display to be configured.
	 * @pre display must exist.
	 */
	public void configure(PvDisplayIf pdi) {

		// Take over the display options.
		pdi.setPaintTag(64, getOption(SHOW_ANTIALIAS));
		pdi.setEnabledAnimation(getOption(SHOW_AUTOROTATE));
		pdi.showAxes(getOption(SHOW_AXES));
		pdi.showBackImage(getOption(SHOW_BACKGROUND_IMAGE));
		if (getBackgroundImage() != null)
			pdi.setBackgroundImage(getBackgroundImage());
		pdi.setPaintTag(4, getOption(SHOW_BORDER));
		pdi.setPaintTag(16, getOption(SHOW_CROSS));
		pdi.showDepthcue(getOption(SHOW_DEPTHCUE));
		pdi.setPaintTag(1, getOption(SHOW_DRAWING));
		pdi.showEdgeAura(getOption(SHOW_EDGE_AURA));
		pdi.showFrame(getOption(SHOW_FRAME));
		pdi.setPaintTag(256, getOption(SHOW_INFO));
		pdi.showMagnet(getOption(SHOW_MAGNET));
		pdi.setPaintTag(2048, getOption(SHOW_SINGLE));
		pdi.setEnabledPainters(getOption(SHOW_SORTING));
		pdi.showGrid(getOption(SHOW_XY_GRID));

		// Take over the camera options.
		for (int i=0; i<m_numCameras; i++) {
			pdi.selectCamera(m_cameraProjection[i]);
			PvCameraIf camera=pdi.getCamera();
			camera.setPosition(m_cameraPosition[i]);
			camera.setInterest(m_cameraInterest[i]);
			camera.setRoll(m_cameraRoll[i]);
			camera.setScale(900./m_cameraAngle[i]);
		}
	}
	
	/**
	 * Initialize from given display. Read its options and store them here.
	 */
	public void setOptions(PvDisplayIf pdi) {

		// Check the display options and set found values.
		setOption(SHOW_ANTIALIAS, pdi.hasPaintTag(64));
		setOption(SHOW_AUTOROTATE, pdi.isEnabledAnimation());
		setOption(SHOW_AXES, pdi.isShowingAxes());
		setOption(SHOW_BACKGROUND_IMAGE, pdi.isShowingBackImage());
		setOption(SHOW_BORDER, pdi.hasPaintTag(4));
		setOption(SHOW_CROSS, pdi.hasPaintTag(16));
		setOption(SHOW_DEPTHCUE, pdi.isShowingDepthcue());
		setOption(SHOW_DRAWING, pdi.hasPaintTag(1));
		setOption(SHOW_EDGE_AURA, pdi.isShowingEdgeAura());
		setOption(SHOW_FRAME, pdi.isShowingFrame());
		setOption(SHOW_INFO, pdi.hasPaintTag(256));
		setOption(SHOW_MAGNET, pdi.isShowingMagnet());
		setOption(SHOW_SINGLE, pdi.hasPaintTag(2048));
		setOption(SHOW_SORTING, pdi.isEnabledPainters());
		setOption(SHOW_XY_GRID, pdi.isShowingGrid());

		// Take over the current camera as first camera.
		setNumCameras(1);
		int camIndex=0;
		PvCameraIf camera=pdi.getCamera();
		setCameraPosition(camIndex, camera.getPosition());
		setCameraInterest(camIndex, camera.getInterest());
		setCameraRoll(camIndex, camera.getRoll());
		setCameraAngle(camIndex, 10.);
	}
	
	/**
	 * Obtain position of camera. 
	 */
	public PdVector getCameraPosition(int index){
		return m_cameraPosition[index];
	}
	/**
	 * Set position of camera by copying the given vector. 
	 */
	public void setCameraPosition(int index, PdVector cameraPosition){
		if (!assureCameraIndex(index))
			return;
		m_cameraPosition[index].copy(cameraPosition);
	}

	public PdVector getCameraInterest(int index){
		return m_cameraInterest[index];
	}
	public void setCameraInterest(int index, PdVector cameraInterest){
		if (!assureCameraIndex(index))
			return;
		m_cameraInterest[index].copy(cameraInterest);
	}

	/**
	 * Obtain Roll angle of camera. 
	 */
	public double getCameraRoll(int index){
		return m_cameraRoll[index];
	}
	/**
	 * Set Roll angle of camera. 
	 */
	public void setCameraRoll(int index, double cameraRoll){
		if (!assureCameraIndex(index))
			return;
		m_cameraRoll[index]= cameraRoll;
	}

	/**
	 * Obtain Angle of camera opening in degrees.
	 */
	public double getCameraAngle(int index){
		return m_cameraAngle[index];
	}
	/**
	 * Set Angle of camera opening in degrees.
	 */
	public void setCameraAngle(int index, double cameraAngle){
		if (!assureCameraIndex(index))
			return;
		m_cameraAngle[index]= cameraAngle;
	}
	public boolean isEnabledCameraTransform(int index) {
		return m_cameraEnableTransform[index];
	}
	public void setEnabledCameraTransform(int index, boolean value) {
		if (!assureCameraIndex(index))
			return;
		m_cameraEnableTransform[index]= value;
	}

	public int getCameraProjection(int index) {
		return m_cameraProjection[index];
	}

	public void setCameraProjection(int index, int value) {
		if (!assureCameraIndex(index))
			return;
		m_cameraProjection[index]= value;
	}

	/**
	 * Inquire ambient setting of camera. 
	 */
	public int getCameraAmbient(int index) {
		return m_cameraAmbient[index];
	}
	/**
	 * Set ambient setting of camera. 
	 */
	public void setCameraAmbient(int index, int value) {
		if (!assureCameraIndex(index))
			return;
		m_cameraAmbient[index]= value;
	}
	
	public int getCameraPerspective(int index) {
		return m_cameraPerspective[index];
	}

	public void setCameraPerspective(int index, int value) {
		if (!assureCameraIndex(index))
			return;
		m_cameraPerspective[index]= value;
	}

	public boolean isEnabledCameraClip(int index) {
		return m_cameraEnableClip[index];
	}

	public void setEnabledCameraClip(int index, boolean value) {
		if (!assureCameraIndex(index))
			return;
		m_cameraEnableClip[index]= value;
	}
	
	public double getCameraNearClip(int index) {
		return m_cameraNearClip[index];
	}

	public void setCameraNearClip(int index, double value) {
		if (!assureCameraIndex(index))
			return;
		m_cameraNearClip[index]= value;
	}
	
	public double getCameraFarClip(int index) {
		return m_cameraFarClip[index];
	}

	public void setCameraFarClip(int index, double value) {
		if (!assureCameraIndex(index))
			return;
		m_cameraFarClip[index]= value;
	}
	
	/**
	 * Obtain index of the current camera. 
	 */
	public int getCurrentCamera() {
		return m_currentCamera;
	}
	/**
	 * Set index of the current camera. 
	 */
	public void setCurrentCamera(int value){
		m_currentCamera = value;
	}

	/**
	 * Obtain number of cameras. 
	 */
	public int getNumCameras() {
		return m_numCameras;
	}
	/**
	 * Set number of cameras; the number is never decreased.
	 */
	public void setNumCameras(int value){
		if (value<0){
			PsDebug.warning("num = "+value+" < 0");
			return;
		} else if (value<m_numCameras){
			return;
		}
		m_numCameras = value;
		m_cameraProjection = PuData.realloc(m_cameraProjection, m_numCameras);	
		m_cameraPosition = PdVector.realloc(m_cameraPosition, m_numCameras, m_dim);
		m_cameraInterest = PdVector.realloc(m_cameraInterest, m_numCameras, m_dim);	
		m_cameraAngle = PuData.realloc(m_cameraAngle, m_numCameras);
		m_cameraRoll = PuData.realloc(m_cameraRoll, m_numCameras);

		m_cameraEnableTransform	= PuData.realloc(m_cameraEnableTransform, m_numCameras);
		m_cameraAmbient 		= PuData.realloc(m_cameraAmbient, m_numCameras);
		m_cameraPerspective 	= PuData.realloc(m_cameraPerspective, m_numCameras);
		m_cameraEnableClip		= PuData.realloc(m_cameraEnableClip, m_numCameras);
		m_cameraNearClip 		= PuData.realloc(m_cameraNearClip, m_numCameras);
		m_cameraFarClip 		= PuData.realloc(m_cameraFarClip, m_numCameras);
	}

	/**
	 * Obtain Foreground colors.
	 */
	public Color getForegroundColor() {
		return m_foregroundColor;
	}
	/**
	 * Set Foreground color.
	 */
	public void setForegroundColor(Color foregroundColor){
		m_foregroundColor = foregroundColor;
	}

	/**
	 * Obtain Foreground image repetition mode.
	 */
	public String getForegroundImageRepeat() {
		return m_foregroundImageRepeat;
	}

	/**
	 * Set Foreground image repetition mode.
	 */
	public void setForegroundImageRepeat(String foregroundImageRepeat){
		m_foregroundImageRepeat = foregroundImageRepeat;
	}
	
	/**
	 * Obtain Foreground image.
	 */
	public String getForegroundImage() {
		return m_foregroundImage;
	}
	/**
	 * Set Foreground image.
	 */
	public void setForegroundImage(String foregroundImage){
		m_foregroundImage = foregroundImage;
	}

	/**
	 * Obtain Background colors.
	 */
	public Color getBackgroundColor() {
		return m_backgroundColor;
	}
	/**
	 * Set Background color.
	 */
	public void setBackgroundColor(Color backgroundColor){
		m_backgroundColor = backgroundColor;
	}
	
	/**
	 * Obtain Background image repetition mode.
	 */
	public String getBackgroundImageRepeat() {
		return m_backgroundImageRepeat;
	}
	/**
	 * Set Background image repetition mode.
	 */
	public void setBackgroundImageRepeat(String backgroundImageRepeat){
		m_backgroundImageRepeat = backgroundImageRepeat;
	}

	/**
	 * Obtain Background image.
	 */
	public String getBackgroundImage() {
		return m_backgroundImage;
	}
	/**
	 * Set Background image.
	 */
	public void setBackgroundImage(String backgroundImage){
		m_backgroundImage = backgroundImage;
	}

	/**
	 * Obtain Axes edges.
	 */
	public PiVector getAxesEdge() {
		return m_axesEdge;
	}

	/**
	 * Set Axes edges.
	 */
	public void setAxesEdge(PiVector axesEdge){
		m_axesEdge = axesEdge;
	}	

	/**
	 * Inquire Axes label.
	 */
	public String[] getAxesLabel() {
		return m_axesLabel;
	}

	/**
	 * Set Axes labels.
	 */
	public void setAxesLabel(String[] axesLabel){
		m_axesLabel = axesLabel;
	}

	/**
	 * Inquire Size of the embedding structure's box.
	 */
	public PdVector getBoundingBoxRatios() {
		return m_boundingBoxRatios;
	}

	/**
	 * Set Size of the embedding structure's box.
	 */
	public void setBoundingBoxRatios(PdVector boundingBoxRatios){
		m_boundingBoxRatios = boundingBoxRatios;
	}

	public Color getAmbientLight() {
		return m_ambientLight;
	}
	public void setAmbientLight(Color value){
		m_ambientLight = value;
	}
	
	/**
	 * Obtain number of lights to be generated.
	 */
	public int getNumLights() {
		return m_numLights;
	}

	/**
	 * Set number of lights to be generated; the number is never decreased.
	 * @param len int new length of array.
	 */
	public void setNumLights(int len){
		if (len<0){
			PsDebug.warning("number = "+len+" < 0");
			return;
		} else if (len<m_numLights){
			return;
		}
		m_numLights=len;
		m_lightType = PuData.realloc(m_lightType, m_numLights);
		m_lightPosition = PdVector.realloc(m_lightPosition, m_numLights);
		m_lightInterest = PdVector.realloc(m_lightInterest, m_numLights);
		m_lightColor	= PdColor.realloc(m_lightColor, m_numLights);
	}

	public int getLightType(int index) {
		return m_lightType[index];
	}
	public void setLightType(int index, int value) {
		if (!assureLightIndex(index))
			return;
		m_lightType[index]= value;
	}
	
	/**
	 * Obtain Color of the individual lights to be generated.
	 */
	public Color getLightColor(int index) {
		return m_lightColor[index];
	}

	/**
	 * Set color of an individual light to be generated.
	 * @param value Color new color of the light.
	 */
	public void setLightColor(int index, Color value) {
		if (!assureLightIndex(index))
			return;
		m_lightColor[index]= value;
	}

	public PdVector getLightPosition(int index) {
		return m_lightPosition[index];
	}
	public void setLightPosition(int index, PdVector value) {
		if (!assureLightIndex(index))
			return;
		m_lightPosition[index]= value;
	}
	
	public PdVector getLightInterest(int index) {
		return m_lightInterest[index];
	}
	public void setLightInterest(int index, PdVector value) {
		if (!assureLightIndex(index))
			return;
		m_lightInterest[index]= value;
	}
	
	public Point getWindowPosition() {
		return m_windowPosition;
	}
	
	/**
	 * Set Window position.
	 */
	public void setWindowPosition(int x, int y){
		m_windowPosition = new Point(x, y);
	}

	/**
	 * Obtain Window size.
	 */
	public Dimension getWindowSize() {
		return m_windowSize;
	}
	
	/**
	 * Set Window size.
	 */
	public void setWindowSize(int width, int height){
		m_windowSize = new Dimension(width, height);
	}

	/**
	 * Assure allocation of enough arrays to manipulate a camera with given index.
	 * Extend every camera related array if necessary.
	 * @param int index : index of the camera.
	 * @return boolean : returns true if the index is valid, returns false if 
	 *	the index is negative.
	 */
	private boolean assureCameraIndex(int index) {
		// Check if camera does already exist.
		if (index<0){
			PsDebug.warning("index = "+index+" < 0");
			return false;
		} else if (index<m_numCameras) {
			return true;
		}

		// Resize all camera arrays.
		setNumCameras(index+1);
		return true;
	}

	/**
	 * Assure allocation of enough arrays to manipulate a light with given index.
	 * Extend every light related array if necessary.
	 * @param int index : index of the light.
	 * @return boolean : returns true if the index is valid, returns false if 
	 *	the index is negative.
	 */
	private boolean assureLightIndex(int index) {
		// Check if light does already exist.
		if (index<0){
			PsDebug.warning("index = "+index+" < 0");
			return false;
		} else if (index<m_numLights) {
			return true;
		}

		// Resize all light arrays.
		setNumLights(index+1);
		return true;
	}

}// End class.
