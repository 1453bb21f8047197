/*
 * Recomputes the edit dialog's size total whenever the columns table model reports any change,
 * such as an edited size or visibility flag.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class ColumnsTableModelListener implements TableModelListener
{
	private ProfileEditDialog dialog;

	ColumnsTableModelListener(ColumnsTable table, ProfileEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void tableChanged(TableModelEvent e)
	{
		dialog.updateTotal();
	}
}
