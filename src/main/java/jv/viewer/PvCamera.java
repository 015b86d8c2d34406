package jv.viewer;

import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.object.PsPanel;
import jv.project.PvCameraIf;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PuReflect;

/**
 * This is the class for the default camera in JavaView. 
 * The camera determines the projection and view matrix and 
 * all thereof derived values. Here the up vector and view direction
 * are kept secondary - the transformation matrix is used as 
 * primary data structure. Hence, to update the view direction
 * or the up vector, one has to change the view matrix.
 * <p>
 * Further a camera holds near and far clipping plane values.
 * <p>
 * Mouse drags perform rotation, zoom or translation of the viewing
 * transformation depending on the active mode.
 */
public final class PvCamera extends PsObject implements PvCameraIf {

	/**
	 * Depth scale placed in m_proj; getBounds divides it out again.
	 */
	private double Z_STRETCH = 1000.; // maps 2D image to a definite z-range

	/** Grösze des Kästchens in dem dreidimensionale Objekte eingepasst werden */
	private double SIZE = 10.;		// a cube of this size is rendered initially.

	/** interest point as reference point of this camera. */
	private PdVector			m_interest;
	/** position of eye point. */
	private PdVector			m_position;
	/** view direction i.e. vector from eye point to interest point.
	 * Could be derived from eye and interest point. */
	private PdVector			m_viewDir;
	/** temporary up vector.
	 * Could be derived from view matrix but not uniquely due to roll angle. */
	private PdVector			m_upVector;
	/** default up vector.
	 * Could be derived from view matrix by projecting up vector of world
	 * orthogonally onto viewing plane. */
    private PdVector	m_defaultUpVector;
	/** roll angle in degrees. */
	protected double			m_roll;
	/** view angle defining perspective view. */
	protected double			m_fieldOfView = 90.;
	/** Near clip plane value. */
	protected PuDouble			m_nearClip;
	/** Default near clip plane value. */
	private double				m_defNearClip = SIZE;
	/** Far clip plane value.	 */
	protected PuDouble			m_farClip;
	/** Default far clip plane value. */
	private double				m_defFarClip = -SIZE;
	/** indicates whether clipping is enabled. */
	protected boolean    m_bEnableClip;

	/** active projection matrix. */
	protected PdMatrix m_proj = new PdMatrix(4);
	/** inverse projection matrix. */
	protected PdMatrix m_projInv = new PdMatrix(4);	// inverse of projection matrix
	/** active view matrix. */
	public PdMatrix m_view = new PdMatrix(4);
	/** active inverse view matrix. */
	public PdMatrix m_viewInv = new PdMatrix(4);	// view, viewInv: Weltkoord in Kameradaten
	/** incremental view matrix. */
	protected PdMatrix m_incrView = new PdMatrix(4);
	/** incremental inverse view matrix. */
	protected PdMatrix m_incrViewInv = new PdMatrix(4);
	/** active complete transformation, i.e. multiplication of 
	 * view matrix and projection matrix. */
	public PdMatrix m_trans = new PdMatrix(4);
	/** active inverse transformation. */
	public PdMatrix m_transInv = new PdMatrix(4);

	/** storage of active mode of transformation (rotation, zoom or translation) */
	protected int m_mode;			// rotation, zoom or translation
	/** storage of projection mode */
	protected int m_projMode;

	/** indicates actual height of viewport. */
	protected double m_nHeight;	// [Pixel]
	/** indicates actual width of viewport. */
	protected double m_nWidth;     // Fenstergrösze, Initialisierungswerte
	/** indicates type of fit */
	protected double m_fit = -1.;
	/**
	 * Accumulated product of the zoom factors from mouse drags.
	 */
	protected double m_scaleTotal = 1.;	// linearer Skalierfaktor

	// temporary data used for mouse transformations
	/** storage for scale value to be used */
	protected double m_scaleValue;
	/** storage for xTrans value to be used */
	protected double m_xTransValue;
	/** storage for yTrans value to be used */
	protected double m_yTransValue;
	/** temporary storage for a vector to be reused */
	protected PdVector m_vecAlt = new PdVector(3);
	/** temporary storage for a vector to be reused */
	protected PdVector m_vec = new PdVector(3);
	/** storage for a rotation axis to be reused */
	protected PdVector m_rotAxis = new PdVector(3);
	/** storage for a point to be picked */
	protected PdVector m_pick = new PdVector(4);
	/** storage for a point that was picked */
	protected PdVector m_worldPick = new PdVector(4);

