package jv.number;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import jv.object.PsConfig;
import jv.object.PsDialog;

/** Class to configure integer intervals.
  */

public class PuInteger_Config extends PsDialog 
				implements TextListener {
	
	protected PuInteger		m_number = null;
	protected boolean		m_fInitialized = false;
	protected TextField		m_tMin;
	protected Label			m_lMin;
	protected TextField		m_tMax;
	protected Label			m_lMax;
	protected TextField		m_tLineIncr;
	protected Label			m_lLineIncr;
	protected TextField		m_tPageIncr;
	protected Label			m_lPageIncr;
	
/**
  * Resets panel content.
  */
public void reset() {
	if (m_number!=null) m_number.init();
}


/**
  * Constructor.
  */
public PuInteger_Config(PuInteger num) {
	super(new Frame(), num.getName(), true);
	// init() below runs only when the runtime class is exactly PuInteger_IP; for any other class
	// the caller must call init.
	m_number = num;
	// Call init only if this object is of the tested class.
	if (getClass() == 
		(ipClass!=null ? ipClass : (ipClass = classForName("jv.number.PuInteger_IP"))))
			init();
}
/**
  * Method to react on button events.
  */
public void actionPerformed(ActionEvent ev) {
	// If a field holds no integer, the OK event is not passed on to the dialog.
	if (ev.getSource()==m_bOk && !applyBounds())
		return;
	super.actionPerformed(ev);	// Let the dialog handle its buttons.
}



/**
  * Creates configuration panel and sets intervall values.
  */
public boolean init(int min, int max, int lineIncr, int pageIncr) {
    // Builds the panel only once; later calls return false and leave the fields unchanged.
    if (m_fInitialized) return false;
	setSize(300, 250);
	
	// Create panel to enter the interval values.
	Panel p = new Panel();
	// Four rows of label and field pairs; the row count must match the number of pairs added
	// below.
	p.setLayout(new GridLayout(4, 2));
	Component lTitle = new Label(PsConfig.getMessage("ConfigurationPanelOf")+" "+m_number.getName());
	lTitle.setFont(PsConfig.getFont(3));
	add("North", lTitle);
	add("Center", p);
	
	// Initialize min value.
	m_lMin = new Label(PsConfig.getMessage("lMin"), Label.LEFT);
	p.add(m_lMin);
	m_tMin = new TextField(String.valueOf(min));
	m_tMin.addTextListener(this);
	p.add(m_tMin);
	
	// Initialize max value.
	m_lMax = new Label(PsConfig.getMessage("lMax"), Label.LEFT);
	p.add(m_lMax);
	m_tMax = new TextField(String.valueOf(max));
	m_tMax.addTextListener(this);
	p.add(m_tMax);

	// Initialize line increment.
	m_lLineIncr = new Label(PsConfig.getMessage("lLineIncr"), Label.LEFT);
	p.add(m_lLineIncr);
	m_tLineIncr = new TextField(String.valueOf(lineIncr));
	m_tLineIncr.addTextListener(this);
	p.add(m_tLineIncr);

	// Initialize page increment.
	m_lPageIncr = new Label(PsConfig.getMessage("lPageIncr"), Label.LEFT);
	p.add(m_lPageIncr);
	m_tPageIncr = new TextField(String.valueOf(pageIncr));
	m_tPageIncr.addTextListener(this);
	p.add(m_tPageIncr);

	// Add bottom buttons.
	Panel	bp = getBottomButtons(5);
	add("South", bp);

	m_fInitialized = true;
	return true;
}
/**
  * Method to react on interval value changed text events.
  */
public void textValueChanged(TextEvent ev) {
	applyBounds();
}
/**
  * Applies the interval of the text fields to the number.
  * @return false if a field holds no integer, then nothing is applied.
  */
private boolean applyBounds() {
	int min, max, lIncr, pIncr;
	try {
		// One field that fails to parse stops the whole apply.
		min = Integer.parseInt(m_tMin.getText());
		max = Integer.parseInt(m_tMax.getText());
		lIncr = Integer.parseInt(m_tLineIncr.getText());
		pIncr = Integer.parseInt(m_tPageIncr.getText());
	} catch (NumberFormatException e) {
		return false;
	}
	// Check validity of input.
	if(max<min) {
		int h=min;
		min=max;
		max=h;
	}
	// An increment not smaller than the range becomes 1, or 0 for an empty range, e.g. min 3, max
	// 5 and increment 7 give 1.
	if(lIncr>=max-min) lIncr=Math.min(1,max-min);
	if(pIncr>=max-min) pIncr=Math.min(1,max-min);
	m_number.setBounds(min, max, lIncr, pIncr);
	m_number.setValueFromPanel(m_number.getValue());
	return true;
}

	// Cached class object used by the constructor's class test.
	private static Class ipClass;
	private static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			// Turns a missing class into an unchecked error, so the constructor needs no throws
			// clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
