package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choosing another level in the value combo fades a highlighted row, like editing the text value.
 */
final class ValueItemListener
implements ItemListener {

	private FilterRowPanel filterPanel = null;

	ValueItemListener(FilterRowPanel filterPanel) {
		this.filterPanel = filterPanel;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// A combo change fires DESELECTED for the old item, then SELECTED for the new one;
		// reacting to one refreshes once per choice.
		if (e.getStateChange() == ItemEvent.SELECTED)
			filterPanel.refreshHighlight();
	}
}
