/*
 * Button listener that makes the dialog replace its table contents with the default IDE plugin
 * settings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreDefaultsListener implements ActionListener {

	private IdePluginsDialog dialog;

	RestoreDefaultsListener(final IdePluginsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.restoreDefaults();
	}

}
