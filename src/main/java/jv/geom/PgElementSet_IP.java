package jv.geom;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;

import jv.number.PiArray_IP;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUpdateIf;

/**
 * The class PgElementSet_IP provides a dialog to control an element set.
 * @see jv.geom.PgElementSet
 */
public class PgElementSet_IP extends jv.geom.PgPointSet_IP {

    protected PgElementSet m_elementSet;
    protected TextField m_tNumElements; 
    protected Label     m_tDimElements;
    protected Panel     m_pNumElements;
    protected PiArray_IP m_elementPanel;
	protected int       m_maxVisibleVectors=5; // number of visible vectors.
	protected int       m_maxVisibleDim=5;     // number of visible dimensions.
	// Textstrings for header of folding arrays. 
    protected static String m_header[] = {"0","1","2","3","4"};

		
/**
 * Create the dialog, initialization is only done here if not subclassed.
 */
public PgElementSet_IP() {
	if (getClass() == jv.geom.PgElementSet_IP.class) 
		 init();
}


/**
 * Install psUpdateIf object as parent.
 * @param parent New parent object for the dialog.
 */
public void setParent( PsUpdateIf parent) {
	super.setParent( parent);
	m_elementSet= (PgElementSet)parent;
}


/**
  * Receive update events from the observed elementSet and update the dialog.
  * If the update was not issued from this dialog, disable the interactive 
  * response of the dialog to avoid eventual recursions.
  * @param event Event object specifying originator of the update request.
  */
public boolean update( Object event) {
	if (m_elementSet==null) {
		PsDebug.warning("missing elementSet");
		return true;
	} else
	if (event==m_elementSet) {
		 m_bInteractive= false;
	     m_tNumElements.setText(String.valueOf(m_elementSet.getNumElements()));
		 int dim= m_elementSet.m_dimOfElements;
		 if (dim==-1)
		 	m_tDimElements.setText(PsConfig.getMessage("tDimElements"));
		 else
		 	m_tDimElements.setText(String.valueOf(dim));
		 m_elementPanel.setBounds(0, m_elementSet.getNumVertices()-1);
		 m_elementPanel.setVector(m_elementSet.getElements(),
		 		m_header, m_elementSet.getNumElements(), m_elementSet.m_dimOfElements);
		 m_bInteractive= true;
		 return super.update(event);
	} else
	if (event== m_elementPanel) {
		m_elementSet.update(this);
		return true;
	}
	return super.update( event);
}


/*----------------------------------- GUI ----------------------------------------*/

/** 
  * Initialize dialog panel.
  * Setup all subpanels and create buttons, checkboxes and labels.
  */
public void init() {
	super.init();
	addLine(1);
	// Add subpanel for element set.
	Container pNumElements=new Panel();
		pNumElements.setLayout( new GridLayout(2,2));
		add( pNumElements);
		pNumElements.add( new Label(PsConfig.getMessage("lNumElements")));
		m_tNumElements= new TextField("0",7);
		m_tNumElements.addTextListener( this);
		pNumElements.add( m_tNumElements);
		pNumElements.add( new Label(PsConfig.getMessage("lDimElements")));
        m_tDimElements= new Label("");
        pNumElements.add( m_tDimElements);
	// Add dialog for folding vector arrays.
 	m_elementPanel= new PiArray_IP( m_maxVisibleVectors, m_maxVisibleDim);
    m_elementPanel.setParent( this);
    add( m_elementPanel);
}



	/**
	 * This function is to be overwritten in order to intercept text events.
	 * @param event Specifies the text field event.
	 */
			public void textValueChanged( TextEvent event) {
	  if (!m_bInteractive) 
	  	return;
	  if (event.getSource()==m_tNumElements) {
		String newstr= m_tNumElements.getText();
		if (newstr==null || newstr.equals("")) 
			return;
		else
		{ try	{	int num=  Integer.parseInt(newstr);
					if (num!=m_elementSet.getNumElements()) { 
						m_elementSet.setNumElements( num );
						m_elementPanel.setBounds(0, m_elementSet.getNumVertices()-1);
						m_elementPanel.setVector(m_elementSet.getElements(), 
							m_header, num, m_elementSet.getDimOfElements());
					}
					m_elementSet.update(this);
				} catch (NumberFormatException e)
				{	PsDebug.warning("wrong format = "+newstr, this);
				}
			}
		}
		else 
			super.textValueChanged( event);
	}

}
