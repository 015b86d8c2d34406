/*
 * Builds a VRML 2.0 text description of one or more geometries. write emits a header of comment
 * lines, then wraps one Shape per geometry in a single Group. createVRMLdesc picks one
 * representation for each geometry: elements as an IndexedFaceSet, otherwise polygons as an
 * IndexedLineSet, otherwise vertices as a PointSet. Each draw method writes coordinates through
 * createCoord or createIdxCoord, optional colors through createColors, and a material through
 * createDiffuseColor. Every helper appends to a caller-supplied StringBuffer and opens or closes
 * nodes through shared fragments, so the braces only balance when the calls keep this order.
 */
package jv.loader;

import java.awt.Color;
import java.util.Date;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * Some tools for storing geometries as a string in VRML 2.0 format.
 * <pre>
 * Elements are written as IndexedFaceSet, polygons as IndexedLineSet
 * and vertices as PointSet, each wrapped in a Shape node:
 *   Shape {
 *     geometry IndexedFaceSet {
 *       solid FALSE
 *       coord Coordinate { point [ ... ] }
 *       coordIndex [ i0 i1 i2 -1 ... ]
 *       colorPerVertex FALSE
 *       color Color { color [ ... ] }
 *     }
 *     appearance Appearance { material Material { diffuseColor r g b } }
 *   }
 * </pre>
 */
public final class PgWrlLoader 
{
	/**
	 * Shared text fragments: the opening fragments leave nodes open, and the bracket constants
	 * close them (Str2CBracket closes two nodes at once, for example Material and Appearance).
	 */
	private static final String StrSpace		= " ";
	private static final String StrNL			= "\n";
	private static final String Str1CBracket	= "}\n";
	private static final String Str2CBracket	= "}\n}\n";
	private static final String Str1Bracket		= "]\n";
	private static final String StrNegOne		= "-1";
	private static final String Str1Zero		= "0";
	private static final String Str2Zero		= "0 0";
	private static final String Str3Zero		= "0 0 0";
	private static final String Str1One			= "1";
	private static final String Str3One			= "1 1 1";
	private static final String FALSE			= "FALSE\n";
	private static final String TRUE			= "TRUE\n";

	private static final String App				= "appearance Appearance {\nmaterial Material {\n";
	private static final String Colors			= "color Color {\ncolor [\n";
	private static final String ColorPV			= "colorPerVertex ";
	private static final String Coord			= "coord Coordinate {\n";
	private static final String CoordIdx		= "coordIndex [\n";
	private static final String Diff			= "diffuseColor ";
	private static final String Emiss			= "emissiveColor ";

	private static final String Group			= "Group {\nchildren [\n";
	private static final String IdxFS			= "IndexedFaceSet {\n";
	private static final String IdxLS			= "IndexedLineSet {\n";
	private static final String PointSet		= "PointSet {\n";

	private static final String Solid			= "solid ";

	private static final String Point			= "point [\n";
	private static final String Shape			= "Shape {\ngeometry ";
	private static final String ID				= "#VRML V2.0 utf8\n";

	/** 
	 * Append color components to Buffer.
	 * @param buffer to write to.
	 * @param color to write.
	 */
	private static void appendColor(StringBuffer buffer, Color color) {
		// A null color is written as white "1 1 1"; otherwise each 0..255 component is scaled to
		// 0..1, e.g. red 128 gives 128/255 = 0.5019608.
		if(color==null)
			buffer.append(Str3One);
		else {
			buffer.append(((float)color.getRed())/255.f);
			buffer.append(StrSpace);
			buffer.append(((float)color.getGreen())/255.f);
			buffer.append(StrSpace);
			buffer.append(((float)color.getBlue())/255.f);
			}
		buffer.append(StrNL);
	}

	// only one color for whole geometry available
	// global color in RGB format
	protected static void createDiffuseColor(StringBuffer buffer, Color colors)	{
		// Opens Appearance and Material, writes a single diffuse color for the whole shape, and
		// closes both nodes with the double brace.
		buffer.append(App);
		buffer.append(Diff);
		appendColor(buffer, colors);
		buffer.append(Str2CBracket);
	}