	/** storage for a point in previous coordinates of the mouse. */
	private double m_prevNormLoc[] = new double[2];
	/** storage for a point in current coordinates of the mouse. */
	private double m_currNormLoc[] = new double[2];

	/** display this camera belongs to. */
	protected PvDisplay m_display;


	/**
	 * Query roll angle in degrees.
	 * Compute roll as angle between up vector of camera and
	 * orthogonal projection of the default up vector to the viewing plane.
	 */
	public double getRoll() {
		PdVector viewDir= getViewDir();
		PdVector defaultUpOrtho = m_defaultUpVector.orthogonalPart(viewDir);
		// angleWithOrientation gives radians, converted here to degrees.
		m_roll	= PdVector.angleWithOrientation(getUpVector(), defaultUpOrtho, viewDir)
				  * 180./Math.PI;
		
		return m_roll;
	}

	/**
	 * Set roll angle in degrees into active view matrix of camera by
	 * rotating the orthogonal projection of the default up vector
	 * within the viewing plane.
	 */
	public void setRoll(double roll) { 
		// determine up vector of original camera by orthogonal projection
		// of default up vector onto current viewing plane.
		PdVector viewDir= getViewDir();		// Blickrichtungsvektor
		PdVector defaultUpOrtho = m_defaultUpVector.orthogonalPart(viewDir);
		defaultUpOrtho.normalize();
		// compute 3rd camera vector orthogonal to updirDefault in viewing plane.
		PdVector right = PdVector.crossNew(defaultUpOrtho, viewDir);
		
		// rotate updirDefault in viewing plane by roll angle (degrees to radians).
		roll *= 0.017453292519943295;
		// up = cos(roll)*defaultUp + sin(roll)*right. Both vectors are unit length and orthogonal,
		// so up stays unit length.
		m_upVector.blend(Math.cos(roll), defaultUpOrtho, Math.sin(roll), right);
		computeView();
	}

	/** SetZoom value such that object with a given global size fits into 
	 * viewing window.
	 * @param size actual size of object that needs to fit into window
	 */
	public void fit(double size) {
		// Determine zoom value such that size of object fits into
		// viewing window. Rescale zoom value with constant factor to have
		// a small border at the boundary of the window.
		double scale= SIZE/(1.2*size);
		
		// e.g. size 5 gives scale 10/6, about 1.67; the factor 1.2 leaves a border.
		setScale(scale);
	}

	public PvCamera(PvDisplay display, int projMode) {
		m_display = display;
		this.m_projMode= projMode;
		m_interest = new PdVector(3);
		m_position = new PdVector(3);
		m_viewDir  = new PdVector(3);
		m_upVector = new PdVector(3);
		m_defaultUpVector = new PdVector(3);
	
		m_nearClip = new PuDouble(PsConfig.getMessage("nearClip"), this);
		m_farClip = new PuDouble(PsConfig.getMessage("farClip"), this);
		// init needs the vectors and clip values created above.
		init();
	}

	protected int getMode()				{ return m_mode;	 }

	/** Get up vector of camera from the view matrix. */
	public PdVector getUpVector() {
		double scale= getScale();
		for (int i= 0; i < 3; i++)
			m_upVector.m_data[i] = m_view.m_data[1][i]/scale;
		return m_upVector;
	}
	
	/** Sets new up vector */
	public void setUpVector(PdVector upVector) {
		m_upVector.copy(upVector);
		computeView();
	}

	protected void setMode(int newMode)	{ m_mode = newMode;	}
	
	/** Get view or scaling of camera, the reciprocal value of size. */
	public double getScale() {
		// Row 2 has length scale because the rows are scaled unit vectors.
		PdVector scaleVec= new PdVector(m_view.m_data[2][0], m_view.m_data[2][1], 
												m_view.m_data[2][2]);
		double scale= scaleVec.length();
		return scale;
	}
	
	/** Set view or scaling of camera, the reciprocal value of size. */
	public void setScale(double scale) {
		// The rows of the 3x3 block are orthogonal with length scale, so multiplying by the ratio
		// rescales them; e.g. current scale 2 and new scale 4 give factor 2. The translation
		// column of m_view is scaled too, while column 3 of m_viewInv is kept, so the interest
		// point stays put.
		double factor= scale / getScale();
		
		for (int i= 0; i < 3; i++) {
			for (int j= 0; j < 3; j++) {
				m_view.m_data[i][j] *= factor;	
				m_viewInv.m_data[i][j] /= factor;	
			}
			m_view.m_data[i][3] *= factor;	
		}
		
		m_trans.mult(m_proj, m_view);
		m_transInv.mult(m_viewInv, m_projInv);
	}

