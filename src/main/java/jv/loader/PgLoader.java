/*
 * Converts between geometry objects and text or files in several geometry formats, and fills AWT
 * lists from XML directory listings. On saving, saveToString turns each geometry into a PgJvxSrc
 * and picks a per-format writer by name; the save methods either write that string to a file or
 * show it in an export dialog. On loading, per-format readers produce PgJvxSrc arrays, and
 * assureLength and assureType reuse the caller's geometry objects where their class and vertex
 * dimension fit before setJvx fills them. The parseDouble helpers read numbers with an optional
 * exponent from a tokenizer or a string.
 */
package jv.loader;

import java.awt.Image;
import java.awt.List;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.io.StringReader;

import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.geom.PgTetraSet;
import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgGeometry;
import jv.project.PgGeometryIf;
import jv.project.PgJvxSrc;
import jv.thirdParty.acmeEncoders.GifEncoder;
import jv.thirdParty.acmeEncoders.ImageEncoder;
import jv.thirdParty.acmeEncoders.PpmEncoder;

/**
 * Loader for all kinds of geometry formats.
 */
public class PgLoader {

/**
 * Get the geometries into a string.
 * @param geoms the geometries.
 * @param format the output format.
 */
public static String saveToString(PgGeometryIf[] geoms, String format) {
	// A null or empty array is rejected here, before geoms[0] is read further down.
	if (geoms == null || geoms.length == 0)  {
		PsDebug.error("missing geometry to save.");
		return null;
	}
	if (format == null) {
		PsDebug.error("missing file format.");
		return null;
	}

	// result stays null if no writer branch assigns it, and the check after the branches turns
	// that into a warning and a null return.
	String result= null;
	// Check if can save other than jvx, wrl files.
boolean combine;
	// The formats listed here are written from one geometry only. Every other format name goes
	// through the multi-geometry branch, where only jvx and wrl are accepted.
	if (	format.equalsIgnoreCase("byu") ||
	
			format.equalsIgnoreCase("dxf") ||
			format.equalsIgnoreCase("fe") ||
			format.equalsIgnoreCase("mgs") ||
			format.equalsIgnoreCase("mpl") ||
			format.equalsIgnoreCase("obj") ||
			format.equalsIgnoreCase("off")		) {
			
			combine= false;
	}
	else
		combine= true;
	
	if (!combine) {
		// all these formats only save one geometry.
		PgJvxSrc jvx= null;
		// Only geoms[0] is written and any further entries are ignored; a geometry that is already
		// a PgJvxSrc is used as is, otherwise getJvx converts it.
		if (geoms[0] instanceof PgJvxSrc) 
			jvx= (PgJvxSrc)geoms[0];
		else {
			jvx= geoms[0].getJvx();
			if (jvx == null) {
				PsDebug.error("failed to create jvx source from geometry.");
				return null;
			}
		}
		if (format.equalsIgnoreCase("byu"))
			result= PgByuLoader.write(jvx);
		else if (format.equalsIgnoreCase("fe"))
			result= PgFeLoader.write(jvx);
		else if (format.equalsIgnoreCase("dxf"))
			result= PgDxfLoader.write(jvx);
		else if (format.equalsIgnoreCase("mgs"))
			result= PgMathLoader.write(jvx);
		else if (format.equalsIgnoreCase("mpl"))
			result= PgMapleLoader.write(jvx);
		else if (format.equalsIgnoreCase("obj"))
			result= PgObjLoader.write(jvx);
		else if (format.equalsIgnoreCase("off"))
			result= PgOffLoader.write(jvx);
	}
	else {
		// An entry that is null or fails to convert is reported and left null in this array, which
		// is still handed whole to the writer.
		PgJvxSrc[] jvx= new PgJvxSrc[geoms.length];
		for (int i= 0; i<geoms.length; i++) {
			if (geoms[i] == null) 
				PsDebug.error("null geometry found at index i = "+i);
			else if (geoms[i] instanceof PgJvxSrc) 
				jvx[i]= (PgJvxSrc)geoms[i];
			else {
				jvx[i]= geoms[i].getJvx();
				if (jvx[i] == null)
					PsDebug.error("failed to create jvx source of geom = "+geoms[i].getName());
			}
		}
		if (format.equalsIgnoreCase("jvx")) {
			result= PgJvxLoader.write(jvx);
		}
		else if (format.equalsIgnoreCase("wrl")) {
			PgWrlLoader wrl= new PgWrlLoader();
			result= wrl.write(jvx);
		}
		else {
			PsDebug.warning("unknown export filter = "+format);
			return null;
		}
	}
	// output of result done in calling program.
	if (result == null) {
		PsDebug.warning("error during export.");
		return null;
	}
	return result;
}

/**
 * Read all models and directories from XML list file. 
 */
public static boolean readAll(java.awt.List list, String file) throws IOException {
	PsXmlSrc dir= PsXmlLoader.read(file);
	if (dir == null) {
		PsDebug.warning("failed to read list from file = "+file, list);
		return false;
	}
	PsXmlNode root= dir.getRootNode();	
	if(root == null) {
		PsDebug.warning("missing root node when reading list from file = "+file, list);
		return false;
	}
	// The list is cleared only after the XML file and its root node were read, so a failed read
	// leaves the previous entries in place.
	list.removeAll();

	// Read directories.
	PsXmlNode child= root.getChild("directories");
	// Returning false here leaves the list already emptied.
	if (child == null) {
		PsDebug.warning("directory contains no directory section, dir = "+file);
		return false;
	}
	// Directory names are added before model entries, so the list shows all directories first.
	PsXmlNode[] children= child.getChildren("directory");
	if (children == null) {
		PsDebug.message("directory contains no subdirectories, dir = "+file);
	}
	else {
		for (int i = 0; i < children.length; i++) {
			PsXmlNode name= children[i].getChild("name");
			if (name == null)
				PsDebug.warning("directory has no name, dir = "+file);
			else
				list.add(name.getContent());
		}
	}
	// Read all files.
	child= root.getChild("models");
	if (child == null) {
		PsDebug.warning("directory contains no directory section, model = "+file);
		return false;
	}
	children= child.getChildren("model");
	if (children == null)
		return true;
	// Each model entry adds the content of the model node itself, while a directory entry adds the
	// content of its name child.
	for (int i = 0; i < children.length; i++) {
		PsXmlNode name= children[i];
		list.add(name.getContent());
	}
	return true;
}

/**
 * No geometries are passed for reuse, so every result object is newly created by assureType.
 */
public static PgGeometry[] load(String content, String type) {
	return load(null, content, type);
}

/**
 * Parses geometry held in a string rather than a file. Only type strings containing "mgs" or "mpl"
 * are handled, and because indexOf is used, any string containing one of them matches, such as
 * "x.mpl".
 */
public static PgGeometry[] load(PgGeometry[] geoms, String content, String type) {
	PgGeometry[] geoms2= null;
	if (content == null) {
		PsDebug.warning("missing data");
		return null;
	}
	if (type == null) {
		PsDebug.warning("missing format of data");
		return null;
	}
	// Lowercasing makes the substring tests below match regardless of case.
	type= type.toLowerCase();
	BufferedReader br= null;
	PgJvxSrc[] jvx= null;
	PgMathLoader omath;

	br= new BufferedReader(new StringReader(content));

	// Try to read as ....
	if (type.indexOf("mgs") != -1) {
		omath= new PgMathLoader();
		jvx= omath.convert(omath.read(br));
		if (jvx == null) {
			return null;
		}
		// assureLength sizes the array to the number of parsed sources, and assureType keeps the
		// object at index i only if its class and vertex dimension fit the parsed source.
		geoms2= assureLength(geoms, jvx.length);
		for (int i= 0; i<jvx.length; i++) {
			geoms2[i]= assureType(geoms2[i], jvx[i].getType(), jvx[i].getDimOfVertices());
			geoms2[i].setJvx(jvx[i]);
		}
	}
	else if (type.indexOf("mpl") != -1) {
		jvx= PgMapleLoader.read(br);
		if (jvx == null || jvx.length == 0)
			return null;
		geoms2= assureLength(geoms, jvx.length);
		for (int i= 0; i<jvx.length; i++) {
			geoms2[i]= assureType(geoms2[i], jvx[i].getType(), jvx[i].getDimOfVertices());
			geoms2[i].setJvx(jvx[i]);	
		}
		// Color z-Direction.
		for (int i= 0; i<jvx.length; i++) {
			switch(jvx[i].getType()) {
				case 33:
					PgElementSet tri= (PgElementSet)geoms2[i];
					tri.makeElementColorsFromXYZ();
					tri.showElementColors(true);
					break;
				case 32:
					PgPolygonSet plan= (PgPolygonSet)geoms2[i];
					plan.makePolygonColorsFromXYZ();
					plan.showPolygonColors(true);
					break;
				case 30:
					PgPointSet vrts= (PgPointSet)geoms2[i];
					vrts.makeVertexColorsFromXYZ();
					vrts.showVertexColors(true);
					break;
				default:
					break;
			}
		}
	}
	else {
		PsDebug.warning("unknown file extension");
		return null;
	}
	return geoms2;
}
/**
 * Read a geometry from file.
 * @param fileName file to read from.
 */
public static PgGeometry[] load(PgGeometry[] geoms, String fileName) {
	PgGeometry[] geoms2= null;
	if (fileName == null) {
		PsDebug.warning("missing fileName");
		return null;
	}
	String extension= PsUtil.getFileExtension(fileName);
	if (extension == null) {
		PsDebug.warning("missing extension in file="+fileName);
		return null;
	}
	extension = extension.toLowerCase();
	PgJvxSrc[] jvx= null;
	PgMathLoader omath;
	PgDxfLoader dxf;
	PgObjLoader obj;
	PgAnsLoader ans;
	PgFeLoader fe;
	if (extension.indexOf("bd") != -1) {
		PgBdLoader bd= new PgBdLoader();
		if (bd.read(fileName) == false)
			return null;
		// The bd branch always yields a single element set with vertex dimension 3. It is reset
		// with init, then each patch's element set is merged in, and neighbours are computed once
		// after all the merges.
		geoms2= assureLength(geoms, 1);
		geoms2[0]= assureType(geoms2[0], 33, 3);
		geoms2[0].setName(PsUtil.getFileBaseName(fileName));
		PgElementSet tri= (PgElementSet)geoms2[0];
		tri.init();
		for (int i= 0; i<bd.getNumPatches(); i++) {
			tri.merge(bd.getPatch(i).buildElementSet(new PgElementSet(3)));
		}
		tri.makeNeighbour();
	}
	else if (extension.indexOf("ans") != -1) {
		ans= new PgAnsLoader();
		// The single source from the reader is wrapped in a one-entry array, so the code below can
		// treat it like the multi-source formats.
		jvx= new PgJvxSrc[]{ans.read(fileName)};
		if (jvx[0] == null)
			return null;
		geoms2= assureLength(geoms, jvx.length);
		geoms2[0]= assureType(geoms2[0], jvx[0].getType(), jvx[0].getDimOfVertices());
		geoms2[0].setJvx(jvx[0]);
		// Neighbour information is built only for element sets (type 33) and tetra sets (type 34).
		// Other types are used as read.
		switch(jvx[0].getType()) {
			case 33:
				((PgElementSet)geoms2[0]).makeNeighbour();
				break;
			case 34:
				((PgTetraSet)geoms2[0]).makeNeighbour();
				break;
		}
	}
	else if (extension.indexOf("byu") != -1) {
		jvx= new PgJvxSrc[]{PgByuLoader.read(fileName)};
		if (jvx[0] == null)
			return null;
		geoms2= assureLength(geoms, jvx.length);
		// The geometry is created as type 33, a PgElementSet, whatever type the source reports.
		// Neighbours are built only when the source also reports 33.
		geoms2[0]= assureType(geoms2[0], 33, jvx[0].getDimOfVertices());
		geoms2[0].setJvx(jvx[0]);
		switch(jvx[0].getType()) {
			case 33:
				((PgElementSet)geoms2[0]).makeNeighbour();
				break;
		}		
	}
	else if (extension.indexOf("dxf") != -1) {
		dxf= new PgDxfLoader();
		jvx= new PgJvxSrc[]{dxf.read(fileName)};
		if (jvx == null || jvx.length == 0 || jvx[0] == null)
			return null;
		geoms2= assureLength(geoms, jvx.length);
		for (int i= 0; i<jvx.length; i++) {
			geoms2[i]= assureType(geoms2[i], jvx[i].getType(), jvx[i].getDimOfVertices());
			geoms2[i].setJvx(jvx[i]);
			switch(jvx[i].getType()) {
				case 33:
					((PgElementSet)geoms2[i]).makeNeighbour();
					break;
			}
		}
	}
	else if (extension.indexOf("fe") != -1) {
		fe= new PgFeLoader();
		jvx= new PgJvxSrc[]{fe.read(fileName)};
		if (jvx[0] == null) {
			return null;
		}
		geoms2= assureLength(geoms, jvx.length);
		geoms2[0]= assureType(geoms2[0], jvx[0].getType(), jvx[0].getDimOfVertices());
		geoms2[0].setJvx(jvx[0]);
	}
	else if (extension.indexOf("jvx") != -1) {
		// A jvx file may contain several geometries, and each one fills its own slot of the result
		// array.
		jvx= PgJvxLoader.read(fileName);
		if (jvx == null || jvx.length == 0)
			return null;
		geoms2= assureLength(geoms, jvx.length);
		for (int i= 0; i<jvx.length; i++) {
			geoms2[i]= assureType(geoms2[i], jvx[i].getType(), jvx[i].getDimOfVertices());
			geoms2[i].setJvx(jvx[i]);
		}
	}
	else if (extension.indexOf("mgs") != -1) {
		omath= new PgMathLoader();
		jvx= omath.read(fileName);
		if (jvx == null) {
			return null;
		}
		geoms2= assureLength(geoms, jvx.length);
		for (int i= 0; i<jvx.length; i++) {
			geoms2[i]= assureType(geoms2[i], jvx[i].getType(), jvx[i].getDimOfVertices());
			geoms2[i].setJvx(jvx[i]);
			switch(jvx[i].getType()) {
				case 33:
					((PgElementSet)geoms2[i]).makeNeighbour();
					break;
			}
		}
	}
	else if (extension.indexOf("mpl") != -1) {
		jvx= PgMapleLoader.read(fileName);
		if (jvx == null || jvx.length == 0)
			return null;
		geoms2= assureLength(geoms, jvx.length);
		for (int i= 0; i<jvx.length; i++) {
			geoms2[i]= assureType(geoms2[i], jvx[i].getType(), jvx[i].getDimOfVertices());
			geoms2[i].setJvx(jvx[i]);
			switch(jvx[i].getType()) {
				case 33:
					((PgElementSet)geoms2[i]).makeNeighbour();
					break;
			}
		}
	}
	else if (extension.indexOf("obj") != -1 || extension.indexOf("edg") != -1) {
		obj= new PgObjLoader();
		jvx= new PgJvxSrc[]{obj.read(fileName)};
		if (jvx[0] == null) {
			return null;
		}
		geoms2= assureLength(geoms, jvx.length);
		geoms2[0]= assureType(geoms2[0], jvx[0].getType(), jvx[0].getDimOfVertices());
		geoms2[0].setJvx(jvx[0]);
		switch(jvx[0].getType()) {
			case 33:
				// When the obj reader recorded mesh information whose first two entries are 1 and
				// 2, the element set gets makeQuadrConn with entries 3 and 2 in that order.
				// Entries 1 and 3 on a tetra set pass entries 4, 3 and 2.
				int[] meshType= obj.m_meshType;
				if (obj.m_numMeshType > 0 && meshType[0] == 1 && meshType[1] == 2)
					((PgElementSet)geoms2[0]).makeQuadrConn(meshType[3], meshType[2]);
				break;
			case 34:
				meshType= obj.m_meshType;
				if (obj.m_numMeshType > 0 && meshType[0] == 1 && meshType[1] == 3)
					((PgTetraSet)geoms2[0]).makeQuadrConn(meshType[4], meshType[3], meshType[2]);
				break;
		}
	}
	else if (extension.indexOf("off") != -1) {
		jvx= new PgJvxSrc[]{PgOffLoader.read(fileName)};
		if (jvx[0] == null)
			return null;
		geoms2= assureLength(geoms, jvx.length);
		// As with byu, the geometry is forced to type 33 and neighbours follow only when the
		// source type is 33.
		geoms2[0]= assureType(geoms2[0], 33, jvx[0].getDimOfVertices());
		geoms2[0].setJvx(jvx[0]);
		switch(jvx[0].getType()) {
			case 33:
				((PgElementSet)geoms2[0]).makeNeighbour();
				break;
		}
	}
	else if (extension.indexOf("xml") != -1) {
		// This branch only checks what the display loader returned and does not assign geoms2.
		Object[] objects= PvDisplayLoader.read(fileName);
		if (objects == null || objects.length == 0) {
			PsDebug.warning("reading of display configuration failed");
			return null;
		}
	}
	else {
		PsDebug.warning("unknown file extension");
		return null;
	}
	return geoms2;
}

/**
 * Read all directories from XML list file. 
 */
public static boolean readDirs(List list, String file) throws IOException {
	// ".." is always the first entry, and the directory names from the file follow it.
	list.removeAll();
	list.add("..");
	// A null result still leaves ".." in the list, and the method returns true in every case.
	String[] dirs= readDirs(file);
	if (dirs != null) {
		for (int i= 0; i<dirs.length; i++)
			list.add(dirs[i]);
	}
	return true;
}

/**
 * Read all directories from XML list file. 
 */
public static String[] readDirs(String file) throws IOException {
	PsXmlSrc dir= PsXmlLoader.read(file);
	if (dir == null) {
		PsDebug.warning("failed to read list from file = "+file);
		return null;
	}
	PsXmlNode root= dir.getRootNode();	
	if(root == null) {
		PsDebug.warning("could not read list from file = "+file);
		return null;
	}
	// Read directories.
	PsXmlNode child= root.getChild("directories");
	if (child == null) {
		PsDebug.warning("directory contains no directory section, dir = "+file);
		return null;
	}
	PsXmlNode[] children= child.getChildren("directory");
	if (children == null)
		return null;
	// A node without a name child is warned about and leaves its slot null, so the array length
	// always equals the node count.
	String[] result= new String[children.length];
	for (int i = 0; i < children.length; i++) {
		PsXmlNode name= children[i].getChild("name");
		if (name == null)
			PsDebug.warning("directory has no name, dir = "+file);
		else
			result[i]= name.getContent();
	}
	return result;
}

/**
 * Save geometries to file.
 */
public static boolean save(PgGeometryIf[] geoms, String file) {
	if (file == null) {
		PsDebug.warning("missing fileName");
		return false;
	}
	String extension= PsUtil.getFileExtension(file);
	if (extension == null) {
		PsDebug.warning("missing extension in file name.");
		return false;
	}
	// The lowercased extension is used as the format name, so "mesh.OBJ" is exported with the obj
	// writer.
	String geometry_data= saveToString(geoms, extension.toLowerCase());
	if (geometry_data == null) {
		PsDebug.warning("error during export.");
		return false;
	}
	return save(geometry_data, file);
}

/**
 * Save string to file.
 */
public static boolean save(String dataString, String fileName) {
	if (dataString == null) {
		PsDebug.warning("missing data to save.");
		return false;
	}
	// Only when running as an application is the file written directly. Otherwise a non-modal
	// export dialog shows the text with the file's extension, and true is returned without any
	// file being written.
	if (PsConfig.isApplication()) {
		// Write file.
		PrintWriter pw= PsUtil.writeFile(fileName);
		if (pw == null) {
			PsDebug.warning("could not open file = "+fileName);
			return false;
		}
		pw.println(dataString);
		// close also flushes the buffered text, so without it the file could stay incomplete.
		pw.close();
	}
	else {
		PgExport_Dialog export= new PgExport_Dialog(PsConfig.getFrame(),
										"JavaView "+PsConfig.getMessage("Export"), false);
		String extension= PsUtil.getFileExtension(fileName);
		if (extension != null) {
			export.setFilenameExtension(extension);
		}
		export.setText(dataString);
		export.setVisible(true);
	}
	return true;
}

/**
 * Save image to file.
 */
public static boolean save(Image img, String fileName) {
	if (img == null) {
		PsDebug.warning("missing image to save.");
		return false;
	}
	// The text after the last dot is taken, so "shot.gif" gives "gif". A name without a dot gives
	// lastIndexOf -1, which makes the whole name the extension.
	String extension= fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());
	if (extension == null) {
		PsDebug.warning("missing extension in file name.");
		return false;
	}
	try {
		FileOutputStream out= new FileOutputStream(fileName);	
		if (out == null) {
			PsDebug.warning("could not open file = "+fileName);
			return false;
		}
		ImageEncoder osave;
		// Only gif and ppm encoders are available, and the comparison ignores case; any other
		// extension returns false.
		if (extension.equalsIgnoreCase("gif")) {
			osave= new GifEncoder(img, out);
		}
		else if (extension.equalsIgnoreCase("ppm")) {
			osave= new PpmEncoder(img, out);
		}
		else {
			PsDebug.warning("unknown image file format = "+extension);
			return false;
		}
		// The encoder writes the whole image to the stream, and the stream is flushed and closed
		// afterwards.
		osave.encode();
		out.flush();
		out.close();
	}
	catch (IOException e) {
		// Any IOException from opening, encoding or closing ends up here, and the extra message
		// points to saving as PPM instead.
		PsDebug.error(""+e.toString());
		PsDebug.message("\t Save image in format PPM and convert to GIF with any paint program.");
		return false;
	}
	return true;
}


