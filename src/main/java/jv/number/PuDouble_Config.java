package jv.number;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import jv.object.PsConfig;
import jv.object.PsDialog;

/** Class to configure double intervals.
  */

public class PuDouble_Config extends PsDialog 
				implements TextListener {
	
	protected PuDouble		m_number = null;
	protected boolean		m_fInitialized = false;
	protected TextField		m_tMin;
	protected Label			m_lMin;
	protected TextField		m_tMax;
	protected Label			m_lMax;
	protected TextField		m_tLineIncr;
	protected Label			m_lLineIncr;
	protected TextField		m_tPageIncr;
	protected Label			m_lPageIncr;
	protected TextField		m_tAccuracy;
	protected Label			m_lAccuracy;
	
/**
  * Resets panel content.
  */
public void reset() {
	if (m_number!=null) m_number.init();
}

/**
  * Constructor.
  */
public PuDouble_Config(PuDouble num) {
	super(PsConfig.getFrame(), num.getName(), true);
	m_number = num;
}

/**
  * Method to react on button events.
  */
public void actionPerformed(ActionEvent ev) {
	// OK first applies the typed fields, so values not yet taken by a text event still reach the
	// number before the dialog handles the button.
	if (ev.getSource()==m_bOk)
		textValueChanged(null);	// Apply the fields as typing does.
	super.actionPerformed(ev);	// Let the dialog handle its buttons.
}

/**
  * Creates configuration panel and sets intervall values.
  */
public boolean init(double minVal, double maxVal,
					double lineIncr, double pageIncr, double accuracy) 
{
	// Builds the panel only once; later calls return false and leave the fields unchanged.
	if (m_fInitialized) return false;

	setSize(300, 250);
	
	// Create panel to enter the interval values.
	Panel p = new Panel();
	// Five rows of label and field pairs; the row count must match the number of pairs added
	// below.
	p.setLayout(new GridLayout(5, 2));
	Component lTitle = new Label(PsConfig.getMessage("ConfigurationPanelOf")+" "+m_number.getName());
	lTitle.setFont(PsConfig.getFont(3));
	add("North", lTitle);
	add("Center", p);
	
	// Initialize min value.
	m_lMin = new Label(PsConfig.getMessage("lMin"), Label.LEFT);
	p.add(m_lMin);
	m_tMin = new TextField(String.valueOf(minVal));
	m_tMin.addTextListener(this);
	p.add(m_tMin);
	
	// Initialize max value.
	m_lMax = new Label(PsConfig.getMessage("lMax"), Label.LEFT);
	p.add(m_lMax);
	m_tMax = new TextField(String.valueOf(maxVal));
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
	
	// Initialize accuracy.
	m_lAccuracy = new Label(PsConfig.getMessage("lAccuracy"), Label.LEFT);
	p.add(m_lAccuracy);
	m_tAccuracy = new TextField(String.valueOf(accuracy));
	m_tAccuracy.addTextListener(this);
	p.add(m_tAccuracy);
	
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
	try {
		// Any field that is not a number throws here, and nothing of this pass is applied.
		double min = new Double(m_tMin.getText()).doubleValue();
		double max = new Double(m_tMax.getText()).doubleValue();
		double lIncr =new Double(m_tLineIncr.getText()).doubleValue();
		double pIncr =new Double(m_tPageIncr.getText()).doubleValue();
		// Check validity of input.
		if(max<min) {
			double h=min;
			min=max;
			max=h;
		}
		// An increment not smaller than the range is cut to at most 0.01, e.g. range 0.005 and
		// increment 1 give 0.005; an empty range gives 0.
		if(lIncr>=max-min) lIncr=Math.min(max-min,0.01);
		if(pIncr>=max-min) pIncr=Math.min(max-min,0.1);
		m_number.setBounds(min, max, lIncr, pIncr);
		// Accuracy is parsed after setBounds, so an invalid accuracy keeps the new bounds but not
		// the accuracy.
		m_number.m_shownAccuracy = new Double(m_tAccuracy.getText()).doubleValue();
	} catch (NumberFormatException e) {
		// Incomplete or invalid input is not applied.
	}
}


}
