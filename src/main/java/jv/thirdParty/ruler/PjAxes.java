package jv.thirdParty.ruler;

import jv.object.PsDebug;
import jv.project.PgGeometry;
import jv.project.PjProject;
import jv.project.PvCameraEvent;
import jv.project.PvCameraListenerIf;
import jv.vecmath.PdVector;
import jv.viewer.PvScene;

/**
 * This class defines consistent axis behavior.
 * When the camera is dragged or picked, the axes are reconfigured
 * from the bounds of the registered geometry or scene and the current
 * viewing direction.
 *
 * A PgAxes geometry holds the axes as PgRuler sub-geometries
 * (one ruler per axis).
 * When dragging the camera, dragCamera() and pickCamera() are called.
 * The PvCameraEvent holds information on the viewing direction.
 */
public class PjAxes extends PjProject implements PvCameraListenerIf {
	/**
	 * Dimension of the axes
	 */
	protected int m_dim;
	/**
	 * Viewing direction, needed to recompute the axes segments position.
	 */
	protected PdVector m_viewVect;
	/**
	 * Axes geometry, holding the axes of a coordinate system.
	 */
	protected PgAxes m_axes;
	/**
	 * Geometry to determine size of axis.
	 */
	protected PgGeometry m_geom;
	/**
	 * Scene to determine size of axis.
	 */
	protected PvScene m_scene;
public PjAxes(int dim) {
	super("Demo of Variable Axes");
	m_dim= dim;
	m_axes= new PgAxes();
	m_viewVect= new PdVector(0.,0.,-1.);
	if (getClass() == (pjAxesClass != null ? pjAxesClass : (pjAxesClass = classForName("jv.thirdParty.ruler.PjAxes")))) init();
}
	/**
	* Camera is being dragged. 
	* This method is called for each camera move while the user drags the
	* camera with the mouse. The update must reflect the changed bounds.
	* @param event camera event holding the viewing direction of the modified camera.
	*/
	public void dragCamera(PvCameraEvent event) {
		// Reposition axes segments.
		pickCamera(event);
	}
	/**
	 * Geometry under axes has been modified, update views and keep order in sub-axes.
	 */
	public boolean update(Object event) {
		if(event == null)
			return true;
		if(event == m_geom) {
			m_axes.configure(m_geom.getBounds(), m_viewVect);
			return m_axes.update(m_axes);
		}
		else if(event == m_scene) {
			m_axes.configure(m_scene.getBounds(), m_viewVect);
			return m_axes.update(m_axes);
		}
		else if(event == m_axes) 
			return super.update(null);
		return super.update(event);
	}
	/**
	* Set scene under consideration to allow to keep axes at correct size.
	* @param scene scene under consideration.
	*/
	public void setScene(PvScene scene) {
		m_scene = scene;
		m_scene.addUpdateListener(this);
	}
	/**
	* Camera was picked, it's new center is given in the event.
	* This method is called once when the user clicks a camera center with the mouse.
	* The update must reflect a new position of visualization e.g. by tracking.
	* @param event camera event holding the viewing direction of the modified camera.
	*/
	public void pickCamera(PvCameraEvent event) {
		m_viewVect.copy(event.getViewDir());
		if(m_geom != null) 
			m_axes.configure(m_geom.getBounds(), m_viewVect);
		else if(m_scene != null)
			m_axes.configure(m_scene.getBounds(), m_viewVect);
		else
			return;
		m_axes.update(m_axes);
	}
	/**
	 * Set geometry under consideration to allow to keep axes at correct size.
	 * @param geom geometry under consideration.
	 */
	public void setGeometry(PgGeometry geom) {
		m_geom = geom;
		m_geom.addUpdateListener(this);
	}
/**
 * Start the project.
 * Adds the axes to the project and registers it as camera listener.
 */
public void start() {
	PgGeometry geoms[]= m_axes.getAxes();
	for(int i=0; i<geoms.length; i++) {
		addGeometry(geoms[i]);
	}
	addGeometry(m_axes);
	getViewer().getDisplay().addCameraListener(this);
	super.start();
}
private static Class classForName(String name) {
		try { return Class.forName(name); } catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
}
	/**
	 * PgAxes geometry holding the axes of a coordinate system.
	 */
	public PgAxes getAxes() {
		return m_axes; 
	}
public void init() {
	super.init();
	m_axes.init();
	m_axes.showAxesTitles(true, true, true);
	m_axes.setMode(2);
	PdVector seg0= new PdVector(-10., -10., -10.); 
	PdVector seg1= new PdVector(10.,  10.,  10.);
}
	/**
	* Remove scene under consideration to deactivate adjustment.
	* @param scene scene under consideration.
	*/
	public void removeScene(PvScene scene) {
		if(m_scene != scene) {
			PsDebug.warning("PjAxes.removeScene(): scene was not registered.");
			return;
		}
		scene.removeUpdateListener(this);
		m_scene = null;
	}
	/**
	* Remove geometry under consideration to deactivate adjustment.
	* @param geom geometry under consideration.
	*/
	public void removeGeometry(PgGeometry geom) {
		if(m_geom != geom) {
			PsDebug.warning("PjAxes.removeGeometry(): geometry was not registered.");
			return;
		}
		geom.removeUpdateListener(this);
		m_geom = null;
	}
	
	private static Class pjAxesClass;
}
