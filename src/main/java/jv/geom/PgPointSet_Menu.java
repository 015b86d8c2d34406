package jv.geom;

import java.util.Enumeration;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.objectGui.PsMethodMenu;
import jv.project.PgGeometry_Menu;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;

public class PgPointSet_Menu	extends PgGeometry_Menu {
		
	/**
	 * Method table for PgPointSet.
	 * Indices into the table of method names shown in the menus of this class.
	 * @invisible @internal
	 */ 
	public static final int		MTHD_PRINT_CENTER				= 0;	
	public static final int		MTHD_PRINT_BNDBOX				= MTHD_PRINT_CENTER + 1;	
	public static final int		MTHD_REMOVE_VECTOR_FIELDS		= MTHD_PRINT_BNDBOX + 1;	
	public static final int		MTHD_MOVE_TO_ORIGIN				= MTHD_REMOVE_VECTOR_FIELDS + 1;	
	public static final int		MTHD_PROJECT_TO_SPHERE			= MTHD_MOVE_TO_ORIGIN + 1;	
	public static final int		MTHD_FLIP_ORIENTATION			= MTHD_PROJECT_TO_SPHERE + 1;	
	public static final int		MTHD_SHOW_VECTOR_ARROWS			= MTHD_FLIP_ORIENTATION + 1;	
	public static final int		MTHD_MARK_VERTICES				= MTHD_SHOW_VECTOR_ARROWS + 1;	
	public static final int		MTHD_UNMARK_VERTICES			= MTHD_MARK_VERTICES + 1;	
	public static final int		MTHD_REMOVE_MARKED_VERTICES		= MTHD_UNMARK_VERTICES + 1;	
	public static final int		MTHD_SHOW_MARKED_VERTICES		= MTHD_REMOVE_MARKED_VERTICES + 1;	
	public static final int		MTHD_SHOW_TITLE					= MTHD_SHOW_MARKED_VERTICES + 1;	
	public static final int		MTHD_SHOW_VERTEX_LABELS			= MTHD_SHOW_TITLE + 1;	// Put labels next to vertices.		
	public static final int		MTHD_ENABLE_DEFAULT_LABEL		= MTHD_SHOW_VERTEX_LABELS + 1;	// Toggle the default label.	
	public static final int		MTHD_SHOW_GLOBAL_VERTEX_COLOR	= MTHD_ENABLE_DEFAULT_LABEL + 1;	// Toggle display of vertex colors.	
	public static final int		MTHD_VERTEX_COLOR_FROM_VECTOR	= MTHD_SHOW_GLOBAL_VERTEX_COLOR + 1;	// Generate vertex colors from vertex vector length.	
	public static final int		MTHD_VERTEX_COLOR_FROM_XYZ		= MTHD_VERTEX_COLOR_FROM_VECTOR + 1;	// Generate vertex colors from vertex coordinates.	
	public static final int		MTHD_VERTEX_COLOR_FROM_Z		= MTHD_VERTEX_COLOR_FROM_XYZ + 1;	// Generate vertex colors from only Z vertex coordinate.	
	public static final int		MTHD_VERTEX_COLOR_FROM_Z_HUE	= MTHD_VERTEX_COLOR_FROM_Z + 1;	// Generate vertex hue colors from only Z vertex coordinate.	
	public static final int		MTHD_SHOW_VERTEX_NORMAL_ARROW 	= MTHD_VERTEX_COLOR_FROM_Z_HUE + 1;	// Draw vertex normal arrows.		