	/** Get view direction vector of camera. */
	public PdVector	getViewDir()	{
		
		double scale= getScale();
		for (int i= 0; i < 3; i++)
			m_viewDir.m_data[i] = -m_view.m_data[2][i]/scale;
		
		return m_viewDir; 	
	}
	
	/** Set view direction vector of camera.
	 * Note however, up vector of camera must not be parallel to 
	 * new view direction vector. */
	public void setViewDir(PdVector viewDir)	{
		m_viewDir.copy(viewDir);
		computeView();
	}
	
	/** Query distance between eye point and interest point. */
	public double getDist()	{
		
		double scale= getScale();
		// e.g. scale 2 gives distance 5.
		return SIZE/scale;
	}

	/** Sets distance between eye point and interest point.
	 * Note however, that a change of the camera distance changes
	 * the overall view scaling, i.e. changes the size of the projection. */
	public void setDist(double dist) {
		double scale= SIZE/dist;

		setScale(scale);
	}

	/**
	 * This event-handler manages events from user interface beans
	 * Returns whether update of other detail beans is required.
	 */
	public boolean update(Object event)	{
		if (event == m_nearClip || event == m_farClip)
			return super.update(null);
			
		return super.update(event);
	}

	/**
	 * Execute an animation step by rotating the view about the z-axis.
	 */
	protected void mouseAnimateGeometry() {
		// rotate about default z-axis
		PuReflect.makeRotation(m_incrView, new PdVector(0., 0., 1.), Math.PI/10.);
		// A rotation is orthogonal, so its transpose is its inverse.
		m_incrViewInv.transpose(m_incrView);
		// geometry rotates animation -> effect is same as if camera rotates negative
		m_view.rightMult(m_incrView);
		m_trans.mult(m_proj, m_view);
		m_viewInv.leftMult(m_incrViewInv);
		m_transInv.mult(m_viewInv, m_projInv);
	}

	//	...	-----------------------------------------
    //	g			toolkit dependent section
    //	-----------------------------------------

	/**
	 * Start a dragging operation with a mouse button.
	 */
	protected void mousePressed(int x, int y) {

		normalizedCoordsFromViewport(m_prevNormLoc, x, y);
		// Start values are stored so a drag applies only differences from the press position.
		m_scaleValue= Math.exp(m_prevNormLoc[0]+m_prevNormLoc[1]);
		m_xTransValue= SIZE * m_prevNormLoc[0]/2.;
		m_yTransValue= SIZE * m_prevNormLoc[1]/2.;
			 

		m_vecAlt.invStereoProj(m_prevNormLoc[0], m_prevNormLoc[1]);
	}

