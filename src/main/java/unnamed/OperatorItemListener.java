package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows the value controls matching the newly chosen operator, e.g. the level combo for "is or is
 * more critical than", or a plain text field for "contains" on a numeric field.
 */
final class OperatorItemListener
implements ItemListener {

	private FilterRowPanel filterPanel = null;

	/**
	 * One listener per filter row; it refreshes only the row it was built with.
	 */
	OperatorItemListener(FilterRowPanel filterPanel) {
		this.filterPanel = filterPanel;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Only the selection of the new operator matters, not the deselection of the old one.
		if (e.getStateChange() == ItemEvent.SELECTED)
			filterPanel.updateValueControls();
	}
}
