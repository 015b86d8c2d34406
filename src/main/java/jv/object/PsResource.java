/*
 * Maps fixed lookup keys to display texts for menus, popup entries, buttons, check boxes, mode
 * descriptions, geometry and method names, and multi-line help messages. All texts sit in one
 * static two-column table. The only public method, getString, builds a Hashtable from that table
 * on its first call and answers every later call from it. An unknown key raises a warning through
 * PsDebug and returns the text stored under the "???" key. A static flag keeps a warning that
 * itself asks for a missing label from starting another warning. All state is static and shared by
 * every caller, and no setup call is needed before getString.
 */
package jv.object;

import java.util.Hashtable;

/**
 * This class provides a resource for access to structured resource strings,
 * looked up by key.
 */
public final class PsResource
{
	/**
	 * Each row pairs a lookup key in column 0 with the text returned for it in column 1. The load
	 * loop in getString reads only these two columns, so every row needs at least two entries: a
	 * shorter row throws ArrayIndexOutOfBoundsException on the first lookup, and extra columns are
	 * ignored. Texts are handed back verbatim, so embedded "\n" and "\t" reach the caller as line
	 * breaks and tabs, as in the keyboard help and the save instructions. Keys are case sensitive
	 * and may contain spaces, as in "Point Set". Editing a row after the first getString call
	 * changes nothing, because lookups then go to the hash table.
	 */
	private static final String[][] m_messages = {
		{"mFile", "File"},
		{"mFile_New", "New"},
		{"mFile_New_Project", "Project"},
		{"mFile_New_Geometry", "Empty Geometry"},
		{"mFile_New_Display", "Display AWT"},
		{"mFile_Add", "Add"},
		{"mFile_Add_Project", "Project"},
		{"mFile_Add_Geometry", "Empty Geometry"},
		{"mFile_Import", "Import"},
		{"mFile_Import_VGP", "VGP Models"},
		{"mFile_Import_DISK", "Browse Disk"},
		{"mFile_Import_Deserialize", "Deserialize"},

		{"mFile_Export", "Export"},
		{"mFile_Export_BYU", "BYU"}, 
		{"mFile_Export_DXF", "DXF"}, 
		{"mFile_Export_FE", "FE"}, 
		{"mFile_Export_JVX", "JVX"},
		{"mFile_Export_MGS", "MGS"}, 
		{"mFile_Export_MPL", "MPL"},
		{"mFile_Export_OBJ", "OBJ"}, 
		{"mFile_Export_OFF", "OFF"}, 
		{"mFile_Export_VRML", "VRML"},
		{"mFile_Export_GIF", "GIF"},
		{"mFile_Export_GIF_ANIM", "GIF Animation"},
		{"mFile_Export_PPM", "PPM"}, 
		{"mFile_Export_PPM_ANIM", "PPM Animation"},
		{"mFile_Export_Serialize", "Serialize"},
		{"mFile_Export_Serialize_Applet", "Applet"},
		{"mFile_Export_Serialize_Display", "Display"},
		{"mFile_Export_Serialize_Geometry", "Geometry"},
		{"mFile_Export_Serialize_Project", "Project"}, 
	
		{"mFILE_PRINT_EPS", "EPS"},
		{"mFILE_PRINT_PS", "PS"},
	
		{"mFile_Submit", "Submit EG-Model"},
		{"mFile_Close", "Close"},
		{"mFile_Exit", "Exit"},
	
		{"mInspector", "Inspector"},
		{"mInspector_Project", "Project"},
		{"mInspector_Object", "Object"},
		{"mInspector_Object_Info", "Info"},
		{"mInspector_Object_Material", "Material"},
		{"mInspector_Object_Config", "Config"},
		{"mInspector_Camera", "Camera"},
		{"mInspector_Display", "Display"},
	
		{"mMethod", "Method"},
	
		{"mWindow", "Window"},
		{"mWindow_Animation", "Animation"},
		{"mWindow_Console", "Console"},
		{"mWindow_Network", "Network"},
		{"mWindow_Validate", "Validate Frames"},
		{"mWindow_Resize", "Resize Frames"},
		
		{"mHelp", "?"},
		{"mHelp_Language", "Language"},
		{"mHelp_Language_English", "English"}, 
		{"mHelp_Language_German", "German"}, 
		{"mHelp_Language_French", "French"}, 
		{"mHelp_Language_Portuguese", "Portuguese"}, 
		{"mHelp_Viewer", "Keyboard Shortcuts"},
		{"mHelp_SystemProp", "System Prop"},
		{"mHelp_Fonts", "Check Fonts"},
		{"mHelp_Garbage", "Run Garbage Collector"},
		{"mHelp_Rsrc", "Resource"},
		{"mHelp_Applet", "About Applet"},
		{"mHelp_About", "About"},
	
		{"pTitle", "Major Modes"},
		{"pOrbit", "Orbit, Rotate"},
		{"pScale", "Scale"},
		{"pTranslate", "Translate"},
		{"pPick", "Initial Pick"},
		{"pDisplay", "New Display"},
		{"pEPS", "Save EPS"}, 
		{"pConsole", "Console"},
		{"pHelp", "Help"},
		{"pAbout", "About"},
		{"pControl", "Control Panel"},
		{"pClose", "Close"},
		{"pExit", "Exit"},
	
		{"rPerspective", "Perspective"},
		{"rTop", "Top ( X-Y )"},
		{"rFront", "Front ( X-Z )"},
		{"rRight", "Right ( Y-Z )"},
	
		{"pViewDir", "View Direction"},
		{"pInterest", "Interest"},
		{"dist", "Distance"},
		{"roll", "Roll"},
		{"rModel", "Transform Selected Model"},
		{"pAmbient", "Ambient Space"},
		{"cProj", "Projection"},
		{"cClip", "Front/Back Clipping"}, 
		{"bCenter", "Center"}, 
		{"bFit", "Fit"}, 
		{"bReset", "Reset"}, 
		{"cameraTitle", "Camera of"},
	
		{"Axes", "Axes"},
		{"BoundingBox", "Bounding Box"},
		{"CoordinateFrame", "Coordinate Frame"},
		{"xy-grid", "XY-Grid"},
	
		{"displayTitle", "Flags"},
		{"cAnimation", "Auto Rotate"},
		{"cAxes", "Show Axes"},
		{"cBackface", "Show Backside"},
		{"cBackImage", "Show Backimage"},
		{"cBndbox0", "Show Bounding Box"},
		{"cDepthcue", "Show Depth"},
		{"cFrame", "Show Axis Frame"},
		{"cGrid", "Show XY-Grid"},
		{"cPainters", "Enable Sorting"}, 
		{"cEdgesOnce", "Show Edges Once"}, 
		{"cEdgeAura", "Show Edge Aura"}, 
		{"cFps", "Frames/Second"},
		{"lFps", "disabled"},	
		{"lGeometries", "Geometries"},
		{"cSingle", "Single"},
		{"cMultiple", "Multiple"},
		{"lVis", "Visible Geometries"},
		{"lSel", "Active Geometry"},
		{"bMerge", "Merge Visible"}, 
		{"bDuplicate", "Duplicate Geom"},
		{"bDelete", "Delete Geom"},
		{"bCenter0", "Center"},
		{"bFit0", "Fit"},
		{"bReset0", "Reset View"},

		{"foregroundColor", "Foreground"},
		{"backgroundColor", "Background"},
		{"sleep", "Sleep Interval (ms)"},
		{"height", "Height"},
		{"width", "Width"},
		{"grid", "X-Y Grid"},
	
		{"ViewerHelp", "Viewer Help"},
		{"KeyboardShortcuts", "Keyboard Shortcuts (an excerpt)"},
		{"WhileFocus", "While focus over display, press key and drag ..."},
		{"explanation",
			"Transformation\n" +
			" o\t\t\tRotation mode, orbiting\n" +
			" s\t\t\tScaling mode\n" +
			" t\t\t\txy-Translation mode\n" + 
			" z\t\t\tz-Translation mode\n" +
			" f\t\t\tFit geometry to fill display\n" +
			" c\t\t\tCenter geometry inside display\n" +
			" x\t\t\tDrag rectangle to zoom in\n" +
			" r\t\t\tReset camera to original view\n" +
			"\nDisplay\n" +
			" w\t\t\tStart auto-rotation of camera\n" +
			"  \t\t\t(auto-rotation repeats the last o,s,t-action)\n" +
			" q\t\t\tStop auto-rotation\n" +
			"\nModeling\n" +
			" a\t\t\tAdd vertex to current geometry (enable 'show vertices' only)\n" +
			" i\t\t\tPick initial points in some applets\n" +
			" m\t\t\tDrag rectangle to mark vertices inside\n" +
			" p\t\t\tPick vertex and drag\n" +
			" u\t\t\tDrag rectangle to unmark vertices inside\n" +
			"\nDisplay Flags\n" +
			" Shift-a\t\t\tToggle display of edge aura around edge\n" +
			" Shift-b\t\t\tToggle display of bounding box around current geometry\n" +
			" Shift-c\t\t\tToggle display of center of geometry (pending)\n" +
			" Shift-d\t\t\tToggle display of depthcue fading of far away items\n" +
			" Shift-f\t\t\tToggle display of small coordinate frame\n" +
			" Shift-g\t\t\tToggle display of xy-grid\n" +
			" Shift-h\t\t\tToggle display of information at mouse tip\n" +
			" Shift-i\t\t\tToggle display of background image\n" +
			" Shift-l\t\t\tToggle display of border around display\n" +
			" Shift-p\t\t\tEnable/disable painters algorithm\n" +
			" Shift-x\t\t\tToggle display of coordinate axes\n" +
			"\nSelecting\n" +
			" Ctrl-left mouse\tPick geometry to select it\n" +
			"\nDeleting\n" +
			" Del-left mouse\tPick geometry to delete it\n" +
			"\nPanels\n" +
			" Ctrl-s or F1\t\tOpen control panel\n" +
			" F2\t   \t\tClose control panel\n" +
			" Ctrl-i\t\t\tShow info panel\n" +
			" Ctrl-m\t\t\tShow material panel\n" +
			" Ctrl-d\t\t\tShow JavaView console\n" +
			" Ctrl-c\t\t\tShow camera panel\n" +
			" Ctrl-v\t\t\tShow display panel\n" +
			" Ctrl-a\t\t\tShow animation panel (if animatable)\n" +
			"\nMenu Shortcuts\n" +
			" Ctrl-o\t\t\tOpen file import dialog (application only).\n" +
			"\nApply Methods to Geometry via method menu\n" +
			"\nEmergency Exit of JavaView\n" +
			" Ctrl-Shift-x\t\tExit JavaView immediately, no exit box.\n" +
			"\nFurther help is available at the JavaView pages\n" +
			" http://www.geometry-viewer.example/\n"
		},

		{"Geometry", "Geometry"},
		{"Primitive", "Primitive"},
		{"Point Set", "Point Set"},
		{"Polygon", "Polygon"},
		{"Polygon Set", "Polygon Set"},
		{"Element Set", "Element Set"},
		{"Circle", "Circle"},
		{"Sphere", "Sphere"},
		{"Torus", "Torus"},
		{"Cube", "Cube"},
		{"Rectangle", "Rectangle"},
		{"Curves", "Curves"},
		{"ClassicCurves", "Classic Curves"},
		{"CycloidCurves", "Cycloid Curves"},
		{"Geodesics", "Geodesics"},
		{"TorusKnots", "Torus Knots"},
		{"Games", "Games"},
		{"Game of Life", "Game of Life"},
		{"Minesweeper", "Minesweeper"},
		{"Images", "Images"},
		{"MandelbrotSet", "Mandelbrot Set"},
		{"TexturedCube", "Textured Cube"},
		{"Maps", "Maps"},
		{"ConformalMaps", "Conformal Maps"},
		{"ConjugateMaps", "Conjugate Maps"},
		{"HarmonicMaps", "Harmonic Maps"},
		{"Models", "Models"},
		{"BrowseModels", "Browse Models"},
		{"KeyframeAnimation", "Keyframe Animation"},
		{"Numeric", "Numeric"},
		{"ODESolver", "ODE Solver"},
		{"EnergyMinimization", "Energy Minimization"},
		{"RootFinder", "Root Finder"}, 
		{"Surfaces", "Surfaces"}, 
		{"ClassicSurfaces", "Classic Surfaces"},
		{"DiscreteCatenoid", "Discrete Catenoid"},
		{"Weierstrass", "Weierstrass"},
		{"ParametrizedSurface", "Parametrized Surface"},
		{"PlatonicSolids", "Platonic Solids"},
		{"Tutor", "Tutor"},
		{"FirstApplet", "First Applet"},
		{"FirstProject", "First Project"},
		{"LSystem", "L-System"}, 
		{"CameraEvents", "Camera Events"}, 
		{"PickEvents", "Pick Events"},
		{"PolygonSet", "PolygonSet"}, 
		{"RivaraBisection", "Rivara Bisection"},
		{"ScalarField", "Scalar Field"},
		{"TextureMaps", "Texture Maps"},
		{"4DCube", "4D Cube"},
		{"VectorField", "Vector Field"},
		{"Vector", "Vector"},
		{"PotentialFields", "Potential Fields"},
		{"HodgeDecomposition", "Hodge Decomposition"},
		{"LineIntegralConv", "Line Integral Conv."},
	
		{"bOk", "OK"},
		{"bCancel", "Cancel"},
		{"bHide", "Hide"},
		{"bClose", "Close"},
		{"bSave", "Save"},
		{"cNotify", "Notify"},
		{"cWarning", "Warning"},
		{"cError", "Error"},
		{"bClear", "Clear"},
		
		{"aboutApplet", "About Applet"},
		{"missingAppletInfo", "Missing applet info"},
		{"aboutJavaView", "About JavaView"},
		{"Authors", "Authors"},
		{"Contributors", "Contributors"},

		{"CoordinateAxes", "Coordinate Axes"},
		{"Ruler", "Ruler"},
		{"Booknot", "Knots"},
		{"AdaptiveRefinement", "Rivara Refinement"},
		{"Hierarchies", "Hierarchies"},
		{"VRMLFilter", "VRML Filter"},
		{"ClippingOfSurfaces", "Clipping of Surfaces"},
		{"PSGrPostScriptGraphics", "PSGr PostScript Graphics"},
		{"ExpressionParsing", "Expression Parsing"},
		{"GuiStackLayoutManager", "GuiStack Layout Manager"},
		{"ImageExport", "Image Export"},
		{"ClassFmt", "Class 'Fmt'"}, 
		{"MessageBoxes", "Message Boxes"},
		{"ImageLabel", "Image Label"}, 
		{"ThickEdges", "Thick Edges"}, 
		{"nearClip", "Near Clip"}, 
		{"farClip", "Far Clip"}, 
		{"ClickGeom", "Click Geom"}, 
		{"currentTime", "Time"}, 
		{"AnimationPanel", "Animation Panel"},
		{"bRewind", "Rewind"}, 
		{"bStart", "Start"}, 
		{"bStop", "Stop"},
		{"bForward", "Forward"},
		{"cOneWay", "One Way"}, 
		{"cLoop", "Loop"}, 
		{"cBackForth", "Back/Forth"},
		{"NoAnimationAttached", "No animation attached"},
		{"bFirstKey", "First Key"}, 
		{"bPreviousKey", "Previous Key"}, 
		{"bNextKey", "Next Key"}, 
		{"bLastKey", "Last Key"}, 
		{"NoFunctionAssociated", "No function associated"},
	
		{"Face", "Face"},
		{"FaceBack", "Backface"},
		{"FaceTag", "Face Tag"},
		{"Edge", "Edge"}, 
		{"EdgeTag", "Edge Tag"},
		{"EdgeSize", "Edge Size"},
		{"Boundary", "Boundary"},
		{"BoundaryTag", "Boundary Tag"},
		{"BoundarySize", "Boundary Size"},
		{"lNumElements", "Num of Elements"},
		{"lDimElements", "Dim of Elements"},
		{"tDimElements", "different lengths"},
		{"CloseBoundaries", "Close Boundaries"},
		{"ConstrainBoundaries", "Constrain Boundaries"},
		{"CheckNeighbour", "Check Neighbour"},
		{"MakeNeighbour", "Make Neighbour"},
		{"MakeVertexNormals", "Make Vertex Normals"},
		{"MakeElementNormals", "Make Element Normals"},
		{"RemoveUnusedVertices", "Remove Unused Vertices"},
		{"MarkVertices", "Mark Vertices (m)"},
		{"UnmarkVertices", "Unmark Vertices (u)"}, 
		{"RemoveMarkedVertices", "Remove Marked Vertices"}, 
		{"ShowMarkedVertices", "Show Marked Vertices"},
		{"ShowTitle", "Show Title"},
		{"ShowVertexLabels", "Show Vertex Labels"},	
		{"ShowEdgeLabels", "Show Edge Labels"},
		{"ShowPolygonLabels", "Show Polygon Labels"},
		{"ShowElementLabels", "Show Element Labels"},
		{"EnableDefaultLabel", "Enable Default Labels"},
		{"MarkPolygons", "Mark Polygons"}, 
		{"UnmarkPolygons", "Unmark Polygons"}, 
		{"RemoveMarkedPolygons", "Remove Marked Polygons"}, 
		{"ShowMarkedPolygons", "Show Marked Polygons"},
		{"MarkEdges", "Mark Edges"}, 
		{"UnmarkEdges", "Unmark Edges"}, 
		{"RemoveMarkedEdges", "Remove Marked Edges"}, 
		{"ShowMarkedEdges", "Show Marked Edges"},
		{"MarkElements", "Mark Elements"}, 
		{"UnmarkElements", "Unmark Elements"}, 
		{"RemoveMarkedElements", "Remove Marked Elements"}, 
		{"ShowMarkedElements", "Show Marked Elements"},
		{"MarkBoundaries", "Mark Boundaries"}, 
		{"UnmarkBoundaries", "Unmark Boundaries"}, 
		{"RemoveMarkedBoundaries", "Remove Marked Boundaries"}, 
		{"ShowMarkedBoundaries", "Show Marked Boundaries"},
		{"ComputeArea", "Compute Area"}, 
		{"ComputeVolume", "Compute Volume"}, 
		{"ComputeL2Norm", "Compute L2 Norm"},
		{"Triangulate", "Triangulate"},
		{"FlipEdges", "Flip Edges"},
		{"RefineIntoFour", "Refine into Four"},
		{"PrintEdgeList", "Print Edge List"},
		{"PrintBoundaries", "Print Boundaries"},
		{"ShowPolygonStartArrow", "Show Polygon Start Arrow"},
		{"ShowPolygonEndArrow", "Show Polygon End Arrow"},
		// colors
		{"ShowGlobalVertexColor", "Show Global Vertex Color"},
		{"MakeVertexColorFromVector", "Make Vertex Color from Vector Length"},
		{"MakeVertexColorFromXYZ", "Make Vertex Color From XZY"},
		{"MakeVertexColorFromZ", "Make Vertex Color From Z"},
		{"MakeVertexColorFromZHue", "Make Vertex Color From Z Hue"},
		{"ShowGlobalPolygonColor", "Show Global Polygon Color"},
		{"MakePolygonColorFromXYZ", "Make Polygon Color From XZY"},
		{"MakePolygonColorFromZ", "Make Polygon Color From Z"},
		{"MakePolygonColorFromZHue", "Make Polygon Color From Z Hue"},
		{"ShowGlobalElementColor", "Show Global Element Color"},
		{"ShowGlobalElementBackColor", "Show Global Element Back Color"},
		{"MakeElementColorFromXYZ", "Make Element Color From XZY"},
		{"MakeElementColorFromZ", "Make Element Color From Z"},
		{"MakeElementColorFromZHue", "Make Element Color From Z Hue"},
		
		{"Color", "Color"}, 
		{"cFace", "Element"}, 
		{"cFaceNormal", "Element Normal"}, 
		{"cEdge", "Edge"}, 
		{"cBoundary", "Boundary"}, 
		{"cTexture", "Texture"},
		{"cOutline", "Outline"},
		{"cTransparency", "Transparency"}, 
		{"globalVertexSize", "Vertex Size"},
		{"globalVertexColor", "Vertex"},
		{"globalVertexTagColor", "Vertex Tag"},
		{"globalVertexNormalLength", "Normal Length"},
		{"globalVertexNormalSize", "Normal Size"},
		{"globalVertexNormalColor", "Normal"},
		{"globalVectorSize", "Vector Size"},
		{"globalVectorLength", "Vector Length"},
		{"globalVectorColor", "Vector"},
		{"globalElementNormalLength", "Element Normal Length"}, 
		{"globalElementNormalSize", "Element Normal Size"},
		{"globalElementNormalColor", "ELement Normal"}, 
		{"globalPolygonNormalLength", "Polygon Normal Length"},
		{"globalPolygonNormalSize", "Polygon Normal Size"},
		{"globalPolygonNormalColor", "Polygon Normal"},

		{"lName", "Name"},
		{"lNumVertices", "Num of Vertices"},
		{"PrintCenter", "Print Center"},
		{"PrintBndBox", "Print BndBox"},
		{"RemoveAllVectorFields", "Remove all Vector Fields"},
		{"MoveToOrigin", "Move to Origin"}, 
		{"ProjectToSphere1", "Project to Sphere(1)"},
		{"FlipOrientation", "Flip Orientation"},
		{"ShowVectorArrows", "Show Arrow of Vectors"},
		{"ShowVertexNormalArrow", "Show Arrow of Vertex Normals"},
		{"ShowElementNormalArrow", "Show Arrow of Element Normals"},
		{"ShowPolygonNormalArrow", "Show Arrow of Polygon Normals"},
		{"cBndBox", "Bounding Box"}, 
		{"cLabels", "All Labels"}, 
		{"cVertex", "Vertex"},
		{"cVertexNormal", "Vertex Normal"},
		{"GlobalColor", "Global Color"}, 
		{"pGlobalSizes", "Size and Length"},
		{"MaterialOf", "Material of "}, 
		{"globalPolygonColor", "Polygon"},
		{"globalPolygonTagColor", "Polygon Tag"},
		{"globalPolygonSize", "Polygon Size"},
		{"Close", "Close"},
		{"Length", "Length"}, 
		{"MakeNormals", "Make Normals"},
		{"cPolygon", "Polygon"}, 
		{"lNumPolygons", "Num Polygons"}, 
		{"lDimPolygons", "No Vertices/Polygon"}, 
		{"tDimPolygons", "different lengths"},
		{"AssureDimOfPolygons", "Assure dimOfPolygons"},
		{"EdgeNormal", "Edge Normal"}, 
		{"RefineGlobal", "Refine global"}, 
		{"PrintFaceList", "Print Face List"}, 
		{"Compress", "Compress"},
		{"lNumVectors", "Num Vectors"},
		{"InspectorOf", "Inspector of "},
	
		{"HowToSaveOutput", "How to save output"},
		{"tMessage", 
			"Applets cannot save data to a local file. Therefore,\n" +
			"use cut-and-paste to save text. E.g. on MS-Windows:\n" +
			"1. Click in upper left corner of text area.\n" +
			"2. Press shift-ctrl-end to select the whole text.\n" +
			"3. Press ctrl-c to copy text into the clipboard.\n" +
			"4. Open an empty file in an editor, insert text with ctrl-v."
			},
		{"Save", "Save"}, 
		{"Export", "Export"},
		{"ImportModelsOfVGPPackage", "Import Models of VGP Package"},
		{"SelectModel", "Select Model"},
		{"BrowseComputer", "Browse Computer"},
		{"LoadModel", "Load Model"}, 
		{"OpenGeometry", "Open Geometry"}, 
		{"OpenImage", "Open Image"}, 
		
		{"ImportModelsOfJavaView", "Import Models of JavaView"},
		{"Category", "Category"}, 
		{"Directory", "Directory"}, 
		{"Selection", "Selection"}, 
		{"Model", "Model"}, 
		{"Project", "Project"}, 
		{"Index", "Index"}, 
		{"ColorPicker", "Color Picker"}, 
		{"Red", "Red"}, 
		{"Green", "Green"}, 
		{"Blue", "Blue"}, 
		{"Brightness", "Brightness"}, 
		{"MissingColorWheelIn", "Missing Color Wheel in"}, 
		{"cRect", "Rect"}, 
		{"cPolar", "Polar"}, 
		{"re", "Real"}, 
		{"im", "Imag"}, 
		{"radius", "Radius"}, 
		{"phase", "Angle"}, 
		{"ConfigurationPanelOf", "Configuration Panel of"},
		{"lMin", "Minimum"},
		{"lMax", "Maximum"},
		{"lLineIncr", "Unit Incr"},
		{"lPageIncr", "Block Incr"},
		{"lAccuracy", "Accuracy"},
		{"bConfig", "C"},
		{"InfoOf", "Info of"}, 
		{"by", "by"}, 
		{"TopicOfThisVersion", "Topic of this version"},
		{"Console", "Console"},
		{"Status", "Status"},
		{"Message", "Message"},
		{"Notify", "Notify"},
		{"Warning", "Warning"},
		{"StackTracePrintedToJavaConsole", "Stack trace printed to Java Console"},
		{"Object", "Object"},
		{"couldNotCreateJavaViewConsole", "could not create JavaView console"},
		{"ErrorMessage", "Error message"},
		{"Error", "Error"},
		{"Update", "Update"},
		{"PrintAll", "Print All"},
	
		{"R3Euclidean", "R3 Euclidean"},
		{"R4Euclidean", "R4 Euclidean"},
		{"S3Hypersphere", "S3 Hypersphere"},
		{"H3Hyperbolic", "H3 Hyperbolic"},
		{"Parallel", "Parallel"},
		{"Stereographic", "Stereographic"},
		{"PoincareBall", "Poincare Ball"},
		{"KleinBall", "Klein Ball"},
		{"UpperHalfspace", "Upper Halfspace"},
	
		{"DefaultProjectPanel", "Default Project Panel"},
		{"DefaultProjectPanelText", 
			"This project has an empty info panel.\n" +
			"Each project should have an info panel.\n" +
			"\n" +
			"Try other projects via menu\n" +
			"    "},
		{"ProjectPanelOf", "Project Panel of"},
	
		{"MODE_ORBIT", "Orbit Mode, rotate geometry"}, 
		{"MODE_SCALE", "Scale Object Mode, drag right or up to enlarge geometry"}, 
		{"MODE_SCALE_RECT", "View Rectangle Mode, drag rectangle to fill display, or click new center"}, 
		{"MODE_TRANS", "XY Translate Object Mode, move geometry parallel to screen"}, 
		{"MODE_TRANS_Z", "Z Translate Object Mode, move active geometry relative to scene"}, 
		{"MODE_PICK", "Pick Vertex Mode, move surface vertex"},
		{"MODE_HIGHLIGHT", "Highlight Mode, move cursor over interesting region"},
		{"MODE_INITIAL_PICK", "Pick Initial Mode, select initial point on surface"},
		{"MODE_DISPLAY_PICK", "Pick Display Mode, select initial positions in display"},
		{"MODE_MARK", "Mark Multiple Vertices Mode, drag rectangle to select vertices"},
		{"MODE_MARK_ELEMENTS", "Mark Elements, pick element or drag rectangle to select elements"},
		{"MODE_UNMARK", "Unmark Multiple Vertices Mode, drag rectangle to deselect vertices and elements"},
		{"MODE_ADD", "Add Vertex Mode, pick somewhere to create new vertices"},
		{"MODE_DELETE", "Delete Mode, pick geometry to delete it"},
		{"MODE_DUPLICATE", "Duplicate Mode, pick vertices to reflect geometry"},
		{"MODE_RESET", "Reset Camera and Display"},
		{"MODE_CENTER", "Center Camera on Object"},
		{"MODE_FOCUS", "Focus Camera on Object"},
		{"MODE_START", "Start Thread"},
		{"MODE_STOP", "Stop Thread"},
	
		{"ViewerOf", "Viewer of"},
		{"Initializing", "Initializing"},
		{"Name", "Name"},
		{"Author", "Author"},
		{"Version", "Version"},
	
		{"AppletInfo", "Applet loading most JavaView projects, and optional Mathematica parsing"},
		{"inititializeApplet", "inititialize applet"},
		{"LoadingViewer", "Loading viewer"},
		{"Loading", "Loading"},
		{"Info", "Info"},
		{"Show", "Show"},
		{"Mark", "Mark"},
		{"Apply", "Apply"},
		{"Build", "Build"},
			
		{"Triangles", "Triangles"}, 
		{"MTHD_GAUSS_CURVATURE", "Gauss Curvature"},
		{"MTHD_MEAN_CURVATURE_NORMALS", "Mean Curvature Normals"},
		{"MTHD_PRINCIPAL_CURVATURE", "Principal Curvature"},
		{"MTHD_PRINCIPAL_CURVATURE_AREA", "Principal Curvature W_Area"},
		{"MTHD_PRINCIPAL_CURVATURE_ANGLE", "Principal Curvature W_Angle"},
		{"MTHD_NON_CONFORMING", "Non Conforming"}, 
		{"MTHD_CONFORMING", "Conforming"}, 
		{"MTHD_MODELING", "Element Modeling"}, 
		{"MTHD_CELLOPERATOR", "Cellular Automata"}, 
		{"MTHD_RIVARA_BISECTION", "Rivara Bisection"}, 
		{"MTHD_SIMPLIFY", "Simplification"},
		{"MTHD_CLIP", "Clip at Function"}, 
		{"MTHD_REMOVE_DEGENERATE_ELEMENTS", "Remove Degenerate Elements"},
		{"MTHD_REMOVE_UNUSED_VERTICES", "Remove Unused Vertices"},
		{"MTHD_IDENTIFY_CLOSE_VERTICES", "Identify Close Vertices"},
		{"MTHD_IDENTIFY_EQUAL_VERTICES", "Identify Equal Vertices"},
		{"MTHD_EXPLODE_POLYTOPE", "Explode Polytope"},
		{"MTHD_MINESWEEPER", "Minesweeper"},
		{"MTHD_SHOW_AXES", "Show Axes"},
		{"MTHD_MAKE_LIC", "Line Integral Convolution"},
		{"MTHD_MODEL_VECTOR_FIELD", "Create/Modify Vector Field"},
		{"MTHD_HODGE_SPLIT", "Hodge Splitting of Vector Field"}, 
		{"MTHD_SHORTEST_GEODESIC", "Compute Shortest Geodesic"}, 
		{"MTHD_EVOLVE", "Evolve along Vector Field"},
		{"MTHD_EXPLODE", "Explode"},
		{"Curvature", "Curvature"},
		
		{"Modeling", "Modeling"},
		{"discr", "Tube Discr"}, 
		{"thickness", "Tube Thick"}, 
		{"Tube", "Tube"}, 
		{"CellOperatorOf", "CellOperator of"},
		{"LIFE", "LIFE"},
		{"MAJORITY", "MAJORITY"}, 
		{"NEIGHBOUR", "NEIGHBOUR"}, 
		{"CORONA", "CORONA"},
		{"CellOperator", "Cell Operator"}, 
		{"Start", "Start"}, 
		{"Stop", "Stop"},
		{"CellOperatorPanel", "Cell Operator Panel"},
		{"NumberOfIterations", "Number of iterations"},
		{"CurrentLoop", "Current loop"},
		{"SleepTime", "Sleep Time"},
		{"OperatingRule", "Operating rule"},
		{"Life", "Life"},
		{"Majority", "Majority"},
		{"InfluenceArea", "Influence area"},
		{"Neighbour", "Neighbour"},
		{"Corona", "Corona"},
		{"cMarkGlider", "Mark glider by initial pick (press 'i')"},
	
		{"bStep", "Step"}, 
		{"bSuspend", "Suspend"}, 
		{"bResume", "Resume"}, 
		{"ConjugateOf", "Conjugate of"}, 
	
		{"Level", "Level"},
		{"ClipAtLevelFunction", "Clip at Level Function"},
		{"Clipping", "Clipping"},
		{"PositiveRegion", "Positive Region"},
	
		{"Truncate", "Truncate"},
		{"TruncateFill", "Truncate Fill"},
		{"Shrink", "Shrink"},
		{"Stellate", "Stellate"},
		{"Parameter", "Parameter"},
	
		{"Tetrahedron", "Tetrahedron"},
		{"Cube", "Cube"},
		{"Octahedron", "Octahedron"},
		{"Dodecahedron", "Dodecahedron"},
		{"Icosahedron", "Icosahedron"},
		{"TruncatedTetrahedron", "Truncated Tetrahedron"},
		{"TruncatedCube", "Truncated Cube"},
		{"TruncatedOctahedron", "Truncated Octahedron"},
		{"TruncatedDodecahedron", "Truncated Dodecahedron"},
		{"SoccerBall", "SoccerBall"},
		{"CubeOctahedron", "CubeOctahedron"},
		{"IcosiDodecahedron", "IcosiDodecahedron"},
		{"SnubCube", "Snub Cube"},
		{"SnubDodecahedron", "Snub Dodecahedron"},
		{"RhombiCubeOctahedron", "RhombiCubeOctahedron"},
		{"RhombIcosiDodecahedron", "RhombIcosiDodecahedron"},
		{"RhombitruncatedCube", "Rhombitruncated Cube"},
		{"RhombitruncatedIcosahedron", "Rhombitruncated Icosahedron"},
		{"RhombicDodecahedron", "Rhombic Dodecahedron"},
	
		{"Solids", "Solids"},
		{"Simplify", "Simplify"},
		{"NumOfElements", "Num of elements"},
		{"CurrentNumElements", "Current num Elements"},
		{"RetainBoundary", "Retain boundary"},
		{"RetainMarkedVertices", "Retain marked vertices"},
		{"CheckNormals", "Check normals"},
		{"ForceReduction", "Force reduction"},
		{"AvoidThinTriangles", "Avoid thin triangles"},
		{"FlipEdgesFirst", "Flip edges first"},
		{"Dispose", "Dispose"},
		{"distPercent", "Distance in percent"},
		{"distAbsolute", "Absolute distance"},
	
		{"StiffnessMatrixOf", "Stiffness Matrix of"},
	
		{"ControlOf", "Control of"},
	
		{"Min", "Min"},
		{"Max", "Max"},
		{"NumberOfULines", "Number of u-Lines"},
		{"NumberOfVLines", "Number of v-Lines"},
		{"ShowULine", "Show u-line"},
		{"ShowVLine", "Show v-line"},
		{"Domain", "Domain"}, 
		{"Surface", "Surface"}, 
		{"Eval", "Eval"}, 
		{"Control", "Control"}, 
	
		{"fontExample", "Font Example"},
	
		{"and", "and"},
	
		{"OffsetFactor", "Offset Factor"},
	
		{"Evolution", "Evolution"},
		{"AnimatedEvolution", "Animated Evolution"},
		{"bAnimate", "Animate"},
		{"Direction", "Direction"},
	
		{"Vertex Normal",	"Vertex Normal"},
		{"Vertex Vector",	"Vertex Vector"},
		{"Mean Curvature",	"Mean Curvature"},
		{"Gauss Curvature",	"Gauss Curvature"},
		{"???", ""},
	};

