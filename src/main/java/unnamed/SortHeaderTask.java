package unnamed;

import java.util.Map;

import javax.swing.SortOrder;
import javax.swing.table.JTableHeader;

import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Handler when user clicks on column header.
 */
final class SortHeaderTask implements Runnable
{
	private int column;
	private JTableHeader header;
	private SortableLogTable t;


	SortHeaderTask(final SortableLogTable table, final int column, final JTableHeader header) {
		this.t = table;
		this.column = column;
		this.header = header;
	}


	@Override
	public final void run()
	{
		try
		{
			// The order is toggled first; the checks below can still undo it.
			t.toggleSortOrder(column);

			// If sorted, other than the single ascending sort on column 1
			if (t.sortOrders.size() != 0
				&& !t.isSingleAscendingSort()
			) {
				// Raise warning if Timeline feature
				if (t.logFile.isTimelineVisible())
					t.mainWindow.getController().showTimelineFeatureMessage();
				if (t.logFile.getCorrelationResult() != null && t.logFile.getCorrelationResult().size() != 0)
				{
					t.mainWindow.getController().showCorrelationFeatureMessage();
					// Cancelling clears every sort order, not only the toggled column, and leaves
					// the model's keys untouched.
					throw new SortCancelledException("Can't sort entries when using Correlation feature");
				}
			}
			if (t.sortOrders.size() != 0)
			{
				// Build array of sort keys for current sort priorities
				SortKey[] sortKeys = new SortKey[t.sortOrders.size()];
				int i = 0;
				for (Map.Entry<Integer, SortOrder> pair : t.sortOrders.entrySet()) {
					int colIdx = pair.getKey().intValue();
					sortKeys[i++] = new SortKey(colIdx, pair.getValue() == SortOrder.ASCENDING);
				}
				// The key array follows map order, so the first key is the primary sort.
				t.model.setSortKeys(sortKeys);
			}
			else {
				t.model.resetSort();
			}

			// Entry marks and the repaint run only after a successful sort or reset.
			LogViewActions.refreshEntryMarks(t.logFile);
			t.mainWindow.getController().scheduleRepaint(t.logFile, false);
		}
		catch(SortCancelledException ex) {
			// When sort cancelled, clear all sorts
			t.sortOrders.clear();
		}
		catch (SortException ex) {
			ex.printStackTrace();

			// After a sort failure the column 1 sort is dropped and the remaining keys are
			// reapplied. With none left, an empty array is passed.
			MessageDialogs.showWarning(ex.getMessage(), t.mainWindow);
			// Remove sort on column 1
			t.sortOrders.remove(Integer.valueOf(1));

			// Resort
			try {
				// Build array of sort keys for current sort priorities
				SortKey[] sortKeys = new SortKey[t.sortOrders.size()];
				int i = 0;
				for (Map.Entry<Integer, SortOrder> pair : t.sortOrders.entrySet()) {
					int colIdx = pair.getKey().intValue();
					sortKeys[i++] = new SortKey(colIdx, pair.getValue() == SortOrder.ASCENDING);
				}
				t.model.setSortKeys(sortKeys);
			}
			catch(SortException ex2) { ex2.printStackTrace(); }
		}
		catch(Throwable ex) {
			ex.printStackTrace();
		}
		finally {
			// Restore cursors
			t.setCursor(GuiHelper.defaultCursor);
			header.setCursor(GuiHelper.defaultCursor);
			header.repaint();
		}
	}
}
