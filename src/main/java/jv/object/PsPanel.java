package jv.object;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/**
 * Base class of the inspector panels of JavaView objects.
 * A panel is registered at its parent object, shows the state of the parent
 * in update(parent), and informs the parent of user changes by calling
 * update(this) which is forwarded to the parent.
 * The default layout stacks the components vertically.
 */
public class PsPanel extends Panel implements PsUpdateIf {
	/** No border. */
	public static final int BORDER_NONE		= 0;
	/** Simple line border. */
	public static final int BORDER_LINE		= 1;
	/** Raised border. */
	public static final int BORDER_RAISED	= 2;
	/** Sunken border. */
	public static final int BORDER_SUNKEN	= 3;

	/** Parent object whose state is shown in this panel. */
	protected PsUpdateIf	m_parent;
	/** Title of the panel, created by setTitle or addTitle. */
	protected Label			m_lTitle;
	/** Language in which the panel has been created. */
	protected String		m_language;
	/** Type of border drawn around the panel. */
	protected int			m_borderType = BORDER_NONE;
	/** Size of the insets between border and content. */
	protected int			m_insetSize = 5;

	public PsPanel() {
		m_language = PsConfig.getLanguage();
		setLayout(new PsStackLayout(1));
	}

	/**
	 * Initialize the panel, subclasses build their components here.
	 */
	public void init() {
		m_language = PsConfig.getLanguage();
	}

	/**
	 * Returns the language in which this panel has been built.
	 */
	public String getLanguage() {
		return m_language;
	}

	/**
	 * Sets the object shown in this panel.
	 */
	public void setParent(PsUpdateIf parent) {
		m_parent = parent;
	}

	/**
	 * Returns the object shown in this panel.
	 */
	public PsUpdateIf getFather() {
		return m_parent;
	}

	/**
	 * Update the panel. If the event is this panel, the parent is informed
	 * of a change made in this panel.
	 */
	public boolean update(Object event) {
		if (event == this) {
			if (m_parent != null)
				return m_parent.update(this);
			return true;
		}
		if (event == m_parent)
			return true;
		PsDebug.notify("event not handled by panel = "+getClass().getName());
		return false;
	}

	/**
	 * Sets the text of the title, creating the title label if missing.
	 */
	public void setTitle(String title) {
		if (m_lTitle == null) {
			m_lTitle = new Label(title);
			m_lTitle.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));
		} else
			m_lTitle.setText(title);
	}

	/**
	 * Returns the title label of this panel, creating it if missing.
	 */
	public Label getTitle() {
		if (m_lTitle == null)
			setTitle("");
		return m_lTitle;
	}

	/**
	 * Creates and adds the title label of this panel.
	 */
	public void addTitle(String title) {
		setTitle(title);
		add(m_lTitle);
	}

	/**
	 * Adds a label in the font of sub titles.
	 */
	public void addSubTitle(String title) {
		Label label = new Label(title);
		label.setFont(PsConfig.getFont(PsConfig.FONT_HEADER4));
		add(label);
	}

	/**
	 * Adds a horizontal separator line.
	 */
	public void addLine(int thickness) {
		add(new Line(thickness));
	}

	/**
	 * Sets the type of border, one of BORDER_NONE, BORDER_LINE, BORDER_RAISED, BORDER_SUNKEN.
	 */
	public void setBorderType(int type) {
		m_borderType = type;
		repaint();
	}

	/**
	 * Sets the space between border and content.
	 */
	public void setInsetSize(int size) {
		m_insetSize = size;
	}

	public Insets getInsets() {
		int size = m_insetSize + (m_borderType == BORDER_NONE ? 0 : 2);
		return new Insets(size, size, size, size);
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (m_borderType == BORDER_NONE)
			return;
		Dimension d = getSize();
		if (m_borderType == BORDER_LINE) {
			g.setColor(Color.gray);
			g.drawRect(0, 0, d.width-1, d.height-1);
		} else {
			g.setColor(getBackground());
			g.draw3DRect(0, 0, d.width-1, d.height-1, m_borderType == BORDER_RAISED);
		}
	}

	/** Horizontal separator line of given thickness. */
	private static class Line extends Component {
		private final int m_thickness;
		Line(int thickness) { m_thickness = Math.max(1, thickness); }
		public Dimension getPreferredSize() { return new Dimension(10, 2*m_thickness+4); }
		public void paint(Graphics g) {
			Dimension d = getSize();
			int y = (d.height - 2*m_thickness)/2;
			g.setColor(Color.gray);
			g.fillRect(0, y, d.width, m_thickness);
			g.setColor(Color.white);
			g.fillRect(0, y+m_thickness, d.width, m_thickness);
		}
	}
}
