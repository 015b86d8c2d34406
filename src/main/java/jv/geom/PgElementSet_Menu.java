/*
 * Extends the point-set popup menu with commands for element sets: init stores the PgElementSet
 * and registers localized labels from m_elementSetMethod under submenus, and applyMethod maps a
 * chosen label back to its index and runs the matching operation on that set. Both methods hand
 * over to the superclass first, so point-set items come first and point-set labels are handled
 * there. init must run before applyMethod, because only init assigns m_elementSet. applyMethod
 * returns true when the label was handled here or by the superclass, and false otherwise.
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
 * Class for expanding pop up menu of element sets.
 */
public class PgElementSet_Menu extends PgPointSet_Menu {

////////////////////////////////////////////////////////////////////
//							methods									  //
////////////////////////////////////////////////////////////////////

	/**
	 * Execute method.
	 * @param method method string of this index.
	 */
	public boolean applyMethod(String method) {
		// A label the point-set menu recognizes never reaches the element-set switch below.
		if (super.applyMethod(method))
			return true;
		// The label is turned back into its position in m_elementSetMethod, so the MTHD_ constants
		// must match the array order exactly.
		switch (PsMethodMenu.getIndexOfMethod(m_elementSetMethod, method)) {
			// Each coloring command also turns on element colors and element display, so the new
			// colors are visible at once.
			case MTHD_ELEMENT_COLOR_FROM_XYZ:
				m_elementSet.makeElementColorsFromXYZ();
				m_elementSet.showElementColors(true);
				m_elementSet.showElements(true);
				break;
			case MTHD_ELEMENT_COLOR_FROM_Z:
				m_elementSet.makeElementColorsFromZ();
				m_elementSet.showElementColors(true);
				m_elementSet.showElements(true);
				break;
			case MTHD_ELEMENT_COLOR_FROM_Z_HUE:
				m_elementSet.makeElementColorsFromZHue();
				m_elementSet.showElementColors(true);
				m_elementSet.showElements(true);
				break;
			case MTHD_CLOSE_BOUNDARY:			// Close boundaries.
				m_elementSet.close();
				break;
			case MTHD_CONSTRAIN_BOUNDARY:	// Constrain boundaries.
				// Boundaries tagged 2 are treated as deleted, as the boundary listing below also
				// shows. A failed constrain only logs a warning with the boundary index, and the
				// loop goes on with the rest.
				PgBndPolygon bnd[] = m_elementSet.getBoundaries();
				for (int i = 0; i < bnd.length; i++) {
					if (bnd[i].hasTag(2))	// Skip boundaries tagged with 2.
						continue;
					if (!bnd[i].constrain()) {
						PsDebug.warning("constrain failed on bnd = "+i);
					}
				}
				return true;
			case MTHD_CHECK_NEIGHBOUR:	// Check neighbours.
				m_elementSet.checkNeighbour();
				return true;
			case MTHD_MAKE_NEIGHBOUR:	// Compute neighbours.
				m_elementSet.makeNeighbour();
				break;
			case MTHD_MAKE_VERTEX_NORMALS:		// Compute vertex normals.
				m_elementSet.makeVertexNormals();
				break;
			case MTHD_MAKE_ELEMENT_NORMALS:		// Compute element normals.
				m_elementSet.makeElementNormals();
				break;
 			case MTHD_MARK_ELEMENTS:	// Mark elements by user method.
				// No element is tagged here: every display returned by getDisplays is only
				// switched to major mode 10.
				Enumeration projects = m_elementSet.getDisplays();
				while (projects.hasMoreElements()) {
					PvDisplayIf project = (PvDisplayIf) projects.nextElement();
					project.setMajorMode(10);
				}
				break;
  			case MTHD_UNMARK_ELEMENTS:	// Switch displays to unmark mode.
				// Same walk over the displays as for marking, but with major mode 11. This reuses
				// the projects variable declared in the marking case.
				projects = m_elementSet.getDisplays();
				while (projects.hasMoreElements()) {
					PvDisplayIf project = (PvDisplayIf) projects.nextElement();
					project.setMajorMode(11);
				}
				break;
			case MTHD_REMOVE_UNUSED_VERTICES:
				m_elementSet.removeUnusedVertices();
				break;
			case MTHD_REMOVE_MARKED_ELEMENTS:
				// Marked elements carry tag 1 but removal works on tag 2, so the retagging must
				// finish before removeMarkedElements runs. The loop covers indices from
				// getNumElements()-1 down to 0.
				PiVector el[] = m_elementSet.getElements();
				// Turn marked elements (tag 1) into deleted ones (tag 2).
				for (int i = m_elementSet.getNumElements()-1; i >= 0; i--)
					if (el[i].hasTag(1))
						el[i].setTag(2);
				m_elementSet.removeMarkedElements();
				break;
			case MTHD_SHOW_MARKED_ELEMENTS:
				// This and the other show commands flip the current flag, so choosing the item
				// twice restores the original state.
				m_elementSet.showTaggedElements(!m_elementSet.isShowingTaggedElements());
				break;
			case MTHD_SHOW_BACKFACE:
				m_elementSet.showBackface(!m_elementSet.isShowingBackface());
				break;
			case MTHD_COMPUTE_AREA:
				// The info commands only print to the debug output and return true without
				// changing the geometry.
				PsDebug.message("Surface Area PgElementSet = "+m_elementSet.getName());
				PsDebug.message("\t Area = "+m_elementSet.getArea());
				return true;
			case MTHD_COMPUTE_VOLUME:
				PsDebug.message("Volume with Origin of PgElementSet = "+m_elementSet.getName());
				PsDebug.message("\t Volume = "+m_elementSet.getVolume());
				return true;
			case MTHD_COMPUTE_L2NORM:
				PsDebug.message("L2 norm of identity map of PgElementSet = "+m_elementSet.getName());
				PsDebug.message("\t L2 Norm = "+m_elementSet.getL2Norm());
				m_elementSet.getL2Matrix(null);
				return true;
			case MTHD_TRIANGULATE:
				// Triangulation changes the elements, so vertex normals are rebuilt right after
				// it. The refine case below follows the same pattern.
				PgElementSet.triangulate(m_elementSet);
				// Update normals.
				m_elementSet.makeVertexNormals();
				break;
			case MTHD_FLIP_EDGES:
				// Flip edges.
				m_elementSet.flipEdges();
				break;
			case MTHD_REFINE_INTO_FOUR:
				// Get regular refinement with four triangles per triangle.
				m_elementSet.refineGlobalIntoFour();
				// Update normals.
				m_elementSet.makeVertexNormals();
				break;
			case MTHD_PRINT_EDGE_LIST: // List all edges of grid.
				PsDebug.message("Edge List of PgElementSet = "+m_elementSet.getName());
				PsDebug.message(m_elementSet.printEdgeList());
				return true;
			case MTHD_PRINT_BND_LIST: // Print list of boundaries.
				PsDebug.message("Boundary List of PgElementSet = "+m_elementSet.getName());
				// A null or zero-length boundary list prints one "Empty Boundary List" line
				// instead of entries.
				if (m_elementSet.m_bndList == null || m_elementSet.m_bndList.length == 0) {
					PsDebug.message("\t Empty Boundary List");
				} else {
					for (int i = 0; i < m_elementSet.m_bndList.length; i++) {
						// Boundaries tagged 2 print as DELETED in place of their contents, but
						// they keep their index in the listing.
						if (m_elementSet.m_bndList[i].hasTag(2)) {
							PsDebug.message("\t Boundary List["+i+"] = DELETED");
						} else {
							PsDebug.message("\t Boundary List["+i+"] = ");
							PsDebug.message(m_elementSet.m_bndList[i].toString());
						}
					}
				}
				return true;
			case MTHD_SHOW_GLOBAL_ELEMENT_COLOR:
				m_elementSet.showElementColors(!m_elementSet.isShowingElementColors());
				break;
			case MTHD_SHOW_EDGE_LABELS:
				m_elementSet.showEdgeLabels(!m_elementSet.isShowingEdgeLabels());
				break;
			case MTHD_SHOW_ELEMENT_LABELS:
				m_elementSet.showElementLabels(!m_elementSet.isShowingElementLabels());
				break;
			case MTHD_SHOW_GLOBAL_ELEMENT_BACK_COLOR:
				if (!m_elementSet.hasElementNormals())
					m_elementSet.makeElementNormals();	// !!! must do this before setting state
				// The toggle reads the current back-color state and inverts it, after the normals
				// step above has run.
				m_elementSet.showElementBackColor(!m_elementSet.isShowingElementBackColor());
				break;
			case MTHD_SHOW_ELEMENT_NORMAL_ARROW:
				m_elementSet.showElementNormalArrow(!m_elementSet.isShowingElementNormalArrow());
				return true;
			// Index -1 returns false without an error, so the caller sees the label as not handled
			// here.
			case -1:
				return false;
			default:
				// Labels with an index but no case reach this point and log an error, for example
				// the edge and boundary marking entries 11 to 18.
				PsDebug.error("method string = "+method+" does not match a constant", this);
				return false;
		}
		// Cases that break instead of returning end here and report the command as handled.
		return true;
	}
	/**
	 * Initialize popup menu.
	 */
	public void init(PsObject object) {
		// super.init runs first, so point-set items are added before the element-set items. The
		// cast requires the object to be a PgElementSet.
		super.init(object);
 		m_elementSet = (PgElementSet)object;
		
		// Info.
		addMenuItem(PsConfig.getMessage("Info"),			m_elementSetMethod[MTHD_PRINT_EDGE_LIST]);
		addMenuItem(PsConfig.getMessage("Info"),			m_elementSetMethod[MTHD_PRINT_BND_LIST]);
		addMenuItem(PsConfig.getMessage("Info"),			m_elementSetMethod[MTHD_COMPUTE_AREA]);
		addMenuItem(PsConfig.getMessage("Info"),			m_elementSetMethod[MTHD_COMPUTE_VOLUME]);
		addMenuItem(PsConfig.getMessage("Info"),			m_elementSetMethod[MTHD_COMPUTE_L2NORM]);
		addMenuItem(PsConfig.getMessage("Info"),			m_elementSetMethod[MTHD_CHECK_NEIGHBOUR]);
		// For toggle items, the third argument gives the check state taken from the set's current
		// display flags.
		addMenuItem(PsConfig.getMessage("Show"),			m_elementSetMethod[MTHD_SHOW_ELEMENT_NORMAL_ARROW], m_elementSet.isShowingElementNormalArrow());
		addMenuItem(PsConfig.getMessage("Show"),			m_elementSetMethod[MTHD_SHOW_ELEMENT_LABELS], m_elementSet.isShowingElementLabels());
		addMenuItem(PsConfig.getMessage("Show"),			m_elementSetMethod[MTHD_SHOW_MARKED_ELEMENTS], m_elementSet.isShowingTaggedElements());
		addMenuItem(PsConfig.getMessage("Show"),			m_elementSetMethod[MTHD_SHOW_BACKFACE], m_elementSet.isShowingBackface());
		addMenu(PsConfig.getMessage("Color"));
		addMenuItem(PsConfig.getMessage("Color"),		m_elementSetMethod[MTHD_SHOW_GLOBAL_ELEMENT_COLOR],	!m_elementSet.isShowingElementColors());
		addMenuItem(PsConfig.getMessage("Color"),		m_elementSetMethod[MTHD_SHOW_GLOBAL_ELEMENT_BACK_COLOR],	m_elementSet.isShowingElementBackColor());
		addMenuItem(PsConfig.getMessage("Color"),		m_elementSetMethod[MTHD_ELEMENT_COLOR_FROM_XYZ]);
		addMenuItem(PsConfig.getMessage("Color"),		m_elementSetMethod[MTHD_ELEMENT_COLOR_FROM_Z]);
		addMenuItem(PsConfig.getMessage("Color"),		m_elementSetMethod[MTHD_ELEMENT_COLOR_FROM_Z_HUE]);
		addMenu(PsConfig.getMessage("Mark"));
		// Only the element marking commands are added; the edge and boundary marking labels in
		// m_elementSetMethod get no menu item.
		addMenuItem(PsConfig.getMessage("Mark"),
					m_elementSetMethod[MTHD_MARK_ELEMENTS]);
 		addMenuItem(PsConfig.getMessage("Mark"),
					m_elementSetMethod[MTHD_UNMARK_ELEMENTS]);
		addMenuItem(PsConfig.getMessage("Mark"),
					m_elementSetMethod[MTHD_REMOVE_MARKED_ELEMENTS]);
		addMenu(PsConfig.getMessage("Apply"));
		// Items added under Apply change the geometry or derived data: boundaries, normals,
		// neighbours and unused vertices.
		addMenuItem(PsConfig.getMessage("Apply"),		m_elementSetMethod[MTHD_CLOSE_BOUNDARY]);
		addMenuItem(PsConfig.getMessage("Apply"),		m_elementSetMethod[MTHD_CONSTRAIN_BOUNDARY]);
		addMenuItem(PsConfig.getMessage("Apply"),		m_elementSetMethod[MTHD_MAKE_VERTEX_NORMALS]);
		addMenuItem(PsConfig.getMessage("Apply"),		m_elementSetMethod[MTHD_MAKE_ELEMENT_NORMALS]);
		addMenuItem(PsConfig.getMessage("Apply"),		m_elementSetMethod[MTHD_MAKE_NEIGHBOUR]);
		addMenuItem(PsConfig.getMessage("Apply"),		m_elementSetMethod[MTHD_REMOVE_UNUSED_VERTICES]);
		addMenu(PsConfig.getMessage("Triangles"));
		// These items are handled in applyMethod, where triangulation and four-way refinement are
		// followed by a rebuild of vertex normals.
		addMenuItem(PsConfig.getMessage("Triangles"),	m_elementSetMethod[MTHD_TRIANGULATE]);
		addMenuItem(PsConfig.getMessage("Triangles"),	m_elementSetMethod[MTHD_FLIP_EDGES]);
		addMenuItem(PsConfig.getMessage("Triangles"),	m_elementSetMethod[MTHD_REFINE_INTO_FOUR]);
	}

////////////////////////////////////////////////////////////////////
//							attributes								  //
////////////////////////////////////////////////////////////////////

