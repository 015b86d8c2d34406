package jv.vecmath;

import jv.object.PsDebug;

/** 
*   Projection utilities.
*   
*   @see    PdVector
*/
public class PuProj {
	
	// Static methods

	/**
	 *  Projection of a point of the Poincare ball in R^3 to the Lorentz
	 *  quadric H3. The points of the real projective Lorentz space PH3
	 *  are represented as homogeneous coordinate vectors in R^4.
	 *  <p>
	 * 	The time-like axis is the first dimension of the 4 entries long output
	 *	vector. 
	 */   
	public static void poincare2Lorentz(PdVector image, PdVector vertex){
		// Compute squared norm.
		double sqNorm = vertex.sqrLength();
		if(sqNorm > 0.9999999999){
			sqNorm = .9999999999;
			vertex.setLength(sqNorm);
		}
		double factor = 2./(1.-sqNorm);
		int j = 2;
		do	{
			image.m_data[j+1] = factor*vertex.m_data[j];
		} while(--j >= 0);
		image.m_data[0] = factor-1.;
	}
	
	/**
	* Map from upper half space model of hyperbolic 3-space hyp3
	* to Lorentzian model.
	* Note that in upper half space points with x2 = 0 are not defined.
	* To avoid that we simply move points with x2 < epsilon to x2 = epsilon
	* with small epsilon = 1.e-10.
	* <p>
	* The time-like axis is the first dimension of the 4 entries long output
	* vector. 
	*/	
	public static void uhm2Lorentz(PdVector image, PdVector vertex){
		// Check argument.
		if(vertex.m_data[2] < 1.e-10)
			vertex.m_data[2] = 1.e-10;
		// Compute upper half space norm.
		double sqNorm = vertex.sqrLength();
		// Write output.
		double div = 2.*vertex.m_data[2];
		image.m_data[3] = sqNorm-1.;
		image.m_data[2] = 2.*vertex.m_data[1];
		image.m_data[1] = 2.*vertex.m_data[0];
		image.m_data[0] = sqNorm+1.;
		int i = 0;
		do{
			image.m_data[i] /= div;
		}while(++i <4);
	}
	 
	/**
	* Project a point onto the Klein model Hyp3 from the Lorentz model H3.
	*/
	public static void lorentz2Klein(PdVector image, PdVector vertex){
		// Check argument.
		// Note that hyperbolic 3-space is equivalent to the upper sheet of a two-sheeted hyperboloid,
		// thus the homogeneous 1st coordinate is at least one.
		if(vertex.m_data[0] < 1.-1.e-10){
			PsDebug.warning("point pl is not in H3, "+vertex.toString());
			image.setConstant(0);
			return;
		}
		// Write output.
		int j= 2;
		do{
			image.m_data[j] = vertex.m_data[j+1]/vertex.m_data[0];
		}while(--j >= 0);
	}

	/**
	* Stereographic projection of a point of the sphere S3 in R^4 to R^3.
	* The point of S3 is normalized to unit length if needed and projected
	* from the pole with coordinates (-1, 0, 0, 0).
	*/
	public static void stereoS3_to_R3(PdVector image, PdVector vertex) {
		double len = vertex.sqrLength();
		if(Math.abs(len-1) > 1.e-10){
			len = Math.sqrt(len);
			PsDebug.warning("point not in S3, |p| = "+len);
			int i = 0;
			do{
				vertex.m_data[i] /= len;
			}while(++i <4);
		}
		double div = vertex.m_data[0]+1.;
		if(Math.abs(div) < 1.e-10){
			PsDebug.warning("argument vertex lies at projection center");
			div = 1.e-10;
		}
		int j = 0;
		do	{
			image.m_data[j] = vertex.m_data[j+1]/div;
		} while(++j <3);
	}
		
	/**
	* Inverse stereographic projection of a point from R^3 to the sphere S3 in R^4.
	*/
	public static void stereoInvR3_to_S3(PdVector image, PdVector vertex) {
		// Compute squared norm.
		double sqNorm = vertex.sqrLength();
		double factor = 2./(1.+sqNorm);
		int j = 2;
		do{
			image.m_data[j+1] = factor*vertex.m_data[j];
		} while(--j >= 0);
		image.m_data[0] = factor-1;
	}
	 
