package jv.thirdParty.ruler;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsDebug;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

/**
 * This class is a control panel to assign parameters to class
 * PgAxes.
 * To set parameters in class PgAxes use:
 * <br>- Method update()
 * <br>- Method setParent(PsUpdateIf)
 */ 

public class PgAxes_CP extends PsPanel implements ActionListener, ItemListener {

	
	//---------------------------------------------------------------------
	// INSTANCE VARIABLES
	//---------------------------------------------------------------------
	
	/** Assigned panel geometry. */
	protected PgAxes m_gAxes;

	/** Modes for axis placement */
	protected Choice m_cMode		= new Choice(); 
	
	/** Switches for displaying grid planes etc. */
	protected Checkbox 	m_cShowXYGrid, m_cShowYZGrid, m_cShowZXGrid;
	
	/** Mode for axes hashing */
	protected CheckboxGroup m_cbg;
	protected Checkbox		m_cFixedMode, m_cDynamicMode;
	protected Checkbox		m_currentCB;
	
	/**	Switch for disposing hashing&labels */
	protected Checkbox	m_cMajor, m_cMinor, m_cLabels, m_cName;
	
	/** Button for resetting the axes */
	protected Button m_bReset		= new Button("Reset");
		
	/** Panel for hashing parameter input*/
	protected Panel m_pFixed, m_pDynamic;
	protected Panel m_pHash;
	protected Panel m_pBottomButtons;

	//---------------------------------------------------------------------
	// NON-INHERITED PUBLIC METHODS
	//---------------------------------------------------------------------
	
	/** Construct panel. */
	public PgAxes_CP() {
		if (getClass() == ownClass)
			this.init();
	}
	
	/** Handle the checkbox for axes hashings and labellings. */
	public void itemStateChanged(ItemEvent evt) {
		if (m_gAxes == null)
			return;
		Object source = evt.getSource();
		if (source == m_cShowXYGrid) {
			m_gAxes.showXYGrid(m_cShowXYGrid.getState());
			m_gAxes.update(m_gAxes);
		}
		else if (source == m_cShowYZGrid) {
			m_gAxes.showYZGrid(m_cShowYZGrid.getState());
			m_gAxes.update(m_gAxes);
		}
		else if (source == m_cShowZXGrid) {
			m_gAxes.showZXGrid(m_cShowZXGrid.getState());
			m_gAxes.update(m_gAxes);
		}
		else if (source == m_cMajor) {
			m_gAxes.showAllMajorHashings(m_cMajor.getState());
			m_gAxes.update(m_gAxes);
		}
		else if (source == m_cMinor) {
			m_gAxes.showAllMinorHashings(m_cMinor.getState());
			m_gAxes.update(m_gAxes);
		}
		else if (source == m_cLabels) {
			m_gAxes.showAllLabels(m_cLabels.getState());
			m_gAxes.update(m_gAxes);
		}
		else if (source == m_cName) {
			m_gAxes.showAllTitles(m_cName.getState());
			m_gAxes.update(m_gAxes);
		}
		else if (source == m_cFixedMode) {
			m_gAxes.showAllFixedMode(true);
			m_gAxes.update(m_gAxes);
		}
		else if (source == m_cDynamicMode) {
			m_gAxes.showAllFixedMode(false);
			m_gAxes.update(m_gAxes);
		}
		else if (source == m_cMode) {
			switch (m_cMode.getSelectedIndex()) {
			case 0: // Central Axes
				m_gAxes.setMode(0); 
				setGridCheckBoxesVisible(true, true, true);
				m_gAxes.update(m_gAxes);
				break;
			case 1: // Corner Axes
				m_gAxes.setMode(1); 
				setGridCheckBoxesVisible(true, true, true);
				m_gAxes.update(m_gAxes);
				break;
			case 2: // Bounding Box
				m_gAxes.setMode(2); 
				setGridCheckBoxesVisible(true, true, true);
				m_gAxes.update(m_gAxes);
				break;
			case 3: // Centered XY Axes
				m_gAxes.setMode(3); 
				setGridCheckBoxesVisible(true, false, false);
				m_gAxes.update(m_gAxes);
				break;
			case 4: // Centered YZ Axes
				m_gAxes.setMode(4); 
				setGridCheckBoxesVisible(false,true, false);
				m_gAxes.update(m_gAxes);
				break;
			case 5: // Centered ZX Axes
				m_gAxes.setMode(5); 
				setGridCheckBoxesVisible(false,false, true);
				m_gAxes.update(m_gAxes);
				break;
			case 6: // Cornered XY Axes
				m_gAxes.setMode(6); 
				setGridCheckBoxesVisible(true, false, false);
				m_gAxes.update(m_gAxes);
				break;
			case 7: // Cornered YZ Axes
				m_gAxes.setMode(7); 
				setGridCheckBoxesVisible(false,true, false);
				m_gAxes.update(m_gAxes);
				break;
			case 8: // Cornered ZX Axes
				m_gAxes.setMode(8); 
				setGridCheckBoxesVisible(false,false, true);
				m_gAxes.update(m_gAxes);
				break;
			}
		}
	}

