package jv.geom;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsDebug;
import jv.object.PsUpdateIf;

/**
* This class is a info panel of the PgTetraSet class. It is visible within
* the geometry panel and allows one to change properties of a PgTetraSet
* object.
*/

public class PgTetraSet_MP  extends PgPointSet_MP
implements ItemListener {
	protected PgTetraSet	m_tetraSet;
	protected Checkbox		m_cEdge;
	protected Checkbox		m_cBoundary;
	protected Checkbox		m_cFace;
	protected Checkbox		m_cFaceNormal;

 	public PgTetraSet_MP() {
 		if (this.getClass()==PgTetraSet_MP.class) {
 			init();
 		}
 	}

	/**
	 * Respond to checkbox events. 
	 * @param ihe Item event.
	 */	
	public void itemStateChanged(ItemEvent ihe) {
		if (m_tetraSet == null) return;
		Object o = ihe.getSource();
		
		// Test for elements first.
		if (o == m_cFace) {
			m_tetraSet.m_showElements = m_cFace.getState();
			m_tetraSet.update(null);
			return;
					
		// Test for element normals.
		} else if (o == m_cFaceNormal) {
			m_tetraSet.m_showElementNormals = m_cFaceNormal.getState();
			m_tetraSet.update(null);
			return;
					
		// Test for edges.
		} else if (o == m_cEdge) {
			m_tetraSet.m_showEdges = m_cEdge.getState();
			m_tetraSet.update(null);
			return;
					
		// Test for boundary.
		} else if (o == m_cBoundary) {
			m_tetraSet.m_showBoundary = m_cBoundary.getState();
			m_tetraSet.update(null);
			return;
					
		// Let superclass process other events.
		} else 
			super.itemStateChanged(ihe);
	}	
	
 	/**
 	 * Set parent. The parent is of type PsUpdateIf, however it can be assumed
 	 * to be of type PgTetraSet.
 	 * @param parent parent or owner of this object.
 	 */
 	public void setParent(PsUpdateIf parent) {
 		super.setParent(parent);
 		m_tetraSet = (PgTetraSet)parent;
 		// Add info panels of global colors.
 		m_pGlobalColor.add(m_tetraSet.m_globalElementColor.getInfoPanel());
 		m_pGlobalColor.add(m_tetraSet.m_globalEdgeColor.getInfoPanel());
 		m_pGlobalColor.add(m_tetraSet.m_globalBndColor.getInfoPanel());
 	}

	/**
	 * Update method. The PgTetraSet has changed, update the info
	 * panel accordingly.
	 */
	public boolean update(Object event) {
		if (m_tetraSet == null) {
			PsDebug.warning("PgTetraSet_MP.update(): missing elementSet");
			return true;
		}
		if (event == m_tetraSet) {
			// Make sure that checkboxes are updated.
			m_cFace.setState(m_tetraSet.m_showElements);
			m_cFaceNormal.setState(m_tetraSet.m_showElementNormals);
			m_cEdge.setState(m_tetraSet.m_showEdges);
			m_cBoundary.setState(m_tetraSet.m_showBoundary);
			return super.update(event);
		} else
			return super.update(event);
	}

	/** Initialize class. */
	public void init() {
		super.init();
		addLine(1);
		m_pSwitches.setLayout(new GridLayout(5,2));
		
		m_cFace = new Checkbox("Element");
		m_cFace.addItemListener(this);
		m_pSwitches.add(m_cFace);
				
		m_cFaceNormal = new Checkbox("Element Normal");
		m_cFaceNormal.addItemListener(this);
		m_cFaceNormal.setEnabled(false);
		m_pSwitches.add(m_cFaceNormal);
				
		m_cEdge = new Checkbox("Edge");
		m_cEdge.addItemListener(this);
		m_pSwitches.add(m_cEdge);
		
		m_cBoundary = new Checkbox("Boundary");
		m_cBoundary.addItemListener(this);
		m_pSwitches.add(m_cBoundary);
	}
}
