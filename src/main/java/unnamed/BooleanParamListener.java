/*
 * Item listener that, on every state change, reports a parameter change to its ManagerConfigPanel
 * with the flag and label fixed at construction. For a local-directory panel, the recursive search
 * checkbox also drives the filter tooltip.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BooleanParamListener implements ItemListener {
    private boolean value;
    private String label;
    private ManagerConfigPanel owner;

    BooleanParamListener(final ManagerConfigPanel panel, final boolean flag, final String s) {
        this.owner = panel;
        this.value = flag;
        this.label = s;
    }

    @Override
    public final void itemStateChanged(final ItemEvent itemevent) {
        ManagerConfigPanel.parameterChanged(this.owner, false, this.value, this.label);
        if (this.owner.isLocalDirectory && "Recursive file search".equals(this.label)) {
            // getStateChange() is 1 (ItemEvent.SELECTED) when the box becomes checked, so true is
            // passed then and false when it is unchecked.
            this.owner.showFilterTooltip(itemevent.getStateChange() == 1);
        }
    }
}