	/**	Sets the parent object and the object to handle.
	*/
	public void setParent(PsUpdateIf pui) {
		super.setParent(pui);
		m_gAxes = (PgAxes)pui;
		m_cMode.addItem("Central Axes");
		m_cMode.addItem("Corner Axes");
		m_cMode.addItem("Bounding Box");
		m_cMode.addItem("Centered XY Axes");
		m_cMode.addItem("Centered YZ Axes");
		m_cMode.addItem("Centered ZX Axes");
		m_cMode.addItem("Cornered XY Axes");
		m_cMode.addItem("Cornered YZ Axes");
		m_cMode.addItem("Cornered ZX Axes");
		m_cMode.select(m_gAxes.getMode());
		
		m_pDynamic.removeAll();
		m_pDynamic.add(m_gAxes.m_numMajorHashings.getInfoPanel());
		m_pDynamic.add(m_gAxes.m_numMinorHashings.getInfoPanel());
		
		m_pFixed.removeAll();
		m_pFixed.add(m_gAxes.m_majorHashUnits.getInfoPanel());
		m_pFixed.add(m_gAxes.m_minorHashUnits.getInfoPanel());
		
		validate();
	}

	/** Update state of control panel. Called from associated PsUpdateIf object
	 * and by internal program parts.
	 */
	public boolean update(Object event) {
		
		if (m_gAxes == null) {
			PsDebug.warning("PgRuler_CP.update(): missing domain");
			return true;
		}
		if (m_gAxes == event) {
			if (m_cShowXYGrid.getState() != m_gAxes.isShowingXYGrid())
				m_cShowXYGrid.setState(m_gAxes.isShowingXYGrid());
			if (m_cShowYZGrid.getState() != m_gAxes.isShowingYZGrid())
				m_cShowYZGrid.setState(m_gAxes.isShowingYZGrid());
			if (m_cShowZXGrid.getState() != m_gAxes.isShowingZXGrid())
				m_cShowZXGrid.setState(m_gAxes.isShowingZXGrid());
			if (m_cMajor.getState() != m_gAxes.isShowingMajorHashings())
				m_cMajor.setState(m_gAxes.isShowingMajorHashings());
			if (m_cMinor.getState() != m_gAxes.isShowingMinorHashings())
				m_cMinor.setState(m_gAxes.isShowingMinorHashings());
			if (m_cLabels.getState() != m_gAxes.isShowingLabels())
				m_cLabels.setState(m_gAxes.isShowingLabels());
			if (m_cName.getState() != m_gAxes.isShowingTitles())
				m_cName.setState(m_gAxes.isShowingTitles());
			if (m_cbg.getSelectedCheckbox() != m_currentCB) {
				m_currentCB = m_cbg.getSelectedCheckbox();
				showModePanels(m_currentCB);
			}
			return true;
		}
		return super.update(event);
	}

	/** Handle button `reset'.*/
	public void actionPerformed(ActionEvent e) { 
		if (m_gAxes == null)
			return;
		if (e.getSource() == m_bReset) {
			m_cMode.select(m_gAxes.getMode());
			m_gAxes.init();
			update(m_gAxes);
		}
	}

	/** Shows the hashing parameter panel matching the selected axis style. */
	protected void showModePanels(Checkbox copy) {
		if (copy == m_cFixedMode) {
			m_pHash.remove(m_pDynamic);
			m_pHash.add(m_pFixed);
			validate();
		}
		else {
			m_pHash.remove(m_pFixed);
			m_pHash.add(m_pDynamic);
			validate();
		}
	}
	