/**
 * Take token read from StreamTokenizer and parse as double,
 * including an optional exponent part.
 * Here the assumed format: ([+/-])(number)[(.)(number)][exp([+/-])(number)]
 */
public static double parseDouble(StreamTokenizer st) {
	try {
		double scale= 1.;
		double expone= 1.;
		// The caller must already have advanced the tokenizer to a number token; otherwise 0 is
		// returned without reading on.
		if (st.ttype != StreamTokenizer.TT_NUMBER) {
			PsDebug.warning("called with tokenType different to TT_NUMBER, st = "+st.toString());
			return 0;
		}
		scale= st.nval;
		// Check next 
		if ((st.nextToken() == StreamTokenizer.TT_WORD) &&
			(st.sval.startsWith("e") || st.sval.startsWith("E"))) {
			// Check exponent
			if (st.sval.equals("e") || st.sval.equals("E")) {
				st.nextToken();
				// A sign that comes as its own token is consumed here and must be followed by a
				// number token.
				if (st.ttype == '+') {
					if (st.nextToken() != StreamTokenizer.TT_NUMBER) {
						PsDebug.warning("Number expected.");
						return 0.;
					}
					expone= Math.pow(10., st.nval);
				}
				else if (st.ttype == '-') {
					if (st.nextToken() != StreamTokenizer.TT_NUMBER) {
						PsDebug.warning("Number expected.");
						return 0.;
					}
					expone= Math.pow(10., -st.nval);
				}
				else if (st.ttype != StreamTokenizer.TT_NUMBER) {
					PsDebug.warning("Number expected.");
					return 0.;
				}
				else {
					expone= Math.pow(10., st.nval);
				}
			}
			else {
				// Exponent attached to the letter, e.g. "e5": parse "1.e5" as factor.
				char[] sval= new char[st.sval.length()+2];
				char[] cval= st.sval.toCharArray();
				sval[0]= "1".charAt(0);
				sval[1]= ".".charAt(0);
				for(int i= 2; i<sval.length; i++)
					sval[i]= cval[i-2];				
				return scale*(new Double(new String(sval))).doubleValue();
			}
		}
		else 
			st.pushBack();
		return scale * expone;		
	}
	catch (Exception e) {
		PsDebug.warning("Exception thrown: "+e);
		return st.ttype;		
	}
}

