/*
 * Builds an about box from PsConfig values: program, version, homepage and email at the top,
 * authors in a grid, contributors in a read-only text area, and bottom buttons from the base
 * dialog. The constructor runs init only when the runtime class is exactly PsAboutDialog, so a
 * subclass must call init itself.
 */
package jv.viewer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

import jv.object.PsConfig;
import jv.object.PsDialog;
import jv.object.PsStackLayout;

///////////////////////////////////////////////////////////////////////////////
// Class PsAboutDialog
///////////////////////////////////////////////////////////////////////////////

final class PsAboutDialog extends PsDialog {

	// create dialog
	public PsAboutDialog(Frame frame) {
		super(frame, PsConfig.getMessage("aboutJavaView"), true);
		// if called from general PsAboutDialog, init dialog.
		if (this.getClass() == PsAboutDialog.class)
			init();
	}
	
	// initialize base classes and members
	public void init() {
		super.init();
		Panel panelCenter, top;
		int i;
		Label label;
		TextArea helpText;

		setLayout(new BorderLayout());
		top = new Panel();
		top.setLayout(new PsStackLayout(2));
		label = new Label(PsConfig.getProgram() + "\u00a9  " +  PsConfig.getMessage("Version") + " "
			+ PsConfig.getVersion(), Label.CENTER);
		label.setFont(PsConfig.getFont(3));
		top.add(label);
		label = new Label(PsConfig.getHomepage(), Label.CENTER);
		top.add(label);
		label = new Label(PsConfig.getEmail(), Label.CENTER);
		top.add(label);
		// An empty label serves as a blank spacer row in the stack layout.
		label = new Label("");
		top.add(label);
		add("North", top);

		panelCenter = new Panel();
		panelCenter.setLayout(new BorderLayout());
		
		top = new Panel();
		top.setLayout(new PsStackLayout(2));
		label = new Label(PsConfig.getMessage("Authors"), Label.CENTER);
		label.setFont(PsConfig.getFont(3));
		top.add(label);
		// GridLayout keeps two rows, so more than four AUTHOR entries add extra columns instead of
		// rows.
		Panel panelAuthor = new Panel(new GridLayout(2,2));
		for (i = 0; i < PsConfig.AUTHOR.length; i++)
			panelAuthor.add(new Label(PsConfig.AUTHOR[i], Label.CENTER));
		top.add(panelAuthor);
		label = new Label("");
		top.add(label);
		label = new Label(PsConfig.getMessage("Contributors"), Label.CENTER);
		label.setFont(PsConfig.getFont(3));
		top.add(label);
		panelCenter.add("North", top);

		// Preferred size is 10 rows by 80 columns, and each contributor goes on its own line.
		helpText = new TextArea("", 10, 80);
		helpText.setEditable(false);
		for (i = 0; i < PsConfig.CONTRIBUTOR.length; i++)
			helpText.append(PsConfig.CONTRIBUTOR[i] + "\n");
		panelCenter.add("Center", helpText);
		add("Center", panelCenter);

		add("South", getBottomButtons(2));

		// Packing sizes the dialog to the preferred sizes of its panels.
		pack();
	}
}
