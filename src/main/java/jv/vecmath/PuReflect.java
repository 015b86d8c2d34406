package jv.vecmath;

import jv.object.PsDebug;

	/** 
*   Reflection utilities.
*/

public class PuReflect {

	/**
	 *	Computes the homogeneous transformation matrix representing a 
	 *  reflection at the plane through vertex with the given normal.
	 *  After mirroring a point vertex can be reconstructed by 
	 *  by matrix * vertex  in homogeneous form, i.e.
	 * |x|   [m00  m01  m02  m03] [x]  = |y|.
	 * |y| = [m10  m11  m12  m13] [y]    |z|
	 * |z|   [m20  m21  m22  m23] [z]    |1|
	 * |1|   [0    0    0    1  ] [1]
	 */
	 public static PdMatrix planeReflect(PdVector vertex, PdVector normal){
	 	// Create matrix.
		PdMatrix matrix= new PdMatrix(4,4);
		// Normalise plane normal.
		normal.normalize();
		double x = normal.m_data[0],
			y = normal.m_data[1],
			z = normal.m_data[2];
		// Compute plane equation.
		double p = PdVector.dot(vertex, normal);
		// Compute mirror matrix.
		matrix.m_data[0][0] = 1.-2.*x*x;
		matrix.m_data[0][1] = -2.*x*y;
		matrix.m_data[0][2] = -2.*x*z;
		matrix.m_data[0][3] = 2.*x*p;
        
		matrix.m_data[1][0] = -2.*x*y;
		matrix.m_data[1][1] = 1.-2.*y*y;
		matrix.m_data[1][2] = -2.*y*z;
		matrix.m_data[1][3] = 2.*y*p;

		matrix.m_data[2][0] = -2.*x*z;
		matrix.m_data[2][1] = -2.*y*z;
		matrix.m_data[2][2] = 1.-2.*z*z;
		matrix.m_data[2][3] = 2.*z*p;
		
		matrix.m_data[3][0] = 0.;
		matrix.m_data[3][1] = 0.;
		matrix.m_data[3][2] = 0.;
		matrix.m_data[3][3] = 1.;
		return matrix;
	 }
	
	/** 
	 *	Computes the homogeneous transformation matrix representing a 
	 *  mirroring of the coordinates at the position specified by the 
	 *  point vector. After mirroring an image point vertex can be  
	 *  reconstructed by matrix * vertex in homogeneous form, i.e.
	 * |x|   [m00  m01  m02  m03] [x]  = |y|.
	 * |y| = [m10  m11  m12  m13] [y]    |z|
	 * |z|   [m20  m21  m22  m23] [z]    |1|
	 * |1|   [0    0    0    1  ] [1]
	 */
	 public static PdMatrix pointReflect(PdVector vertex){
	 	// Create matrix.
		PdMatrix matrix= new PdMatrix(4,4);
		matrix.m_data[0][0] = -1.;
		matrix.m_data[0][1] = 0.;
		matrix.m_data[0][2] = 0.;
		matrix.m_data[0][3] = 2.*vertex.m_data[0];
        
		matrix.m_data[1][0] = 0.;
		matrix.m_data[1][1] = -1.;
		matrix.m_data[1][2] = 0.;
		matrix.m_data[1][3] = 2.*vertex.m_data[1];

		matrix.m_data[2][0] = 0.;
		matrix.m_data[2][1] = 0.;
		matrix.m_data[2][2] = -1.;
		matrix.m_data[2][3] = 2.*vertex.m_data[2];
		
		matrix.m_data[3][0] = 0.;
		matrix.m_data[3][1] = 0.;
		matrix.m_data[3][2] = 0.;
		matrix.m_data[3][3] = 1.;
		return matrix;
	 }
	 
