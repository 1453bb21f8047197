/*
 * Re-checks whether the Find button may be enabled each time a field check box is toggled, since
 * at least one field must be checked.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FieldSelectionListener implements ItemListener {
    private FindDialog dialog = null;

    FieldSelectionListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        this.dialog.updateSearchButton();
    }
}