	/**
	 * Process the dragging operation of the mouse in the canvas of the viewer.
	 * Mouse location within the canvas is specified by x,y.
	 */
	protected void mouseDragged(int x, int y) {

		double		angle;
		normalizedCoordsFromViewport(m_currNormLoc, x, y);
		
		m_incrView.setIdentity();
		m_incrViewInv.setIdentity();

		
		if (m_mode == 1) {
			// The zoom value is exp(x+y), so its ratio to the stored value is exp of the mouse
			// movement; moving 0.1 to the right gives about 1.105.
			double scale= Math.exp(m_currNormLoc[0]+m_currNormLoc[1]);

			// scale incrView uniformly by form factor
			double formFactor= scale/ m_scaleValue;
			m_incrView.m_data[0][0]= formFactor;
			m_incrView.m_data[1][1]= formFactor;
			m_incrView.m_data[2][2]= formFactor;
			
			// set inverse scaling into incrViewInv
			m_incrViewInv.m_data[0][0]= 1./ formFactor;
			m_incrViewInv.m_data[1][1]= 1./ formFactor;
			m_incrViewInv.m_data[2][2]= 1./ formFactor;
			m_scaleTotal= m_scaleTotal * formFactor;
			m_scaleValue= scale;
		}
		else if (m_mode == 3 || m_projMode != 0) {
			double xTrans= SIZE * m_currNormLoc[0]/2.;
			double yTrans= SIZE * m_currNormLoc[1]/2.;
			// Half of SIZE per normalized unit. The inverse uses the negated offsets because the
			// 3x3 block stays identity.
			m_incrView.m_data[0][3]= (xTrans - m_xTransValue);
			m_incrView.m_data[1][3]= (yTrans-m_yTransValue);
			m_incrViewInv.m_data[0][3]=  (m_xTransValue- xTrans);
			m_incrViewInv.m_data[1][3]=  (m_yTransValue- yTrans);
			m_xTransValue= xTrans;
			m_yTransValue= yTrans;
		}
		else if (m_mode == 0 && m_projMode == 0) {	
			// compute vec depending on position of mouse on screen
			m_vec.invStereoProj(m_currNormLoc[0], m_currNormLoc[1]);
			// compute rotation angle from angle between last vec and current vec
			angle = Math.acos(m_vec.dot(m_vecAlt));
			// Returns before m_vecAlt is updated, so tiny moves add up until the angle passes the
			// threshold.
			if (angle < 1.e-10)
				return;
				
			m_rotAxis.cross(m_vecAlt, m_vec);
			// The reference vector advances even when the axis check below stops the step.
			m_vecAlt.copy(m_vec);
			
			if (m_rotAxis.length() < 1.e-10)
				return;
			if (!PuReflect.makeRotation(m_incrView, m_rotAxis, angle))
				return;

			m_incrViewInv.transpose(m_incrView);
		}
		else
			return;
		
		// Left multiplication applies the step in camera coordinates. The inverse is right
		// multiplied because (A V)^-1 = V^-1 A^-1, which keeps m_viewInv in step with m_view.
		m_view.leftMult(m_incrView);
		m_trans.mult(m_proj, m_view);
		m_viewInv.rightMult(m_incrViewInv);
		m_transInv.mult(m_viewInv, m_projInv);
		
		// update position in info panel if inspector is used.
		if (hasInspector("Info")) {
			PsPanel info= getInspector("Info");
			if (info.isShowing())
				info.update(this);
		}
	}

	/** Update camera view during animation. */
	protected void mouseAnimate()
	{
		// Repeats the last incremental matrices set by mouseDragged or mouseAnimateGeometry. After
		// a zoom drag this keeps zooming, after a rotation it keeps turning.
		m_view.leftMult(m_incrView);
		m_trans.mult(m_proj, m_view);
		m_viewInv.rightMult(m_incrViewInv);
		m_transInv.mult(m_viewInv, m_projInv);
	}

	// compute internal matrices view and trans (and their inverse) from
	// 		m_viewDir, m_upVector, m_interest	   
	private void computeView()   
	{	
		// save focus interest point for later reset
		PdVector interest= getInterest();
		m_viewDir.normalize();


		PdVector leftVector = new PdVector(3);

		// project up vector onto viewing plane, perturb it if it is parallel to view direction
		PdVector upOrtho= m_upVector.orthogonalPart(m_viewDir);
        // If the up vector is parallel to the view direction, it is nudged along y, then z, so
        // that a direction in the viewing plane exists. After the third nudge the result is used
        // as is.
        if (!upOrtho.normalize()) {
        	m_upVector.m_data[1] += 1.;
			upOrtho= m_upVector.orthogonalPart(m_viewDir);
			if (!upOrtho.normalize()) {
				m_upVector.m_data[2] += 1.;
				upOrtho= m_upVector.orthogonalPart(m_viewDir);
				if (!upOrtho.normalize()) {
					m_upVector.m_data[2] += 1.;
					upOrtho= m_upVector.orthogonalPart(m_viewDir);
				}
			}
		}
		leftVector.cross(m_viewDir, upOrtho);
		// Read the scale before the loop below rewrites row 2 of m_view. It is that row's length,
		// so the new orientation keeps the old zoom.
		double scale= getScale();

		for (int i= 0; i < 3; i++) {
			m_view.m_data[0][i] = scale*leftVector.m_data[i];
			m_view.m_data[1][i] = scale*upOrtho.m_data[i];
			m_view.m_data[2][i] = -scale*m_viewDir.m_data[i];
			m_viewInv.m_data[i][0] = leftVector.m_data[i]/scale;
			m_viewInv.m_data[i][1] = upOrtho.m_data[i]/scale;
			m_viewInv.m_data[i][2] = -m_viewDir.m_data[i]/scale;
			// Temporary value; setInterest below sets the translation columns of both matrices.
			m_viewInv.m_data[i][3]= -m_view.m_data[i][3];
		}

		// reset interest point
		setInterest(interest);
	
		m_trans.mult(m_proj, m_view);
		m_transInv.mult(m_viewInv, m_projInv);
	}
	
