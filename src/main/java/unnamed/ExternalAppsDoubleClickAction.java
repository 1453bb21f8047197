/*
 * Passes every action event to onDoubleClicked of the ExternalAppsDialog given to the constructor;
 * the event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that runs the dialog's double-click handling.
 */
final class ExternalAppsDoubleClickAction extends AbstractAction {
    private ExternalAppsDialog target = null;

    ExternalAppsDoubleClickAction(ExternalAppsDialog dialog) {
        this.target = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        target.onDoubleClicked();
    }
}
