/*
 * Builds a three-axis display from three PgRuler children and places them around a bounding box
 * according to a mode and a viewing vector. configure stores the box and view vector and may
 * rescale the hash units. update(this) then calls constructAxes, which clears hash offsets, pushes
 * the grid flags to the rulers, sets which axes are visible, and hands off to modeCentral,
 * modeCorner or modeBoundingBox. Each of those sets ruler ranges, grid hash lengths, ruler origins
 * and title alignments from the sign of the view vector, then gives short ticks to axes that take
 * part in no grid. The grid flags in m_showHashingFlags, the box in m_bndBox and m_viewVect are
 * the shared state, and changes to the four hashing parameters are routed back through update.
 */
package jv.thirdParty.ruler;

import java.util.Enumeration;

import jv.number.PuDouble;
import jv.number.PuInteger;
import jv.project.PgGeometry;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;

/**
 * Geometry of dimension 3 that owns one ruler per coordinate axis and keeps their ranges,
 * positions, tick sizes and title alignments consistent with each other.
 */
public class PgAxes
extends PgGeometry
{
/* Public constants for modes **********************************************/

/**
 * An Axes-Mode: Axes in center.
 */
static	public	final	int		AXES_3DCENTRAL              = 0;
/**
 * An Axes-Mode: Axes on corner.
 */
static	public	final	int		AXES_3DCORNER               = 1;
/**
 * An Axes-Mode: Axes on bounding box - default position.
 */
static	public	final	int		AXES_3DBOUNDINGBOX          = 2;
/**
 * An Axes-Mode: XY-Axes in center.
 */
static	public	final	int		AXES_2DXY_CENTER            = 3;
/**
 * An Axes-Mode: YZ-Axes in center.
 */
static	public	final	int		AXES_2DYZ_CENTER            = 4;
/**
 * An Axes-Mode: ZX-Axes in center.
 */
static	public	final	int		AXES_2DZX_CENTER            = 5;
/**
 * An Axes-Mode: XY-Axes in corner.
 */
static	public	final	int		AXES_2DXY_CORNER            = 6;
/**
 * An Axes-Mode: YZ-Axes in corner.
 */
static	public	final	int		AXES_2DYZ_CORNER            = 7;
/**
 * An Axes-Mode: ZX-Axes in corner.
 */
static	public	final	int		AXES_2DZX_CORNER            = 8;

/* Protected constants *****************************************************/

/**
 * String aligment result: left.
 */
protected final 		int		ALIGN_LABEL_LEFT            = 0;
/**
 * String aligment result: right.
 */
protected final 		int		ALIGN_LABEL_RIGHT           = 1;
/**
 * String aligment result: center.
 */
protected final 		int		ALIGN_LABEL_CENTER          = 2;

/**
 * String binding result: left.
 */
protected final 		int		BIND_LABEL_LEFT             = 0;
/**
 * String binding result: right.
 */
protected final 		int		BIND_LABEL_RIGHT            = 1;
/**
 * String binding result: center.
 */
protected final 		int		BIND_LABEL_CENTER           = 2;

/**
 * Hashing flag index: x-axis, normal direction.
 */
protected final 		int		XN                          = 0;
/**
 * Hashing flag index: x-axis, up direction.
 */
protected final 		int		XUP                         = 1;
/**
 * Hashing flag index: y-axis, normal direction.
 */
protected final 		int		YN                          = 2;
/**
 * Hashing flag index: y-axis, up direction.
 */
protected final 		int		YUP                         = 3;
/**
 * Hashing flag index: z-axis, normal direction.
 */
protected final 		int		ZN                          = 4;
/**
 * Hashing flag index: z-axis, up direction.
 */
protected final 		int		ZUP                         = 5;  // 0-5

/**
 * Index for min value.
 */
protected final 		int		MIN                         = 0;
/**
 * Index for max value.
 */
protected final 		int		MAX                         = 1;
/**
 * x (=0) coordinate index.
 */
protected final 		int		X                           = 0;
/**
 * y (=1) coordinate index.
 */
protected final 		int		Y                           = 1;
/**
 * z (=2) coordinate index.
 */
protected final 		int		Z                           = 2;

/**
 * Flag: hashings in normal direction.
 */
protected final 		int		N                           = 0;
/**
 * Flag: hashings in upward direction.
 */
protected final 		int		U                           = 1;
/**
 * Flag: hashings in negative normal direction.
 */
protected final 		int		NEGN                        = -1;
/**
 * Flag: hashings in negative upward direction.
 */
protected final 		int		NEGU                        = -2;


/**
 * Starting value of m_scale in init; modeBoundingBox also turns it into a title offset of 2 *
 * ceil(5) = 10.
 */
protected final			int		defScale					= 5;
/**
 * Title offsets used in the four-entry alignment arrays; the mode methods negate them or swap them
 * between the two offset slots to move a title to the other side of its ruler end.
 */
protected final 		int		xoff                        = 7;
protected final 		int		yoff                        = 3;

/**
 * Entries are in the order setAllTitleAlignments reads them: horizontal alignment, binding,
 * horizontal offset, vertical offset. The 2D modes in constructAxes apply it to all three titles
 * after the mode method, overwriting the alignments that method chose.
 */
protected final      	int[]	stdAlignmnt                 = {ALIGN_LABEL_RIGHT, 
															   BIND_LABEL_LEFT,
															   xoff,
															   yoff };

/**
 * One flag per index XN..ZUP. The grid setters switch them in pairs (XY uses XN and YUP, YZ uses
 * YN and ZUP, ZX uses ZN and XUP), and the mode methods draw a grid only when both flags of its
 * pair are set. An axis with both of its flags false gets short ticks from
 * setHashingsForUninvolvedAxes instead.
 */
protected 		boolean[]   m_showHashingFlags = new boolean[6];

/**
 * Cached summary flags returned by the is... getters; initGlobalRulerParameters reads them from
 * the x ruler, and the showAll... setters overwrite them.
 */
protected		boolean		m_bFixedMode;
protected 		boolean		m_bMajor;
protected 		boolean		m_bMinor;
protected 		boolean		m_bShowLabels;
protected 		boolean		m_bShowTitles;

/**
 * Shared parameter objects for hash counts and units; update compares incoming events against them
 * and applies their values to all three rulers.
 */
protected		PuInteger	m_numMajorHashings, m_numMinorHashings;
protected		PuDouble	m_majorHashUnits,   m_minorHashUnits;

/**
 * Two corner vectors of the box, indexed by MIN (0) and MAX (1); configure replaces the array with
 * a copy of the one it is given.
 */
protected      	PdVector[]	m_bndBox;
/**
 * Only the signs of its entries are read: x and y select the quadrant in every mode, and z flips
 * the z title in modeCentral. The default (0, 0, -1) falls into quadrant 1.
 */
protected      	PdVector    m_viewVect;
/**
 * Each ruler is built from its own direction and the direction of the next axis: x with y, y with
 * z, z with x.
 */
protected 		PgRuler     m_xaxis, m_yaxis, m_zaxis;
protected      	PdVector    m_posXDir, m_posYDir,   m_posZDir;
/**
 * One of the AXES_ constants; constructAxes treats any other value like AXES_3DCENTRAL.
 */
protected 		int			m_mode;
protected 		int			m_currentRuler;

/**
 * Current major hash unit used by configure's automatic rescaling, which moves it up or down by a
 * factor of 5 per call.
 */
protected 		double		m_scale;
protected 		boolean		m_bAutoConfigure;

    /**
     * Default titles applied to the rulers in init.
     */
    private String        m_xDefAxisLabel	= "x";
    private String        m_yDefAxisLabel	= "y";
    private String        m_zDefAxisLabel	= "z";

/**
 * Returns the first of the three arguments that is positive, checked in order; if none is
 * positive, the third is returned as it is, e.g. (0, -1, 0) gives 0.
 */
private double theFirstPositive(double value2, double value3, double value4)
{
	if (value2 > 0.0) return value2;
	else
		if (value3 > 0.0) return value3;
		else
			return value4;
}

/***************************************************************************/
public PgAxes()	
{
	// Dimension 3; getAxes sizes its result array from m_dim.
	super(3);
	setTag(6);
	setName("Axes");
	// Default view vector along negative z, so both quadrant tests see a = b = 0 and choose
	// quadrant 1.
	m_viewVect = new PdVector(0., 0. , -1.);
	// The box starts collapsed at the origin until configure supplies a real one.
	m_bndBox   = new PdVector[2];
	m_bndBox[0]= new PdVector(0., 0. , 0.);
	m_bndBox[1]= new PdVector(0., 0. , 0.);
	m_posXDir  = new PdVector(1., 0. , 0.);
	m_posYDir  = new PdVector(0., 1. , 0.);
	m_posZDir  = new PdVector(0., 0. , 1.);
	// The same three direction vectors are handed to two rulers each.
	m_xaxis    = new PgRuler(m_posXDir, m_posYDir);
	m_yaxis    = new PgRuler(m_posYDir, m_posZDir);
	m_zaxis    = new PgRuler(m_posZDir, m_posXDir);
	// Rulers get this geometry as parent; update answers an event from a ruler with true and does
	// not rebuild.
	m_xaxis.setParent(this);
	m_yaxis.setParent(this);
	m_zaxis.setParent(this);
	// Parameter objects are created with this geometry, and update reacts when one of them is
	// passed back as the event.
	m_majorHashUnits = new PuDouble ("Major Units",    this);
	m_minorHashUnits = new PuDouble ("Minor Units",    this);
	m_numMajorHashings   = new PuInteger("Major Hashings", this);
	m_numMinorHashings   = new PuInteger("Minor Hashings", this);
	// Initialize purely local if there is no subclass of PgAxes.
	if (this.getClass() == (pgAxesClass != null ? pgAxesClass : 
				(pgAxesClass = loadClass("jv.thirdParty.ruler.PgAxes")))) init();
}

public int getMode()
{
	return m_mode;
}


/* Public methods **********************************************************/
  /** 
   * Returns the flag if labels are displayed for all axes.
   */
   public boolean isShowingLabels()
   {
	return this.m_bShowLabels;
   }

  /** 
   * Returns the flag if major hashings are displayed for all axes.
   */
   public boolean isShowingMajorHashings()
   {
		return this.m_bMajor;
   }

   /** 
   * Returns the flag if minor hashings are displayed for all axes.
   */
   public boolean isShowingMinorHashings()
   {
		return this.m_bMinor;
   }
 
 /** 
   * Returns the flag if titles are displayed for all axes.
   */
   public boolean isShowingTitles()
   {
		return this.m_bShowTitles;
   }

 
 
   /**
    * Resets all six offset triples to zero. constructAxes calls it first so that offsets set for
    * one quadrant do not stay on after the view moves to another quadrant.
    */
   private void clearHashingOffsets()
   {
	m_xaxis.setHashOffsetInNormalDir(0, 0, 0);
	m_xaxis.setHashOffsetInUpDir(0, 0, 0);
	m_yaxis.setHashOffsetInNormalDir(0, 0, 0);
	m_yaxis.setHashOffsetInUpDir(0, 0, 0);
	m_zaxis.setHashOffsetInNormalDir(0, 0, 0);
	m_zaxis.setHashOffsetInUpDir(0, 0, 0);
}

   /**
    * Order matters: the flags are pushed to the rulers before setVisibleAxes, which can clear grid
    * flags for hidden axes. In the YZ and ZX 2D cases the flags are pushed again and the ticks
    * reapplied, so the cleared grids and the tick directions for that plane override what the mode
    * method set.
    */
   protected void constructAxes()
   {
	clearHashingOffsets();
	syncronizeHashingFlags();	
	switch (m_mode)
	{
	case AXES_2DXY_CENTER:
		setVisibleAxes(true, true, false);
		modeCentral();
		// Applied after the mode method, so the standard alignment replaces the quadrant-based one
		// for all three titles.
		setAllTitleAlignments(stdAlignmnt, stdAlignmnt, stdAlignmnt);
		break;
	case AXES_2DYZ_CENTER:
		setVisibleAxes(false, true, true);
		modeCentral();
		setAllTitleAlignments(stdAlignmnt, stdAlignmnt, stdAlignmnt);
		syncronizeHashingFlags();
		// Ticks are given only to axes with both flags off: x in the normal direction, y in the
		// normal direction, z in the up direction.
		setHashingsForUninvolvedAxes(N, N, U);
		break;
	case AXES_2DZX_CENTER:
		setVisibleAxes(true, false, true);
		modeCentral();
		setAllTitleAlignments(stdAlignmnt, stdAlignmnt, stdAlignmnt);
		syncronizeHashingFlags();
		setHashingsForUninvolvedAxes(U, N, N);
		break;
	case AXES_2DXY_CORNER:
		setVisibleAxes(true, true, false);
		modeCorner();
		setAllTitleAlignments(stdAlignmnt, stdAlignmnt, stdAlignmnt);
		break;
	case AXES_2DYZ_CORNER:
		setVisibleAxes(false, true, true);
		modeCorner();
		setAllTitleAlignments(stdAlignmnt, stdAlignmnt, stdAlignmnt);
		syncronizeHashingFlags();
		setHashingsForUninvolvedAxes(N, N, U);
		break;
	case AXES_2DZX_CORNER:
		setVisibleAxes(true, false, true);
		modeCorner();
		setAllTitleAlignments(stdAlignmnt, stdAlignmnt, stdAlignmnt);
		syncronizeHashingFlags();
		setHashingsForUninvolvedAxes(U, N, N);
		break;
	case AXES_3DCENTRAL:
		setVisibleAxes(true, true, true);
		modeCentral();
		break;
	case AXES_3DCORNER:
		setVisibleAxes(true, true, true);
		modeCorner();
		break;
	case AXES_3DBOUNDINGBOX:
		setVisibleAxes(true, true, true);
		modeBoundingBox();
		break;
	default:
		setVisibleAxes(true, true, true);
		modeCentral();
	}
}

/**
 * Largest of the positive arguments, ignoring zero and negative ones; e.g. (4, 0, 2) gives 4. With
 * fewer than two positive values it falls back to theFirstPositive, so (-1, 0, 3) gives 3 and (0,
 * 0, 0) gives 0.
 */
private double nonZeroMax(double value1, double value2, double value3)
{
	if (value1 > 0 && value2 > 0 && value3 > 0)
		 return Math.max(value1, Math.max(value2, value3));
	else 
		if (value1 > 0 && value2 > 0)
			return Math.max(value1, value2);
		else 
			if (value1 > 0 && value3 > 0)
				return Math.max(value1, value3);
			else
				if (value2 > 0 && value3 > 0)
					return Math.max(value2, value3);
				else
					return theFirstPositive(value1,  value2,  value3);
}

/**
 * Smallest of the positive arguments, so a flat box extent is skipped; e.g. extents (4, 0, 2) give
 * 2. With fewer than two positive values it falls back to theFirstPositive, which returns the
 * third argument when none is positive.
 */
private double nonZeroMin(double value1, double value2, double value3)
{
	if (value1 > 0 && value2 > 0 && value3 > 0)
		 return Math.min(value1, Math.min(value2, value3));
	else 
		if (value1 > 0 && value2 > 0)
			return Math.min(value1, value2);
		else 
			if (value1 > 0 && value3 > 0)
				return Math.min(value1, value3);
			else   	
				if (value2 > 0 && value3 > 0)
					return Math.min(value2, value3);
				else
					return theFirstPositive(value1,  value2,  value3);
}

/**
 * Move the origin of the x-axis.
 */
 protected void moveXAxis(PdVector newMinPoint)
 {
	m_xaxis.moveRulerOrigin(newMinPoint);
}

/**
 * Move the origin of the y-axis.
 */
 protected void moveYAxis(PdVector newMinPoint)
 {
	m_yaxis.moveRulerOrigin(newMinPoint);
}


/**
 * Move the origin of the z-axis.
 */
 protected void moveZAxis(PdVector newMinPoint)
 {
	m_zaxis.moveRulerOrigin(newMinPoint);
}


   /**
    * Quadrant is chosen from the signs of the view x (a) and y (b). A zero takes the <= branch, so
    * every non-NaN vector reaches one of the four cases. In quadrant 1 all three rulers start at
    * the min corner of the box; the other quadrants move the rulers to max edges and offset the
    * grid hashes to match.
    */
   protected void modeCorner()
   {
	// Viewing direction.
	double a               = m_viewVect.getEntry(X);
	double b               = m_viewVect.getEntry(Y);
	// Ruler ranges must be set first, because the grid hash lengths below read them back through
	// getMin/MaxParameter.
	m_xaxis.setMinMax(m_bndBox[0].getEntry(X), m_bndBox[1].getEntry(X));
	m_yaxis.setMinMax(m_bndBox[0].getEntry(Y), m_bndBox[1].getEntry(Y));
	m_zaxis.setMinMax(m_bndBox[0].getEntry(Z), m_bndBox[1].getEntry(Z));
	if (m_showHashingFlags[XN]) 
		{
		 if (m_showHashingFlags[YUP]) 
		 {   // for xy-grid, it is not parallel...
		  	// Grid lines run from 0 to the full extent of the crossing ruler; e.g. a y range of
		  	// [-2, 3] gives x grid hashes of length 5.
		  	m_xaxis.setMinorHashSize(0, m_yaxis.getMaxParameter() - m_yaxis.getMinParameter(), N);
		  	m_yaxis.setMinorHashSize(0, m_xaxis.getMaxParameter()	- m_xaxis.getMinParameter(), U);
	      	m_xaxis.setMajorHashSize(0, m_yaxis.getMaxParameter() - m_yaxis.getMinParameter(), N);
		  	m_yaxis.setMajorHashSize(0, m_xaxis.getMaxParameter() - m_xaxis.getMinParameter(), U);
		 }
		}
	if (m_showHashingFlags[YN]) 
		   {
		    if (m_showHashingFlags[ZUP] ) 
		{   // for yz-grid, it is not parallel...
			m_yaxis.setMinorHashSize(0, m_zaxis.getMaxParameter() - m_zaxis.getMinParameter(), N);
			m_zaxis.setMinorHashSize(0, m_yaxis.getMaxParameter() - m_yaxis.getMinParameter(), U);
			m_yaxis.setMajorHashSize(0, m_zaxis.getMaxParameter() - m_zaxis.getMinParameter(), N);
			m_zaxis.setMajorHashSize(0, m_yaxis.getMaxParameter() - m_yaxis.getMinParameter(), U);
		}
		}
	if (m_showHashingFlags[ZN]) 
		{
		 if (m_showHashingFlags[XUP] ) 
		{   // for zx-grid, it is not parallel...
			m_zaxis.setMinorHashSize(0, m_xaxis.getMaxParameter() - m_xaxis.getMinParameter(), N);
			m_xaxis.setMinorHashSize(0, m_zaxis.getMaxParameter() - m_zaxis.getMinParameter(), U);
			m_zaxis.setMajorHashSize(0, m_xaxis.getMaxParameter() - m_xaxis.getMinParameter(), N);
			m_xaxis.setMajorHashSize(0, m_zaxis.getMaxParameter() - m_zaxis.getMinParameter(), U);
		}
		}
	// Only the sign tests are used. The first branch takes a <= 0, so the a >= 0 branch
	// effectively sees only a > 0; the same holds for b inside each branch.
	if (a <= 0) 
	{
		//quadrants  1-2
		if (b <= 0)
		{
			//quadrant 1
			moveXAxis(new PdVector(0, m_bndBox[0].getEntry(Y), m_bndBox[0].getEntry(Z)));
			moveYAxis(new PdVector(m_bndBox[0].getEntry(X), 0, m_bndBox[0].getEntry(Z)));
			moveZAxis(new PdVector(m_bndBox[0].getEntry(X), m_bndBox[0].getEntry(Y), 0));
			int[] xarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_RIGHT, -xoff, yoff};
			int[] yarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, xoff, yoff};
			int[] zarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, -yoff, -xoff};
			setAllTitleAlignments(xarray, yarray, zarray);
			setHashingsForUninvolvedAxes(N, U, U);
		}
		else if (b >= 0)
		{
			//quadrant 2
			moveXAxis(new PdVector(0, m_bndBox[1].getEntry(Y), m_bndBox[0].getEntry(Z)));
			moveYAxis(new PdVector(m_bndBox[0].getEntry(X), 0, m_bndBox[0].getEntry(Z)));
			moveZAxis(new PdVector(m_bndBox[0].getEntry(X), m_bndBox[1].getEntry(Y), 0));
			int[] xarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, xoff, yoff};
			int[] yarray = {ALIGN_LABEL_LEFT, BIND_LABEL_RIGHT, -xoff, yoff};
			int[] zarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, -yoff, -xoff};
			setAllTitleAlignments(xarray, yarray, zarray);
			if (m_showHashingFlags[XN]) 
			{
			  if (m_showHashingFlags[YUP] ) 
			  {   // for xy-grid, it is not parallel...
				 // The x ruler now lies at max y, so its grid hashes are offset by minus the y
				 // extent; a y extent of 5 gives an offset of (0, -5, 0).
				 m_xaxis.setHashOffsetInNormalDir(0, -(m_yaxis.getMaxParameter() - m_yaxis.getMinParameter()), 0);
			  }
			}
			if (m_showHashingFlags[YN]) 
			{
			  if (m_showHashingFlags[ZUP] ) 
			  {   // for yz-grid, it is not parallel...
				 m_zaxis.setHashOffsetInUpDir(0, -(m_yaxis.getMaxParameter() - m_yaxis.getMinParameter()), 0);
			  }
			}
			// Ticks only reach axes outside any grid; x points in the negative normal direction
			// here.
			setHashingsForUninvolvedAxes(NEGN, U, N);
		}
	}
	else if (a >= 0) //a > 0
	{
		//quadrants  3-4
		if (b <= 0)
		{
			//quadrant 3
			moveXAxis(new PdVector(0, m_bndBox[0].getEntry(Y), m_bndBox[0].getEntry(Z)));
			moveYAxis(new PdVector(m_bndBox[1].getEntry(X), 0, m_bndBox[0].getEntry(Z)));
			moveZAxis(new PdVector(m_bndBox[1].getEntry(X), m_bndBox[0].getEntry(Y), 0));
			int[] xarray = {ALIGN_LABEL_LEFT, BIND_LABEL_LEFT, xoff, yoff};
			int[] yarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_RIGHT, -xoff, yoff};
			int[] zarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, -yoff, -xoff};
			setAllTitleAlignments(xarray, yarray, zarray);
			if (m_showHashingFlags[XN]) 
			{
			  if (m_showHashingFlags[YUP] ) 
			  {   // for xy-grid, it is not parallel...
				 m_yaxis.setHashOffsetInUpDir(-(m_xaxis.getMaxParameter() - m_xaxis.getMinParameter()), 0, 0);
			  }
			}
			if (m_showHashingFlags[ZN]) 
			{
			  if (m_showHashingFlags[XUP] ) 
			  {   // for zx-grid, it is not parallel...
				 m_zaxis.setHashOffsetInNormalDir(-(m_xaxis.getMaxParameter() - m_xaxis.getMinParameter()), 0, 0);
			  }
			}
			setHashingsForUninvolvedAxes(N, NEGU, NEGN);
		}
		else if (b >= 0) //b > 0
		{
			//quadrant 4
			moveXAxis(new PdVector(0, m_bndBox[1].getEntry(Y), m_bndBox[0].getEntry(Z)));
			moveYAxis(new PdVector(m_bndBox[1].getEntry(X), 0, m_bndBox[0].getEntry(Z)));
			moveZAxis(new PdVector(m_bndBox[1].getEntry(X), m_bndBox[1].getEntry(Y), 0));
			int[] xarray = {ALIGN_LABEL_LEFT, BIND_LABEL_RIGHT, -xoff, yoff};
			int[] yarray = {ALIGN_LABEL_LEFT, BIND_LABEL_LEFT, xoff, yoff};
			int[] zarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, -yoff, -xoff};
			setAllTitleAlignments(xarray, yarray, zarray);
			if (m_showHashingFlags[XN]) 
			{
			  if (m_showHashingFlags[YUP]) 
			  {   // for xy-grid, it is not parallel...
				 m_xaxis.setHashOffsetInNormalDir(0, -(m_yaxis.getMaxParameter() - m_yaxis.getMinParameter()), 0);
				 m_yaxis.setHashOffsetInUpDir(-(m_xaxis.getMaxParameter() - m_xaxis.getMinParameter()), 0, 0);
			  }
			}
			if (m_showHashingFlags[ZN]) 
			{
			  if (m_showHashingFlags[XUP] ) 
			  {   // for zx-grid, it is not parallel...
				 m_zaxis.setHashOffsetInNormalDir(-(m_xaxis.getMaxParameter() - m_xaxis.getMinParameter()), 0, 0);
			  }
			}
			if (m_showHashingFlags[YN]) 
			{
			  if (m_showHashingFlags[ZUP] ) 
			  {   // for yz-grid, it is not parallel...
				m_zaxis.setHashOffsetInUpDir(0, -(m_yaxis.getMaxParameter() - m_yaxis.getMinParameter()), 0);
			  }
			}
			setHashingsForUninvolvedAxes(NEGN, NEGU, NEGU);
		}
	}
}


  /**
   * Tick length comes from the smallest positive box extent: major ticks are 6% of it and minor
   * ticks half of that. For extents (10, 4, 0) the scale is 4, major 0.24 and minor 0.12. Each
   * mode argument is N, U, NEGN (-1) or NEGU (-2) and picks the direction and sign; any other
   * value leaves that ruler unchanged.
   */
  protected void  setHashingsForUninvolvedAxes(int mode0, int mode1, int mode2)
  {
	double deltaX = m_bndBox[1].getEntry(X) - m_bndBox[0].getEntry(X);
	double deltaY = m_bndBox[1].getEntry(Y) - m_bndBox[0].getEntry(Y);
	double deltaZ = m_bndBox[1].getEntry(Z) - m_bndBox[0].getEntry(Z);
	// If no extent is positive, the z extent is used as it is, so ticks may come out with zero or
	// negative length.
	double scale = nonZeroMin(deltaX, deltaY , deltaZ); // eliminate zero

	double majorHashScale = 0.06 * scale;
	double minorHashScale =   0.5 * majorHashScale;

	// Display hashings.
	if((!m_showHashingFlags[XUP]) && (!m_showHashingFlags[XN]))
	{
		switch (mode0)
		{
		case N:
			m_xaxis.setMajorHashSize(0, majorHashScale, N);
			m_xaxis.setMinorHashSize(0, minorHashScale, N);
			m_xaxis.showHashingsInNormalDir(true); 
			break;
		// Literal -1 and -2 equal NEGN and NEGU; they flip the sign of both hash sizes.
		case -1:
			m_xaxis.setMajorHashSize(0, -majorHashScale, N);
			m_xaxis.setMinorHashSize(0, -minorHashScale, N);
			m_xaxis.showHashingsInNormalDir(true); 
			break;
		case U:
			m_xaxis.setMajorHashSize(0, majorHashScale, U);
			m_xaxis.setMinorHashSize(0, minorHashScale, U);
			m_xaxis.showHashingsInUpDir(true); 
			break;
		case -2:
			m_xaxis.setMajorHashSize(0, -majorHashScale, U);
			m_xaxis.setMinorHashSize(0, -minorHashScale, U);
			m_xaxis.showHashingsInUpDir(true); 
			break;
		}
	}

	if((!m_showHashingFlags[YUP]) && (!m_showHashingFlags[YN]))
	{
		switch (mode1)
		{
		case N:
			m_yaxis.setMajorHashSize(0, majorHashScale, N);
			m_yaxis.setMinorHashSize(0, minorHashScale, N);
			m_yaxis.showHashingsInNormalDir(true); 
			break;
		case -1:
			m_yaxis.setMajorHashSize(0, -majorHashScale, N);
			m_yaxis.setMinorHashSize(0, -minorHashScale, N);
			m_yaxis.showHashingsInNormalDir(true); 
			break;
		case U:
			m_yaxis.setMajorHashSize(0, majorHashScale, U);
			m_yaxis.setMinorHashSize(0, minorHashScale, U);
			m_yaxis.showHashingsInUpDir(true);
			break;
		case -2:
			m_yaxis.setMajorHashSize(0, -majorHashScale, U);
			m_yaxis.setMinorHashSize(0, -minorHashScale, U);
			m_yaxis.showHashingsInUpDir(true);
			break;
		}
	}

	if((!m_showHashingFlags[ZUP]) && (!m_showHashingFlags[ZN]))
	{
		switch (mode2)
		{
		case N:
			m_zaxis.setMajorHashSize(0, majorHashScale, N);
			m_zaxis.setMinorHashSize(0, minorHashScale, N);
			m_zaxis.showHashingsInNormalDir(true); 
			break;
		case -1:
			m_zaxis.setMajorHashSize(0, -majorHashScale, N);
			m_zaxis.setMinorHashSize(0, -minorHashScale, N);
			m_zaxis.showHashingsInNormalDir(true); 
			break;
		case U:
			m_zaxis.setMajorHashSize(0, majorHashScale, U);
			m_zaxis.setMinorHashSize(0, minorHashScale, U);
			m_zaxis.showHashingsInUpDir(true);
			break;
		case -2:
			m_zaxis.setMajorHashSize(0, -majorHashScale, U);
			m_zaxis.setMinorHashSize(0, -minorHashScale, U);
			m_zaxis.showHashingsInUpDir(true);
			break;
		}
	}
}
  
                                     
   /**
    * Unlike the other modes, the rulers are all placed at the origin and their ranges are set
    * after moving. Title alignment still depends on the view quadrant. The mode ends with ticks
    * (N, U, N) for axes outside a grid.
    */
   protected void modeCentral()
   {
//	This mode puts all axes through the origin and computes a label position
//  for each axis from the viewing direction.
  this.moveXAxis(new PdVector(0, 0, 0));
  this.moveYAxis(new PdVector(0, 0, 0));
  this.moveZAxis(new PdVector(0, 0, 0));
  m_xaxis.setMinMax(m_bndBox[MIN].getEntry(X), m_bndBox[MAX].getEntry(X));
  m_yaxis.setMinMax(m_bndBox[MIN].getEntry(Y), m_bndBox[MAX].getEntry(Y));
  m_zaxis.setMinMax(m_bndBox[MIN].getEntry(Z), m_bndBox[MAX].getEntry(Z));
  if (m_showHashingFlags[XN]) 
	{
	 if (m_showHashingFlags[YUP] ) 
	{   // for xy-grid, it is not parallel...
		// Here the crossing ruler's max and min are passed as the two size arguments, whereas the
		// corner and bounding-box modes pass 0 and the extent.
		m_xaxis.setMinorHashSize(m_yaxis.getMaxParameter(), m_yaxis.getMinParameter(), N);
		m_yaxis.setMinorHashSize(m_xaxis.getMaxParameter(), m_xaxis.getMinParameter(), U);
		m_xaxis.setMajorHashSize(m_yaxis.getMaxParameter(), m_yaxis.getMinParameter(), N);
		m_yaxis.setMajorHashSize(m_xaxis.getMaxParameter(), m_xaxis.getMinParameter(), U);
	}

	}
	if (m_showHashingFlags[YN]) 
		   {
		    if (m_showHashingFlags[ZUP] ) 
		{   // for yz-grid, it is not parallel...
			m_yaxis.setMinorHashSize(m_zaxis.getMaxParameter(), m_zaxis.getMinParameter(), N);
			m_zaxis.setMinorHashSize(m_yaxis.getMaxParameter(), m_yaxis.getMinParameter(), U);
			m_yaxis.setMajorHashSize(m_zaxis.getMaxParameter(), m_zaxis.getMinParameter(), N);
			m_zaxis.setMajorHashSize(m_yaxis.getMaxParameter(), m_yaxis.getMinParameter(), U);
		}
		}	
	if (m_showHashingFlags[ZN]) 
		{
		 if (m_showHashingFlags[XUP] ) 
		{   // for zx-grid, it is not parallel...
			m_zaxis.setMinorHashSize(m_xaxis.getMaxParameter(), m_xaxis.getMinParameter(), N);
			m_xaxis.setMinorHashSize(m_zaxis.getMaxParameter(), m_zaxis.getMinParameter(), U);
			m_zaxis.setMajorHashSize(m_xaxis.getMaxParameter(), m_xaxis.getMinParameter(), N);
			m_xaxis.setMajorHashSize(m_zaxis.getMaxParameter(), m_zaxis.getMinParameter(), U);
		}

		}
  double a               = m_viewVect.getEntry(X);
  double b               = m_viewVect.getEntry(Y);
  double c               = m_viewVect.getEntry(Z);
  // Same quadrant split as modeCorner, with zero taking the first branch, but only the title
  // alignments change here.
  if (a <= 0)      //quadrants  1-2
	{
	if (b <= 0)  //quadrant 1
	{				   
	  int[] xarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_RIGHT, -xoff, yoff};
	  int[] yarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, xoff, yoff};
	  int[] zarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, -yoff, -xoff};
	  // When the view has a positive z, the z title is left-aligned and its vertical offset
	  // becomes 2 * xoff = 14.
	  if (c > 0) {zarray[0] = ALIGN_LABEL_LEFT; zarray[3] = 2 * xoff; }
	  setAllTitleAlignments(xarray, yarray, zarray);
	}
	else if (b >= 0) //quadrant 2
	{ int[] xarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, xoff, yoff};
	  int[] yarray = {ALIGN_LABEL_LEFT, BIND_LABEL_RIGHT, -xoff, yoff};
	  int[] zarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, -yoff, -xoff};
	  if (c > 0) {zarray[0] = ALIGN_LABEL_LEFT; zarray[3] = 2 * xoff;}
	  setAllTitleAlignments(xarray, yarray, zarray);
	}
  }
  else if (a >= 0) //quadrants  3-4
	{
	if (b <= 0)              //quadrant 3
	{					   
	  int[] xarray = {ALIGN_LABEL_LEFT, BIND_LABEL_LEFT, xoff, yoff};
	  int[] yarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_RIGHT, -xoff, yoff};
	  int[] zarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, -yoff, -xoff};
	  if (c > 0) {zarray[0] = ALIGN_LABEL_LEFT; zarray[3] = 2 * xoff;}
	  setAllTitleAlignments(xarray, yarray, zarray);
	}
  	else if (b >= 0) //quadrant 4
	 {int[] xarray = {ALIGN_LABEL_LEFT, BIND_LABEL_RIGHT, -xoff, yoff};
	  int[] yarray = {ALIGN_LABEL_LEFT, BIND_LABEL_LEFT, xoff, yoff};
	  int[] zarray = {ALIGN_LABEL_RIGHT, BIND_LABEL_LEFT, -yoff, -xoff};
	  if (c > 0) {zarray[0] = ALIGN_LABEL_LEFT; zarray[3] = 2 * xoff;}
	  setAllTitleAlignments(xarray, yarray, zarray);
	  }

  }

  // Runs last, so it only adds ticks to axes left without a grid.
  setHashingsForUninvolvedAxes(N, U, N);

 }
  
   /**
    * Rulers are placed on box edges chosen by the view quadrant, titles are centred with offsets
    * of plus or minus scale, and grid hashes are offset to cover the box from wherever each ruler
    * now lies.
    */
   protected void modeBoundingBox()
   {
//	This mode computes the orientation and a label position for each special
//  axis including depth axes and putting in the corner one point of the 
//  bounding box.
  int scale = (int) (2 * Math.ceil(defScale));
  double a               = m_viewVect.getEntry(X);
  double b               = m_viewVect.getEntry(Y);

  m_xaxis.setMinMax(m_bndBox[0].getEntry(X), m_bndBox[1].getEntry(X));
  m_yaxis.setMinMax(m_bndBox[0].getEntry(Y), m_bndBox[1].getEntry(Y));
  m_zaxis.setMinMax(m_bndBox[0].getEntry(Z), m_bndBox[1].getEntry(Z));
  if (m_showHashingFlags[XN]) 
	{
	 if (m_showHashingFlags[YUP] ) 
	{   // for xy-grid, it is not parallel...
		m_xaxis.setMinorHashSize(0, m_yaxis.getMaxParameter() - m_yaxis.getMinParameter(), N);
		m_yaxis.setMinorHashSize(0, m_xaxis.getMaxParameter() - m_xaxis.getMinParameter(), U);
		m_xaxis.setMajorHashSize(0, m_yaxis.getMaxParameter() - m_yaxis.getMinParameter(), N);
		m_yaxis.setMajorHashSize(0, m_xaxis.getMaxParameter() - m_xaxis.getMinParameter(), U);
	}
	}
	if (m_showHashingFlags[YN]) 
		   {
		    if (m_showHashingFlags[ZUP] ) 
		{   // for yz-grid, it is not parallel...
			m_yaxis.setMinorHashSize(0, m_zaxis.getMaxParameter() - m_zaxis.getMinParameter(), N);
			m_zaxis.setMinorHashSize(0, m_yaxis.getMaxParameter() - m_yaxis.getMinParameter(), U);
			m_yaxis.setMajorHashSize(0, m_zaxis.getMaxParameter() - m_zaxis.getMinParameter(), N);
			m_zaxis.setMajorHashSize(0, m_yaxis.getMaxParameter() - m_yaxis.getMinParameter(), U);
		}
		}	
	if (m_showHashingFlags[ZN]) 
		{
		 if (m_showHashingFlags[XUP] ) 
		{   // for zx-grid, it is not parallel...
			m_zaxis.setMinorHashSize(0, m_xaxis.getMaxParameter() - m_xaxis.getMinParameter(), N);
			m_xaxis.setMinorHashSize(0, m_zaxis.getMaxParameter() - m_zaxis.getMinParameter(), U);
			m_zaxis.setMajorHashSize(0, m_xaxis.getMaxParameter() - m_xaxis.getMinParameter(), N);
			m_xaxis.setMajorHashSize(0, m_zaxis.getMaxParameter() - m_zaxis.getMinParameter(), U);
		}
		}

  if (a <= 0) {     //quadrants  1-2
	  if (b <= 0)
	{   //quadrant 1
    // Quadrant 1 here puts the x and y rulers on the max-y and max-x edges, the reverse of
    // quadrant 1 in corner mode.
    moveXAxis(new PdVector(0, m_bndBox[1].getEntry(Y), m_bndBox[0].getEntry(Z)));
	moveYAxis(new PdVector(m_bndBox[1].getEntry(X), 0, m_bndBox[0].getEntry(Z)));
	moveZAxis(new PdVector(m_bndBox[1].getEntry(X), m_bndBox[0].getEntry(Y), 0));
	int[] xarray = {ALIGN_LABEL_CENTER, BIND_LABEL_LEFT, scale, scale};
	int[] yarray = {ALIGN_LABEL_CENTER, BIND_LABEL_RIGHT, -scale, scale};
	int[] zarray = {ALIGN_LABEL_CENTER, BIND_LABEL_RIGHT, -scale, scale};
	setAllTitleAlignments(xarray, yarray, zarray);

	if (m_showHashingFlags[XN]) 
	{
	  if (m_showHashingFlags[YUP] ) 
	  {   // for xy-grid, it is not parallel...
		 m_xaxis.setHashOffsetInNormalDir(0, -(m_yaxis.getMaxParameter() - m_yaxis.getMinParameter()), 0);
		 m_yaxis.setHashOffsetInUpDir(-(m_xaxis.getMaxParameter() - m_xaxis.getMinParameter()), 0, 0);
	  }
	}
	if (m_showHashingFlags[ZN]) 
	{
	  if (m_showHashingFlags[XUP] ) 
	  {   // for zx-grid, it is not parallel...
		 // The z ruler sits at max x, so its grid hashes are shifted back by the x extent; the y
		 // component added here is the y extent.
		 m_zaxis.setHashOffsetInNormalDir(-(m_xaxis.getMaxParameter() - m_xaxis.getMinParameter()), m_yaxis.getMaxParameter() - m_yaxis.getMinParameter(), 0);
	  }
	}

	setHashingsForUninvolvedAxes(NEGN, NEGU, U);
	}   
  else if (b >= 0) { //quadrant 2
    moveXAxis(new PdVector(0, m_bndBox[0].getEntry(Y), m_bndBox[0].getEntry(Z)));
	moveYAxis(new PdVector(m_bndBox[1].getEntry(X), 0, m_bndBox[0].getEntry(Z)));
	moveZAxis(new PdVector(m_bndBox[0].getEntry(X), m_bndBox[0].getEntry(Y), 0));
	int[] xarray = {ALIGN_LABEL_CENTER, BIND_LABEL_RIGHT, -scale, scale};
	int[] yarray = {ALIGN_LABEL_CENTER, BIND_LABEL_LEFT, scale, scale};
	int[] zarray = {ALIGN_LABEL_CENTER, BIND_LABEL_RIGHT, -scale, scale};
	setAllTitleAlignments(xarray, yarray, zarray);

	if (m_showHashingFlags[XN]) 
	{
	  if (m_showHashingFlags[YUP] ) 
	  {   // for xy-grid, it is not parallel...
		 m_yaxis.setHashOffsetInUpDir(-(m_xaxis.getMaxParameter() - m_xaxis.getMinParameter()), 0, 0);
	  }
	}
	if (m_showHashingFlags[YN]) 
	{
	  if (m_showHashingFlags[ZUP] ) 
	  {   // for yz-grid, it is not parallel...
		 // The shift is plus the x extent, because this branch sets the z ruler's origin at min x.
		 m_zaxis.setHashOffsetInUpDir(m_xaxis.getMaxParameter() - m_xaxis.getMinParameter(), 0, 0 );
	  }
	}

	setHashingsForUninvolvedAxes(N, NEGU, N);
	}
  }
else if (a >= 0) {  //quadrants  3-4
  if (b <= 0)  {//quadrant 3
	moveXAxis(new PdVector(0, m_bndBox[1].getEntry(Y), m_bndBox[0].getEntry(Z)));
	moveYAxis(new PdVector(m_bndBox[0].getEntry(X), 0, m_bndBox[0].getEntry(Z)));
	moveZAxis(new PdVector(m_bndBox[1].getEntry(X), m_bndBox[1].getEntry(Y), 0));
	int[] xarray = {ALIGN_LABEL_CENTER, BIND_LABEL_RIGHT, -scale, scale};
	int[] yarray = {ALIGN_LABEL_CENTER, BIND_LABEL_LEFT, scale, scale};
	int[] zarray = {ALIGN_LABEL_CENTER, BIND_LABEL_RIGHT, -scale, scale};
	setAllTitleAlignments(xarray, yarray, zarray);
	if (m_showHashingFlags[XN]) 
	{
	  if (m_showHashingFlags[YUP] ) 
	  {   // for xy-grid, it is not parallel...
	     m_xaxis.setHashOffsetInNormalDir(0, -(m_yaxis.getMaxParameter() - m_yaxis.getMinParameter()), 0);
	  }
	}
	if (m_showHashingFlags[ZN]) 
	{
	  if (m_showHashingFlags[XUP] ) 
	  {   // for zx-grid, it is not parallel...
		 m_zaxis.setHashOffsetInNormalDir(-(m_xaxis.getMaxParameter() - m_xaxis.getMinParameter()), 0, 0);
	  }
	}
	if (m_showHashingFlags[YN]) 
	{
	  if (m_showHashingFlags[ZUP] ) 
	  {   // for yz-grid, it is not parallel...
		// The z ruler sits at (max x, max y), so its up-direction grid is pulled back by both
		// extents.
		m_zaxis.setHashOffsetInUpDir(-(m_xaxis.getMaxParameter() - m_xaxis.getMinParameter()), -(m_yaxis.getMaxParameter() - m_yaxis.getMinParameter()), 0);
	  }
	}
	setHashingsForUninvolvedAxes(NEGN, U, NEGN);
	}
  else if (b >= 0) {//quadrant 4
    moveXAxis(new PdVector(0, m_bndBox[0].getEntry(Y), m_bndBox[0].getEntry(Z)));
	moveYAxis(new PdVector(m_bndBox[0].getEntry(X), 0, m_bndBox[0].getEntry(Z)));
	moveZAxis(new PdVector(m_bndBox[0].getEntry(X), m_bndBox[1].getEntry(Y), 0));
	int[] xarray = {ALIGN_LABEL_CENTER, BIND_LABEL_LEFT, scale, scale};
	int[] yarray = {ALIGN_LABEL_CENTER, BIND_LABEL_RIGHT, -scale, scale};
	int[] zarray = {ALIGN_LABEL_CENTER, BIND_LABEL_RIGHT, -scale, scale};
	setAllTitleAlignments(xarray, yarray, zarray);

	if (m_showHashingFlags[ZN]) 
	{
	  if (m_showHashingFlags[XUP] ) 
	  {   // for zx-grid, it is not parallel...
		 m_zaxis.setHashOffsetInNormalDir(0, -(m_yaxis.getMaxParameter() - m_yaxis.getMinParameter()), 0);
	  }
	}
	if (m_showHashingFlags[YN]) 
	{
	  if (m_showHashingFlags[ZUP] ) 
	  {   // for yz-grid, it is not parallel...
		m_zaxis.setHashOffsetInUpDir(0, -(m_yaxis.getMaxParameter() - m_yaxis.getMinParameter()), 0);
	  }
	}

	// Ticks: x normal, y up, z in negative up direction, for whichever axes have no grid.
	setHashingsForUninvolvedAxes(N, U, NEGU);
    }  
  }
}    

