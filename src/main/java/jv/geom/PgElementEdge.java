package jv.geom;

import jv.vecmath.P_Vector;
import jv.vecmath.PuData;

public class PgElementEdge extends P_Vector {
	
/**
 * Returns information about the edge as text string.
 */
  public String toString() {
    StringBuffer sb = new StringBuffer( super.toString());
    sb.append("\t ******* PgElementEdge ***********\n");
    sb.append("\t Index of vertices = ["+m_vertInd[0] +", "+m_vertInd[1]+"]\n");
    sb.append("\t Number of adjacent elements = "+m_size +"\n");
    sb.append("\t Indices of adjacent elements = ["+m_elemInd[0] );
    for (int i=1; i<m_size; i++) sb.append(", "+m_elemInd[i]);
            sb.append("\n");
    sb.append("\t Local indices of opposite vertices = ["+m_neighbourLocInd[0] );
    for (int i=1; i<m_size; i++) sb.append(", "+m_neighbourLocInd[i]);
            sb.append("\n");
    return sb.toString();
  }


/**
 * Define an edge of an element by providing two vertex indices, the geometry
 * has to specify the ordering of the vertices, the i-th edge of a triangle 
 * has to be opposite to the i-th vertex. 
 * @param v0 first vertex index.
 * @param v1 second vertex index.
 */
public PgElementEdge(int v0, int v1) {
	m_vertInd=new int[2];
	m_vertInd[0]=v0;
	m_vertInd[1]=v1;
	m_size=0;
	m_elemInd=new int[2];
	m_neighbourLocInd=new int[2];
}


/**
 * Return a vertex index of the edge.
 * @param ind one of 1 or 0 giving the first or second vertex of the edge.
 */
public int getEdgeInd(int ind) {
	return m_vertInd[ind];
}


/**
 * Return an index of an element adjacent to the edge.
 * @param ind number of the adjacent element in range 0, .., m_size-1.
 * @return index of the adjacent element
 */
public int getElementInd(int ind) {
	return m_elemInd[ind];
}

/**
 * Add information about an adjacent element.
 * @param ind index of the adjacent element in the PgElementSet.
 * @param loc_ind local index of opposite vertex, has to be in range 0,1,2 for 
 *        a triangular element.
 */
public void addElement(int ind, int loc_ind) {
	m_size++;
	if  (m_size>m_elemInd.length) {
		m_elemInd=PuData.realloc(m_elemInd, m_size);
		m_neighbourLocInd=PuData.realloc(m_neighbourLocInd, m_size);
	}
	m_elemInd[m_size-1]=ind;
	m_neighbourLocInd[m_size-1]=loc_ind;	
}

/**
 * Return the number of adjacent element, it can be more than 2.
 */
public int getSize() {
	return m_size;
}


/**
 * Return the local opposite vertex index for an adjacent element 
 * @param ind vertex index opposite in 'ind' adjacent element
 *        and not to the edge.
 * @return index of local vertex in range 0,1,2
 */
public int getNeighbourLocInd(int ind) {
	return m_neighbourLocInd[ind];
}


// instance variables
private int m_size;
protected int[] m_vertInd;
protected int[] m_elemInd;
protected int[] m_neighbourLocInd;	

}
