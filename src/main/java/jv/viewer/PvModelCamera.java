package jv.viewer;

import jv.object.PsDebug;
import jv.object.PsObject;
import jv.vecmath.PdMatrix;
import jv.vecmath.PdVector;
import jv.vecmath.PuMath;
import jv.vecmath.PuReflect;

/**
* The class PvModelCamera is a rather internal class which keeps
* track of the model matrix and the view matrix and allows to
* alter these depending on mouse events.
*/
final class PvModelCamera extends PsObject {

	private double 	SIZE       = 10.0; /**< Length of the trackball along x and y-axis. */

	protected PdMatrix	m_model		  = new PdMatrix(4); /**< Current total model matrix. */
	protected PdMatrix  m_modelInv    = new PdMatrix(4); /**< Current total model inverse matrix. */
	protected PdMatrix  m_incrModel   = new PdMatrix(4); /**< Increment of model matrix for each mouse event. */
	protected PdMatrix	m_incrModelInv= new PdMatrix(4); /**< Increment of inverse model matrix for each mouse event. */
	protected PdMatrix	m_viewCamera	   = new PdMatrix(4); /**< Current view matrix tempararily needed for computation purposes. */
	protected PdMatrix  m_viewInvCamera  = new PdMatrix(4);

	protected int	m_mode;				   /**< Current camera mode. */
	protected double     m_nHeight;           /**< Size of viewport. */
	protected double     m_nWidth;            /**< Size of viewport. */
	protected double     m_scaleTotal = 1.0;  /**< Total scale factor for camera mode scaling. */
	protected double     m_scaleValue;        /**< Internally stored scale factor for camera mode scaling. */
	protected double     m_xTransValue;       /**< Stored mouse position. */
	protected double     m_yTransValue;       /**< Stored mouse position. */
	protected double     m_zTransValue;       /**< Stored mouse position. */
	protected PdVector   m_vecAlt = new PdVector(3);
	protected PdVector   m_vec    = new PdVector(3);
	protected PdVector   m_rotAxis     = new PdVector(3);
	protected double []  m_prevNormLoc = new double[2];
	protected double []  m_currNormLoc = new double[2];

	protected PvDisplay	m_display;