	/**
	 * This array contains all strings which appear inside the Gui menus. If they are changed or 
	 * translated the whole Gui changes.
	 * @invisible @internal
	 */ 
	public static final String[] m_pointSetMethod = {
				PsConfig.getMessage("PrintCenter"), 				// (MTHD_PRINT_CENTER)				
				PsConfig.getMessage("PrintBndBox"), 				// (MTHD_PRINT_BNDBOX)					
				PsConfig.getMessage("RemoveAllVectorFields"), 		// (MTHD_REMOVE_VECTOR_FIELDS)					
				PsConfig.getMessage("MoveToOrigin"), 				// (MTHD_MOVE_TO_ORIGIN)					
				PsConfig.getMessage("ProjectToSphere1"), 			// (MTHD_PROJECT_TO_SPHERE)			
				PsConfig.getMessage("FlipOrientation"), 			// (MTHD_FLIP_ORIENTATION)					
				PsConfig.getMessage("ShowVectorArrows"), 			// (MTHD_SHOW_VECTOR_ARROWS)					
				PsConfig.getMessage("MarkVertices"), 				// (MTHD_MARK_VERTICES)					
				PsConfig.getMessage("UnmarkVertices"), 				// (MTHD_UNMARK_VERTICES)					
				PsConfig.getMessage("RemoveMarkedVertices"), 		// (MTHD_REMOVE_MARKED_VERTICES)				
				PsConfig.getMessage("ShowMarkedVertices"), 			// (MTHD_SHOW_MARKED_VERTICES)				
				PsConfig.getMessage("ShowTitle"), 					// (MTHD_SHOW_TITLE)								
				PsConfig.getMessage("ShowVertexLabels"), 			// (MTHD_SHOW_VERTEX_LABELS)				
				PsConfig.getMessage("EnableDefaultLabel"), 			// (MTHD_ENABLE_DEFAULT_LABEL)				
				PsConfig.getMessage("ShowGlobalVertexColor"), 			// (MTHD_SHOW_GLOBAL_VERTEX_COLOR)			
				PsConfig.getMessage("MakeVertexColorFromVector"), 	// (MTHD_VERTEX_COLOR_FROM_VECTOR)	
				PsConfig.getMessage("MakeVertexColorFromXYZ"), 		// (MTHD_VERTEX_COLOR_FROM_XYZ)
				PsConfig.getMessage("MakeVertexColorFromZ"), 		// (MTHD_VERTEX_COLOR_FROM_Z)			
				PsConfig.getMessage("MakeVertexColorFromZHue"), 	// (MTHD_VERTEX_COLOR_FROM_Z_HUE)		
				PsConfig.getMessage("ShowVertexNormalArrow") 		// (MTHD_SHOW_VERTEX_NORMAL_ARROW) 
		};
			
	/**
	 * Related PgPointSet.
	 * @invisible @internal
	 */ 
	protected PgPointSet	m_pointSet;
		
