package jv.project;

import java.util.Enumeration;
import java.util.Vector;

import jv.anim.PsAnimation;
import jv.anim.PsTimeEvent;
import jv.anim.PsTimeListenerIf;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.object.PsUpdateIf;
import jv.vecmath.PdVector;

/**
* This is base class for all application projects.
* It allows multiple displays and multiple geometries to relate to the project.
*/
public class PjProject extends PsObject implements PsTimeListenerIf, PvPickListenerIf, PsUpdateIf {

	/**
	* Associated display which is the primary display of the application.
	* This display will be active.
	*/
	protected PvDisplayIf     m_display = null;

	/**
	* Vector of associated displays.
	*/
	protected Vector          m_displayList = null;

	/**
	* Root geometry set of the project. This vector is not necessarily shown
	* in the display and not necessarily synchronized with the flat geometry set in
	* the display.
	*/
	protected Vector          m_rootGeometry = null;

	/**
	* Currently selected geometry set.
	*/
	protected PgGeometryIf    m_geometry = null;

	/**
	* Animation handler of this application.
	*/
	protected PsAnimation     m_anim = null;

	/**
	* List of labeled parameters provided by the manager application and
	* available to the project application.
	*/
	protected String[][]      m_parm = null;

    /**
     * The field is transient, so it is not serialized and is null after deserialization until
     * setViewer is called again.
     */
    private transient PvViewerIf m_viewer = null;

	/**
	* Initializes the project and stops a registered animation.
	*/
	public void init() {
		super.init();
		// A registered animation is halted so a reinitialized project does not keep running.
		if (m_anim != null)
			m_anim.stop();
	}

	/**
	* Disposes the application and all its displays, geometries, and animations.
	*/
	public void dispose() {
		// stop runs first, and geometries are removed while the display list is still set, because
		// removeGeometries walks that list; nulling the fields before it would turn it into a
		// no-op.
		stop();
		if (m_anim != null && m_anim.hasAnimationPanel())
			m_anim.getAnimationPanel().dispose();
		removeGeometries();
		m_rootGeometry = null;
		m_display = null;
		m_displayList = null;
		m_anim = null;
	}

	/**
	* Stops animation and application.
	*/
	public void stop() {
		if (m_anim != null) {
			m_anim.stop();
			if (m_anim.hasAnimationPanel())
				m_anim.getAnimationPanel().setVisible(false);
		}
		// getDisplays returns null while no display is registered, so the enumeration is only
		// taken after this check.
		if (m_displayList != null) {
			Enumeration displays = getDisplays();
			while (displays.hasMoreElements()) {
				PvDisplayIf pdi = (PvDisplayIf)displays.nextElement();
				// The listener is removed only where it is registered; start re-adds it on the
				// primary display alone.
				if (pdi.hasPickListener(this))
					pdi.removePickListener(this);
				pdi.stop();
			}
		}
	}

	/**
	* This method starts the application after it was stopped.
	*/
	public void start() {
		if  (m_anim != null && m_anim.hasAnimationPanel())
			m_anim.getAnimationPanel().setVisible(true);
		// The check keeps repeated start calls from registering the project twice, while
		// setDisplay adds it without checking.
		if (m_display != null && !m_display.hasPickListener(this))
			m_display.addPickListener(this);
		fitDisplays();
	}

	/**
	* Returns value of a labeled parameter which is provided by the manager application.
	* @param label Key of the parameter.
	*/
	public String getParameter(String label) {
		if (m_parm != null) {
			for (int i=0; i<m_parm.length; i++) {
				// The label is lowercased before comparing, so stored tags must be lowercase to
				// match. A null label throws, and each row needs at least three entries because
				// the value is read from index 2.
				if (m_parm[i][0].equals(label.toLowerCase()))
					return (m_parm[i][2].trim());
			}
		}
		PsDebug.warning("label = " + label + " not found.");
		return null;
	}

	/**
	* This method sets available application parameters provided by the manager application.
	* Each entry of the String[][] has the following subvalues:
	* Subvalue 0 = tag name of parameter (e.g. label).
	* Subvalue 1 = parameter description.
	* Subvalue 2 = valid value of parameter.
	* """@param param[][]: List of valid parameters available to the editor.""".
	*/
	public void setParameter(String[][] param) {
		m_parm = param;
	}

