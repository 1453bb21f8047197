/*
 * Mouse listener that starts a browse on the panel when the browse button is clicked, passing the
 * event time along.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class BrowseMouseListener extends MouseAdapter {
    private ManagerConfigPanel owner;

    BrowseMouseListener(final ManagerConfigPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void mouseClicked(final MouseEvent mouseevent) {
        // Mouse events still reach a disabled button, so this check keeps a disabled button from
        // browsing.
        if (this.owner.browseButton.isEnabled()) {
            ManagerConfigPanel.browse(this.owner, mouseevent.getWhen());
        }
    }
}
