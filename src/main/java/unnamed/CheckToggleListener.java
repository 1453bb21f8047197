package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Toggles an item's check state on a left double click, or on a click within the first 22 pixels
 * of a row.
 */
final class CheckToggleListener extends MouseAdapter {

	/**
	 * Owning dialog.
	 */
	private SelectionDialog dialog;

	/**
	 * @param dialog owning dialog
	 */
	CheckToggleListener(SelectionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void mousePressed(final MouseEvent event) {
		if (event.getButton() != MouseEvent.BUTTON1) {
			return;
		}

		final int index = dialog.list.locationToIndex(event.getPoint());
		if (index < 0) {
			return;
		}

		// Toggle on double click or on a click over the check box area
		if (event.getClickCount() == 2 || (event.getX() < 22)) {
			Rectangle rect = dialog.list.getCellBounds(index, index);
			// locationToIndex also returns the nearest row for clicks below the last one, so the
			// point must lie inside the cell.
			if (rect != null && rect.contains(event.getPoint())) {
				SelectableItem item = dialog.model.get(index);
				item.selected = !item.selected;
			} else {
				return;
			}

			dialog.list.repaint();
			dialog.updateOkEnabled();
		}
	}
}
