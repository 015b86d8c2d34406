package jv.object;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Abstract base class of all objects of Java View (except layout classes)
* that gives a uniform naming and possibility to create listeners.
*/

public abstract class PsObject implements PsUpdateIf, Cloneable, Serializable
{
    /** Predefined object tags. */

    /** Number of predefined tags in class PsObject. */
    public static final int NUM_TAGS         = 32;

    /**
     * Tag values are bit indices into m_tag; a negative index makes BitSet throw
     * IndexOutOfBoundsException.
     */
    public static final int IS_USED           = 0; // Tag indicating an object to be in use.
    public static final int IS_SELECTED       = 1; // Tag indicating an object to be selected for
                                                   // further operation.
    public static final int IS_DELETED        = 2; // Tag indicating an object to be deleted.
    public static final int IS_FIXED          = 3; // Tag indicating an object as being fixed.

    public static final int HAS_INFO_PANEL         = 4; // Tag indicating an object to support an Info panel.
    public static final int HAS_MATERIAL_PANEL     = 5; // Tag indicating an object to support a Material panel.
    public static final int HAS_CONFIG_PANEL       = 6; // Tag indicating an object to support a Configuration panel.

    /**
     * Shared by all subclasses and never decremented.
     */
    private static int m_numObjects=0;
    protected   String m_name;

    protected PsUpdateIf m_parent;
    protected Vector   m_updateList;
    protected Hashtable m_panelList;
    protected PsPanel m_infoPanel;
    protected BitSet   m_tag;

	/** Inspector Panel id definition.
	  */
	public final static String INSPECTOR_INFO_EXT= "_IP";
	public final static String INSPECTOR_INFO    = "Info";

//---------------------------------------------------------------------------
// public methods
//---------------------------------------------------------------------------

    /**
    * Returns an info panel matching to this object (if available) and adds it as
	* inspector under INSPECTOR_INFO. The panel class is the class name of this
	* object extended by INSPECTOR_INFO_EXT.
    */
	public PsPanel getInfoPanel()
	{
		PsPanel panel;
		if (hasInspector(INSPECTOR_INFO))
		{	// If panel is there, check matching of language
			panel = getInspector(INSPECTOR_INFO);
			// A cached panel built for another language is discarded, so switching the configured
			// language rebuilds the panel on next request.
			if (panel.getLanguage().equals(PsConfig.getLanguage()))
			{	// If matching return panel.
				return panel;
			}
			// If not matching take away panel, will be rebuilded in following steps.
			removeInspector(INSPECTOR_INFO);
		}
		panel = (PsPanel) PsUtil.newInstance(getClass(), INSPECTOR_INFO_EXT);
		// When no panel class can be instantiated, nothing is registered and the caller gets null.
		if (panel == null) return null;
		addInspector(INSPECTOR_INFO, panel);
		return panel;
	}


	/**
	 * Removes the inspector from the Hashtable of inspector panels; if the inspector
	 * is infoPanel, sets infoPanel to null.
	 * WARNING : the parent of the removed panel is not reset
	 *
	 * @param name the name of the inspector to remove
	 * @return true if an inspector was removed, false otherwise
     */
	public boolean removeInspector(String name)
	{
		if (!hasInspector(name)) return false;
		m_panelList.remove(name);
		// Keeps m_infoPanel in step with the entry under INSPECTOR_INFO.
		if (INSPECTOR_INFO.equals(name)) m_infoPanel = null;
		return true;
	}

	/**
	 * Returns the panel of the inspector registered under the specified key.
	 * @param name the key of the inspector to return
	 * @return the specified inspector, returns null if the key is not registered or not that of an PsPanel 
	 */
	public PsPanel getInspector(String name)
	{
		if (m_panelList==null) return null;
		PsPanel inspector=(PsPanel)m_panelList.get(name);
		return inspector;
	}
  
    /**
     * Tests the inspectors.
     * @param name the name of the inspector to return
     * @return true if this object has inspector registered with the specified name
     */
	public boolean hasInspector(String name)
	{
		if (m_panelList==null) return false;
		return m_panelList.containsKey(name);
	}

	/**
	 * Returns true if the class of obj equals thisClass, or recursively one of
	 * its interfaces or superclasses.
	 */
	public static boolean instanceOf(Object obj, Class thisClass)
	{
		if (obj==null || thisClass==null) return false;
		return isSubtype(obj.getClass(), thisClass);
	}

