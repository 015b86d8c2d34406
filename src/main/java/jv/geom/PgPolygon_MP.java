package jv.geom;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUpdateIf;

/**
* This class is a info panel of the PgPolygon class. It is visible within
* the geometry panel and allows one to change properties of a PgPolygon
* object.
*/

public class PgPolygon_MP extends PgPointSet_MP {
	protected PgPolygon m_polygon;
	protected Checkbox m_cPolygon;

	/** Constructor. */
	public PgPolygon_MP() {
		if (this.getClass()==PgPolygon_MP.class) {
			init();
		}
	}

 	/**
 	 * Set parent. The parent is of type PsUpdateIf, however it can be assumed
 	 * to be of type PgPolygon.
 	 * @param parent parent or owner of this object.
 	 */
 	public void setParent(PsUpdateIf parent) {
 		super.setParent(parent);
 		m_polygon = (PgPolygon)parent;
 		m_pGlobalSizes.add(m_polygon.m_globalPolygonSize.getInfoPanel());
 		m_pGlobalColor.add(m_polygon.m_globalPolygonColor.getInfoPanel());
 	}

	/** Respond to checkbox events. */
	public void itemStateChanged(ItemEvent ihe) {
		// Test for polygon visibility first.
		if (ihe.getSource() == m_cPolygon) {
			m_polygon.showEdges(m_cPolygon.getState());
			// One of the checkboxes of polygon characteristics has been changed.
			m_polygon.update(this);

		} else {
			super.itemStateChanged(ihe);
		}
	}

	/** 
	 * Update method. The polygon has changed, update the info
	 * panel accordingly.
	 */
	public boolean update(Object event) {
		if (m_polygon == null) {
			PsDebug.warning("missing polygon");
			return true;
		}
		if (event == m_polygon) {
			m_cPolygon.setState(m_polygon.isShowingEdges());
			return super.update(event);

		} else return super.update(event);
	}

	/** Initialize class. */
	public void init() {
		super.init();
		m_pSwitches.setLayout(new GridLayout(3,2));
		
		m_cPolygon = new Checkbox(PsConfig.getMessage("cPolygon"));
		m_cPolygon.addItemListener(this);
		m_pSwitches.add(m_cPolygon);
	}
}
