/*
 * Adds menu entries for a single polygon and runs the matching PgPolygon operation when an entry
 * is chosen. The int constants must equal the positions of their labels in m_polygonMethod.
 * applyMethod maps a chosen label back to a constant after the parent menu declines it. init
 * stores the polygon and builds the Apply, Build, Info and Show menus. Triangulation is the one
 * action that creates new geometry: an element set that is added to every display showing the
 * polygon.
 */
package jv.geom;

import java.util.Enumeration;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.objectGui.PsMethodMenu;
import jv.project.PvDisplayIf;
import jv.vecmath.PiVector;

/**
* This class allows to invoke several methods of class PgPolygon. The
* list of methods is defined on top of this class.
* @see jv.geom.PgPolygon
* @see jv.objectGui.PsObjectMenu
*/

public class PgPolygon_Menu extends PgPointSet_Menu {

	public static final int MTHD_CLOSE   			= 0;
	public static final int MTHD_TRIANGULATE 		= 1;
	public static final int MTHD_LENGTH        		= 2;
	public static final int MTHD_MAKE_NORMALS		= 3;
	public static final int MTHD_SHOW_POLYGON_START_ARROW	= 4;
	public static final int MTHD_SHOW_POLYGON_END_ARROW    = 5;
	public static final int MTHD_SHOW_EDGE_LABELS		    = 6;

	/**
	 * Label order must match the MTHD_ constants, because applyMethod resolves a label to its
	 * array position.
	 */
	public static final String m_polygonMethod[]= {
		PsConfig.getMessage("Close"),
		PsConfig.getMessage("Triangulate"),
		PsConfig.getMessage("Length"),
		PsConfig.getMessage("MakeNormals"),
		PsConfig.getMessage("ShowPolygonStartArrow"),
		PsConfig.getMessage("ShowPolygonEndArrow"),
		PsConfig.getMessage("ShowEdgeLabels")
	};

	/**
	 * Target polygon, assigned in init; applyMethod needs init to have run first.
	 */
	protected PgPolygon m_polygon;

	/**  
	 * Apply method to this object.
	 * This implementation takes care of applying the method specific
	 * for the menu object PgPolygon_Menu.
	 * @param methodKey string for the method to be used.
	 */	
	public boolean applyMethod(String methodKey) {

		PgElementSet			elementSet;
		PiVector[]				elements;
		Enumeration				displays;
		PvDisplayIf				display;

       	// Apply method of derived class if this method does not match.
       	if (super.applyMethod(methodKey)) return true;

       	switch(PsMethodMenu.getIndexOfMethod(m_polygonMethod, methodKey)) {
			case -1					:
				return false;
			case MTHD_CLOSE   		:
				// Flips between an open and a closed polygon on each call.
				m_polygon.setClosed(!m_polygon.isClosed()); 
				break;
			case MTHD_TRIANGULATE 	:
				elements = m_polygon.triangulate();
				// A null or empty triangulation adds nothing, yet the method still returns true,
				// because the label was recognised.
				if (elements != null && elements.length != 0) {
					// The new element set takes the polygon's vertex dimension, count and vertex
					// array, with the triangles as its elements.
					elementSet = new PgElementSet(m_polygon.getDimOfVertices());
					elementSet.setName("Triangulated Polygon");
					elementSet.setNumVertices(m_polygon.getNumVertices());
					elementSet.setVertices(m_polygon.getVertices());
					elementSet.setNumElements(elements.length);
					elementSet.setElements(elements);
					displays = m_polygon.getDisplays();
					// The element set is added to and selected in each display the polygon is
					// registered with. Nothing is shown if the polygon is in no display.
					while (displays.hasMoreElements()) {
						display = (PvDisplayIf)displays.nextElement();
						display.addGeometry(elementSet);
						display.selectGeometry(elementSet);
					}
				}
				break;
			case MTHD_LENGTH       		:
				PsDebug.message("Polygon = "+m_polygon.getName());
				PsDebug.message("\t length = "+m_polygon.getLength());
				return true;
			case MTHD_MAKE_NORMALS        :
				m_polygon.makeNormals();
				break;
			case MTHD_SHOW_POLYGON_START_ARROW 	:
				m_polygon.showPolygonStartArrow(!m_polygon.isShowingPolygonStartArrow()); 
				break;
			case MTHD_SHOW_POLYGON_END_ARROW    :
				m_polygon.showPolygonEndArrow(!m_polygon.isShowingPolygonEndArrow()); 
				break;
			case MTHD_SHOW_EDGE_LABELS    :
				m_polygon.showEdgeLabels(!m_polygon.isShowingEdgeLabels()); 
				break;

			default			:
				PsDebug.error("PgPolygon_Menu.applyMethod: method string = "+
					methodKey+" does not match a constant",this);
				return false;
		} 

		return true;
	}

	 /** 
	  * Initialize menu. 
	  */
	 public void init(PsObject obj) {
		 super.init(obj);
		 // The cast throws if obj is not a PgPolygon.
		 m_polygon = (PgPolygon)obj;

		addMenu(PsConfig.getMessage("Apply"));
		addMenuItem(PsConfig.getMessage("Apply"), m_polygonMethod[MTHD_CLOSE   		]);
		addMenuItem(PsConfig.getMessage("Apply"), m_polygonMethod[MTHD_MAKE_NORMALS 	]);
		addMenu(PsConfig.getMessage("Build"));
		addMenuItem(PsConfig.getMessage("Build"), m_polygonMethod[MTHD_TRIANGULATE 	]);
		addMenu(PsConfig.getMessage("Info"));
		addMenuItem(PsConfig.getMessage("Info"), m_polygonMethod[MTHD_LENGTH   			]);
		addMenu(PsConfig.getMessage("Show"));
		// Show entries start checked according to the polygon's current flags, matching the
		// toggles in applyMethod.
		addMenuItem(PsConfig.getMessage("Show"), m_polygonMethod[MTHD_SHOW_EDGE_LABELS          ], m_polygon.isShowingEdgeLabels());
		addMenuItem(PsConfig.getMessage("Show"), m_polygonMethod[MTHD_SHOW_POLYGON_START_ARROW  ], m_polygon.isShowingPolygonStartArrow());
		addMenuItem(PsConfig.getMessage("Show"), m_polygonMethod[MTHD_SHOW_POLYGON_END_ARROW  ], m_polygon.isShowingPolygonEndArrow());
	 }
}
