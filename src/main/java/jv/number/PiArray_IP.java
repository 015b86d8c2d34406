package jv.number;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.vecmath.P_Vector;
import jv.vecmath.PiVector;

/**
 * An input panel for a vector of PiVectors.
 */
public class PiArray_IP extends PsPanel 
	implements	ActionListener, AdjustmentListener, ItemListener {

	protected PiVector[] m_vector;
	protected Scrollbar	m_scroll;
	protected Panel		m_coordPanel;
	protected TextField[][] m_text;
	protected Label[] m_headerLabel;
	protected Checkbox[] m_indexLabel;
	protected int m_index = 0;
	protected int m_shownDim = 0;
	protected int m_shownVectors = 0;
	protected int m_maxVisibleDim  = 5;
	protected int m_maxVisibleVectors  = 5;
	protected int m_minValue = Integer.MIN_VALUE;
	protected int m_maxValue = Integer.MAX_VALUE;

	/**
	 * Construct a panel showing at most the given number of vectors and entries.
	 */
	public PiArray_IP(int numVisibleVectors, int numVisibleDim) {
		m_maxVisibleVectors = numVisibleVectors;
		m_maxVisibleDim = numVisibleDim;
		if (getClass() == classForName("jv.number.PiArray_IP"))
			init();
	}
	/* Set a new panel parent.
	 */
	public void setParent(PsUpdateIf parent)	{
		super.setParent(parent);
	}

	/**
	 * Shifts the scroll bar to the desired position.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (e.getSource() == m_scroll) {

			// if still same do not do anything
			if(m_index == m_scroll.getValue())
				return;

			// update internal index
			m_index=m_scroll.getValue();

			for(int i=0;i<m_shownVectors;i++) {
				PiVector vector = (PiVector)m_vector[i+m_index];

				m_indexLabel[i].setLabel(String.valueOf(i+m_index));
				// tag 1 marks a selected vector
				m_indexLabel[i].setState(vector.hasTag(1));

				int num = Math.min(m_shownDim, vector.getSize());

				for(int j=0;j<num;j++) {
					if (m_minValue <= (int)vector.m_data[j] && (int)vector.m_data[j] <= m_maxValue)
						m_text[i][j].setText(String.valueOf(vector.m_data[j]));
				}
				// Clear all fields outside bounds.
				for(int j=num; j < m_shownDim; j++)
					m_text[i][j].setText("");

			}
		}
	}


	/**
	 * Set the new vector.
	 */
	public void setVector(PiVector[] vector, String[] header, int num, int shownDim)	{
		if(shownDim<0)
			shownDim = m_maxVisibleDim;
		
		if (vector == null || header == null) {
			PsDebug.warning("missing or empty argument");	
			return;
		}
		m_vector = vector;

		if(!setNumOfEntries(num, shownDim)) {
			PsDebug.error("invalid length", this);
			return;
		}

		// update scrollbar
		// reset cursor if new position should be outside
		if(m_index>=(num-m_shownVectors))
			m_index=Math.max(0,num-m_shownVectors);
		m_scroll.setValues(m_index,1,0,Math.max(0,num-m_shownVectors+1));

		// Set header.
		for(int j=0;j<m_shownDim;j++) {
			m_headerLabel[j].setText(header[j]);
		}
		// update fields
		for(int i=0;i<m_shownVectors;i++) {

			m_indexLabel[i].setLabel(String.valueOf(i+m_index));
			m_indexLabel[i].setState(m_vector[i+m_index].hasTag(1));

			int num2 = Math.min(m_shownDim, m_vector[i+m_index].getSize());

			// Put values into fields.
			for(int j=0; j < num2; j++)
				m_text[i][j].setText(String.valueOf(m_vector[i+m_index].m_data[j]));
			// Clear all fields outside bounds.
			for(int j=num2; j < m_shownDim; j++)
				m_text[i][j].setText("");
		}
		if(m_shownVectors < m_maxVisibleVectors) {
			for(int i=m_shownVectors; i < m_maxVisibleVectors;i++) {
				m_indexLabel[i].setLabel("");
				m_indexLabel[i].setState(false);
				// Clear all fields outside bounds.
				for(int j=0; j < m_shownDim; j++)
					m_text[i][j].setText("");
			}
		}
	}

    /**
	 * Updates of panel are only enabled from the UI when a parent is present.
	 * @param event	contains data about event which caused the update
	 */
	public boolean update(Object event){
		if (m_parent == null)	{
			PsDebug.warning("missing parent");
			return true;
		}
		if (event == m_parent)	{
			int i=0;
			int j=0;
			try	{
				for(i=0;i<m_shownVectors;i++) {
					PiVector vector = (PiVector)m_vector[i+m_index];

					m_indexLabel[i].setLabel(String.valueOf(i+m_index));
					m_indexLabel[i].setState(vector.hasTag(1));

					int num = Math.min(m_shownDim, vector.getSize());

					for(j=0;j<num;j++) {
						if (m_minValue <= (int)vector.m_data[j] && (int)vector.m_data[j] <= m_maxValue)
							m_text[i][j].setText(String.valueOf(vector.m_data[j]));
					}
					// Clear all fields outside bounds.
					for(j=num; j < m_shownDim; j++)
						m_text[i][j].setText("");

				}
				return true;
			}
			catch(NumberFormatException nfe)	{
				PsDebug.warning("wrong format = " +m_text[i][j].getText());
				return false;
			}
		}
		return super.update(event);
	}

	/**
	 * Handle object changes.
	 */
	public void actionPerformed(ActionEvent e)	{
		Object source = e.getSource();
		for(int i=0;i<m_shownVectors;i++) {
			PiVector vector = (PiVector)m_vector[i+m_index];
			for(int j=0; j < m_shownDim;j++) {
				if (source == m_text[i][j])	{
					if (j >= vector.getSize())	{
						vector.setSize(j + 1);
						PsDebug.warning("empty field edited, j=" + j);
					}
					try	{
						int val = Integer.parseInt(m_text[i][j].getText());
						if (m_minValue <= val && val <= m_maxValue)
							vector.m_data[j] = val;
						else	{
							PsDebug.warning("value out of range = " + val);
							m_text[i][j].setText(String.valueOf(vector.m_data[j]));
						}
					}
					catch(NumberFormatException nfe)	{
						PsDebug.warning("wrong format = " +m_text[i][j].getText());
						return;
					}
					m_parent.update(this);
					return;
                }
			}
		}
	}
	private static Class classForName(String className)	{
		try {return Class.forName(className);}
        catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());}
	}
	/**
	 * Specify the number and dimension of the entries. 
	 * @return true:  upon success.
	 */
	public boolean setNumOfEntries(int num, int dim)	{
		if (dim == m_shownDim && num == m_shownVectors)
			return true; //no resizing required
		if (num > m_maxVisibleVectors)
			;
		if (dim > m_maxVisibleDim)
			;

		m_coordPanel.removeAll();


		//create array vectors

		m_shownVectors = Math.min(m_maxVisibleVectors, num);
		m_shownDim = Math.min(m_maxVisibleDim, dim);

		m_coordPanel.setLayout(new GridLayout(m_maxVisibleVectors+1, m_shownDim));

		// header
		m_headerLabel = new Label[Math.min(m_shownDim, m_maxVisibleDim)];
		for (int j = 0; j < m_shownDim; j++) {
			m_headerLabel[j] = new Label("",Label.CENTER);
			m_coordPanel.add(m_headerLabel[j]);
		}

		// array panel.
		m_text = new TextField[m_maxVisibleVectors][];
		for(int i=0; i < m_maxVisibleVectors; i++) {
			m_text[i] = new TextField[Math.min(m_shownDim,m_maxVisibleDim)];

			// create line of textfields
			for(int j=0; j < m_shownDim; j++) {
				m_text[i][j] = new TextField(10);
				m_text[i][j].addActionListener(this);
				m_coordPanel.add(m_text[i][j]);
			}

		}
		m_coordPanel.validate();	
		return true;
	}
	/**
	 * Set the input bounds of the entries. 
	 */
	public void setBounds(int minValue, int maxValue)	{
		if (minValue > maxValue)
			return;
		m_minValue = minValue;
		m_maxValue = maxValue;
	}

	/**
	 * Init the panel.
	 */
	public void init()	{
		super.init();
		setLayout(new BorderLayout());

		//index
		Container indexPanel = new Panel();
		indexPanel.setLayout(new BorderLayout());
		indexPanel.add("North", new Label(PsConfig.getMessage("Index"), 
						Label.RIGHT));

		// vertical scroll-bar
		m_scroll = new Scrollbar(Scrollbar.VERTICAL);
		m_scroll.addAdjustmentListener(this);
		indexPanel.add("West", m_scroll);


		//index label
		Panel flagPane = new Panel();
		flagPane.setLayout(new GridLayout(m_maxVisibleVectors, 1));
		m_indexLabel = new Checkbox[m_maxVisibleVectors];
		for (int i = 0; i < m_maxVisibleVectors; i++) {
			m_indexLabel[i] = new Checkbox(String.valueOf(i));
			m_indexLabel[i].addItemListener(this);
			flagPane.add(m_indexLabel[i]);
		}
		indexPanel.add("Center",flagPane);


		// array Panel
		m_coordPanel = new Panel();

		// add array panel to containers.
		add("West", indexPanel);
		add("Center",m_coordPanel);
	}

	/**
	 * mouse clicked on label, then select/deselect.
	 */
	public void itemStateChanged(ItemEvent event)	{
		Object source = event.getSource();
		for(int i=0;i<m_shownVectors;i++) {
			if (source == m_indexLabel[i])	{
				P_Vector vector = (P_Vector)m_vector[i+m_index];
				if ( m_indexLabel[i].getState() == true )
					vector.setTag(1);
				else
					vector.clearTag(1);
				if (m_parent != null)
					m_parent.update(this);	
				else
					PsDebug.warning("missing parent");
				return;
			}
		}
	}



}
