package jv.viewer;

import java.awt.Color;

import jv.number.PuDouble;
import jv.project.PgJvxSrc;
import jv.vecmath.PdVector;

/**
* Grid consisting of equidistant parallel lines.
* In 2D: u is x-direction starting with omin=(0,0) and end point omax=(1,0).
* In 3D: u-direction, starting with omin=(0,0,0), end point omax=(1,0,0).
* v is y-direction starting with omin=(0,0) and end point omax=(0,1).
* In 3D: v-direction, starting with omin=(0,0,0), end point omax=(0,1,0).
* @see jv.project.PgGeometry
*/

public final class PvGrid extends PgJvxSrc {
	// Parameter
	protected PuDouble m_uMin;
	protected PuDouble m_vMin;
	protected PuDouble m_uMax;
	protected PuDouble m_vMax;

	private double m_defUMin = -20;
	private double m_defVMin = -20;
	private double m_defUMax = 20;
	private double m_defVMax = 20;

	protected int m_numULines;
	protected int m_numVLines;

	protected int m_numUSub;
	protected int m_numVSub;

	// Computed parameter
	private int m_numUDiscr;
	private int m_numVDiscr;

	private int m_defNumULines = 9;
	private int m_defNumVLines = 9;
	
	private int m_defNumUSub = 0;
	private int m_defNumVSub = 0;
	
	protected PdVector m_origin;
	protected PdVector	m_uDir;
	protected PdVector	m_vDir;
	protected PdVector	m_normal;
	protected PdVector m_defOrigin = new PdVector(0.0, 0.0, 0.0);
	protected PdVector m_defUDir = new PdVector(1.0, 0.0, 0.0);
	protected PdVector m_defVDir = new PdVector(0.0, 1.0, 0.0);

