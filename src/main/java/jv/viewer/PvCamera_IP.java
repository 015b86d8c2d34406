package jv.viewer;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.number.PdVector_IP;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.project.PgGeometryIf;
import jv.vecmath.PdVector;

/**
 * This user interface controls the main rendering camera of the viewer. Using this interface you can set the main
 * direction of the camera and the distance between eye and interest point.
 * 
 * Implements ActionListener, ItemListener
 * 
 *@see PvCamera
 */
public class PvCamera_IP extends PsPanel implements ActionListener, ItemListener {

	// Protected segments.
	/**
	 * Camera under interaction.
	 */
	protected PvCamera m_camera;

	/**
	 * Display the camera belongs to.
	 */
	protected PvDisplay m_disp;

	/**
	 * Button group for projection choice.
	 */
	protected CheckboxGroup m_gProjection;

	/**
	 * Radio button to select perspective projection.
	 */
	protected Checkbox m_rPerspective;

	/**
	 * Radio button to select top view.
	 */
	protected Checkbox m_rTop;

	/**
	 * Radio button to select front view.
	 */
	protected Checkbox m_rFront;

	/**
	 * Radio button to select right side view.
	 */
	protected Checkbox m_rRight;

	/**
	 * Panel containing ambient space and projection choice.
	 */
	protected Panel m_pAmbient;

	/**
	 * Checkbox to enable model transform.
	 */
	protected Checkbox m_rModel;

	/**
	 * Choice menu to select ambient space.
	 */
	protected Choice m_cAmbient;

	/**
	 * Choice menu to select ambient projection.
	 */
	protected Choice m_cProj;

	/**
	 * Current view direction.
	 */
	protected PdVector m_viewDir;

	/**
	 * UI for view direction of camera.
	 */
	protected PdVector_IP m_pViewDir;

	/**
	 * Interest point of camera.
	 */
	protected PdVector m_interest;

	/**
	 * UI for interest point of camera.
	 */
	protected PdVector_IP m_pInterest;

	/**
	 * Distance between eye and interest point.
	 */
	protected PuDouble m_dist;

	/**
	 * Roll angle of camera to turn around direction of sight.
	 */
	protected PuDouble m_roll;

	/**
	 * Panel holding the near and far clipping plane controls.
	 */
	protected Panel m_pClip;

	/**
	 * Checkbox to enable clip planes.
	 */
	protected Checkbox m_cClip;

	/**
	 * Button to adjust geometry view to center around origin.
	 */
	protected Button m_bCenter;

	/**
	 * Button to adjust geometry view to fit whole model in display.
	 */
	protected Button m_bFit;

	/**
	 * Button to reset geometry view to original settings.
	 */
	protected Button m_bReset;

	/* 
	 *  Constructors and Initializers.
	 *  ------------------------------ 
	 */

	/**
	 * Constructor, initializes the panel unless called from a subclass.
	 */
	public PvCamera_IP() {
		if (this.getClass() == PvCamera_IP.class)
			init();
	}

