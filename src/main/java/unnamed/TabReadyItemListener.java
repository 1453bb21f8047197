/*
 * Item listener that activates a tab when an item becomes selected and the readiness callback
 * reports it ready.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TabReadyItemListener implements ItemListener {
	
	private TabReadinessCallback handler;

	TabReadyItemListener(NewParserDialog dialog, TabReadinessCallback readinessHandler) {
		this.handler = readinessHandler;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if(e.getStateChange() == ItemEvent.SELECTED && handler.isReady()) {
			e.getItem();
			handler.activate();
		}
	}

}
