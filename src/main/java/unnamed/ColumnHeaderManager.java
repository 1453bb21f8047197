/*
 * Sets up a log table's column header: it installs the header renderer, the default help tooltip
 * unless disabled, a popup menu, and the mouse and motion listeners. Its fields hold the state
 * those listeners share: the column and screen point of the last press, the hovered model column,
 * and whether the default tooltip text is current.
 */
package unnamed;

import java.awt.Point;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.table.JTableHeader;

public final class ColumnHeaderManager 
{
	final SortableLogTable table;
	final JTableHeader header;
	final boolean tooltipDisabled;
	
	/** Popup menu when right-clicking on a column. */
	HeaderPopupMenu popupMenu = null;
	/** Column under the mouse when pressed. */
	int pressColumn = -1;
	/** Column under the mouse. */
	int hoverColumn = -1;
	/** True if the default tooltip is displayed. */
	boolean tooltipShown = false;
	Point pressPoint = null;
	
	public ColumnHeaderManager(final SortableLogTable table, boolean tooltipDisabled) 
	{						
		this.table = table;
		this.header = table.getTableHeader(); 
		this.tooltipDisabled = tooltipDisabled;
		popupMenu = new HeaderPopupMenu(this);
		
		header.setDefaultRenderer(new HeaderCellRenderer(this, this.table));
		
		if(!this.tooltipDisabled)
		{
			showDefaultTooltip();
		}
		
		header.addMouseListener(new HeaderMouseListener(this));
		header.addMouseMotionListener(new HeaderMouseMotionListener(this));
	}

	final void showDefaultTooltip()
	{
		// The flag avoids setting the same text again on each hover; the motion listener clears it
		// after it shows a column description.
		if(tooltipShown)
		{
			return;
		}
		header.setToolTipText("<HTML><B>Mouse left</B> button to <B>sort</B><BR><B>Mouse middle</B>" +
				" button to <B>filter</B><HTML>");
		tooltipShown = true;
	}

	final void rebuildMenu() 
	{
		popupMenu.rebuildProfileMenus();
	}

	final void resetPopupMenu() 
	{
		popupMenu = new HeaderPopupMenu(this);
	}

	/**
	 * Reads from the current popup, so after resetPopupMenu it returns the new menu's items.
	 */
	final Map<Integer, JCheckBoxMenuItem> getCheckItems() 
	{
		return popupMenu.columnItems;
	}
}
