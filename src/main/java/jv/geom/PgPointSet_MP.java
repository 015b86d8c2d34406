/*
 * Material panel for a point set. init builds a row of show checkboxes, an RGB/HSB selector and
 * empty holders for the global colour and size panels. setParent binds the panel to a PgPointSet
 * and fills those holders with the set's own info panels, so init must have run first. update
 * copies the set's name, available data and show flags into the checkboxes. itemStateChanged
 * writes a checkbox change back to the set and then calls the set's update with this panel as the
 * source.
 */
package jv.geom;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * This class generates the material panel for point geometry.
 */

public class PgPointSet_MP extends PsPanel implements ItemListener {

////////////////////////////////////////// /////////////
//									init		     				  //
////////////////////////////////////////// /////////////
	
	/**
	* Constructor.
	*/
	public PgPointSet_MP() {
		super();
		// For a subclass, init is not called here.
		if (getClass() == PgPointSet_MP.class) {
			init();
		}
	}
	/**
	* Update.
	*/
	public boolean update(Object event) {
		// Without a bound point set, the panel only warns and reports the event as handled.
		if (m_pointSet == null) {
			PsDebug.warning("missing pointSet");
			return true;
		}
		// Only an event whose source is the point set itself refreshes the panel; anything else is
		// passed to the superclass.
		if (event == m_pointSet) {
			setTitle(PsConfig.getMessage("MaterialOf")+" "+m_pointSet.getName());
			// The vector-field and vertex-normal checkboxes are enabled only when the set actually
			// holds that data.
			if (m_pointSet.getVectorField() != null)	
				m_cVectorField.setEnabled(true);
			else
				m_cVectorField.setEnabled(false);
			if (m_pointSet.getVertexNormals() != null)	
				m_cVertexNormal.setEnabled(true);
			else
				m_cVertexNormal.setEnabled(false);
			// Each state is written only when it differs from the set's flag, so unchanged
			// checkboxes are left alone.
			if (m_cVertex.getState() != m_pointSet.m_bShowVertices)
				m_cVertex.setState(m_pointSet.m_bShowVertices);
			if (m_cVertexNormal.getState() != m_pointSet.m_bShowVertexNormals)
				m_cVertexNormal.setState(m_pointSet.m_bShowVertexNormals);
			if (m_cVectorField.getState() != m_pointSet.m_bShowVectorFields)
				m_cVectorField.setState(m_pointSet.m_bShowVectorFields);
			// The labels state comes from isShowingIndices, while the three checks above read the
			// set's flags as fields.
			if (m_cLabels.getState() != m_pointSet.isShowingIndices())
				m_cLabels.setState(m_pointSet.isShowingIndices());
			return true;
		}
		return super.update(event);
	}
	/**
	 * Assign new parent to panel; update status.
	 */
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		// The cast requires a PgPointSet. The add calls below place the set's own info panels into
		// holders created in init, so calling this before init would hit null panels.
		m_pointSet = (PgPointSet)parent;
		// Global sizes and colors.
		m_pGlobalSizes.add(m_pointSet.m_globalVertexSize.getInfoPanel());
		m_pGlobalSizes.add(m_pointSet.m_globalVertexNormalLength.getInfoPanel());
		m_pGlobalSizes.add(m_pointSet.m_globalVertexNormalSize.getInfoPanel());
		m_pGlobalSizes.add(m_pointSet.m_globalVectorLength.getInfoPanel());
		m_pGlobalSizes.add(m_pointSet.m_globalVectorSize.getInfoPanel());
		m_pGlobalColor.add(m_pointSet.m_globalVertexColor.getInfoPanel());
		m_pGlobalColor.add(m_pointSet.m_globalVertexNormalColor.getInfoPanel());
		m_pGlobalColor.add(m_pointSet.m_globalVectorColor.getInfoPanel());
	}
	/**
	* Handle events.
	*/
	public void itemStateChanged(ItemEvent event) {
		// The checkbox that fired is identified by reference comparison. m_cRGB and m_cHSB are
		// also registered with this listener but match no branch, so selecting them does nothing
		// here.
		Object source = event.getSource();
		if (source== m_cVertex) { 
			m_pointSet.showVertices(m_cVertex.getState());
			// After changing the show flag, the point set is told to update, with this panel
			// passed as the source.
			m_pointSet.update(this);
		} else if (source == m_cVertexNormal) { 
			m_pointSet.showVertexNormals(m_cVertexNormal.getState());
			m_pointSet.update(this);
		} else if (source == m_cBndBox) { 
			m_pointSet.showBndBox(m_cBndBox.getState());
			m_pointSet.update(this);
		} else if (source == m_cLabels) { 
			m_pointSet.showIndices(m_cLabels.getState());
			m_pointSet.update(this);
		} else if (source == m_cVectorField) { 
			m_pointSet.showVectorField(m_cVectorField.getState());
			m_pointSet.update(this);
		}
	}
	/**
	 * Build control panel.
	 */
 	public void init() {
 		super.init();
		setBorderType(3);

		// Add main title.
		addTitle("");

		// Create panel with show options.
		Panel p = new Panel();
		p.setLayout(new BorderLayout());
		add(p);

		// Show title.
		Panel p2 = new Panel();
		p2.setLayout(new BorderLayout());
		Label l = new Label(PsConfig.getMessage("Show")+"      ", Label.LEFT);
		l.setFont(PsConfig.getFont(3));
		p2.add("North", l);
		p.add("West", p2);

		// Show switches.
		m_pSwitches = new Panel();
		// A 3 by 2 grid; four checkboxes are added to it: labels, vector field, vertex and vertex
		// normal.
		m_pSwitches.setLayout(new GridLayout(3,2));
		// The bounding-box checkbox gets a listener but is disabled and never added to m_pSwitches
		// or any other container.
		m_cBndBox = new Checkbox(PsConfig.getMessage("cBndBox"));
		m_cBndBox.addItemListener(this);
		m_cBndBox.setEnabled(false);
		m_cLabels = new Checkbox(PsConfig.getMessage("cLabels"));
		m_cLabels.addItemListener(this);
		m_pSwitches.add(m_cLabels);
		m_cVectorField = new Checkbox(PsConfig.getMessage("VectorField"));
		m_cVectorField.addItemListener(this);
		m_cVectorField.setEnabled(false);
		m_pSwitches.add(m_cVectorField);
		m_cVertex = new Checkbox(PsConfig.getMessage("cVertex"));
		m_cVertex.addItemListener(this);
		m_pSwitches.add(m_cVertex);
		m_cVertexNormal = new Checkbox(PsConfig.getMessage("cVertexNormal"));
		m_cVertexNormal.addItemListener(this);
		m_pSwitches.add(m_cVertexNormal);
		p.add("Center", m_pSwitches);

		// --------------------- Global Colors ---------------------
 		addLine(1);

		// Global colors.
		m_pGlobalColor = new PsPanel();
		add(m_pGlobalColor);
		
		// RGB / HSB.
		PsPanel pColor = new PsPanel();
		pColor.setLayout(new GridLayout(1, 2));
		pColor.addSubTitle(PsConfig.getMessage("GlobalColor"));
		p = new Panel();
		p.setLayout(new GridLayout(1, 2));
		CheckboxGroup cbg = new CheckboxGroup();
		// Both checkboxes share one CheckboxGroup, so they behave as radio buttons with RGB
		// selected at start.
		m_cRGB = new Checkbox("RGB", cbg, true);
		m_cRGB.addItemListener(this);
		p.add(m_cRGB);
		m_cHSB = new Checkbox("HSB", cbg, false);
		m_cHSB.addItemListener(this);
		m_cHSB.setEnabled(false);	// not implemented
		p.add(m_cHSB);
		pColor.add(p);
		m_pGlobalColor.add(pColor);

		// --------------------- Sizes ---------------------
 		addLine(1);

		// Global sizes.
		m_pGlobalSizes = new PsPanel();
		// The holder starts with only its subtitle; setParent appends the set's size info panels
		// below it.
		m_pGlobalSizes.addSubTitle(PsConfig.getMessage("pGlobalSizes"));
		add(m_pGlobalSizes);
	}
		
	// Attributes.
	protected PgPointSet	m_pointSet;		// parent data 
	// Panels
	protected Panel			m_pSwitches;
	protected Panel			m_pGlobalColor;
	protected PsPanel		m_pGlobalSizes;
 	// Show checkboxes.
	protected Checkbox		m_cVertex;
	protected Checkbox		m_cVectorArrow;
	protected Checkbox		m_cVertexNormal;
	protected Checkbox		m_cVectorField;
	protected Checkbox		m_cBndBox;
	protected Checkbox		m_cLabels;
 	// Colors.
	protected Checkbox		m_cRGB;
	protected Checkbox		m_cHSB;
	protected Canvas		m_cColor;
}