	/** Shows the grid checkboxes and unchecks the hidden ones. */
	private void setGridCheckBoxesVisible(boolean xy, boolean yz, boolean zx) {
		if (!xy)
			m_cShowXYGrid.setState(xy);
		if (!yz)
			m_cShowYZGrid.setState(yz);
		if (!zx)
			m_cShowZXGrid.setState(zx);
		m_cShowXYGrid.setVisible(xy);
		m_cShowYZGrid.setVisible(yz);
		m_cShowZXGrid.setVisible(zx);
	}
	/**	Initializes control panel
	*/
	public void init() {
			
		// call super method to prepare init
		super.init();

		// add title.
		this.addTitle("Customizable Axes with Grids");
		this.addLine(1);
		
		// Create grid checkboxes.
		PsPanel pGrid = new PsPanel();	
		pGrid.setLayout(new GridLayout(1,3));
		this.add(pGrid);
		m_cShowXYGrid = new Checkbox("ShowXYGrid"); 
		m_cShowXYGrid.addItemListener(this);
		pGrid.add(m_cShowXYGrid);
		m_cShowYZGrid = new Checkbox("ShowYZGrid");
		m_cShowYZGrid.addItemListener(this);
		pGrid.add(m_cShowYZGrid);
		m_cShowZXGrid = new Checkbox("ShowZXGrid");
		m_cShowZXGrid.addItemListener(this);
		pGrid.add(m_cShowZXGrid);

		// Create mode choice.
		PsPanel pMode = new PsPanel();	
		pMode.setLayout(new GridLayout(1,2));
		this.add(pMode);
		m_cMode.addItemListener(this);
		pMode.add(m_cMode);

		// Create hashing mode panel
		Panel pHashing	= new Panel();
		pHashing.setLayout(new GridLayout(1,3));
		this.add(pHashing);
		
		// Create `fixed' check
		pHashing.add(new Label("Global Axis Style:"));
		m_cbg = new CheckboxGroup();
		m_cFixedMode = new Checkbox("Origin-Fixed", m_cbg, true);
		m_cFixedMode.addItemListener(this);
		pHashing.add(m_cFixedMode);
		 // Create `dynamic' Checkboxes
		m_cDynamicMode = new Checkbox("Partitioned", m_cbg, false);
		m_cDynamicMode.addItemListener(this);
		pHashing.add(m_cDynamicMode);
		m_currentCB = null;
	
		PsPanel pVisible = new PsPanel();	
		pVisible.setLayout(new GridLayout(1,3));
		this.add(pVisible);
		// Create `name' Checkbox
		m_cName = new Checkbox("Name");
		m_cName.addItemListener(this);
		pVisible.add(m_cName);
		// Create `labels' Checkbox
		m_cLabels = new Checkbox("Labels");
		m_cLabels.addItemListener(this);
		pVisible.add(m_cLabels);
		// Create `major' hash checkbox
		m_cMajor = new Checkbox("Major |");
		m_cMajor.addItemListener(this);
		pVisible.add(m_cMajor);
		// Create `minor' hash checkbox
		m_cMinor = new Checkbox("Minor |");
		m_cMinor.addItemListener(this);
		pVisible.add(m_cMinor);
		
		// Create subpanels, filled with property lists in setParent
		m_pHash = new PsPanel();
		m_pHash.setLayout(new GridLayout(1,1));
		this.add(m_pHash);
		m_pDynamic = new PsPanel();
		m_pDynamic.setLayout(new GridLayout(2,1));
		m_pFixed = new PsPanel();
		m_pFixed.setLayout(new GridLayout(2,1));
		
		this.addLine(1);
		m_pBottomButtons = new Panel();
		m_pBottomButtons.setLayout(new FlowLayout(FlowLayout.CENTER));
		// Create `Reset' button
		m_bReset.addActionListener(this);
		m_pBottomButtons.add(m_bReset);
		this.add(m_pBottomButtons);
	}
	
	//---------------------------------------------------------------------
	//	class methods
	//---------------------------------------------------------------------

	/** Load a class from the current class loader. */
	private static Class loadClass(String clName) {
		try {
			return Class.forName( clName );
		} catch( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}	
	}
	
	private static Class ownClass = loadClass("jv.thirdParty.ruler.PgAxes_CP");
	
}