	// Construction
	public void setOrientation(PdVector origin, PdVector uDir, PdVector vDir)
	{
		m_origin.copy(origin);
		m_uDir.copy(uDir);
		m_vDir.copy(vDir);
		m_normal.cross(m_uDir, m_vDir);
	}
	/**
	* Constructs a grid in a space of the given dimension and initializes it
	* with the default size, discretization and orientation.
	*/
	public PvGrid(int dim)
	{
		super(dim);
		m_origin = new PdVector(dim);
		m_uDir = new PdVector(dim);
		m_vDir = new PdVector(dim);
		m_normal = new PdVector(dim);
		m_uMin = new PuDouble("uMin", this);
		m_vMin = new PuDouble("vMin", this);
		m_uMax = new PuDouble("uMax", this);
		m_vMax = new PuDouble("vMax", this);
		init();
	}
	// Building 
	/**
	* Compute uniform grid connectivity of type quadrilateral.
	* Connects a grid of (nu,nv) points in row form by quadrilaterals.
	*/
	public void makeQuadrConn(int nu, int nv)
	{
		int		tri, i,j;

		if (nu < 2 || nv < 2)
			return;
		// Compute correct number of quadrilaterals in grid
		tri = (nu-1)*(nv-1);
		setDimOfElements(4);
		setNumElements(tri);
		tri = 0;
		// Element grid in [[...]...[...]] with first [...] at min range
		for (i = 0; i < nu-1; i++) {
			for (j = 0; j < nv-1; j++) {
				m_element[tri].m_data[0] = i*nv+j;
				m_element[tri].m_data[1] = (i+1)*nv+j;
				m_element[tri].m_data[2] = (i+1)*nv+j+1;
				m_element[tri].m_data[3] = i*nv+j+1;
				tri++;
			}
		}
	}
	// Access
	/**
	* Set default size.
	*/
	public void setDefSize(double uMin, double vMin ,double uMax, double vMax)
	{
		m_defUMin = uMin;
		m_defVMin = vMin;
		m_defUMax = uMax;
		m_defVMax = vMax;
	}
	public void setUMin(double uMin)
	{
		m_uMin.setValue(uMin);
	}
	public void setVMin(double vMin)
	{
		m_vMin.setValue(vMin);
	}
	public void setDiscr(int uLines, int vLines, int uSubs, int vSubs)
	{
		m_numUSub = uSubs;
		m_numVSub = vSubs;
		setNumULines(uLines);
		setNumVLines(vLines);
	}
	public double getUMin()
	{
		return m_uMin.getValue();
	}
	public double getVMin()
	{
		return m_vMin.getValue();
	}
	/*---- Custom fields GUI access functions ----*/
	/**
	* Special set functions to be used if numbers are edited in custom fields subpanel.
	*/
	protected void setNumULinesFromPanel(int uLines)
	{
		m_numULines = uLines;
		m_numUDiscr = (m_numULines - 1) * (m_numUSub + 1) + 1;
	}
	/**
	* Special set functions to be used if numbers are edited in custom fields subpanel.
	*/
	protected void setNumVLinesFromPanel(int vLines)
	{
		m_numVLines = vLines;
		m_numVDiscr = (m_numVLines - 1) * (m_numVSub + 1) + 1;
	}
	public void setNumULines(int uLines)
	{
		m_numULines = uLines;
		m_numUDiscr = (m_numULines - 1) * (m_numUSub + 1) + 1;
	}
	public int getNumULines()
	{
		return m_numULines;
	}
	public void setSize(double uMin, double vMin ,double uMax, double vMax)
	{
		m_uMin.setBounds(uMin-2*(uMax-uMin), uMin+2*(uMax-uMin), 0.1, 1);
		m_uMin.setValue(uMin);
		m_vMin.setBounds(vMin-2*(vMax-vMin), vMin+2*(vMax-vMin), 0.1, 1);
		m_vMin.setValue(vMin);
		m_uMax.setBounds(uMax-2*(uMax-uMin), uMax+2*(uMax-uMin), 0.1, 1);
		m_uMax.setValue(uMax);
		m_vMax.setBounds(vMax-2*(vMax-vMin), vMax+2*(vMax-vMin), 0.1, 1);
		m_vMax.setValue(vMax);
	}
	public void setNumVLines(int vLines)
	{
		m_numVLines = vLines;
		m_numVDiscr = (m_numVLines - 1) * (m_numVSub + 1) + 1;
	}
	public int getNumVLines()
	{
		return m_numVLines;
	}
	/**
	* Initialize fields and custom fields.
	*/
	public void init()
	{
		super.init();

		m_uMin.setDefBounds(m_defUMin-2*(m_defUMax-m_defUMin), m_defUMin+2*(m_defUMax-m_defUMin), 0.1, 1);
		m_uMin.setDefValue(m_defUMin);
		m_uMin.init();
		m_vMin.setDefBounds(m_defVMin-2*(m_defVMax-m_defVMin), m_defVMin+2*(m_defVMax-m_defVMin), 0.1, 1);
		m_vMin.setDefValue(m_defVMin);
		m_uMin.init();
		m_uMax.setDefBounds(m_defUMax-2*(m_defUMax-m_defUMin), m_defUMax+2*(m_defUMax-m_defUMin), 0.1, 1);
		m_uMax.setDefValue(m_defUMax);
		m_uMax.init();
		m_vMax.setDefBounds(m_defVMax-2*(m_defVMax-m_defVMin), m_defVMax+2*(m_defVMax-m_defVMin), 0.1, 1);
		m_vMax.setDefValue(m_defVMax);
		m_vMax.init();

		setSize(m_defUMin, m_defVMin, m_defUMax, m_defVMax);
		setDiscr(m_defNumULines, m_defNumVLines, m_defNumUSub, m_defNumVSub);
		m_origin.copy(m_defOrigin);
		m_uDir.copy(m_defUDir);
		m_vDir.copy(m_defVDir);
		m_normal.cross(m_uDir, m_vDir);
		// Set default vertex color
		setGlobalVertexColor(Color.blue);
		// Set default edge color
		setGlobalEdgeColor(Color.gray);
		// Set default element color
		setGlobalElementColor(Color.white);

		compute();
	}
	/**
	* Compute location of vertices making up the grid lines and their connectivity.
	*/
	public void compute()
	{
		setNumVertices(m_numULines * m_numVLines);
		double uMin = m_uMin.getValue();
		double vMin = m_vMin.getValue();
		double uStep = (m_uMax.getValue() - uMin)/(-1 + m_numULines);
		double vStep = (m_vMax.getValue() - vMin)/(-1 + m_numVLines);
		double u, v;
		int tri = 0;
		for (int i=0; i<m_numULines; i++) {
			u = uMin + uStep * i;
			for (int j=0; j<m_numVLines; j++) {
				v = vMin + vStep * j;
				for (int k=0; k<m_dim; k++)
					m_vertex[tri].m_data[k] = m_origin.m_data[k]+u*m_uDir.m_data[k]+v*m_vDir.m_data[k];
				tri++;
			}
		}
		makeQuadrConn(m_numULines, m_numVLines);
		// Compute normal directions at vertices (needs element attachment)
		assureVertexNormals();
		PdVector.setConstant(m_vertexNormal, m_normal);
	}
	public void setDefDiscr(int uLines, int vLines, int uSubs, int vSubs)
	{
		m_defNumUSub = uSubs;
		m_defNumVSub = vSubs;
		m_defNumULines = uLines;
		m_defNumVLines = vLines;
	}
	public void setUMax(double uMax)
	{
		m_uMax.setValue(uMax);
	}
	public void setVMax(double vMax)
	{
		m_vMax.setValue(vMax);
	}
	public double getUMax()
	{
		return m_uMax.getValue();
	}
	public double getVMax()
	{
		return m_vMax.getValue();
	}
}
