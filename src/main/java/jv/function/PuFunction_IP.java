package jv.function;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.GuiStackLayout;

public class 	PuFunction_IP
	extends		PsPanel
	implements	ActionListener {

	protected PuFunction m_function;

	/** Number of function values. */
	protected int m_numFunctions;
	/** Length of text (number of characters). */
	protected int m_textLength = 10;
	/** Text fields for all expr. */
	protected TextField[] m_textExpr = null;
	/** Controller panel for all function related stuff. */
	protected PsPanel 		m_funPanel;

	/** Names used as labels of the function components. */
	protected static String[] m_funName = {"x", "y", "z", "t"};

	public						PuFunction_IP() {

		if(getClass() == PuFunction_IP.class) {
			init();
		}
	}
	public void 	setParent(PsUpdateIf parent) {
		super.setParent(parent);
		if(parent==null) {
			m_function = null;
			setTitle(PsConfig.getMessage("NoFunctionAssociated"));
		} else {
			m_function = (PuFunction)parent;
		}
	}
/**
 * Update all visible components.
 */
public boolean 	update(Object event) {
	if(m_function == null) {
		PsDebug.warning("missing function");
		return false;
	}
	if(event == m_function) {
		setTitle(m_function.getName());
		// Get number of variables string.
		String vars;
		String varsList = "";
		int nu = m_function.getNumVariables();
		switch(nu) {
			case 3: varsList = ", w" + varsList;
			case 2: varsList = ", v" + varsList;
			case 1: varsList = "(u" + varsList; break;
			default: varsList = "(";
		}
		vars = varsList + ") = ";

		// Initialize text fields of the expressions.
		int numFunctions = m_function.getNumFunctions();
		GridLayout gl = new GridLayout(numFunctions, 1);
		m_funPanel.setLayout(gl);
		if(m_numFunctions != numFunctions) {
			Container c;	// temporary panel holder for one expression
			m_funPanel.removeAll();
			// Initialize storage for functions.
			m_textExpr = new TextField[numFunctions];
			for(int i = 0; i < numFunctions; i++) {
				c = new Panel();
				c.setLayout(new GuiStackLayout(0, 0));
				add(c);
				if(numFunctions < 4) {
					c.add("WIDE*3", new Label(m_funName[i]+vars));
				} else {
					c.add("WIDE*3", new Label("F["+i+"]"+vars));
				}
				m_textExpr[i] = new TextField(m_textLength);
				m_textExpr[i].addActionListener(this);
				m_textExpr[i].setText(m_function.getExpression(i));
				// Add to the growable control panel.
				c.add("FILL*5", m_textExpr[i]);
				m_funPanel.add(c);
			}
			m_numFunctions = numFunctions;
			validate();
		} else {
			// Simply update the strings.
			for(int i = 0; i < numFunctions; i++) {
				m_textExpr[i].setText(m_function.getExpression(i));
			}
		}
		return true;
	}
	return super.update(event);
}
/**
 * Function to react on carriage return in the expression fields.
 * @see      java.awt.event.ActionListener 
 */
public void actionPerformed(ActionEvent evt) {
	if(m_function==null) return;

	Object src = evt.getSource();
	for(int i = 0; i < m_numFunctions; i++) {
		if(src == m_textExpr[i]) {
			m_function.setExpressionFromPanel(m_textExpr[i].getText(), i);
			m_function.update(null);
			return;
		}
	}
}
public void		init() {
	super.init();
	// Add title.
	addTitle("");

	// Create main panel for controlling the function.
	m_funPanel = new PsPanel();
	m_funPanel.setInsetSize(0);
	add(m_funPanel);
}
}
