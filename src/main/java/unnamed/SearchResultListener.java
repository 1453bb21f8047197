package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Showing the results in a new tab leaves nothing to browse, so the browsing options follow the
 * "In new file tab" choice.
 */
final class SearchResultListener implements ItemListener {
    private FindDialog dialog = null;

    SearchResultListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Runs on both ticking and unticking, so the browsing options follow either change.
        this.dialog.updateWrapOptions();
    }
}
