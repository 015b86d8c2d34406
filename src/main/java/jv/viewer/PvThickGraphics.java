package jv.viewer;

import java.awt.Graphics;

/**
 * Drawing of thick lines and polygon outlines with plain AWT graphics,
 * used by the display for edges thicker than one pixel.
 * A thick line is a filled quadrilateral with round caps, so that the
 * edges of a polygon join without gaps.
 */
public final class PvThickGraphics {

	private PvThickGraphics() {}

	/**
	 * Draw a line of the given thickness in pixels in the current color.
	 */
	public static void drawLine(Graphics g, int thickness, int x1, int y1, int x2, int y2) {
		int r = thickness/2;
		g.fillOval(x1-r, y1-r, thickness, thickness);
		g.fillOval(x2-r, y2-r, thickness, thickness);
		double dx = x2-x1, dy = y2-y1;
		double len = Math.sqrt(dx*dx+dy*dy);
		if (len < 1.)
			return;
		// offset orthogonal to the line by half the thickness
		int ox = (int)Math.round(-dy*thickness/(2.*len));
		int oy = (int)Math.round(dx*thickness/(2.*len));
		int[] xv = {x1+ox, x2+ox, x2-ox, x1-ox};
		int[] yv = {y1+oy, y2+oy, y2-oy, y1-oy};
		g.fillPolygon(xv, yv, 4);
	}

	/**
	 * Draw the closed outline of the first n points of a polygon with lines of the given thickness.
	 */
	public static void drawPolygon(Graphics g, int thickness, int[] xv, int[] yv, int n) {
		for (int i=0; i<n; i++)
			drawLine(g, thickness, xv[i], yv[i], xv[(i+1)%n], yv[(i+1)%n]);
	}

	/**
	 * Draw the thick outline of a polygon, and if bFill is set also fill its interior
	 * in the current color, e.g. to hide what lies behind a front facing element.
	 */
	public static void drawPolygon(Graphics g, int thickness, int[] xv, int[] yv, int n, boolean bFill) {
		if (bFill)
			g.fillPolygon(xv, yv, n);
		drawPolygon(g, thickness, xv, yv, n);
	}
}
