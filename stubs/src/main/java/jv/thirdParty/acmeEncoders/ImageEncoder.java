/*
 * Stand-in for the outside image encoder package jv.thirdParty.acmeEncoders,
 * which the project uses but does not bundle. Replaces its class ImageEncoder,
 * the base of the encoders: new XEncoder(image, out).encode() writes the image
 * to the stream (PgLoader.save(Image, file)).
 */
package jv.thirdParty.acmeEncoders;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base class of image encoders: fetches the pixels of an image and hands
 * them to the subclass, which writes them in its format.
 */
public abstract class ImageEncoder {
	/** Image to encode. */
	protected Image			m_image;
	/** Stream to write to. */
	protected OutputStream	m_out;

/**
 * Create an encoder of an image.
 * @param img  image to encode, fully loaded or drawn.
 * @param out  stream to write to, not closed by the encoder.
 */
public ImageEncoder(Image img, OutputStream out) {
	m_image	= img;
	m_out	= out;
}
/**
 * Write the image to the stream.
 * @throws IOException if the pixels cannot be fetched or written.
 */
public void encode() throws IOException {
	PixelGrabber grabber = new PixelGrabber(m_image, 0, 0, -1, -1, true);
	try {
		if (!grabber.grabPixels() || (grabber.getStatus() & java.awt.image.ImageObserver.ABORT) != 0)
			throw new IOException("could not fetch pixels of image");
	} catch (InterruptedException e) {
		throw new IOException("interrupted while fetching pixels of image");
	}
	encodePixels(grabber.getWidth(), grabber.getHeight(), (int[])grabber.getPixels());
	m_out.flush();
}
/**
 * Write the pixels in the format of the subclass.
 * @param width   width of image.
 * @param height  height of image.
 * @param rgb     pixels row by row in the default ARGB color model.
 */
protected abstract void encodePixels(int width, int height, int[] rgb) throws IOException;
}