	/**
	 * Project a point from upper half space model uhm
	 * onto the Poincare ball model.
	 */
	public static void uhm2Poincare(PdVector image, PdVector vertex){
		// Check argument.
		if(vertex.m_data[2] < 1.e-10)
			vertex.m_data[2] = 1.e-10;
		// Compute upper half space norm.
		double sqNorm = vertex.sqrLength();
		// Write output.
		double div = 
			vertex.m_data[0]*vertex.m_data[0] 			// x0^2
			+vertex.m_data[1]*vertex.m_data[1]			// x1^2
			+(vertex.m_data[2]+1)*(vertex.m_data[2]+1);	// (x2+1)^2
		image.m_data[0] = 2.*vertex.m_data[0];
		image.m_data[1] = 2.*vertex.m_data[1];
		image.m_data[2] = sqNorm-1.; 

		int i = 0;
		do{
			image.m_data[i] /= div;
		}while(++i <3);
	}
	 	
	/**
	* Project a point on the Lorentz unit sphere H3 onto the upper half space
	* model of hyperbolic 3-space.
	* The time-like axis is the first dimension of the 4 entries long input
	* vector. Points with first coordinate below one are rejected.
	*/
	public static void lorentz2Uhm(PdVector image, PdVector vertex){
		// Check argument.
		// Note that hyperbolic 3-space is equivalent to the upper sheet of a two-sheeted hyperboloid,
		// thus the homogeneous 1st coordinate is at least one.
		if(vertex.m_data[0] < 1.-1.e-10){
			PsDebug.warning("point pl is not in H3; "+vertex.toString());
			image.setConstant(0);
			image.setEntry(2, 1);
			return;
		}
		// Write output.
		double div = vertex.m_data[0]-vertex.m_data[3];
		image.m_data[0] = vertex.m_data[1];
		image.m_data[1] = vertex.m_data[2];
		image.m_data[2] = 1.;
		int i = 0;
		do	{
			image.m_data[i] /= div;
		} while(++i <3);
	}
	
	/**
	 * Project a point on the Lorentz unit sphere H3 onto the Poincare ball model.
	 * 
	 * The time-like axis is the first dimension of the 4 entries long input
	 * vector. Points with first coordinate below one are rejected. 
	 */
	public static void lorentz2Poincare(PdVector image, PdVector vertex){
		// Check if the point lies on the upper sheet of the hyperboloid.
		// Note hyperbolic 3-space is equivalent to upper sheet of a two-sheeted
		// hyperboloid, whose homogeneous 1st coordinate is at least one.
		if(vertex.m_data[0] < 1.-1.e-10){
			PsDebug.warning("point pl is not in H3; "+vertex.toString());
			image.setConstant(0);
			return;
		}
		// Write output.
		int j = 2;
		do{
			image.m_data[j] = vertex.m_data[j+1]/(vertex.m_data[0]+1);
		}while(--j >= 0);
	}
	
	/**
	 * Project a point of the Klein projective model Hyp3 of hyperbolic 3-space
	 * onto the Lorentz unit sphere H3, the inverse projection to method lorentz2Klein().
	 * The time-like axis is the first dimension of the 4 entries long output
	 * vector. Points outside the unit ball are moved inside first.
	 */
	public static void klein2Lorentz(PdVector image, PdVector vertex){
		// Check  if point lies inside Klein model.
		double sqNorm = vertex.sqrLength();
		if(sqNorm > 0.9999999999){
			sqNorm = .9999999999;	
			vertex.setLength(sqNorm);
		}
		// Set coordinates.
		double factor = 1./Math.sqrt(1.-sqNorm);
		int j = 2;
		do{
			image.m_data[j+1] = vertex.m_data[j]*factor;
		}while(--j >= 0);
		image.m_data[0] = factor;
	}

	/**
	 *	Project a point of the Poincare ball model onto the upper half 
	 *	space model.
	 */
	public static void poincare2Uhm(PdVector image, PdVector vertex){
		// Check if point lies inside Poincare ball.
		// Note that the point with coordinates (0, 0, 1) is not a valid
		// vertex for the Poincare ball. It is the intersection point with
		// the border sphere and should not be used as input.
		double sqNorm = vertex.sqrLength();
		if(sqNorm > 0.9999999999){
			sqNorm = 0.9999999999;
			vertex.setLength(sqNorm);
		}
		// Compute projection.
		// (2x0/(x0^2 + x1^2 +(x2-1)^2), 2x1/(x0^2 + x1^2 +(x2-1)^2), (1-xi^2)/(x0^2 + x1^2 +(x2-1)^2))
		double div =
			vertex.m_data[0]*vertex.m_data[0] 			// x0^2
			+vertex.m_data[1]*vertex.m_data[1]			// x1^2
			+(vertex.m_data[2]-1)*(vertex.m_data[2]-1);	// (x2-1)^2
		image.m_data[0] = 2.*vertex.m_data[0];
		image.m_data[1] = 2.*vertex.m_data[1];
		image.m_data[2] = 1.-sqNorm; 
		int i= 0;
		do	{
			image.m_data[i] /= div;
		}while(++i <3);
	}

