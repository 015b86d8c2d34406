package jv.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgJvxSrc;
import jv.project.PvGeometryIf;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Loader of AutoCAD DXF files in ASCII format.
 * A DXF file is a list of pairs of lines, a group code and its value.
 * Of the ENTITIES section the reader takes 3DFACE entities as elements,
 * LINE entities and 3D POLYLINE entities (with their VERTEX entities) as polygons.
 * Corners of faces and lines with equal coordinates become one vertex.
 * The writer gives elements as 3DFACE entities, elements with more than
 * four vertices split into triangles, and polygons as 3D POLYLINE entities.
 */
public class PgDxfLoader {
	/** Newline of written files. */
	private static final String StrNL = "\n";

	/** Vertices read so far. */
	protected Vector		m_vertex;
	/** Index of each vertex read so far, by its coordinates. */
	protected Hashtable	m_vertexInd;

	/**
	 * Read a DXF file and return its faces or lines as one geometry.
	 * @param fileName name of file or URL.
	 * @return geometry of type element set (33) if faces were found, polygon set (32)
	 *         if only lines were found, or null if reading failed.
	 */
	public PgJvxSrc read(String fileName) {
		BufferedReader in = PsUtil.open(fileName);
		if (in == null) {
			PsDebug.warning("could not open = "+fileName);
			return null;
		}
		PgJvxSrc geom = null;
		try {
			geom = read(in);
		} catch (IOException e) {
			PsDebug.warning("error when reading file = "+fileName+", "+e);
		} finally {
			// The reader is closed even after an IOException.
			try { in.close(); } catch (IOException e) {}
		}
		if (geom == null) {
			PsDebug.warning("error when reading file = "+fileName);
			return null;
		}
		geom.setName(PsUtil.getFileBaseName(fileName));
		return geom;
	}

	/**
	 * Parse the group codes and values of a DXF file.
	 */
	protected PgJvxSrc read(BufferedReader in) throws IOException {
		m_vertex		= new Vector();
		m_vertexInd		= new Hashtable();
		Vector elements	= new Vector();
		Vector polygons	= new Vector();
		String type		= "";				// entity whose groups are being read
		boolean bEntities = false;			// inside ENTITIES section
		double[][] corner = new double[4][3];	// points of the entity, codes 1x, 2x, 3x
		PiVector polyline = null;			// vertices of the open POLYLINE
		boolean bClosed	= false;			// open POLYLINE is closed
		String line;
		while ((line = in.readLine()) != null) {
			// Blank lines are skipped only in place of a group code; the value is always the next
			// line.
			if (line.trim().length() == 0)
				continue;
			String value = in.readLine();
			if (value == null) {
				PsDebug.warning("missing value of group code = "+line);
				return null;
			}
			value = value.trim();
			try {
				int code = Integer.parseInt(line.trim());
				// An entity is stored only when the next group code 0 arrives, since its
				// coordinates follow its name. The value read with this code is already the name
				// of the next entity.
				if (code == 0) {
					// The next entity starts: store the one just read.
					if (bEntities && "3DFACE".equals(type)) {
						// Exact equality of the third and fourth corners marks a triangle, as
						// appendFace() writes them.
						int n = (corner[3][0] == corner[2][0] && corner[3][1] == corner[2][1]
								 && corner[3][2] == corner[2][2]) ? 3 : 4;
						PiVector face = new PiVector(n);
						for (int i=0; i<n; i++)
							face.m_data[i] = getVertexInd(corner[i]);
						elements.addElement(face);
					} else if (bEntities && "LINE".equals(type)) {
						polygons.addElement(new PiVector(getVertexInd(corner[0]), getVertexInd(corner[1])));
					} else if ("VERTEX".equals(type) && polyline != null) {
						// VERTEX entities count only while a POLYLINE is open.
						polyline.addEntry(getVertexInd(corner[0]));
					}
					if ("POLYLINE".equals(value) && bEntities) {
						polyline = new PiVector();
						bClosed = false;
					} else if ("SEQEND".equals(value) && polyline != null) {
						// A closed polyline repeats its first vertex at the end.
						if (bClosed && polyline.getSize() > 0)
							polyline.addEntry(polyline.getFirstEntry());
						polygons.addElement(polyline);
						polyline = null;
					} else if ("ENDSEC".equals(value)) {
						bEntities = false;
					} else if ("EOF".equals(value))
						break;
					// Coordinates are reset for each entity, so a missing one reads as 0.
					type = value;
					for (int i=0; i<4; i++)
						corner[i][0] = corner[i][1] = corner[i][2] = 0.;
				} else if (code == 2 && "SECTION".equals(type)) {
					// Code 2 after 0 SECTION names the section, and only ENTITIES is read.
					bEntities = "ENTITIES".equals(value);
				} else if (code >= 10 && code <= 33 && code%10 <= 3) {
					// Codes 10-13, 20-23 and 30-33 are accepted: the last digit is the point and
					// the first digit is the axis. For example, code 21 sets y of point 1.
					corner[code%10][code/10-1] = Double.valueOf(value).doubleValue();
				} else if (code == 70 && "POLYLINE".equals(type)) {
					// The lowest bit of group code 70 marks a closed polyline.
					bClosed = (Integer.parseInt(value) & 1) != 0;
				}
			} catch (NumberFormatException e) {
				// One malformed number aborts the whole file.
				PsDebug.warning("wrong number in group code = "+line+", value = "+value);
				return null;
			}
		}
		int numVertices = m_vertex.size();
		if (numVertices == 0) {
			PsDebug.warning("no 3DFACE, LINE or POLYLINE entities found");
			return null;
		}
		PgJvxSrc geom = new PgJvxSrc();
		geom.setDimOfVertices(3);
		geom.setNumVertices(numVertices);
		PdVector[] vertex = new PdVector[numVertices];
		m_vertex.copyInto(vertex);
		geom.setVertices(vertex);
		if (polygons.size() > 0) {
			PiVector[] polygon = new PiVector[polygons.size()];
			polygons.copyInto(polygon);
			geom.setNumPolygons(polygon.length);
			geom.setPolygons(polygon);
			geom.setType(PvGeometryIf.GEOM_POLYGON_SET);
			geom.showPolygons(true);
			geom.showVertices(true);
		}
		if (elements.size() > 0) {
			PiVector[] element = new PiVector[elements.size()];
			elements.copyInto(element);
			geom.setNumElements(element.length);
			geom.setElements(element);
			// With both faces and lines, the type becomes element set and the polygons are kept.
			geom.setType(PvGeometryIf.GEOM_ELEMENT_SET);
			geom.showElements(true);
		}
		geom.showEdges(true);
		return geom;
	}

