package jv.object;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout stacking the components of a container from top to bottom,
 * each in its preferred height and the full width of the container.
 */
public class PsStackLayout implements LayoutManager, java.io.Serializable {
	/** Vertical gap between components. */
	protected int m_gap;

	/**
	 * @param gap vertical gap between the components
	 */
	public PsStackLayout(int gap) {
		m_gap = gap;
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	private Dimension size(Container parent, boolean preferred) {
		Insets in = parent.getInsets();
		int width = 0, height = 0, num = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			width = Math.max(width, d.width);
			height += d.height;
			num++;
		}
		if (num > 1)
			height += (num-1)*m_gap;
		return new Dimension(width+in.left+in.right, height+in.top+in.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getSize().width-in.left-in.right;
		int y = in.top;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			int h = c.getPreferredSize().height;
			c.setBounds(in.left, y, width, h);
			y += h+m_gap;
		}
	}
}