	/**
	 * Initialize user interface.
	 */
	public void init() {
		super.init();
		this.setBorderType(3);
		addTitle(""); //$NON-NLS-1$

		// Add choice between fixed view positions.
		Container pCheck = new Panel();
		pCheck.setLayout(new GridLayout(2, 2));
		add(pCheck);
		m_gProjection = new CheckboxGroup();
		m_rPerspective = new Checkbox(PsConfig.getMessage("rPerspective"), m_gProjection, true); //$NON-NLS-1$
		m_rPerspective.addItemListener(this);
		pCheck.add(m_rPerspective);
		m_rTop = new Checkbox(PsConfig.getMessage("rTop"), m_gProjection, false); //$NON-NLS-1$
		m_rTop.addItemListener(this);
		pCheck.add(m_rTop);
		m_rFront = new Checkbox(PsConfig.getMessage("rFront"), m_gProjection, false); //$NON-NLS-1$
		m_rFront.addItemListener(this);
		pCheck.add(m_rFront);
		m_rRight = new Checkbox(PsConfig.getMessage("rRight"), m_gProjection, false); //$NON-NLS-1$
		m_rRight.addItemListener(this);
		pCheck.add(m_rRight);

		addLine(1);

		// Panel for view direction, interest point, distance and roll.
		Panel pDir = new Panel();
		pDir.setLayout(new GridLayout(4, 1));
		add(pDir);

		m_pViewDir = new PdVector_IP();
		m_pViewDir.setTitle(PsConfig.getMessage("pViewDir")); //$NON-NLS-1$
		m_pViewDir.setParent(this);
		m_viewDir = new PdVector(3);
		m_pViewDir.setVector(m_viewDir);
		pDir.add(m_pViewDir);

		m_pInterest = new PdVector_IP();
		m_pInterest.setTitle(PsConfig.getMessage("pInterest")); //$NON-NLS-1$
		m_pInterest.setParent(this);
		m_interest = new PdVector(3);
		m_pInterest.setVector(m_interest);
		pDir.add(m_pInterest);

		// Number input field to modify the distance between origin and eye.
		m_dist = new PuDouble(PsConfig.getMessage("dist"), this); //$NON-NLS-1$
		m_dist.setBounds(0.001, 100.0, 1, 10);
		m_dist.setValue(10.0);
		pDir.add(m_dist.getInfoPanel());

		// Number input field to modify the roll angle of the display.
		m_roll = new PuDouble(PsConfig.getMessage("roll"), this); //$NON-NLS-1$
		m_roll.setBounds(-180, 180, 1, 10);
		m_roll.setValue(0.0);
		pDir.add(m_roll.getInfoPanel());

		// Button allowing to enable the usage of the model transformation
		// matrix to modify geometry (instead of camera position), and
		// check boxes allowing to select the current ambient space and
		// projection

		addLine(1);

		// Add choice between the model transformation matrix
		// and camera control.
		m_rModel = new Checkbox(PsConfig.getMessage("rModel"), false); //$NON-NLS-1$
		m_rModel.addItemListener(this);
		m_rModel.setFont(PsConfig.getFont(3));
		add(m_rModel);

		// Panel containing the choice menus for ambient space and projection.
		m_pAmbient = new Panel();
		m_pAmbient.setLayout(new GridLayout(2, 2));
		add(m_pAmbient);
		Label lAmbient = new Label(PsConfig.getMessage("pAmbient")); //$NON-NLS-1$
		m_pAmbient.add(lAmbient);

		m_cAmbient = new Choice();
		m_cAmbient.addItemListener(this);
		m_pAmbient.add(m_cAmbient);
		Label lProj = new Label(PsConfig.getMessage("cProj")); //$NON-NLS-1$
		m_pAmbient.add(lProj);
		m_cProj = new Choice();
		m_cProj.addItemListener(this);
		m_pAmbient.add(m_cProj);

		addLine(1);

		// Checkbox to enable clipping, followed by the panel of clip plane controls.
		m_cClip = new Checkbox(PsConfig.getMessage("cClip")); //$NON-NLS-1$
		m_cClip.addItemListener(this);
		m_cClip.setFont(PsConfig.getFont(3));
		m_cClip.setState(false);
		add(m_cClip);

		m_pClip = new PsPanel();
		m_pClip.setLayout(new GridLayout(2, 1));
		// The content of this panel is updated in setParent.

		add(m_pClip);

		// Add buttons to : center, fit, and reset the display geometry position.
		Container pButtons = new Panel();
		pButtons.setLayout(new FlowLayout(FlowLayout.CENTER));
		add(pButtons);
		m_bCenter = new Button(PsConfig.getMessage("bCenter")); //$NON-NLS-1$
		m_bCenter.addActionListener(this);
		pButtons.add(m_bCenter);
		m_bFit = new Button(PsConfig.getMessage("bFit")); //$NON-NLS-1$
		m_bFit.addActionListener(this);
		pButtons.add(m_bFit);
		m_bReset = new Button(PsConfig.getMessage("bReset")); //$NON-NLS-1$
		m_bReset.addActionListener(this);
		pButtons.add(m_bReset);

	}

	/* 
	 *  Modify Methods.
	 *  --------------- 
	 */