	// create emissive color in RGB format
	protected static void createEmissiveColor(StringBuffer buffer, Color color) {
        // Same structure as the diffuse material, but the color goes into the emissiveColor field.
        buffer.append(App);
        buffer.append(Emiss);
        appendColor(buffer, color);
        
        buffer.append(Str2CBracket);  

	}
	
	
	/**
	 * Writes the Coordinate node, then one index run per PiVector, each ending with -1; {0,1,2}
	 * becomes "0 1 2 -1".
	 */
	protected static void createIdxCoord(
		StringBuffer buffer,
		int dim, 
		PdVector[] vectors,
		PiVector[] indices) 
	{
		createCoord(buffer, dim,vectors);
		buffer.append(CoordIdx);
		// Expects indices and each entry's m_data to be non-null; an empty PiVector yields a lone
		// "-1" line.
		for (int h = 0; h < indices.length; h++) {
			int[] idxs = indices[h].m_data;
			int i;
			for (i = 0; i < idxs.length; i++) {
				buffer.append(idxs[i]);
				
				// A line break replaces the space after every eleventh index inside a run (i = 10,
				// 21, ...), so a 12-index polygon wraps once before its last index.
				buffer.append(
					i < idxs.length - 1
						? (i % 11 == 10 ? "\n" : StrSpace)
						: StrSpace);
			}
			buffer.append(StrNegOne);
			buffer.append(StrNL);
		}
		buffer.append(Str1Bracket);
	}
	
	/**
	 * Each vertex becomes exactly three floats: missing dimensions are padded with zeros, extra
	 * ones are dropped, and dim below 1 gives "0 0 0". For example, dim 2 with (0.5, 1) gives "0.5
	 * 1.0 0".
	 */
	protected static void createCoord(
		StringBuffer buffer,
		int dim, 
		PdVector[] vectors)
	{
		buffer.append(Coord);
		buffer.append(Point);

		for (int i = 0; i < vectors.length; i++) {
			double[] co = vectors[i].m_data;
	
			if( dim< 1)
				buffer.append(Str3Zero);
			else {
				buffer.append((float) co[0]);
				buffer.append(StrSpace);
				if(dim<2)
					buffer.append(Str2Zero);
				else {
					buffer.append((float) co[1]);
					buffer.append(StrSpace);
					if( dim<3)
						buffer.append(Str1Zero);
					else
						buffer.append((float) co[2]);
					}
				}
			buffer.append(StrNL);
			}

		// Closes the point list first, then the Coordinate node.
		buffer.append(Str1Bracket);
		buffer.append(Str1CBracket);
		}	

	/**
	 * A null geometry gives null, which write skips. Elements take priority over polygons. The
	 * point set is the fallback even when there are no vertices, and it then has an empty point
	 * list.
	 */
	protected static String createVRMLdesc(PgJvxSrc geom) {
		if( geom==null)
			return null;
		StringBuffer buffer = new StringBuffer("");
	
		if (geom.getNumElements() != 0)
			drawElements(buffer, geom);
		else if (geom.getNumPolygons() != 0)
			drawPolygons(buffer,geom);
		else
			drawVertices(buffer,geom);

		return buffer.toString();
	}

	// vertices only
	protected static void drawVertices(StringBuffer buffer, PgJvxSrc geom) {
		// Per-vertex colors are written only when the array exists; otherwise only the global
		// material color applies.
		Color[] colors = geom.getVertexColors();
		PdVector[] vectors = geom.getVertices();	
		boolean one_color = (colors == null);

		buffer.append(Shape);
		buffer.append(PointSet);

		createCoord(buffer,geom.getDimOfVertices(), vectors);
	
		if( !one_color)
			createColors(buffer, geom.getNumVertices(), colors);
	
		// Closes the geometry node before the appearance field, which belongs to the Shape; the
		// last brace closes the Shape itself.
		buffer.append(Str1CBracket);
		createDiffuseColor(buffer, geom.getGlobalVertexColor());
		buffer.append(Str1CBracket);
	}