	protected void normalizedCoordsFromViewport(double[] vecOut, int x, int y) {
		double xj = (x+.5);	// x,y range in [0, Wid] x [0, Hei]
		// Uses pixel centres, with y flipped to point up. Dividing by the shorter side makes that
		// side span about [-1, 1]; e.g. height 100 maps y=0 to about 1.0 and y=99 to about -1.0.
		double yj = m_nHeight - 1. - y -.5;
		
		double minDim = Math.min(m_nWidth, m_nHeight);
		// A zero sized viewport yields the centre (0, 0).
		if (minDim < 1.e-10) {
			vecOut[1] = 0.;
			vecOut[0] = 0.;
			return;
		}

		// set coordinates of mouse with respect to min dimension
		vecOut[0] = 2./(minDim-1.) * xj - (m_nWidth-1.)/minDim;
		vecOut[1] = 2./(minDim-1.) * yj - (m_nHeight-1.)/minDim;
	}
		

	public PdVector getPosition()		{
		
		double dist= getDist();

		for (int i= 0; i < 3; i++) {
			// Row 2 of m_view is -scale*viewDir, so this is the interest point moved dist back
			// against the view direction. The returned vector is shared.
			m_position.m_data[i] = m_viewInv.m_data[i][3]
							+ dist* m_view.m_data[2][i]/getScale();
		}
		return m_position;
	}
	
	public PdVector  getInterest()		{
		

		for (int i= 0; i < 3; i++) {
			// Column 3 of m_viewInv holds the interest point in world coordinates.
			m_interest.m_data[i] = m_viewInv.m_data[i][3];
						
		}

		return m_interest;
	}

	// Set interest point, i.e. center of viewing window.
	public void setInterest(PdVector interest) {
		PdVector interest1= new PdVector(3);
		// Computed from m_view before the loop overwrites its translation column. The new column
		// sends the interest point to the camera origin.
		interest1.leftMultMatrix(m_view, interest);	
		for (int i= 0; i < 3; i++) {
			m_view.m_data[i][3] = -interest1.m_data[i];
			m_viewInv.m_data[i][3] = interest.m_data[i];
		}
		m_trans.mult(m_proj, m_view);
		m_transInv.mult(m_viewInv, m_projInv);
	}

	// Set eye point, i.e. position of camera or viewer position in 3D.
	public void setPosition(PdVector position) {
		
		// Only the direction changes. computeView keeps the current scale, so the distance to the
		// interest point stays SIZE/scale.
		m_viewDir.sub(getInterest(), position);
		computeView();
	}

	//	...	-----------------------------------------
    //	g			member access
    //	-----------------------------------------
	
	protected void resizeImage(double width, double height)
	{
		if (width <= 0. || height <= 0.) { 
			// Non-positive sizes are ignored, with a warning only if a valid size had been set
			// before.
			if (m_nHeight > 0.)
				PsDebug.warning("window has dimensions=0");
			return;
		}

		m_nWidth = width;
		m_nHeight = height;
		computeProjection();
	}

	private void computeProjection() {
		if (m_nWidth <= 0. && m_nHeight <= 0.)
			return;
		// Maps SIZE world units onto the shorter window side and the origin to the window centre.
		// y is negated because pixel rows grow downward; e.g. 400x300 gives 30 pixels per unit and
		// centre (199.5, 149.5).
		m_proj.m_data[0][0]= Math.min(m_nWidth, m_nHeight)/SIZE; 
		m_proj.m_data[1][1]= -Math.min(m_nWidth, m_nHeight)/SIZE; 
		m_proj.m_data[0][3]= (m_nWidth-1.)/2.;	// avoid rescaling of window 
		m_proj.m_data[1][3]= (m_nHeight-1.)/2.;
		
		// inverse projection matrix
		m_projInv.m_data[0][0]= 1./m_proj.m_data[0][0];
		m_projInv.m_data[1][1]= 1./m_proj.m_data[1][1];
		m_projInv.m_data[0][3]= -m_proj.m_data[0][3]/m_proj.m_data[0][0];
		m_projInv.m_data[1][3]= -m_proj.m_data[1][3]/m_proj.m_data[1][1]; 
		
		m_proj.m_data[2][2]= Z_STRETCH;
		m_projInv.m_data[2][2]= 1./Z_STRETCH;
		
		m_trans.mult(m_proj, m_view);
		m_transInv.mult(m_viewInv, m_projInv);
	}
	
