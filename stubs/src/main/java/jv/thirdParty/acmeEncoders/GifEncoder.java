/*
 * Stand-in for the outside image encoder package jv.thirdParty.acmeEncoders,
 * which the project uses but does not bundle. Replaces its class GifEncoder:
 * the GIF encoding itself is handed on to the JDK's javax.imageio.
 */
package jv.thirdParty.acmeEncoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image in GIF format. Images of more than 256 colors are
 * reduced to 256 colors by javax.imageio.
 */
public class GifEncoder extends ImageEncoder {

/**
 * Create a GIF encoder of an image.
 * @param img  image to encode.
 * @param out  stream to write to.
 */
public GifEncoder(Image img, OutputStream out) {
	super(img, out);
}
protected void encodePixels(int width, int height, int[] rgb) throws IOException {
	BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	img.setRGB(0, 0, width, height, rgb, 0, width);
	if (!ImageIO.write(img, "gif", m_out))
		throw new IOException("no GIF writer available");
}
}
