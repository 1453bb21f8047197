/*
 * Shows an information dialog, parented on the owner's dialog, that points to the separate
 * merged-view command when the help label in the compact merge settings is clicked.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.tortaria.logmx.util.MessageDialogs;

/**
 * A mouse listener to display a hint regarding the advanced options.
 */
final class MergeHintMouseListener extends MouseAdapter {

    private MergeOptionsPanel panel;

    MergeHintMouseListener(MergeOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Only the primary button opens the dialog; presses with other buttons are ignored.
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }

        // displays an indication...
        MessageDialogs.showInfo("To create a merged view of logs using different Log Managers or\n"
                                    + "different directories, please go to:\n"
        + "\"File\" > \"Open several logs in a merged view...\".",
                                    this.panel.owner.getDialog());
    }
}