	/**
	 * Hash table with keys and values.
	 */
	private static Hashtable m_hash=														null;
	/**
	 * Re-entrancy flag shared by all callers of getString. It starts false and is true only while
	 * getString is inside its own warning call for a missing key. While it is set, a nested
	 * getString that also misses returns the literal "???" straight away and does not warn. This
	 * stops a warning path that looks up an undefined label from calling back into another
	 * warning, and then another, without end. A nested lookup that succeeds is not affected by the
	 * flag and still returns its normal text.
	 */
	private static boolean m_bActive=												false;

	/**
	 * Get resource String for key.
	 */
	public static String getString(String key)
	{
		// m_hash is null until the first call and is assigned only here, so the table is filled at
		// most once per class load. Every later call skips this block and goes straight to the
		// lookup. Callers need no preparation; the first lookup of any key, found or not, pays the
		// cost of loading every row.
		if (m_hash==null) {		// create Hashtable from array at first access
			// Sets the initial capacity to the row count times 1.2, truncated to int. For example,
			// 100 rows give (int)(1.2 * 100) = 120. The capacity only affects how entries are
			// spread internally, not which text a key finds, so adding or removing rows needs no
			// change here.
			m_hash=																new Hashtable((int)(1.2 * m_messages.length));
			// Rows are inserted in array order, and Hashtable.put replaces any earlier value
			// stored under the same key, so for a duplicated key the last row wins. "Cube" appears
			// twice with the same text, so the order makes no visible difference there. A later
			// duplicate with different text would, however, silently override the earlier row when
			// the table is edited, so new keys should be checked against existing ones.
			int i;
			for (i=0; i<m_messages.length; i++)
				m_hash.put(m_messages[i][0], m_messages[i][1]);
		}
		// Hashtable rejects null keys, so getString(null) throws NullPointerException here rather
		// than reaching the warning path. Every stored value is a non-null string literal, so a
		// null result can only mean that the key is absent. Keys are compared with String.equals,
		// so "mfile" does not find "mFile", and a trailing space makes a key miss.
		Object value=																					m_hash.get(key);
		// Miss branch: it reports the unknown key and still hands back a String, provided the
		// "???" row exists. Callers that build labels from the result therefore get placeholder
		// text for an unknown key instead of an exception.
		if (value==null) {
			// guard against re-entering while the warning is being issued
			if (m_bActive) return "???";
			// The flag is raised before the warning is issued, so any getString call made while
			// the warning runs sees it and takes the early return above. Raising it after the
			// warning would leave the nested miss unguarded.
			m_bActive=																		true;
			// Builds the message by concatenation. For example, the key "mFile_Open", which is not
			// in the table, produces "Undefined Label mFile_Open". Only this outer miss is
			// reported; misses nested inside it return silently.
			PsDebug.warning("Undefined Label "+key);
			// Clearing the flag re-enables warnings for later calls. Nothing records which keys
			// were already reported, so the same missing key warns again on every call that asks
			// for it.
			m_bActive=																			false;
			// Returns the text the table stores under "???", not the requested key and not the
			// literal "???" that the nested case returns above. The "???" row is therefore
			// required: without it this get would find nothing, and the cast would let null
			// through to the caller.
			return(String)m_hash.get("???");
		}
		else
			return(String)value;
		}	// end of getString



}	// end of class
