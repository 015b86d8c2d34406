/*
 * Reads JavaView XML documents into arrays of PgJvxSrc geometry sources and writes such arrays
 * back out as XML. On reading, read parses the file into a PsXmlSrc tree and parseRsrcTree gathers
 * the document-wide header (version, title, authors, description) once. It then builds one
 * PgJvxSrc per geometry node, copying that header into each and filling in points, lines, faces
 * and vector fields from their child nodes. On writing, write hands the array to fillRsrcTree,
 * which takes the header from the first geometry only and adds one geometry node per entry, then
 * serializes the tree through PsXmlLoader. All methods are static, and the only shared state is
 * the three constant visibility codes.
 */
package jv.loader;

import java.awt.Color;
import java.util.Date;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsUtil;
import jv.project.PgJvxSrc;
import jv.rsrc.PsAuthorInfo;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuData;

/**
 * Stateless helper: every method is static and works only on its arguments, so calls need no
 * particular order and no instance.
 */
public class PgJvxLoader {
	
	/**
	 * Tri-state codes returned by parseVisibility: UNKNOWN means the attribute was absent. TRUE is
	 * also compared with entry 5 of parsed label attribute vectors, and UNKNOWN is passed as the
	 * polygon and element dimension when lines or faces are read.
	 */
	final private static int UNKNOWN = -1;
    final private static int TRUE    = 1;
    final private static int FALSE   = 0;