	/**
	 *	Compute a homogeneous transformation matrix that rotates the coordinates 
	 *  around the line passing through vertex and tangent.
	 */
	public static PdMatrix rotateLine(PdVector vertex, PdVector tangent){
		// Create matrix.
	 	PdMatrix matrix= new PdMatrix(4,4);
		// Get vertex coordinates.
		double x0 = vertex.m_data[0],
			y0 = vertex.m_data[1],
			z0 = vertex.m_data[2];
		// Get vector coordinates.
		double x = tangent.m_data[0],
			y = tangent.m_data[1],
			z = tangent.m_data[2];
		double norm = tangent.sqrLength();
		matrix.m_data[0][0] = 2.*x*x/norm;
		matrix.m_data[0][1] = 2.*y*x/norm;
		matrix.m_data[0][2] = 2.*z*x/norm;
		matrix.m_data[0][3] = 2.*x0-matrix.m_data[0][0]*x0
							   -matrix.m_data[0][1]*y0
							   -matrix.m_data[0][2]*z0;
		matrix.m_data[1][0] = matrix.m_data[0][1];
		matrix.m_data[1][1] = 2.*y*y/norm;
		matrix.m_data[1][2] = 2.*z*y/norm;
		matrix.m_data[1][3] = 2.*y0-matrix.m_data[1][0]*x0
							   -matrix.m_data[1][1]*y0
							   -matrix.m_data[1][2]*z0;
		matrix.m_data[2][0] = matrix.m_data[0][2];
		matrix.m_data[2][1] = matrix.m_data[1][2];
		matrix.m_data[2][2] = 2.*z*z/norm;
		matrix.m_data[2][3] = 2.*z0-matrix.m_data[2][0]*x0
							   -matrix.m_data[2][1]*y0
							   -matrix.m_data[2][2]*z0;
		matrix.m_data[0][0] -= 1.;
		matrix.m_data[1][1] -= 1.;
		matrix.m_data[2][2] -= 1.;
		matrix.m_data[3][0] = 0.;
		matrix.m_data[3][1] = 0.;
		matrix.m_data[3][2] = 0.;
		matrix.m_data[3][3] = 1.;
		return matrix;
	}

	/**
	*	Compute a homogeneous transformation matrix that rotates the coordinates 
	*  	around the axis line with angle radians starting from the line point p. 
	*  	The returned 4 x 4-matrix defines the rotation transformation such that
	*  	matrix * vertex results in the actual point position in homogeneous form.
	*
	*	@param	p	line vertex point from which rotation is computed.
	*	@param	axis	line vector around which rotation is calculated.
	*	@param	c	rotation angle in radian mode.
	*/
	public static PdMatrix rotateLine(PdVector p, PdVector axis, double c) {
		// Create matrix.
    	PdMatrix matrix= new PdMatrix(4,4);
		// Compute axis vector cosine and sine.
		double cosine = Math.cos(c),
			sine = Math.sin(c);
		axis.normalize();
		// Build the 16 entries long matrix.
        matrix.m_data[0][0] = cosine+(1.-cosine)*axis.m_data[0]*axis.m_data[0];
		matrix.m_data[0][1] = -sine*axis.m_data[2]+(1.-cosine)*axis.m_data[0]*axis.m_data[1];
		matrix.m_data[0][2] = sine*axis.m_data[1]+(1.-cosine)*axis.m_data[0]*axis.m_data[2];
		matrix.m_data[0][3] = p.m_data[0]-matrix.m_data[0][0]*p.m_data[0]
									   -matrix.m_data[0][1]*p.m_data[1]
									   -matrix.m_data[0][2]*p.m_data[2];
        
		matrix.m_data[1][0] = sine*axis.m_data[2]+(1.-cosine)*axis.m_data[0]*axis.m_data[1];
		matrix.m_data[1][1] = cosine+(1.-cosine)*axis.m_data[1]*axis.m_data[1];
		matrix.m_data[1][2] = -sine*axis.m_data[0]+(1.-cosine)*axis.m_data[1]*axis.m_data[2];
		matrix.m_data[1][3] = p.m_data[1]-matrix.m_data[1][0]*p.m_data[0]
									   -matrix.m_data[1][1]*p.m_data[1]
									   -matrix.m_data[1][2]*p.m_data[2];

		matrix.m_data[2][0] = -sine*axis.m_data[1]+(1.-cosine)*axis.m_data[0]*axis.m_data[2];
		matrix.m_data[2][1] = sine*axis.m_data[0]+(1.-cosine)*axis.m_data[1]*axis.m_data[2];
		matrix.m_data[2][2] = cosine+(1.-cosine)*axis.m_data[2]*axis.m_data[2];
		matrix.m_data[2][3] = p.m_data[2]-matrix.m_data[2][0]*p.m_data[0]
									   -matrix.m_data[2][1]*p.m_data[1]
									   -matrix.m_data[2][2]*p.m_data[2]; 

		matrix.m_data[3][0] = 0.;
		matrix.m_data[3][1] = 0.;
		matrix.m_data[3][2] = 0.;
		matrix.m_data[3][3] = 1.;
		return matrix;
    }
	
