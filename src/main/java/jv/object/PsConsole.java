package jv.object;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Console window of JavaView showing the messages of PsDebug.
 * PsDebug buffers its messages and starts a thread on this console which,
 * after the flush interval, writes the buffer into the console.
 */
public class PsConsole extends Frame implements Runnable, ActionListener, ItemListener {
	/** Text area holding the messages. */
	protected TextArea		m_text;
	/** Switches of the message types. */
	protected Checkbox		m_cNotify, m_cWarning, m_cError;
	/** Buttons to clear the text and to close the console. */
	protected Button		m_bClear, m_bClose;
	/** Flag set by stop() to discard pending flushes. */
	protected boolean		m_bStopped = false;

	/**
	 * Create a console; the frame is the main frame of the application.
	 */
	public PsConsole(Frame frame) {
		super(PsConfig.getMessage("Console"));
		setLayout(new BorderLayout());
		m_text = new TextArea("", 20, 60);
		m_text.setEditable(false);
		m_text.setFont(PsConfig.getFont(PsConfig.FONT_FIXED));
		add("Center", m_text);

		Panel bottom = new Panel();
		m_cNotify	= new Checkbox(PsConfig.getMessage("cNotify"));
		m_cWarning	= new Checkbox(PsConfig.getMessage("cWarning"));
		m_cError	= new Checkbox(PsConfig.getMessage("cError"));
		m_cNotify.addItemListener(this);
		m_cWarning.addItemListener(this);
		m_cError.addItemListener(this);
		bottom.add(m_cNotify);
		bottom.add(m_cWarning);
		bottom.add(m_cError);
		m_bClear = new Button(PsConfig.getMessage("bClear"));
		m_bClose = new Button(PsConfig.getMessage("bClose"));
		m_bClear.addActionListener(this);
		m_bClose.addActionListener(this);
		bottom.add(m_bClear);
		bottom.add(m_bClose);
		add("South", bottom);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
		Rectangle r = PsDebug.getConsoleSize();
		setBounds(r.x, r.y, r.width, r.height);
		update();
	}

	/**
	 * Append the buffered messages to the text of the console.
	 */
	public synchronized void append(StringBuffer messages) {
		if (messages == null)
			return;
		m_text.append(messages.toString());
	}

	/**
	 * Show the current debug modes of PsDebug in the switches.
	 */
	public void update() {
		m_cNotify.setState(PsDebug.isNotify());
		m_cWarning.setState(PsDebug.isWarning());
		m_cError.setState(PsDebug.isError());
	}

	/**
	 * Waits the flush interval of PsDebug, then writes its buffered messages.
	 */
	public void run() {
		try {
			Thread.sleep(PsDebug.getFlushInterval());
		} catch (InterruptedException e) {}
		if (!m_bStopped)
			PsDebug.flushMessages();
	}

	/**
	 * Stop writing buffered messages into this console.
	 */
	public void stop() {
		m_bStopped = true;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_bClear)
			m_text.setText("");
		else if (e.getSource() == m_bClose)
			setVisible(false);
	}

	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (source == m_cNotify)
			PsDebug.setNotify(m_cNotify.getState());
		else if (source == m_cWarning)
			PsDebug.setWarning(m_cWarning.getState());
		else if (source == m_cError)
			PsDebug.setError(m_cError.getState());
	}
}
