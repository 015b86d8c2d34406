package jv.geom;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import org.junit.Test;

import jv.loader.PgLoader;
import jv.project.PgGeometry;

/**
 * The info panel of a tetra set, as Inspector > Object > Info shows it.
 */
public class PgTetraSetTest {

	/** The first text field inside the given container. */
	private static TextField firstTextField(Container c) {
		Component[] comp = c.getComponents();
		for (int i=0; i<comp.length; i++) {
			if (comp[i] instanceof TextField) return (TextField)comp[i];
			// Searches depth first in component order. A container is searched again to return its
			// match.
			if (comp[i] instanceof Container && firstTextField((Container)comp[i]) != null)
				return firstTextField((Container)comp[i]);
		}
		return null;
	}

	/** A vertex index typed into the element table of a loaded ANSYS cube goes into the element. */
	@Test
	public void elementTableEdits() {
		PgTetraSet cube = (PgTetraSet)PgLoader.load((PgGeometry[])null, "src/test/resources/jv/loader/cube.ans")[0];
		PgTetraSet_IP panel = (PgTetraSet_IP)cube.getInfoPanel();
		// The first text field of the element panel edits entry 0 of element 0.
		TextField field = firstTextField(panel.m_elementPanel);
		field.setText("7");
		// setText fires no action. The event stands for pressing Enter in the field.
		field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "7"));
		assertEquals(7, cube.getElement(0).getEntry(0));
	}
}