	/**
	 * Recursion ends at interfaces and Object, whose superclass is null.
	 */
	private static boolean isSubtype(Class cls, Class thisClass)
	{
		if (cls.equals(thisClass)) return true;
		Class[] interfaces = cls.getInterfaces();
		for (int i=0; i<interfaces.length; i++)
		{
			if (isSubtype(interfaces[i], thisClass))
				return true;
		}

		Class superClass=cls.getSuperclass();
		return (superClass!=null ? isSubtype(superClass, thisClass) : false);
	}

	/**
	 * Returns the unqualified name of the object.
	 */
	public String getName()
	{
		return (m_name==null ? "":m_name);
	}

	public void setName(String name)
	{
		// A null name is rejected and the previous name kept.
		if (name==null)
		{
			PsDebug.warning("missing name");
			return;
		}
		m_name=name;
	}
	
	/**
	 * Returns the total number of the objects.
	 */
	public int getNumObjects()
	{
		return m_numObjects;
	}

	/**
	 * Returns the PsUpdateIf which is the parent of the object.
	 */
	public PsUpdateIf getFather()
	{
		return m_parent;
	}

	/**
	 * Sets the PsUpdateIf which is the parent of the object.
	 */
	public void setParent(PsUpdateIf parent)
	{
		m_parent = parent;
	}

	/**
	 * Checks whether the object has tag tagName
	 */
	public boolean hasTag(int tagName)
	{
		if (m_tag == null) return false;
		return m_tag.get(tagName);
	}

	/**
	 * Assigns a new tag tagName to the object
	 */
	public void setTag(int tagName)
	{
		// Created lazily, so an object that never got a tag reports every tag as unset.
		if (m_tag == null) m_tag = new BitSet(NUM_TAGS);
		m_tag.set(tagName);
	}

	/**
	 * Removes the tag tagName from the object
	 */
	public void clearTag(int tagName)
	{
		if (m_tag == null ) return;
		m_tag.clear(tagName);
	}

	/** 
	 * Assigns a default name to the object if it has none.
	 */
	public void init()
	{
		if (m_name==null)
		{
			// Uses the count at call time; after five constructions the name is "object_5".
			m_name = new String("object_" + m_numObjects);
		}
	}


	/**
     * Returns a clone of this object.
     */
	public Object clone()
	{	PsObject obj = null;
		try
		{
			// Object.clone runs no constructor, so the clone is not counted in m_numObjects.
			obj = (PsObject)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
			return null;
		}
		if (m_tag != null)
			obj.m_tag = (BitSet)m_tag.clone();
		// The clone starts detached: no parent, listeners or panels, so updates on it never reach
		// the original's observers.
		obj.m_parent = null;
		obj.m_updateList = null;
		obj.m_panelList = null;
		obj.m_infoPanel = null;
		// Copies a null name as "", so the clone never gets a default name from init.
		obj.m_name = this.getName();
		return obj;
	}

	/**
	 * Clones the two-dimensional array objs and its elements.
	 */
	public static PsObject[][] clone(PsObject[][] objs)
	{
		PsObject[][] newObjs = (PsObject[][])objs.clone();
		if (newObjs == null)
			return null;
		for (int i = 0; i < objs.length; i++)
			newObjs[i] = clone(objs[i]);
		return newObjs;
	}

	/**
	 * Clones the array objs and its elements.
	 */
	public static PsObject[] clone(PsObject[] objs)
	{
		PsObject[] newObjs = (PsObject[])objs.clone();
		if (newObjs == null)
			return null;
		// Each element is cloned too, so the result shares no PsObject with the input.
		for (int i = 0; i < objs.length; i++)
			newObjs[i] = (PsObject)objs[i].clone();
		return newObjs;
	}


	/**
     * Copies all the property of the object obj
     */
	public void copy(PsObject obj)
	{
		// Renames to "Copy of <source name>" only when this object has no name or the same name as
		// the source.
		if ((m_name == null) || m_name.equals(obj.getName()) )
			m_name = new String("Copy of " + obj.getName());
		 // Tags are replaced only when the source has any; otherwise this object's tags stay.
		 if (obj.m_tag != null)
			m_tag = (BitSet) obj.m_tag.clone();
	}

