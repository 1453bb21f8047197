package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that, despite its name, asks the dialog to edit the selected entry.
 */
final class ClearAction extends AbstractAction {
    private ExternalAppsDialog target = null;

    ClearAction(ExternalAppsDialog dialog) {
        this.target = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        target.editSelected();
    }
}
