/*
 * Converts between display settings held in PvDisplayOption objects and an XML tree of PsXmlSrc
 * and PsXmlNode nodes. read passes a file to PsXmlLoader.read and hands the resulting source to
 * parseRsrcTree, which builds one PvDisplayOption per display element and copies the document-wide
 * version, version type and abstract into each. write goes the other way: it calls fillRsrcTree on
 * a fresh source and lets PsXmlLoader.write render the text. Both directions share one vocabulary.
 * Boolean options are numbered selectors stored as show or hide attributes, and camera
 * projections, ambient spaces, perspectives and light types are integer codes mapped to fixed
 * attribute strings. Failures at each stage are reported through PsDebug.warning and signalled by
 * a null result.
 */
package jv.loader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Date;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;

/** 
 *
 * This converter class is responsible for reading and writing VIEW
 * displays from and to XML files.
 */
 
public class PvDisplayLoader	{
			
	/**
	 * Tri-state codes returned by parseVisibility: UNKNOWN when no value is given, TRUE for
	 * "show", FALSE for any other text.
	 */
	private static final int UNKNOWN = -1;
	private static final int TRUE = 1;
	private static final int FALSE = 0; 
		

/**
 * Parse read boolean value stored as String.
 */
	private static void parseOption(PvDisplayOption option, int selector, String value)	{
		// A missing attribute leaves the option as it was; a present value always sets it, with
		// "show" in any letter case giving true and every other text, such as "hide", giving
		// false.
		if (value == null) return;
		if (value.equalsIgnoreCase("show"))
			option.setOption(selector, true);
		else
			option.setOption(selector, false);
	}


/**
 * Interpret resource or node tree and store info in new PvDisplayOption objects.
 * Returns the array of display options, or null if the tree could not be interpreted.
 * 
 * @param psXmlSrc resource to be parsed
 */
    protected static PvDisplayOption[] parseRsrcTree(PsXmlSrc psXmlSrc)	
    {
    	String version		= null;
    	String versionType	= null;
    	PsXmlNode rsrcNode 	= null;
		
	    // Without a root node nothing can be read, so the whole parse yields null.
	    PsXmlNode rootNode = psXmlSrc.getRootNode();
		if (rootNode == null)	{
			PsDebug.warning("missing root node.");
			return null;
		}
		// possible version number give warning if missing.
		rsrcNode = psXmlSrc.getRsrcNode(rootNode, "version");
		// Without a version element the parse continues with version "0.0" and type "dump", so
		// every display still receives a version pair.
		if (rsrcNode == null)	{
			PsDebug.warning("missing version information, using default.");
			version 	= "0.0";
			versionType = "dump";
		}
		else	{
			version 	= rsrcNode.getContent();
			versionType = rsrcNode.getAttribute("type");
		}
		// possible abstract: 
		String abstractText = psXmlSrc.getRsrc(rootNode, "abstract");
		// parse additional node to create array of PvDisplayOption nodes:
		rsrcNode	= psXmlSrc.getRsrcNode(rootNode, "displays");
		// A missing displays group or an empty list of display children ends the parse with null;
		// no partial array is returned.
		if (rsrcNode == null)	{
			PsDebug.warning("missing displays node");
			return null;
		}
		PsXmlNode[] nodeList = psXmlSrc.getRsrcNodes(rsrcNode, "display");
		if ((nodeList == null) || (nodeList.length == 0))	{
			PsDebug.warning("missing display node");
			return null;
		}
		
		// The same pair of names is passed to every parsePdVector call for camera and light
		// vectors below.
		String booleanNames[]	= new String[] {"tag","name"};
		// One option object per display element, in document order; index j ties displays[j] to
		// nodeList[j].
		PvDisplayOption[]		displays	= new PvDisplayOption[nodeList.length];
		for (int j = 0; j < nodeList.length; j++)	{
			displays[j] = new PvDisplayOption();
			// The file stores version, type and abstract once at the root, so they are copied into
			// each display here.
			displays[j].setVersion(version);
			displays[j].setVersionType(versionType);
			displays[j].setAbstract(abstractText);

			// parse general options. 
			parseOption(displays[j], 1,		nodeList[j].getAttribute("antialias"));
			// Each attribute name is bound to a fixed option selector, and fillRsrcTree writes the
			// same pairs, e.g. "antialias" with selector 1 here and getOption(1) there; changing a
			// number on one side only breaks round trips. Selectors 5 and 13 are not read from
			// attributes here but from the background and foreground elements below.
			parseOption(displays[j], 2,		nodeList[j].getAttribute("autorotate"));
			parseOption(displays[j], 3,		nodeList[j].getAttribute("axes"));
			parseOption(displays[j], 4,		nodeList[j].getAttribute("axesLabel"));
			parseOption(displays[j], 7, 	nodeList[j].getAttribute("border"));
			parseOption(displays[j], 9,		nodeList[j].getAttribute("cross"));
			parseOption(displays[j], 10, 	nodeList[j].getAttribute("depthcue"));
			parseOption(displays[j], 11,	nodeList[j].getAttribute("drawing"));
			parseOption(displays[j], 12,	nodeList[j].getAttribute("edgeAura"));
			parseOption(displays[j], 14, 	nodeList[j].getAttribute("frame"));
			parseOption(displays[j], 15, 	nodeList[j].getAttribute("info"));
			parseOption(displays[j], 17, 	nodeList[j].getAttribute("magnet"));
			parseOption(displays[j], 18,	nodeList[j].getAttribute("single"));
			parseOption(displays[j], 19,	nodeList[j].getAttribute("sorting"));
			parseOption(displays[j], 20, 	nodeList[j].getAttribute("visible"));
			parseOption(displays[j], 21, 	nodeList[j].getAttribute("xyGrid"));
			parseOption(displays[j], 22, 	nodeList[j].getAttribute("xzGrid"));
			parseOption(displays[j], 23, 	nodeList[j].getAttribute("yzGrid"));
			
			// possible title: 
			rsrcNode = psXmlSrc.getRsrcNode(nodeList[j], "title");
			// Only the display's own title child is read; the root-level title that fillRsrcTree
			// writes from the first display is not read by this parse.
			if (rsrcNode != null)
				displays[j].setTitle(rsrcNode.getContent());
			// possibly cameras node:
			rsrcNode = psXmlSrc.getRsrcNode(nodeList[j], "cameras");
			// Without a cameras element no camera setter is called for this display and only a
			// warning is logged.
			if (rsrcNode != null)	{
				// get current camera:
				String currentCamera = rsrcNode.getAttribute("select");
				// A missing or unrecognised select value falls back to 0, the same code as
				// "perspective"; e.g. select="orthoXZ" gives 2.
				int iPvCamera = 0;
				if (currentCamera != null)	{
					if (currentCamera.equals("perspective"))
						iPvCamera = 0;
					else if (currentCamera.equals("orthoXY"))
						iPvCamera = 1;
					else if (currentCamera.equals("orthoXZ"))
						iPvCamera = 2;
					else if (currentCamera.equals("orthoYZ"))
						iPvCamera = 3;
				}
				displays[j].setCurrentCamera(iPvCamera);
				// get camera nodes:
				PsXmlNode[] cameraList = psXmlSrc.getRsrcNodes(rsrcNode, "camera");
				// The camera count is set from the number of camera elements before the setters
				// below, which address camera i in 0..length-1.
				if (cameraList != null)	{
					displays[j].setNumCameras(cameraList.length);
					for (int i = 0; i < cameraList.length; i++)	{
						String cameraProjection = cameraList[i].getAttribute("projection");
						// Uses the same name-to-code table as the select attribute; a missing or
						// unknown projection gives 0.
						int iProjection = 0;
						if (cameraProjection != null)	{
							if (cameraProjection.equals("perspective"))
								iProjection = 0;
							else if (cameraProjection.equals("orthoXY"))
								iProjection = 1;
							else if (cameraProjection.equals("orthoXZ"))
								iProjection = 2;
							else if (cameraProjection.equals("orthoYZ"))
								iProjection = 3;
						}
						displays[j].setCameraProjection(i, iProjection);	
						// possible position:
						PdVector position = PsXmlLoader.parsePdVector(cameraList[i], "position", booleanNames);
						if (position != null)
							displays[j].setCameraPosition(i, position);
						// possible interest:
						PdVector interest = PsXmlLoader.parsePdVector(cameraList[i], "interest", booleanNames);
						if (interest != null)
							displays[j].setCameraInterest(i, interest);
						// possible angle:
						double dAngle = psXmlSrc.getRsrcAsDouble(cameraList[i], "angle");
						// A value of 0.0 is treated as not given and the setter is skipped, so an
						// explicit angle of 0 in the file has no effect; the same holds for roll
						// and for the near and far clipping values below.
						if (dAngle != 0.0)
							displays[j].setCameraAngle(i, dAngle);
						// possible roll:
						double roll = psXmlSrc.getRsrcAsDouble(cameraList[i], "roll");
						if (roll != 0.0)
							displays[j].setCameraRoll(i, roll);
						// possible transform:
						rsrcNode = psXmlSrc.getRsrcNode(cameraList[i], "transform");
						if (rsrcNode != null)	{
							String enable = rsrcNode.getAttribute("enable");
							// Only an exact, case-sensitive "show" enables the transform; any
							// other value calls no setter rather than disabling it.
							if ((enable != null) && enable.equals("show"))
								displays[j].setEnabledCameraTransform(i,true);
							String ambient 	= rsrcNode.getAttribute("ambient");
							if (ambient != null)	{
								// An unknown ambient name calls no setter.
								if (ambient.equals("R3Euclidean"))
									displays[j].setCameraAmbient(i, 0);
								else if (ambient.equals("R4Euclidean"))
									displays[j].setCameraAmbient(i, 1);
								else if (ambient.equals("S3Sphere"))
									displays[j].setCameraAmbient(i, 2);
								else if (ambient.equals("H3Hyperbolic"))
									displays[j].setCameraAmbient(i, 3);
							}
							String perspective = rsrcNode.getAttribute("perspective");
							if (perspective != null)	{
								// Several names share a code: "parallel" and "poincareBall" both
								// give 0, "stereographic" and "kleinBall" both give 1, and only
								// "upperHalfspace" gives 2. fillRsrcTree writes only "parallel" or
								// "stereographic", so a kleinBall camera is written back as
								// stereographic.
								if (perspective.equals("parallel"))
									displays[j].setCameraPerspective(i, 0);
								else if (perspective.equals("stereographic"))
									displays[j].setCameraPerspective(i, 1);
								else if (perspective.equals("poincareBall"))
									displays[j].setCameraPerspective(i, 0);
								else if (perspective.equals("kleinBall"))
									displays[j].setCameraPerspective(i, 1);
								else if (perspective.equals("upperHalfspace"))
									displays[j].setCameraPerspective(i, 2);
							}
						}
						// possible clipping: 
						rsrcNode = psXmlSrc.getRsrcNode(cameraList[i], "clipping");
						if (rsrcNode != null)	{
							String enable = rsrcNode.getAttribute("enable");
							// Clipping uses "true" rather than "show" as its enable value,
							// matching what fillRsrcTree writes for this element; as with the
							// transform, other values call no setter.
							if ((enable != null) && enable.equals("true"))
								displays[j].setEnabledCameraClip(i, true);
							double dNear = psXmlSrc.getRsrcAsDouble(rsrcNode, "near");
							if (dNear != 0.0)
								displays[j].setCameraNearClip(i, dNear);
							double dFar = psXmlSrc.getRsrcAsDouble(rsrcNode, "far");
							if (dFar != 0.0)
								displays[j].setCameraFarClip(i, dFar);
						}
					}	
				}
			}
			else
				PsDebug.warning("missing element 'cameras'.");

			// possible lights node:
			rsrcNode = psXmlSrc.getRsrcNode(nodeList[j], "lights");
			// Lights follow the camera pattern: a missing lights element only warns, and the count
			// is set before the per-light setters use index i.
			if (rsrcNode != null)	{
				// lookup ambient light:
				PsXmlNode ambientNode = psXmlSrc.getRsrcNode(rsrcNode, "ambient");
				// The ambient color is read from the element's content, while per-light,
				// background and foreground colors use parseColorRGB on a named child.
				if (ambientNode != null)	{
					Color col = PsXmlLoader.parseColorContent(ambientNode);
					displays[j].setAmbientLight(col);
				}
				// lookup light: 
				PsXmlNode[] lightList = psXmlSrc.getRsrcNodes(rsrcNode, "light");
				if (lightList != null)	{
					displays[j].setNumLights(lightList.length);
					for (int i = 0; i < lightList.length; i++)	{
						// possible type:
						String type = lightList[i].getAttribute("type");
						// Light codes start at 1; a missing or unknown type calls no setter, e.g.
						// type="spot" sets 4, while an unlisted name leaves the light type
						// unchanged.
						if (type != null)	{
							if (type.equals("bulb"))
								displays[j].setLightType(i, 1);
							else if (type.equals("rgbCube"))
								displays[j].setLightType(i, 2);
							else if (type.equals("hue"))
								displays[j].setLightType(i, 3);
							else if (type.equals("spot"))
								displays[j].setLightType(i, 4);
							else if (type.equals("sun"))
								displays[j].setLightType(i, 5);
						}
						// possible position:
						PdVector position = PsXmlLoader.parsePdVector(lightList[i], "position", booleanNames);
						if (position != null)
							displays[j].setLightPosition(i, position);
						// possible interest:
						PdVector interest = PsXmlLoader.parsePdVector(lightList[i], "interest", booleanNames);
						if (interest != null)
							displays[j].setLightInterest(i, interest);
						// possible color: 
						Color col = PsXmlLoader.parseColorRGB(lightList[i], "color");
						if (col != null)
							displays[j].setLightColor(i, col);
					}
				}
			}
			else
				PsDebug.warning("missing element 'lights'.");
			
			// possible background node:
			rsrcNode = psXmlSrc.getRsrcNode(nodeList[j], "background");
			// Option 5 is the background image flag. When a background element exists it is set
			// true only for image="show" and false otherwise; with no background element it is
			// left alone.
			if (rsrcNode != null)	{
				Color col = PsXmlLoader.parseColorRGB(rsrcNode, "color");
				if (col != null)
					displays[j].setBackgroundColor(col);
				String image = rsrcNode.getAttribute("image");
				if ((image != null) && image.equals("show"))
					displays[j].setOption(5, true);
				else
					displays[j].setOption(5, false);
				// possible image node:
				PsXmlNode imageNode = psXmlSrc.getRsrcNode(rsrcNode, "image");
				// The repeat mode and url are stored as the strings found, each only when present.
				if (imageNode != null)	{
					String repeat = imageNode.getAttribute("repeat");
					if (repeat != null)
						displays[j].setBackgroundImageRepeat(repeat);

					// possible url:
					PsXmlNode urlNode = psXmlSrc.getRsrcNode(imageNode, "url");
					if (urlNode != null)	{
						String urlString = urlNode.getContent();
						displays[j].setBackgroundImage(urlString);
					}
				}
			}
			// possible foreground node:
			rsrcNode = psXmlSrc.getRsrcNode(nodeList[j], "foreground");
			// Same handling as the background, with option 13 as the foreground image flag.
			if (rsrcNode != null)	{
				Color col = PsXmlLoader.parseColorRGB(rsrcNode, "color");
				if (col != null)
					displays[j].setForegroundColor(col);
				String image = rsrcNode.getAttribute("image");
				if ((image != null) && image.equals("show"))
					displays[j].setOption(13, true);
				else
					displays[j].setOption(13, false);
				// possible image node:
				PsXmlNode imageNode = psXmlSrc.getRsrcNode(rsrcNode, "image");
				if (imageNode != null)	{
					String repeat = imageNode.getAttribute("repeat");
					if (repeat != null)
						displays[j].setForegroundImageRepeat(repeat);

					// possible url:
					PsXmlNode urlNode = psXmlSrc.getRsrcNode(imageNode, "url");
					if (urlNode != null)	{
						String urlString = urlNode.getContent();
						displays[j].setForegroundImage(urlString);
					}
				}
			}

			// parse window node:
			rsrcNode = psXmlSrc.getRsrcNode(nodeList[j], "window");
			if (rsrcNode != null)	{
				// possible location of window:
				if (psXmlSrc.getRsrcNode(rsrcNode, "x") != null)	{
					int x = psXmlSrc.getRsrcAsInteger(rsrcNode, "x");
					int y = psXmlSrc.getRsrcAsInteger(rsrcNode, "y");
					displays[j].setWindowPosition(x, y);
				}
				int width	= psXmlSrc.getRsrcAsInteger(rsrcNode, "width");
				int height	= psXmlSrc.getRsrcAsInteger(rsrcNode, "height");
				displays[j].setWindowSize(width,height);
			}			
		}
		return displays;
	}


// load
	
/**
 * Load PsDisplay XML file.
 * @param String filename containing XML object.
 * @return PvDisplayOption[] containing readed displays.
 */
	public static PvDisplayOption[] read(String filename)
	{
		// Parsing and interpretation are separate stages, and each returns null on failure with
		// its own warning naming the file.
		PsXmlSrc xmlsrc = PsXmlLoader.read(filename);
		if (xmlsrc == null)	{
			PsDebug.warning("failed to parse XML in file = "+filename);
			return null;
		}
		PvDisplayOption[] displays = parseRsrcTree(xmlsrc);
		if (displays == null)	{
			PsDebug.warning("failed to interpret content of JVD file = "+filename);
			return null;
		}
		return displays;
	}

/**
 * Check in string if attribute value is set to true.
 */
	private static boolean hasAttribute(String attribute, String value)
	{
		// Compares ignoring letter case; a null attribute gives false.
		if ((attribute != null) && attribute.equalsIgnoreCase(value))
			return true;
		else
			return false;
	}

/**
 * Get visibility info stored in string.
 */
	private static int parseVisibility(String value)
	{
		// e.g. "SHOW" gives TRUE (1), "hide" gives FALSE (0), and null gives UNKNOWN (-1).
		if (value == null) 	return UNKNOWN;
		if (value.equalsIgnoreCase("show"))
			return TRUE;
		else 
			return FALSE;
	}


// Writing

/**
 * Convert displays to XML.
 * @param PvDisplayOption[] containing displays.
 * @return XML text, or null on failure.
 */
	public static String write(PvDisplayOption[] displays)	
    {
    	// Null or empty input is rejected before any tree is built.
    	if ((displays == null) || (displays.length == 0)) 	{
    		PsDebug.warning("missing options.");
			return null;
    	}
		// Passing null makes fillRsrcTree create a fresh source and root, so each call renders a
		// new document.
		PsXmlSrc psXmlSrc = PvDisplayLoader.fillRsrcTree(null, displays);
		if (psXmlSrc == null)	{
			PsDebug.warning("failed to generate XML tree");
			return null;
		}
		return PsXmlLoader.write(psXmlSrc);
	}


/**
 * Produce resource or node tree from display objects, but store info in the given
 * resource or node object. In case no node is given a new resource object will be
 * created and returned. In this case the new resource object contains a newly
 * created node tree, too.
 * 
 * @param psXmlSrc  optional resource to be filled.
 * @param displays  array of PvDisplayOption objects to be parsed.
 */
    protected static PsXmlSrc fillRsrcTree(
    	PsXmlSrc psXmlSrc, PvDisplayOption[] displays)
	{
		// Only the first element is checked for null; the null, empty and null-headed cases give
		// null, which write reports as a failed tree.
		if ((displays == null) ||(displays.length == 0) || (displays[0] == null)) 	
			return null;

		// generate resource or node tree:
		if (psXmlSrc == null)
			psXmlSrc	= new PsXmlSrc();
		// An existing root node of a supplied source is reused and children are appended to it; a
		// new "jv-disp" root is created only when none exists.
		PsXmlNode rootNode = psXmlSrc.getRootNode();
		if (rootNode == null) {
			rootNode = new PsXmlNode("jv-disp");
			psXmlSrc.setRootNode(rootNode);
		}
		psXmlSrc.setDocName("jv-disp");
		PsXmlNode newNode = null;
		
		// add general information to XML tree.
		newNode = rootNode.addChild("meta");
		// Two separate meta children are added, one naming the generator program and version and
		// one holding the current time as Date.toString renders it, so output differs between
		// calls even for equal input.
		newNode.addAttribute("generator", PsConfig.getProgram()+" v."+PsConfig.getVersion());
		newNode = rootNode.addChild("meta");
		newNode.addAttribute("date", new Date().toString());
		// store version and title: 
		if (displays[0] != null)	{
			// Version, version type and abstract are taken from the first display only;
			// parseRsrcTree copies them back into every display, so differing values in later
			// displays do not survive a round trip.
			newNode = rootNode.addChild("version", displays[0].getVersion());
			newNode.addAttribute("type", displays[0].getVersionType());
			if (displays[0].getTitle() != null)
				rootNode.addChild("title", displays[0].getTitle());
			rootNode.addChild("abstract", displays[0].getAbstract());
		}
		// put group node for collecting displays:
		PsXmlNode groupNode = rootNode.addChild("displays");
		
		if (displays != null)	{
		    for (int i = 0; i < displays.length; i++)	{
				// Each display becomes one display element in array order, which parseRsrcTree
				// reads back in the same order.
				PsXmlNode displayNode = groupNode.addChild("display");
				
				// Every boolean option is written explicitly as show or hide, so reading the file
				// back sets each of these selectors.
				if (displays[i].getOption(1))
					displayNode.addAttribute("antialias", "show");
				else
					displayNode.addAttribute("antialias", "hide");
				if (displays[i].getOption(2))
					displayNode.addAttribute("autorotate", "show");
				else
					displayNode.addAttribute("autorotate", "hide");
				if (displays[i].getOption(3))
					displayNode.addAttribute("axes", "show");
				else
					displayNode.addAttribute("axes", "hide");
				if (displays[i].getOption(4))
					displayNode.addAttribute("axesLabel", "show");
				else
					displayNode.addAttribute("axesLabel", "hide");
				if (displays[i].getOption(7))
					displayNode.addAttribute("border", "show");
				else
					displayNode.addAttribute("border", "hide");
				if (displays[i].getOption(9))
					displayNode.addAttribute("cross", "show");
				else
					displayNode.addAttribute("cross", "hide");
				if (displays[i].getOption(10))
					displayNode.addAttribute("depthcue", "show");
				else
					displayNode.addAttribute("depthcue", "hide");
				if (displays[i].getOption(11))
					displayNode.addAttribute("drawing", "show");
				else
					displayNode.addAttribute("drawing", "hide");
				if (displays[i].getOption(12))
					displayNode.addAttribute("edgeAura", "show");
				else
					displayNode.addAttribute("edgeAura", "hide");
				if (displays[i].getOption(14))
					displayNode.addAttribute("frame", "show");
				else
					displayNode.addAttribute("frame", "hide");
				if (displays[i].getOption(15))
					displayNode.addAttribute("info", "show");
				else
					displayNode.addAttribute("info", "hide");
				if (displays[i].getOption(17))
					displayNode.addAttribute("magnet", "show");
				else
					displayNode.addAttribute("magnet", "hide");
				if (displays[i].getOption(18))
					displayNode.addAttribute("single", "show");
				else
					displayNode.addAttribute("single", "hide");
				if (displays[i].getOption(19))
					displayNode.addAttribute("sorting", "show");
				else
					displayNode.addAttribute("sorting", "hide");
				if (displays[i].getOption(20))
					displayNode.addAttribute("visible", "show");
				else
					displayNode.addAttribute("visible", "hide");
				if (displays[i].getOption(21))
					displayNode.addAttribute("xyGrid", "show");
				else
					displayNode.addAttribute("xyGrid", "hide");
				if (displays[i].getOption(22))
					displayNode.addAttribute("xzGrid", "show");
				else
					displayNode.addAttribute("xzGrid", "hide");
				if (displays[i].getOption(23))
					displayNode.addAttribute("yzGrid", "show");
				else
					displayNode.addAttribute("yzGrid", "hide");
					
				displayNode.addChild("title", displays[i].getTitle());
				PsXmlNode camerasNode = displayNode.addChild("cameras");
				// Any code other than the three ortho constants, including unknown ones, is
				// written as "perspective".
				switch (displays[i].getCurrentCamera())	{
				case PvDisplayIf.CAMERA_ORTHO_XY:
						camerasNode.addAttribute("select", "orthoXY");
						break;
				case PvDisplayIf.CAMERA_ORTHO_XZ:
						camerasNode.addAttribute("select", "orthoXZ");
						break;
				case PvDisplayIf.CAMERA_ORTHO_YZ:
						camerasNode.addAttribute("select", "orthoYZ");
						break;
				default:
						camerasNode.addAttribute("select", "perspective");
				}
				int numCameras =  displays[i].getNumCameras();
				for (int j = 0; j < numCameras; j++)	{
					PsXmlNode cameraNode = camerasNode.addChild("camera");
					int cameraType = displays[i].getCameraProjection(j);
					// Unlike the select attribute, an unknown projection code writes no projection
					// attribute and only warns; parseRsrcTree then gives that camera projection 0.
					switch (cameraType)	{
					case 0:
							cameraNode.addAttribute("projection", "perspective");
							break;
					case 1:
							cameraNode.addAttribute("projection", "orthoXY");
							break;
					case 2:
							cameraNode.addAttribute("projection", "orthoXZ");
							break;
					case 3:
							cameraNode.addAttribute("projection", "orthoYZ");
							break;
					default:
							PsDebug.warning("unknown camera type = "+cameraType);
					}
					PsXmlLoader.addVector(cameraNode, "position", displays[i].getCameraPosition(j), true);
					PsXmlLoader.addVector(cameraNode, "interest", displays[i].getCameraInterest(j), true);
					// Angle and roll are always written, but parseRsrcTree skips a value of 0.0
					// when reading.
					cameraNode.addChild("angle", displays[i].getCameraAngle(j));
					cameraNode.addChild("roll", displays[i].getCameraRoll(j));
					PsXmlNode transformNode = cameraNode.addChild("transform");
					if (displays[i].isEnabledCameraTransform(j))
						transformNode.addAttribute("enable", "show");
					else
						transformNode.addAttribute("enable", "hide");
					int ambientType = displays[i].getCameraAmbient(j);
					// An unknown ambient code writes no ambient attribute, so reading back calls
					// no ambient setter.
					switch (ambientType)	{
					case 0:
							transformNode.addAttribute("ambient", "R3Euclidean");
							break;
					case 1:
							transformNode.addAttribute("ambient", "R4Euclidean");
							break;
					case 2:
							transformNode.addAttribute("ambient", "S3Sphere");
							break;
					case 3:
							transformNode.addAttribute("ambient", "H3Hyperbolic");
							break;
					default:
							PsDebug.warning("unknown ambient space type = "+ambientType);
					}
					int perspectiveType = displays[i].getCameraPerspective(j);
					// Only codes 0 and 1 have names here; code 2, which parseRsrcTree sets for
					// "upperHalfspace", takes the warning branch and writes no perspective
					// attribute.
					switch (perspectiveType)	{
					case 0:
							transformNode.addAttribute("perspective", "parallel");
							break;
					case 1:
							transformNode.addAttribute("perspective", "stereographic");
							break;
					default:
							PsDebug.warning("unknown perspective type = "+perspectiveType);
					}
					PsXmlNode clippingNode = cameraNode.addChild("clipping");
					// Written as "true" or "false" rather than show or hide, which is the form
					// parseRsrcTree checks for clipping.
					clippingNode.addAttribute("enable", displays[i].isEnabledCameraClip(j) ? "true" : "false");
					clippingNode.addChild("near", displays[i].getCameraNearClip(j));
					clippingNode.addChild("far", displays[i].getCameraFarClip(j));
				}
				PsXmlNode lightsNode = displayNode.addChild("lights");
				PsXmlLoader.addColor(lightsNode, "ambient", displays[i].getAmbientLight());
				int numLights = displays[i].getNumLights();
				for (int j = 0; j < numLights; j++)	{
					PsXmlNode lightNode = lightsNode.addChild("light");
					int lightType = displays[i].getLightType(j);
					// Code 0 and other unlisted codes warn and write no type attribute, so reading
					// back calls no type setter for that light.
					switch (lightType)	{
					case 1:
							lightNode.addAttribute("type", "bulb");
							break;
					case 2:
							lightNode.addAttribute("type", "rgbCube");
							break;
					case 3:
							lightNode.addAttribute("type", "hue");
							break;
					case 4:
							lightNode.addAttribute("type", "spot");
							break;
					case 5:
							lightNode.addAttribute("type", "sun");
							break;
					default:
							PsDebug.warning("unknown light type = "+lightType);
					}
					PsXmlLoader.addVector(lightNode, "position", displays[i].getLightPosition(j), true);
					PsXmlLoader.addVector(lightNode, "interest", displays[i].getLightInterest(j), true);
					PsXmlLoader.addColor(lightNode, "color", displays[i].getLightColor(j));
				}	
				PsXmlNode backgroundNode = displayNode.addChild("background");
				PsXmlLoader.addColor(backgroundNode, "color", displays[i].getBackgroundColor());
				String imageFile = displays[i].getBackgroundImage();
				// The image element is written only when an image file is set; the "image"
				// attribute is added only when option 5 is also on, and parseRsrcTree reads its
				// absence as false.
				if (imageFile != null)	{
					if (displays[i].getOption(5))
						backgroundNode.addAttribute("image", "show");
					PsXmlNode imageNode = backgroundNode.addChild("image");
					imageNode.addAttribute("repeat", displays[i].getBackgroundImageRepeat());
					imageNode.addChild("url", imageFile);
				}
				PsXmlNode foregroundNode = displayNode.addChild("foreground");
				PsXmlLoader.addColor(foregroundNode, "color", displays[i].getForegroundColor());
				imageFile = displays[i].getForegroundImage();
				// Same as the background, with option 13 deciding the foreground "image"
				// attribute.
				if (imageFile != null)	{
					if (displays[i].getOption(13))
						foregroundNode.addAttribute("image", "show");
					PsXmlNode imageNode = foregroundNode.addChild("image");
					imageNode.addAttribute("repeat", displays[i].getForegroundImageRepeat());
					imageNode.addChild("url", imageFile);
				}
				PsXmlNode windowNode = displayNode.addChild("window");
				Point p = displays[i].getWindowPosition();
				// Position and size are each written only when non-null; parseRsrcTree reads a
				// position only when an x child exists, so a missing position stays missing after
				// a round trip.
				if (p != null)	{
					windowNode.addChild("x", p.x);
					windowNode.addChild("y", p.y);
				}
				Dimension d = displays[i].getWindowSize();
				if (d != null)	{
					windowNode.addChild("width", d.width);
					windowNode.addChild("height", d.height);
				}
			}		
		}
		// Returns the source that was passed in, or the one created above when none was given.
		return psXmlSrc;
	}
}
