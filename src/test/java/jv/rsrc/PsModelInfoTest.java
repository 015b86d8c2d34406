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
		Vector v = new Vector();
		for (int i=0; i<row.getComponentCount(); i++)
			v.addElement(((Button)row.getComponent(i)).getLabel());
		return v;
	}

	/** Presses the button of the row with the label of the given message key. */
	public static void press(PsDialog dialog, Container row, String key) {
		Object button = row.getComponent(labels(row).indexOf(PsConfig.getMessage(key)));
		dialog.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, key));
	}

	/** Runs the job, which opens a modal dialog of the class, in a thread of its own; returns the dialog. */
	public static Window shown(Runnable job, Class c) throws InterruptedException {
		new Thread(job).start();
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
		assertEquals(Arrays.asList(new String[] {PsConfig.getMessage("bReset"), PsConfig.getMessage("bCancel"),
			"Save", "Clear"}), labels(row));
		press(dialog, row, "bCancel");
		assertFalse(dialog.isShowing());
		assertFalse(info.hasDialog());
	}

	/**
	 * The dialog shows each file row of the model in its own row; Save packs the rows with a file name,
	 * each with its own automatic generation, and keeps the references with a type, all their lines;
	 * Reset then shows the packed rows.
	 */
	@Test
	public void saveKeepsRowsAndTypedReferences() throws InterruptedException {
		PsModelInfo info = new PsModelInfo();
		info.m_usage[1] = PsModelInfo.USAGE_ORIGINAL;
		info.m_fileFormat[1] = "TXT";
		info.m_usage[2] = null;
		info.showDialog(false, null);
		final PsModelInfo_IP dialog = info.m_dialog;
		assertEquals(PsModelInfo.USAGE_ORIGINAL, dialog.m_cUsage[1].getSelectedItem());
		assertEquals("TXT", dialog.m_cFileFormat[1].getSelectedItem());
		assertEquals(PsModelInfo.USAGE_PREVIEW, dialog.m_cUsage[2].getSelectedItem());
		dialog.m_tFileName[0].setText("");
		dialog.m_cAutoGen[1].setState(false);
		dialog.m_cAutoGen[2].setState(true);
		dialog.m_tReference[0].setText("author = {Nobody}");
		dialog.m_cReferenceType[1].select("Book");
		dialog.m_tReference[1].setText("author = {Somebody}\nbooktitle = {A Book}");
		dialog.m_cReferenceType[2].select("Article");
		dialog.m_tReference[2].setText("title = {On Snails}\nnumber = {42}");
		PgExport_Dialog export = (PgExport_Dialog)shown(new Runnable() {
			public void run() {
				dialog.actionPerformed(new ActionEvent(dialog.m_bSubmit, ActionEvent.ACTION_PERFORMED, "Save"));
			}
		}, PgExport_Dialog.class);
		String xml = export.getText();
		assertTrue(xml, xml.indexOf("A Book") >= 0 && xml.indexOf("Nobody") < 0 && xml.indexOf(">42<") >= 0);
		assertEquals(PsModelInfo.USAGE_ORIGINAL, info.m_usage[0]);
		assertFalse(info.m_autoGen[0]);
		assertTrue(info.m_autoGen[1]);
		press(export, (Container)((BorderLayout)export.getLayout()).getLayoutComponent("South"), "bHide");
		assertFalse(export.isShowing());
		press(dialog, dialog.m_bSubmit.getParent(), "bReset");
		assertEquals("TXT", dialog.m_cFileFormat[0].getSelectedItem());
		dialog.dispose();
	}
}
