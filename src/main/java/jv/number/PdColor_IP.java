package jv.number;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.GuiStackLayout;

/**
 * Info panel of a color: shows the name and a swatch of the color, and
 * allows to modify its red, green and blue components with scrollbars.
 */
public class PdColor_IP extends PsPanel implements AdjustmentListener {
	/** Associated color. */
	protected PdColor		m_color;
	/** Field filled with the current color. */
	protected Label			m_swatch;
	/** Scrollbars of the red, green and blue components. */
	protected Scrollbar[]	m_scrollbar;

	/**
	 * Constructor. Initializes widgets.
	 */
	public PdColor_IP() {
		// Only call init here if this is not a subclass instance.
		if (getClass() == PdColor_IP.class)
			init();
	}

	/**
	 * Sets the color shown in this panel.
	 */
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		m_color = (PdColor)parent;
		setTitle(m_color.getName());
	}

	/**
	 * Shows the color and its enabled state if the event is the color.
	 */
	public boolean update(Object event) {
		if (m_color == null) {
			PsDebug.warning("missing color");
			return true;
		}
		if (event == m_color) {
			Color color = m_color.getColor();
			if (color != null) {
				m_swatch.setBackground(color);
				m_swatch.repaint();
				m_scrollbar[0].setValue(color.getRed());
				m_scrollbar[1].setValue(color.getGreen());
				m_scrollbar[2].setValue(color.getBlue());
			}
			setEnabled(m_color.isEnabled());
			return true;
		}
		return super.update(event);
	}

	/**
	 * Sets the color from the scrollbars and informs the color of the change.
	 */
	public void adjustmentValueChanged(AdjustmentEvent ev) {
		Color color = new Color(m_scrollbar[0].getValue(),
										m_scrollbar[1].getValue(),
										m_scrollbar[2].getValue());
		if (color.equals(m_color.getColor()))
			return;
		m_color.m_color = color;		// Set directly, setColor would update this panel again.
		m_swatch.setBackground(color);
		m_swatch.repaint();
		m_color.update(this);
	}

	/**
	 * Initialize panel.
	 */
	public void init() {
		super.init();
		setLayout(new GridLayout(1, 2));
		Panel left = new Panel();
		left.setLayout(new GuiStackLayout(GuiStackLayout.HORIZONTAL, 0));
		add(left);
		setTitle("");
		left.add("WIDE*2", getTitle());
		m_swatch = new Label("        ");
		left.add("FILL WIDE*1", m_swatch);

		Panel right = new Panel();
		right.setLayout(new BorderLayout());
		add(right);
		Panel labels = new Panel(new GridLayout(3, 1));
		right.add("West", labels);
		Panel bars = new Panel(new GridLayout(3, 1));
		right.add("Center", bars);
		String[] key = {"Red", "Green", "Blue"};
		m_scrollbar = new Scrollbar[3];
		for (int i=0; i<3; i++) {
			labels.add(new Label(PsConfig.getMessage(key[i])));
			m_scrollbar[i] = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
			m_scrollbar[i].setBlockIncrement(16);
			m_scrollbar[i].addAdjustmentListener(this);
			bars.add(m_scrollbar[i]);
		}
	}

	/**
	 * Enables or disables the scrollbars.
	 */
	public void setEnabled(boolean bEnabled) {
		for (int i=0; i<3; i++)
			m_scrollbar[i].setEnabled(bEnabled);
	}
}