/**
 * Hiding an axis clears both grids that use it; showing an axis never turns a grid back on. For
 * example (true, true, false) clears YZ and ZX and leaves XY as it was.
 */
protected void setVisibleAxes(boolean showXaxis, boolean showYaxis, boolean showZaxis)
{
	if (showXaxis != true)
	{
		showXYGrid(showXaxis);
		showZXGrid(showXaxis);
	}
	if (showYaxis != true)
	{
		showXYGrid(showYaxis);
		showYZGrid(showYaxis);
	}
	if (showZaxis != true)
	{
		showYZGrid(showZaxis);
		showZXGrid(showZaxis);
	}
	m_xaxis.setVisible(showXaxis);
	m_yaxis.setVisible(showYaxis);
	m_zaxis.setVisible(showZaxis);
 }

/* Setting drawing offsets and alignments from given attributes ************/
  /** 
   * Set the alignment properties for the different titles.
   * @param xarray array containing the x-title alignment properties as follows:
   *  <ul>
   *  <li>1. entry contains horizonal alignment.
   *  <li>2. entry contains vertical alignment.
   *  <li>3. entry contains horizonal position.
   *  <li>4. entry contains vertical position.
   *  </ul>
   * @param yarray array containing the y-title alignment properties.
   * @param zarray array containing the z-title alignment properties.
   */
  public void setAllTitleAlignments(int[] xarray, int[] yarray, int[] zarray)
  {
	m_xaxis.setNameAlignment(xarray[0], xarray[1], xarray[2], xarray[3]);  
	m_yaxis.setNameAlignment(yarray[0], yarray[1], yarray[2], yarray[3]);  
	m_zaxis.setNameAlignment(zarray[0], zarray[1], zarray[2], zarray[3]);  
  }

 