	//-------------------------------------------------------------------------
	/**
	 * Interpret xml source. It evaluates the content of an XML document
	 * and generate a jvx project source module for it.
	 * @param xmlSrc JavaView xml source
	 * @return jview src
	 */
	protected static PgJvxSrc[] parseRsrcTree(PsXmlSrc xmlSrc) {
		// Stays null until the geometry nodes are found, so every early return before that point
		// yields null.
		PgJvxSrc[] geoms=null;
		String   version    = null;
        String   versionType;
		String   title      = null;
		String   abstractTxt= null;
		String   detail     = null;
		String[] keywords   = null;
		String   msc2000Pri = null;
		String   msc2000Sec = null;
		String   software   = null;
		// Extra names handed to the list parsers for points, vertex functions, lines and faces;
		// normals, colors, textures, neighbours and edges pass null instead.
		String	tagNames[]={"tag","name"};
        
        PsAuthorInfo authorInfo = null;
        // A missing root node ends parsing at once with null and a warning.
        PsXmlNode rootNode  = xmlSrc.getRootNode();
        if(rootNode ==null) {
            PsDebug.warning("missing root node.");
            return geoms;
        }
		// Without a version node the version falls back to "0.0" with type "dump"; with one, the
		// type comes from its "type" attribute, which may itself be null.
		PsXmlNode rsrcNode= PsXmlSrc.getRsrcNode(rootNode, "version");
		if (rsrcNode==null) {
			PsDebug.warning("missing version information, using default.");
			version= "0.0";
            versionType= "dump";
        } else {
			version= rsrcNode.getContent();	
            versionType= rsrcNode.getAttribute("type");
        }
		title= PsXmlSrc.getRsrc(rootNode, "title");
		// The single PsAuthorInfo built here is later passed to setAuthors for every geometry, so
		// all geometries receive the same object.
		rsrcNode= PsXmlSrc.getRsrcNode(rootNode, "authors");
        if(rsrcNode!=null) {
            authorInfo= new PsAuthorInfo();
            authorInfo.getXmlNode(rsrcNode);
        }
		// Every description field stays null when the description node is absent; keywords also
		// stay null when the keywords node has no keyword children.
		rsrcNode= PsXmlSrc.getRsrcNode(rootNode, "description");
		if (rsrcNode!=null) {
			abstractTxt= PsXmlSrc.getRsrc(rsrcNode, "abstract");
			detail= PsXmlSrc.getRsrc(rsrcNode, "detail");
			PsXmlNode keywordsNode= PsXmlSrc.getRsrcNode(rsrcNode, "keywords");
			if (keywordsNode!=null) {
				PsXmlNode[] nodes= PsXmlSrc.getRsrcNodes(keywordsNode, "keyword");
				if (nodes!=null && nodes.length>0) {
					keywords= new String[nodes.length];
					for (int i=0; i<nodes.length; i++)
						keywords[i]= nodes[i].getContent();
				}
			}
			PsXmlNode mscNode= PsXmlSrc.getRsrcNode(rsrcNode, "msc2000");
			if (mscNode!=null) {
				msc2000Pri= PsXmlSrc.getRsrc(mscNode, "primary");
				msc2000Sec= PsXmlSrc.getRsrc(mscNode, "secondary");
			}
			software= PsXmlSrc.getRsrc(rsrcNode, "software");
		}
		// Without a geometries node, the header parsed above is discarded and the method returns
		// null.
		rsrcNode= PsXmlSrc.getRsrcNode(rootNode, "geometries");
		if (rsrcNode==null) {
			PsDebug.warning("missing references node.");
			return geoms;
		}
		PsXmlNode[] geomNodes= PsXmlSrc.getRsrcNodes(rsrcNode, "geometry");
		// A geometries node with no geometry children also yields null rather than an empty array.
		if (geomNodes==null || geomNodes.length==0)
			return null;
		geoms = new PgJvxSrc[geomNodes.length];
		// Builds one source per geometry node, in document order; geoms[i] is stored before it is
		// filled in, so each filled entry is already in the array.
		for (int i=0; i<geomNodes.length; i++) {
			PgJvxSrc geom = new PgJvxSrc();
			if(authorInfo!=null)
				geom.setAuthors(authorInfo);
            geoms[i]= geom;
			
			// The same header values are copied onto every geometry, because the document holds
			// them once for all geometries.
			geom.setVersion(version);
            geom.setVersionType(versionType);
			geom.setTitle(title);
			geom.setAbstract(abstractTxt);
			geom.setDetail(detail);
			geom.setKeywords(keywords);
			geom.setPrimary(msc2000Pri);
			geom.setSecondary(msc2000Sec);
			geom.setSoftware(software);
			
			geom.setName(geomNodes[i].getAttribute("name"));
			// An absent visible attribute gives UNKNOWN, which is not FALSE, so geometries default
			// to visible; only a value other than "show", compared without case, hides it.
			geom.setVisible(parseVisibility(geomNodes[i].getAttribute("visible"))!=FALSE);
			// The geometry's label attributes go into slot 5, and entry 5 of the vector equal to
			// TRUE switches the title on; without a labelAtt node the title setting is left as it
			// was.
			rsrcNode= PsXmlSrc.getRsrcNode(geomNodes[i], "labelAtt");
			PiVector labelAtt= PsXmlLoader.parseLabelAtt(rsrcNode);
			if (labelAtt!=null) {
				geom.setLabelAttribute(5, labelAtt);
                geom.showTitle(labelAtt.getEntry(5)==TRUE);
			}
				
			// Point-set section: the show flags use two rules. Point visibility defaults to shown
			// when absent, while normals, normal arrows and colors are shown only when their
			// attribute equals "show".
			rsrcNode= PsXmlSrc.getRsrcNode(geomNodes[i], "pointSet");
			if (rsrcNode!=null) {
				String nodeValue=rsrcNode.getAttribute("dim");
				// A pointSet without dim aborts the whole parse and returns null, discarding
				// geometries already built in earlier iterations; a non-numeric dim makes
				// Integer.parseInt throw a NumberFormatException out of this method.
				if(nodeValue==null) {
					PsDebug.warning("missing dimension of geometry["+i+"]");
					return null;
				}
				int dim = Integer.parseInt(nodeValue);
				geom.setDimOfVertices(dim);
				geom.showVertices(parseVisibility(rsrcNode.getAttribute("point"))!=FALSE);
				geom.showVertexNormals(hasAttribute(rsrcNode.getAttribute("normal"),"show"));
				geom.showVertexNormalArrow(hasAttribute(rsrcNode.getAttribute("normalArrow"),"show"));
				geom.showVertexColors(hasAttribute(rsrcNode.getAttribute("color"),"show"));
                // setType is called by each section present, in the order pointSet, lineSet,
                // faceSet, so the last section found decides the type. For example, a geometry
                // with both pointSet and faceSet ends with 33.
                geom.setType(30);
                PsXmlNode rsrcNode1= PsXmlSrc.getRsrcNode(rsrcNode, "points");
				if(rsrcNode1!=null) {
					PsXmlNode rsrcNode2= PsXmlSrc.getRsrcNode(rsrcNode1, "labelAtt");
					labelAtt= PsXmlLoader.parseLabelAtt(rsrcNode2);
					if (labelAtt!=null) {
						geom.setLabelAttribute(0,labelAtt);
						geom.showVertexLabels(labelAtt.getEntry(5)==TRUE);
					}

                    // vertex coordinates
					PdVector[] vertices= PsXmlLoader.parseDoubleList(rsrcNode1, "p" ,tagNames);
					if(vertices!=null) {
						geom.setDimOfVertices(vertices[0].getSize());
						geom.setNumVertices(vertices.length);
						geom.setVertices(vertices);
					}
                    // vertex functions
					String vertexFuns[][]= PsXmlLoader.parseFunList(rsrcNode1,   "pf" ,tagNames);
					if(vertexFuns!=null) {
						geom.setDimOfVertices(vertexFuns[0].length);
						geom.setNumVertices(vertexFuns.length);
						geom.setVertexFunctions(vertexFuns);
					}
					// A thickness of 0 is treated as not given and leaves the geometry's own
					// vertex size unchanged; the same zero test guards every thickness and length
					// below.
					double value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "thickness");
					if (value!=0.)
						geom.setGlobalVertexSize(value);
					Color color= PsXmlLoader.parseColorRGB(rsrcNode1, "color");
					if (color!=null)
						geom.setGlobalVertexColor(color);
					color= PsXmlLoader.parseColorRGB(rsrcNode1, "colorTag");
					if (color!=null)
						geom.setGlobalVertexTagColor(color);
				}
				// Per-vertex colors, normals and textures are read from sibling nodes of points,
				// and each is applied only when its list parses to non-null.
				rsrcNode1= PsXmlSrc.getRsrcNode(rsrcNode, "colors");
				if(rsrcNode1!=null) {
					Color[] colors= PsXmlLoader.parseColorList(rsrcNode1, "c");
					if (colors!=null)
						geom.setVertexColors(colors);
				}
				rsrcNode1= PsXmlSrc.getRsrcNode(rsrcNode, "normals");
				if(rsrcNode1!=null) {
					PdVector[] normals= PsXmlLoader.parseDoubleList(rsrcNode1, "n",null);
					if(normals!=null)
						geom.setVertexNormals(normals);
					double value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "thickness");
					if (value!=0.)
						geom.setGlobalVertexNormalSize(value);
					value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "length");
					if (value!=0.)
						geom.setGlobalVertexNormalLength(value);
					Color color= PsXmlLoader.parseColorRGB(rsrcNode1, "color");
					if (color!=null)
						geom.setGlobalVertexNormalColor(color);
				}
				// A texture image under pointSet and one under faceSet both go through
				// setTextureImage, so the faceSet value, read later, wins if both are present.
				rsrcNode1= PsXmlSrc.getRsrcNode(rsrcNode, "textures");
				if(rsrcNode1!=null) {
					PdVector[] textures= PsXmlLoader.parseDoubleList(rsrcNode1, "t", null);
					if(textures!=null)
						geom.setVertexTextures(textures);
					String image= PsXmlSrc.getRsrc(rsrcNode1, "image");
					if(image!=null)
						geom.setTextureImage(image);
				}
			}
			// Line-set section: line visibility defaults to shown when absent; arrows, normals and
			// colors need an explicit "show".
			rsrcNode= PsXmlSrc.getRsrcNode(geomNodes[i], "lineSet");
			if (rsrcNode!=null) {
				geom.showPolygonStartArrow(hasAttribute(rsrcNode.getAttribute("startArrow"),"show"));
				geom.showPolygonEndArrow(hasAttribute(rsrcNode.getAttribute("arrow"),"show"));
				geom.showPolygons(parseVisibility(rsrcNode.getAttribute("line"))!=FALSE);
				geom.showPolygonNormals(hasAttribute(rsrcNode.getAttribute("normal"),"show"));
				geom.showPolygonNormalArrow(hasAttribute(rsrcNode.getAttribute("normalArrow"),"show"));
				geom.showPolygonColors(hasAttribute(rsrcNode.getAttribute("color"),"show"));
                // The line labels use label slot 2, and entry 5 of the parsed vector decides
                // whether polygon labels are shown.
                geom.setType(32);
                PsXmlNode rsrcNode1= PsXmlSrc.getRsrcNode(rsrcNode, "lines");
				if(rsrcNode1!=null) {
					PsXmlNode rsrcNode2= PsXmlSrc.getRsrcNode(rsrcNode1, "labelAtt");
					labelAtt= PsXmlLoader.parseLabelAtt(rsrcNode2);
					if (labelAtt!=null) {
						geom.setLabelAttribute(2,labelAtt);
						geom.showPolygonLabels(labelAtt.getEntry(5)==TRUE);
					}
					// The line count is the number of "l" entries, and the polygon dimension is
					// passed as UNKNOWN (-1) before the lines themselves are set.
					PiVector[] lines= PsXmlLoader.parseIntegerList(rsrcNode1, "l",tagNames);
					if (lines!=null) {
						geom.setDimOfPolygons(UNKNOWN);
						geom.setNumPolygons(lines.length);
						geom.setPolygons(lines);
					}
					double value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "thickness");
					if (value!=0.)
						geom.setGlobalPolygonSize(value);
					Color color= PsXmlLoader.parseColorRGB(rsrcNode1, "color");
					if (color!=null)
						geom.setGlobalPolygonColor(color);
					color= PsXmlLoader.parseColorRGB(rsrcNode1, "colorTag");
					if (color!=null)
						geom.setGlobalPolygonTagColor(color);
				}
				rsrcNode1= PsXmlSrc.getRsrcNode(rsrcNode, "colors");
				if(rsrcNode1!=null) {
					Color[] colors= PsXmlLoader.parseColorList(rsrcNode1, "c");
					if (colors!=null)
						geom.setPolygonColors(colors);
				}
				rsrcNode1= PsXmlSrc.getRsrcNode(rsrcNode, "normals");
				if(rsrcNode1!=null) {
					PdVector[] normals= PsXmlLoader.parseDoubleList(rsrcNode1, "n" ,null);
					if(normals!=null)
						geom.setPolygonNormals(normals);
					double value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "thickness");
					if (value!=0.)
						geom.setGlobalPolygonNormalSize(value);
					value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "length");
					if (value!=0.)
						geom.setGlobalPolygonNormalLength(value);
					Color color= PsXmlLoader.parseColorRGB(rsrcNode1, "color");
					if (color!=null)
						geom.setGlobalPolygonNormalColor(color);
				}
			}
			// Face-set section: face and edge visibility default to shown when absent, while
			// element normals, arrows, colors, back color and outline need "show".
			rsrcNode= PsXmlSrc.getRsrcNode(geomNodes[i], "faceSet");
			if (rsrcNode!=null) {
				geom.showElements(parseVisibility(rsrcNode.getAttribute("face"))!=FALSE);
				geom.showEdges(parseVisibility(rsrcNode.getAttribute("edge"))!=FALSE);
				geom.showElementNormals(hasAttribute(rsrcNode.getAttribute("normal"),"show"));
				geom.showElementNormalArrow(hasAttribute(rsrcNode.getAttribute("normalArrow"),"show"));
				geom.showElementColors(hasAttribute(rsrcNode.getAttribute("color"),"show"));
				geom.showElementBackColor(hasAttribute(rsrcNode.getAttribute("backcolor"),"show"));
				// The backface flag is kept in a local because it also decides below whether
				// element normals are computed when none are given.
				boolean isBackface= parseVisibility(rsrcNode.getAttribute("backface"))!=FALSE;
				geom.showBackface(isBackface);
				geom.showOutline(hasAttribute(rsrcNode.getAttribute("outline"),"show"));
                // Face labels use label slot 3; edge labels further down use slot 1.
                geom.setType(33);
                PsXmlNode rsrcNode1= PsXmlSrc.getRsrcNode(rsrcNode, "faces");
				if(rsrcNode1!=null) {
					PsXmlNode rsrcNode2= PsXmlSrc.getRsrcNode(rsrcNode1, "labelAtt");
					labelAtt= PsXmlLoader.parseLabelAtt(rsrcNode2);
					if (labelAtt!=null) {
						geom.setLabelAttribute(3,labelAtt);
						geom.showElementLabels(labelAtt.getEntry(5)==TRUE);
					}
					// As with lines, the face count is the number of "f" entries and the element
					// dimension is passed as UNKNOWN.
					PiVector[] faces= PsXmlLoader.parseIntegerList(rsrcNode1, "f",tagNames);
					if (faces!=null) {
						geom.setDimOfElements(UNKNOWN);
						geom.setNumElements(faces.length);
						geom.setElements(faces);
					}
					Color color= PsXmlLoader.parseColorRGB(rsrcNode1, "color");
					if (color!=null)
						geom.setGlobalElementColor(color);
					color= PsXmlLoader.parseColorRGB(rsrcNode1, "colorBack");
					if (color!=null)
						geom.setGlobalElementBackColor(color);
					color= PsXmlLoader.parseColorRGB(rsrcNode1, "colorTag");
					if (color!=null)
						geom.setGlobalElementTagColor(color);
				}
				// Neighbours and edges are optional lists, each applied only when present and
				// non-null.
				rsrcNode1= PsXmlSrc.getRsrcNode(rsrcNode, "neighbours");
				if(rsrcNode1!=null) {
					PiVector[] neighbours= PsXmlLoader.parseIntegerList(rsrcNode1, "nb",null);
					if (neighbours!=null)
						geom.setNeighbours(neighbours);
				}
				rsrcNode1=PsXmlSrc.getRsrcNode(rsrcNode, "edges");
				if(rsrcNode1!=null) {
					PsXmlNode rsrcNode2= PsXmlSrc.getRsrcNode(rsrcNode1, "labelAtt");
					labelAtt= PsXmlLoader.parseLabelAtt(rsrcNode2);
					if (labelAtt!=null) {
						geom.setLabelAttribute(1,labelAtt);
						geom.showEdgeLabels(labelAtt.getEntry(5)==TRUE);
					}
					PiVector[] edges= PsXmlLoader.parseIntegerList(rsrcNode1, "e",null);
					if(edges!=null) {
                        geom.setEdges(edges);
					}
					double value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "thickness");
					if (value!=0.)
						geom.setGlobalEdgeSize(value);
					Color color= PsXmlLoader.parseColorRGB(rsrcNode1, "color");
					if (color!=null)
						geom.setGlobalEdgeColor(color);
					color= PsXmlLoader.parseColorRGB(rsrcNode1, "colorTag");
					if (color!=null)
						geom.setGlobalEdgeTagColor(color);
				}
				rsrcNode1= PsXmlSrc.getRsrcNode(rsrcNode, "colors");
				if(rsrcNode1!=null) {
					Color[] colors= PsXmlLoader.parseColorList(rsrcNode1, "c");
					if (colors!=null)
						geom.setElementColors(colors);
				}
				// When a normals node is absent, element normals are computed only if backface is
				// explicitly not "show", or element normals are shown. An absent backface
				// attribute parses as UNKNOWN, counts as shown, and so triggers no computation on
				// its own.
				rsrcNode1 = PsXmlSrc.getRsrcNode(rsrcNode, "normals");
				if(rsrcNode1!=null) {
					PdVector[] normals= PsXmlLoader.parseDoubleList(rsrcNode1, "n", null);
					if (normals!=null)
						geom.setElementNormals(normals);
					double value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "thickness");
					if (value!=0.)
						geom.setGlobalElementNormalSize(value);
					value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "length");
					if (value!=0.)
						geom.setGlobalElementNormalLength(value);
					Color color= PsXmlLoader.parseColorRGB(rsrcNode1, "color");
					if (color!=null)
						geom.setGlobalElementNormalColor(color);
				} else if(!isBackface || geom.isShowingElementNormals())
					geom.makeElementNormals();
				// The texture show flag is read from the faceSet's own "texture" attribute, while
				// the textures node's "type" attribute picks its target: "vertex" sets the
				// vertex-texture flag, and any other value or none sets the element-texture flag.
				rsrcNode1 = PsXmlSrc.getRsrcNode(rsrcNode, "textures");
				if(rsrcNode1!=null) {
					String nodeValue=rsrcNode1.getAttribute("type");
					if(nodeValue!=null && nodeValue.equals("vertex"))
						geom.showVertexTexture(hasAttribute(rsrcNode.getAttribute("texture"),"show"));
					else
						geom.showElementTexture(hasAttribute(rsrcNode.getAttribute("texture"),"show"));

                    // The "t" list is flat, one coordinate per face corner in face order, and is
                    // regrouped per face only when faces were already loaded, since the regrouping
                    // reads them back from the geometry.
                    PdVector[] texturesVertex= PsXmlLoader.parseDoubleList(rsrcNode1, "t", null);
					int numFaces= geom.getNumElements();
					if(texturesVertex!=null && numFaces>0) {
						PdVector[][] texturesFace= new PdVector[numFaces][];
						int k=0;
						PiVector[] faces= geom.getElements();
						// k counts every corner visited, but a corner is filled only while k stays
						// inside the list. With two triangles there are 6 corners: 6 coordinates
						// fill all of them, 5 leave the last corner null, and 7 leave one
						// coordinate unused.
						for(int iFace=0; iFace<numFaces; iFace++) {
							int dimFace = faces[iFace].getSize();
							texturesFace[iFace]= new PdVector[dimFace];
							for(int iVertex=0; iVertex<dimFace; iVertex++)
								if(k++<texturesVertex.length)
									texturesFace[iFace][iVertex]= texturesVertex[k-1];
						}
						// After the loop k equals the total corner count, so any mismatch (5 or 7
						// coordinates for 6 corners in the example) logs an error and clears the
						// element textures.
						if(k!=texturesVertex.length) {
							PsDebug.error("element texture coordinates do not match elements.");
							geom.setElementTextures(null);
						} else
							geom.setElementTextures(texturesFace);
					}
					String image= PsXmlSrc.getRsrc(rsrcNode1, "image");
					if(image!=null)
						geom.setTextureImage(image);
				}
			}
			// Each vectorField node becomes one field, indexed by its position k; the count is set
			// first, before any per-field setter uses the index.
			PsXmlNode[] vectorFieldNodes= PsXmlSrc.getRsrcNodes(geomNodes[i], "vectorField");
			if(vectorFieldNodes!=null && vectorFieldNodes.length>0) {
				geom.setNumVectorFields(vectorFieldNodes.length);
				for(int k=0; k<vectorFieldNodes.length; k++) {
                    geom.setVectorFieldName(k, vectorFieldNodes[k].getAttribute("name"));
					// Only "vertex" or "element" change the base; any other value, or none, leaves
					// the field's base as the geometry already has it.
					String nodeValue= vectorFieldNodes[k].getAttribute("base");
					if(nodeValue!=null) {
						if(nodeValue.equals("vertex"))
							geom.setVectorElementBased(k, false);
						else if(nodeValue.equals("element"))
							geom.setVectorElementBased(k, true);
					}
					geom.setVectorArrowVisible(k, hasAttribute(vectorFieldNodes[k].getAttribute("arrow"), "show"));
					// Vectors are stored only when at least one is parsed, and the field's
					// dimension is taken from the first vector. Thickness, length and color are
					// applied even when the list is empty or absent.
					PsXmlNode rsrcNode1= PsXmlSrc.getRsrcNode(vectorFieldNodes[k],"vectors");
					if(rsrcNode1!=null) {
						PdVector[] vectors= PsXmlLoader.parseDoubleList(rsrcNode1, "v",null);
						if(vectors!=null) {
							int numVectors= vectors.length;
							int dim=0;
							if(numVectors>0) {
								dim= vectors[0].getSize();
								geom.setNumVectors(k, numVectors, dim);
								geom.setVectors(k, vectors);
							}
						}
						double value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "thickness");
						if(value!=0.)
							geom.setGlobalVectorSize(k, value);
						value= PsXmlSrc.getRsrcAsDouble(rsrcNode1, "length");
						if(value!=0.)
							geom.setGlobalVectorLength(k, value);
						Color color= PsXmlLoader.parseColorRGB(rsrcNode1, "color");
						if(color!=null)
							geom.setGlobalVectorColor(k, color);
					}
				}
			}
		} // loop over geometries
		// Holds one entry per geometry node, each fully filled, unless the dim check above
		// returned null.
		return geoms;
	} // parseRsrcTree()

    /**
     * Loads a JavaView XML file. It returns null, with a warning, if the XML cannot be parsed or
     * its content cannot be interpreted.
     */
    public static PgJvxSrc[] read(String fileName) {
        PgJvxSrc geoms[];
        // Parse document, returns null on failure
        PsXmlSrc xmlSrc= PsXmlLoader.read(fileName);
        if (xmlSrc==null) {
            PsDebug.warning("failed to parse XML in file = "+fileName);
                return null;
        }
        // A null result here covers every early exit of parseRsrcTree: missing root or geometries
        // node, no geometry children, or a missing pointSet dim.
        geoms= parseRsrcTree(xmlSrc);
        if (geoms==null) {
            PsDebug.warning("failed to interpret content of JVX file = "+fileName);
            return null;
        }

        // Geometries without a name attribute are named after the file's base name, so several
        // unnamed geometries in one file share that name.
        for(int i=0; i<geoms.length; i++) 
            if(geoms[i].getName()==null)
                geoms[i].setName(PsUtil.getFileBaseName(fileName));
            
        return geoms;
    }

    /**
     * Case-insensitive match that treats null as no match. For example, "SHOW" matches "show",
     * while an absent attribute yields false, so features checked this way default to off.
     */
    private static boolean hasAttribute(String nodeValue, String attr) {
        if(nodeValue!=null && nodeValue.equalsIgnoreCase(attr))
            return true;
        else 
            return false;
    }

    /**
     * Maps an attribute value to a tri-state code: null gives UNKNOWN, "show" in any case gives
     * TRUE, and every other string, including "hide" or "", gives FALSE.
     */
    private static int parseVisibility(String nodeValue) {
        if(nodeValue==null)
            return UNKNOWN;
        if(nodeValue.equalsIgnoreCase("show"))
            return TRUE;
        else
            return FALSE;
    }

    /**
     * Generate XML string for jvx project source.
     * @return XML string or null on error
     */
    public static String write(PgJvxSrc geoms[]) {
        // Null or empty input is rejected before any tree is built, so no XML is produced for it.
        if(geoms==null || geoms.length==0) {
            PsDebug.warning("missing geometries.");
            return null;
        }
		// Write into a document
        PsXmlSrc xmlSrc= fillRsrcTree(null, geoms);
        if (xmlSrc==null) {
            PsDebug.warning("failed to generate XML tree");
			return null;
        }
        return PsXmlLoader.write(xmlSrc);
    }
    

    // =======================================================
    // Fill Resource Tree for GeomSet
    // =======================================================
    protected static PsXmlSrc fillRsrcTree(PsXmlSrc xmlSrc, PgJvxSrc[] geomList) {
        // Builds or extends an XML tree for the geometries and returns it, or null when the list
        // is null or empty.
        if (geomList==null || geomList.length==0) 
            return null;
        // A caller-supplied tree keeps its existing root, and all nodes below are appended as
        // further children of that root.
        if (xmlSrc==null)
	        xmlSrc= new PsXmlSrc();
        PsXmlNode rootNode    = xmlSrc.getRootNode();
        if(rootNode==null) {
            rootNode= new PsXmlNode("jvx-model");
            xmlSrc.setRootNode(rootNode);
        }
        // Document-wide header values are taken from the first geometry only; header values that
        // differ on later geometries are not written.
        PgJvxSrc geom1= geomList[0];
        // fill in the header
	    xmlSrc.setDocName("jvx-model");
        // Two meta nodes record the generating program and version, and the current date as given
        // by Date.toString.
        PsXmlNode[] metaNodes= new PsXmlNode[2];
        metaNodes[0]= rootNode.addChild("meta");
        metaNodes[0].addAttribute("generator", PsConfig.getProgram()+" v."+PsConfig.getVersion());
        metaNodes[1]= rootNode.addChild("meta");
        metaNodes[1].addAttribute("date", new Date().toString());

        // The version node is always written, with the first geometry's version type as its "type"
        // attribute.
        PsXmlNode rsrcNode= rootNode.addChild("version", geom1.getVersion());
        rsrcNode.addAttribute("type", geom1.getVersionType());
        // When there is no title, the name is written as the title instead.
        if (geom1.getTitle()!=null)
            rootNode.addChild("title", geom1.getTitle());
        else
            rootNode.addChild("title", geom1.getName());
        PsAuthorInfo authorInfo= geom1.getAuthors();
        if(authorInfo!=null) {
            PsXmlNode authorsNode=PsXmlSrc.assureChild(rootNode, "authors");
            authorInfo.getXmlNode(authorsNode);
	    }
        // The description node is written only when an abstract exists, so detail, keywords,
        // classification and software without an abstract are not written. The secondary
        // classification is written only together with a primary one.
        if (geom1.getAbstract()!=null) {
            PsXmlNode descriptionNode= rootNode.addChild("description");
            descriptionNode.addChild("abstract", geom1.getAbstract());
            if (geom1.getDetail()!=null)
                descriptionNode.addChild("detail", geom1.getDetail());
            if (geom1.getKeywords()!=null) {
                PsXmlNode rsrcNode1= descriptionNode.addChild("keywords");
                for (int i=0; i<geom1.getKeywords().length; i++)
                    rsrcNode1.addChild("keyword", geom1.getKeyword(i));
            }
            if (geom1.getPrimary()!=null) {
                PsXmlNode rsrcNode1= descriptionNode.addChild("msc2000");
                rsrcNode1.addChild("primary", geom1.getPrimary());
                if (geom1.getSecondary()!=null)
                    rsrcNode1.addChild("secondary", geom1.getSecondary());
            }
            if (geom1.getSoftware()!=null)
                descriptionNode.addChild("software", geom1.getSoftware());
        }
        // One geometries node holds a geometry child per array entry, in array order, matching the
        // order parseRsrcTree restores.
        PsXmlNode geometriesNode = rootNode.addChild("geometries");

        if(geomList!=null) {
            for(int j=0; j<geomList.length; j++) {
                PgJvxSrc geom= geomList[j];
			    // The name attribute is always added, and visible="hide" is written only for
			    // hidden geometries, which matches the reader's default of visible.
			    PsXmlNode geometryNode = geometriesNode.addChild("geometry");
				geometryNode.addAttribute("name", geom.getName());
				if(geom.isShowingTitle()) 
					geometryNode.addAttribute("title","show");
				if(!geom.isVisible())
					geometryNode.addAttribute("visible","hide");
		
				// The point-set section is written for types 30 through 33 and always carries dim,
				// which parseRsrcTree requires for every pointSet it reads.
				if( (geom.getType()==30) || (geom.getType()==31) || (geom.getType()==32) || (geom.getType()==33) ) {
                    PsXmlNode pointSetNode=geometryNode.addChild("pointSet");
                    pointSetNode.addAttribute("dim",String.valueOf(geom.getDimOfVertices()));
                    // The point attribute is always written, as either "show" or "hide", because
                    // the two branches cover both values of the flag.
                    if(geom.isShowingVertices())
						pointSetNode.addAttribute("point","show");
					else if(!geom.isShowingVertices())
						pointSetNode.addAttribute("point","hide");
					// Color, normal and normal-arrow flags are written only when the matching
					// per-vertex data also exists.
					if(geom.isShowingVertexColors() && geom.getVertexColors()!=null)
						pointSetNode.addAttribute("color","show");
					if(geom.isShowingVertexNormals() && geom.getVertexNormals()!=null)
						pointSetNode.addAttribute("normal","show");
					if(geom.isShowingVertexNormalArrow() && geom.getVertexNormals()!=null)
						pointSetNode.addAttribute("normalArrow","show");
                    if(geom.isShowingIndices())
                        pointSetNode.addAttribute("label","show");

                    // The points list is always added, even when the vertices are null; sizes,
                    // global colors and tag colors follow only when set, with a zero size treated
                    // as unset, as on reading.
                    PsXmlNode pointsNode= pointSetNode.addChild("points");
                    PsXmlLoader.addVectorList(pointsNode, "p", geom.getVertices(), geom.getNumVertices());
					if (geom.getGlobalVertexSize()!=0.)
						pointsNode.addChild("thickness",geom.getGlobalVertexSize());
					if (geom.getGlobalVertexColor()!=null)
						PsXmlLoader.addColor(pointsNode, "color", geom.getGlobalVertexColor());
					if (geom.getGlobalVertexTagColor()!=null)
						PsXmlLoader.addColor(pointsNode, "colorTag", geom.getGlobalVertexTagColor());
                    // Per-vertex colors, normals and textures each get their own node only when
                    // the array exists, and each is written with the vertex count.
                    if(geom.getVertexColors()!=null) {
	    		        PsXmlNode colorsNode= pointSetNode.addChild("colors");
                        colorsNode.addAttribute("type","rgb");
                        PsXmlLoader.addVectorList(colorsNode, "c", geom.getVertexColors(), geom.getNumVertices());
                    }
                    if(geom.getVertexNormals()!=null) {
			            PsXmlNode normalsNode= pointSetNode.addChild("normals");
		                PsXmlLoader.addVectorList(normalsNode, "n", geom.getVertexNormals(), geom.getNumVertices());
					    if(geom.getGlobalVertexNormalSize()!=0.)
						    normalsNode.addChild("thickness",geom.getGlobalVertexNormalSize());
					    if(geom.getGlobalVertexNormalLength()!=0.)
						    normalsNode.addChild("length",geom.getGlobalVertexNormalLength());
					    if (geom.getGlobalVertexNormalColor()!=null)
						    PsXmlLoader.addColor(normalsNode, "color", geom.getGlobalVertexNormalColor());
                    }
                    if(geom.getVertexTextures()!=null)
                        PsXmlLoader.addVectorList(pointSetNode.addChild("textures"), "t", geom.getVertexTextures(), geom.getNumVertices());
                }
				// The line-set section is written only for types 31 and 32. Its show flags, apart
				// from line, are written whenever the flag is on, whatever data exists.
				if((geom.getType()==31)|| (geom.getType()==32)){
                    PsXmlNode lineSetNode= geometryNode.addChild("lineSet");
                    if(geom.isShowingPolygons())
						lineSetNode.addAttribute("line","show");
					else if(!geom.isShowingPolygons())
						lineSetNode.addAttribute("line","hide");
					if(geom.isShowingPolygonStartArrow())
						lineSetNode.addAttribute("startArrow","show");
					if(geom.isShowingPolygonEndArrow())
						lineSetNode.addAttribute("arrow","show");
					if(geom.isShowingPolygonColors())
						lineSetNode.addAttribute("color","show");
					if(geom.isShowingPolygonNormals())
						lineSetNode.addAttribute("normal","show");
					if(geom.isShowingPolygonNormalArrow())
						lineSetNode.addAttribute("normalArrow","show");
                    // The lines list, global sizes and colors, per-line colors and normals mirror
                    // the point-set layout, counted by the number of polygons.
                    PsXmlNode linesNode = lineSetNode.addChild("lines");
                    PsXmlLoader.addVectorList(linesNode, "l", geom.getPolygons(),geom.getNumPolygons());
	    	        if (geom.getGlobalPolygonSize()!=0.)
		    	        linesNode.addChild("thickness",geom.getGlobalPolygonSize());
			        if (geom.getGlobalPolygonColor()!=null)
				        PsXmlLoader.addColor(linesNode, "color", geom.getGlobalPolygonColor());
			        if (geom.getGlobalPolygonTagColor()!=null)
				        PsXmlLoader.addColor(linesNode, "colorTag", geom.getGlobalPolygonTagColor());
	                if(geom.getPolygonColors()!=null) {
				        PsXmlNode colorsNode= lineSetNode.addChild("colors");
        	            colorsNode.addAttribute("type","rgb");
            	        PsXmlLoader.addVectorList(colorsNode, "c", geom.getPolygonColors(), geom.getNumPolygons());
                    }
	                if(geom.getPolygonNormals()!=null) {
				        PsXmlNode normalsNode= lineSetNode.addChild("normals");
				        PsXmlLoader.addVectorList(normalsNode, "n", geom.getPolygonNormals(), geom.getNumPolygons());
					    if(geom.getGlobalPolygonNormalSize()!=0.)
						    normalsNode.addChild("thickness",geom.getGlobalPolygonNormalSize());
					    if(geom.getGlobalPolygonNormalLength()!=0.)
						    normalsNode.addChild("length",geom.getGlobalPolygonNormalLength());
					    if (geom.getGlobalPolygonNormalColor()!=null)
						    PsXmlLoader.addColor(normalsNode, "color", geom.getGlobalPolygonNormalColor());
                    }
		        }
				// The face-set section is written only for type 33; edge and face visibility are
				// always written as "show" or "hide".
				if(geom.getType()==33) {
                    PsXmlNode faceSetNode = geometryNode.addChild("faceSet");
                    if(geom.isShowingEdges())
						faceSetNode.addAttribute("edge","show");
					else if(!geom.isShowingEdges())
						faceSetNode.addAttribute("edge","hide");
					if(geom.isShowingElements())
						faceSetNode.addAttribute("face","show");
					else if(!geom.isShowingElements())
						faceSetNode.addAttribute("face","hide");
					if(geom.isShowingElementColors() && geom.getElementColors()!=null)
						faceSetNode.addAttribute("color","show");
					if(geom.isShowingElementBackColor())
						faceSetNode.addAttribute("backcolor","show");
	                if(geom.isShowingElementNormals() && geom.getElementNormals()!=null)
	                    faceSetNode.addAttribute("normal","show");
					if(geom.isShowingElementNormalArrow() && geom.getElementNormals()!=null)
						faceSetNode.addAttribute("normalArrow","show");
					// A single texture flag covers both kinds: it is set when either vertex or
					// element textures are shown and present.
					if((geom.isShowingVertexTexture() && geom.getVertexTextures()!=null) || (geom.isShowingElementTexture() && geom.getElementTextures()!=null))
                        faceSetNode.addAttribute("texture","show");
					// Backface is written only as "hide", since the reader treats an absent value
					// as shown.
					if(!geom.isShowingBackface())
						faceSetNode.addAttribute("backface","hide");
					if (geom.isShowingOutline())
						faceSetNode.addAttribute("outline","show");
                    // The back color is written whenever back color is shown, independent of
                    // whether the global back color is null.
                    PsXmlNode facesNode= faceSetNode.addChild("faces");
                    PsXmlLoader.addVectorList(facesNode, "f", geom.getElements(), geom.getNumElements());
                    if (geom.getGlobalElementColor()!=null)
                        PsXmlLoader.addColor(facesNode, "color", geom.getGlobalElementColor());
                    if(geom.isShowingElementBackColor())
                        PsXmlLoader.addColor(facesNode, "colorBack", geom.getGlobalElementBackColor());
                    if(geom.getGlobalElementTagColor()!=null)
                        PsXmlLoader.addColor(facesNode, "colorTag", geom.getGlobalElementTagColor());
					// Neighbours are written with the element count, one list per element.
					if(geom.getNeighbours()!=null)
                        PsXmlLoader.addVectorList(faceSetNode.addChild("neighbours"), "nb", geom.getNeighbours(), geom.getNumElements());
                    // The edges node is always added; its "e" list is filled only when there is at
                    // least one edge.
                    PsXmlNode edgesNode= faceSetNode.addChild("edges");
		            if (geom.getNumEdges()>0) 
		    	        PsXmlLoader.addVectorList(edgesNode, "e", geom.getEdges(), geom.getNumEdges());
					if(geom.getGlobalEdgeSize()!=0.)
						edgesNode.addChild("thickness",geom.getGlobalEdgeSize());
					if(geom.getGlobalEdgeColor()!=null)
						PsXmlLoader.addColor(edgesNode, "color", geom.getGlobalEdgeColor());
					if(geom.getGlobalEdgeTagColor()!=null)
						PsXmlLoader.addColor(edgesNode, "colorTag", geom.getGlobalEdgeTagColor());
                    if(geom.getElementColors()!=null) {
    	                PsXmlNode colorsNode= faceSetNode.addChild("colors");
    	                colorsNode.addAttribute("type","rgb");
      	                PsXmlLoader.addVectorList(colorsNode, "c", geom.getElementColors(), geom.getNumElements());
                    }
                    if(geom.getElementNormals()!=null) {
                        PsXmlNode normalsNode= faceSetNode.addChild("normals");
                        PsXmlLoader.addVectorList(normalsNode, "n", geom.getElementNormals(), geom.getNumElements());
						if(geom.getGlobalElementNormalSize()!=0.)
							normalsNode.addChild("thickness",geom.getGlobalElementNormalSize());
						if(geom.getGlobalElementNormalLength()!=0.)
							normalsNode.addChild("length",geom.getGlobalElementNormalLength());
						if(geom.getGlobalElementNormalColor()!=null)
							PsXmlLoader.addColor(normalsNode, "color", geom.getGlobalElementNormalColor());
                    }
                    // Element textures are a per-face array of arrays and are written through the
                    // overload that takes no count.
                    if(geom.getElementTextures()!=null)
                        PsXmlLoader.addVectorList(faceSetNode.addChild("textures"), "t", geom.getElementTextures());
                }
                // Each field is written with arrow and base always present and its name only when
                // set. The arrow is "show" or "hide", and the base is "element" or else "vertex".
                if(geom.getNumVectorFields()!=0) {
					int numVectorFields= geom.getNumVectorFields();
    	            for(int k=0; k<numVectorFields; k++) {
	                    PsXmlNode vectorFieldNode= geometryNode.addChild("vectorField");
        	            if(geom.getVectorFieldName(k)!=null)
            	            vectorFieldNode.addAttribute("name", geom.getVectorFieldName(k));
						if(geom.isVectorArrowVisible(k))
							vectorFieldNode.addAttribute("arrow","show");
						else if(!geom.isVectorArrowVisible(k))
							vectorFieldNode.addAttribute("arrow","hide");
						if(geom.isVectorElementBased(k))
							vectorFieldNode.addAttribute("base","element");
						else
							vectorFieldNode.addAttribute("base","vertex");
                    	// A field with no vectors still leaves an empty vectorField node and logs
                    	// a warning. Field colors go into a colors node beside the vectors, sized
                    	// by the vector count.
                    	PdVector vctrs[]= geom.getVectors(k);
                    	if(vctrs!=null && vctrs.length!=0) {
                    	    PsXmlNode vectorsNode= vectorFieldNode.addChild("vectors");
                        	PsXmlLoader.addVectorList(vectorsNode, "v", vctrs, vctrs.length);
						    if(geom.getGlobalVectorColor(k)!=null)
							    PsXmlLoader.addColor(vectorsNode, "color", geom.getGlobalVectorColor(k));
						    if(geom.getGlobalVectorLength(k)!=0.)
							    vectorsNode.addChild("length",geom.getGlobalVectorLength(k));
						    if(geom.getGlobalVectorSize(k)!=0.)
							    vectorsNode.addChild("thickness",geom.getGlobalVectorSize(k));
						    if (geom.getVectorFieldColors(k)!=null) {
							    PsXmlNode colorsNode= vectorFieldNode.addChild("colors");
        	                    colorsNode.addAttribute("type","rgb");
       		                    PsXmlLoader.addVectorList(colorsNode, "c", geom.getVectorFieldColors(k), vctrs.length);
						    }
    	                } else
        	                PsDebug.warning("missing vectors of vector field["+k+"]");

                    }
                }
                // Bounding box
			    PdVector bnds[]= geom.getBounds();
                // The bounding box is written only when exactly two vectors are present, each as a
                // "p" entry; parseRsrcTree reads neither this element nor the center below.
                if(bnds!=null && bnds.length==2) {
                    PsXmlNode bndboxNode= geometryNode.addChild("bndbox");
					if (geom.isShowingBndBox())
	                    bndboxNode.addAttribute("visible","show");
					else
		                bndboxNode.addAttribute("visible","hide");
					bndboxNode.addChild("p", PuData.toString(bnds[0].getEntries()));
					bndboxNode.addChild("p", PuData.toString(bnds[1].getEntries()));
                }
                // Center
                PdVector center= geom.getCenter();
                // The center is written as a single "p" entry with its visibility state.
                if(center!=null) {
                    PsXmlNode centerNode= geometryNode.addChild("center");
					if (geom.isShowingCenter())
	                    centerNode.addAttribute("visible","show");
					else
		                centerNode.addAttribute("visible","hide");
					centerNode.addChild("p", PuData.toString(center.getEntries()));
                }
            } // loop over geometries
        } // if geomList!=null
        // Returns the filled tree; for a caller-supplied tree this is the same object that was
        // passed in.
        return xmlSrc;
    }
}
