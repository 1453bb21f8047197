/*
 * Action listener for the browser's close button. It only asks the config panel to hide the
 * browser and keeps no reference to the browser itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseBrowserListener implements ActionListener {
    private ManagerConfigPanel owner;

    CloseBrowserListener(final FileBrowserPanel filechooserpanel, final ManagerConfigPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionevent) {
        this.owner.hideBrowser();
    }
}
