/*
 * Adds menu entries for a polygon set and runs the matching PgPolygonSet operation when an entry
 * is chosen. The int constants index into the label array m_polygonSetMethod, so each constant
 * must equal the position of its label. init must run before applyMethod: it stores the target
 * geometry and builds the Apply, Info, Show and Color menus from those labels. applyMethod passes
 * the chosen label to the parent menu first. It then maps the label back to a constant and either
 * toggles a display flag, recomputes data, or prints information.
 */
package jv.geom;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.objectGui.PsMethodMenu;

/**
* This class allows to invoke several methods of class PgPolygonSet. The
* list of methods is defined on top of this class.
* @see jv.geom.PgPolygonSet
* @see jv.objectGui.PsObjectMenu
*/

public class PgPolygonSet_Menu extends PgPointSet_Menu {

	public static final int MTHD_ASSURE_DIM_OF_POLYGONS   	= 0;
	public static final int MTHD_MAKE_NORMALS   		  	= 1;
	public static final int MTHD_LENGTH        		   		= 2;
	public static final int MTHD_COMPRESS          		    = 3;
	public static final int MTHD_SHOW_POLYGON_START_ARROW  	= 4;
	public static final int MTHD_SHOW_POLYGON_END_ARROW    	= 5;
	public static final int MTHD_SHOW_GLOBAL_POLYGON_COLOR 	= 6;
	public static final int MTHD_POLYGON_COLOR_FROM_XYZ   	= 7;
	public static final int MTHD_POLYGON_COLOR_FROM_Z     	= 8;
	public static final int MTHD_POLYGON_COLOR_FROM_Z_HUE 	= 9;
	public static final int MTHD_SHOW_EDGE_LABELS		    = 10;
	public static final int MTHD_SHOW_POLYGON_LABELS		= 11;
	public static final int MTHD_SHOW_POLYGON_NORMAL_ARROW	= 12;
	
	/**
	 * Labels are message texts looked up by key, in the same order as the MTHD_ constants. Both
	 * menu building and label matching use these exact strings, so reordering entries breaks the
	 * mapping.
	 */
	public static final String m_polygonSetMethod[]= {
		PsConfig.getMessage("AssureDimOfPolygons"),
		PsConfig.getMessage("MakeVertexNormals"),
		PsConfig.getMessage("Length"),
		PsConfig.getMessage("RemoveUnusedVertices"),
		PsConfig.getMessage("ShowPolygonStartArrow"),
		PsConfig.getMessage("ShowPolygonEndArrow"),
		PsConfig.getMessage("ShowGlobalPolygonColor"),
		PsConfig.getMessage("MakePolygonColorFromXYZ"),
		PsConfig.getMessage("MakePolygonColorFromZ"),
		PsConfig.getMessage("MakePolygonColorFromZHue"),
		PsConfig.getMessage("ShowEdgeLabels"),
		PsConfig.getMessage("ShowPolygonLabels"),
		PsConfig.getMessage("ShowPolygonNormalArrow")
	};

	/**
	 * Target geometry, set in init; applyMethod dereferences it, so it is null until init has run.
	 */
	protected PgPolygonSet m_polygonSet;