	// Elements = Vertices + Faces (coloring is per face)
	protected static void drawElements(StringBuffer buffer, PgJvxSrc geom) {
		Color[] colors = geom.getElementColors();
		PdVector[] vectors = geom.getVertices();
		PiVector[] elems = geom.getElements();
		boolean one_color = (colors == null);

		buffer.append(Shape);

	
		buffer.append(IdxFS);
	
		// solid FALSE turns off back-face culling in VRML, so faces are drawn from both sides.
		buffer.append(Solid);
		buffer.append(FALSE);
	
		createIdxCoord(buffer, geom.getDimOfVertices(), vectors, elems);

		if( !one_color) {
			// With colorPerVertex FALSE, colors apply in coordIndex order, one to each face, so
			// the count passed is the element count.
			buffer.append(ColorPV);
			buffer.append(FALSE);

			createColors(buffer,geom.getNumElements(), colors);
            
			}

		buffer.append(Str1CBracket);
		createDiffuseColor(buffer,geom.getGlobalElementColor());
		buffer.append(Str1CBracket);
	}

	/**
	 * Write array of geometries to VRML file.
	 * @param geoms Array of geometries to write.
	 * @return the VRML file as a string. 
	 */
	public static String write(PgJvxSrc[] geoms) {
		// A null or empty array only logs a warning and returns null.
		if( geoms==null || geoms.length==0) {
			PsDebug.warning("PgWrlLoader.export(): missing geometries");
			return null;
			}
		
		// create output stream for string.
		StringBuffer str = new StringBuffer(2000);
		str.append(ID);
		str.append("# Produced with JavaView v."+PsConfig.getVersion()
						   +" by "+PsConfig.getAuthors()+"\n");
		str.append("#     File Format = WRL\n");
		str.append("#     Date        = "+new Date().toString()+"\n");
		str.append("#\n");
		// Null entries are skipped here and also produce no description in the Group loop below.
		for( int i=0; i<geoms.length; i++) {
			if( geoms[i]==null)
				continue;
			str.append("#     Geometry    = "+geoms[i].getName()+"\n");
			str.append("#     Number of Vertices = "+geoms[i].getNumVertices()+"\n");
			str.append("#     Number of Polygons = "+geoms[i].getNumPolygons()+"\n");
			str.append("#     Number of Elements = "+geoms[i].getNumElements()+"\n");
			}
		str.append("#\n# End of Header\n");
		
		str.append(Group);
		for( int i=0; i<geoms.length; i++) {
			String description = createVRMLdesc(geoms[i]);
			if( description!=null)
				str.append(description);
			}
		// Closes the Group's children list and then the Group.
		str.append(Str1Bracket);
		str.append(Str1CBracket);
		
		return str.toString();
	}

	// Polygons = Vertices + Polygon lines (coloring is per polygon)
	protected static void drawPolygons(StringBuffer buffer, PgJvxSrc geom) {
		Color[] colors = geom.getPolygonColors();
		PdVector[] vectors = geom.getVertices();
		PiVector[] lines = geom.getPolygons();
	
		boolean one_color = (colors == null);

		// A line set has no solid field; each polygon becomes one polyline in coordIndex.
		buffer.append(Shape);
		buffer.append(IdxLS);
		
		createIdxCoord(buffer, geom.getDimOfVertices(), vectors, lines);

		if( !one_color) {
			buffer.append(ColorPV);
			buffer.append(FALSE);
			createColors(buffer,geom.getNumPolygons(), colors);
			}
		
		buffer.append(Str1CBracket);
		createDiffuseColor(buffer, geom.getGlobalPolygonColor());
		buffer.append(Str1CBracket);
	}
	
	protected static void createColors(
		StringBuffer buffer,
		int numColors, 
		Color[] colors) {
		// col starts as null, so an empty colors array writes white for every entry. A shorter
		// array repeats its last entry: three items with one color give colors[0] three times. A
		// null entry is written as white.
		Color col=null;
		buffer.append(Colors);
	
		// missing entries repeat the last available color
		for (int h = 0; h < numColors; h++) {
			if( h<colors.length)
				col = colors[h];
			appendColor(buffer,col);
		}
		// The extra newline leaves a blank line before the list and the Color node are closed.
		buffer.append(StrNL);
		buffer.append(Str1Bracket);
		buffer.append(Str1CBracket);		
	}
}
