package jv.project;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Panel;

import jv.object.PsDialog;
import jv.object.PsViewerIf;

/**
 * The interface for viewers.
 * The viewer collects the various Project and Display instances
 * to be used within the application, and gives access to dialogs and panels.
 */
public interface PvViewerIf extends PsViewerIf {

    /**
	 * This method allows to add a new Project to this viewer.
	 * @param name Name of new Project.
	 * @param path Path for resource file.
	 * @param geomNames Names of geometries.
	 * @return true if successful, false otherwise.
	 */
	public boolean addProject(String name, String path, String[] geomNames);

    /**
	 * This method allows to add an existing Project to this viewer.
	 * @param project Project to be added.
	 * @return true if successful, false otherwise.
	 */
	public boolean addProject(PjProject project);
    
     /**
     * This method allows to view a Geometry within the current Viewer.
     * @param geom Geometry to be added to viewer.
     */
    public void setGeometry(PgGeometryIf geom);
    
    /* general applet functions */
    
    /**
     * Start the viewer.
     */
    public void start();
    
    /**
     * Stop the viewer.
     */
    public void stop();

    /**
     * Destroy the viewer.
     */
    public void destroy();  
    
    /**
     * Returns the current applet, or null if no applet is active. 
     * @return the current applet, or null if no applet is active.
     */
    public Applet getApplet();

    /**
     * Returns the current frame, or null if no frame is active.
     * @return the current frame or null if no frame is active.
     */
    public Frame getFrame();
    
    /**
     * Return the value of a named parameter.
     * @param name Name of parameter.
     * @return String associated with this parameter or null if none.
     */
    public String getParameter(String name);

    
    /* general display functions */

    /**
	 * This method returns the current viewing Display.
	 * @return the current Display.
	 */
	public PvDisplayIf getDisplay();
    
    /**
	 * This method returns the Display with argument name.
	 * @param name and ID of the Display to return.
	 * @return the Display or null if none exists.
	 */
	public PvDisplayIf getDisplay(String name);
    
    /**
     * Create and return a new Display with given name.
     * @param name id of new Display.
     * @return new Display or null if not present.
     */
    public PvDisplayIf newDisplay(String name);
    
    /**
     * Creates a new Display with given name.
     * @param name id of new Display.
     * @param create creation flag.
     * @return new Display.
     */
    public PvDisplayIf newDisplay(String name, boolean create);
    
   /**
     * This method allows to add a new Display to this viewer for later use.
     * @param name Id of new Display.
     * @param display Display to be added.
     * @return true if successful, false otherwise.
     */
    public boolean addDisplay(String name, PvDisplayIf display);
  
    /**
     * Construct a default new Display and add it.
     * @return name of new Display or null if not present.
     */
    public String newDisplay();

    /**
     * Check whether the given Display exists and return its true name. Return null if not present.
     * @param display Display to be searched for.
     * @return true name of Dislay, null if not availble.
     */
    public String hasDisplay(PvDisplayIf display);
      
    /**
     * Check whether the Display with given name exists.
     * @param name name of Dislay to be searched for.
     * @return true if Display exists, false otherwise.
     */
    public boolean hasDisplay(String name);

    /**
     * This method allows to remove a display with name name
     * @param name Name of Display to be removed.
     * @return true in case of success.
     */
    public boolean removeDisplay(String name);

    /**
     * This method allows to activate a new current Display already existing in this viewer.
     * @param name Name of new current Display.
     * @return true if successful, false otherwise.
     */
	public boolean selectDisplay(String name);

    /**
     * This method returns the number of available Displays of this viewer.
     * @return the number of available Displays.
     */
     public int getNumDisplays();
	
	 /**
     * Return the Project with given name.
     * @param name Name of Project.
     * @return Project with given name.
     */
    public PjProject getProject(String name);
    
    /**
     * Check whether the Project with given name exists.
     * @param projectName name of Project to be searched for.
     * @return true if Project exists, false otherwise.
     */
    public boolean hasProject(String projectName);

    /**
     * This method removes the project with name <I>name</I>.
     * @param name Name of Project to be removed.
     * @return true in case of success.
     */
    public boolean removeProject(String name);

   /**
     * This method sets the current Project of this viewer to the one with name <I>projectName</I>.
     * @param projectName name of Project.
     * @return true if successful.
     */
    public boolean selectProject(String projectName);


    /**
     * Returns the specified dialog.
     * @param id identifier of dialog.
     * @return dialog with given id or null in case of no such dialog.
     */
    public PsDialog getDialog(int id);

    /**
     * Show the selected dialog.
     * @param id identifier of dialog.
     * @return true if ok else false.
     */
    public boolean showDialog(int id);
    
    /**
     * Hide the selected dialog.
     * @param id identifier of dialog.
     * @return true if ok else false.
     */
    public boolean hideDialog(int id);

    /**
     * Return the specified panel.
     * @param id identifier of panel.
     * @return panel with given id or null in case of no such panel.
     */
    public Panel getPanel( int id);
    
    /**
     * Show the selected panel with given ID.
     * @param id identifier of panel.
     * @return true if ok else false.
     */
    public boolean showPanel( int id);

    /**
     * Enable/disable the selected panel with given ID.
     * @param id   Identifier of panel.
     * @param flag Flag enabled if true.
     * @return     True in case of success.
     */    
    public boolean enablePanel( int id, boolean flag);
}
