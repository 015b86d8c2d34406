package jv.project;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.objectGui.PsMethodMenu;

/**
 * Method menu of a geometry.
 */
public class PgGeometry_Menu extends PsMethodMenu {
    /* Methods and their strings. */

    public static final int MTHD_UPDATE                       = 0;
    public static final int MTHD_PRINT_ALL                    = 1;

    public static final String[] m_geometryMethod = {
          PsConfig.getMessage("Update")
        , PsConfig.getMessage("PrintAll")
        };

    /**
     * Reference to geometry to take menu.
     */
    protected PgGeometry m_geometry;

    /**
     * Initialize with geometry.
     * @param object geometry related to menu
     */
    public void init(PsObject object) {
        super.init(object);

        m_geometry = (PgGeometry) object;

        // Create info menu. 
        addMenu(PsConfig.getMessage("Info")); 
       
        // Fill info menu.
        addMenuItem(PsConfig.getMessage("Info"), m_geometryMethod[MTHD_UPDATE]);
        addMenuItem(PsConfig.getMessage("Info"), m_geometryMethod[MTHD_PRINT_ALL]);
    }

    /**
     * Apply method given by name string.
     * @param methodName string name of get, set or execute method
     * @return true success, false failure
     */
    public boolean applyMethod(String methodName) {
        // For generic methods use super class.
        if( super.applyMethod(methodName)) 
            return true;

        // Determine method.
        switch(getIndexOfMethod(m_geometryMethod, methodName)) {
            case MTHD_UPDATE:
                return true;
            case MTHD_PRINT_ALL:
                PsDebug.message(m_geometry.toString());
                return true;

            case -1: // method not found yet.
                return false;
            default:
                PsDebug.error("PgGeometry_Menu.applyMethod(): "
                                    + "method string = "+methodName+" not found", this); 
                return false;
        }
    }
}
