/*
 * Shows an integer vector as a row of text fields and lets the user edit it. setVector calls
 * setLength, which rebuilds one TextField per entry (at most five) inside m_pVector, then
 * update(m_vector) copies the entries into the fields. Typing in a field fires textValueChanged,
 * which parses that field, stores it in the vector and calls update(this). That update re-reads
 * every field and passes the event on to the superclass. init must run before setLength, because
 * setLength uses m_pVector.
 */
package jv.number;

import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.vecmath.PiVector;

/**
 * Input panel for an integer vector.
 */
public class PiVector_IP extends PsPanel implements TextListener {

	protected PiVector	m_vector;
	protected int		m_length;
	protected Panel		m_pVector;
	protected TextField[] m_text;
	/**
	 * Set false while update writes the fields itself, so the text events this causes are not
	 * taken as user edits.
	 */
	private boolean m_bInteractive = true;

	/**
	 * Construct an input panel for an integer vector.
	 */
	public PiVector_IP() {
		// init runs here only when the runtime class is exactly PiVector_IP; constructing a
		// subclass skips it.
		if (getClass() == classForName("jv.number.PiVector_IP"))
			init();
	}
	/**
	 * Set the new vector.
	 */
	public boolean setVector(PiVector vector)	{
		if (vector == null)	{
			PsDebug.warning("missing argument");
			return false;
		}
		// The fields are resized before m_vector is replaced, so the explicit update below is what
		// fills them with the new vector.
		if (setLength(vector.getSize()) == false)	{
			PsDebug.warning("invalid length");
			return false;
		}
		m_vector = vector;
		update(m_vector);
		return true;
	}
	/**
	 * @return current vector.
	 */
	public PiVector getVector()	{
		return m_vector;
	}
	/**
	 * Updates of panel are only enabled from the UI when a parent is present.
	 * @param event	contains data about event which caused the update
	 */
	public boolean update(Object event){
		if (event == null)	{
			PsDebug.error("missing object", this);
			return false;
		}
		if (m_vector == null)	{
			PsDebug.error("missing m_vector", this);
			return false;
		}
			
		if (event == m_vector)	{
			m_bInteractive = false;
			for (int i = 0; i < m_length; i++)
				m_text[i].setText(String.valueOf(m_vector.getEntry(i)));
			m_bInteractive = true;
			return true;
		}
		else if (event == this)	{
			// Every field is parsed again; a field with unparsable text is logged and leaves its
			// entry unchanged, while the other fields are still stored.
			for (int i = 0; i < m_length; i++)	{
                try	{
					int val = Integer.parseInt(m_text[i].getText());
					m_vector.setEntry(i, val);
                }
                catch(NumberFormatException nfe)	{
					PsDebug.warning("wrong format = " +m_text[i].getText(), this);
                }
            }
			return super.update(this);
        }
		return super.update(event);
	}
	private static Class classForName(String className)	{
		try {return Class.forName(className);}
        catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());}
	}

	public void init()	{
		super.init();
		setLayout(new GridLayout(1,2));
		addTitle("");
		m_pVector = new Panel();
		add(m_pVector);
	}
	/**
	 * Handle event changes.
	 */
	public void textValueChanged(TextEvent e)	{
		if (m_bInteractive == false)
			return;
		if (m_vector == null)	{
			PsDebug.warning("missing vector, return");
			return;
		}
		Object source = e.getSource();
		for (int i = 0; i < m_length; i++)
			if (source == m_text[i])	{
                String str = m_text[i].getText();
				// Empty text, such as a field just cleared, is ignored and the entry keeps its old
				// value.
				if (str == null || str.equals(""))
					return;
                try	{
                    int val = Integer.parseInt(str);
                    m_vector.setEntry(i, val);
                    update(this);
                    return;
                }
                catch(NumberFormatException nfe)	{
					PsDebug.warning("wrong format = " +str);
                    return;
                }
            }
	}
	/**
	 * Specify the length of the vector .
	 */
	public boolean setLength(int length)	{
		if (length == m_length)
			return true;
		// A length above five is rejected and m_length stays unchanged.
		if (length > 5)	{
			PsDebug.warning("vector length="+length+" too large");
			return false;
		}
		m_length = length;
		m_pVector.removeAll();
		if (m_text == null || m_text.length != m_length)	{
			if (m_text != null)
				for (int i = 0; i < m_text.length; i++)
					m_text[i].removeTextListener(this);
			m_pVector.setLayout(new GridLayout(1, m_length));
			m_text = new TextField[m_length];
			for (int i = 0; i < m_length; i++)	{
				m_text[i] = new TextField();
				m_text[i].addTextListener(this);
				m_pVector.add(m_text[i]);
			}
			m_pVector.validate();
        }	
		// The fields are refilled only if the vector has at least m_length entries; for example, a
		// 3-entry vector with length 4 skips update, so getEntry is never asked for index 3.
		if (m_vector == null || m_vector.getSize() >= m_length)
			update(m_vector);
		return true;
	}
}
