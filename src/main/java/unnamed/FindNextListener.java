package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Find >" button: runs the search, or moves to the next match of the same search.
 */
final class FindNextListener implements ActionListener {
    private FindDialog dialog = null;

    FindNextListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // All search logic is in the static helper; this listener only passes its dialog.
        FindDialog.findNext(this.dialog);
    }
}