	/**
	* This method is used to update a display. For example it is used to update an image
	* display such that all labels will be displayed correctly.
	* @param event Pick event. The implementation should work also if the argument
	*          is null. In most cases the display should be redrawn.
	*/
	public void pickDisplay(PvPickEvent event) {

	}

	/**
	* This method is used to toggle colors of vertices within some tolerance to the pick
	* location. To change colors toggle BIT_USER flag in a vertex.
	* A loop for all vertices looks as follows:
	* <pre>
	*  for (int i = 0; i < pgeom.getNumVertices(); i++)
	* 		if (dist(vlist[i], pick[0] < localTol)) {
	*  		 	if (pgeom.isMarked(IS_MARKED)) {
	*  				pgeom.setVertexColor(i, pgeom.getVertexColor(i).toggle());
	*  				pgeom.setMarked(i, IS_MARKED, false);
	* 			} else
	*   			pgeom.setMarked(i, IS_MARKED, true);
	* 			}
	* }
	* </pre>
	* @param pgeom Geometry handler. The implementation should work also if the argument
	*          is null. In most cases the display should be redrawn.
	* @param pick Picked point in all available coordinate systems. The implementation
	*          should work also if the argument is null. In most cases the display
	*          should be redrawn.
	*/
	public void pickVertex(PgGeometryIf pgeom, int ivnear, PdVector pick) {

	}

	/**
	* This method is used as if the geometry in the display is picked the first time.
	* In this case the background can be saved.
	* """@pi pick Pick event.""".
	*/
	public void pickInitial(PvPickEvent pick) {
	}

	/**
	* This method is used as if the user drags the geometry in the display. However
	* this method is called only the first time such that for example the background
	* can be saved.
	* """@pi pick Pick event.""".
	*/
	public void dragInitial(PvPickEvent pick) {
		// This delegates by default, so a subclass that only overrides the pick method gets
		// matching drag behaviour.
		pickInitial(pick);
	}

	/**
	* This method is used as if the user drags the geometry in the display.
	* """@pi pgeom Geometry handler. """
	* """@pi ivnear Vertex index. """
	* """@pi pick Picked position in all available coordinate systems. """.
	*/
	public void dragVertex(PgGeometryIf pgeom, int ivnear, PdVector pick) {
		// By default dragging a vertex is handled exactly like picking it.
		pickVertex(pgeom, ivnear, pick);
	}

	/**
	* Updates the picked geometry after vertices were marked.
	* """@pi New pick position. """.
	*/
	public void markVertices(PvPickEvent event) {
		// The picked geometry must implement PsUpdateIf or the cast throws; the event itself must
		// not be null.
		PsUpdateIf user = (PsUpdateIf)event.getGeometry();
		if (user != null)
			user.update(null);
	}

	/**
	* Updates the picked geometry after vertices were unmarked.
	* """@pi New pick position. """.
	*/
	public void unmarkVertices(PvPickEvent event)   {
		PsUpdateIf user = (PsUpdateIf)event.getGeometry();
		if (user != null)
			user.update(null);
	}

	/**
	* Registers an animation to this application.
	* @param animation Animation to be added.
	*/
	public void setAnimation(PsAnimation animation) {
		m_anim = animation;
	}

	/**
	* This method returns this project's animation.
	* @return PsAnimation Current animation.
	*/
	public PsAnimation getAnimation() {
		return(m_anim);
	}

	/**
	* Test if animation is established.
	* @return boolean True if animation exists, false otherwise.
	*/
	public boolean hasAnimation() {
		if (m_anim != null)
			return true;
		else
			return false;
	}

	/**
	* This method sets the time in the animation handler. This method
	* should be overwritten.
	*  """@pi time current time."""
	*  """@pi true if time changed.""".
	*/
	public boolean setTime(PsTimeEvent time) {
		// The base version reports that the time did not change.
		PsDebug.warning("method must be overwritten");
		return false;
	}

    public void setViewer(PvViewerIf viewer) {
        m_viewer = viewer;
    }