	/**  
	 * Apply method to this object.
	 * This implementation takes care of applying the method specific
	 * for the menu object PgPolygonSet_Menu.
	 * @param methodKey string for the method to be used.
	 */	
	public boolean applyMethod(String methodKey) {

       	// Apply method of derived class if this method does not match.
       	if (super.applyMethod(methodKey)) return true;

       	// A label found neither here nor in the parent gives -1 and reports no match. For example,
       	// the Length label sits at position 2, which selects MTHD_LENGTH.
       	switch(PsMethodMenu.getIndexOfMethod(m_polygonSetMethod, methodKey)) {
			case -1								:
				return false;
			case MTHD_ASSURE_DIM_OF_POLYGONS   	:
				PsDebug.message("DimOfPolygons of PgPolygonSet = "+m_polygonSet.getName());
				// assureDimOfPolygons is called inside the message, so the check runs and its
				// boolean result is printed in one step.
				PsDebug.message("\t Dimension was correct? = "+m_polygonSet.assureDimOfPolygons());
				break; 
			case MTHD_MAKE_NORMALS   			:
				m_polygonSet.makeNormals(); 
				break; 
			case MTHD_LENGTH       		 		:
				PsDebug.message("Length of PgPolygonSet = "+m_polygonSet.getName());
				PsDebug.message("\t Length = "+m_polygonSet.getLength());
				return true; 
			case MTHD_COMPRESS         		   	:
				m_polygonSet.removeUnusedVertices(); 
				break;
			// Each toggle case reads the current flag and sets its negation, so choosing an entry
			// twice restores the original state.
			case MTHD_SHOW_POLYGON_START_ARROW 	:
				m_polygonSet.showPolygonStartArrow(!m_polygonSet.isShowingPolygonStartArrow()); 
				break;
			case MTHD_SHOW_POLYGON_END_ARROW    :
				m_polygonSet.showPolygonEndArrow(!m_polygonSet.isShowingPolygonEndArrow()); 
				break;
			case MTHD_SHOW_GLOBAL_POLYGON_COLOR :
				m_polygonSet.showPolygonColors(!m_polygonSet.isShowingPolygonColors()); 
				break;
			// Each colour case computes the colours, then turns on polygon colours and polygon
			// display, so the result is visible even if either was off.
			case MTHD_POLYGON_COLOR_FROM_XYZ    	:
				m_polygonSet.makePolygonColorsFromXYZ();
				m_polygonSet.showPolygonColors(true);
				m_polygonSet.showPolygons(true);
				break;
			case MTHD_POLYGON_COLOR_FROM_Z      	:
				m_polygonSet.makePolygonColorsFromZ();
				m_polygonSet.showPolygonColors(true);
				m_polygonSet.showPolygons(true);
				break;
			case MTHD_POLYGON_COLOR_FROM_Z_HUE  	:
				m_polygonSet.makePolygonColorsFromZHue();
				m_polygonSet.showPolygonColors(true);
				m_polygonSet.showPolygons(true);
				break;
			case MTHD_SHOW_EDGE_LABELS 				:
				m_polygonSet.showEdgeLabels(!m_polygonSet.isShowingEdgeLabels()); 
				break;
			case MTHD_SHOW_POLYGON_LABELS 				:
				m_polygonSet.showPolygonLabels(!m_polygonSet.isShowingPolygonLabels()); 
				break;
			case MTHD_SHOW_POLYGON_NORMAL_ARROW 	:
				m_polygonSet.showPolygonNormalArrow(!m_polygonSet.isShowingPolygonNormalArrow()); 
				return true;
				
			// Only reached if the label array holds more entries than there are cases.
			default									:
				PsDebug.error("PgPolygonSet_Menu.applyMethod: method string = "+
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
		 // The cast throws if obj is not a PgPolygonSet; super.init runs first so the parent's
		 // menus come before these.
		 m_polygonSet = (PgPolygonSet)obj;

		addMenu(PsConfig.getMessage("Apply"));
		addMenuItem(PsConfig.getMessage("Apply"), m_polygonSetMethod[MTHD_ASSURE_DIM_OF_POLYGONS  ]);
		addMenuItem(PsConfig.getMessage("Apply"), m_polygonSetMethod[MTHD_MAKE_NORMALS           ]);
		addMenuItem(PsConfig.getMessage("Apply"), m_polygonSetMethod[MTHD_COMPRESS               ]);
		addMenu(PsConfig.getMessage("Info"));
		addMenuItem(PsConfig.getMessage("Info"), m_polygonSetMethod[MTHD_LENGTH                  ]);
		addMenu(PsConfig.getMessage("Show"));
		// The third argument sets the initial check state of the entry from the geometry's current
		// flag, keeping the menu in step with what the toggles in applyMethod will invert.
		addMenuItem(PsConfig.getMessage("Show"), m_polygonSetMethod[MTHD_SHOW_POLYGON_NORMAL_ARROW], m_polygonSet.isShowingPolygonNormalArrow());
		addMenuItem(PsConfig.getMessage("Show"), m_polygonSetMethod[MTHD_SHOW_EDGE_LABELS          ], m_polygonSet.isShowingEdgeLabels());
		addMenuItem(PsConfig.getMessage("Show"), m_polygonSetMethod[MTHD_SHOW_POLYGON_LABELS          ], m_polygonSet.isShowingPolygonLabels());
		addMenuItem(PsConfig.getMessage("Show"), m_polygonSetMethod[MTHD_SHOW_POLYGON_START_ARROW], m_polygonSet.isShowingPolygonStartArrow());
		addMenuItem(PsConfig.getMessage("Show"), m_polygonSetMethod[MTHD_SHOW_POLYGON_END_ARROW  ], m_polygonSet.isShowingPolygonEndArrow());
		addMenu(PsConfig.getMessage("Color"));
		addMenuItem(PsConfig.getMessage("Color"), m_polygonSetMethod[MTHD_SHOW_GLOBAL_POLYGON_COLOR     ]);
		addMenuItem(PsConfig.getMessage("Color"), m_polygonSetMethod[MTHD_POLYGON_COLOR_FROM_XYZ        ]);
		addMenuItem(PsConfig.getMessage("Color"), m_polygonSetMethod[MTHD_POLYGON_COLOR_FROM_Z          ]);
		addMenuItem(PsConfig.getMessage("Color"), m_polygonSetMethod[MTHD_POLYGON_COLOR_FROM_Z_HUE      ]);
	 }
}
