package jv.thirdParty.ruler;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Vector;

import jv.geom.PgPolygonSet;
import jv.number.PuDouble;
import jv.number.PuInteger;
import jv.object.PsDebug;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

/**
 * A PgPolygonSet representing a line that may be used as a visual ruler in a Viewer3D.
 * The group of "hashings" of a ruler are connected orthogonal segments giving the 
 * ruler a "label." This ruler is equipped with a "normal" to the ruler direction which 
 * dictates the plane of the hashings on the ruler.
 */
public class PgRuler extends PgPolygonSet {


	/**
	 * MIN and MAX index both m_minMax and the two-element start/end distance arrays handed to
	 * constructHashSet.
	 */
	private static final int MIN = 0;
	private static final int MAX = 1;
	/**
	 * Slots 0 and 1 of m_hMajor and m_hMinor hold start and end distances for marks along the
	 * normal; slots 2 and 3 hold those along the up vector.
	 */
	private static final int NORMALHP1 = 0;
	private static final int NORMALHP2 = 1;
	private static final int UPHP1 = 2;
	private static final int UPHP2 = 3;
	/**
	 * Results of computeBaseLine; FAIL means no base line was built.
	 */
	private static final int FAIL = 0;
	private static final int FIXED_OK = 1;
	private static final int DYNAMIC_OK = 2;

	// direction
	public static final int NORMAL_DIRECTION = 0;
	public static final int UP_VECTOR_DIRECTION = 1;

	// name alignment
	public static final int ALIGNLEFT = 0;
	/**
	 * ALIGNRIGHT is 1, the position the shorter setRulerName overloads pass.
	 */
	public static final int ALIGNRIGHT = 1;
	public static final int ALIGNCENTER = 2;

	/*
	 * bFixedMode: is it using the fixed hashing method or the dynamic hashing method?
	 * bMajorMode: should it display the major hashings of the ruler?
	 * bMinorMode: should it display the minor hashings of the ruler? 
	 */
	protected boolean m_bFixedMode;
	protected boolean m_bMajorMode;
	protected boolean m_bMinorMode;
	protected boolean m_bHashInNormalDir;
	protected boolean m_bHashInUpDir;
	protected boolean m_bShowLabels;
	protected boolean m_bShowRulerName;

	// Name and position of ruler
	protected String m_rulerName;
	protected int m_rulerNamePos;

	// minimum and maximum parameter values that the hashings represent
	protected PdVector m_minMax;

	/*
	 * m_tiMajor: points on ruler where major hashings will be displayed
	 * m_tiMinor: point on ruler where minor hashings will be displayed 
	 */
	protected double m_tiMajor[];
	protected double m_tiMinor[];

	// origin of the ruler
	protected PdVector m_origin = new PdVector(3);

	/*
	 * m_normalOffset: offset from the origin in normal direction
	 * m_upOffset: offset from the origin in the up direction
	 */
	protected PdVector m_normalOffset = new PdVector(3);
	protected PdVector m_upOffset = new PdVector(3);

	/*
	 * m_v: direction of ruler
	 * m_n: normal of the ruler
	 * m_u: the direction of the cross product of m_v and m_n
	 */
	protected PdVector m_v = new PdVector(3);
	protected PdVector m_n = new PdVector(3);
	protected PdVector m_u = new PdVector(3);

	/*
	 * m_hMinor: [ startDist EndDist UpStartDist UpEndDist ]
	 * m_hMajor: [ startDist EndDist UpStartDist UpEndDist ]
	 */
	protected double m_hMinor[] = new double[4];
	protected double m_hMajor[] = new double[4];

	// Color of the major/minor hashings
	protected Color m_hMajorColor;
	protected Color m_hMinorColor;

	// User definable values:

	/*
	 * m_numMajorHashings: number of major partitions
	 * m_numMinorHashings: number of minor partitions
	 * m_majorHashUnits: major interval units
	 * m_minorHashUnits: minor interval units
	 */
	protected PuInteger m_numMajorHashings;
	protected PuInteger m_numMinorHashings;
	protected PuDouble m_majorHashUnits;
	protected PuDouble m_minorHashUnits;

	// Default min,max,major,minor,and major color
	private double m_defMin = -10.0;
	private double m_defMax = 10.0;
	/**
	 * With the default range [-10, 10], a major unit of 5 yields major marks at -5, 0 and 5; -10
	 * and 10 are base-line ends.
	 */
	private double m_defMajorHashUnit = 5.0;
	private double m_defMinorHashUnit = 2.5;
	/**
	 * In dynamic mode, 5 partitions over [-10, 10] give 7 points spaced 20/6 ≈ 3.33 apart, ends
	 * included.
	 */
	private int m_defNumMajorHashings = 5;
	private int m_defNumMinorHashings = 2;
	private double m_defhMajor = 0.5;
	private double m_defhMinor = 0.25;
	private boolean m_defbHashInNormalDir = true;
	private boolean m_defbHashInUpDir = false;
	private Color m_defhMajorColor = new Color( 0,0,255 );
	private Color m_defhMinorColor = new Color( 113,113,255 );

	// Cached class object of PgRuler
	private static Class cachedPgRulerClass;


	/**
	 * returns the maximum parameter represented on this graphed ruler.
	 * @return	the maximum parameter on this number line.
	 */
	public double getMaxParameter() {
		return m_minMax.getEntry( MAX );
	}