	//	...	-----------------------------------------
    //	p			initialization
    //	-----------------------------------------
	
	// initialize new object parameters to defaults.
	public void init()	{
		super.init();		
		
		// Element m_nearClip initialisieren
		m_nearClip.setDefBounds(
			m_defNearClip-2.*(m_defNearClip-m_defFarClip),  // scaleMin
			m_defNearClip+2.*(m_defNearClip-m_defFarClip),  // scaleMax
			0.1,  					// incMin
			1.);						// incMax
		m_nearClip.setDefValue(m_defNearClip);
		m_nearClip.init();
	
		// Element m_farClip initialisieren
		m_farClip.setDefBounds(
			m_defFarClip-2.* (m_defNearClip-m_defFarClip), // scaleMin
			m_defNearClip+2.* (m_defNearClip-m_defFarClip), // scaleMax
			0.1,					// incMin
			1.);			// incMax
		m_farClip.setDefValue(m_defFarClip);
		m_farClip.init();
		m_bEnableClip = false;
		
		// initialize matrices and vectors
		m_vecAlt.set(0., 0., 1.);
		m_pick.set(0., 0., 0., 1.);	// intersection at origin

		m_proj.setIdentity();
		m_projInv.setIdentity();
		// An identity view gives scale 1, which computeView then keeps.
		m_view.setIdentity();
		m_viewInv.setIdentity();	
		m_incrView.setIdentity();
		m_incrViewInv.setIdentity();
		m_trans.setIdentity();
		m_transInv.setIdentity();
				
		
		// On first init the viewport size is still 0, so this returns without change.
		computeProjection();

		// initialize view direction and default up vector
		switch (m_projMode)	{
			// Mode 0 is an oblique view; modes 1 to 3 look along -z, +y and -x.
			case 0:	{
				m_viewDir.copy(new PdVector(.1, .6, -.4));
				m_defaultUpVector.set(0., 0., 1.);
				break;
			}
			case 1:	{
				m_viewDir.copy(new PdVector(0., 0., -1.));
				m_defaultUpVector.set(0., 1., 0.);
				break;
			}
			case 2:	{
				m_viewDir.copy(new PdVector(0., 1., 0.));
				m_defaultUpVector.set(0., 0., 1.);
				break;
			}
			case 3:	{
				m_viewDir.copy(new PdVector(-1., 0., 0.));		// left side
				m_defaultUpVector.set(0., 0., 1.);
				break;
			}
			// An unknown mode leaves the view direction as it was.
			default: {
				PsDebug.error("unkown projection mode = " + m_projMode, this);
			}	
		}
		
		// initialize up vector
		m_upVector.copy(m_defaultUpVector);
		// focus interest is originally the origin
		setInterest(new PdVector(0., 0., 0.));

		// compute view (and projection)
		computeView();
	}

	/**
	 * Get bounds of scene transformed with camera view.
	 * Compute bounding box of scene and transform bounds according to camera.
	 */
	public PdVector[] getBounds() {
		PdVector[] bounds = null;
		if (m_display != null && m_display.m_scene != null) { 
			bounds = m_display.m_scene.getBounds();
		}
		if (bounds == null) {	// scene has no renderable content
			return null;
		}
		
		double[] newPos = new double[3];
		
		// transform both bound points; x and y are rounded to pixels, z is unstretched
		for (int ii= 0; ii < 2; ii++) {
			for (int jj= 0; jj < 3; jj++) {
				double dValue= 0.;
				for (int kk= 0; kk < 3; kk++)
					dValue = dValue+ m_trans.m_data[jj][kk]*bounds[ii].m_data[kk];
				// Adding .5 and casting rounds to whole pixels; the cast truncates toward zero.
				newPos[jj] = (int)((dValue+.5+ m_trans.m_data[jj][3]));
			}
			for (int nIndex= 0; nIndex < 2; nIndex++)
				bounds[ii].m_data[nIndex]= newPos[nIndex];
			// Divides out Z_STRETCH so z is back in view units.
			bounds[ii].m_data[2]= newPos[2]/Z_STRETCH;
		}
		return bounds;
	}
		
	public int getProjectionMode() {
		return m_projMode;
	}

}