	private void translateH3XW(PdMatrix translate, double value)
	{
		translate.setIdentity();

		translate.m_data[0][0] = PuMath.cosh(value);
		translate.m_data[0][1] = PuMath.sinh(value);
		translate.m_data[1][0] = PuMath.sinh(value);
		translate.m_data[1][1] = PuMath.cosh(value);
	}
	/**
	* Increment the global model matrix and the inverse model matrix
	* about the last incremented amount.
	*/
	protected void mouseAnimate()
	{
		m_model.leftMult(m_incrModel);
		m_modelInv.rightMult(m_incrModelInv);
	}
	/**
	* Called by mouse button press event. To be used to store starting motion
	* values in order to compute viewpoint motion.
	*/
	protected void mousePressed(int Px, int Py)
	{
		normalizedCoordsFromViewport(m_prevNormLoc, Px, Py);
		m_scaleValue		 = Math.exp(m_prevNormLoc[0]+m_prevNormLoc[1]);
		m_xTransValue          = m_prevNormLoc[0] * SIZE/2.0;
		m_yTransValue          = m_prevNormLoc[1] * SIZE/2.0;
		m_zTransValue          = m_xTransValue+m_yTransValue;
		m_vecAlt.invStereoProj(m_prevNormLoc[0], m_prevNormLoc[1]);
	}
	/**
	* Called by current tool to transform the view of the model.
	* Modes: 0 rotate, 1 scale, 3 translate, 4 translate along z.
	* Ambient spaces: 0 and 1 euclidean, 2 spherical, 3 hyperbolic.
	*/
	protected void mouseDragged(int Px, int Py)
	{
		normalizedCoordsFromViewport(m_currNormLoc, Px, Py);
		m_incrModel.setIdentity();
		m_incrModelInv.setIdentity();

		int ambientSpace = m_display.getAmbientSpace();

		/*-------Scale by dragging the mouse */
		if ( m_mode == 1  )
		{
			if (ambientSpace != 0 && ambientSpace != 1)
				return;
			double scaleNew = Math.exp(m_currNormLoc[0]+m_currNormLoc[1]);
			double scaleFactor = scaleNew/m_scaleValue;

			m_incrModel.m_data[0][0] = scaleFactor;
			m_incrModel.m_data[1][1] = scaleFactor;
			m_incrModel.m_data[2][2] = scaleFactor;

			m_incrModelInv.m_data[0][0] = 1.0/scaleFactor;
			m_incrModelInv.m_data[1][1] = 1.0/scaleFactor;
			m_incrModelInv.m_data[2][2] = 1.0/scaleFactor;

			m_scaleTotal *= scaleFactor;
			m_scaleValue = scaleNew;
		}
		/*--------Translate by dragging the mouse*/
		else if ( m_mode == 3  )
		{
			double transXVal   = m_currNormLoc[0] * SIZE/2.0;
			double transYVal   = m_currNormLoc[1] * SIZE/2.0;
			double xTransDelta = transXVal - m_xTransValue;
			double yTransDelta = transYVal - m_yTransValue;
			m_xTransValue = transXVal;
			m_yTransValue = transYVal;

			if (ambientSpace == 0 || ambientSpace == 1)
			{
				m_incrModel.m_data[0][3] = xTransDelta;
				m_incrModel.m_data[1][3] = yTransDelta;
				m_incrModelInv.m_data[0][3] = -xTransDelta;
				m_incrModelInv.m_data[1][3] = -yTransDelta;
			}
			else if (ambientSpace == 2)
			{
				double xTransX = xTransDelta * (-Math.PI / SIZE);
				double xTransY = yTransDelta * (-Math.PI / SIZE);
				PdMatrix rotateXW = new PdMatrix(4);
				rotateS3XW(rotateXW, xTransX);
				rotateS3YW(m_incrModel, xTransY);
				/*-----Add second rotation to already stored first rotation */
				m_incrModel.rightMult(rotateXW);
				m_incrModelInv.transpose(m_incrModel);

				m_model.leftMult(m_incrModel);
				m_modelInv.rightMult(m_incrModelInv);
				return;
			}
			else if (ambientSpace == 3)
			{
				double xTransX = xTransDelta * (-Math.PI / SIZE);
				double xTransY = yTransDelta * (-Math.PI / SIZE);
				PdMatrix translateXW = new PdMatrix(4);

				translateH3XW(translateXW, xTransX);
				translateH3YW(m_incrModel, xTransY);
				/*-----Add second translation to already stored first translation */
				m_incrModel.rightMult(translateXW);
				/*-----A boost is undone by the opposite boosts in reverse order */
				translateH3XW(m_incrModelInv, -xTransX);
				translateH3YW(translateXW, -xTransY);
				m_incrModelInv.rightMult(translateXW);
				m_model.leftMult(m_incrModel);
				m_modelInv.rightMult(m_incrModelInv);
				return;
			}
		}
		/*---------Translate along z by dragging the mouse         */

		else if ( m_mode == 4  )
		{
			double zValue = (m_currNormLoc[0] + m_currNormLoc[1]) * SIZE/2.0;
			double zDelta = zValue - m_zTransValue;
			m_zTransValue = zValue;
			if (ambientSpace == 0 || ambientSpace == 1)
			{
				m_incrModel.m_data[2][3] = zDelta;
				m_incrModelInv.m_data[2][3] = -zDelta;
			}
			else if (ambientSpace == 2)
			{
				double angle = zDelta * (-Math.PI / SIZE);
				rotateS3ZW(m_incrModel, angle);
				m_incrModelInv.transpose(m_incrModel);
				/*-----Accumulate new rotation with old rotation */
				m_model.leftMult(m_incrModel);
				m_modelInv.rightMult(m_incrModelInv);
				return;
			}
			else if (ambientSpace == 3)
			{
				/* H3 translation */
				translateH3ZW(m_incrModel, zDelta);
				translateH3ZW(m_incrModelInv, -zDelta);
				m_model.leftMult(m_incrModel);
				m_modelInv.rightMult(m_incrModelInv);
				return;
			}
		}

		/*
		 * ---- Rotate by computing an increment of the model matrix. The
		 * view matrix is only used temporarily for computed the total
		 * model matrix.
		 */
		else if ( m_mode == 0 )
		{
			m_vec.invStereoProj(m_currNormLoc[0], m_currNormLoc[1]);
			double angle = Math.acos( m_vec.dot(m_vecAlt) );
			if( Math.abs(angle) < 1.0e-10) return;

			m_rotAxis.cross( m_vecAlt, m_vec);
			m_vecAlt.copy(m_vec);

			if( m_rotAxis.length() < 1.0e-10 ) return;
			if( !PuReflect.makeRotation(m_incrModel, m_rotAxis, angle))	return;
			m_incrModelInv.transpose(m_incrModel);

			if (ambientSpace == 2 || ambientSpace == 3)
			{
				m_model.leftMult(m_incrModel);
				m_modelInv.rightMult(m_incrModelInv);
				return;
			}
		}
		else
			return;

		/* Accumulate the new model transformation. Together with */
		/*  the following multiplication with m_viewInvCamera    */
		/*  This transforms the model and not the camera position*/

		m_model.leftMult(m_viewCamera);		/* save current viewpoint     */
		m_model.leftMult(m_incrModel);
		m_model.leftMult(m_viewInvCamera);	/* restore current viewpoint  */

		m_modelInv.rightMult(m_viewInvCamera);
		m_modelInv.rightMult(m_incrModelInv);
		m_modelInv.rightMult(m_viewCamera);
	}
	/**
	* The camera view must be supplied externally so that the
	* calculations use the current view.
	*/
	public void setCurrentView(PdMatrix m_camera, PdMatrix invCamera)
	{
		m_viewCamera.copy(m_camera);
		m_viewInvCamera.copy(invCamera);
	}
	/**
	* Constructor initializing the camera model.
	*/
	public PvModelCamera(PvDisplay parent)
	{
		m_display = parent;
		if (getClass() == PvModelCamera.class)
		{
			init();
		}
	}
	/*--------Accessor functions   */

