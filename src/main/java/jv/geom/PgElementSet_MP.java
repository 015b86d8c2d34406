package jv.geom;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * The class PgElementSet_MP provides a panel to control an element set.
 * @see jv.geom.PgElementSet
 */
public class PgElementSet_MP extends PgPointSet_MP {

	protected PgElementSet m_elementSet; 
    protected Checkbox  m_cEdge;
    protected Checkbox  m_cBoundary;
    protected Checkbox  m_cFace;
    protected Checkbox  m_cFaceNormal;
    protected Checkbox  m_cTexture;
    protected Checkbox  m_cOutline;

    protected Checkbox  m_cTransparency;
    protected PsPanel	m_pTransparency;
		
/**
 * Create the panel, initialization is only done here if not subclassed.
 */
public PgElementSet_MP() {
	if ( getClass() == jv.geom.PgElementSet_MP.class) 
		 init();
}


/**
 * Install pgElementSet object as parent and connect some subpanels 
 * to parent.
 * @param parent New parent object for the dialog.
 */
public void setParent( PsUpdateIf parent) {
	super.setParent( parent);
	m_elementSet= (PgElementSet)parent;
	// Add panels.
    m_pGlobalSizes.add(m_elementSet.m_globalEdgeSize.getInfoPanel());
    m_pGlobalSizes.add(m_elementSet.m_globalBndSize.getInfoPanel());
	m_pGlobalColor.add(m_elementSet.m_globalElementColor.getInfoPanel());
	m_pGlobalColor.add(m_elementSet.m_globalElementBackColor.getInfoPanel());
	m_pGlobalColor.add(m_elementSet.m_globalEdgeColor.getInfoPanel());
	m_pGlobalColor.add(m_elementSet.m_globalBndColor.getInfoPanel());
	m_pTransparency.add(m_elementSet.m_transparency.getInfoPanel());
}



/**
 * Intercept item events from checkboxes and popup menues, 
 * forward the events.
 * @param event Specifies the checkbox event.
 */
public void itemStateChanged( ItemEvent event) {
	Object source= event.getSource();
	if      (source==m_cFace) 
		 m_elementSet.m_bShowElements= m_cFace.getState();
    else if (source==m_cFaceNormal) 
		 m_elementSet.m_bShowElementNormals= m_cFaceNormal.getState();
    
	else if (source==m_cEdge) 
		 m_elementSet.m_bShowEdges= m_cEdge.getState();
    else if (source==m_cOutline) {
		 m_elementSet.m_bShowOutline= m_cOutline.getState();
		 if (m_elementSet.m_bShowOutline) {
		 	m_elementSet.makeElementNormals();
			if (!m_cFaceNormal.isEnabled())
				m_cFaceNormal.setEnabled(true);
		 }
	}
	else if (source==m_cBoundary) 
		 m_elementSet.m_bShowBoundaries= m_cBoundary.getState();
    else if (source==m_cTexture) {
     	if (m_elementSet.m_vertexTexture!=null)
       		m_elementSet.m_bShowVertexTexture= m_cTexture.getState();
		if (m_elementSet.m_elementTexture!=null)
			m_elementSet.m_bShowElementTexture= m_cTexture.getState();
	}	   
	else if (source==m_cTransparency) 
		 m_elementSet.m_bShowTransparency= m_cTransparency.getState();
    else {
		super.itemStateChanged(event);
		return;
    }
    // Reflect changed states in data object.
	m_elementSet.update(this);
}


/**
 * Update method.
 * Synchronize the checkboxes with the state of the element set.
 * @param event Object specifying originator of update request.
 */
public boolean update(Object event) {
	if (m_elementSet==null) {
		PsDebug.warning("missing elementSet");
		return true;
	} else
	if (event==m_elementSet) {
		//  Display element information.
		if (m_cFace.getState()!= m_elementSet.m_bShowElements)
								    m_cFace.setState(m_elementSet.m_bShowElements);
		// Disable checkbox of elements normals if there are no element normals.
		if (m_elementSet.m_elementNormal!=null) 
			m_cFaceNormal   .setEnabled(true);
		else 
			m_cFaceNormal   .setEnabled(false);
		if (m_cFaceNormal.getState()!= m_elementSet.m_bShowElementNormals)
								    m_cFaceNormal.setState(m_elementSet.m_bShowElementNormals);
		//  Display edge information.
		if (m_cEdge.getState()!= m_elementSet.m_bShowEdges)
									m_cEdge.setState(m_elementSet.m_bShowEdges);
		//  Display boundary information.
		if (m_cBoundary.getState()!= m_elementSet.m_bShowBoundaries)
							    m_cBoundary.setState(m_elementSet.m_bShowBoundaries);
		//  Display texture.
		boolean onoff=false;
		if (m_elementSet.m_bShowVertexTexture||
			m_elementSet.m_bShowElementTexture)		onoff=true;
		if (m_cTexture.getState()!= onoff)
							    m_cTexture.setState(onoff);
		// Activate texture flag if there is a texture.
		if (m_elementSet.m_texture!=null)
			m_cTexture.setEnabled(true);
		if (m_cOutline.getState() != m_elementSet.m_bShowOutline)
									m_cOutline.setState(m_elementSet.m_bShowOutline);
		//  Display transperency information.
		if (m_cTransparency.getState() != m_elementSet.m_bShowTransparency)
									m_cTransparency.setState(m_elementSet.m_bShowTransparency);
		// General handling.
		return super.update(event);
	} 
	return super.update(event);
}


/*----------------------------------- GUI ----------------------------------------*/


/** 
  * Initialize panel.
  * Setup all subpanels and create buttons, checkboxes and labels.
  */
public void init() {
	// Initialize superclass panel.
	super.init();
    // Add checkboxes for element panel.
    m_pSwitches.setLayout(new GridLayout(5,2));
    m_cFace = new Checkbox(PsConfig.getMessage("cFace"));
        m_cFace.addItemListener( this);
        m_pSwitches.add( m_cFace);
    m_cFaceNormal= new Checkbox( PsConfig.getMessage("cFaceNormal"));
        m_cFaceNormal.addItemListener( this);
        m_cFaceNormal.setEnabled(false);
   	 	m_pSwitches.add( m_cFaceNormal);
    m_cEdge = new Checkbox(PsConfig.getMessage("cEdge"));
        m_cEdge.addItemListener( this);
				m_pSwitches.add( m_cEdge);
    m_cBoundary = new Checkbox(PsConfig.getMessage("cBoundary"));
        m_cBoundary.addItemListener( this);
				m_pSwitches.add( m_cBoundary);
    m_cTexture = new Checkbox(PsConfig.getMessage("cTexture"));
        m_cTexture.addItemListener( this);
        m_cTexture.setEnabled(false);
		m_pSwitches.add( m_cTexture);
    m_cOutline = new Checkbox(PsConfig.getMessage("cOutline"));
        m_cOutline.addItemListener( this);
				m_pSwitches.add( m_cOutline);
     
     // Add subpanel for transparency setting of surface.
     m_pTransparency= new PsPanel();
     m_pTransparency.setLayout( new GridLayout( 2,1));
     Container pSwitchTransparency= new PsPanel();
     m_cTransparency = new Checkbox(PsConfig.getMessage("cTransparency"));
        m_cTransparency.addItemListener( this);
    	m_cTransparency.setFont(PsConfig.getFont(3));
		pSwitchTransparency.add( m_cTransparency);
		m_pTransparency.add( pSwitchTransparency);        
}

}
