/*
 * Cancel action for the IDE plug-ins dialog: sets the dialog's confirmed flag to false, then
 * disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IdePluginsCancelAction extends AbstractAction {
	private IdePluginsDialog dialog;

	IdePluginsCancelAction(IdePluginsDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.confirmed = false;
		dialog.dispose();
	}
}