    public PvViewerIf getViewer() {
        return m_viewer;
    }

	/**
	* This method adds an additional geometry to the list of root geometries of
	* this project which is not necessarily show in the display.
	* @param g Geometry to be added.
	* @return boolean True if successful, false otherwise.
	*/
	public boolean addGeometry(PgGeometryIf g) {
		if (g == null) {
			PsDebug.warning("missing argument");
			return false;
		}
		// Duplicates are rejected. This requires the project not to be disposed, because dispose
		// sets the root list to null.
		if (m_rootGeometry.contains(g))
			return false;

		m_rootGeometry.addElement(g);
		if (m_display != null) {
			if (!m_display.containsGeometry(g))
				m_display.addGeometry(g);
			m_display.update(m_display);
		}
		// The first geometry added becomes the selected one; later additions leave the selection
		// unchanged.
		if (m_geometry == null)
			m_geometry = g;
		return true;
	}

	/**
	* This method removes the geometry from the list of root geometries of
	* this project which is not necessarily shown in the display anymore.
	* @param g Geometry to be removed.
	*/
	public void removeGeometry(PgGeometryIf g) {
		if (g == null) {
			PsDebug.warning("missing argument");
			return;
		}
		m_rootGeometry.removeElement(g);
		if (m_display != null)
			m_display.removeGeometry(g);
		// When the selected geometry is removed, the first remaining root geometry is selected
		// through selectGeometry, so the display selection follows; with none left the selection
		// becomes null.
		if (m_geometry == g) {
			if (m_rootGeometry.elements().hasMoreElements()) {
				m_geometry = (PgGeometryIf)m_rootGeometry.firstElement();
				selectGeometry(m_geometry);
			}
			else
				m_geometry = null;
		}
		if (m_display != null)
			m_display.update(m_display);
	}

	/**
	* Removes all root geometries from all registered displays.
	* Nothing is done if no display is registered.
	*/
	public void removeGeometries() {
		// With no registered display this returns before clearing, so the root list and the
		// selection stay as they are.
		if (m_displayList == null || m_displayList.size() == 0)
			return;

		Enumeration displays = m_displayList.elements();
			while (displays.hasMoreElements()) {
			PvDisplayIf pdi = (PvDisplayIf)displays.nextElement();
				Enumeration geoms = m_rootGeometry.elements();
				while (geoms.hasMoreElements()) {
					// The selection field doubles as the loop variable here, so it is left
					// pointing at the last root geometry until it is cleared below.
					m_geometry = (PgGeometryIf)geoms.nextElement();
					pdi.removeGeometry(m_geometry);
				}
				pdi.update(m_display);
		}
		// The root list is emptied only after every display has been processed, because each
		// display walks the same list; clearing it earlier would leave later displays untouched.
		m_rootGeometry.removeAllElements();
		m_geometry = null;
	}

	/**
	* This method adds a display to the list of displays of this project.
	* @param display Display to be added.
	* @return boolean True if the display was not registered before, false otherwise.
	*/
	public boolean addDisplay(PvDisplayIf display) {
		// The first display creates the list and needs no duplicate check; the display name is
		// read only when a duplicate is reported.
		if (m_displayList == null)
			m_displayList = new Vector();
		else  {
			if (hasDisplay(display)) {
				PsDebug.warning("display = " + display.getName() +
					" of display already registered.");
				return false;
			}
		}

		m_displayList.addElement(display);
		return true;
	}

	/**
	* Test if the display is available.
	*  """@pi pdi Display to be tested."""
	*  """@ti True if the display was registered, false otherwise.""".
	*/
	public boolean hasDisplay(PvDisplayIf display) {
		if (m_displayList == null)
			return false;
		return m_displayList.contains(display);
	}

	/**
	* Removes a display which is in the list of displays.
	*  """@pi pdi Display to be removed."""
	*  """@ti True if the display was removed.""".
	*/
	public boolean removeDisplay(PvDisplayIf display) {
		if (m_displayList == null)
			return false;
		else
			return m_displayList.removeElement(display);
	}

