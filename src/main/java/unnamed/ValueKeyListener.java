package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * In compact mode, ENTER in the value field applies the filters of the bar, as the tooltips say.
 */
final class ValueKeyListener extends KeyAdapter {

	private FilterRowPanel filterPanel = null;

	ValueKeyListener(FilterRowPanel filterPanel) {
		this.filterPanel = filterPanel;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		// Only ENTER applies the filters; the event is not consumed, so the field still sees it.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			filterPanel.container.applyFilters(true, true);
	}
}