	/**
	 * Initializes this menu for the given point set and builds its menus.
	 */ 
	public void init (PsObject parent)	{
		super.init(parent);
		m_pointSet = (PgPointSet)parent;
		
		// Show information items.
		addMenu(PsConfig.getMessage("Info"));
		addMenuItem(PsConfig.getMessage("Info"), m_pointSetMethod[MTHD_PRINT_CENTER]);
		addMenuItem(PsConfig.getMessage("Info"), m_pointSetMethod[MTHD_PRINT_BNDBOX]);

		// Show status menu items.
		addMenu(PsConfig.getMessage("Show"));
		addMenuItem(PsConfig.getMessage("Show"), m_pointSetMethod[MTHD_SHOW_TITLE], m_pointSet.isShowingTitle());
		addMenuItem(PsConfig.getMessage("Show"), m_pointSetMethod[MTHD_SHOW_VERTEX_LABELS], m_pointSet.isShowingVertexLabels());
		addMenuItem(PsConfig.getMessage("Show"), m_pointSetMethod[MTHD_ENABLE_DEFAULT_LABEL], m_pointSet.isDefaultLabelEnabled());
		addMenuItem(PsConfig.getMessage("Show"), m_pointSetMethod[MTHD_SHOW_VERTEX_NORMAL_ARROW], m_pointSet.isShowingVertexNormalArrow());
		addMenuItem(PsConfig.getMessage("Show"), m_pointSetMethod[MTHD_SHOW_VECTOR_ARROWS], m_pointSet.isShowingVectorArrow());
		addMenuItem(PsConfig.getMessage("Show"), m_pointSetMethod[MTHD_SHOW_MARKED_VERTICES], m_pointSet.isShowingTaggedVertices());
		
		// Show or compute colors.
		addMenu(PsConfig.getMessage("Color"));
		addMenuItem(PsConfig.getMessage("Color"), m_pointSetMethod[MTHD_SHOW_GLOBAL_VERTEX_COLOR]);
		addMenuItem(PsConfig.getMessage("Color"), m_pointSetMethod[MTHD_VERTEX_COLOR_FROM_VECTOR]);
		addMenuItem(PsConfig.getMessage("Color"), m_pointSetMethod[MTHD_VERTEX_COLOR_FROM_XYZ]);
		addMenuItem(PsConfig.getMessage("Color"), m_pointSetMethod[MTHD_VERTEX_COLOR_FROM_Z]);
		addMenuItem(PsConfig.getMessage("Color"), m_pointSetMethod[MTHD_VERTEX_COLOR_FROM_Z_HUE]);

		// Manipulate marked vertices.
		addMenu(PsConfig.getMessage("Mark"));
		addMenuItem(PsConfig.getMessage("Mark"), m_pointSetMethod[MTHD_MARK_VERTICES]);
		addMenuItem(PsConfig.getMessage("Mark"), m_pointSetMethod[MTHD_UNMARK_VERTICES]);
		addMenuItem(PsConfig.getMessage("Mark"), m_pointSetMethod[MTHD_REMOVE_MARKED_VERTICES]);

		// Transformations and remove options.
		addMenu(PsConfig.getMessage("Apply"));
		addMenuItem(PsConfig.getMessage("Apply"), m_pointSetMethod[MTHD_MOVE_TO_ORIGIN]);
		addMenuItem(PsConfig.getMessage("Apply"), m_pointSetMethod[MTHD_PROJECT_TO_SPHERE]);
		addMenuItem(PsConfig.getMessage("Apply"), m_pointSetMethod[MTHD_FLIP_ORIENTATION]);
		addMenuItem(PsConfig.getMessage("Apply"), m_pointSetMethod[MTHD_REMOVE_VECTOR_FIELDS]);
	}
		
		
	/**
	 * Apply the method specified by the given string.
	 * @param methodName menu item string for the method to apply
	 * @return true if the method string was processed, false otherwise
	 * @invisible @internal
	 */ 
	public boolean applyMethod(String methodName)	{			
		// First try the superclass methods.
		if (super.applyMethod(methodName) == true)
			return true; 
		
		// Then apply method specific for this geometry.
		switch (PsMethodMenu.getIndexOfMethod(m_pointSetMethod, methodName)) { 
		case -1: // Method string is not in this table.
			return false;

		case MTHD_PRINT_CENTER:	// Print the center.
			PsDebug.message("PgPointSet = "+m_pointSet.getName());
			PsDebug.message("\t Center: ");
			PdVector center = m_pointSet.getCenter();
			if (center == null) 
				PsDebug.message("\t missing center");
			else
				PsDebug.message(center.toShortString());
			break;

		case MTHD_PRINT_BNDBOX:	// Print the bounding box.
			PsDebug.message("PgPointSet = "+m_pointSet.getName());
			PsDebug.message("\t Bounding Box: ");
			PdVector[] bbox = m_pointSet.getBounds();
			if (bbox == null) 
				PsDebug.message("\t missing bounding box");
			else {
				PsDebug.message(bbox[0].toShortString());
				PsDebug.message(bbox[1].toShortString());
			}
			break;
		case MTHD_REMOVE_VECTOR_FIELDS:	// Remove all vector fields.
			m_pointSet.removeAllVectorFields();
			break;
			
		case MTHD_MOVE_TO_ORIGIN: { // Translate bounding box center to origin.
			PdVector point = new PdVector(m_pointSet.getDimOfVertices());
			m_pointSet.setCenterOfBndBox(point);
		}	break;
		
		case MTHD_PROJECT_TO_SPHERE: // Project onto the unit sphere around the center.
			m_pointSet.projectToSphere(m_pointSet.getCenter(), 1.0);break;
		
		case MTHD_FLIP_ORIENTATION: // Flip orientation of surface.					
			m_pointSet.flipOrientation();
			break;
			
		case MTHD_SHOW_VECTOR_ARROWS:	// Toggle vector arrow display.		
			m_pointSet.showVectorArrow(!m_pointSet.isShowingVectorArrow());
			break;
			
		case MTHD_MARK_VERTICES: //  Set display mode to mark vertices.
			Enumeration enu = m_pointSet.getDisplays();
			while (enu.hasMoreElements()) {
				PvDisplayIf display = (PvDisplayIf)enu.nextElement();
				display.setMajorMode(9);
			}
			break;
			
		case MTHD_UNMARK_VERTICES: // Set display mode to unmark vertices.
			enu = m_pointSet.getDisplays();
			while (enu.hasMoreElements()) {
				PvDisplayIf display = (PvDisplayIf)enu.nextElement();
				display.setMajorMode(11);
			}
			break;
			
		case MTHD_REMOVE_MARKED_VERTICES: // Remove marked vertices.
			PdVector vertices[] = m_pointSet.getVertices();
			for (int i = m_pointSet.getNumVertices()-1; i >= 0; i--) {
				// Flag each marked vertex for removal.
				if (vertices[i].hasTag(1)) {
					vertices[i].setTag(2);
				}
			}
			m_pointSet.removeMarkedVertices();
			break;
			
		case MTHD_SHOW_MARKED_VERTICES:	// Show tagged vertices.
			m_pointSet.showTaggedVertices(!m_pointSet.isShowingTaggedVertices());
			break;
		
		case MTHD_SHOW_TITLE://  Toggle show title.
			m_pointSet.showTitle(!m_pointSet.isShowingTitle());
			break;
			
		case MTHD_SHOW_VERTEX_LABELS:	//  Toggle display of vertex labels.
			m_pointSet.showVertexLabels(!m_pointSet.isShowingVertexLabels());
			break;
		
		case MTHD_SHOW_VERTEX_NORMAL_ARROW:	//  Toggle display of vertex normal arrows.
			m_pointSet.showVertexNormalArrow(!m_pointSet.isShowingVertexNormalArrow());
			break;
			
		case MTHD_ENABLE_DEFAULT_LABEL:	//  Toggle the default label.
			m_pointSet.setDefaultLabelEnabled(!m_pointSet.isDefaultLabelEnabled());
			break;
		
		case MTHD_SHOW_GLOBAL_VERTEX_COLOR: // Toggle vertex colors.
			m_pointSet.showVertexColors(!m_pointSet.isShowingVertexColors());
			break;

		case MTHD_VERTEX_COLOR_FROM_VECTOR: // Make color from vector length.
			// Show vertex color? 
			boolean showColors = m_pointSet.makeColorFromVectorLength();
			// Activate showing vertices.
			m_pointSet.showVertices(true);
			m_pointSet.showVertexColors(showColors);			
			break;
			
		case MTHD_VERTEX_COLOR_FROM_XYZ: // Make color from vertex coordinates.
			m_pointSet.makeVertexColorsFromXYZ();
			m_pointSet.showVertexColors(true);
			// Activate showing vertices.
			m_pointSet.showVertices(true);
			break;
			
		case MTHD_VERTEX_COLOR_FROM_Z: // Make color from vertex coordinate Z.
			m_pointSet.makeVertexColorsFromZ();
			m_pointSet.showVertexColors(true);
			// Activate showing vertices.
			m_pointSet.showVertices(true);
			break;
			
		case MTHD_VERTEX_COLOR_FROM_Z_HUE: // Make hue color from vertex coordinate Z.
			m_pointSet.makeVertexColorsFromZHue();
			m_pointSet.showVertexColors(true);
			// Activate showing vertices.
			m_pointSet.showVertices(true);
			break;
			
		default: // Print error message otherwise.
			PsDebug.error("PgPointSet_Menu.applyMethod: method string = "+methodName+" does not match a constant",this);
			return false;
		}	
		return true;
	}
}
