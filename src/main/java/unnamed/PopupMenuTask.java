package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Task launched when user pushes the right mouse button
 * on the entries table, to display its popup menu.
 */
final class PopupMenuTask implements Runnable
{
	private MouseEvent event = null;
	private PopupMouseListener owner = null;


	PopupMenuTask(final PopupMouseListener owner, final MouseEvent event) {
		this.owner = owner;
		this.event = event;
	}


	@Override
	public final void run() {

		final SortableLogTable t = owner.t;

		// Select clicked row if outside the current selection, and clicked column
		Point point = new Point(event.getX(), event.getY());
		// A right-click within the span from first to last selected row keeps a multi-row
		// selection. Elsewhere only the clicked row gets selected.
		int r = t.rowAtPoint(point);
		if (r != -1) {
			int[] rows = t.getSelectedRows();
			boolean isSel = rows.length != 0;
			if (isSel) {
				// getSelectedRows is ascending, so gaps inside the span still count as selected.
				isSel = (r >= rows[0] && r <= rows[rows.length-1]);
			}
			if (!isSel) {
				t.setRowSelectionInterval(r, r);
			}
			r = t.columnAtPoint(point);
			if (r != -1) {
				t.setColumnSelectionInterval(r, r);
			}
		}

		// Created on first use, then reused.
		if (t.popupMenu == null) {
			t.popupMenu = new LogEntryPopupMenu(t);
		}
		t.popupMenu.show(t, event.getX(), event.getY());
	} // end run()


} // end class