	/**
	 *	Project a point of Poincare ball onto the Klein projective model
	 *	Hyp3. Points outside the unit ball are moved inside first.
	 */
	public static void poincare2Klein(PdVector image, PdVector vertex){
		// Check vector length.
		double sqNorm = vertex.sqrLength();
		if(sqNorm > 0.9999999999){
			sqNorm = .9999999999;	
			vertex.setLength(sqNorm);
		}
		// Write output.
		double div = 2./(1.+sqNorm);
		int i = 0;
		do{
			image.m_data[i] = div*vertex.m_data[i];
		}while(++i <3);
	}

	/**
	 *	Project a point of the Klein projective model Hyp3 onto the
	 *	Poincare ball. Points outside the unit ball are moved inside first.
	 */
	public static void klein2Poincare(PdVector image, PdVector vertex){
		// Check  if point lies inside Klein model.
		double sqNorm = vertex.sqrLength();
		if(sqNorm > 0.9999999999){
			sqNorm = .9999999999;
			vertex.setLength(sqNorm);
		}
		// Write output.
		double factor = 1./(1.+Math.sqrt(1.-sqNorm));
		int i = 0;
		do{
			image.m_data[i] = factor*vertex.m_data[i];
		}while(++i <3);
	}

	/**
	* Differential form of klein2Lorentz(). Computation of the Jacobi matrix
	* of partial derivatives of the map klein2Lorentz() at vertex in the Klein model.
	*/
	public static void diffKlein2Lorentz(PdMatrix diff, PdVector vertex) {
		// Check matrix size.
		if(diff.getISize() != 4 || diff.getJSize() != 3){
			PsDebug.warning("matrix has invalid size.");
			diff.setSize(4,3);
		}
		// Check vertex lying inside Klein domain.
		PdVector coordinate= new PdVector(vertex.getSize());
		double[][] v = diff.m_data;
		double sqNorm = vertex.sqrLength();
		if(sqNorm > 0.9999999999){
			int i= 0;
			do{
				int j= 0;
				do{
					v[i+1][j] = vertex.m_data[i]*coordinate.m_data[j];
				}while(++j < 3);
			}while(++i < 3);
			int j= 0;
			do{
				v[0][j] = 1.;
				v[j+1][j] = 1;
			}while(++j < 3);
			return;
		}
		// Compute coordinates.
		double norm = 1./Math.sqrt(1.-sqNorm);
		// Set first row.
		int j= 0;
		do{
			v[0][j] = coordinate.m_data[j] = vertex.m_data[j]*norm*norm*norm;
		}while(++j < 3);
		// Set off-diagonal terms.
		int i= 0;
		do	{
			j= 0;
			do{
				v[i+1][j] = vertex.m_data[i]*coordinate.m_data[j];
			}while(++j < 3);
		}while(++i < 3);
		// Set diagonal terms.
		int k= 0;
		do{
			v[k+1][k] += norm;
		}while(++k < 3);
	}

	/**
	* Computation of the Jacobi matrix of partial derivatives of a point at vertex 
	* on the Poincare ball to the Lorentz unit sphere. The transformation represents
	* the transformation differential of poincare2Lorentz().
	*/
	public static void diffPoincare2Lorentz(PdMatrix diff, PdVector vertex) {
		// Check matrix size.
		if(diff.getISize() != 4 || diff.getJSize() != 3){
			PsDebug.warning("matrix has invalid size.");
			diff.setSize(4,3);
		}
		// Check vertex lying inside Poincare domain.
		PdVector coordinate= new PdVector(vertex.getSize());
		double[][] v = diff.m_data;
		double sqNorm = vertex.sqrLength();
		if(sqNorm > 0.9999999999){
			int i= 0;
			do{
				int j= 0;
				do{
					v[i+1][j] = vertex.m_data[i]*coordinate.m_data[j];
				}while(++j < 3);
			}while(++i < 3);
			int j= 0;
			do{
				v[0][j] = 1.;
				v[j+1][j] = 2.;
			}while(++j < 3);
			return;
		}
		// Compute coordinates.
		double norm = 2./(1.-sqNorm);
		// Set first row.
		int j= 0;
		do{
			v[0][j] = coordinate.m_data[j] = vertex.m_data[j]*norm*norm;
		}while(++j < 3);
		// Set off-diagonal terms.
		int i= 0;
		do	{
			j= 0;
			do{
				v[i+1][j] = vertex.m_data[i]*coordinate.m_data[j];
			}while(++j < 3);
		}while(++i < 3);
		// Set diagonal terms.
		int k= 0;
		do{
			v[k+1][k] += norm;
		}while(++k < 3);
	}

