/*
 * Shows the dialog's pending warning text after the window opens, then clears the field so the
 * same text is not shown twice.
 */
package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogOpenedListener extends WindowAdapter {
	private IdePluginsDialog dialog;

	DialogOpenedListener(IdePluginsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowOpened(WindowEvent e) {
		if (dialog.pendingUrl != null) {
			// if there is a warning, display it
			MessageDialogs.showWarning(dialog.pendingUrl, dialog);
			dialog.pendingUrl = null;
		}
	}
}
