package jv.geom;

import java.util.Vector;

/**
* This class represents a triangle within a tetrahedron mesh.
*/
public class PgTetraFace {

	Vector m_index;
	Vector m_tetra;
	int m_vertex[] = new int[3];

	/** Constructor.
	 * @param vertex triangle defining tetra face as 3 vertex indices.
	 */
	public PgTetraFace(int vertex[])	{
		m_vertex = vertex;
		m_tetra  = new Vector();
		m_index  = new Vector();
	}
}
