/*
 * Key action that closes the current tab, reaching the main window through the controller it is
 * given.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * CTRL+W: closes the current tab.
 */
final class CtrlWAction extends AbstractAction {

    /**
     * A fixed serial version, as AbstractAction is Serializable.
     */
    private static final long serialVersionUID = 1L;

    private final LogViewActions controller;

    CtrlWAction(final LogViewActions controller) {
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.controller.mainWindow.closeCurrentTab();
    }
}
