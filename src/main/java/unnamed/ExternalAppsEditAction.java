package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that asks the dialog to edit the selected entry.
 */
final class ExternalAppsEditAction extends AbstractAction {
    private ExternalAppsDialog target = null;

    ExternalAppsEditAction(ExternalAppsDialog dialog) {
        this.target = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Forwards as is; which entry is edited follows the dialog's selection.
        target.editSelected();
    }
}
