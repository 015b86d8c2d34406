package jv.project;

import java.awt.TextArea;

import jv.object.PsConfig;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * Info panel of a project. Projects without an own info panel show this
 * default panel, subclasses add their own content in init().
 */
public class PjProject_IP extends PsPanel {
	/** Project shown in this panel. */
	protected PjProject m_project;

	public PjProject_IP() {
		if (getClass() == PjProject_IP.class) {
			init();
			addTitle(PsConfig.getMessage("DefaultProjectPanel"));
			TextArea text = new TextArea(PsConfig.getMessage("DefaultProjectPanelText"), 8, 40,
										 TextArea.SCROLLBARS_VERTICAL_ONLY);
			text.setEditable(false);
			add(text);
		}
	}

	/**
	 * Sets the project shown in this panel.
	 */
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_project = (PjProject)parent;
	}
}
