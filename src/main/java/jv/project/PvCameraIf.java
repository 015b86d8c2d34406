package jv.project;

import jv.vecmath.PdVector;

/**
 * This interface defines parameters which allow to define the camera (=viewport).
 */

public interface PvCameraIf {

    /**
     * Retrieve the roll angle.
     */
    public double getRoll();

    /**
     * Set the roll angle.
     */
    public void setRoll(double roll);

    /**
     * Get the up vector of the camera coordinate system.
     */
    public PdVector getUpVector();

    /**
     * Set the up vector of the camera coordinate system.
     */
    public void setUpVector(PdVector up);

    /**
     * Get the scale factor.
     */
    public double getScale();

    /**
     * Set the scale factor.
     */
    public void setScale(double scale);

    /**
     * Get the viewing direction pointing to interest point.
     */
    public PdVector getViewDir();

    /**
     * Set the camera orientation by pointing to the interest point.
     */
    public void setViewDir(PdVector dir);

    /**
     * Get the distance of the camera position to the interest point.
     */
    public double getDist();

    /**
     * Set the distance of the camera position to the interest point.
     */
    public void setDist(double dist);

    /**
     * Get the camera position.
     */
    public PdVector getPosition();

    /**
     * Set the camera position.
     */
    public void setPosition(PdVector pos);

    /**
     * Get the interest point.
     */
    public PdVector getInterest();

    /**
     * Set the interest point.
     */
    public void setInterest(PdVector interest);

    /**
     * Retrieve the current projection mode.
     */
    public int getProjectionMode();
}
