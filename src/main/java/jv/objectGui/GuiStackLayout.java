package jv.objectGui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Layout placing the components of a container in one row (HORIZONTAL) or
 * one column (VERTICAL). Each component is added with a constraint string of
 * words separated by blanks:
 * <ul>
 * <li>WIDE - the component shares the free space along the stack,
 * <li>FILL - the component fills the container across the stack,
 * <li>LEFT, RIGHT, TOP, BOTTOM, CENTER - alignment across the stack if not filling,
 * <li>*n appended to a word - the component gets the share n of the free space.
 * </ul>
 * Example: add("FILL WIDE*5", comp). Case is ignored.
 */
public class GuiStackLayout implements LayoutManager2, java.io.Serializable {
	/** Components are placed left to right. */
	public static final int HORIZONTAL	= 0;
	/** Components are placed top to bottom. */
	public static final int VERTICAL	= 1;

	protected int		m_orientation;
	protected int		m_gap;
	protected Hashtable	m_constraints = new Hashtable();

	/** Constraint of one component. */
	private static class Constraint implements java.io.Serializable {
		int		weight;
		boolean	fill;
		int		align;		// -1 left or top, 0 center, 1 right or bottom
	}

	public GuiStackLayout(int orientation) {
		this(orientation, 2);
	}

	public GuiStackLayout(int orientation, int gap) {
		m_orientation	= orientation;
		m_gap			= gap;
	}

	public void addLayoutComponent(String name, Component comp) {
		Constraint c = new Constraint();
		StringTokenizer st = new StringTokenizer(name == null ? "" : name.toUpperCase());
		while (st.hasMoreTokens()) {
			String word = st.nextToken();
			int star = word.indexOf('*');
			if (star >= 0) {
				try {
					c.weight = Integer.parseInt(word.substring(star+1));
				} catch (NumberFormatException e) {
					c.weight = 1;
				}
				word = word.substring(0, star);
			}
			if (word.equals("WIDE")) {
				if (c.weight == 0) c.weight = 1;
			} else if (word.equals("FILL"))
				c.fill = true;
			else if (word.equals("LEFT") || word.equals("TOP"))
				c.align = -1;
			else if (word.equals("RIGHT") || word.equals("BOTTOM"))
				c.align = 1;
		}
		m_constraints.put(comp, c);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		addLayoutComponent(constraints instanceof String ? (String)constraints : null, comp);
	}

	public void removeLayoutComponent(Component comp) {
		m_constraints.remove(comp);
	}

	private Constraint get(Component comp) {
		Constraint c = (Constraint)m_constraints.get(comp);
		return c != null ? c : new Constraint();
	}

	private int along(Dimension d)	{ return m_orientation == HORIZONTAL ? d.width : d.height; }
	private int across(Dimension d)	{ return m_orientation == HORIZONTAL ? d.height : d.width; }

	private Dimension size(Container parent, boolean preferred) {
		Insets in = parent.getInsets();
		int sumAlong = 0, maxAcross = 0, num = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			if (!comp.isVisible())
				continue;
			Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			sumAlong += along(d);
			maxAcross = Math.max(maxAcross, across(d));
			num++;
		}
		if (num > 1)
			sumAlong += (num-1)*m_gap;
		if (m_orientation == HORIZONTAL)
			return new Dimension(sumAlong+in.left+in.right, maxAcross+in.top+in.bottom);
		return new Dimension(maxAcross+in.left+in.right, sumAlong+in.top+in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent)	{ return size(parent, true); }
	public Dimension minimumLayoutSize(Container parent)	{ return size(parent, false); }
	public Dimension maximumLayoutSize(Container target)	{ return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }
	public float getLayoutAlignmentX(Container target)		{ return 0.5f; }
	public float getLayoutAlignmentY(Container target)		{ return 0.5f; }
	public void invalidateLayout(Container target)			{}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		Dimension size = parent.getSize();
		int totalAlong = m_orientation == HORIZONTAL ? size.width-in.left-in.right : size.height-in.top-in.bottom;
		int totalAcross = m_orientation == HORIZONTAL ? size.height-in.top-in.bottom : size.width-in.left-in.right;

		int n = parent.getComponentCount();
		int sumPref = 0, sumWeight = 0, num = 0;
		for (int i = 0; i < n; i++) {
			Component comp = parent.getComponent(i);
			if (!comp.isVisible())
				continue;
			sumPref += along(comp.getPreferredSize());
			sumWeight += get(comp).weight;
			num++;
		}
		if (num > 1)
			totalAlong -= (num-1)*m_gap;
		int free = totalAlong-sumPref;
		// Without weights or too little room, scale the preferred sizes down.
		double scale = (free < 0 && sumPref > 0) ? (double)totalAlong/sumPref : 1.;
		int pos = 0;
		for (int i = 0; i < n; i++) {
			Component comp = parent.getComponent(i);
			if (!comp.isVisible())
				continue;
			Constraint c = get(comp);
			Dimension pref = comp.getPreferredSize();
			int len = (int)(scale*along(pref));
			if (free > 0 && sumWeight > 0)
				len += free*c.weight/sumWeight;
			int acr = c.fill ? totalAcross : Math.min(across(pref), totalAcross);
			int off = c.fill ? 0 : (c.align < 0 ? 0 : (c.align > 0 ? totalAcross-acr : (totalAcross-acr)/2));
			if (m_orientation == HORIZONTAL)
				comp.setBounds(in.left+pos, in.top+off, len, acr);
			else
				comp.setBounds(in.left+off, in.top+pos, acr, len);
			pos += len+m_gap;
		}
	}
}