	/** 
	 *	Load a matrix for homogeneous transformation in 3D space with a translation vector. 
	 *	@param	offset	translation vector.
	 */
	public static PdMatrix translate(PdVector offset){
		// Create matrix.
		PdMatrix matrix= new PdMatrix(4,4);
		matrix.setIdentity();
		matrix.m_data[0][3] = offset.m_data[0];
		matrix.m_data[1][3] = offset.m_data[1];
		matrix.m_data[2][3] = offset.m_data[2];
        return matrix;
	}

	/**
	* Compute a homogeneous rotation matrix.
	*/
	public static boolean makeRotation(PdMatrix matrix, PdVector axis, double angle){
		if(matrix == null || axis == null){
			PsDebug.warning("missing argument");
			return false; 
		}
		// Normalise rotation axis.
		if(!axis.normalize()){
			return false;
		}
		// Compute axis vector cosine and sine.
		double cosine = Math.cos(angle),
			sine = Math.sin(angle);
		double mc = 1.-cosine;
		// Compute matrix entries.
		double x = axis.m_data[0],
			y = axis.m_data[1],
			z = axis.m_data[2];
        matrix.m_data[0][0] = cosine+mc*x*x;
		matrix.m_data[0][1] = -z*sine+mc*x*y;
		matrix.m_data[0][2] = y*sine+mc*x*z;
        
		matrix.m_data[1][0] = z*sine+mc*x*y;
		matrix.m_data[1][1] = cosine+mc*y*y;
		matrix.m_data[1][2] = -x*sine+mc*y*z;

		matrix.m_data[2][0] = -y*sine+mc*x*z;
		matrix.m_data[2][1] = x*sine+mc*y*z;
		matrix.m_data[2][2] = cosine+mc*z*z;
		return true;
    }
	/** 
	 *	Computes the homogeneous transformation matrix representing a 
	 *  reflection at a plane defined by three points. After mirroring
	 *	an image point vertex can be reconstructed by matrix * vertex in
	 *	homogeneous form, i.e.
	 * |x|   [m00  m01  m02  m03] [x]  = |y|.
	 * |y| = [m10  m11  m12  m13] [y]    |z|
	 * |z|   [m20  m21  m22  m23] [z]    |1|
	 * |1|   [0    0    0    1  ] [1]
	 *
	 *	@param	p1-p3	vertex points defining the mirror plane.
	 */
	 public static PdMatrix planeReflect(PdVector p1, PdVector p2, PdVector p3){
		// Create matrix.
	 	PdMatrix matrix= new PdMatrix(4,4);

		// Compute plane normal from 3 given vertices.
		PdVector normal = new PdVector(3);
		normal.normalOfPlane(p1, p2, p3);
		double x = normal.m_data[0], 
			y = normal.m_data[1],
			z = normal.m_data[2];
		// Compute plane equation.
		double p = PdVector.dot(p1, normal);
		// Compute mirror matrix.
		matrix.m_data[0][0] = 1.-2.*x*x;
		matrix.m_data[0][1] = -2.*x*y;
		matrix.m_data[0][2] = -2.*x*z;
		matrix.m_data[0][3] = 2.*x*p;
        
		matrix.m_data[1][0] = -2.*x*y;
		matrix.m_data[1][1] = 1.-2.*y*y;
		matrix.m_data[1][2] = -2.*y*z;
		matrix.m_data[1][3] = 2.*y*p;

		matrix.m_data[2][0] = -2.*x*z;
		matrix.m_data[2][1] = -2.*y*z;
		matrix.m_data[2][2] = 1.-2.*z*z;
		matrix.m_data[2][3] = 2.*z*p;
		
		matrix.m_data[3][0] = 0.;
		matrix.m_data[3][1] = 0.;
		matrix.m_data[3][2] = 0.;
		matrix.m_data[3][3] = 1.;
		return matrix;
	}

}