	/**
	 * Methods to be executed.
	 */
	public static final int 	MTHD_CLOSE_BOUNDARY			= 0;	
	/**
	 * Each constant is an index into m_elementSetMethod, and the values run from 0 to 35 without
	 * gaps to match its 36 labels. Inserting a constant means shifting both the later values and
	 * the array entries.
	 */
	public static final int 	MTHD_CONSTRAIN_BOUNDARY		= 1;
	public static final int 	MTHD_CHECK_NEIGHBOUR		= 2; 
	public static final int 	MTHD_MAKE_NEIGHBOUR			= 3; 
	public static final int 	MTHD_MAKE_VERTEX_NORMALS	= 4;
	public static final int 	MTHD_MAKE_ELEMENT_NORMALS	= 5;
	public static final int 	MTHD_REMOVE_UNUSED_VERTICES = 6;
	public static final int 	MTHD_MARK_ELEMENTS			= 7; 
	public static final int 	MTHD_UNMARK_ELEMENTS		= 8; 
	public static final int 	MTHD_REMOVE_MARKED_ELEMENTS	= 9; 
	public static final int 	MTHD_SHOW_MARKED_ELEMENTS	= 10;
	/**
	 * Indices 11 to 18 name edge and boundary marking labels that have no case in applyMethod and
	 * are not added by init.
	 */
	public static final int 	MTHD_MARK_EDGES				= 11; 
	public static final int 	MTHD_UNMARK_EDGES			= 12; 
	public static final int 	MTHD_REMOVE_MARKED_EDGES	= 13; 
	public static final int 	MTHD_SHOW_MARKED_EDGES		= 14;
	public static final int 	MTHD_MARK_BOUNDARIES		= 15; 
	public static final int 	MTHD_UNMARK_BOUNDARIES		= 16; 
	public static final int 	MTHD_REMOVE_MARKED_BOUNDARIES	= 17; 
	public static final int 	MTHD_SHOW_MARKED_BOUNDARIES	= 18;
	/**
	 * MTHD_SHOW_BACKFACE toggles back-face display through the flag read by isShowingBackface.
	 */
	public static final int 	MTHD_SHOW_BACKFACE			= 19;
	public static final int 	MTHD_COMPUTE_AREA			= 20;
	public static final int 	MTHD_COMPUTE_VOLUME			= 21;
	public static final int 	MTHD_COMPUTE_L2NORM			= 22;
	public static final int 	MTHD_TRIANGULATE			= 23;
	public static final int 	MTHD_FLIP_EDGES				= 24;
	public static final int 	MTHD_REFINE_INTO_FOUR		= 25;
	public static final int 	MTHD_PRINT_EDGE_LIST		= 26;
	public static final int 	MTHD_PRINT_BND_LIST			= 27;
	public static final int 	MTHD_SHOW_GLOBAL_ELEMENT_COLOR	= 28;
	/**
	 * The three color constants are handled alike: each computes element colors and then enables
	 * their display.
	 */
	public static final int 	MTHD_ELEMENT_COLOR_FROM_XYZ	= 29;
	public static final int 	MTHD_ELEMENT_COLOR_FROM_Z	= 30;
	public static final int 	MTHD_ELEMENT_COLOR_FROM_Z_HUE	= 31;
	/**
	 * MTHD_SHOW_EDGE_LABELS is handled by applyMethod, but init adds no menu item for it.
	 */
	public static final int 	MTHD_SHOW_EDGE_LABELS		= 32;
	public static final int 	MTHD_SHOW_ELEMENT_LABELS	= 33;
	public static final int 	MTHD_SHOW_GLOBAL_ELEMENT_BACK_COLOR	= 34;
	/**
	 * MTHD_SHOW_ELEMENT_NORMAL_ARROW is the last index, and the final entry of m_elementSetMethod
	 * must be its label.
	 */
	public static final int 	MTHD_SHOW_ELEMENT_NORMAL_ARROW	= 35;
											
