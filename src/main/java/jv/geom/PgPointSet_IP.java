package jv.geom;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Info panel of a point set, and of each geometry without an own info panel.
 * Shows the name and the number of vertices, which may be edited.
 */
public class PgPointSet_IP extends PsPanel implements TextListener {
	/** Point set shown in this panel. */
	protected PgPointSet	m_pointSet;
	/** False while the panel itself sets its fields, to ignore their text events. */
	protected boolean		m_bInteractive = true;
	protected TextField		m_tName;
	protected TextField		m_tNumVertices;

	public PgPointSet_IP() {
		if (getClass() == PgPointSet_IP.class)
			init();
	}

	/**
	 * Sets the point set shown in this panel.
	 */
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_pointSet = (PgPointSet)parent;
	}

	/**
	 * Shows the state of the point set.
	 */
	public boolean update(Object event) {
		if (m_pointSet == null) {
			PsDebug.warning("missing pointSet");
			return true;
		}
		if (event == m_pointSet) {
			m_bInteractive = false;
			setTitle(PsConfig.getMessage("InfoOf")+" "+m_pointSet.getName());
			m_tName.setText(m_pointSet.getName());
			m_tNumVertices.setText(String.valueOf(m_pointSet.getNumVertices()));
			m_bInteractive = true;
			return true;
		}
		return super.update(event);
	}

	public void init() {
		super.init();
		addTitle("");
		Panel p = new Panel(new GridLayout(2, 2));
		p.add(new Label(PsConfig.getMessage("lName")));
		m_tName = new TextField(12);
		m_tName.addTextListener(this);
		p.add(m_tName);
		p.add(new Label(PsConfig.getMessage("lNumVertices")));
		m_tNumVertices = new TextField("0", 7);
		m_tNumVertices.addTextListener(this);
		p.add(m_tNumVertices);
		add(p);
	}

	/**
	 * Applies a new name or number of vertices typed by the user.
	 */
	public void textValueChanged(TextEvent event) {
		if (!m_bInteractive || m_pointSet == null)
			return;
		if (event.getSource() == m_tName) {
			m_pointSet.setName(m_tName.getText());
			m_pointSet.update(this);
		} else if (event.getSource() == m_tNumVertices) {
			try {
				int num = Integer.parseInt(m_tNumVertices.getText().trim());
				if (num != m_pointSet.getNumVertices()) {
					m_pointSet.setNumVertices(num);
					m_pointSet.update(this);
				}
			} catch (NumberFormatException e) {
				PsDebug.warning("wrong format = "+m_tNumVertices.getText());
			}
		}
	}
}
