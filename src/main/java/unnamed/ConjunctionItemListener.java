package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switching between AND and OR changes the filter set, so a highlighted row fades.
 */
final class ConjunctionItemListener
implements ItemListener {

	private FilterRowPanel filterPanel = null;

	ConjunctionItemListener(FilterRowPanel filterPanel) {
		this.filterPanel = filterPanel;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// A switch of the choice fires a DESELECTED and a SELECTED event, so the highlight is
		// refreshed once.
		if (e.getStateChange() == ItemEvent.SELECTED)
			filterPanel.refreshHighlight();
	}
}