	/**
	 * Description of methods.
	 */
	public static final String	m_elementSetMethod[] = {
								PsConfig.getMessage("CloseBoundaries"),
								PsConfig.getMessage("ConstrainBoundaries"),
								PsConfig.getMessage("CheckNeighbour"),
								PsConfig.getMessage("MakeNeighbour"),
								PsConfig.getMessage("MakeVertexNormals"),
								PsConfig.getMessage("MakeElementNormals"),
								PsConfig.getMessage("RemoveUnusedVertices"),
								PsConfig.getMessage("MarkElements"),
								PsConfig.getMessage("UnmarkElements"),
								PsConfig.getMessage("RemoveMarkedElements"),
								PsConfig.getMessage("ShowMarkedElements"),
								PsConfig.getMessage("MarkEdges"),
								PsConfig.getMessage("UnmarkEdges"),
								PsConfig.getMessage("RemoveMarkedEdges"),
								PsConfig.getMessage("ShowMarkedEdges"),
								PsConfig.getMessage("MarkBoundaries"),
								PsConfig.getMessage("UnmarkBoundaries"),
								PsConfig.getMessage("RemoveMarkedBoundaries"),
								PsConfig.getMessage("ShowMarkedBoundaries"),
								PsConfig.getMessage("cBackface"),
								PsConfig.getMessage("ComputeArea"),
								PsConfig.getMessage("ComputeVolume"),
								PsConfig.getMessage("ComputeL2Norm"),
								PsConfig.getMessage("Triangulate"),
								PsConfig.getMessage("FlipEdges"),
								PsConfig.getMessage("RefineIntoFour"),
								PsConfig.getMessage("PrintEdgeList"),
								PsConfig.getMessage("PrintBoundaries"),
								PsConfig.getMessage("ShowGlobalElementColor"),
								PsConfig.getMessage("MakeElementColorFromXYZ"),
								PsConfig.getMessage("MakeElementColorFromZ"),
								PsConfig.getMessage("MakeElementColorFromZHue"),
								PsConfig.getMessage("ShowEdgeLabels"),
								PsConfig.getMessage("ShowElementLabels"),
								PsConfig.getMessage("ShowGlobalElementBackColor"),
								PsConfig.getMessage("ShowElementNormalArrow"),
												   };
 
	/**
	 * Parent element set.
	 */
 	protected	PgElementSet	m_elementSet;			
	
}
