package jv.number;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.GuiStackLayout;

/**
 * Number panel class to allow the modification of integer values.
 * Modifications are done via a scrollbar, a number field, or by 
 * the cursor arrow keys if the respective control has focus.
 */

public class PuInteger_IP extends PsPanel
						  implements ActionListener, AdjustmentListener
{
    protected PuInteger	m_number;			// Associated number.
    protected int		m_oldValue = 0;		// Saves previous scrollbar value.
    protected int		m_newValue = 0;		// Saves last scrollbar value.
    protected Button	m_bConfig;			// Pops up number configuration panel.
    protected TextField m_text;				// Number input field.
    public	Scrollbar	m_scrollbar;		// Number scrollbar.
	

/**
  * Method to modify integer number via the scrollbar.
  * 
  * Allows for understepping and overstepping the minimum value.
  */
public void adjustmentValueChanged(AdjustmentEvent ev) {

	if (ev.getSource()==m_scrollbar) {
	     m_newValue = m_scrollbar.getValue();
	     if (m_oldValue==m_newValue)
			 return;			// Value has not changed since last event
	     else
			 m_oldValue = m_newValue;
		m_number.setValueFromPanel(m_newValue);
	
		// Show the possibly clipped value.
		m_text.setText(String.valueOf(m_number.getValue()));
		m_number.update(this);
	}

}

/**
 * Constructor. Initializes widgets.
 */
public PuInteger_IP() {
	// Only call init here if this is not a subclass instance.
	if (getClass() == (ipClass!=null ? ipClass : (ipClass = classForName("jv.number.PuInteger_IP"))))
			init();	
}

/**
  * Sets property as parent.
  */
public void setParent(PsUpdateIf par) {
	super.setParent(par);
	m_number = ((PuInteger)par);
	setTitle(m_number.getName());
}

/**
 * Method for the communication between this object and
 * any changing parameters of the PuInteger.
 */
public boolean update(Object event) {
    if (m_number == null) {
		PsDebug.warning("missing integer");
		return true;
	}

    if (event == m_number) { // We have a number update event.
		m_text.setText(String.valueOf(m_number.getValue()));
  		m_scrollbar.setUnitIncrement(m_number.m_lineIncr);
		m_scrollbar.setBlockIncrement(m_number.m_pageIncr);
		// The scrollbar range is extended by the block increment
		// so that the maximum value can be reached.
		m_scrollbar.setValues(m_number.m_value, m_number.m_pageIncr, m_number.m_minimum, m_number.m_maximum+m_number.m_pageIncr);
		m_oldValue = m_number.m_value;
		setEnabled(m_number.m_enabled);
		return true;
    }
    else
		return super.update(event);
}

/**
 * Method to read the number input field, set the new value,
 * update the scrollbar, and notify the number of updates.
 */
public void actionPerformed(ActionEvent ev) {
	Object source = ev.getSource();
	
	if (source == m_text) { // Text field input was received.
	    int iN;
		String iStr=m_text.getText();
		if (iStr == null || iStr.equals("")) return;
		try	{
			iN = Integer.parseInt(iStr);
			m_number.setValueFromPanel(iN);
			if (m_number.getValue() != iN) { // Input is clipped.
				iN = m_number.getValue();
				m_text.setText(String.valueOf(iN)); // set number to value field.
			}
			m_scrollbar.setValue(iN); // update scrollbar.
			m_oldValue = iN;
		} catch (NumberFormatException e) { 
			PsDebug.warning("wrong format = "+iStr); 
			return; 
		}
		m_number.update(this);
	} else if (source == m_bConfig)	{
	// Config button pushed.
		PuInteger_Config config = new PuInteger_Config(m_number);
		config.init(m_number.m_minimum, m_number.m_maximum, 
					m_number.m_lineIncr, m_number.m_pageIncr); 
		config.setParent(this);
		config.setVisible(true);
		m_number.update(m_number);
	}
}

/**
 * Initialize panel.
 */
public void init() {
	super.init();
	setLayout(new GridLayout(1, 2));
	Panel left = new Panel();					// Left side of panel.
	left.setLayout(new GuiStackLayout(0, 0));
	add(left);
	
    setTitle("");									// Create and include name label.
	left.add("WIDE*2", getTitle());

	m_text = new TextField(7);					// Create and include number field.
	m_text.addActionListener(this);
	left.add("FILL*1", m_text);	
	
	Panel right = new Panel();					// Right side of panel.
	right.setLayout(new BorderLayout());
	add(right);

	m_scrollbar = new Scrollbar(Scrollbar.HORIZONTAL); 						// Create an include scroll bar.
	m_scrollbar.addAdjustmentListener(this);
	right.add("Center", m_scrollbar);
	
	m_bConfig = new Button(PsConfig.getMessage("bConfig"));	// Create and include configuration button.
	m_bConfig.addActionListener(this);
	right.add("East", m_bConfig);
}


public void setEnabled(boolean fState) {
	m_bConfig.setEnabled(fState);
	m_text.setEnabled(fState);
	m_scrollbar.setEnabled(fState);
}

	// Cached class object used by the constructor's class test.
	private static Class ipClass;
	private static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
