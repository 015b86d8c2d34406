package jv.geom;

import java.awt.Image;

/**
 * Texture of a geometry: an image and the name it was loaded from.
 * The image is drawn on the vertices or elements via their texture coordinates.
 */
public class PgTexture implements Cloneable, java.io.Serializable {
	/** Name or URL of the image. */
	protected String			m_imageName;
	/** The image, not serialized. */
	protected transient Image	m_image;

	public PgTexture(String imageName, Image image) {
		m_imageName	= imageName;
		m_image		= image;
	}

	/** Returns the image of the texture. */
	public Image getImage()			{ return m_image; }
	/** Returns the name of the image. */
	public String getImageName()	{ return m_imageName; }
	/** Returns the width of the image, -1 if not yet known. */
	public int getWidth()			{ return m_image == null ? -1 : m_image.getWidth(null); }
	/** Returns the height of the image, -1 if not yet known. */
	public int getHeight()			{ return m_image == null ? -1 : m_image.getHeight(null); }

	/** Returns a copy sharing the image. */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