/* Access methods for PgAxes **********************************************/

  /** 
   * Get the three axes.
   */
  public PgGeometry[] getAxes()
  {
	// Sized by m_dim; the three assignments below require it to be at least 3.
	PgRuler[] ruler = new PgRuler[m_dim];
	//first x, then y, then z
	ruler[0] = m_xaxis;
	ruler[1] = m_yaxis;
	ruler[2] = m_zaxis;
	return ruler;
  }


  /** 
   * Set fixed hashing units in all directions.
   */
  public void setAllFixedHashings(double majorHashUnits, double minorHashUnits)
  {
	 m_xaxis.setFixedHashing(majorHashUnits, minorHashUnits);
     m_yaxis.setFixedHashing(majorHashUnits, minorHashUnits);
     m_zaxis.setFixedHashing(majorHashUnits, minorHashUnits);
	if (majorHashUnits >=  m_majorHashUnits.getMax()-0.5)
	{
		m_majorHashUnits.setBounds(0.1, 2 * majorHashUnits);
	}
	if (minorHashUnits >=  m_minorHashUnits.getMax()-0.5)
	{
		m_minorHashUnits.setBounds(0.1, 2 * minorHashUnits);
	}
	m_majorHashUnits.setValue(majorHashUnits);
	m_minorHashUnits.setValue(minorHashUnits);
  }

  /**
   * Copies each of the six grid flags to the matching ruler, so rulers reflect the current flags
   * after setVisibleAxes or the grid setters have changed them.
   */
  protected void syncronizeHashingFlags()
  {
	m_xaxis.showHashingsInUpDir(m_showHashingFlags[XUP]);
	m_yaxis.showHashingsInUpDir(m_showHashingFlags[YUP]);
	m_zaxis.showHashingsInUpDir(m_showHashingFlags[ZUP]);
	m_xaxis.showHashingsInNormalDir(m_showHashingFlags[XN]); 
	m_yaxis.showHashingsInNormalDir(m_showHashingFlags[YN]); 
	m_zaxis.showHashingsInNormalDir(m_showHashingFlags[ZN]); 
  }

 
  /** 
   * Set dynamic hashing in all directions.
   */
  public void setAllDynamicHashing(int majorHash, int minorHash)
  {
	 m_xaxis.setDynamicHashing(majorHash, minorHash);
     m_yaxis.setDynamicHashing(majorHash, minorHash);
     m_zaxis.setDynamicHashing(majorHash, minorHash);
	m_numMajorHashings.setValue(majorHash);
	m_numMinorHashings.setValue(minorHash);
  }

  /** 
   * Set the titles of all axes.
   */
   public void setAllAxesTitles(String xTitle, String yTitle, String zTitle)
   {
	m_xaxis.setRulerName(xTitle);
	m_yaxis.setRulerName(yTitle);
	m_zaxis.setRulerName(zTitle);
   }

  /** 
   * Configure a bounding box to geometry and a viewing vector.
   */
   public void configure(PdVector[] bbox, PdVector viewVect) 
   {
    m_bndBox    = PdVector.copyNew(bbox);
    m_viewVect.copy(viewVect);
	if (m_bAutoConfigure)
	{
       double deltaX = m_bndBox[1].getEntry(X) - m_bndBox[0].getEntry(X);
	   double deltaY = m_bndBox[1].getEntry(Y) - m_bndBox[0].getEntry(Y);
	   double deltaZ = m_bndBox[1].getEntry(Z) - m_bndBox[0].getEntry(Z);
       double scale = nonZeroMax(deltaX, deltaY , deltaZ);

	   // For example, with m_scale = 5 an extent of 150 exceeds 100, so m_scale becomes 25 and the
	   // hashings become 25 and 12.5; an extent of 8 is below 10, so m_scale becomes 1. Only one
	   // factor of 5 is applied per call.
	   double lowerScaleBorder = 20 * m_scale;
	   double upperScaleBorder = 2 * m_scale;
	   if (scale > lowerScaleBorder) 
	   {
		   m_scale *= 5;
		   setAllFixedHashings(m_scale, m_scale / 2.);
		   // After setAllFixedHashings, both bounds are reset to twice the extent, replacing any
		   // widening done inside that call.
		   m_majorHashUnits.setBounds(0.1, 2 * scale);
		   m_minorHashUnits.setBounds(0.1, 2 * scale);
	   }
	   if (scale < upperScaleBorder)
	   {
		   m_scale /= 5;
	   setAllFixedHashings(m_scale, m_scale / 2.);
	   m_majorHashUnits.setBounds(0.1, 2 * scale);
	   m_minorHashUnits.setBounds(0.1, 2 * scale);
	   }
	}
   }

  /** 
   * Initialize purely local.
   */
  private void initGlobalRulerParameters()   
  {
	 m_majorHashUnits.init();
	 m_minorHashUnits.init();
	 m_numMajorHashings.init();
	 m_numMinorHashings.init();
     m_majorHashUnits.setValue(m_xaxis.getMajorUnit());
	 m_minorHashUnits.setValue(m_xaxis.getMinorUnit());
     m_numMajorHashings.setValue(m_xaxis.getNumMajorPartitions());
     m_numMinorHashings.setValue(m_xaxis.getNumMinorPartitions());

	 m_majorHashUnits.setBounds(0.1, 60, 0.1, 1);
	 m_minorHashUnits.setBounds(0.1, 30, 0.1, 1);
	 m_numMajorHashings.setBounds(0, 60, 1, 2);
	 m_numMinorHashings.setBounds(0, 30, 1, 2);

	 m_bFixedMode    = m_xaxis.isShowingFixedMode();
	 m_bMajor        = m_xaxis.isShowingMajorHashings();
	 m_bMinor        = m_xaxis.isShowingMinorHashings();
	 m_bShowLabels   = m_xaxis.isShowingLabels();
	 m_bShowTitles   = m_xaxis.isShowingRulerName();
   }
