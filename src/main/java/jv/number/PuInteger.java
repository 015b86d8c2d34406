package jv.number;

import jv.object.PsObject;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Class to describe and handle an integer number with the ability
 * to associate a numeric panel to allow their user interface control.
 * It can be used to control the iteration number or resolutions 
 * of algorithms, to provide step sizes, or to assign material
 * numbers of geometric entities.
 */

public final class PuInteger extends PsObject {

	// Default values.
	private int		m_defValue = 0;			// Default number.
	private int 	m_defMinimum = -10;		// Minimum allowed value.
	private int 	m_defMaximum = 10;		// Maximum allowed value.
	private int 	m_defLineIncr = 1;		// Line step.
	private int		m_defPageIncr = 10;		// Page step.
	protected int	m_value;				// Current number.
	protected int 	m_minimum;				// Minimum allowed value.
	protected int 	m_maximum;				// Maximum allowed value.
	protected int 	m_lineIncr;				// Line step.
	protected int	m_pageIncr;				// Page step.
	protected boolean m_enabled = true;		// Modification enabled.
	private boolean m_bPanelInitialized = false;	// Inspector panel has been initialized.

/**
 * Set actual number value (clipped to allowed interval).
 */
public void setValue(int iValue) {
	if (iValue < m_minimum)			iValue = m_minimum;
	else if (m_maximum < iValue)	iValue = m_maximum;
	if (m_value == iValue) return;
	m_value = iValue;
	// Also update inspector panel if there is any and it is open.
	if (this.hasInspector("Info")) {
		PsPanel iPanel = getInspector("Info");
		if (iPanel.isShowing() || !m_bPanelInitialized) {
			m_bPanelInitialized = true;
			iPanel.update(this);
		}
	}
}

/**
 * Get actual number value.
 */
public int getValue() {
	return m_value;
}
	
/**
 * Constructor with name and parent.
 */
public PuInteger(String sName, PsUpdateIf aParent) {
	setTag(4);
	setTag(6);
	setParent(aParent);
	setName(sName);
	init();
}

/**
 * Set the default values.
 */
public void setDefBounds(int iMin, int iMax, int iLineIncr, int iPageIncr) {
	m_defMinimum = iMin;
	m_defMaximum = iMax;
	m_defLineIncr = iLineIncr;
	m_defPageIncr = iPageIncr;
}
	
public void setDefValue(int iValue) {
	m_defValue = iValue;
}

/**
 * Get minimum allowed value.
 */
public int getMin() {
	return m_minimum;
}

/**
 * Get maximum allowed value.
 */
public int getMax() {
	return m_maximum;
}

/**
 * Get line increment value.
 */
public int getLineIncr() {
	return m_lineIncr;
}

/**
 * Get page increment value.
 */
public int getPageIncr() {
	return m_pageIncr;
}

/**
 * Set min and max allowed values and increments.
 */
public void setBounds(int iMin, int iMax, int iLineIncr, int iPageIncr) {    
	m_minimum = iMin;
	m_maximum = iMax;
	if (iLineIncr >= m_maximum) iLineIncr = 1;
	m_lineIncr = iLineIncr;
	if (iPageIncr >= m_maximum) iPageIncr = 1;
	m_pageIncr = iPageIncr;
	setValue(m_value);
	if (this.hasInspector("Info")) {
		PsPanel iPanel = getInspector("Info");
		if (iPanel.isShowing()	) 
			iPanel.update(this);
	}
}

/**
 * Set min and max allowed values.
 */
public void setBounds(int iMin, int iMax) {
	this.setBounds(iMin, iMax, m_defLineIncr, m_defPageIncr);
}



/**
 * Set modification enabled.
 */
public void setEnabled(boolean fState) {
	if (m_enabled == fState) return;
	m_enabled = fState;
	if (this.hasInspector("Info")) getInspector("Info").setEnabled(fState);
}



/**
 * Test modification enabled.
 */
public boolean isEnabled() {
	return m_enabled;
}


/**
 * Initializes number to default values.
 */
public void init() {
	super.init();
	setBounds(m_defMinimum, m_defMaximum, m_defLineIncr, m_defPageIncr );
	setValue(m_defValue);
	if (this.hasInspector("Info")) getInspector("Info").update(this);
}

/**
 * Increments or decrement the current value by the specified number of lines.
 */
protected void incrValue(int iNumLines) {
	m_value += iNumLines * m_lineIncr;
}

/**
 * Method for the communication between this property and
 * a property panel.
 */
public boolean update(Object event) {
	// Check if update event came from inspector.
    if (event == m_infoPanel) 	
		return super.update((Object) null);
    else 
		return super.update(event);
}

/*
 * Method for communication with panel. Sets the value clipped to the
 * allowed interval without updating the inspector panel, which
 * avoids update loops.
 */
protected void setValueFromPanel(int iValue) {
	if (iValue < m_minimum) {
		m_value = m_minimum;
		return;
	} else if (m_maximum < iValue) {
		m_value = m_maximum;
		return;
	} else {
		m_value = iValue;
		return;
	}
}

/**
 * Copies data from specified object into self.
 */
public void copy(PuInteger num) {
	super.copy(num);
	m_defValue = num.m_defValue;
	m_defMinimum = num.m_defMinimum;
	m_defMaximum = num.m_defMaximum;
	m_defLineIncr = num.m_defLineIncr;
	m_defPageIncr = num.m_defPageIncr;
	m_value = num.m_value;
	m_minimum = num.m_minimum;  // Minimum allowed value.
	m_maximum = num.m_maximum;  // Maximum allowed value.
	m_lineIncr = num.m_lineIncr;
	m_pageIncr = num.m_pageIncr;
}

}
