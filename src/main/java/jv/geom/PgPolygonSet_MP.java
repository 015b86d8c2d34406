package jv.geom;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUpdateIf;

/**
* This class is a info panel of the PgPolygonSet class. It is visible within
* the geometry panel and allows one to change properties of a PgPolygonSet
* object.
*/

public class PgPolygonSet_MP extends PgPointSet_MP {
	protected PgPolygonSet m_polygonSet;
	protected Checkbox m_cEdge;
	protected Checkbox m_cEdgeNormal;

	/** Constructor. */
	public PgPolygonSet_MP() {
		if (this.getClass()==PgPolygonSet_MP.class) {
			init();
		}
	}

 	/**
 	 * Set parent. The parent is of type PsUpdateIf, however it can be assumed
 	 * to be of type PgPolygonSet.
 	 * @param parent parent or owner of this object.
 	 */
 	public void setParent(PsUpdateIf parent) {
 		super.setParent(parent);
 		m_polygonSet = (PgPolygonSet)parent;
 		m_pGlobalSizes.add(m_polygonSet.m_globalPolygonSize.getInfoPanel());
 		m_pGlobalColor.add(m_polygonSet.m_globalPolygonColor.getInfoPanel());
 	}

	/** Respond to checkbox events. */
	public void itemStateChanged(ItemEvent ihe) {
		Object o = ihe.getSource();
		
		// Check for normals first.
		if (o == m_cEdgeNormal) {
			m_polygonSet.m_bShowPolygonNormals = m_cEdgeNormal.getState();
		}
		// Check for whole polygon, i.e. for visibility of polygon lines.
		else if (o == m_cEdge) {
			m_polygonSet.m_bShowPolygons = m_cEdge.getState();
			
		} else {
			super.itemStateChanged(ihe);
			return;
		}
		
		// One of the checkboxes of polygon characteristics has been changed.
		m_polygonSet.update(this);
	}

	/** 
	 * Update method. The PolygonSet has changed, update the info
	 * panel accordingly.
	 */
	public boolean update(Object event) {
        if (m_polygonSet == null) {
			PsDebug.warning("PgPolygonSet_MP.update(): missing polygonSet");
			return true;
		}
		if (event == m_polygonSet) {
			// Check to see if polygon normals available. Activate if so.
			if (m_polygonSet.m_polygonNormal != null) m_cEdgeNormal.setEnabled(true);
			else m_cEdgeNormal.setEnabled(false);
			
			// Make sure that checkboxes are updated.
			if (m_cEdgeNormal.getState() != m_polygonSet.m_bShowPolygonNormals) {
				m_cEdgeNormal.setState(m_polygonSet.m_bShowPolygonNormals);
			}
			if (m_cEdge.getState() != m_polygonSet.m_bShowPolygons) {
				m_cEdge.setState(m_polygonSet.m_bShowPolygons);
			}
			return super.update(event);
		} else {
			return super.update(event);
		}
	}

	/** Initialize class. */
	public void init() {
		super.init();
		addLine(1);
		m_pSwitches.setLayout(new GridLayout(5,2));

		m_cEdgeNormal  = new Checkbox(PsConfig.getMessage("EdgeNormal"));
		m_cEdgeNormal.addItemListener(this);
		m_cEdgeNormal.setEnabled(false);
		m_pSwitches.add(m_cEdgeNormal);
		
		m_cEdge = new Checkbox(PsConfig.getMessage("Edge"));
		m_cEdge.addItemListener(this);
		m_pSwitches.add(m_cEdge);
	}
}