	/**
	 * Draw the hashings (major,minor,up,normal) of the ruler.
	 * @param hashingSet the polygon set in which to draw the hashings
	 * @param originVertex the origin of the hashing mark
	 * @param drawingDirection the direction of the ruler along which the hashings are placed
	 * @param directionOffsets the direction in which each hashing mark is drawn
	 * @param drawingIntervals the parameter positions of the hashings to draw
	 * @param drawingOffsets the start and end distances of each hashing mark along directionOffsets
	 * @param isMajor whether the hashings are major or minor hashings
	 */
	protected void constructHashSet( PgPolygonSet hashingSet, PdVector originVertex, PdVector drawingDirection, PdVector directionOffsets, double[] drawingIntervals, double[] drawingOffsets, boolean isMajor ) {

		int currentVertex, currentPolygon;
		PdVector hashSum = new PdVector( 3 );
		PdVector drawDir = new PdVector( 3 );
		PdVector hDir = new PdVector( 3 );
		PdVector maxDir = new PdVector( 3 );

		// Define the extremes of the hashing marks to be drawn
		drawDir.copy( directionOffsets );
		// The first vertex lies at the start distance along directionOffsets. For the second, hDir
		// cancels drawDir and maxDir adds the end distance. Example: start 0 and end 0.5 give a
		// mark 0.5 long beginning on the ruler line.
		drawDir.multScalar( drawingOffsets[MIN] );
		hDir.copy( drawDir );
		hDir.multScalar( -1.0 );
		maxDir.copy( directionOffsets );
		maxDir.multScalar( drawingOffsets[MAX] );

		//Allocate enough space for the hashings to be drawn//
		currentVertex = hashingSet.getNumVertices();
		currentPolygon = hashingSet.getNumPolygons();
		// Grows the set by two vertices and one segment per parameter value, appended after what
		// is already there. Earlier base-line and mark indices are kept, and an empty interval
		// array adds nothing.
		hashingSet.setNumVertices( currentVertex + drawingIntervals.length*2 );
		hashingSet.setNumPolygons( currentPolygon + drawingIntervals.length );
		
		// Draw the hashings along drawingDirection from originVertex on specified offset directions//
		int j = currentVertex;
		for(int i=0; i<drawingIntervals.length; i++) {
			// Point on the ruler at parameter t: originVertex + drawingDirection * t.
			hashSum.copy( drawingDirection );
			hashSum.multScalar( drawingIntervals[i] );
			hashSum.add( originVertex );
			hashSum.add( drawDir );
			hashingSet.setVertex( j, hashSum );
			hashSum.add( hDir );
			hashSum.add( maxDir );
			hashingSet.setVertex( j+1, hashSum );

			// Indicate which vertices can be used for an edge //
			hashingSet.setPolygon(currentPolygon+i , new PiVector(j,j+1) );
			// Colors are written to this object's polygons at indices taken from hashingSet, so
			// they match only when hashingSet is this, as in every call here.
			assurePolygonColors();
			if ( isMajor )
				setPolygonColor( currentPolygon + i, m_hMajorColor );
			else
				setPolygonColor( currentPolygon + i, m_hMinorColor );
			j++;
			j++;
		}
	}

	/**
	 * Change the origin of the hashings.
	 * @param newOrigin
	 */
	public void moveRulerOrigin( PdVector newOrigin ) {
		// Same effect as setInitPoint; marks move at the next computeHashings.
		m_origin.copy( newOrigin );
	}

	/**
	 * Find out whether the user wants to draw the minor hashings of the ruler
	 * @return	<b>true</b>	-> draw minor hashings. <br>
	 * 			<b>false</b> -> don't draw minor hashings.
	 */
	public boolean isShowingMinorHashings() {
		return m_bMinorMode;
	}

	/**
	 * Set whether to draw the minor hashings of the ruler
	 * @param showMinor <b>true</b>	-> draw minor hashings. <br>
	 * 			<b>false</b> -> don't draw minor hashings.
	 */
	public void showMinorHashings( boolean showMinor ) {
		m_bMinorMode = showMinor;
	}

	/**
	 * Redefine the origin of the ruler
	 * @param newOrigin where to place the origin of the ruler
	 */
	public void setInitPoint( PdVector newOrigin ) {
		m_origin.copy( newOrigin );
	}

	/**
	 * Set the color of the major hashings of the ruler
	 */
	public void setMajorColor( Color newColor ) {
		m_hMajorColor = newColor;
	}

	/**
	 * Find out whether the labels on the ruler should be shown.
	 * @return	<b>true</b>	-> draw labels. <br>
	 * 			<b>false</b> -> don't draw labels.
	 */
	public boolean isShowingLabels() {
		return m_bShowLabels;
	}

	/**
	 * Set whether the labels on the ruler should be shown.
	 * @param showLabels	<b>true</b>	-> draw labels. <br>
	 * 			<b>false</b> -> don't draw labels.
	 */
	public void showLabels( boolean showLabels ) {
		m_bShowLabels = showLabels;
	}

	/**
	 * Set the color of the minor hashings of the ruler
	 */
	public void setMinorColor( Color newColor ) {
		m_hMinorColor = newColor;
	}

	/**
	 * Reset the number of major/minor hashings to default value
	 */
	public void setDefDynamicHashing() {
		m_numMajorHashings.setDefValue( m_defNumMajorHashings );
		m_numMinorHashings.setDefValue( m_defNumMinorHashings );
	}

	/**
	 * Reset the major/minor interval units to default
	 */
	public void setDefFixedHashing() {
		m_majorHashUnits.setDefValue( m_defMajorHashUnit );
		m_minorHashUnits.setDefValue( m_defMinorHashUnit );
	}

	/**
	 * Get the "Up" vector of this ruler-cde
	 * @return the "Up" vector of this ruler
	 */
	public PdVector getUpVector() {
		// Returns the live vector; changing it changes the ruler.
		return m_u;
	}

	/**
	 * Set the "Up" vector of this ruler-cde to a given vector.
	 * @param newUp	the "up" vector to set (this vector will become a unitized vector)
	 */
	public void setUpVector( PdVector newUp ) {
		// Normalized here, unlike the result of computeUpVector.
		m_u.copy( newUp );
		m_u.normalize();
	}

	/**
	 * Set the offset applied to the normal hashings of the ruler.
	 * @param _x	x-component of the offset vector.
	 * @param _y	y-component of the offset vector.
	 * @param _z	z-component of the offset vector.
	 */
	public void setHashOffsetInNormalDir( double _x, double _y, double _z ) {
		// Added to m_origin for the normal pass only, neither scaled nor normalized.
		m_normalOffset.m_data[0] = _x;
		m_normalOffset.m_data[1] = _y;
		m_normalOffset.m_data[2] = _z;
	}

	/**
	 * Set the offset applied to the up hashings of the ruler.
	 * @param _x	x-component of the offset vector.
	 * @param _y	y-component of the offset vector.
	 * @param _z	z-component of the offset vector.
	 */
	public void setHashOffsetInUpDir( double _x, double _y, double _z ) {
		m_upOffset.m_data[0] = _x;
		m_upOffset.m_data[1] = _y;
		m_upOffset.m_data[2] = _z;
	}

