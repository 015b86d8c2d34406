package jv.object;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Base class of dialogs of JavaView. Offers a row of standard buttons, records
 * which button the user pressed, and informs its parent object of the action.
 */
public class PsDialog extends Dialog implements PsUpdateIf, ActionListener, ItemListener {
	/** Button flags of getBottomButtons, also the values of getUserAction. */
	public static final int BUTTON_CANCEL	= 1;
	public static final int BUTTON_CLOSE	= 2;
	public static final int BUTTON_OK		= 4;
	public static final int BUTTON_RESET	= 8;
	public static final int BUTTON_HIDE		= 16;
	public static final int BUTTON_SAVE		= 32;

	/** Object informed of the user's action. */
	protected PsUpdateIf	m_parent;
	/** Last action of the user, one of the button flags, 0 if none. */
	protected int			m_action;
	/** Standard buttons, null if not requested. */
	protected Button		m_bOk, m_bClose, m_bHide, m_bReset, m_bCancel, m_bSave;
	/** Header label created by setHeader. */
	protected Label			m_lHeader;

	public PsDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close(BUTTON_CANCEL);
			}
		});
	}

	/**
	 * Initialize the dialog, subclasses build their components here.
	 */
	public void init() {
		m_action = 0;
	}

	/**
	 * Sets the object to be informed of the user's actions.
	 */
	public void setParent(PsUpdateIf parent) {
		m_parent = parent;
	}

	/**
	 * Returns the parent object of this dialog.
	 */
	public PsUpdateIf getFather() {
		return m_parent;
	}

	/**
	 * Returns the last button pressed by the user, one of the BUTTON flags.
	 */
	public int getUserAction() {
		return m_action;
	}

	/**
	 * Sets the text of the header label and returns it.
	 */
	public Component setHeader(String header) {
		if (m_lHeader == null) {
			m_lHeader = new Label(header, Label.CENTER);
			m_lHeader.setFont(PsConfig.getFont(PsConfig.FONT_HEADER2));
		} else
			m_lHeader.setText(header);
		return m_lHeader;
	}

	/**
	 * Returns a panel with one button for each bit set in flags,
	 * see the BUTTON constants.
	 */
	public Panel getBottomButtons(int flags) {
		Panel panel = new Panel(new FlowLayout(FlowLayout.CENTER));
		if ((flags & BUTTON_OK) != 0)		panel.add(m_bOk		= newButton("bOk"));
		if ((flags & BUTTON_SAVE) != 0)		panel.add(m_bSave	= newButton("bSave"));
		if ((flags & BUTTON_RESET) != 0)	panel.add(m_bReset	= newButton("bReset"));
		if ((flags & BUTTON_HIDE) != 0)		panel.add(m_bHide	= newButton("bHide"));
		if ((flags & BUTTON_CANCEL) != 0)	panel.add(m_bCancel	= newButton("bCancel"));
		if ((flags & BUTTON_CLOSE) != 0)	panel.add(m_bClose	= newButton("bClose"));
		return panel;
	}

	private Button newButton(String key) {
		Button button = new Button(PsConfig.getMessage(key));
		button.addActionListener(this);
		return button;
	}

	/**
	 * Handles the standard buttons: OK, Save, Close, Hide and Cancel close the dialog,
	 * Reset keeps it open. The parent is informed in each case.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == null)
			return;
		if (source == m_bOk)			close(BUTTON_OK);
		else if (source == m_bSave)		close(BUTTON_SAVE);
		else if (source == m_bClose)	close(BUTTON_CLOSE);
		else if (source == m_bHide)		close(BUTTON_HIDE);
		else if (source == m_bCancel)	close(BUTTON_CANCEL);
		else if (source == m_bReset)	notifyParent(BUTTON_RESET);
	}

	public void itemStateChanged(ItemEvent e) {
	}

	private void notifyParent(int action) {
		m_action = action;
		if (m_parent != null)
			m_parent.update(this);
	}

	private void close(int action) {
		setVisible(false);
		dispose();
		notifyParent(action);
	}

	/**
	 * Update the dialog; an update of the dialog itself is forwarded to the parent.
	 */
	public boolean update(Object event) {
		if (event == this && m_parent != null)
			return m_parent.update(this);
		return true;
	}
}
