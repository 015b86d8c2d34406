/*
 * Draws a strip of up to nine tab titles across the panel's width and tracks which tab is
 * selected. addPanel and removePanel edit the title array and set m_modified, so the next paint
 * recomputes each tab's horizontal range from the current width. The selected tab is drawn raised
 * and bold. A mouse click or a call to show narrows the old tab's range, widens the new one's and
 * repaints; only a click reports the choice to the owning PsTabPanel through showFromHeader.
 */
package jv.objectGui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jv.object.PsConfig;
import jv.object.PsDebug;

/**
 * The PsTabsHeader panel is the upper panel of a PsTabPanel.
 */
class PsTabsHeader extends Panel {

	protected Font normalFont;
	protected Font boldFont;
	protected FontMetrics fmBoldFont;
	protected static int selUpper = 2;
	protected static int lineWidth = 1;
	protected static int horRound = 1;
	protected static int verRound = 1;
	protected static int XTitle = 4;
	protected static int YTitle = 2;

	protected int X, Y, Z;
	
	protected String[] arrName;
	protected int[] arrEnd;
	protected int[] arrBeg;
	protected int selected = 0;

	protected Dimension m_size;
	protected int m_oldWidth = 0;
	protected int m_oldHeight = 0;

	protected int m_numTabs;
	/**
	 * Capacity of arrName, arrBeg and arrEnd, which the constructor sizes; addPanel refuses tabs
	 * beyond it.
	 */
	protected int m_maxNumTabs = 9;

	protected PsTabPanel m_tabPanel;

	/**
	 * Set on every change to the tab list, so paint recomputes tab bounds even when the size is
	 * unchanged.
	 */
	protected boolean m_modified = false;

  public Dimension minimumLayoutSize() {
		return getPreferredSize();
  }

  protected void addPanel(String curTitle, Panel curPanel) {
		if (m_numTabs >= m_maxNumTabs) {
			PsDebug.warning("too many tabs, numTabs = " + m_numTabs);
			return;
		}
		// A title that is already present is ignored without a warning.
		for (int i = 0; i < m_numTabs; i++) {
			if (arrName[i].equals(curTitle))
				return;
    }
		arrName[m_numTabs] = curTitle;
		m_numTabs++;
		m_modified = true;
  }