	/**
	 * Set camera to be controlled by user interface.
	 * @param pui parent, must be a camera.
	 */
	public void setParent(PsUpdateIf pui) {
		if (pui == null) {
			PsDebug.warning("missing camera"); //$NON-NLS-1$
			return;
		}
		super.setParent(pui);
		m_camera = (PvCamera) pui;
		m_disp = m_camera.m_display;

		// Set clipping plane panel.
		m_pClip.removeAll();
		m_pClip.add(m_camera.m_nearClip.getInfoPanel());
		m_pClip.add(m_camera.m_farClip.getInfoPanel());
		m_pClip.validate();

		m_cClip.setState(m_camera.m_bEnableClip);
		m_camera.m_nearClip.setEnabled(m_camera.m_bEnableClip);
		m_camera.m_farClip.setEnabled(m_camera.m_bEnableClip);

		m_rModel.setState(m_disp.isTransformModel());
		m_pAmbient.setEnabled(m_disp.isTransformModel());

		// Set viewing mode depending on current mode of camera.
		switch (m_camera.getProjectionMode()) {
			case 0 :
				m_gProjection.setSelectedCheckbox(m_rPerspective);
				break;
			case 1 :
				m_gProjection.setSelectedCheckbox(m_rTop);
				break;
			case 2 :
				m_gProjection.setSelectedCheckbox(m_rFront);
				break;
			case 3 :
				m_gProjection.setSelectedCheckbox(m_rRight);
				break;
			default :
				PsDebug.warning("unknown projection mode = " + m_camera.getProjectionMode()); //$NON-NLS-1$
				break;
		}
		setTitle(PsConfig.getMessage("cameraTitle") + " " + m_disp.getName() + ": " //$NON-NLS-1$ //$NON-NLS-2$
			+ m_gProjection.getSelectedCheckbox().getLabel());
	}

	/**
	 * Update user interface.
	 */
	public boolean update(Object event) {
		if (m_camera == null) {
			PsDebug.warning("missing camera"); //$NON-NLS-1$
			return false;
		}
		if (event == m_camera) {
			m_disp = m_camera.m_display;
			// Update camera direction.
			m_viewDir.copy(m_camera.getViewDir());
			m_pViewDir.update(m_viewDir);
			// Update interest point.
			m_interest.copy(m_camera.getInterest());
			m_pInterest.update(m_interest);
			// Update scalars of camera.
			m_dist.setValue(m_camera.getDist());
			m_roll.setValue(m_camera.getRoll());
			if (this.m_cClip.getState() != m_camera.m_bEnableClip) {
				this.m_cClip.setState(m_camera.m_bEnableClip);
				m_camera.m_nearClip.setEnabled(m_camera.m_bEnableClip);
				m_camera.m_farClip.setEnabled(m_camera.m_bEnableClip);
			}
			// Update model transform mode if it was enabled.
			if (m_pAmbient.isEnabled()) {
				this.m_rModel.setState(m_disp.isTransformModel());
				m_pAmbient.setEnabled(m_disp.isTransformModel());
				if (m_cAmbient.getItemCount() == 0)
					for (int i = 0; i < PgGeometryIf.AMBIENT_SPACES.length; i++)
						m_cAmbient.add(PgGeometryIf.AMBIENT_SPACES[i]);
				if (m_cAmbient.getSelectedIndex() != m_disp.getAmbientSpace()) {
					m_cAmbient.select(m_disp.getAmbientSpace());
					m_cProj.removeAll();
				}
				int iAmb = m_disp.getAmbientSpace();
				if (m_cProj.getItemCount() == 0)
					for (int i = 0; i < PgGeometryIf.AMBIENT_PROJECTIONS[iAmb].length; i++)
						m_cProj.add(PgGeometryIf.AMBIENT_PROJECTIONS[iAmb][i]);
				int iProj = m_disp.getAmbientProjection();
				if (m_cProj.getSelectedIndex() != iProj)
					m_cProj.select(iProj);
			}
			return true;
		} else if (event == this) {
			m_camera.setViewDir(m_pViewDir.getVector());
			m_camera.setInterest(m_pInterest.getVector());
			m_camera.setDist(m_dist.getValue());
			m_camera.setRoll(m_roll.getValue());
			return m_camera.update(null);
		} else if (event == m_pViewDir) {
			m_camera.setViewDir(m_pViewDir.getVector());
			return m_camera.update(null);
		} else if (event == m_pInterest) {
			m_camera.setInterest(m_pInterest.getVector());
			return m_camera.update(null);
		} else if (event == m_dist) {
			m_camera.setDist(m_dist.getValue());
			return m_camera.update(null);
		} else if (event == m_roll) {
			m_camera.setRoll(m_roll.getValue());
			return m_camera.update(null);
		}
		return super.update(event);
	}