	/**
	 * Check to see if user wishes to show the name of the ruler.
	 * @return		<b>true</b>  -> show ruler name <br>
	 * 				<b>false</b> -> don't show ruler name
	 */
	public boolean isShowingRulerName() {
		return m_bShowRulerName;
	}

	/**
	 * Change display mode of the ruler's name
	 * @param show	<b>true</b>  -> show name of ruler <br>
	 * 				<b>false</b> -> don't show name of ruler
	 */
	public void showRulerName( boolean show ) {
		m_bShowRulerName = show;
	}

	/**
	 * Set the name of the ruler
	 * @param newName name of the ruler
	 */
	public void setRulerName( String newName ) {
		// Position 1 is ALIGNRIGHT, and the name stays hidden.
		setRulerName( newName, 1, false );
	}

	/**
	 * Set the name of the ruler - giving the ruler's name position
	 * @param newName name of the ruler
	 * @param nameDir position of the name of the ruler (either alignleft,alignright, or aligncenter)
	 */
	public void setRulerName( String newName, int nameDir ) {
		setRulerName( newName, nameDir, false );
	}

	/**
	 * Set the name of the ruler - giving display mode.
	 * @param newName name of the ruler
	 * @param showRulerName <b>true</b> - show the name of the ruler <br>
	 * 				   <b>false</b> - don't show the name of the ruler
	 */
	public void setRulerName( String newName, boolean showRulerName ) {
		setRulerName( newName, 1, showRulerName );
	}

	/**
	 * Set the name of the ruler - giving display mode and the name!
	 * @param newName name of the ruler
	 * @param newRulerNamePos position of the name of the ruler (either alignleft,alignright, or aligncenter)
	 * @param showRulerName <b>true</b> - show the name of the ruler <br>
	 * 				   <b>false</b> - don't show the name of the ruler
	 */
	public void setRulerName( String newName, int newRulerNamePos, boolean showRulerName ) {
		m_rulerName = newName;
		m_rulerNamePos = newRulerNamePos;
		m_bShowRulerName = showRulerName;
		// Also renames the geometry itself.
		setName( m_rulerName );
	}

	public void setMinMax( double newMin, double newMax ) {
		// No ordering check; with newMin >= newMax, computeBaseLine returns FAIL.
		m_minMax.m_data[0] = newMin;
		m_minMax.m_data[1] = newMax;
	}

	protected void computeHashings() {

		if ( m_v == null )
			PsDebug.error( "!! The Ruler direction should not be null !!" );
		if ( m_n == null ) {
			m_n.copy( m_v );
			makeUnit_PerpUnit( m_n );
		}
		if ( m_u == null )
			computeUpVector();
		
		// computeBaseLine resets the polygon list and rebuilds the vertices, so it runs before the
		// hash passes, which append after it. Both directions may be drawn in one call, each pass
		// adding its own marks.
		int okFlag = computeBaseLine();
		if ( okFlag == FIXED_OK ) {
			if ( m_bHashInNormalDir )
				computeFixedHashings( NORMAL_DIRECTION );
			if ( m_bHashInUpDir )
				computeFixedHashings( UP_VECTOR_DIRECTION );
		}
		else if ( okFlag == DYNAMIC_OK ) {
			if ( m_bHashInNormalDir )
				computeDynamicHashings( NORMAL_DIRECTION );
			if ( m_bHashInUpDir )
				computeDynamicHashings( UP_VECTOR_DIRECTION );
		}
	}

