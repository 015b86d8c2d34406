package jv.object;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Static utilities: instantiation of classes by name and access to files and URLs.
 */
public final class PsUtil {

	private PsUtil() {}

	/**
	 * Creates an instance of the class with the name of the given class extended
	 * by suffix, e.g. "_IP". If no such class exists, the nearest superclass which
	 * has one is used.
	 * @return the new instance, or null if no class found.
	 */
	public static Object newInstance(Class cl, String suffix) {
		// Walks from cl up to, but not including, Object, so the class itself is tried first and
		// no suffix class of Object is ever looked up.
		for (Class c = cl; c != null && c != Object.class; c = c.getSuperclass()) {
			Class found;
			try {
				found = Class.forName(c.getName()+suffix);
			} catch (ClassNotFoundException e) {
				continue;
			}
			// The first class found ends the search: if it cannot be instantiated the result is
			// null and superclasses are not tried.
			return create(found);
		}
		return null;
	}

	/**
	 * Creates an instance of the class with given name.
	 * @return the new instance, or null if the class is missing.
	 */
	public static Object newInstance(String className) {
		try {
			return create(Class.forName(className));
		} catch (ClassNotFoundException e) {
			PsDebug.notify("class not found = "+className);
			return null;
		}
	}

	private static Object create(Class cl) {
		try {
			return cl.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			PsDebug.warning("could not create instance of class = "+cl.getName()+", "+e);
			return null;
		}
	}

	/**
	 * Returns the extension of a file name without the dot, or null if missing.
	 */
	public static String getFileExtension(String fileName) {
		if (fileName == null)
			return null;
		int dot = fileName.lastIndexOf('.');
		// No extension if the dot belongs to a directory or ends the name: "a.d/file" and "file."
		// both give null.
		if (dot < 0 || dot < fileName.lastIndexOf('/') || dot == fileName.length()-1)
			return null;
		return fileName.substring(dot+1);
	}

	/**
	 * Returns the name of a file without directory and extension.
	 */
	public static String getFileBaseName(String fileName) {
		if (fileName == null)
			return null;
		String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'))+1);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with its only dot whole, so ".cfg" stays ".cfg".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * Opens a file or URL for reading.
	 * @return the reader, or null if the source could not be opened.
	 */
	public static BufferedReader open(String name) {
		if (name == null) {
			PsDebug.warning("missing file name");
			return null;
		}
		try {
			if (isUrl(name))
				return new BufferedReader(new InputStreamReader(new URL(name).openStream()));
			return new BufferedReader(new FileReader(name));
		} catch (IOException e) {
			PsDebug.warning("could not open = "+name+", "+e);
			return null;
		}
	}

	/**
	 * Opens a file, given by path or file URL, for writing.
	 * @return the writer, or null if the destination could not be opened.
	 */
	public static PrintWriter writeFile(String name) {
		if (name == null) {
			PsDebug.warning("missing file name");
			return null;
		}
		try {
			if (name.startsWith("file:"))
				name = URLDecoder.decode(new URL(name).getPath().replace("+", "%2B"), "UTF-8");
			return new PrintWriter(new FileOutputStream(name));
		} catch (IOException e) {
			PsDebug.warning("could not write = "+name+", "+e);
			return null;
		}
	}

	private static boolean isUrl(String name) {
		int colon = name.indexOf("://");
		// At least two characters must precede "://".
		return colon > 1 || name.startsWith("file:");
	}
}