	/**
	 *	Project a point of the Klein projective model Hyp3 onto the upper
	 *	half space model. Points outside the unit ball are moved inside first.
	 */
	public static void klein2Uhm(PdVector image, PdVector vertex){
		// Check  if point lies inside Klein model.
		double sqNorm = vertex.sqrLength();
		if(sqNorm > 0.9999999999){
			sqNorm = .9999999999;
			vertex.setLength(sqNorm);
		}
		// Write output.
		double div = 1.-vertex.m_data[2];
		image.m_data[0] = vertex.m_data[0];
		image.m_data[1] = vertex.m_data[1];
		image.m_data[2] = 1.-sqNorm/(1.+Math.sqrt(1.-sqNorm));
		int i = 0;
		do{
			image.m_data[i] /= div;
		}while(++i <3);
	}

	/**
	 *	Project a point of the upper half space model onto the Klein
	 *	projective model Hyp3.
	 */
	public static void uhm2Klein(PdVector image, PdVector vertex){
		// Check argument.
		if(vertex.m_data[2] < 1.e-10)
			vertex.m_data[2] = 1.e-10;
		// Compute upper half space norm.
		double sqNorm = vertex.sqrLength();
		// Write output.
		double div = 1.+sqNorm;
		image.m_data[0] = 2.*vertex.m_data[0];
		image.m_data[1] = 2.*vertex.m_data[1];
		image.m_data[2] = sqNorm-1.;
		int i = 0;
		do{
			image.m_data[i] /= div;
		}while(++i <3);
	}

	/**
	 * Differential form of stereoS3_to_R3(). Compute the Jacobi matrix of partial derivatives 
	 * of a point at vertex to the unit sphere in R^3. The transformation represents the inverse of
	 * the transformation differential computed by diffStereoInvR3_to_S3(). 
	 */
	public static void diffStereoS3_to_R3(PdMatrix diff, PdVector vertex) {

		// Check matrix size.
		if(diff.getISize() != 3 || diff.getJSize() != 4){
			PsDebug.warning("matrix has invalid size.");
			diff.setSize(3,4);
		}
		// Check vertex differs from projection center.
		double div = vertex.m_data[0]+1;
		if(Math.abs(div) < 1.e-10){
			PsDebug.warning("argument vertex lies at projection center");
			div = Math.sqrt(1.e-10);
		}
		div = 1./div;
		// Set coordinates.
		double[][] v = diff.m_data;
		int i = 0;
		do{
			// Set diagonal terms.
			v[i][i+1] = div;
		}while(++i <3);
		// Set first column.
		div *= div;
		int j = 0;
		do{
			v[j][0] = -vertex.m_data[j+1]*div;
		}while(++j <3);
		v[0][3] = v[0][2] = v[1][1] = v[1][3] = v[2][1] = v[2][2] = 0.;
	}
	
	/**
	* Differential form of stereoInvR3_to_S3(). Computation of the Jacobi matrix
	* of partial derivatives of a point at vertex in R^3 to the sphere S3. The 
	* transformation represents the inverse of the transformation differential computed 
	* by diffStereoS3_to_R3(). 
	*/
	public static void diffStereoInvR3_to_S3(PdMatrix diff, PdVector vertex) {
		// Check matrix size.
		if(diff.getISize() != 4 || diff.getJSize() != 3){
			PsDebug.warning("matrix has invalid size.");
			diff.setSize(4,3);
		}
		// Compute coordinates.
		double div = 2./(1.+vertex.sqrLength());
		double div2 = div*div;
		// Compute direct terms.
		double[][] v = diff.m_data;
		int i = 0;
		do{
			v[0][i] = -div2*vertex.m_data[i];
		}while(++i < 3);
		// Set off-diagonal terms.
		int j= 0;
		do{
			int k= 0;
			do{
				v[j+1][k] = vertex.m_data[j]*v[0][k];
			}while(++k < 3);
		}while(++j < 3);
		// Set diagonal term on derivative coordinates.
		int k= 0;
		do{
			v[k+1][k] += div;
		}while(++k < 3);
	}	
}
