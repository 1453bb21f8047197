/*
 * Keeps the table's cell renderer in step with the column layout. Whenever a column is added,
 * moved or removed, it hands the table's current column model to the renderer's updateDateColumn.
 * Margin and selection changes are ignored.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

final class ColumnChangeListener implements TableColumnModelListener
{
	/**
	 * Set once by the constructor; each handler reaches the renderer and column model through it.
	 */
	private SortableLogTable t = null;

	ColumnChangeListener(final SortableLogTable table) {
		this.t = table;
	}

	@Override
	public final void columnAdded(TableColumnModelEvent e) {
		t.renderer.updateDateColumn(t.getColumnModel());
	}

	@Override
	public final void columnMarginChanged(ChangeEvent e) {
	}

	@Override
	public final void columnMoved(TableColumnModelEvent e) {
		t.renderer.updateDateColumn(t.getColumnModel());
	}

	@Override
	public final void columnRemoved(TableColumnModelEvent e) {
		t.renderer.updateDateColumn(t.getColumnModel());
	}

	@Override
	public final void columnSelectionChanged(ListSelectionEvent e) {
	}
}