	/**
	 * Checks whether any listeners and adds a listener to this object.
	 * If the listener exists, it is not added.
	 * @param thisUpdateLi listener to add to this object
	 * @return true if the upl was started to listen to this object
	 */
	public boolean addUpdateListener(PsUpdateIf thisUpdateLi)
	{
		if (m_updateList == null)
			m_updateList = new Vector();
		else
			if (hasUpdateListener(thisUpdateLi))
			{
				PsDebug.warning("name = "+thisUpdateLi.getName()+" of listener already used.");
				return false;
			}
		m_updateList.addElement(thisUpdateLi);
		return true;
	}

	public boolean hasUpdateListener(PsUpdateIf thisUpdateLi)
	{
		if (m_updateList==null) return false;
		// Vector.contains compares by equals, so an equal listener counts as already registered.
		return m_updateList.contains(thisUpdateLi);
	}


	public boolean removeUpdateListener(PsUpdateIf thisUpdateLi)
	{
		if (m_updateList==null) return false;
		return m_updateList.removeElement(thisUpdateLi);
	}

	/**
	 * Updates this object with event, the panels and the listeners.
	 * @param event event update
	 */
    public boolean update(Object event)
	{
		// Forwarding to panels happens only when the event is this object or one of its registered
		// panels. Any other non-null event is logged and returns false without reaching listeners
		// or the parent. A null event skips the panels but still notifies listeners and the
		// parent.
		if ( event != this 
			&& (event==null || m_panelList == null || !m_panelList.contains(event)) )
		{		
			if (event != null)
			{
				PsDebug.warning("could not handle event:");
				PsDebug.warning("\tthis     = "+getClass().getName()+", name "+getName());
				if (event instanceof PsObject)
					PsDebug.warning("\tevent    = "+event.getClass().getName()+", name="+((PsObject)event).getName());
				PsDebug.warning("\tmissing implementation of update(Object)");
				return false;
			}
		}
		else if (m_panelList != null)
		{   Enumeration enu = m_panelList.elements();
			// The panel that raised the event is skipped so it is not refreshed by its own change;
			// hidden panels are also skipped.
			while (enu.hasMoreElements())
			{   PsPanel panel = (PsPanel) enu.nextElement();
				// Check for active panels and exclude panel which caused update. 
				if (panel.isShowing() && panel != event)
					panel.update(this);
			}
		}

		if (m_updateList != null)
		{   Enumeration enu = m_updateList.elements();
			while (enu.hasMoreElements())
				((PsUpdateIf)enu.nextElement()).update(this);
		}
		// Listeners always hear first, then the parent, and the parent's answer becomes the
		// result.
		if (m_parent != null) return m_parent.update(this);
		return true;
	}


	public PsObject()
	{
		m_numObjects++;

		m_tag = null;
		m_parent = null;
		m_updateList = null;
		m_panelList = null;
		m_infoPanel = null;
	}


	public boolean addInspector(String name, PsPanel inspector)
	{
		// A fresh table is empty, so the duplicate check is only needed on later calls; a
		// duplicate name keeps the existing panel.
		if (m_panelList==null) m_panelList=new Hashtable();
		else if (hasInspector(name))
		{
			PsDebug.warning("name = "+name+" of panel already used.");
			return false;
		}

		// The panel gets its parent and first update before it becomes reachable through the
		// table.
		inspector.setParent(this);
		inspector.update(this);
		m_panelList.put(name,inspector);
		if (INSPECTOR_INFO.equals(name)) m_infoPanel = inspector;
		return true;
	}


	/**
	 * Outputs all fields into a readable form.
     * Normally it is supposed that this method is overloaded
     * and extended to a given object.
	 * @return  a string representation of this object.
	 */
	public String toString()
	{
		StringBuffer str = new StringBuffer("");
		str.append("PsObject.toString(): "+super.toString()+"\n");
		str.append("\t ******* jv.object.PsObject *************\n");
		str.append("\t Name = "+m_name+
				"  Version = "+PsConfig.getVersion() + " by "+ PsConfig.getAuthors()+"\n");
		str.append("\t m_tag = "+m_tag+"\n");

		return str.toString();
	}
	
	/**
	 * Checks and decides to which instance of a class the current object belongs.
	 * @param checkClass is the name of the checked class. It can be a full name or
	 * a string that only contains the end of the full name. For instance "PsMesh2D".
	 * @return true if the current object has, strictly speaking the class checkClass as
	 * derived class.
	 */
	public final boolean instanceOf(String checkClass)
	{
		String className = getClass().getName();
		// Suffix match on the runtime class name only, so "Mesh2D" also matches PsMesh2D;
		// superclasses are not checked.
		return className.endsWith(checkClass);
	}
}
