/*
 * Turns mouse buttons on the column header into actions. When the table has a log file, a left
 * click schedules a SortHeaderTask for the model column. On auto-refreshable tables, a middle
 * click hands the column to the controller's applyDateAxis. The popup trigger, checked on both
 * press and release because platforms differ in which event carries it, opens the header menu. A
 * press records the column and screen point in the shared manager. A release that moved only
 * slightly within the same column repeats the click action, while mouseClicked covers releases
 * with no movement.
 */
package unnamed;

import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

final class HeaderMouseListener extends MouseAdapter
{
	private ColumnHeaderManager owner;
	
	HeaderMouseListener(ColumnHeaderManager owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent e) 
	{
		owner.pressColumn = owner.table.columnAtPoint(e.getPoint());
		owner.pressPoint = e.getLocationOnScreen();
		showPopupIfTriggered(e);
	}

	@Override
	public final void mouseReleased(MouseEvent e) 
	{
		showPopupIfTriggered(e);
			
		// Distance in screen pixels: a press at (100, 10) and a release at (104, 13) give 5.0,
		// which still counts as a click, while (110, 10) gives 10.0 and is treated as a column
		// drag.
		double move = e.getLocationOnScreen().distance(owner.pressPoint);
			
		// no move: handled by mouseClicked
		if(move == 0)
		{
			return;
		}
		// verifier le DnD n'a pas été depassé, sinon c'est un DnD
		if(owner.table.columnAtPoint(e.getPoint()) != owner.pressColumn || move > 6.0) 
		{
			return;
		}
			
		final int col = owner.table.getColumnModel().getColumnIndexAtX(e.getX());
	
		// b1
		if(e.getButton() == MouseEvent.BUTTON1) 
		{	
			if(owner.table.hasLogFile())
			{
				// Converts to the model index because columns may be reordered; a view index of -1
				// (pointer past the last column) stays -1 and is skipped.
				int modelCol = owner.table.convertColumnIndexToModel(col);
				if(modelCol != -1)
				{
					JTableHeader tableHeader = owner.table.getTableHeader();
					owner.table.setCursor(GuiHelper.waitCursor);
					tableHeader.setCursor(GuiHelper.waitCursor);
					// The task runs later on the event thread, so the wait cursor set just above
					// can appear first.
					SwingUtilities.invokeLater(new SortHeaderTask(owner.table, modelCol, tableHeader));
				}
			}
		}
		// b2 (scroll / molette)
		else if(e.getButton() == MouseEvent.BUTTON2) 
		{
			if(owner.table.isAutoRefreshable()) 
			{
				int viewCol = col;
				// The middle-button action uses the model index together with the name displayed
				// in the view.
				int modelCol = owner.table.convertColumnIndexToModel(viewCol);
				String name = owner.table.getColumnName(viewCol);
				Column column = Column.create(modelCol, name);
				MainFrame app = MainFrame.getInstance();
				LogViewActions controller = app.getController();
				LogTab currentTab = app.getCurrentTab();
				controller.applyDateAxis(currentTab, column, null, null);
			}
		}		
	}
	
	@Override
	public final void mouseClicked(MouseEvent e)
	{
		// Same steps as the release branch above; both copies need to change together.
		int col = owner.table.getColumnModel().getColumnIndexAtX(e.getX());
	
		// b1
		if(e.getButton() == MouseEvent.BUTTON1) 
		{	
			if(owner.table.hasLogFile())
			{
				int modelCol = owner.table.convertColumnIndexToModel(col);
				if(modelCol != -1)
				{
					JTableHeader tableHeader = owner.table.getTableHeader();
					owner.table.setCursor(GuiHelper.waitCursor);
					tableHeader.setCursor(GuiHelper.waitCursor);
					SwingUtilities.invokeLater(new SortHeaderTask(owner.table, modelCol, tableHeader));
				}
			}
		}
		// b2 (scroll / molette)
		else if(e.getButton() == MouseEvent.BUTTON2) 
		{
			if(owner.table.isAutoRefreshable()) 
			{
				int viewCol = col;
				int modelCol = owner.table.convertColumnIndexToModel(viewCol);
				String name = owner.table.getColumnName(viewCol);
				Column column = Column.create(modelCol, name);
				MainFrame app = MainFrame.getInstance();
				LogViewActions controller = app.getController();
				LogTab currentTab = app.getCurrentTab();
				controller.applyDateAxis(currentTab, column, null, null);
			}
		}		
	}
	
	private void showPopupIfTriggered(MouseEvent e) 
	{
		if(e.isPopupTrigger()) 
		{
			owner.popupMenu.show(owner.header, e.getX(), e.getY());
		}
	}
}
