package jv.loader;

import java.util.BitSet;

import jv.geom.PgBndConstraint;
import jv.geom.PgElementSet;
import jv.geom.PgPolygon;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;
import jv.vecmath.PuVectorGeom;

/** 
 *  PgMacroPatch defines a triangle, quadrilateral or polygon
 *  with boundary.  It is a helper class used to build such
 *  patches into an element set with known boundary.
 */
public class PgMacroPatch extends PsObject {
	protected int m_bndType;		// type of (uniform) boundaries.
	protected int m_orientation;		// orientation of boundary, not yet used, set 0.

	// internal data structures of PgMacroPatch:
	protected PiVector[] m_vertexType;	// vertex types for each boundary curve.
	protected PdVector[] m_vertex;      // current set of vertices.
	protected PiVector	 m_element;  	// single polygon of macro patch.
	protected BitSet[]     m_bndShapeBits; // bit information for boundary on each element.
	protected PiVector[] m_bndShape;    // indices of shape defining vertices.
	protected int m_dim;
	protected int m_numULines, m_numVLines;
	protected int m_numUSubs,  m_numVSubs;
	
	/** 
	 * set method for orientation of the boundary
	 * currently not used.
	 */
	public void setOrientation(int orientation) { m_orientation = orientation; }

	/** 
	 * Creates the boundary curve of given index <I>ind</I>.
	 */
	public PgPolygon makePolygon(PgPolygon curve, int ind) {
		if( ind < 0 || getNumVertices() <= ind) {
			PsDebug.error("PgBdLoader.makePolygon: polygon index="+ind+" out of range", this);
			return curve;
		}
		int numberV = m_element.getSize();
		int numLines = m_numULines;		// number of desired curve vertices.
		if( numberV == 4)
			if( (ind % 2) == 1)
				numLines = m_numVLines;
		if( curve == null)
			curve = new PgPolygon(m_dim);
		curve.setNumVertices(numLines);

		// Get pointer to vertices defined on that boundary curve.
		PdVector baseV1 = m_vertex[m_element.m_data[ind]];
		PdVector baseV2 = m_vertex[m_element.m_data[(ind+1)%numberV]];
		PiVector iShape = m_bndShape[ind];
		PdVector[] vertices = curve.getVertices();

		// Check type of the line.
		if( m_bndShapeBits[ind].get( 7)) {
			// For a straight line use simple blending.
			for (int i=0; i<numLines; ++i) {
				double t = i/(numLines - 1.);
				vertices[i].blend( 1. - t, baseV1, t, baseV2);
			}
			return curve;
		} else if( m_bndShapeBits[ind].get( 8)) {
			PdVector dir1 = m_vertex[iShape.m_data[1]];
			PdVector dir2 = m_vertex[iShape.m_data[2]];
			for (int i=0; i<numLines; ++i) {
				double t = i/(numLines - 1.);
				PuVectorGeom.evalCircle( vertices[i], dir1, dir2, baseV1, baseV2, t);
			}
			return curve;
		} else if( m_bndShapeBits[ind].get( 9)) {
			PdVector dir1 = m_vertex[iShape.m_data[1]];
			PdVector dir2 = m_vertex[iShape.m_data[2]];
			for (int i=0; i<numLines; ++i) {
				double t = i/(numLines - 1.);
				PuVectorGeom.evalHelix( vertices[i], dir1, dir2, baseV1, baseV2, t);
			}
			return curve;
		} else if( m_bndShapeBits[ind].get( 10)) {
			PsDebug.error("evalSpline not yet written, use line instead", this);
			return curve;
		}
		
		PsDebug.error("PgMacroPatch.makePolygon: unrecognized edge type", this);
		return curve;
	}
	/** 
	 * get method for the number of vertices (sides) of the polygone.
	 */
    public int getNumVertices() { return m_element.getSize(); }

