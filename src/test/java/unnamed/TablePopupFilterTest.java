/*
 * Applies filters through two mouse-driven menus of the system log tab: the entries table's
 * right-click menu and the outline side panel's popup. Mouse events are built and dispatched, the
 * menu item is found by its label and clicked, and the messages left shown are compared. The
 * outline test undoes its own toggles at the end so no filter is left behind.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Filters from the entries table's right-click menu (same value, different value, entries range)
 * and the outline filter (errors only, warnings only).
 */
class TablePopupFilterTest
{
	static LogTab tab;
	static SortableLogTable table;

	@BeforeAll
	static void start() throws Exception
	{
		tab = FilterTestSupport.open("sys.log", FilterTestSupport.SYS_LOG);
		table = tab.getTable();
	}

	/** Each test starts with no filter shown. */
	@BeforeEach
	void noFilter() throws Exception
	{
		FilterTestSupport.filterBar(tab, false);
	}

	/** Right-clicks a cell and clicks an item of the "Filter entries..." sub-menu. */
	static void popupFilter(int row, String column, String item) throws Exception
	{
		// The column is found by its header name, so the right cell is hit even if the columns are
		// reordered.
		int col = AppHarness.onEdt(() -> table.getColumnModel().getColumnIndex(column));
		Rectangle cell = AppHarness.onEdt(() -> table.getCellRect(row, col, true));
		AppHarness.later(() -> {
			// A press then a release with button 3 and the popup-trigger flag set, two pixels
			// inside the cell, acts as a right-click on that cell.
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
				table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
		});
		AppHarness.waitFor("the table menu", () -> table.popupMenu != null && table.popupMenu.isShowing(), 5000);
		JMenuItem found = AppHarness.onEdt(() -> {
			for (Component c : table.popupMenu.getComponents())
				if (c instanceof JMenu && ((JMenu) c).getText().equals("Filter entries..."))
				{
					((JMenu) c).getMenuListeners()[((JMenu) c).getMenuListeners().length - 1].menuSelected(null);
					for (Component i : ((JMenu) c).getMenuComponents())
						if (((JMenuItem) i).getText().startsWith(item))
							return (JMenuItem) i;
				}
			return null;
		});
		// The item must be enabled for the clicked cell.
		assertTrue(found.isEnabled(), item);
		AppHarness.later(() -> {
			// The popup is hidden before the click so it does not stay open over the table.
			table.popupMenu.setVisible(false);
			found.doClick();
		});
		AppHarness.settle();
	}

	@Test
	void sameValueOfTheClickedCell() throws Exception
	{
		popupFilter(1, "Emitter", "Display entries having same Emitter");
		// The emitter of row 1 is shared by exactly these two entries.
		assertEquals(Arrays.asList("eth0 link flapping", "debug trace 42"), FilterTestSupport.shown());
	}

	@Test
	void differentValueOfTheClickedDate() throws Exception
	{
		popupFilter(0, "Timestamp", "Display entries having different Timestamp");
		List<String> shown = FilterTestSupport.shown();
		// Five entries have a timestamp other than row 0's, and row 0's message is not among them.
		assertEquals(5, shown.size(), shown.toString());
		assertTrue(!shown.contains("Failed password for root"), shown.toString());
	}

	@Test
	void rangeOfTheSelectedEntries() throws Exception
	{
		// Rows 1 to 3 are selected, so the range filter keeps those three entries.
		AppHarness.onEdt(() -> { table.setRowSelectionInterval(1, 3); return null; });
		popupFilter(2, "Message", "Display only this entries range");
		assertEquals(Arrays.asList("eth0 link flapping", "job started", "Accepted password for bob"), FilterTestSupport.shown());
	}

	/** The tooltip of the outline at the mark of the given entry (null: no mark there). */
	static String markTip(OutlinePanel outline, OutlineEntry mark) throws Exception
	{
		return AppHarness.onEdt(() -> {
			int y = ((mark.line * outline.getDrawHeight()) >> 9) + 34 + 2;
			// Cleared first so a null result means no mark lies under the moved-to point.
			outline.setToolTipText(null);
			for (java.awt.event.MouseMotionListener l : outline.getMouseMotionListeners())
				l.mouseMoved(new MouseEvent(outline, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 5, y, 0, false));
			return outline.getToolTipText();
		});
	}

	static void toggle(OutlinePanel outline, String item) throws Exception
	{
		// A left press near the panel's top left corner opens the outline's filter popup.
		AppHarness.later(() -> outline.dispatchEvent(new MouseEvent(outline, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		AppHarness.waitFor("the outline filter", () -> outline.popup.isShowing(), 5000);
		AppHarness.onEdt(() -> {
			for (Component c : outline.popup.getComponents())
				if (c instanceof JCheckBoxMenuItem && ((JCheckBoxMenuItem) c).getText().equals(item))
					((JCheckBoxMenuItem) c).doClick();
			outline.popup.setVisible(false);
			return null;
		});
	}

	@Test
	void outlineShowsErrorsOnlyThenWarningsOnly() throws Exception
	{
		OutlinePanel outline = FilterTestSupport.window.getCurrentSidePanel();
		OutlineEntry error = outline.errors.get(0), warning = outline.warnings.get(0);
		// With Warnings off only error marks remain: the error mark has a tooltip, the warning
		// mark none.
		toggle(outline, "Warnings");
		assertTrue(markTip(outline, error).contains("Go to this Error entry"));
		assertNull(markTip(outline, warning));
		// Errors off and Warnings on reverses that; the last toggle turns Errors back on.
		toggle(outline, "Errors");
		toggle(outline, "Warnings");
		assertNull(markTip(outline, error));
		assertTrue(markTip(outline, warning).contains("Go to this Warning entry"));
		toggle(outline, "Errors");
	}
}