	/**
	* This method sets the primary display assigned to this project. This
	* display is thought to be the active display. The display is registered
	* if necessary, all root geometries are added to it, the selected geometry
	* is selected in it and the project is added as pick listener.
	* @param display Active display to be set.
	*/
	public void setDisplay(PvDisplayIf display) {
		if (display == null) {
			PsDebug.warning("missing argument");
			return;
		}
		m_display = display;

		// The display is registered before geometries are added, so later stop and fit calls reach
		// it.
		if (!hasDisplay(display))
			addDisplay(display);

		// Add geometries to display if not yet available.
		Enumeration geoms = m_rootGeometry.elements();
		while (geoms.hasMoreElements()) {
			PgGeometryIf g = (PgGeometryIf)geoms.nextElement();
			if (!m_display.containsGeometry(g))
				m_display.addGeometry(g);
		}
		if (m_geometry != null)
			m_display.selectGeometry(m_geometry);
		m_display.addPickListener(this);
		m_display.update(m_display);
	}


	/**
	* Retrieve the currently active display.
	*  """@ti Active display.""".
	*/
	public PvDisplayIf getDisplay()   {
	return m_display;
	}


	/**
	* Activate the given display which is already associated with the project.
	*  """@pi pdi Display to be activated."""
	*  """@ti True if the display was found and activated.""".
	*/
	public boolean selectDisplay(PvDisplayIf display) {
		// Only the active pointer changes; unlike setDisplay, no geometries are added and no pick
		// listener is registered.
		if (!hasDisplay(display))
			return false;
		m_display = display;
		return true;
	}

	/**
	* Adjust all images of the project such that all geometries will be
	* visible in each display.
	*/
	public void fitDisplays() {
		if (m_displayList == null)
			return;
		Enumeration displays = m_displayList.elements();
		while (displays.hasMoreElements()) {
			PvDisplayIf pdi = (PvDisplayIf)displays.nextElement();
			// Each display is fitted first and then redrawn, so the new view is what gets drawn.
			pdi.fit();
			pdi.update(null);
		}

	}

	/**
	* Retrieve an enumeration of all registered displays.
	* @return Enumeration Display list, or null if no display is registered.
	*/
	public Enumeration getDisplays()  {
		if (m_displayList == null)
			return null;
		return m_displayList.elements();
	}

	/**
	* Constructs a new project with given name. The project is initialized here
	* only if it is not an instance of a subclass.
	* @param name Name of application.
	*/
	public PjProject(String name) {
		setTag(4);
		setName(name);
		m_rootGeometry = new Vector(1);
		// init is run here only for a plain PjProject, so an overridden init in a subclass is
		// never called before that subclass's own fields are initialized; a subclass has to call
		// init itself.
		if (getClass() == PjProject.class)
			init();
	}

	/**
	* Retrieve an indexed geometry from the list of associated geometries.
	* The list of associated geometries does not need to contain all current
	* geometries in the display.
	* @param index Position of geometry in list.
	* @return PgGeometryIf Associated geometry.
	*/
	public PgGeometryIf getGeometry(int index) {
		// An index outside 0 to getNumGeometries()-1 throws ArrayIndexOutOfBoundsException from
		// Vector.elementAt.
		return (PgGeometryIf)m_rootGeometry.elementAt(index);
	}

	/**
	* Retrieve the number of associated geometries.
	* The list of associated geometries does not need to contain all current
	* geometries in the display.
	* @return number of associated geometries.
	*/
	public int getNumGeometries() {
		return m_rootGeometry.size();
	}

	/**
	* Retrieve the selected geometry.
	*  """@ti selected geometry or null if none is selected""".
	*/
	public PgGeometryIf getGeometry() {
		return m_geometry;
	}

	/**
	* Selects a root geometry of the project.
	* @param geom Geometry to be selected.
	*/
	public void selectGeometry(PgGeometryIf geom) {
		if (geom == null) {
			PsDebug.warning("missing argument");
			return;
		}
		// Geometries outside the root list are ignored silently.
		if (!m_rootGeometry.contains(geom))
			return;

		m_geometry = geom;
		if (m_display != null) {
			// Select flat geometry in display.
			m_display.selectGeometry(m_geometry);
			m_display.update(m_display);
		}
	}
}