	/**
	 * Get index of vertex with given coordinates, adding it if new.
	 */
	private int getVertexInd(double[] coord) {
		// Vertices are merged only when their parsed coordinates are identical.
		String key = coord[0]+" "+coord[1]+" "+coord[2];
		Integer ind = (Integer)m_vertexInd.get(key);
		if (ind == null) {
			ind = new Integer(m_vertex.size());
			m_vertexInd.put(key, ind);
			m_vertex.addElement(new PdVector(coord[0], coord[1], coord[2]));
		}
		return ind.intValue();
	}

	/**
	 * Write geometry as DXF text: elements as 3DFACE, polygons as 3D POLYLINE entities.
	 * @param geom geometry to write.
	 * @return DXF text, or null if geometry is missing.
	 */
	public static String write(PgJvxSrc geom) {
		if (geom == null) {
			PsDebug.warning("missing geometry");
			return null;
		}
		PdVector[] vertex = geom.getVertices();
		StringBuffer buf = new StringBuffer();
		buf.append("999"+StrNL+"JavaView geometry "+geom.getName()+StrNL);
		buf.append("0"+StrNL+"SECTION"+StrNL+"2"+StrNL+"ENTITIES"+StrNL);
		PiVector[] element = geom.getElements();
		for (int i=0; i<geom.getNumElements(); i++) {
			int[] ind = element[i].m_data;
			int n = element[i].getSize();
			// Cells under 3 vertices are skipped. A triangle takes the fan loop once, giving
			// {0,1,2,2}; 5 vertices give {0,1,2}, {0,2,3} and {0,3,4}.
			if (n < 3)
				continue;
			// Faces have at most four corners, larger elements are split into a fan of triangles.
			if (n == 4)
				appendFace(buf, vertex, ind);
			else for (int j=1; j<n-1; j++)
				appendFace(buf, vertex, new int[] {ind[0], ind[j], ind[j+1], ind[j+1]});
		}
		PiVector[] polygon = geom.getPolygons();
		for (int i=0; i<geom.getNumPolygons(); i++) {
			buf.append("0"+StrNL+"POLYLINE"+StrNL+"8"+StrNL+"0"+StrNL+"66"+StrNL+"1"+StrNL);
			buf.append("10"+StrNL+"0.0"+StrNL+"20"+StrNL+"0.0"+StrNL+"30"+StrNL+"0.0"+StrNL+"70"+StrNL+"8"+StrNL);
			for (int j=0; j<polygon[i].getSize(); j++) {
				buf.append("0"+StrNL+"VERTEX"+StrNL+"8"+StrNL+"0"+StrNL);
				appendPoint(buf, 0, vertex[polygon[i].m_data[j]]);
				buf.append("70"+StrNL+"32"+StrNL);
			}
			buf.append("0"+StrNL+"SEQEND"+StrNL);
		}
		buf.append("0"+StrNL+"ENDSEC"+StrNL+"0"+StrNL+"EOF"+StrNL);
		return buf.toString();
	}

	/**
	 * Append a 3DFACE entity with the four given vertices, a triangle repeats its last vertex.
	 */
	private static void appendFace(StringBuffer buf, PdVector[] vertex, int[] ind) {
		buf.append("0"+StrNL+"3DFACE"+StrNL+"8"+StrNL+"0"+StrNL);
		for (int k=0; k<4; k++)
			appendPoint(buf, k, vertex[ind[k]]);
	}

	/**
	 * Append the k-th point of an entity, i.e. group codes 1k, 2k, 3k.
	 */
	private static void appendPoint(StringBuffer buf, int k, PdVector v) {
		// The code is 10*(c+1)+k, e.g. 12, 22, 32 for point 2. Missing coordinates of
		// lower-dimensional vertices are written as 0.
		for (int c=0; c<3; c++)
			buf.append(String.valueOf(10*(c+1)+k)+StrNL+(c < v.getSize() ? v.m_data[c] : 0.)+StrNL);
	}
}
