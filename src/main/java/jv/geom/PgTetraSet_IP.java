package jv.geom;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import jv.number.PiArray_IP;
import jv.object.PsDebug;
import jv.object.PsUpdateIf;

/**
* This class is a info panel for a PgTetraSet object.
* It is visible within the information panel and informs about class type for
* selected items in a tree hierarchy. It also allows one to change properties 
* of a PgTetraSet object.
*/

public class PgTetraSet_IP extends PgPointSet_IP 
implements TextListener {
	protected 	PgTetraSet			m_tetraSet;
	protected   TextField			m_tNumElements;
	protected   Label				m_tDimElements;
	protected   Panel				m_pNumElements;
	protected	PiArray_IP			m_elementPanel;	
	protected   int	m_maxVisibleVectors = 5;
	protected   int	m_maxVisibleDim     = 5;
	protected   static  String[]	m_header = {"0","1","2","3","4"};

 	/** Constructor. */
 	public PgTetraSet_IP() {
 		if (this.getClass()==PgTetraSet_IP.class) {
 			init();
 		}
 	}

 	/**
 	 * Set parent. The parent is of type PsUpdateIf, however it can be assumed
 	 * to be of type PgTetraSet.
 	 * @param parent parent or owner of this object.
 	 */
 	public void setParent(PsUpdateIf parent) {
 		super.setParent(parent);
 		m_tetraSet = (PgTetraSet)parent;
 	}

	/**
	 * Update method. The PgTetraSet has changed, update the info
	 * panel accordingly.
	 */
	 public boolean update(Object event) {
		int dim;
		 if (event == m_tetraSet) {
			m_tNumElements.setText(String.valueOf(m_tetraSet.getNumElements()));
			dim = 4;
			if (dim == -1) m_tDimElements.setText("different lengths");
			else		   m_tDimElements.setText(String.valueOf(dim));
			m_elementPanel.setVector(m_tetraSet.getElements(), m_header, m_tetraSet.getNumElements(), 4);
			return super.update(event);
		} else if (event == m_elementPanel) {
			m_tetraSet.update(null);
			return true;
		} else
			return super.update(event);
	 }
	 
	 /** initialize class. */
	 public void init() {
		 super.init();
		 addLine(1);
		 Panel p = new Panel();
		p.setLayout(new GridLayout(2,2));
		add(p);
		p.add(new Label("Num Elements"));
		m_tNumElements = new TextField("0", 7);
		m_tNumElements.addTextListener(this);
		p.add(m_tNumElements);
		p.add(new Label("No Vertices/Element"));
		m_tDimElements = new Label("");
		p.add(m_tDimElements);

		// Add list of element entries.
		m_elementPanel = new PiArray_IP(m_maxVisibleVectors, m_maxVisibleDim);
		m_elementPanel.setParent(this);
		add(m_elementPanel);
	 }
	 
	 /** Process events. 
	  * Action performed in reponse to GUI entry.
	  * @param textEvent event object.
	  */
	 public void textValueChanged(TextEvent textEvent) {
		int nVectors;
		Object source;
		
		if (m_tetraSet == null) return;

		// Retrieve source for event.
		source = textEvent.getSource();
		if (source == m_tNumElements) {
			try{
				nVectors = Integer.parseInt(m_tNumElements.getText());
				if (nVectors != m_tetraSet.getNumElements()) {
					m_tetraSet.setNumElements(nVectors);
					m_elementPanel.setVector(m_tetraSet.getElements(), m_header, nVectors, 4);
				}
				m_tetraSet.update(null);
				return;
			} catch( NumberFormatException e) {
				PsDebug.warning("PgTetraSet_IP.action: wrong format = "+
								m_tNumElements.getText(),this);
				return;
			}
		} 
	}	 
}
