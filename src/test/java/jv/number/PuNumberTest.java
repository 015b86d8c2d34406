/*
 * Checks the bounded numbers PuDouble and PuInteger. setValue clamps to the bounds, and the info
 * panel is built once and then reused. Text typed into the panel is clamped and reported to both
 * the parent and the added update listeners. The config dialog of a PuDouble applies a new maximum
 * on Ok and closes on Cancel. The modal-dialog helpers shown and press come from PsModelInfoTest.
 */
package jv.number;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import jv.object.PsConfig;
import jv.object.PsUpdateIf;
import jv.rsrc.PsModelInfoTest;

public class PuNumberTest {

	/** Records the objects it is updated with. */
	static class Recorder implements PsUpdateIf {
		/**
		 * Raw Vector of every object passed to update, which the tests search with contains.
		 */
		Vector events = new Vector();
		public String getName() { return "recorder"; }
		public boolean update(Object event) { events.addElement(event); return true; }
	}

	@Test
	public void valuesStayInBoundsAndInfoPanelIsFoundByName() {
		PuDouble d = new PuDouble("scale", null);
		d.setBounds(-1., 2.);
		// 5 lies above the upper bound 2, so the value becomes 2; likewise -3 becomes -1.
		d.setValue(5.);
		assertEquals(2., d.getValue(), 0.);
		d.setValue(-3.);
		assertEquals(-1., d.getValue(), 0.);

		PuInteger n = new PuInteger("count", null);
		n.setBounds(0, 10);
		n.setValue(15);
		assertEquals(10, n.getValue());

		PuInteger_IP panel = (PuInteger_IP)n.getInfoPanel();
		assertSame(panel, n.getInfoPanel());
		assertEquals("10", panel.m_text.getText());
		assertTrue(d.getInfoPanel() instanceof PuDouble_IP);
	}

	@Test
	public void inputInPanelReachesNumberListenersAndParent() {
		Recorder parent = new Recorder();
		Recorder listener = new Recorder();
		PuInteger n = new PuInteger("count", parent);
		n.setBounds(0, 10);
		n.addUpdateListener(listener);
		PuInteger_IP panel = (PuInteger_IP)n.getInfoPanel();
		// Clearing here makes the later contains check depend only on the update caused by the
		// typed input.
		parent.events.removeAllElements();

		panel.m_text.setText("12");
		// The typed 12 exceeds the bound 10, so the value becomes 10 and the text field is
		// rewritten to show 10.
		panel.actionPerformed(new ActionEvent(panel.m_text, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(10, n.getValue());
		assertEquals("10", panel.m_text.getText());
		assertTrue(parent.events.contains(n));
		assertTrue(listener.events.contains(n));
	}

	@Test
	public void configDialogAppliesOnOkAndClosesOnCancel() throws InterruptedException {
		PuDouble d = new PuDouble("scale", null);
		d.setBounds(0., 1.);
		final PuDouble_IP panel = (PuDouble_IP)d.getInfoPanel();
		// The config dialog is modal, so the button press runs in the thread that shown starts,
		// while this thread waits for the dialog to be showing.
		Runnable pressC = new Runnable() {
			public void run() {
				panel.actionPerformed(new ActionEvent(panel.m_bConfig, ActionEvent.ACTION_PERFORMED, "C"));
			}
		};
		PuDouble_Config config = (PuDouble_Config)PsModelInfoTest.shown(pressC, PuDouble_Config.class);
		Container row = (Container)((BorderLayout)config.getLayout()).getLayoutComponent("South");
		assertEquals(Arrays.asList(new String[] {PsConfig.getMessage("bOk"), PsConfig.getMessage("bCancel")}),
			PsModelInfoTest.labels(row));
		PsModelInfoTest.press(config, row, "bCancel");
		assertFalse(config.isShowing());

		// A second press opens a new showing dialog after Cancel closed the first.
		config = (PuDouble_Config)PsModelInfoTest.shown(pressC, PuDouble_Config.class);
		config.m_tMax.setText("5.0");
		PsModelInfoTest.press(config, (Container)((BorderLayout)config.getLayout()).getLayoutComponent("South"), "bOk");
		assertFalse(config.isShowing());
		assertEquals(5., d.getMax(), 0.);
	}
}