	/** 
	 * set method for the number of vertices (sides) of the polygon
	 */
	public void setNumVertices(int numVertices) {
		m_element.setSize(numVertices);
		m_bndShapeBits = new BitSet[numVertices];
		for( int i=0; i<numVertices; i++)
			m_bndShapeBits[i] = new BitSet(32);// assure size large enough
		m_bndShape = PiVector.realloc( m_bndShape, numVertices, 3);
	}
    /** Constructor.
     * @param dim space dimension of underlying polygon.
     */
	public PgMacroPatch(int dim) { 
		m_dim = dim;
		if (this.getClass() == PgMacroPatch.class) 
			init(); 
	}
	/** 
	 * Convert one patch description to a polygon set
	 */
	public PgElementSet buildElementSet(PgElementSet elementSet) {
		if( elementSet == null)
			elementSet = new PgElementSet(3);

		// Create polygon curves:
		int numCurves = getNumVertices();
		PgPolygon[] curves = new PgPolygon[numCurves];
		int i = 0;
		for( i=0; i<curves.length; i++) {
			curves[i] = new PgPolygon(m_dim);
			curves[i] = makePolygon( curves[i], i);
		}
		// Create boundary constraints.
		PgBndConstraint[] bndConstr = new PgBndConstraint[numCurves];
		for ( i=0; i<bndConstr.length; i++) {
			bndConstr[i] = new PgBndConstraint(m_dim);
			bndConstr[i] = makeBndConstraint( bndConstr[i], i);
		}
		switch( numCurves) {
		case 3: 	elementSet.buildTriangleFromCurve( 		curves, bndConstr); break;
		case 4: 	elementSet.buildQuadrFromCurve( 	curves, bndConstr); break;
		default: 	elementSet.buildPolygonFromCurve( 	curves);  break;
		}
		return elementSet;
	}
	/** 
	 * set method for set of vertices
	 */
	public void setVertex(PdVector[] vertex) { m_vertex = vertex; }
	/** 
	 * get method for the boundary type
	 */
	public int getBndType() { return m_bndType; }
	/** 
	 * set method for the boundary type
	 */
	public void setBndType(int bndType) { 
		m_bndType = bndType; 
	}
	/** 
	 * Creates boundary condition for the curve of given index <I>ind</I>.
	 * @param  ovrBCon old boundary constraint to be overwritten, if null a new is created.
	 * @param  ind index of curve, the range [0,numberOfCurves-1].
	 * @return created/overwritten boundary constraint.
	 */
	public PgBndConstraint makeBndConstraint( PgBndConstraint ovrBCon, int ind) {
		if( ind < 0 || getNumVertices() <= ind) {
			PsDebug.error("PgBdLoader.makeBndConstraint: BndConstraint index="+ind+" out of range", this);
			return ovrBCon;
		}
		int numBCon = m_element.getSize();;
		PgBndConstraint bndCon = ovrBCon;
		if( bndCon == null)
			bndCon = new PgBndConstraint(m_dim);
		// Get start and end point of that boundary element.
		bndCon.m_start = m_vertex[ m_element.m_data[ ind]];
		bndCon.m_end   = m_vertex[ m_element.m_data[ (ind+1)%numBCon]];
		bndCon.setShape( m_bndShapeBits[ind]);
		bndCon.m_vec1  = m_vertex[ m_bndShape[ind].m_data[1]];
		bndCon.m_vec2  = m_vertex[ m_bndShape[ind].m_data[2]];
		if( bndCon.m_startDir == null)
			bndCon.m_startDir = new PdVector(m_dim);
		bndCon.m_startDir.setConstant(0.0);
		if( bndCon.m_endDir == null)
			bndCon.m_endDir = new PdVector(m_dim);
		bndCon.m_endDir.setConstant(0.0);
		
		if( m_bndShapeBits[ind].get( 4)) {
			// The direction of a straight boundary element is from start to end.
			bndCon.m_dir = PdVector.subNew( bndCon.m_end, bndCon.m_start);
			bndCon.m_dir.normalize();
		} else if( m_bndShapeBits[ind].get( 5)) {
			// Extract direction and compute startDir and endDir.
			bndCon.m_dir = m_vertex[ m_bndShape[ind].m_data[2]]; 
			bndCon.m_dir.normalize();
			// Check whether previous edge has the same shape.
			if( m_bndShapeBits[ (ind-1 + numBCon) % numBCon].get( 5)) {
				// Compute additional tangent direction
				PdVector normal2 = m_vertex[m_bndShape[(ind-1 + numBCon) % numBCon].m_data[2]];
				bndCon.m_startDir = PdVector.crossNew( bndCon.m_dir, normal2);
				bndCon.m_startDir.normalize();
			}
			// Check whether next edge has the same shape.
			if( m_bndShapeBits[(ind+1)%numBCon].get( 5)) {
				// Compute additional tangent direction
				PdVector normal2 = m_vertex[m_bndShape[(ind+1)%numBCon].m_data[2]];
				bndCon.m_endDir = PdVector.crossNew( bndCon.m_dir, normal2);
				bndCon.m_endDir.normalize();
			}
		} else if( m_bndShapeBits[ind].get( 11)) { 
			// Direction left unchanged.
		} else if( m_bndShapeBits[ind].get( 12)) { 
			// Direction left unchanged.
		} else if( m_bndShapeBits[ind].get( 3)) { 
			// In planar case direction is 0.
			bndCon.m_dir = new PdVector(m_dim);
			bndCon.m_dir.setConstant( 0);
		} else {
			PsDebug.error("PgMacroPatch.makeBndConstraint: unrecognized edge type", this);
			bndCon.m_dir.setConstant( 0);
		}		
		return bndCon;
	}

	public void setVertexType(PiVector vertexType[]) { m_vertexType = vertexType; }
	public void init() {
		super.init();
		m_orientation = 0;
		m_vertexType = null;
		m_vertex = null;
		m_element = new PiVector();
		m_bndShapeBits = null;
		m_bndShape  = null;
	}
	public int getOrientation() { return m_orientation; }
}
