/*
 * Re-evaluates the merge list buttons whenever the interlace box changes, since a checked box
 * blocks manual reordering.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class InterlaceCheckListener implements ItemListener {

    private MergeOptionsPanel panel;

    InterlaceCheckListener(MergeOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        this.panel.updateButtonStates();
    }
}
