/*
 * Switches the wrap option's tooltip between wrapping over files and wrapping over entries as
 * searching in all tabs is toggled.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class WrapTooltipListener implements ItemListener {
    private FindDialog dialog = null;

    WrapTooltipListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        this.dialog.wrapSearch.setToolTipText(this.dialog.searchAllTabs.isSelected() ? "Once the first/last file is reached, go back to the last/first one" : "Once the first/last entry is reached, go back to the last/first one");
    }
}
