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
 * Interactor for Polygonal line geometries.
 */
public class PgPolygonSet_IP extends PgPointSet_IP {
  protected PgPolygonSet m_polygonSet;

  protected TextField   m_tNumPolygons;
  protected Label       m_tDimPolygons;
  protected Panel       m_pNumPolygons;

  protected PiArray_IP  m_polygonPanel;

  protected int m_maxVisibleVectors=5;
  protected int m_maxVisibleDim    =5;
  protected static String[] m_header={"0","1","2","3","4"};

public PgPolygonSet_IP() {
  if ( getClass() == PgPolygonSet_IP.class ) {
    init();
  }
}
/**
 * Initialize and set parent of other UI's.
 */
public void setParent(PsUpdateIf parent) {
  super.setParent(parent); // To set parent of myself.
  m_polygonSet = (PgPolygonSet) parent;
}
/**
 * Update interface.
 */
public boolean update( Object event ) {
  if (m_polygonSet == null) {
    PsDebug.warning("PgPolygonSet_IP.update(): missing polygonSet");
    return true;
  }
  if ( event == m_polygonSet ) {
    m_bInteractive = false;
    // Update number of polygons.
    m_tNumPolygons.setText( String.valueOf( m_polygonSet.getNumPolygons() ) );
    // Update polygon dimension.
    int dim = m_polygonSet.m_dimOfPolygons;
    if ( dim == -1 )
	    m_tDimPolygons.setText( PsConfig.getMessage("tDimPolygons") );
    else
  	  m_tDimPolygons.setText( String.valueOf( dim ) );
	  // Update PiArray_IP.
    m_polygonPanel.setBounds( 0, m_polygonSet.getNumVertices()-1);
    m_polygonPanel.setVector( m_polygonSet.getPolygons(), m_header,
                              m_polygonSet.getNumPolygons(), 
    													m_polygonSet.m_dimOfPolygons);
    m_bInteractive = true;
	  return super.update(event);	  
  } else if ( event == m_polygonPanel ) {
    m_polygonSet.update( this );
    return true;
  }
  return super.update(event);
}
/**
 * Initialize the panel.
 */
public void init() {
  super.init();
  // Create a panel which shows the number of polygons
  // and the dimension of each polygon.
  addLine(1);
  
  // show count of polygons
  Container info = new Panel();
  info.setLayout(new GridLayout(2,2));
  add(info);
  info.add( new Label(PsConfig.getMessage("lNumPolygons")));
  m_tNumPolygons = new TextField("0",7);
  m_tNumPolygons.addTextListener(this);
  info.add( m_tNumPolygons );
  
  info.add( new Label(PsConfig.getMessage("lDimPolygons")) );
  m_tDimPolygons = new Label("" );
  info.add(  m_tDimPolygons);
  
  // polyline panel
  m_polygonPanel = new PiArray_IP( m_maxVisibleVectors, m_maxVisibleDim);
  // Make me the parent of the PiArray_IP instance so that it notifies me of changes.
  m_polygonPanel.setParent(this);
  add( m_polygonPanel);
}
  /**
   * Management of text input.
   */
public void textValueChanged(TextEvent event) {
  if (m_bInteractive==false) return; 
  if( event.getSource() == m_tNumPolygons ) {
    String str = m_tNumPolygons.getText();
    if ( str == null || str.equals("") ) return;
    try {
      int num = Integer.parseInt( str );
      if ( num != m_polygonSet.getNumPolygons() ) {
        // Apply number of polygons.
        m_polygonSet.setNumPolygons( num);
        // Adapt  Panel with vector data.
        m_polygonPanel.setBounds( 0, m_polygonSet.getNumVertices()-1);
        // Update vector data in panel.
        m_polygonPanel.setVector( m_polygonSet.getPolygons(), m_header,
                                  num, m_polygonSet.m_dimOfPolygons);
      }
      m_polygonSet.update(this); // update screen area.
    } catch ( NumberFormatException ex ) {
	  PsDebug.warning("PgPolygonSet_IP.textValueChanged(): wrong format = "+str);
	}
  } else
    super.textValueChanged( event );
}

}
