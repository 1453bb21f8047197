/*
 * Item listener that, on each item event, asks the owning filter row to refresh its operators, but
 * only while that row's listening flag is set.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FieldItemListener
implements ItemListener {
	
	private FilterRowPanel filterPanel = null;
	
	FieldItemListener(FilterRowPanel filterPanel) {
		this.filterPanel = filterPanel;
	}

	@Override
    public final void itemStateChanged(ItemEvent e) {
        if (filterPanel.listening)
            filterPanel.updateOperators();
    }
}