	/**
	 * Compute the classForName of the Class representation with
	 * className as its name.
	 */
	private static Class classForName(String className) {
		try {
			return Class.forName( className );
		} catch (ClassNotFoundException e) {
			// Turns the checked lookup failure into an Error, so constructorGuts can call this
			// inline.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Initialize the derived PgRuler class
	 */
	public void init() {

		// Marks start on the ruler line at distance 0 and end at the default length, in both
		// directions.
		super.init();
		m_bHashInNormalDir = m_defbHashInNormalDir;
		m_bHashInUpDir = m_defbHashInUpDir;
		m_bMajorMode = true;
		m_bMinorMode = true;
		m_bFixedMode = true;
		m_bShowLabels = true;
		m_bShowRulerName = false;

		m_hMajor[NORMALHP1] = 0;
		m_hMajor[NORMALHP2] = m_defhMajor;
		m_hMajor[UPHP1] = 0;
		m_hMajor[UPHP2] = m_defhMajor;

		m_hMinor[NORMALHP1] = 0;
		m_hMinor[NORMALHP2] = m_defhMinor;
		m_hMinor[UPHP1] = 0;
		m_hMinor[UPHP2] = m_defhMinor;

		m_hMajorColor = m_defhMajorColor;
		m_hMinorColor = m_defhMinorColor;

		setDefDynamicHashing();
		m_numMajorHashings.init();
		m_numMinorHashings.init();

		m_minMax.m_data[0] = m_defMin;
		m_minMax.m_data[1] = m_defMax;

		setDefFixedHashing();
		m_majorHashUnits.init();
		m_minorHashUnits.init();

		showVertices( true );
		showIndices( true );
		setGlobalPolygonSize( 1.0 );
		setGlobalVertexSize( 0 );
		setDefaultLabelEnabled( false );

		showPolygonColors( true );
	}

	/**
	 * Set the color of the hashing labels on the ruler.
	 */
	public void setHashLabel( int _red, int _green, int _blue ) {
		setLabelAttribute( 0, _red, _green, _blue, 0, 1 );
	}

	/**
	 * Compute the major/minor hashings of a specified direction
	 */
	protected void computeFixedHashings( int hashingdirection ) {

		double hashLen[] = new double[2];
		double minorHashLen[] = new double[2];
		PdVector drawingDir, originPoint;

		if ( hashingdirection == NORMAL_DIRECTION ) {

			// Compute major/minor hashings in the vector-orthogonal direction of the ruler//
			drawingDir = PdVector.copyNew( m_n );
			// A copy, so adding the offset leaves m_origin unchanged.
			originPoint = PdVector.copyNew( m_origin );
			originPoint.add( m_normalOffset );
			hashLen[0] = m_hMajor[NORMALHP1];
			hashLen[1] = m_hMajor[NORMALHP2];
			minorHashLen[0] = m_hMinor[NORMALHP1];
			minorHashLen[1] = m_hMinor[NORMALHP2];
		}

		else {

			// Compute major/minor hashings in the vector-up direction of the ruler//
			drawingDir = PdVector.copyNew( m_u );
			originPoint = PdVector.copyNew( m_origin );
			originPoint.add( m_upOffset );
			hashLen[0] = m_hMajor[UPHP1];
			hashLen[1] = m_hMajor[UPHP2];
			minorHashLen[0] = m_hMinor[UPHP1];
			minorHashLen[1] = m_hMinor[UPHP2];		
		} 

		// Get the extremes of this ruler+cde
		double min = m_minMax.getEntry( MIN );
		double max = m_minMax.getEntry( MAX );
		
		double absMinorUnit = m_minorHashUnits.getValue();

		if ( m_bMajorMode ) {
			// m_tiMajor was filled by computeBaseLine earlier in the same computeHashings call.
			constructHashSet( this, originPoint, m_v, drawingDir, m_tiMajor, hashLen, true );


			if ( m_bMinorMode ) {
				int numMajorIntervals = m_tiMajor.length;

				if ( numMajorIntervals != 0 ) {
					// Do minor hashings for the [ < first major marking ]
					m_tiMinor = HashInterval(absMinorUnit, min, false, m_tiMajor[0], false);
					constructHashSet( this, originPoint, m_v, drawingDir, m_tiMinor, minorHashLen, false );

					// Do minor hashings for the [ last major marking > ]
					m_tiMinor = HashInterval(absMinorUnit, m_tiMajor[numMajorIntervals-1], false, max, false);
					constructHashSet( this, originPoint, m_v, drawingDir, m_tiMinor, minorHashLen, false );

					// Do minor hashings, finally, for the rest of the intervals
					for(int i=1 ; i<numMajorIntervals ; i++ ) {
						// Gaps between consecutive majors; with a single major this adds nothing
						// and only the two end gaps are filled.
						m_tiMinor = HashInterval( absMinorUnit, m_tiMajor[i-1], false, m_tiMajor[i], false );
						constructHashSet( this, originPoint, m_v, drawingDir, m_tiMinor, minorHashLen, false );
					}
				}
				else {
					// No Major Hashings: do minor hashings for the entire ruler
					m_tiMinor = HashInterval( absMinorUnit, min, true, max, true );
					constructHashSet( this, originPoint, m_v, drawingDir, m_tiMinor, minorHashLen, false );
				}
			}
		}

		// Minor-only mode covers the whole range; with majors on, the nested branch above already
		// drew the minors.
		if ( m_bMinorMode && !m_bMajorMode ) {
			// Both ends are requested as included, yet HashInterval still drops a mark lying
			// exactly on min or max.
			m_tiMinor = HashInterval( absMinorUnit, min, true, max, true );
			constructHashSet( this, originPoint, m_v, drawingDir, m_tiMinor, minorHashLen, false );
		}
	}

	/**
	 * Compute the dynamic hashings on the ruler.
	 */
	protected void computeDynamicHashings( int hashingDirection ) {

		double hashLen[] = new double[2];
		double minorHashLen[] = new double[2];

		PdVector drawingDir, originPoint;

		if ( hashingDirection == NORMAL_DIRECTION ) {

			// Compute hashings in the vector-orthogonal direction of the ruler
			drawingDir = PdVector.copyNew( m_n );
			originPoint = PdVector.copyNew( m_origin );
			originPoint.add( m_normalOffset );
			hashLen[0] = m_hMajor[NORMALHP1];
			hashLen[1] = m_hMajor[NORMALHP2];
			minorHashLen[0] = m_hMinor[NORMALHP1];
			minorHashLen[1] = m_hMinor[NORMALHP2];
		}

		else {

			// Compute hashings in the vector-up direction of the ruler
			drawingDir = PdVector.copyNew( m_u );
			originPoint = PdVector.copyNew( m_origin );
			originPoint.add( m_upOffset );
			hashLen[0] = m_hMajor[UPHP1];
			hashLen[1] = m_hMajor[UPHP2];
			minorHashLen[0] = m_hMinor[UPHP1];
			minorHashLen[1] = m_hMinor[UPHP2];		
		} 

		if ( m_bMajorMode ) {
			constructHashSet( this, originPoint, m_v, drawingDir, m_tiMajor, hashLen, true );
			if ( m_bMinorMode ) {
				for(int i=1 ; i<m_tiMajor.length ; i++ ) {
					// Each gap between consecutive partition points gets that many evenly spaced
					// interior minors; 2 in a gap of 3.33 sit 1.11 apart.
					m_tiMinor = PartitionInterval(m_numMinorHashings.getValue(), m_tiMajor[i-1], false, m_tiMajor[i], false );
					constructHashSet( this, originPoint, m_v, drawingDir, m_tiMinor, minorHashLen, false );
				}
			}
		}

		if ( m_bMinorMode && !m_bMajorMode ) {
			
			// Partition the entire interval if there are no major hashings//
			constructHashSet( this, originPoint, m_v, drawingDir, m_tiMajor, minorHashLen, false );
			for(int i=1 ; i<m_tiMajor.length ; i++ ) {
				m_tiMinor = PartitionInterval( m_numMinorHashings.getValue(), m_tiMajor[i-1], false, m_tiMajor[i], false );
				constructHashSet( this, originPoint, m_v, drawingDir, m_tiMinor, minorHashLen, false );
			}
		}
	}

	/**
	 * Set the direction of the ruler.
	 *
	 * @param start		where the ruler starts.
	 * @param end		where the ruler ends.
	 */
	public void setDirection( PdVector start, PdVector end ) {
		m_v.sub( end, start );
		m_v.normalize();
	}

	/**
	 * Change the major hashings on the fly
	 *
	 * @param normalLen			start distance of the hashings
	 * @param upLen				end distance of the hashings
	 * @param direction			direction to change the hash marks (either NORMAL_DIRECTION or UP_VECTOR_DIRECTION)
	 */
	public void setMajorHashSize( double normalLen, double upLen, int direction ) {
		// The first argument fills the start-distance slot and the second the end-distance slot of
		// the chosen direction; any other direction value changes nothing.
		if ( direction == NORMAL_DIRECTION ) {
			m_hMajor[NORMALHP1] = normalLen;
			m_hMajor[NORMALHP2] = upLen;
		}
		if ( direction == UP_VECTOR_DIRECTION ) {
			m_hMajor[UPHP1] = normalLen;
			m_hMajor[UPHP2] = upLen;
		}
	}

	/**
	 * Get the the major hashings units of this ruler
	 *
	 * @return		the value of the major hashing interval units
	 */
	public double getMajorUnit() {
		return m_majorHashUnits.getValue();
	}

	/**
	 * Set the alignment of the name of the ruler.
	 *
	 * @param xAlignment	the x-alignment of the label
	 * @param yAlignment	the y-alignment of the label
	 * @param zAlignment	the z-alignment of the label
	 */
	public void setNameAlignment(int xAlignment,int yAlignment,int zAlignment) {
		if ( m_rulerNamePos == ALIGNLEFT )
			setLabelAttribute( 2, yAlignment, zAlignment, xAlignment, 0, 3 );
		else if ( m_rulerNamePos== ALIGNRIGHT )
			setLabelAttribute( 2, yAlignment, zAlignment, xAlignment, 0, 3 );
		else if ( m_rulerNamePos == ALIGNCENTER )
			setLabelAttribute( 2, yAlignment, zAlignment, xAlignment, 0, 3 );
	}

	/**
	 * Set the alignment of the name of the ruler.
	 *
	 * @param ruleNamePos	the position of the name of the ruler.
	 * @param xAlignment	the x-alignment of the label
	 * @param yAlignment	the y-alignment of the label
	 * @param zAlignment	the z-alignment of the label
	 */
	public void setNameAlignment(int ruleNamePos,int xAlignment,int yAlignment,int zAlignment) {
		m_rulerNamePos = ruleNamePos;
		setNameAlignment(xAlignment,yAlignment,zAlignment);
	}

	/**
	 * Get the number of major partitions
	 */
	public int getNumMajorPartitions() {
		return m_numMajorHashings.getValue();
	}

	/**
	 * Recompute the hashings when the ruler or one of its hashing parameters changes.
	 */
	public boolean update( Object event ) {
		int upperBound;
		// A self-event rebuilds everything and forwards this to the superclass.
		if( event == this ) {
			computeHashings();
			return super.update( this );
		}
		if( event == m_minorHashUnits || event == m_majorHashUnits ) {
			// Both unit bounds follow the current maximum: max 10 gives [0.1, ceil(10.25)] = [0.1,
			// 11]. The lower bound is above zero, the value HashInterval divides by.
			m_majorHashUnits.setBounds( 0.1, Math.ceil(m_minMax.getEntry(MAX)+0.25) );
			m_minorHashUnits.setBounds( 0.1, Math.ceil(m_minMax.getEntry(MAX)+0.25) );
			computeHashings();
			return super.update( null );
		}
		if( event == m_numMajorHashings || event == m_numMinorHashings ) {
			// intValue truncates toward zero: max 10 gives 20, max 0.4 gives 0, and a negative max
			// gives a negative upper bound.
			upperBound = (new Double(m_minMax.getEntry(MAX)*2)).intValue();
			m_numMajorHashings.setBounds( 0, upperBound );
			m_numMinorHashings.setBounds( 0, upperBound );
			computeHashings();
			return super.update( null );		
		}
		return super.update( event );
	}

	/**
	 * Get the minimum coordinate represented on the ruler.
	 *
	 * @return	
	 * 			<b> the minimum coordinate that belongs to the hashings of this graphed ruler */
	public PdVector getMinCoordinate() {
		// Entry 1 of the base-line polygon: in fixed mode the first major mark, or max when there
		// are none; in dynamic mode the second partition point. computeBaseLine must have run.
		return getVertex( getPolygon( 0 ).getEntry( 1 ) );
	}

	/**
	 * Are hashings being displayed in the normal direction of the ruler-cde?
	 * @return 	<b>true</b>  -> we are showing hashings in the normal direction
	 * 			<b>false</b> -> we are not showing hashings in the normal direction
	 */
	public boolean isShowingHashingsInNormalDir() {
		return m_bHashInNormalDir;
	}

	/**
	 * Are hashings being displayed in the up direction of the ruler-cde?
	 * @return 	<b>true</b>  -> we are showing hashings in the up direction
	 * 			<b>false</b> -> we are not showing hashings in the up direction
	 */
	public boolean isShowingHashingsInUpDir() {
		return m_bHashInUpDir;
	}

	/**
	 * A call to all of the constructors that a PgRuler may use.
	 */
	private void constructorGuts() {

		// Shared by every constructor. It replaces the vectors made by the field initializers and
		// creates the four parameters with this as parent. init() runs here only when the runtime
		// class is exactly PgRuler, so a subclass has to call it itself.
		setDimOfPolygons( 2 );
		setTag( 6 );
		setName( "Axis Configuration Panel" );
		m_origin = new PdVector( 3 );
		m_normalOffset = new PdVector( 0.0,0.0,0.0 );
		m_upOffset = new PdVector( 0.0,0.0,0.0 );
		m_minMax = new PdVector( 2 );

		// These must exist before init(), which sets their defaults.
		m_majorHashUnits = new PuDouble( "Major Units",this );
		m_minorHashUnits = new PuDouble( "Minor Units",this );
		m_numMajorHashings = new PuInteger( "Major Hashings",this );
		m_numMinorHashings = new PuInteger( "Minor Hashings",this );

		// Only initialize here if this is not a subclass
		if( getClass() == (cachedPgRulerClass != null ? cachedPgRulerClass : (cachedPgRulerClass = classForName("jv.thirdParty.ruler.PgRuler"))) )
			init();		
	}

	/**
	 * Set the displaying the hashings in the normal direction of the ruler-cde
	 * @param show	<b>true</b>  -> show hashings in the normal direction
	 * 			    <b>false</b> -> don't show hashings in the normal direction
	 */
	public void showHashingsInNormalDir( boolean show ) {
		m_bHashInNormalDir = show;
	}

	/**
	 * Set the displaying the hashings in the up direction of the ruler-cde
	 * @param show	<b>true</b>  -> show hashings in the up direction
	 * 			    <b>false</b> -> don't show hashings in the up direction
	 */
	public void showHashingsInUpDir( boolean show ) {
		m_bHashInUpDir = show;
	}

	/**
	 * returns the minimum parameter value represented on this graphed ruler.
	 * @return 		the minimum parameter on this number line.
	 */
	public double getMinParameter() {
		return m_minMax.getEntry( MIN );
	}

	/**
	 * Find out whether the user wants to draw the major hashings of the ruler
	 * @return	<b>true</b>	-> draw major hashings. <br>
	 * 			<b>false</b> -> don't draw major hashings.
	 */
	public boolean isShowingMajorHashings() {
		return m_bMajorMode;
	}

	/**
	 * Set whether to draw the major hashings of the ruler
	 * @param showMajor	<b>true</b>	-> draw major hashings. <br>
	 * 			<b>false</b> -> don't draw major hashings.
	 */
	public void showMajorHashings( boolean showMajor ) {
		m_bMajorMode = showMajor;
	}

	/**
	 * Get the hashings an interval, given the unit interval and start/endIncluded or not (boolean)
	 * Note: this does not 'collect' the <b>last</b> hashing point of the interval. See minor hashings.
	 * @param intUnits hashing interval units we wish to divide the interval by
	 * @param startInterval the beginning of the interval to hash
	 * @param startIncluded should the starting point be included if at a hashing point?
	 * @param endInterval the end of the interval to hash
	 * @param endIncluded should the end of the interval be included if at an hashing point?
	 */
	protected double[] HashInterval(double intUnits, double startInterval, boolean startIncluded, double endInterval, boolean endIncluded) {

		Vector Intervals = new Vector();  
		double actualStart, actualEnd, tolerance = 0.000001;

		// Start point: for an included start, the first multiple of intUnits at or above
		// startInterval; otherwise floor after stepping one unit. The end is computed the same way
		// in reverse. Example: unit 5 over [-7, 12] with both ends included gives start
		// 5*ceil(-1.4) = -5 and end 5*floor(2.4) = 10.
		actualStart = startIncluded ? (intUnits * Math.ceil(startInterval/(intUnits) )) : (intUnits * Math.floor((startInterval+intUnits)/(intUnits) ));
		actualEnd = endIncluded ? (intUnits * Math.floor(endInterval/(intUnits) )) : (intUnits * Math.ceil((endInterval-intUnits)/(intUnits) ));

		// A computed end within 1e-6 of its bound moves one unit inward, whether or not that end
		// was included. So a bound that is an exact multiple is never returned: unit 5 over [-10,
		// 10] gives only -5, 0, 5.
		if ((Math.abs(actualStart-startInterval) < tolerance ))
			actualStart += intUnits;
		if ((Math.abs(actualEnd-endInterval) < tolerance))
			actualEnd -= intUnits;
		// The extra 1e-7 keeps the last value when repeated addition of intUnits leaves it just
		// above actualEnd. The array is empty when actualStart is past actualEnd.
		for ( double i = actualStart; i <= actualEnd + 0.0000001; i += intUnits ) {
			Intervals.addElement( new Double(i) );
		}

		double endResult[] = new double[Intervals.size()];
		for (int i=0; i<Intervals.size();i++) 
			endResult[i] = ((Double)(Intervals.elementAt(i))).doubleValue();
		return endResult;
	}    

	/**
	 * Partition an interval with a specified number of points, given whether or not the end points are included in the intervals or not
	 *
	 * @param numPoints number of points to partition the interval into
	 * @param startPoint starting point of the interval
	 * @param startIncluded should the starting point be included?
	 * @param endPoint ending point of the interval
	 * @param endIncluded should the ending point be included?
	 */
	protected double[] PartitionInterval(int numPoints, double startPoint, boolean startIncluded, double endPoint, boolean endIncluded) {

		Vector Intervals = new Vector(); 
		double lowerScale = startIncluded ? 0 : 1;
		double upperScale = endIncluded ? 0 : 1;
		// numPoints counts interior points, so the step is length/(numPoints+1). Example: 2 points
		// over [0, 3] give step 1; excluding both ends yields 1 and 2, including them yields 0, 1,
		// 2, 3.
		double stepSize = (endPoint - startPoint)/(numPoints+1);    
		double startValue = startPoint + (lowerScale * stepSize );
		double endValue = endPoint - (upperScale * stepSize );
		// The float comparison absorbs rounding from repeated addition, so the point at endValue
		// is not lost.
		for(double i=startValue ; (float) i <= (float) endValue ; i += stepSize ) {
			Intervals.addElement(new Double(i));
		}
		double endResult[] = new double[Intervals.size()];
		for (int i=0; i<Intervals.size();i++)
			endResult[i] = ((Double)(Intervals.elementAt(i))).doubleValue();
		return endResult;
	}

	/**
	 * PgRuler constructor with default settings.
	 */
	public PgRuler() {
		super( 3 );
		constructorGuts();
	}

	/**
	 * PgRuler constructor.  It promts for direction and normal.
	 *
	 * @param direction		direction of the ruler
	 * @param normal			normal of the ruler
	 */
	public PgRuler( PdVector direction, PdVector normal ) {
		super( 3 );
		constructorGuts();
		// The direction is taken from the zero point and normalized. The normal is set before
		// computeUpVector, which needs both.
		setDirection( new PdVector( 0.0,0.0,0.0 ), direction );
		setNormal( normal );
		computeUpVector();
	}

	/**
	 * PgRuler constructor.  It promts for direction, normal, minimum, and maximum.
	 * @param direction		direction to place the ruler
	 * @param normal		normal that we want to use for this ruler
	 * @param min	minimum parameter shown on this ruler
	 * @param max	maximum parameter shown on this ruler
	 */
	public PgRuler( PdVector direction, PdVector normal, double min, double max ) {
		super( 3 );
		constructorGuts();
		setDirection( new PdVector( 0.0,0.0,0.0 ), direction );
		setNormal( normal );
		computeUpVector();
		// Set after constructorGuts, so it overrides the default range that init() wrote.
		setMinMax( min, max );
	}

	/**
	 * PgRuler constructor.  It promts for the start, end, and normal of the ruler.
	 * @param start			where to place the base point of the ruler
	 * @param end			direction of the ruler
	 * @param normal		normal of the ruler
	 */
	public PgRuler( PdVector start, PdVector end, PdVector normal ) {
		super( 3 );
		constructorGuts();
		setDirection( start, end );
		setNormal( normal );
		computeUpVector();
	}

	/**
	 * PgRuler constructor.  It promts for start, end, normal, minimum, and maximum.
	 *
	 * @param start		starting point of the ruler
	 * @param end			direction of the ruler
	 * @param normal		normal of the ruler
	 * @param min	minimum parameter shown on this ruler
	 * @param max	maximum parameter shown on this ruler
	 */
	public PgRuler( PdVector start, PdVector end, PdVector normal, double min, double max ) {
		super( 3 );
		constructorGuts();
		setDirection( start, end );
		setNormal( normal );
		computeUpVector();
		setMinMax( min, max );
	}    

	/**
	 * Calculate a vector perpendicular of the unit normal vector.
	 *
	 * @param theVector		vector to make perpendicular
	 */
	private void makeUnit_PerpUnit( PdVector theVector ) {
		// Maps (x, y, z) to (-y, x, z), a quarter turn about the z axis; a vector with x and y
		// both 0 becomes (1, 0, 0). The result is not normalized.
		if ( theVector.m_data[0] == 0.0 && theVector.m_data[1] == 0.0 ) {
			theVector.m_data[0] = 1.0;
			theVector.m_data[1] = 0.0;
			theVector.m_data[2] = 0.0;
			return;
		}
		double save = theVector.m_data[0];
		theVector.m_data[0] = -theVector.m_data[1];
		theVector.m_data[1] = save;
		theVector.m_data[2] = theVector.m_data[2];     /* no need to calculate */
	}

	/**
	 * Find the minor hashing unit length.  Get its value.
	 *
	 * @return 		the minor hashing unit length (value)
	 */
	public double getMinorUnit() {
		return m_minorHashUnits.getValue();
	}

	/**
	 * Make a ruler that goes from the current origin to a point with the line norm determined automatically.
	 * The measure method makes a ruler that sets the normal to a vector that's perpendicular to the input vector.
	 *
	 * @param measurePoint	point where to measure the ruler towards
	 */
	public void measure( PdVector measurePoint ) {
		measure( measurePoint, new PdVector( 0.0,0.0,1.0 ) );
	}

	/**
	 * Make a ruler ( measure ) that goes from the current origin to a point, giving the normal of the ruler.
	 *
	 * @param measurePoint	point where to measure the ruler towards
	 * @param normal		normal of the ruler
	 */
	public void measure( PdVector measurePoint, PdVector normal ) {

		// Check the dimension of the point
		if ( measurePoint.m_data.length == 3 ) {
			// Only 3-component points are handled; any other length leaves the ruler unchanged.
			// The range becomes [0, distance from the origin].
			setDirection( m_origin, measurePoint );
			m_minMax.setEntry( MIN, 0 );
			m_minMax.setEntry( MAX, PdVector.dist( measurePoint, m_origin ) );
			// The tests use the coordinates of measurePoint itself, with tolerance 0.001. Each
			// built-in normal has zero dot product with m_v; the given normal is used only when no
			// coordinate is near zero.
			if ( measurePoint.m_data[1] < 0.001 && measurePoint.m_data[1] > -0.001 )
				setNormal( new PdVector( -m_v.m_data[2], 0.0, m_v.m_data[0] ) );
			else if (( measurePoint.m_data[0] < 0.001 ) && ( measurePoint.m_data[0] > -0.001 ))
				setNormal( new PdVector( 0.0, -m_v.m_data[2], m_v.m_data[1] ) );
			else if ( measurePoint.m_data[2] < 0.001 && measurePoint.m_data[2] > -0.001 )
				setNormal( new PdVector( -m_v.m_data[1], m_v.m_data[0], 0.0 ) );
			else
			setNormal( normal );
		}
	}

	/**
	 * Flip the ruler normal along its current direction.
	 */
	public void flipNormal() {
		// m_u keeps its value; computeUpVector derives it again from the flipped normal.
		m_n.multScalar( -1.0 );
	}

	/**
	 * Change the minor hashings hashings on the fly.  
	 *
	 * @param normalLen			start distance of the hashings
	 * @param upLen				end distance of the hashings
	 * @param _hashingDirection	direction to change the hash marks (either NORMAL_DIRECTION or UP_VECTOR_DIRECTION)
	 */
	public void setMinorHashSize(double normalLen,double upLen,int _hashingDirection) {
		// Same slot layout as setMajorHashSize, applied to the minor marks.
		if ( _hashingDirection == NORMAL_DIRECTION ) {
			m_hMinor[NORMALHP1] = normalLen;
			m_hMinor[NORMALHP2] = upLen;
		}
		if ( _hashingDirection == UP_VECTOR_DIRECTION ) {
			m_hMinor[UPHP1] = normalLen;
			m_hMinor[UPHP2] = upLen;
		}
	}

	/**
	 * Return the ruler normal.
	 */
	public PdVector getNormal() {
		// Returns the live vector; changing it changes the ruler.
		return m_n;
	}

	/**
	 * Change the ruler normal to a specified vector.
	 *
	 * @param norm	where the ruler's normal should be pointing
	 */
	public void setNormal( PdVector norm ) {
		// Copied and normalized; m_u is not recomputed here.
		m_n.copy( norm );
		m_n.normalize();
	}

	/**
	 * Set hashings of the ruler in Fixed mode
	 * @param majorHashUnits			specified units for the major partitions
	 * @param minorHashUnits			specified units for the minor partitions
	 */
	public void setFixedHashing( double majorHashUnits, double minorHashUnits ) {
		// Used at the next computeHashings, and only in fixed mode.
		m_majorHashUnits.setValue( majorHashUnits );
		m_minorHashUnits.setValue( minorHashUnits );
	}

	/**
	 * Find out whether this graphed ruler is in Fixed Mode or Dynamic mode.
	 *
	 * @return 			<b>true</b>  - we are in fixed mode <br>
	 * 					<b>false</b> - we are in dynamic mode
	 */
	public boolean isShowingFixedMode() {
		return m_bFixedMode;
	}

	/**
	 * Set whether we should show the fixed hashing mode or not.
	 *
	 * @param showFixed	whether to show the hashings in fixed mode or not
	 */
	public void showFixedMode( boolean showFixed ) {
		m_bFixedMode = showFixed;
	}

	/**
	 * Change hashing attribute of the ruler in Dynamic mode
	 *
	 * @param majorPartitions			specified number of major partitions
	 * @param minorPartitions			specified number of minor partitions
	 */
	public void setDynamicHashing( int majorPartitions, int minorPartitions ) {
		// Used at the next computeHashings, and only in dynamic mode.
		m_numMajorHashings.setValue( majorPartitions );
		m_numMinorHashings.setValue( minorPartitions );
	}

	/**
	 * Find out how many minor partitions should fit between two consecutive major partitions.
	 *
	 * @return		number of minor partitions between two major partitions
	 */
	public int getNumMinorPartitions() {
		return m_numMinorHashings.getValue();
	}

	/**
	 * Reset the hashings to default
	 *
	 * @param direction			direction to reset the hashing marks for
	 */
	public void setDefaultHashSizes( int direction ) {
		// Unlike init, these marks start at the default length and end at 0, covering the same
		// segment. The flags switch so only the given direction is drawn.
		if ( direction == NORMAL_DIRECTION ) {
			m_hMajor[NORMALHP1] = m_defhMajor;
			m_hMajor[NORMALHP2] = 0.0;
			m_hMinor[NORMALHP1] = m_defhMinor;
			m_hMinor[NORMALHP2] = 0.0;
			m_bHashInNormalDir = true;
			m_bHashInUpDir = false;
		}
		if ( direction == UP_VECTOR_DIRECTION ) {
			m_hMajor[UPHP1] = m_defhMajor;
			m_hMajor[UPHP2] = 0.0;
			m_hMinor[UPHP1] = m_defhMinor;
			m_hMinor[UPHP2] = 0.0;
			m_bHashInNormalDir = false;
			m_bHashInUpDir = true;
		}
	}

	/**
	 * Draw a line representing the entire ruler interval.
	 * Specify the endpoints with vertices, and connect with an edge/polygon.
	 */
	protected int computeBaseLine() {
	    int result = FAIL;
		// Extract and map out the full range of the ruler
		double min = m_minMax.getEntry( MIN );
		double max = m_minMax.getEntry( MAX );

		// An empty or reversed range builds nothing and returns FAIL, so computeHashings adds no
		// marks.
		if (( min < max )) {
			PdVector vp = new PdVector( 3 );
			// Collects base-line vertex indices in order, so in fixed mode polygon 0 runs min,
			// majors..., max.
			PiVector ep = new PiVector( 3 );
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits( 1 );

			// The idea: all hashings are connected by an edge.  Add the vertices together first //
			// Draw fixed vertex partitions of a specified length
			// Show all partition labels + base labels
			if ( m_bFixedMode ) {
			    result = FIXED_OK;
				// Starts the vertex list with the min point alone, before the major marks are
				// known.
				setNumVertices( 1 );
				vp.copy( m_v );
				vp.multScalar( min );
				vp.add( m_origin );
				setVertex( 0, vp );
				ep.addEntry( 0 );

				m_tiMajor = HashInterval( m_majorHashUnits.getValue(), min, true, max, true );
				// One vertex per major mark plus the min and max ends.
				setNumVertices( m_tiMajor.length + 2 );

				for( int i=0 ; i<m_tiMajor.length ; i++ ) {
					vp.copy( m_v );
					vp.multScalar( m_tiMajor[i] );
					vp.add( m_origin );
					if ( m_bShowLabels )
						vp.setName( nf.format(m_tiMajor[i]) );
					setVertex( i+1, vp );
					ep.addEntry( i+1 );
				}
				vp.copy( m_v );
				vp.multScalar( max );
				vp.add( m_origin );
				setVertex( m_tiMajor.length + 1, vp );
				ep.addEntry( m_tiMajor.length + 1 );
			}

			// Draw a fixed number of partitions of the whole base interval
			// Show all partition labels
			else if ( !m_bFixedMode ) {
			    result = DYNAMIC_OK;
				// Both ends are included, so a count of n yields n+2 points from min to max, and
				// no separate end vertices are added.
				m_tiMajor = PartitionInterval( m_numMajorHashings.getValue(), min, true, max, true );
				setNumVertices( m_tiMajor.length );

				for( int i=0 ; i<m_tiMajor.length ; i++ ) {
					vp.copy( m_v );
					vp.multScalar( m_tiMajor[i] );
					vp.add( m_origin );
					if ( m_bShowLabels )
						vp.setName( nf.format(m_tiMajor[i]) );
					setVertex( i, vp );
					ep.addEntry( i );
				}
			}

			// Connect the vertices together with an edge/polygon
			setNumPolygons( 1 );
			setPolygon( 0, ep );

			assurePolygonColors();
			setPolygonColor( 0, m_hMajorColor );

			// Does the user want to display this ruler's name?
			if ( m_bShowRulerName == true ) {
				// The name is carried by a second polygon whose two vertices coincide, appended
				// after the base-line vertices.
				setNumPolygons( 2 );
				// Specify where to position the name of the ruler //
				switch ( m_rulerNamePos ) {
				case ALIGNLEFT:
					vp.copy( m_v );
					vp.multScalar( min );
					vp.add( m_origin );
					break;
				case ALIGNRIGHT:
					vp.copy( m_v );
					vp.multScalar( max );
					vp.add( m_origin );
					break;
				case ALIGNCENTER:
					vp.copy( m_v );
					vp.multScalar((min+max)/2.0);
					vp.add( m_origin );
					break;
				// Any unknown position value is placed as ALIGNLEFT.
				default:
					vp.copy( m_v );
					vp.multScalar( min );
					vp.add( m_origin );
					// Set the name position to alignleft by default //
					break;
				}
				int numVerts = getNumVertices();
				setVertex( numVerts, vp );
				setVertex( numVerts + 1, vp );
				setPolygon( 1, new PiVector( numVerts, numVerts + 1 ) );

				setPolygonColor( 1, m_hMajorColor );
				getPolygon( 1 ).setName( m_rulerName );
			}
		}
		
		return result;
	}

	/**
	 * Get the maximum coordinate represented on the ruler.
	 *
	 * @return	
	 * 			<b> the maximum coordinate that belongs to the hashings of this graphed ruler */
	public PdVector getMaxCoordinate() {
		// Last entry of the base-line polygon, which is max in both modes.
		return getVertex( getPolygon( 0 ).getEntry( getPolygon( 0 ).getSize() - 1 ) );
	}

	/**
	 * Compute the up vector of this ruler, by performing a cross product between m_v and m_n
	 */
	protected void computeUpVector() {
		// Not normalized: with unit direction and normal its length is the sine of the angle
		// between them, 1 only when they are perpendicular.
		m_u.cross( m_v, m_n );
	}

	/**
	 * Flip the ruler normal along its current up vector.
	 */
	public void flipUpVector() {
		m_u.multScalar( -1.0 );
	}

}
