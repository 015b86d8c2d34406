package jv.vecmath;

import java.io.Serializable;

import jv.object.PsDebug;

/**
 * Matrix of doubles, <code>m_data[i][j]</code> is the entry in row i and column j.
 * Matrices act on column vectors from the left: the homogeneous 4x4 maps of camera
 * and model map a point x to M*x, the translation is the last column.
 */
public class PdMatrix implements Cloneable, Serializable {

	/** Entries, m_data[i][j] in row i and column j. */
	public double[][] m_data;

	/** Create a square zero matrix of size n x n. */
	public PdMatrix(int n) {
		m_data = new double[n][n];
	}
	/** Create a zero matrix with iSize rows and jSize columns. */
	public PdMatrix(int iSize, int jSize) {
		m_data = new double[iSize][jSize];
	}

	/** Create a deep copy. */
	public Object clone() {
		try {
			PdMatrix m = (PdMatrix)super.clone();
			m.m_data = new double[m_data.length][];
			for (int i=0; i<m_data.length; i++)
				m.m_data[i] = (double[])m_data[i].clone();
			return m;
		} catch (CloneNotSupportedException e) {
			PsDebug.warning("clone failed: "+e);
			return null;
		}
	}
	/** New copy of a matrix. */
	public static PdMatrix copyNew(PdMatrix mat) {
		return (PdMatrix)mat.clone();
	}

	/** Number of rows. */
	public int getISize() {
		return m_data.length;
	}
	/** Number of columns. */
	public int getJSize() {
		return m_data.length == 0 ? 0 : m_data[0].length;
	}
	/** Number of rows, the size of a square matrix. */
	public int getSize() {
		return m_data.length;
	}
	/** Make the matrix square of size n x n, existing entries are kept. */
	public void setSize(int n) {
		setSize(n, n);
	}
	/** Set the number of rows and columns, existing entries are kept, new ones are zero. */
	public void setSize(int iSize, int jSize) {
		if (iSize == getISize() && jSize == getJSize())
			return;
		double[][] data = new double[iSize][jSize];
		for (int i=0; i<Math.min(iSize, m_data.length); i++)
			System.arraycopy(m_data[i], 0, data[i], 0, Math.min(jSize, m_data[i].length));
		m_data = data;
	}
	/** Set entry in row i and column j. */
	public void setEntry(int i, int j, double value) {
		m_data[i][j] = value;
	}
	/** Set to the identity, keeping the size. */
	public void setIdentity() {
		for (int i=0; i<m_data.length; i++)
			for (int j=0; j<m_data[i].length; j++)
				m_data[i][j] = i==j ? 1. : 0.;
	}
	/** Copy size and entries of mat. */
	public void copy(PdMatrix mat) {
		setSize(mat.getISize(), mat.getJSize());
		for (int i=0; i<m_data.length; i++)
			System.arraycopy(mat.m_data[i], 0, m_data[i], 0, m_data[i].length);
	}
	/** this = a*b; a or b may be this. */
	public void mult(PdMatrix a, PdMatrix b) {
		int n = a.getISize(), m = b.getJSize(), l = a.getJSize();
		double[][] res = new double[n][m];
		for (int i=0; i<n; i++)
			for (int j=0; j<m; j++) {
				double sum = 0.;
				for (int k=0; k<l; k++)
					sum += a.m_data[i][k]*b.m_data[k][j];
				res[i][j] = sum;
			}
		assign(res);
	}
	// Store entries, reusing the arrays of this matrix if the size agrees.
	private void assign(double[][] res) {
		if (res.length != getISize() || res.length > 0 && res[0].length != getJSize()) {
			m_data = res;
			return;
		}
		for (int i=0; i<res.length; i++)
			System.arraycopy(res[i], 0, m_data[i], 0, res[i].length);
	}
	/** this = mat*this. */
	public void leftMult(PdMatrix mat) {
		mult(mat, this);
	}
	/** this = this*mat. */
	public void rightMult(PdMatrix mat) {
		mult(this, mat);
	}
	/** this = transpose of mat; mat may be this. */
	public void transpose(PdMatrix mat) {
		int n = mat.getISize(), m = mat.getJSize();
		double[][] res = new double[m][n];
		for (int i=0; i<n; i++)
			for (int j=0; j<m; j++)
				res[j][i] = mat.m_data[i][j];
		assign(res);
	}
	/**
	 * this = inverse of an affine map given as 4x4 homogeneous matrix
	 * [A b; 0 1]: the result is [A^-1  -A^-1 b; 0 1]. mat may be this.
	 * @return false, and this unchanged, if A is singular.
	 */
	public boolean invert34(PdMatrix mat) {
		double[][] a = mat.m_data;
		double c00 = a[1][1]*a[2][2]-a[1][2]*a[2][1];
		double c01 = a[1][2]*a[2][0]-a[1][0]*a[2][2];
		double c02 = a[1][0]*a[2][1]-a[1][1]*a[2][0];
		double det = a[0][0]*c00+a[0][1]*c01+a[0][2]*c02;
		if (Math.abs(det) < 1.e-30) {
			PsDebug.warning("matrix is singular");
			return false;
		}
		double[][] r = new double[4][4];
		// inverse of the 3x3 block as adjugate over determinant
		r[0][0] = c00/det;
		r[1][0] = c01/det;
		r[2][0] = c02/det;
		r[0][1] = (a[0][2]*a[2][1]-a[0][1]*a[2][2])/det;
		r[1][1] = (a[0][0]*a[2][2]-a[0][2]*a[2][0])/det;
		r[2][1] = (a[0][1]*a[2][0]-a[0][0]*a[2][1])/det;
		r[0][2] = (a[0][1]*a[1][2]-a[0][2]*a[1][1])/det;
		r[1][2] = (a[0][2]*a[1][0]-a[0][0]*a[1][2])/det;
		r[2][2] = (a[0][0]*a[1][1]-a[0][1]*a[1][0])/det;
		for (int i=0; i<3; i++)
			r[i][3] = -(r[i][0]*a[0][3]+r[i][1]*a[1][3]+r[i][2]*a[2][3]);
		r[3][3] = 1.;
		assign(r);
		return true;
	}
}
