package jv.number;

import java.awt.Color;
import java.util.StringTokenizer;

import jv.object.PsDebug;
import jv.object.PsObject;
import jv.object.PsUpdateIf;
import jv.vecmath.PuData;

/**
 * Named color of a geometry, e.g. the global color of its vertices or edges,
 * with an info panel which allows the user to edit the color.
 * The class also contains static helpers to handle <code>java.awt.Color</code>
 * objects and arrays of them.
 */
public class PdColor extends PsObject {
	/** Current color. */
	protected Color		m_color = Color.black;
	/** Modification enabled. */
	protected boolean	m_bEnabled = true;

	/**
	 * Constructor with name and parent, usually the geometry using this color.
	 */
	public PdColor(String name, PsUpdateIf parent) {
		setTag(HAS_INFO_PANEL);
		setParent(parent);
		setName(name);
		init();
	}

	/**
	 * Returns the current color.
	 */
	public Color getColor() {
		return m_color;
	}

	/**
	 * Sets the current color and shows it in the info panel, if any.
	 * The parent is not informed, callers update the geometry themselves.
	 */
	public void setColor(Color color) {
		m_color = color;
		if (m_infoPanel != null)
			m_infoPanel.update(this);
	}

	/**
	 * Enables or disables the modification of the color in the info panel.
	 */
	public void setEnabled(boolean bEnabled) {
		m_bEnabled = bEnabled;
		if (m_infoPanel != null)
			m_infoPanel.setEnabled(bEnabled);
	}

	/**
	 * Tests whether the modification of the color is enabled.
	 */
	public boolean isEnabled() {
		return m_bEnabled;
	}

	/**
	 * Copies the color and its enabled state from the argument into this object.
	 * The name and the parent of this object remain.
	 */
	public void copy(PdColor color) {
		m_bEnabled = color.m_bEnabled;
		setColor(color.m_color);
	}

	/**
	 * Sets this color to the linear combination a*c1 + b*c2 of the colors of the arguments.
	 */
	public void blend(double a, PdColor c1, double b, PdColor c2) {
		setColor(blend(a, c1.m_color, b, c2.m_color));
	}

	/**
	 * Handles the update from the info panel by informing the listeners and
	 * the parent of this color.
	 */
	public boolean update(Object event) {
		if (event != null && event == m_infoPanel)
			return super.update(null);
		return super.update(event);
	}

	/**
	 * Returns the linear combination a*c1 + b*c2 of two colors, each
	 * component clipped to the range [0,255].
	 */
	public static Color blend(double a, Color c1, double b, Color c2) {
		return new Color(clip(a*c1.getRed()   + b*c2.getRed()),
							  clip(a*c1.getGreen() + b*c2.getGreen()),
							  clip(a*c1.getBlue()  + b*c2.getBlue()));
	}

	/**
	 * Returns the color with each component multiplied with the factor.
	 * Used for depth cueing, where the factor runs from 0 for the farthest
	 * items (black) to 1 for the nearest (the color itself).
	 */
	public static Color getDimmedColor(Color color, double factor) {
		return new Color(clip(factor*color.getRed()),
							  clip(factor*color.getGreen()),
							  clip(factor*color.getBlue()));
	}

	/**
	 * Parses a color from a string of its red, green and blue components
	 * as integers in [0,255] separated by blanks, e.g. "255 0 0" as written by
	 * <code>PsXmlLoader.addColor</code>.
	 * @return the parsed color, or null if the string is missing or invalid.
	 */
	public static Color parseColor(String str) {
		if (str == null)
			return null;
		StringTokenizer st = new StringTokenizer(str);
		if (st.countTokens() < 3) {
			PsDebug.warning("missing color components in = "+str);
			return null;
		}
		try {
			return new Color(Integer.parseInt(st.nextToken()),
								  Integer.parseInt(st.nextToken()),
								  Integer.parseInt(st.nextToken()));
		} catch (IllegalArgumentException e) {
			PsDebug.warning("wrong color format = "+str);
			return null;
		}
	}

	/**
	 * Copies num colors of the array src starting at srcInd into the array
	 * dest starting at destInd.
	 */
	public static void copy(Color[] dest, int destInd, Color[] src, int srcInd, int num) {
		System.arraycopy(src, srcInd, dest, destInd, num);
	}

	/**
	 * Returns an array of the given length which contains the colors of the
	 * argument array as far as they fit. Further entries are null.
	 * @param colors array to be reallocated, may be null.
	 */
	public static Color[] realloc(Color[] colors, int num) {
		if (colors != null && colors.length == num)
			return colors;
		return (Color[])PuData.realloc(Color.class, colors, num);
	}

	/** Rounds a color component and clips it to [0,255]. */
	private static int clip(double value) {
		return Math.max(0, Math.min(255, (int)Math.round(value)));
	}
}