	/**
	 * Reaction to changes of checkboxes and choice menus. Checkboxes for model ambient transformation are enabled if
	 * model transformation is enabled.
	 * @param ev ItemEvent reported by interface.
	 */
	public void itemStateChanged(ItemEvent ev) {
		if (m_camera == null)
			return;
		Object source = ev.getSource();

		// Change projection mode of camera to perspective.
		if (source == m_rPerspective) {
			m_disp.selectCamera(0);
			m_camera.update(null);
			return;

			// Change projection mode of camera to TOP view.
		} else if (source == m_rTop) {
			m_disp.selectCamera(1);
			m_camera.update(null);
			return;

			// Change projection mode of camera to FRONT view.
		} else if (source == m_rFront) {
			m_disp.selectCamera(2);
			m_camera.update(null);
			return;

			// Change projection mode of camera to RIGHT view.
		} else if (source == m_rRight) {
			m_disp.selectCamera(3);
			m_camera.update(null);
			return;

			// Enable/disable geometry transformation matrix.
		} else if (source == this.m_rModel) {
			m_disp.enableTransformModel(m_rModel.getState());
			m_pAmbient.setEnabled(m_disp.isTransformModel());
			m_camera.update(m_camera); // Update sliders for view and zoom
			return;

			// Select ambient space in which geometric transformations are
			// interpreted.
		} else if (source == m_cAmbient) {
			m_disp.setAmbientSpace(m_cAmbient.getSelectedIndex());
			int iAmb = m_disp.getAmbientSpace();
			m_cProj.removeAll();
			for (int i = 0; i < PgGeometryIf.AMBIENT_PROJECTIONS[iAmb].length; i++)
				m_cProj.add(PgGeometryIf.AMBIENT_PROJECTIONS[iAmb][i]);
			m_cProj.select(0);
			m_disp.update(m_disp); // Update slider for view
			return;

			// Select projection type to project ambient space onto the view window.
		} else if (source == m_cProj) {
			m_disp.setAmbientProjection(m_cProj.getSelectedIndex());
			m_disp.update(m_disp); // Update slider for view
			return;

			// Enable/disable clip planes.
		} else if (source == m_cClip) {
			m_disp.enableClip(m_cClip.getState());
			m_camera.m_nearClip.setEnabled(m_camera.m_bEnableClip);
			m_camera.m_farClip.setEnabled(m_camera.m_bEnableClip);

			// Reinitialize clip planes, to get initial positions
			// depending on current geometry and camera.
			PdVector[] bounds = m_camera.getBounds();
			if (m_cClip.getState() && bounds != null) {
				double min, max;
				if (bounds[1].m_data[2] < bounds[0].m_data[2]) {
					min = bounds[1].m_data[2];
					max = bounds[0].m_data[2];
				} else {
					min = bounds[0].m_data[2];
					max = bounds[1].m_data[2];
				}
				m_camera.m_nearClip.setBounds(min - (-min + max) / 2, max + (-min + max) / 2, 0.02, 1.0);
				m_camera.m_farClip.setBounds(min - (-min + max) / 2, max + (-min + max) / 2, 0.02, 1.0);
				// Reverse near and far planes.
				m_camera.m_nearClip.setValue(max);
				m_camera.m_farClip.setValue(min);
			}
			m_camera.update(null);
		}
	}

	/**
	 * Reaction to action events of user interfaces. Performs center, fit and reset functionality.
	 * @param ev ActionEvent reported by buttons.
	 */
	public void actionPerformed(ActionEvent ev) {
		if (m_camera == null)
			return;
		Object source = ev.getSource();

		if (source == m_bCenter) {
			// Adjust geometry view to center around origin.
			m_disp.center();
			m_camera.update(m_camera);
			return;
		}
		if (source == m_bFit) {
			// Adjust geometry view to fit whole model in display.
			m_disp.fit();
			m_camera.update(m_camera);
			return;
		} else if (source == m_bReset) {
			// Reset geometry view to original settings.
			m_disp.resetTransformModel();
			// Reset camera to original parameters, then fit the display.
			m_camera.init();
			m_disp.fit();
			m_camera.update(m_camera);
			return;
		}
	}
}
