/*
 * Builds an AWT configuration panel for a PgRuler with a title, a radio pair choosing origin-fixed
 * or partitioned hashing, toggles for name, labels and major and minor hash marks, a min/max
 * vector editor, and a swappable area for the ruler's hashing parameter panels. init creates the
 * widgets, and setParent binds a ruler and fills the swappable area. itemStateChanged pushes
 * widget changes into the ruler and then calls its update. update works the other way, copying the
 * ruler's flags back into the checkboxes. m_ruler starts null, so both handlers do nothing until
 * setParent has run.
 */
package jv.thirdParty.ruler;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.number.PdVector_IP;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 *  Configuration panel of a ruler.
 */

public class PgRuler_CP
		extends PsPanel
		implements ActionListener, ItemListener {
	/**
	 * The domain to be viewed.
	 */
	protected PgRuler m_ruler;
	protected CheckboxGroup m_cbg;
	protected Checkbox m_cFixedMode;
	protected Checkbox m_cDynamicMode;
	/**
	 * Mode checkbox last seen selected by update; null until the first ruler update.
	 */
	protected Checkbox m_currentCB;
	protected Checkbox m_cMajor;
	protected Checkbox m_cMinor;
	protected Checkbox m_cLabels;
	protected Checkbox m_cName;
	protected java.awt.Label m_lTitle;
	protected Panel m_pFixed;
	protected Panel m_pDynamic;
	protected Panel m_pHashType;
	protected PdVector_IP m_pminMax;
public PgRuler_CP() {
	super();
	// init runs only when the runtime class is exactly PgRuler_CP, so a subclass constructor gets
	// no init from here; the class lookup is cached in pgRulerCPClass.
	if (getClass() == (pgRulerCPClass != null ? pgRulerCPClass : (pgRulerCPClass = classForName("jv.thirdParty.ruler.PgRuler_CP")))) init();
}
	/**
	* Select viewing operation.
	*/
	public void itemStateChanged(ItemEvent e) {
		// check correct domain
		if(m_ruler == null)
			return;
		Object source = e.getSource();

		// Each branch copies one widget state into the ruler, then asks the ruler to update itself
		// so the change takes effect.
		if(source == m_cMajor) {
			m_ruler.showMajorHashings(m_cMajor.getState());
			m_ruler.update(m_ruler);
		}
		else if(source == m_cMinor) {
			m_ruler.showMinorHashings(m_cMinor.getState());
			m_ruler.update(m_ruler);
		}
		else if(source == m_cLabels) {
			m_ruler.showLabels(m_cLabels.getState());
			m_ruler.update(m_ruler);
		}
		else if(source == m_cName) {
			m_ruler.showRulerName(m_cName.getState());
			m_ruler.update(m_ruler);
		}
		else if(source == m_cFixedMode) {
			// The two mode boxes share a CheckboxGroup, so the selected one fixes the mode as a
			// constant.
			m_ruler.showFixedMode(true);
			m_ruler.update(m_ruler);
		}
		else if(source == m_cDynamicMode) {
			m_ruler.showFixedMode(false);
			m_ruler.update(m_ruler);
		}
	}
/**
 * Set the ruler shown in this panel and fill the sub-panels with its parameters.
 */
public void setParent(PsUpdateIf domain) {
	super.setParent(domain);
	// Throws ClassCastException if the domain is not a PgRuler; m_lTitle and the sub-panels must
	// already exist, so init must have run.
	m_ruler = (PgRuler)domain;
	m_lTitle.setText("Configuration panel for axis " + m_ruler.m_rulerName);
	m_pminMax.setVector(m_ruler.m_minMax);
	// Clearing first makes re-binding replace the old parameter panels rather than pile new ones
	// beside them.
	m_pDynamic.removeAll();
	m_pDynamic.add(m_ruler.m_numMajorHashings.getInfoPanel());
	m_pDynamic.add(m_ruler.m_numMinorHashings.getInfoPanel());
	m_pFixed.removeAll();
	m_pFixed.add(m_ruler.m_majorHashUnits.getInfoPanel());
	m_pFixed.add(m_ruler.m_minorHashUnits.getInfoPanel());
	validate();
}
	/**
	* Update configuration panel with data of currently added geometry
	* @param event Object causing the update.
	*/
	public boolean update(Object event) {
		if(m_ruler == null) {
			PsDebug.warning("PgRuler_CP.update(): missing domain");
			return true;
		}
		if(event == m_ruler) { 
			// Only flags that differ are pushed into the checkboxes.
			if(m_cMajor.getState() != m_ruler.isShowingMajorHashings())
				m_cMajor.setState(m_ruler.isShowingMajorHashings());
			if(m_cMinor.getState() != m_ruler.isShowingMinorHashings())
				m_cMinor.setState(m_ruler.isShowingMinorHashings());
			if(m_cLabels.getState() != m_ruler.isShowingLabels())
				m_cLabels.setState(m_ruler.isShowingLabels());
			if(m_cName.getState() != m_ruler.isShowingRulerName())
				m_cName.setState(m_ruler.isShowingRulerName());
			// Unlike the flags above, mode flows from the radio group to the ruler. Because
			// m_currentCB starts null, the first ruler update always enters here: with
			// Origin-Fixed selected by default it sets fixed mode and shows m_pFixed.
			if(m_cbg.getSelectedCheckbox() != m_currentCB) {
				m_currentCB = m_cbg.getSelectedCheckbox();
				if(m_currentCB == m_cFixedMode)
					m_ruler.showFixedMode(true);
				else if(m_currentCB == m_cDynamicMode)
					m_ruler.showFixedMode(false);
				showModePanels(m_currentCB);
			}
			m_pminMax.setVector(m_ruler.m_minMax);
			return true;
		}
		// The min/max editor reports its edits here (it was given this panel as parent in init);
		// they are forwarded to the ruler, whose result is returned.
		if(event == m_pminMax) { 
			// We received an update from a vector parameter panel since the vector changed.
			return m_ruler.update(m_ruler);
		}
		return super.update(event);
	}
	/**
	* Interface ActionListener
	*/
	public void actionPerformed(ActionEvent e) {
		// check correct domain
		if(m_ruler == null)
			return;
	}
/**
 * m_pHashType is a one-cell grid, so the other panel is removed before the chosen one is added.
 */
protected void showModePanels(Checkbox cbCurrent) {
	if(cbCurrent == m_cFixedMode) { 
		m_pHashType.remove(m_pDynamic);
		m_pHashType.add(m_pFixed);
		validate();
	}
	else { 
		m_pHashType.remove(m_pFixed);
		m_pHashType.add(m_pDynamic);
		validate();
	}
}
private static Class classForName(String name) {
		// Turns the checked lookup failure into an unchecked error so the constructor needs no
		// throws clause.
		try { return Class.forName(name); } catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
}
/**
 * Rows appear in the order they are added; m_pHashType starts empty and is filled only by
 * showModePanels.
 */
public void init() {
	super.init();
	Container p = new Panel();
	p.setLayout(new GridLayout(1,3));
	add(p);
	m_lTitle = new java.awt.Label();
	p.add(m_lTitle);

	p = new Panel();
	p.setLayout(new GridLayout(1,3));
	add(p);
	p.add(new Label("Ruler Style:"));
	m_cbg = new CheckboxGroup();
	m_cFixedMode	 = new Checkbox("Origin-Fixed", m_cbg, true);
	m_cFixedMode.addItemListener(this);
	p.add(m_cFixedMode);
	m_cDynamicMode = new Checkbox("Partitioned", m_cbg, false);
	m_cDynamicMode.addItemListener(this);
	p.add(m_cDynamicMode);
	m_currentCB = null;
	p = new PsPanel();
	p.setLayout(new GridLayout(1,3));
	add(p);
	m_cName = new Checkbox("Name");
	m_cName.addItemListener(this);
	p.add(m_cName);
	m_cLabels = new Checkbox("Labels");
	m_cLabels.addItemListener(this);
	p.add(m_cLabels);
	m_cMajor = new Checkbox("Major |");
	m_cMajor.addItemListener(this);
	p.add(m_cMajor);
	m_cMinor = new Checkbox("Minor |");
	m_cMinor.addItemListener(this);
	p.add(m_cMinor);
	
	p = new PsPanel();
	p.setLayout(new GridLayout(1,1));
	m_pminMax = new PdVector_IP();
	m_pminMax.setTitle("Min|Max Parameter:");
	m_pminMax.setParent(this);
	p.add(m_pminMax);
	add(p);

	m_pHashType = new PsPanel();
	m_pHashType.setLayout(new GridLayout(1,1));
	m_pDynamic = new PsPanel();
	m_pDynamic.setLayout(new GridLayout(2,1));
	m_pFixed = new PsPanel();
	m_pFixed.setLayout(new GridLayout(2,1));
	add(m_pHashType);
}
/**
 * Cached result of the class lookup used by the constructor.
 */
private static Class pgRulerCPClass;
}