	public int    getMode()        {	return m_mode;}
	public void   setMode(int mode){m_mode = mode;}
	/**
	* Get current model inverse matrix.
	*/
	public PdMatrix getModelInvMatrix()
	{
		return m_modelInv;
	}
	private void rotateS3ZW(PdMatrix rotation, double value)
	{
		rotation.setIdentity();

		rotation.m_data[2][2] = Math.cos(value);
		rotation.m_data[2][3] = -Math.sin(value);
		rotation.m_data[3][2] = Math.sin(value);
		rotation.m_data[3][3] = Math.cos(value);
	}
	private void translateH3YW(PdMatrix translate, double value)
	{
		translate.setIdentity();
		translate.m_data[0][0] = PuMath.cosh(value);
		translate.m_data[0][2] = PuMath.sinh(value);
		translate.m_data[2][0] = PuMath.sinh(value);
		translate.m_data[2][2] = PuMath.cosh(value);
	}
	private void rotateS3XW(PdMatrix rotation, double value)
	{
		rotation.setIdentity();
		rotation.m_data[0][0] =  Math.cos(value);
		rotation.m_data[0][3] = -Math.sin(value);
		rotation.m_data[3][0] =  Math.sin(value);
		rotation.m_data[3][3] =  Math.cos(value);
	}
	/*----Translate between different coordinate systems.  *

	 *    Transform raw viewport coordinates to normalized coordinates
	 *    for trackball computations.
	 */
	protected void normalizedCoordsFromViewport(double [] loc, int Px, int Py)
	{
		double pixelX = Px + 0.5;
		double pixelY = (m_nHeight - 1.0) - Py - 0.5;
		double side = Math.min(m_nWidth, m_nHeight);
		if(side < 1.0e-10) { loc[0] = loc[1] = 0.0; return;}
		loc[0] = 2.0 / (side - 1.0) * pixelX - (m_nWidth  - 1.0) / side;
		loc[1] = 2.0 / (side - 1.0) * pixelY - (m_nHeight - 1.0) / side;
	}

	public PdMatrix getModelMatrix() { return m_model; }

	public void setModelMatrix(PdMatrix model)
	{
		m_vecAlt.set(0.0, 0.0, 1.0);
		m_model.copy(model);
		m_modelInv.invert34(model);
		m_incrModel.setIdentity();
		m_incrModelInv.setIdentity();
	}

	private void rotateS3YW(PdMatrix rotation, double value)
	{
		    rotation.setIdentity();
				rotation.m_data[1][1] =  Math.cos(value);
				rotation.m_data[1][3] = -Math.sin(value);
				rotation.m_data[3][1] =  Math.sin(value);
				rotation.m_data[3][3] =  Math.cos(value);
	}
	/**
	* Resize image to correctly adapt motion to view size.
	*/
	protected void resizeImage(double width, double height)
	{
		if (width==0 || height==0)
		{
			PsDebug.warning("window has a dimension==0");
			return;
		}
		m_nWidth = width;
		m_nHeight = height;
	}
	/**
	* Initialization of model matrices .
	*/
	public void init()
	{
		super.init();
		m_vecAlt.set(0.0, 0.0, 1.0);
		m_model.setIdentity();
		m_modelInv.setIdentity();
		m_incrModel.setIdentity();
		m_incrModelInv.setIdentity();
	}
	/**
	* Translate z-coordinate for flying trough spaces.
	*/
	private void translateH3ZW(PdMatrix translate, double value)
	{
		translate.setIdentity();
		translate.m_data[0][0] = PuMath.cosh(value);
		translate.m_data[0][3] = PuMath.sinh(value);
		translate.m_data[3][0] = PuMath.sinh(value);
		translate.m_data[3][3] = PuMath.cosh(value);
	}
}