/* Save and restore of state **********************************************/
/**
 * Initialize purely local.
 */
public void init() 
{
    super.init();
	for (int i = 0; i < m_showHashingFlags.length; ++ i)
	{
	 m_showHashingFlags[i] = false;
	}
	// getDisplays may still be null at this point, which setMode checks.
	setMode(AXES_3DBOUNDINGBOX);
    m_scale = defScale;
	m_bAutoConfigure = true;
	m_xaxis.init();
	m_yaxis.init();
	m_zaxis.init();
	setAllAxesTitles(m_xDefAxisLabel, m_yDefAxisLabel, m_zDefAxisLabel);
	showAxesTitles(true, true, true);
	setAllFixedHashings(1., 0.5);
	initGlobalRulerParameters();
   }

  /** 
   * Rebuild the axes on changes of this geometry or of its hashing parameters.
   */
   public boolean update (Object event)
   {
	    if (event == this) 
		{
			constructAxes();
			m_xaxis.update(m_xaxis);
			m_yaxis.update(m_yaxis);
			m_zaxis.update(m_zaxis);
			return super.update(this);
		}
	    if (event == m_majorHashUnits  || event == m_minorHashUnits)
	    {
		setAllFixedHashings(m_majorHashUnits.getValue(), m_minorHashUnits.getValue());
		return update(this);
	    }
	    if (event == m_numMajorHashings  || event == m_numMinorHashings)
	    {
		setAllDynamicHashing(m_numMajorHashings.getValue(), m_numMinorHashings.getValue());
		return update(this);
	    }
	    if (event == m_xaxis  || event == m_yaxis  || event == m_zaxis)
	    {
			return true;
	    }
	    return super.update(event);
   }

  /** 
   * Show labels for all axes.
   */
   public void showAxesLabels(boolean xLabel, boolean yLabel, boolean zLabel)
   {
    m_xaxis.showLabels(xLabel);
	m_yaxis.showLabels(yLabel);
	m_zaxis.showLabels(zLabel);
	// The summary flag is true only when all three rulers show labels.
	if (xLabel && yLabel && zLabel) m_bShowLabels = true;
	else m_bShowLabels = false;
   }

  /** 
   * Show titles for all axes.
   */
   public void showAxesTitles(boolean xTitle, boolean yTitle, boolean zTitle)
   {
	m_xaxis.showRulerName(xTitle);
	m_yaxis.showRulerName(yTitle);
	m_zaxis.showRulerName(zTitle);
	// The summary flag is true only when all three rulers show titles.
	if (xTitle && yTitle && zTitle) m_bShowTitles = true;
	else m_bShowTitles = false;
  }

  /**
   * Set the mode:
   * 	XY_CENTER = 2DAxes in center of boundig box
   * 	YZ_CENTER = 2DAxes in center of boundig box
   *	ZX_CENTER = 2DAxes in center of boundig box
   *	XY_CORNER = 2DAxes in corner of boundig box
   *	YZ_CORNER = 2DAxes in corner of boundig box
   * 	ZX_CORNER = 2DAxes in corner of boundig box
   *	CENTRAL = 3DAxes in center of boundig box
   *	CORNER = 3DAxes in corner of boundig box
   *	BOUNDINGBOX = classical axes in bounding box
   */
   public void setMode(int mode)
   {
	// Only stores the mode; the layout changes on the next update(this).
	m_mode = mode;
    Enumeration t=this.getDisplays();
	if (t != null)
	{
     while (t.hasMoreElements())
     {
      PvDisplayIf display = (PvDisplayIf) t.nextElement();
	  // Mode 1 is AXES_3DCORNER, which gives the rulers drawing order -1 on every display; all
	  // other modes use 1.
	  if (m_mode == 1) 
	  {
	    display.setDrawingOrder(-1, m_xaxis);
	    display.setDrawingOrder(-1, m_yaxis);
	    display.setDrawingOrder(-1, m_zaxis);
	  }
	  else
	  {
	    display.setDrawingOrder(1, m_xaxis);
	    display.setDrawingOrder(1, m_yaxis);
	    display.setDrawingOrder(1, m_zaxis);
	  }
	 }
	}
   }

  /**
   * Applies to all three rulers and updates the cached flag returned by isShowingMinorHashings.
   */
  public void showAllMinorHashings(boolean bminor)
  {
	m_xaxis.showMinorHashings(bminor);
	m_yaxis.showMinorHashings(bminor);
	m_zaxis.showMinorHashings(bminor);
	this.m_bMinor = bminor;
  }

  /**
   * Applies to all three rulers and updates the cached flag returned by isShowingMajorHashings.
   */
  public void showAllMajorHashings(boolean bmajor)
  {
	 m_xaxis.showMajorHashings(bmajor);
     m_yaxis.showMajorHashings(bmajor);
     m_zaxis.showMajorHashings(bmajor);
	 this.m_bMajor = bmajor;
  }

  public void showAllLabels(boolean bshowLabels)
  {
	 showAxesLabels(bshowLabels, bshowLabels, bshowLabels);
	 m_bShowLabels = bshowLabels;
  }

  public void showAllTitles(boolean bshowTitles)
  {
	 showAxesTitles(bshowTitles, bshowTitles, bshowTitles);
     m_bShowTitles = bshowTitles;
  }

  /**
   * Applies the fixed-mode setting to every ruler and caches it in m_bFixedMode.
   */
  public void showAllFixedMode(boolean bfixed)
  {
	 m_xaxis.showFixedMode(bfixed);
     m_yaxis.showFixedMode(bfixed);
     m_zaxis.showFixedMode(bfixed);
	 this.m_bFixedMode = bfixed;
  }

  /**
   * Sets the XY pair together, x normal and y up, so that the mode methods draw the grid only when
   * both are true.
   */
  public void showXYGrid(boolean showGrid)
  {
   	  m_showHashingFlags[XN]=showGrid;
	  m_showHashingFlags[YUP]=showGrid;
 }
  
  public boolean isShowingXYGrid()
   {
	if ((m_showHashingFlags[XN]) && (m_showHashingFlags[YUP])) return true;
	else return false;
  }

  /**
   * Sets the YZ pair: y normal and z up.
   */
  public void showYZGrid(boolean showGrid)
  {
	m_showHashingFlags[YN]=showGrid;
 	m_showHashingFlags[ZUP]=showGrid;
 }
 
  public boolean isShowingYZGrid()
   {
	if ((m_showHashingFlags[YN]) && (m_showHashingFlags[ZUP])) return true;
	else return false;
  }

  /**
   * Sets the ZX pair: z normal and x up.
   */
  public void showZXGrid(boolean showGrid)
  {
   	  m_showHashingFlags[ZN]=showGrid;
	  m_showHashingFlags[XUP]=showGrid;
 }
  
  public boolean isShowingZXGrid()
  {
	if ((m_showHashingFlags[ZN]) && (m_showHashingFlags[XUP])) return true;
	else return false;
  }


/**
 * When false, configure only stores the box and view vector and leaves m_scale and the hashings
 * unchanged.
 */
public void setAutoConfigure(boolean bAutoConfigure)
{
	this.m_bAutoConfigure = bAutoConfigure;
}

    /**
     * Cached result of loadClass, filled on the first constructor call and used to test whether
     * the instance is exactly PgAxes.
     */
    private static Class  pgAxesClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError carrying the original message.
     */
    private static Class loadClass(String className) {
	try { return  Class.forName(className); }
	catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }


}
