/*
 * Stand-in for the outside image encoder package jv.thirdParty.acmeEncoders,
 * which the project uses but does not bundle. Replaces its class PpmEncoder,
 * writing the binary PPM format (P6) itself.
 */
package jv.thirdParty.acmeEncoders;

import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an image in binary PPM format (P6): a header "P6 width height 255"
 * followed by the red, green and blue bytes of each pixel, row by row.
 */
public class PpmEncoder extends ImageEncoder {

/**
 * Create a PPM encoder of an image.
 * @param img  image to encode.
 * @param out  stream to write to.
 */
public PpmEncoder(Image img, OutputStream out) {
	super(img, out);
}
protected void encodePixels(int width, int height, int[] rgb) throws IOException {
	m_out.write(("P6\n"+width+" "+height+"\n255\n").getBytes("US-ASCII"));
	byte[] row = new byte[3*width];
	for (int y=0; y<height; y++) {
		for (int x=0; x<width; x++) {
			int p = rgb[y*width+x];
			row[3*x]	= (byte)(p >> 16);
			row[3*x+1]	= (byte)(p >> 8);
			row[3*x+2]	= (byte)p;
		}
		m_out.write(row);
	}
}
}
