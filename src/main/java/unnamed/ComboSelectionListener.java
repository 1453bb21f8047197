/*
 * Item listener that asks the owning alerts panel to run warnIfFast when a combo item becomes
 * selected, ignoring the deselection event that also fires.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboSelectionListener implements ItemListener {

	private AlertsPanel owner;

	ComboSelectionListener(AlertsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent ev) {
		if (ev.getStateChange() == ItemEvent.SELECTED) {
			owner.warnIfFast();
		}
	}
}
