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
 * Number panel class to allow the modification of double values.
 * Modifications are done via a scrollbar, a number field, or by 
 * the cursor arrow keys if the respective control has focus.
 */

public class PuDouble_IP extends PsPanel
						  implements ActionListener, AdjustmentListener
{
    protected PuDouble	m_number;			// Associated number.
    protected int		m_oldValue = 0;		// Saves previous scrollbar value.
    protected int		m_newValue = 0;		// Saves last scrollbar value.
    protected Button	m_bConfig;			// Pops up number configuration panel.
    protected TextField m_text;				// Number input field.
    public	Scrollbar	m_scrollbar;		// Number scrollbar.
	

/**
  * Method to modify double number via the scrollbar.
  * Allows for understepping and overstepping the minimum value.
  */
public void adjustmentValueChanged(AdjustmentEvent ev) {

	if (ev.getSource()==m_scrollbar) {
	     m_newValue = ev.getValue();
	     if (m_oldValue==m_newValue)
			 return;			// Value has not changed since last event
	     else
			 m_oldValue = m_newValue;
	     switch (ev.getAdjustmentType()) {
			case AdjustmentEvent.UNIT_INCREMENT: // line down
				m_number.setValueFromPanel(m_number.m_value + m_number.m_lineIncr);
				break;
			case AdjustmentEvent.UNIT_DECREMENT: // line up
				m_number.setValueFromPanel(m_number.m_value - m_number.m_lineIncr);
				break;
			case AdjustmentEvent.BLOCK_DECREMENT: // page up
				m_number.setValueFromPanel(m_number.m_value - m_number.m_pageIncr);
				break;
			case AdjustmentEvent.BLOCK_INCREMENT: // page down
				m_number.setValueFromPanel(m_number.m_value + m_number.m_pageIncr);
				break;
			case AdjustmentEvent.TRACK: 
				m_number.setIntValue(m_newValue); // Special paging dragging the slider.
				break;
		}
		// Show the value rounded to the shown accuracy.
		m_text.setText(String.valueOf(Math.rint(m_number.m_shownAccuracy*m_number.getValue())/m_number.m_shownAccuracy));
		m_number.update(this);
	}
}

/**
 * Constructor. Initializes widgets.
 */
public PuDouble_IP() {
	// Only call init here if this is not a subclass instance.
	if (getClass() == 
		(ipClass!=null ? ipClass : (ipClass = classForName("jv.number.PuDouble_IP"))))
			init();	
}

/**
  * Sets property as parent.
  */
public void setParent(PsUpdateIf par) {
	super.setParent(par);
	m_number = ((PuDouble)par);
	setTitle(m_number.getName());
}

/**
 * Method for the communication between this object and
 * any changing parameters of the PuDouble.
 */
public boolean update(Object event) {
    if (m_number == null) {
		PsDebug.warning("missing double");
		return true;
	}

    if (event == m_number) { // We have a number update event.
		// Show the value rounded to the shown accuracy.
		m_text.setText(String.valueOf(Math.rint(m_number.m_shownAccuracy*m_number.getValue())/m_number.m_shownAccuracy));
  		m_scrollbar.setUnitIncrement(1);
		m_scrollbar.setBlockIncrement(m_number.m_iPageIncr);
		m_scrollbar.setValues(m_number.m_iValue, m_number.m_iPageIncr, 0, m_number.m_numOfIncrements);
		m_oldValue = m_number.m_iValue;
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
		String iStr=m_text.getText();
		if (iStr == null || iStr.equals("")) return;
		try	{
			iStr = m_text.getText();
			double x = new Double(iStr).doubleValue();
			m_number.setValueFromPanel(x);
			m_scrollbar.setValue(m_number.m_iValue); // update scrollbar.
			m_oldValue=m_number.m_iValue;
		} catch (NumberFormatException e) { 
			PsDebug.warning("wrong format = "+iStr); 
			return; 
		}
		m_number.update(this);
	} else if (source == m_bConfig)	{
	// Config button pushed.
		PuDouble_Config config = new PuDouble_Config(m_number);
		config.init(m_number.m_minimum, m_number.m_maximum, 
					m_number.m_lineIncr, m_number.m_pageIncr, m_number.m_shownAccuracy); 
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
