package jv.rsrc;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jv.object.PsDebug;

/**
 * Reads the entries of a jar archive, from a file or an URL, into memory.
 */
public final class JarResources {
	/** Content of each entry, by entry name. */
	private Hashtable m_contents = new Hashtable();

	/**
	 * Reads the jar archive with the given file name.
	 */
	public JarResources(String jarFileName) {
		try {
			read(new FileInputStream(jarFileName));
		} catch (IOException e) {
			PsDebug.warning("could not read jar = "+jarFileName+", "+e);
		}
	}

	/**
	 * Reads the jar archive with the given URL.
	 * @param jarUrl URL of the archive
	 * @param bFile true if jarUrl is a file name rather than an URL
	 */
	public JarResources(String jarUrl, boolean bFile) {
		try {
			read(bFile ? new FileInputStream(jarUrl) : new URL(jarUrl).openStream());
		} catch (IOException e) {
			PsDebug.warning("could not read jar = "+jarUrl+", "+e);
		}
	}

	private void read(InputStream stream) throws IOException {
		ZipInputStream zip = new ZipInputStream(stream);
		try {
			ZipEntry entry;
			byte[] buffer = new byte[4096];
			while ((entry = zip.getNextEntry()) != null) {
				if (entry.isDirectory())
					continue;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int len;
				while ((len = zip.read(buffer)) > 0)
					out.write(buffer, 0, len);
				m_contents.put(entry.getName(), out.toByteArray());
			}
		} finally {
			zip.close();
		}
	}

	/**
	 * Returns the content of the entry with given name, or null if missing.
	 */
	public byte[] getResource(String name) {
		return (byte[])m_contents.get(name);
	}
}
