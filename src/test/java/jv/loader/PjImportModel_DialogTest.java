package jv.loader;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import jv.geom.PgElementSet;
import jv.object.PsConfig;

/**
 * The model chooser of the import project on the shipped model directory models/.
 */
public class PjImportModel_DialogTest {

	/** Press the button of the dialog with the label of the given message key. */
	private static void press(PjImportModel_Dialog dialog, String key) {
		// The buttons sit in the first component of the dialog. Labels are matched through the
		// message of the key, so the lookup works in any language.
		Component[] buttons = ((Container)dialog.getComponent(0)).getComponents();
		for (int i=0; i<buttons.length; i++)
			if (((Button)buttons[i]).getLabel().equals(PsConfig.getMessage(key)))
				dialog.actionPerformed(new ActionEvent(buttons[i], ActionEvent.ACTION_PERFORMED, key));
	}

	/** Select an item of a list of the panel, as a click does. */
	private static void select(PjImportModel_IP panel, java.awt.List list, String item) {
		// List.select fires no item event, so the panel's handler is called as a click would call
		// it.
		list.select(Arrays.asList(list.getItems()).indexOf(item));
		panel.itemStateChanged(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	@Test
	public void chosenModelIsLoadedOnOk() {
		// Started from the repository root, the code base is the working directory.
		PsConfig.setCodeBase(System.getProperty("user.dir"));
		PjImportModel model = new PjImportModel();
		PjImportModel_Dialog dialog = new PjImportModel_Dialog(new Frame());
		dialog.setParent(model);
		PjImportModel_IP panel = dialog.m_panel;

		List<String> categories = Arrays.asList(panel.m_lCategory.getItems());
		assertTrue(categories.toString(), categories.containsAll(Arrays.asList("byu", "dxf", "jvx", "obj", "off")));
		// Before any choice, the first category, byu/, is current.
		assertEquals("byu/", model.getCategory());

		select(panel, panel.m_lCategory, "obj");
		assertEquals("obj/", model.getCategory());
		// The obj directory lists only this model.
		assertEquals(Arrays.asList("pyramid.obj"), Arrays.asList(panel.m_lEntry.getItems()));
		select(panel, panel.m_lEntry, "pyramid.obj");
		press(dialog, "bOk");
		assertEquals(PjImportModel.CONFIRM_OK, model.getConfirm());
		assertTrue(model.getFileName(), model.getFileName().endsWith("models/obj/pyramid.obj"));
		// The pyramid has 5 faces.
		assertEquals(5, ((PgElementSet)model.getGeometry()).getNumElements());

		// Cancel after OK replaces the confirm state.
		press(dialog, "bCancel");
		assertEquals(PjImportModel.CONFIRM_CANCEL, model.getConfirm());
	}

	/** ".." from the first-level category byu/ goes up to the root list. */
	@Test
	public void upFromFirstLevelCategory() {
		PsConfig.setCodeBase(System.getProperty("user.dir"));
		PjImportModel model = new PjImportModel();
		PjImportModel_Dialog dialog = new PjImportModel_Dialog(new Frame());
		dialog.setParent(model);
		PjImportModel_IP panel = dialog.m_panel;
		// From the first-level byu/, ".." yields the empty category and the root list.
		select(panel, panel.m_lCategory, "..");
		assertEquals("", model.getCategory());
		assertTrue(Arrays.asList(panel.m_lCategory.getItems()).contains("obj"));
		// In the root list the directories are the entries, so choosing obj enters obj/.
		select(panel, panel.m_lEntry, "obj");
		assertEquals("obj/", model.getCategory());
		assertEquals(Arrays.asList("pyramid.obj"), Arrays.asList(panel.m_lEntry.getItems()));
	}
}
