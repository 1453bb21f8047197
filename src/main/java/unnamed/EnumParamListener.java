/*
 * Item listener for choice parameters. Every selection change is reported to the
 * ManagerConfigPanel with the flag and label given at construction, without the tooltip handling
 * of the boolean listener.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EnumParamListener implements ItemListener {
    private boolean value;
    private String label;
    private ManagerConfigPanel owner;

    EnumParamListener(final ManagerConfigPanel panel, final boolean flag, final String s) {
        this.owner = panel;
        this.value = flag;
        this.label = s;
    }

    @Override
    public final void itemStateChanged(final ItemEvent itemevent) {
        ManagerConfigPanel.parameterChanged(this.owner, false, this.value, this.label);
    }
}