  PsTabsHeader(PsTabPanel tabPanel) {
		addMouseListener(new PsTabsHeader_MA(this));
		m_tabPanel = tabPanel;
		normalFont = PsConfig.getFont(0);
		boldFont = PsConfig.getFont(3);
		fmBoldFont = super.getFontMetrics(boldFont);
		// Z is the height of the tab strip: the bold line height plus 9 pixels. paint fills only
		// this band, and clicks at or below it are ignored.
		Z = fmBoldFont.getHeight() + 9;
		arrName = new String[m_maxNumTabs];
		arrEnd = new int[m_maxNumTabs];
		arrBeg = new int[m_maxNumTabs];
		setLayout(null);
  }
  public void paint(Graphics g) {
		Dimension dim = getSize();
		if (dim.width == 0 || dim.height == 0)
			return;
		
		if (m_numTabs == 0)
			return;

		if (dim.width != m_oldWidth || dim.height != m_oldHeight || m_modified) {
			m_modified = false;
			m_oldWidth = dim.width;
			m_oldHeight = dim.height;
			X = dim.width;
			Y = dim.height;
  		// Example: width 300 with 3 tabs gives scale 100, so the tabs span 0..102, 102..202 and
  		// 202..302; the first tab gets 2 extra pixels.
  		int scale = dim.width / m_numTabs;
	  	arrBeg[0] = 0;
		  arrEnd[0] = scale+2;
  		for(int i = 1; i < m_numTabs; i++) {
	  		arrBeg[i] = arrEnd[i-1];
		  	arrEnd[i] = arrBeg[i] + scale;
  		}
    }
		g.setColor(super.getBackground());
		g.fillRect(0, 0, X, Z+1);
		// XUp lowers unselected tabs by 2 pixels so that the selected one stands above them.
		for(int i = 0; i < m_numTabs; i++) {
			// the selected tab is drawn raised and in bold
			int XUp;
			if (i == selected) {
				g.setFont(boldFont);
				XUp=0;
			}
			else{
				g.setFont(normalFont);
				XUp=2;
			}
			g.setColor(Color.darkGray);
			g.drawLine(arrEnd[i]-2, XUp+2, arrEnd[i]-2, Z-2);
			g.setColor(Color.black);
			g.drawLine(arrEnd[i]-1, XUp+2, arrEnd[i]-1, Z-2);
			g.drawString(arrName[i], arrBeg[i]+6, XUp+4+fmBoldFont.getAscent());
			g.setColor(Color.white);
			g.drawLine(arrBeg[i], XUp+2, arrBeg[i], Z);
			g.drawLine(arrBeg[i] + 1, XUp + 1, arrEnd[i]-3, XUp + 1);
			g.setColor(Color.lightGray);
			g.drawLine(arrBeg[i]+1, XUp+2, arrBeg[i]+1, Z);
			g.drawLine(arrBeg[i]+2, XUp+2, arrEnd[i]-3, XUp+2);
    }
		g.setColor(Color.darkGray);
		// Draws a two-pixel baseline, dark at Z-2 and then white at Z-1, leaving a gap under the
		// selected tab so it joins the panel below.
		for (int i=0;i<2;i++){
			if (selected != 0)
				g.drawLine(0, Z-2+i, arrBeg[selected], Z-2+i);
			if (selected != m_numTabs-1)
				g.drawLine(arrEnd[selected], Z-2+i, X, Z-2+i);
			g.setColor(Color.white);
		}
	}
	public String getCurrentPanel() {
		return arrName[selected];
	}
	protected void show(String curTitle) {
		int index = -1;
		for (int i = 0; i < m_numTabs; i++) {
			if (arrName[i].equals(curTitle)) {
				index = i;
				break;
			}
		}
		if (index < 0 || index > m_numTabs) {
			PsDebug.warning("panel not found = " + curTitle);
		}
		else {
			// Narrows the old tab back by 2 pixels on each side and widens the new one, the same
			// step the mouse handler takes.
			arrBeg[selected] += 2;
			arrEnd[selected] -= 2;
			selected = index;
			arrBeg[selected] -= 2;
			arrEnd[selected] += 2;
			paint(super.getGraphics());
		}
	}
	public Dimension getPreferredSize() {
		Insets insets = getParent().getInsets();
		return new Dimension(100 + insets.left + insets.right,
					20 + insets.top + insets.bottom);
  }
  public void init() {
		// Only the count is reset; addPanel overwrites the old names.
		m_numTabs = 0;
	}

  protected void removePanel(String curTitle) {
		int index = -1;
		for (int i = 0; i < m_numTabs; i++) {
			if (arrName[i].equals(curTitle)) {
				index = i;
				break;
			}
		}
		if (index == -1)
			return;
		// Only names shift here; arrBeg and arrEnd are rebuilt by the next paint through
		// m_modified.
		for (int i = index; i < m_numTabs-1; i++) {
			arrName[i] = arrName[i+1];
		}
		m_numTabs--;
		// Example: with four tabs and tab 2 selected, removing tab 0 moves the selection to 1;
		// with tab 3 selected, removing tab 3 moves it to 2.
		if (index < selected || selected >= m_numTabs)
			selected = Math.max(0, selected - 1);
		m_modified = true;
  }

static class PsTabsHeader_MA extends MouseAdapter {

	final PsTabsHeader header;

	public void mousePressed(MouseEvent e) { 
		if (e.getY() >= header.Z)
			return;
		for (int i = 0; i < header.m_numTabs; i++) {
			// The bounds are strict, so a click exactly on a tab's edge selects nothing.
			if(header.arrBeg[i] < e.getX() && e.getX() < header.arrEnd[i]) {
  			if(i == header.selected)
	  			return;
		  	else {
				  // deselect
				  header.arrBeg[header.selected] += 2;
				  header.arrEnd[header.selected] -= 2;
				  header.selected = i;
				  // The owning panel switches its content before the header is redrawn.
				  header.m_tabPanel.showFromHeader(header.arrName[header.selected]);
				  // select 
				  header.arrBeg[header.selected] -= 2;
				  header.arrEnd[header.selected] += 2;
				  header.paint(header.getGraphics());
				  return;
			  }
    }
  }
  }

  PsTabsHeader_MA(PsTabsHeader header) {
		this.header = header;
  }
}

}
