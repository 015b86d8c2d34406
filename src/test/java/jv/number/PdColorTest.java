package jv.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.util.Vector;

import org.junit.Test;

import jv.object.PsObject;

/**
 * Tests of the colors of geometries and their info panel (needs a display, run with xvfb-run).
 */
public class PdColorTest {

	/** Stands for the geometry owning the color: records the events it receives. */
	static class Owner extends PsObject {
		Vector m_events = new Vector();
		public boolean update(Object event) {
			m_events.addElement(event);
			return true;
		}
	}

	/** Moving a scrollbar of the material panel sets the color and informs its geometry. */
	@Test
	public void panelEditReachesColorAndGeometry() {
		Owner geom = new Owner();
		PdColor color = new PdColor("Vertex", geom);
		color.setColor(new Color(100, 230, 255));
		PdColor_IP panel = (PdColor_IP)color.getInfoPanel();
		// The first scrollbar holds the red component, 100 here.
		assertEquals(100, panel.m_scrollbar[0].getValue());

		// Setting a scrollbar's value raises no AWT adjustment event, so the listener method is
		// called as a drag would call it.
		panel.m_scrollbar[0].setValue(10);
		panel.adjustmentValueChanged(new AdjustmentEvent(panel.m_scrollbar[0],
			AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 10));

		assertEquals(new Color(10, 230, 255), color.getColor());
		// One edit sends exactly one update to the owner, with the color itself as the event.
		assertEquals(1, geom.m_events.size());
		assertSame(color, geom.m_events.elementAt(0));
	}

	/** Interpolation of geometries blends colors; depth cueing dims them by the height in [0,1]. */
	@Test
	public void blendAndDim() {
		// Each component is the weighted sum, rounded: 0.5*255 = 127.5 gives 128.
		assertEquals(new Color(128, 0, 128), PdColor.blend(0.5, Color.red, 0.5, Color.blue));
		// Dimming scales each component by the height: 200*0.5 = 100, and height 0 gives black.
		assertEquals(new Color(100, 50, 25), PdColor.getDimmedColor(new Color(200, 100, 50), 0.5));
		assertEquals(Color.black, PdColor.getDimmedColor(Color.yellow, 0.));

		Owner geom = new Owner();
		PdColor c = new PdColor("Vector", geom);
		PdColor a = new PdColor("Vector", geom);
		PdColor b = new PdColor("Vector", geom);
		a.setColor(Color.white);
		b.setColor(Color.black);
		// 0.25*255 + 0.75*0 = 63.75, rounded to 64 in each component.
		c.blend(0.25, a, 0.75, b);
		assertEquals(new Color(64, 64, 64), c.getColor());
	}

	/** Colors in jvx/xml files are written as "red green blue", the content may carry white space. */
	@Test
	public void parseColorOfXmlContent() {
		assertEquals(new Color(255, 128, 0), PdColor.parseColor("\n\t\t255 128 0\n"));
		// Fewer than three numbers, or a color name, gives null rather than a default color.
		assertNull(PdColor.parseColor("255 0"));
		assertNull(PdColor.parseColor("red"));
	}

	/** Merging geometries copies the colors of the other geometry behind the own ones. */
	@Test
	public void copyIntoReallocatedArray() {
		Color[] own = {Color.red};
		Color[] other = {Color.green, Color.blue};
		own = PdColor.realloc(own, 3);
		// The arguments are target, target start, source, source start and count; the same Color
		// objects are placed, not new ones.
		PdColor.copy(own, 1, other, 0, 2);
		assertSame(Color.red, own[0]);
		assertSame(Color.green, own[1]);
		assertSame(Color.blue, own[2]);
	}
}
