package jv.objectGui;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;

/**
 * This class encapsulates sub menus with checkbox menu items
 * in a uniform manner for easy integration into object editors.
 * The class works in connection with PsObject and all its sub-classes.
 * <p>
 *    Add a menu with addMenu(String) then add various menu
 *    items to it with addMenuItem(String,String) or with
 *    addMenuItem(String,String,boolean). Finally the method
 *    applyMethod(String) has to react upon these items.
 * </p>
 */
public abstract class PsMethodMenu extends Vector implements ActionListener, ItemListener {

  /**
   * Reference to the PsObject to which this menu belongs.
   */
  private PsObject m_object;

  /**
   * String to store the current language.
   */
  protected String m_language = PsConfig.getLanguage();
  
  /** 
   * Add a new submenu entry to a menu.  
   * @param label menu label
   * @return menu
   */
  public Menu addMenu(String label) {
		if (label == null) {
			PsDebug.warning("missing argument label");
			return null;
		}
		Menu menu = getMenu(label);
		if (menu != null)
			return menu;
		menu = new Menu(label);
		menu.setFont(PsConfig.getFont(2));
		addElement(menu);
		return menu;
  }

	/**
	 * Apply methods from menu.
	 */
	public boolean applyMethod(String strMethod) {
		// redefine in sub classes 
		return false;
	}

	/**
	 * Get the menu item with a specified text from the menu with specified label.
	 */
	public MenuItem getMenuItem(String menuLabel, String itemLabel) {
		if (menuLabel == null || itemLabel == null) {
			PsDebug.warning("missing argument");
			return null;
		}
		Menu menu = getMenu(menuLabel);
		if (menu == null)
			return null;
		int numItems = menu.getItemCount();
		for (int i = 0; i < numItems; i++ ) {
			MenuItem item = menu.getItem(i);
			if (itemLabel.equals(item.getLabel()))
				return item;
		}
		return null;
	}

	/**
	 * This method is called if an item (CheckBoxMenuItem) has changed. 
	 * It applies the appropriate method specified in the label
	 * of the item to the object.
	 */
	public void itemStateChanged(ItemEvent event) {
		if (m_object == null)
			return;
		String gui = (String)event.getItem();
		applyMethod(gui);
		m_object.update(m_object);
	}

	/**
	* Tests whether specified menu item exists.
	*/
	public boolean hasMenuItem(String menuLabel, String itemLabel) {
		MenuItem menuItem = getMenuItem(menuLabel, itemLabel);
		if (menuItem == null)
			return false;
		else
			return true;
	}

	/**
	 * Remove a menu item with a specified text from the menu with specified label.
	 */
	public void removeMenuItem(String menuLabel, String itemLabel) {
		if (menuLabel == null || itemLabel == null) {
			PsDebug.warning("missing argument");
			return;
		}
		// verify whether the item exists.
		if (!hasMenuItem(menuLabel, itemLabel))
			return;
		Menu menu = getMenu(menuLabel);
		MenuItem menuItem = getMenuItem(menuLabel, itemLabel);
		menuItem.removeActionListener(this);
		menu.remove(menuItem);
	}


	/** 
	 * Static method for finding the index of a string in a String array.
	 * @param strings String array.
	 * @param strMethod String to find in the array.
	 * @return index to strMethod in strings.
	 */
	public static int getIndexOfMethod(String[] strings, String strMethod){
		if (strings == null || strings.length == 0)
			return -1;
		for (int i=0; i<strings.length; i++)
			if (strMethod.equals(strings[i])){
				return i;
			}
		return -1;
	}

	public String getLanguage() {
		return m_language;
	}

	/**
	 * Execute a menu command. It applies generic or toggle methods.
	 */
	public void actionPerformed(ActionEvent event) {
		if (m_object == null)
			return;
		String gui = event.getActionCommand();
		applyMethod(gui);
		m_object.update(m_object);
	}

	/**
	 * Add a menu item with a specified text to the menu with specified label.
	 */
	public MenuItem addMenuItem(String menuLabel, String itemLabel) {
		if (menuLabel == null || itemLabel == null) {
			PsDebug.warning("missing argument");
			return null;
		}
		MenuItem item = getMenuItem(menuLabel, itemLabel);
		if (item != null)
			return item;
		Menu menu = getMenu(menuLabel);
		if (menu == null) {
			PsDebug.warning("missing menu = " + menuLabel);
			return null;
		}
		item = new MenuItem(itemLabel);
		item.addActionListener(this);
		item.setFont(PsConfig.getFont(2));
		menu.add(item);
		return item;
	}

	/**
	 * Add a checkbox menu item with a specified text to the menu with specified label.
	 */
	public CheckboxMenuItem addMenuItem(String menuLabel, String itemLabel, boolean state) {
		if (menuLabel == null || itemLabel == null) {
			PsDebug.warning("missing argument");
			return null;
		}
		CheckboxMenuItem item = (CheckboxMenuItem) getMenuItem(menuLabel, itemLabel);
		if (item != null) {
			item.setState(state);
			return item;
		}
		Menu menu = getMenu(menuLabel);
		if (menu == null) {
			PsDebug.warning("missing menu = " + menuLabel);
			return null;
		}
		item = new CheckboxMenuItem(itemLabel, state);
		item.addItemListener(this);
		item.setFont(PsConfig.getFont(2));
		menu.add(item);
		return item;
	}

	/**
	 * Get the submenu with the specified label.
	 * @param menuLabel label of the submenu.
	 * @return the submenu, or null if none exists.
	 */
	public Menu getMenu(String menuLabel) {
		if (menuLabel == null) {
			PsDebug.warning("missing argument label");
			return null;
		}
		int numMenus = size();
		Menu menu;
		for (int i=0; i<numMenus; i++) {
			menu = (Menu)elementAt(i);
			if (menuLabel.equals(menu.getLabel()))
				return menu;
		}
		return null;
	}

	/**
	 * Initialize method menu. This is internally used for constructing the
	 * new method menu.
	 * @param object is the object it belongs to.
	 */
	public void init(PsObject object) {
		m_object = object;
	}
	
	/**
	 * Clone object (shallow copy). Make sure that object belongs to no object.
	 */
	public Object clone()  {
		PsMethodMenu newObject = (PsMethodMenu)super.clone();
		if (newObject == null) 
			return null;
		newObject.m_object = null;
		newObject.removeAllElements();
		return newObject;
	}

	/**
	* Tests whether specified menu exists.
	*/
	public boolean hasMenu(String menuLabel) {
		Menu menu = getMenu(menuLabel);
		if (menu == null)
			return false;
		else
			return true;
	}

	/**
	 * Remove a submenu entry with a specified label
	 */
	public void removeMenu(String menuLabel) {
		if (menuLabel == null) {
			PsDebug.warning("missing argument label");
			return;
		}
		removeElement(getMenu(menuLabel));
	}
}
