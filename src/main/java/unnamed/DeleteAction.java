package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that, despite its name, runs the dialog's double-click handling.
 */
final class DeleteAction extends AbstractAction {
    private ExternalAppsDialog target = null;

    DeleteAction(ExternalAppsDialog dialog) {
        this.target = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        target.onDoubleClicked();
    }
}
