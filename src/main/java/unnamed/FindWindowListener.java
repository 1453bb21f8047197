/*
 * Keeps the Find window in step with the application. On activation it refreshes the scope counts
 * for the current tab without rebuilding field boxes. On deactivation or focus loss it copies the
 * window bounds into AppOptions, where the dialog's constructor reads them.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;

import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FindWindowListener extends WindowAdapter {
    private FindDialog dialog = null;

    FindWindowListener(FindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowActivated(WindowEvent event) {
        FindDialog.refreshScope(this.dialog, this.dialog.logWindow.getCurrentTab(), false);
    }

    private void saveBounds() {
        AppOptions.findWindowBounds = new Rectangle(this.dialog.getBounds());
    }

    @Override
    public final void windowDeactivated(WindowEvent event) {
        this.saveBounds();
    }

    @Override
    public final void windowLostFocus(WindowEvent event) {
        this.saveBounds();
    }
}
