package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "< Find previous" button: moves to the previous match of the current search, like the menu
 * action and its shortcut.
 */
final class FindPreviousListener implements ActionListener {
    private FindDialog dialog = null;

    FindPreviousListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Going through the menu action makes the button, menu and shortcut run the same code. The
        // tools menu must exist by then.
        this.dialog.logWindow.getToolsMenu().getFindPrevAction().actionPerformed(event);
    }
}
