/*
 * OK listener for the IDE plug-ins dialog: sets the dialog's confirmed flag first, then disposes
 * the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IdePluginsOkListener implements ActionListener {

	private IdePluginsDialog dialog;

	IdePluginsOkListener(IdePluginsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.confirmed = true;
		dialog.dispose();
	}

}
