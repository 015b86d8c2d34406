package jv.number;

import jv.object.PsObject;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Real number class for maintenance of one real number.
 */

public final class PuDouble extends PsObject	{
	/**
	 * Parameters.
	 */
	protected int m_iValue;				// Current value of slider.
	protected int m_numOfIncrements;	// Number of increments for fields.
	protected static final int m_iLineIncr = 1;	// Increment by of arrow buttons.
	protected int m_iPageIncr;					// Increment by page up / page down.

	protected double m_shownAccuracy = 100000;
	// Defaults.
	private double m_defValue = 0;
	private double m_defMinimum = -10;
	private double m_defMaximum = 10;
	private double m_defLineIncr = 0.1;
	private double m_defPageIncr = 1;
	// Values.
	protected double m_value;
	protected double m_minimum;
	protected double m_maximum;
	protected double m_lineIncr;
	protected double m_pageIncr;
	protected boolean m_enabled	= true;

	private boolean m_bPanelInitialized = false;

	/**
	 * Set the current value of the real number, clamped to the bounds.
	 */
	public void setValue(double value)	{
		if (value < m_minimum)
			value = m_minimum;
		else if (m_maximum < value)
			value = m_maximum;
		if (m_value == value)
			return;
		m_value = value;
		m_iValue = (int)((m_value - m_minimum)/m_lineIncr);

		if(hasInspector("Info")) {
			PsPanel infoPanel = getInspector("Info");
			if(infoPanel.isShowing() || !m_bPanelInitialized){
				m_bPanelInitialized = true;
				infoPanel.update(this);
			}
		}
	}
	/**
	 * Get the current value of the real number.
	 */
	public double getValue()	{return m_value;}
	/**
	 * Get the minimum of the interval.
	 */
	public double getMin()	{return m_minimum;}
	/**
	 * Get enabled property of this.
	 */
	public boolean isEnabled() {return m_enabled;}
	/**
	 * Constructor for the interval, create input panel.
	 */
	public PuDouble(String name, PsUpdateIf parent) {
		setTag(4);
		setTag(6);
		setParent(parent);
		setName(name);
		init();
	}	

	/**
	 * Set this to the linear combination of two numbers.
	 */
	public void blend(double val1, PuDouble a1, double val2, PuDouble a2)	{
		m_defValue = val1*a1.m_defValue + val2*a2.m_defValue;
		m_defMinimum = val1*a1.m_defMinimum + val2*a2.m_defMinimum;
		m_defMaximum = val1*a1.m_defMaximum + val2*a2.m_defMaximum;
		m_defLineIncr = val1*a1.m_defLineIncr + val2*a2.m_defLineIncr;
		m_defPageIncr = val1*a1.m_defPageIncr + val2*a2.m_defPageIncr;
		m_value = val1*a1.m_value + val2*a2.m_value;
		m_minimum = val1*a1.m_minimum + val2*a2.m_minimum;
		m_maximum = val1*a1.m_maximum + val2*a2.m_maximum;
		m_lineIncr = val1*a1.m_lineIncr + val2*a2.m_lineIncr;
		m_pageIncr = val1*a1.m_pageIncr + val2*a2.m_pageIncr;
	}

	/**
	 * Set the default bounds of the real number.
	 */
	public void setDefBounds(	double minimum, double maximum, 
								double lineIncr, double pageIncr)	{
		m_defMinimum = minimum;
		m_defMaximum = maximum;
		m_defLineIncr = lineIncr;
		m_defPageIncr = pageIncr;
	}
	/**
	 * Set the current value of the real number.
	 */
	protected void setIntValue(int value)	{
		m_value = m_minimum + value*m_lineIncr;
		m_iValue = value;
	}
	/**
	 * Set default value of number.
	 */
	public void setDefValue(double value)	{m_defValue = value;}
	/**
	 * Update event coming from inspector of this.
	 */
	public boolean update(Object event)	{
		if (event == m_infoPanel)
			return super.update(null);
		return super.update(event);
	}

	/**
	 * Set the current value from the input panel.
	 */
	protected void setValueFromPanel(double fval)	{
		if (fval < m_minimum)	{
			m_value = m_minimum;
			m_iValue = 0;
			getInspector("Info").update(this);
			return;
		}
		else if (m_maximum < fval)	{
			m_value = m_maximum;
			m_iValue = m_numOfIncrements;
			getInspector("Info").update(this);
			return;
		}
		else {
			m_value = fval;
			m_iValue = (int)((m_value - m_minimum)/m_lineIncr);
		}
	}
	/**
	 * Get the line increment (smallest allowed value change)
	 */
	public double getLineIncr()	{return m_lineIncr;}

	/**
	 * Copy another number into this.
	 */
	public void copy(PuDouble source)	{
		super.copy(source);
		m_iValue = source.m_iValue;
		m_numOfIncrements = source.m_numOfIncrements;
		m_iPageIncr = source.m_iPageIncr;
		m_shownAccuracy = source.m_shownAccuracy;
		m_defValue = source.m_defValue;
		m_defMinimum = source.m_defMinimum;
		m_defMaximum = source.m_defMaximum;
		m_defLineIncr = source.m_defLineIncr;
		m_defPageIncr = source.m_defPageIncr;
		m_value = source.m_value;
		m_minimum = source.m_minimum;
		m_maximum = source.m_maximum;
		m_lineIncr = source.m_lineIncr;
		m_pageIncr = source.m_pageIncr;
	}

	/**
	 * Get the maximum of the interval.
	 */
	public double getMax()	{return m_maximum;}

	/**
	 * Get the page increment (increment of mouse click in slider).
	 */
	public double getPageIncr()	{
		return m_pageIncr;
	}

	/**
	 * Set the boundaries of the real number.
	 */
	public void setBounds(double minimum, double maximum, 
	                      double lineIncr, double pageIncr)	{
		m_minimum = minimum;
		m_maximum = maximum;
		m_lineIncr = lineIncr;
		m_pageIncr = pageIncr;
		m_numOfIncrements = (int)((m_maximum - m_minimum + (m_pageIncr))
			/m_lineIncr);
		m_iPageIncr = (int)(m_pageIncr/m_lineIncr);
		setValue(m_value);

		if(hasInspector("Info")) {
			PsPanel infoPanel = getInspector("Info");
			if(infoPanel.isShowing()){
				infoPanel.update(this);
			}
		}
	}
	/**
	 * Initialize the number and add a gui for it.
	 */
	public void init()	{
		super.init();
		m_shownAccuracy = 100000;
		setBounds( 	m_defMinimum, m_defMaximum,
					m_defLineIncr, m_defPageIncr);  // Defaults.
		m_value = 0;
		m_iValue = (int)((m_value - m_minimum)/m_lineIncr);
		setValue(m_defValue);
		if(hasInspector("Info"))
			getInspector("Info").update(this);
	}
	/**
	 * Set the boundaries of the real number using the default increments.
	 */
	public void setBounds(double minimum, double maximum)	{
		setBounds(minimum, maximum, m_defLineIncr, m_defPageIncr);
	}

	/**
	 * Enable / disable this number
	 */
	public void setEnabled(boolean flag)	{
		if (m_enabled == flag)
			return;
		m_enabled = flag;
		if(hasInspector("Info")) {
			PsPanel pInspector = getInspector("Info");
			pInspector.setEnabled(flag);
		}
	}
};
