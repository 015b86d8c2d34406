package jv.objectGui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Panel;

/**
 * Panel showing one of several panels, selected by the tabs of its header.
 */
public class PsTabPanel extends Panel {
	protected PsTabsHeader	m_header;
	protected Panel			m_cards;
	protected CardLayout	m_cardLayout;

	public PsTabPanel() {
		setLayout(new BorderLayout());
		m_header = new PsTabsHeader(this);
		m_header.init();
		m_cardLayout = new CardLayout();
		m_cards = new Panel(m_cardLayout);
		add("North", m_header);
		add("Center", m_cards);
	}

	/**
	 * Adds a panel with a tab of given title.
	 */
	public void addPanel(String title, Panel panel) {
		m_header.addPanel(title, panel);
		m_cards.add(title, panel);
	}

	/**
	 * Shows the panel with given title and selects its tab.
	 */
	public void show(String title) {
		m_header.show(title);
		showFromHeader(title);
	}

	/**
	 * Shows the panel whose tab has been selected in the header.
	 */
	public void showFromHeader(String title) {
		m_cardLayout.show(m_cards, title);
	}
}
