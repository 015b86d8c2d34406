package jv.viewer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsConfig;
import jv.object.PsDebug;
import jv.object.PsObject;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.PsImage;
import jv.project.PgGeometryIf;

/**
* This panel handles action of the different parameters and options of 
* the Display panel.
*<p>
*/

public  final class PvDisplay_IP extends PsPanel 
								implements ActionListener, ItemListener 
{
	// Attributes
	 /** Associated Display  panel. */
	protected PvDisplay 	m_display;
	
	 /** Component showing background and foreground color. */
	protected Panel			m_pColor;
	
	 /** Component showing window size in width and height. */
	protected Panel			m_pSize;

	/** Tick box to start or stop animation. */
	protected Checkbox		m_cAnimation;

	/** Tick box to show or hide axes. */
	protected Checkbox		m_cAxes;

	/** Tick box to show or hide background image. */
	protected Checkbox		m_cBackImage;
	
	/** Tick box to show or hide bounding box. */
	protected Checkbox		m_cBndbox;
	
	/** Tick box to show or hide depthcue option. */
	protected Checkbox		m_cDepthcue;
	
	/** Tick box to show or hide frame rectangle. */
	protected Checkbox		m_cFrame;
	
	/** Tick box to show or hide ground grid. */
	protected Checkbox		m_cGrid;

	/** Tick box to show or hide Painter objects. */
	protected Checkbox		m_cPainters;

	/** Tick box to show or hide reduced edges of grids and graphs. */
	protected Checkbox		m_cEdgesOnce;

	/** Tick box to show or hide edge enhancement around vertices and edges. */
	protected Checkbox		m_cEdgeAura;
		
	/** Tick box to show or hide frames per second count. */
	protected Checkbox		m_cFps;
	
	/** Label to show frames per second. */
	protected Label			m_lFps;

	/** Component showing frames per second slider. */
	protected PsPanel		m_pFps;

	/** Tick box group for selection of selection mode. */
	protected CheckboxGroup m_gSelectionMode;

	/** Tick box on single selection mode. */
	protected Checkbox		m_cSingle;

	/** Tick box on multiple selection mode. */
	protected Checkbox		m_cMultiple;
	
	/** List of all Geometrys with visibility indication. */
	protected List			m_listVisible;
	
	/** List of all Geometrys with selection indication. */
	protected List			m_listSelect;
	
	/** Flag showing that delete mode is activated awaiting click. */
	protected boolean		m_deleteMode=false;
	
	/** Color of the delete button. */
	private Color			m_deleteColor;

	/** Flag showing that duplicate mode is activated awaiting click. */
	protected boolean		m_duplicateMode=false;
	
	/** Color of the duplicate button. */
	private Color			m_duplicateColor;
	
	/** Html-hyperlink or file path to background image. */
	protected String 		m_fileName;
		
	/** computer path to store last loaded file. */
	protected String        m_dirName;
	
	/** Button to get new background image. */
	protected Button 		m_bBrowse;
	
	/** Button to center geometry. */
	protected Button 		m_bCenter;
	
	/** Button to fit geometry. */
	protected Button 		m_bFit;
	
	/** Button to merge visible geometry to one Geometry. */
	protected Button 		m_bMerge;

	/** Button to duplicate a clicked Geometry. */
	protected Button 		m_bDuplicate;
		
	/** Button to delete Geometry. */
	protected Button 		m_bDelete;
		
	/** Button to reset display to default position. */
	protected Button 		m_bReset;


/*------------------- Methods ---------------------------------------*/
	/*
	* If a geometry is in duplicate mode, duplicate the geometry
	* and add new geometry to display list.
	*/
	private void duplicateGeom(PgGeometryIf geom) {
		if(m_display.m_specialGeom.contains(geom)) {
			PsDebug.warning("not allowed to duplicate special geometry");
			return;
		}
		PgGeometryIf newgeom = (PgGeometryIf)geom.clone();
		newgeom.setName("Clone"+((PsObject)newgeom).getNumObjects()+"-"+geom.getName());
		m_display.addGeometry(newgeom);
		m_display.selectGeometry(newgeom);
		m_display.update(m_display);
		m_duplicateMode 	= false;
		m_bDuplicate.setBackground(m_duplicateColor);
		m_bDuplicate.setLabel(PsConfig.getMessage("bDuplicate"));
	}
	
	/*
	* If a geometry is in delete mode, delete the geometry
	* from display list.
	*/
	private void deleteGeom(PgGeometryIf geom) {
		if(geom==null) return;
		
		if ( m_display.m_specialGeom.get("xy-grid") == geom) {
			m_display.showGrid(false);
		} else if ( m_display.m_specialGeom.get("bndbox") == geom) {
			m_display.showBndBox(false);
		} else if ( m_display.m_specialGeom.get("frame") == geom) {
			m_display.showFrame(false);
		} else {
			m_display.removeGeometry(geom);
			m_display.update(m_display);
		}
		m_deleteMode 	= false;
		m_bDelete.setBackground(m_deleteColor);
		m_bDelete.setLabel(PsConfig.getMessage("bDelete"));
	}

	 /** 
	 * Constructor, initializes the panel if instantiated as this exact class. 
	 */
	 public PvDisplay_IP() {
		 if(this.getClass()==PvDisplay_IP.class) {
			 init();
		}
	 }
/**
* Reacts on check of any ticker box.
* @param e event for change of a check box.
*/
public void itemStateChanged (ItemEvent e) {

	if (m_display == null) return;
	Object source = e.getSource();

	/* React on selection of an option tickbox and activate
	 * the related property of the Renderer.
	 */
	if (source == m_cAnimation) {
		m_display.setEnabledAnimation(m_cAnimation.getState());
		if( m_cAnimation.getState())	m_display.start();
		else 							m_display.stop();
		return;
	} else if (source == m_cAxes) {
		m_display.showAxes(m_cAxes.getState());
		m_display.update(m_display.m_currentCamera);
		return;
	} else if (source == m_cBackImage) {
		m_display.showBackImage(m_cBackImage.getState());
		m_display.update(m_display.m_currentCamera);
		return;
	} else if (source == m_cBndbox) {
		m_display.showBndBox(m_cBndbox.getState());
		m_display.update(m_display.m_currentCamera);
		return;
	} else if (source == m_cDepthcue) {
		m_display.showDepthcue(m_cDepthcue.getState());
		m_display.update(m_display.m_currentCamera);
		return;
	} else if (source == m_cFrame) {
		m_display.showFrame(m_cFrame.getState());
		m_display.update(m_display.m_currentCamera);
		return;
	} else if (source == m_cGrid) {
		m_display.showGrid(m_cGrid.getState());
		m_display.update(m_display.m_currentCamera);
		return;
	} else if (source == m_cPainters) {
		m_display.setEnabledPainters(m_cPainters.getState());
		m_display.update(m_display.m_currentCamera);
		return;
	} else if (source == m_cEdgesOnce) {
		m_display.showEdgesOnce(m_cEdgesOnce.getState());
		m_display.update(m_display.m_currentCamera);
		return;
	} else if (source == m_cEdgeAura) {
		m_display.showEdgeAura(m_cEdgeAura.getState());
		m_display.update(m_display.m_currentCamera);
		return;
	} else if (source == m_cFps) {
		m_display.m_bFpsEnabled=m_cFps.getState();
		m_display.m_sleep.setEnabled(m_cFps.getState());
		m_lFps.setText(PsConfig.getMessage("lFps"));		
		if(m_display.m_bFpsEnabled) m_display.start();
		else						m_display.stop();
		return;
	} else if (source == m_cSingle) {
		// paint tag 2048 marks single selection mode
		if(m_display.hasPaintTag(2048)) return;
		m_display.setPaintTag(2048, true);
		// swap geometries for single selection.
		if(m_display.m_currentGeom!=null) 
			m_display.selectGeometry(m_display.m_currentGeom.getGeometry());
		m_display.update(m_display);
		return;
	} else if (source == m_cMultiple) {
		if(!m_display.hasPaintTag(2048)) return;
		m_display.setPaintTag(2048, false);
		// swap geometries for multiple selection.
		if(m_display.m_currentGeom!=null) 
			m_display.selectGeometry(m_display.m_currentGeom.getGeometry());
		else return;
	} else if (source == m_listVisible) {
		int index = ((Integer)e.getItem()).intValue(); 

		if(index<0 || m_listVisible.getItemCount()<=index) return;
		PvGeometry viss[]= m_display.getAllGeometryContainers();
		if(m_deleteMode) {
			deleteGeom(viss[index].getGeometry());
			return;
		} else if(m_duplicateMode) {
			duplicateGeom(viss[index].getGeometry());
			return;
		}

		switch (e.getStateChange ()) {
			case ItemEvent.SELECTED :
				// for single selection, swap geometries.
				if(m_display.hasPaintTag(2048)) {
					m_display.selectGeometry(viss[index].getGeometry());
					m_display.update(m_display);
				} else {
					viss[index].getGeometry().setVisible(true);
					viss[index].setVisible(true);
					m_display.update(this);
				}
				break;

			case ItemEvent.DESELECTED :
				viss[index].getGeometry().setVisible(false);
				viss[index].setVisible(false);
				m_display.update(this);
				break;
		}
	} else if (source == m_listSelect) {
		int index = ((Integer)e.getItem()).intValue(); 

		if(index<0 || m_listSelect.getItemCount()<=index) return;
		PvGeometry viss[]= m_display.getAllGeometryContainers();
		if(m_deleteMode) {
			deleteGeom(viss[index].getGeometry());
			return;
		} else if(m_duplicateMode) {
			duplicateGeom(viss[index].getGeometry());
			return;
		}

		switch (e.getStateChange ()) {
			case ItemEvent.SELECTED :
				m_display.selectGeometry(viss[index].getGeometry());
				m_display.update(this);
				break;
		}
	}
}

	/**
	* Initialize the display panel.
	* Parent is the display.
	* @param pui PsUpdateIf parent Display.
	*/
	public void setParent(PsUpdateIf pui) {
		super.setParent(pui);
		m_display=(PvDisplay)pui;
		setTitle(m_display.getName());

		m_pColor.add(m_display.m_backgroundColor.getInfoPanel());
		m_pColor.add(m_display.m_foregroundColor.getInfoPanel());

		m_pSize.setLayout(new GridLayout(2,1));		
		m_pSize.add(m_display.m_height.getInfoPanel());
		m_pSize.add(m_display.m_width.getInfoPanel());
        
        m_pFps.add(m_display.m_sleep.getInfoPanel());
	}

	/**
	* Update concerning events from parent in case of changes.
	* @param event Object specifying the source of the update event.
	*/
	public boolean update(Object event) {
		if(m_display==null) {
			PsDebug.warning("missing display");
			return false;
		}
		if(event==m_display) {
			if(m_cAnimation.getState()!=m_display.isEnabledAnimation()) 
				m_cAnimation.setState(m_display.isEnabledAnimation());
			if (m_cAxes.getState()!=m_display.isShowingAxes()) 
				m_cAxes.setState(m_display.isShowingAxes());
			if (m_cBackImage.getState()!=m_display.isShowingBackImage()) 
				m_cBackImage.setState(m_display.isShowingBackImage());
			if (m_cBndbox.getState()!=m_display.isShowingBndBox()) 
				m_cBndbox.setState(m_display.isShowingBndBox());
			if (m_cDepthcue.getState()!=m_display.isShowingDepthcue()) 
				m_cDepthcue.setState(m_display.isShowingDepthcue());
			if (m_cFrame.getState()!=m_display.isShowingFrame()) 
				m_cFrame.setState(m_display.isShowingFrame());
			if (m_cGrid.getState()!=m_display.isShowingGrid()) 
				m_cGrid.setState(m_display.isShowingGrid());
			if (m_cPainters.getState()!=m_display.isEnabledPainters()) 
				m_cPainters.setState(m_display.isEnabledPainters());
			if (m_cEdgesOnce.getState()!=m_display.isShowingEdgesOnce()) 
				m_cEdgesOnce.setState(m_display.isShowingEdgesOnce());
			if (m_cEdgeAura.getState()!=m_display.isShowingEdgeAura()) 
				m_cEdgeAura.setState(m_display.isShowingEdgeAura());
			if (m_cFps.getState()!=m_display.m_bFpsEnabled) 
				m_cFps.setState(m_display.m_bFpsEnabled);

			PvGeometry viss[]= m_display.getAllGeometryContainers();
			PgGeometryIf selg= m_display.getSelectedGeometry();
			boolean single_sel = m_display.hasPaintTag(2048);

			// update selection mode
			if(single_sel && m_gSelectionMode.getSelectedCheckbox() != m_cSingle) {
				m_gSelectionMode.setSelectedCheckbox(m_cSingle);
			} else if(!single_sel && m_gSelectionMode.getSelectedCheckbox() == m_cSingle) {
				m_gSelectionMode.setSelectedCheckbox(m_cMultiple);
			}

			// update geometry list
			boolean similar = true;
			int nbliste = 0;
			int nbgeom = m_listVisible.getItemCount();
			if(viss!=null) nbliste=viss.length;
			if(nbgeom==nbliste) {
				for (int i=0; i<nbliste; i++) {
					String sname = m_listVisible.getItem(i);
					if(sname==null || !(sname.equals(viss[i].getGeometry().getName())) ) {
						similar = false;
						break;
					}
				}
			} else {
				similar = false;
			}
			if(!similar) {
				if(nbgeom>0) {
					m_listVisible.removeAll();
					m_listSelect.removeAll();
				}
				for (int i=0; i<nbliste; i++) {
					m_listVisible.add(viss[i].getGeometry().getName());
					m_listSelect.add(viss[i].getGeometry().getName());
				}
			}

			// update visible and selected geometries
			for (int i=0; i<nbliste; i++) {
				if(viss[i].isVisible() != m_listVisible.isIndexSelected(i)) {
					if(viss[i].isVisible()) m_listVisible.select(i);
					else					m_listVisible.deselect(i);
				}
				if(viss[i].getGeometry()==selg) {
					m_listSelect.select(i);
				}
			}

		} else {
			return super.update(event);
		}

		return true;
	}

	/**
	* Reacts on pressing of the buttons.
	* @param e event for action of buttons.
	*/
	public void actionPerformed(ActionEvent e) {
		
		if (m_display == null) return;
		Object source = e.getSource();
		
		if (source == m_bBrowse) {
			// Load background image from specified location.
			// Ask Dialog to get the location (directory and file name).
			FileDialog dialog = new FileDialog(PsConfig.getFrame(),
						PsConfig.getMessage("OpenImage"),FileDialog.LOAD);
			if (m_dirName==null) m_dirName=PsConfig.getCodeBase()+"images";
			dialog.setDirectory(m_dirName);
			dialog.setVisible(true);
			
			// Check if canceled then return.
			String filename = dialog.getFile();
			if (filename==null) return;
			
			// Else build complete file name and load background image
			m_dirName=dialog.getDirectory();
			m_fileName=m_dirName+filename;
			m_fileName.trim();
			Image backimage=PsImage.getImage(m_fileName);
			
			if (PsImage.loadImage(this,backimage)==false) 
				PsDebug.warning("failed loading image = "+m_fileName);
			else {
				m_display.setBackgroundImage(backimage);
				m_display.update(m_display.m_currentCamera);	
			}
			return;			
		} else if (source == m_bCenter) {
			m_display.center();
			m_display.update(m_display.m_currentCamera);
			return;
		} else if (source == m_bFit) {
			m_display.fit();
			m_display.update(m_display.m_currentCamera);
			return;
		} else if (source == m_bMerge) {
			// Merge visible Geometrys.
			PgGeometryIf[] geoms=m_display.getGeometries();
			PgGeometryIf mainGeom=null;
			
			// Search first visible Geometry.
			for (int i=0; i<geoms.length; i++) {
				if (geoms[i].isVisible()) {
					mainGeom=geoms[i];
					break;
				}
			}
			if (mainGeom==null) {
				PsDebug.warning("missing visible geometry.");
				return;
			}
			
			// Merge remaining visible Geometries into the main Geometry and
			// erase them.
			for (int i=0; i<geoms.length; i++) {
				if (geoms[i].isVisible() && geoms[i]!=mainGeom) {
					mainGeom.merge(geoms[i]);
					m_display.removeGeometry(geoms[i]);
				}
			}
			mainGeom.update(mainGeom);
			m_display.selectGeometry(mainGeom);
			m_display.update(m_display);
			return;
		} else if (source == m_bDuplicate)  {
			// set duplicate mode, wait for click.
			// if already active, then cancel mode.
			if(m_duplicateMode) {
				m_duplicateMode=false;
				m_bDuplicate.setBackground(m_duplicateColor);
				m_bDuplicate.setLabel(PsConfig.getMessage("bDuplicate"));
				return;
			}
			m_duplicateMode=true;
			m_duplicateColor = m_bDuplicate.getBackground();
			m_bDuplicate.setBackground(Color.red);
			m_bDuplicate.setLabel(PsConfig.getMessage("ClickGeom"));
			return;
		} else if (source == m_bDelete) {
			// set delete mode, wait for click.
			// if already active, then cancel mode.
			if(m_deleteMode) {
				m_deleteMode=false;
				m_bDelete.setBackground(m_deleteColor);
				m_bDelete.setLabel(PsConfig.getMessage("bDelete"));
				return;
			}
			m_deleteMode=true;
			m_deleteColor = m_bDelete.getBackground();
			m_bDelete.setBackground(Color.red);
			m_bDelete.setLabel(PsConfig.getMessage("ClickGeom"));
			return;
		} else if (source == m_bReset) {
			m_display.init();
			m_display.setSizeWithinFrame(m_display.m_width.getValue(),m_display.m_height.getValue());
			update(m_display);
			m_display.update(m_display.m_currentCamera);
			return;
		}
	}

	/**
	* Initialize the components of the display panel.
	*/
	public void init() {
		super.init();
		setBorderType(3);
		addTitle("");

		m_pColor = new Panel();
		m_pColor.setLayout(new GridLayout(2,1));		
		add(m_pColor);

		m_pSize = new Panel();
		add(m_pSize);
		
		Container pButtons = new Panel();
		pButtons.setLayout(new GridLayout(1,2));
		m_cBackImage = new Checkbox(PsConfig.getMessage("cBackImage")); 
		m_cBackImage.addItemListener(this);
		pButtons.add(m_cBackImage);
		
		if (PsConfig.isApplication()) {
			m_bBrowse = new Button(PsConfig.getMessage("BrowseComputer"));
			m_bBrowse.addActionListener(this);
			pButtons.add(m_bBrowse);
		}
		add(pButtons);
		
		addLine(1);
		addSubTitle(PsConfig.getMessage("displayTitle"));

		PsPanel pDisplay = new PsPanel();
		pDisplay.setLayout(new GridLayout(5,2) );
		add(pDisplay);

		// Some checkboxes to show options on / off.
		m_cAnimation   = new Checkbox(PsConfig.getMessage("cAnimation"));
		m_cAnimation.addItemListener(this);
		pDisplay.add(m_cAnimation);
		
		m_cAxes   = new Checkbox(PsConfig.getMessage("cAxes")); 
		m_cAxes.addItemListener(this);
		pDisplay.add(m_cAxes);
		
		m_cBndbox   = new Checkbox(PsConfig.getMessage("cBndbox0")); 
		m_cBndbox.addItemListener(this);
		pDisplay.add(m_cBndbox);
		
		m_cDepthcue   = new Checkbox(PsConfig.getMessage("cDepthcue")); 
		m_cDepthcue.addItemListener(this);
		pDisplay.add(m_cDepthcue);
		
		m_cFrame   = new Checkbox(PsConfig.getMessage("cFrame")); 
		m_cFrame.addItemListener(this);
		pDisplay.add(m_cFrame);
		
		m_cGrid   = new Checkbox(PsConfig.getMessage("cGrid")); 
		m_cGrid.addItemListener(this);
		pDisplay.add(m_cGrid);

		m_cPainters   = new Checkbox(PsConfig.getMessage("cPainters")); 
		m_cPainters.addItemListener(this);
		pDisplay.add(m_cPainters);

		m_cEdgesOnce   = new Checkbox(PsConfig.getMessage("cEdgesOnce")); 
		m_cEdgesOnce.addItemListener(this);

		m_cEdgeAura   = new Checkbox(PsConfig.getMessage("cEdgeAura")); 
		m_cEdgeAura.addItemListener(this);
		pDisplay.add(m_cEdgeAura);

		addLine(1);

		m_pFps = new PsPanel();
		m_pFps.setLayout(new GridLayout(2,1));		
		add(m_pFps);

        Container pFrame = new Panel();
		pFrame.setLayout(new GridLayout(1,2));
		m_cFps  = new Checkbox(PsConfig.getMessage("cFps"));
		m_cFps.addItemListener(this);
		m_cFps.setFont(PsConfig.getFont(3));
		m_cFps.setState(false);
		pFrame.add(m_cFps);
		m_lFps= new Label(PsConfig.getMessage("lFps"));
		pFrame.add(m_lFps);
		m_pFps.add(pFrame);

		addLine(1);

		PsPanel pGeoms = new PsPanel();
		pGeoms.setInsetSize(0);
		add(pGeoms);
		
		PsPanel pSelection = new PsPanel();
		pSelection.setInsetSize(0);
		pSelection.setLayout(new GridLayout(1,2));
		pSelection.addSubTitle(PsConfig.getMessage("lGeometries"));
		
		Container pGroup = new Panel();
		pGroup.setLayout(new GridLayout(1,2));
		m_gSelectionMode = new CheckboxGroup();
		m_cSingle  = new Checkbox(PsConfig.getMessage("cSingle"),
								m_gSelectionMode, false);
		m_cSingle.addItemListener(this);
		pGroup.add(m_cSingle);
		m_cMultiple  = new Checkbox(PsConfig.getMessage("cMultiple"),
									m_gSelectionMode, true);
		m_cMultiple.addItemListener(this);
		pGroup.add(m_cMultiple);
		pSelection.add(pGroup);
		pGeoms.add(pSelection);

		Container pListes = new Panel();
		pListes.setLayout(new GridLayout(1,2));
		Container pListe= new Panel();
		pListe.setLayout(new BorderLayout());
		pListe.add(BorderLayout.NORTH,new Label(PsConfig.getMessage("lSel")));
		m_listSelect = new List(5,false);
		m_listSelect.addItemListener(this);
		pListe.add(BorderLayout.CENTER, m_listSelect);
		pListes.add(pListe);
		
		pListe= new Panel();
		pListe.setLayout(new BorderLayout());
		pListe.add(BorderLayout.NORTH,new Label(PsConfig.getMessage("lVis")));
		m_listVisible = new List(5,true);
		m_listVisible.addItemListener(this);
		pListe.add(BorderLayout.CENTER, m_listVisible);
		pListes.add(pListe);
		pGeoms.add(pListes);

		Container pButton = new Panel();
		pButton.setLayout(new FlowLayout());
		add(pButton);
		
		m_bMerge = new Button(PsConfig.getMessage("bMerge"));
		m_bMerge.addActionListener(this);
		pButton.add(m_bMerge);

		m_bDuplicate = new Button(PsConfig.getMessage("bDuplicate"));
		m_bDuplicate.addActionListener(this);
		pButton.add(m_bDuplicate);

		m_bDelete = new Button(PsConfig.getMessage("bDelete"));
		m_bDelete.addActionListener(this);
		pButton.add(m_bDelete);

		pButton = new Panel();
		pButton.setLayout(new FlowLayout());
		add(pButton);
		
		m_bCenter = new Button(PsConfig.getMessage("bCenter0"));
		m_bCenter.addActionListener(this);
		pButton.add(m_bCenter);

		m_bFit = new Button(PsConfig.getMessage("bFit0"));
		m_bFit.addActionListener(this);
		pButton.add(m_bFit);

		m_bReset = new Button(PsConfig.getMessage("bReset0"));
		m_bReset.addActionListener(this);
		pButton.add(m_bReset);	
	}
}