/**
 * Take string parse it into a double.
 * The assumed format is:
 * ([+/-])(number)[(.)(number)] [exp([+/-])(number)]
 */
public static double parseDouble(String scale) {
	// Invalid text gives a warning and 0, so a caller cannot tell "0" apart from a bad string by
	// the return value.
	try {
		return (new Double(scale)).doubleValue();
	}
	catch (NumberFormatException e) {
		PsDebug.warning("wrong format = "+scale);
		return 0;
	}
}

/**
 * Keeps the given object only if its vertex dimension equals dim and it is an instance of the
 * class that type maps to; otherwise it creates a new one. For example, an existing dimension-3
 * PgElementSet asked for type 33 with dimension 2 is replaced by new PgElementSet(2).
 */
private static PgGeometry assureType(PgGeometry geom, int type, int dim) {
	if (geom != null) {
		if (geom.getDimOfVertices() != dim)
			geom= null;
	}
	switch(type) {
		case 32:
			if (geom == null || ! (geom instanceof PgPolygonSet))
				geom= new PgPolygonSet(dim);
			break;
		case 33:
			if (geom == null || ! (geom instanceof PgElementSet))
				geom= new PgElementSet(dim);
			break;
		case 34:
			if (geom == null || ! (geom instanceof PgTetraSet))
				geom= new PgTetraSet(dim);
			break;
		default:
			if (geom == null || ! (geom instanceof PgPointSet))
				geom= new PgPointSet(dim);
			break;
	}
	return geom;
}

/**
 * A null input gives a new array of nulls, and an equal length returns the caller's own array so
 * it is filled in place. Otherwise the first min(len, length) entries are copied: length 3 with
 * len 1 keeps geoms[0], and length 1 with len 3 adds two nulls for assureType to fill.
 */
private static PgGeometry[] assureLength(PgGeometry[] geoms, int len) {
	if (geoms == null)
		return new PgGeometry[len];
	else if (len == geoms.length) 
		return geoms;
	else {
		PgGeometry[] result= new PgGeometry[len];
		for (int i= 0; i<Math.min(len, geoms.length); i++)
			result[i]= geoms[i];
		return result;
	}
}
}
