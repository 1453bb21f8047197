package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click in the value field of a date filter opens the date picker; with Ctrl held down the
 * click only places the caret, so the date can be typed.
 */
final class ValueMouseListener extends MouseAdapter {

	private FilterRowPanel filterPanel = null;

	ValueMouseListener(FilterRowPanel filterPanel) {
		this.filterPanel = filterPanel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// Only a plain left click opens the picker; other buttons and Ctrl-clicks keep normal
		// caret handling.
		if (e.getButton() != MouseEvent.BUTTON1 || e.isControlDown())
			return;
		if (filterPanel.getFilterType() == FilterType.DATE)
			filterPanel.showDatePicker();
	}
}
