package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ALT+D: puts the keyboard focus in the URL field of the main window, its text selected.
 */
final class AltDAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final LogViewActions controller;

    AltDAction(final LogViewActions controller) {
        this.controller = controller;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        final UrlTextField urlField = this.controller.mainWindow.getSubToolBar();
        // With the text selected, the first key typed replaces the whole URL.
        urlField.requestFocusInWindow();
        urlField.selectAll();
    }
}
