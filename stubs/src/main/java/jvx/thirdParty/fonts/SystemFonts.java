/*
 * Stand-in for the outside font sample jvx.thirdParty.fonts.SystemFonts,
 * which the project uses but does not bundle. Replaces its canvas showing
 * the fonts of the system, which the menu item Help > Check Fonts of
 * jv.viewer.PvControl creates by name and puts into a dialog.
 */
package jvx.thirdParty.fonts;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.ScrollPane;

/**
 * Scrollable sample of the system fonts: each font family of the local
 * GraphicsEnvironment is written in its own font, one per line.
 */
public class SystemFonts extends ScrollPane {
	/** Point size of the samples. */
	protected static final int SIZE = 16;
	/** Font families of the system. */
	protected String [] m_family;

	/**
	 * Create the sample of all font families of the system.
	 */
	public SystemFonts() {
		m_family = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		add(new Canvas() {
			public Dimension getPreferredSize() {
				int width = 0, height = 0;
				for (int i=0; i<m_family.length; i++) {
					FontMetrics fm = getFontMetrics(new Font(m_family[i], Font.PLAIN, SIZE));
					width	= Math.max(width, fm.stringWidth(m_family[i]));
					height	+= fm.getHeight();
				}
				return new Dimension(width+20, height+10);
			}
			public void paint(Graphics g) {
				int y = 5;
				for (int i=0; i<m_family.length; i++) {
					g.setFont(new Font(m_family[i], Font.PLAIN, SIZE));
					FontMetrics fm = g.getFontMetrics();
					g.drawString(m_family[i], 10, y+fm.getAscent());
					y += fm.getHeight();
				}
			}
		});
	}
}
