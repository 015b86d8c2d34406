package jv.rsrc;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import jv.loader.PgExport_Dialog;
import jv.object.PsConfig;
import jv.object.PsDialog;

/**
 * The dialog of File > Submit EG-Model, made as PvViewer.submit makes it
 * (needs a screen: run with xvfb-run).
 */
public class PsModelInfoTest {

	/** Labels of the buttons of a row. */
	public static List labels(Container row) {
		// Every component of the row is taken for a Button; any other component fails the cast.
		Vector v = new Vector();
		for (int i=0; i<row.getComponentCount(); i++)
			v.addElement(((Button)row.getComponent(i)).getLabel());
		return v;
	}

	/** Presses the button of the row with the label of the given message key. */
	public static void press(PsDialog dialog, Container row, String key) {
		// Labels are translated messages, so the key is first turned into its label; a label not
		// in the row gives index -1, and getComponent throws.
		Object button = row.getComponent(labels(row).indexOf(PsConfig.getMessage(key)));
		// The dialog's handler is called directly, with the key as action command.
		dialog.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, key));
	}

	/** Runs the job, which opens a modal dialog of the class, in a thread of its own; returns the dialog. */
	public static Window shown(Runnable job, Class c) throws InterruptedException {
		// The job blocks while its modal dialog is open, so it runs apart from the test thread.
		new Thread(job).start();
		// Up to 100 scans, 100 ms apart, about 10 seconds in all; the sleep follows each scan that
		// found nothing.
		for (int i=0; i<100; i++, Thread.sleep(100)) {
			Window[] w = Window.getWindows();
			for (int j=0; j<w.length; j++)
				if (c.isInstance(w[j]) && w[j].isShowing())
					return w[j];
		}
		throw new AssertionError(c.getName()+" not shown");
	}

	@Test
	public void dialogHasTheButtonsItHandlesAndCancelLeavesIt() {
		PsModelInfo info = new PsModelInfo();
		info.showDialog(false, null);
		PsModelInfo_IP dialog = info.m_dialog;
		Container row = dialog.m_bSubmit.getParent();
		// The last two labels are compared as literal text, not through message keys.
		assertEquals(Arrays.asList(new String[] {PsConfig.getMessage("bReset"), PsConfig.getMessage("bCancel"),
			"Save", "Clear"}), labels(row));
		press(dialog, row, "bCancel");
		assertFalse(dialog.isShowing());
		assertFalse(info.hasDialog());
	}

	@Test
	public void saveLeavesOutAReferenceWithoutType() throws InterruptedException {
		PsModelInfo info = new PsModelInfo();
		info.showDialog(false, null);
		final PsModelInfo_IP dialog = info.m_dialog;
		// Reference 0 gets text but no type; only reference 1 gets a type, Book.
		dialog.m_tReference[0].setText("author = {Nobody}");
		dialog.m_cReferenceType[1].select("Book");
		dialog.m_tReference[1].setText("author = {Somebody}\nbooktitle = {A Book}");
		// Save opens the export dialog modally, so it is pressed from the thread of shown().
		PgExport_Dialog export = (PgExport_Dialog)shown(new Runnable() {
			public void run() {
				dialog.actionPerformed(new ActionEvent(dialog.m_bSubmit, ActionEvent.ACTION_PERFORMED, "Save"));
			}
		}, PgExport_Dialog.class);
		String xml = export.getText();
		assertTrue(xml, xml.indexOf("A Book") >= 0 && xml.indexOf("Nobody") < 0);
		press(export, (Container)((BorderLayout)export.getLayout()).getLayoutComponent("South"), "bHide");
		assertFalse(export.isShowing());
		dialog.dispose();
	}
}
