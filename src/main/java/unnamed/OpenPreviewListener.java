/*
 * When fired, opens a new mail configuration dialog using the owning alerts panel's icon set,
 * creating a fresh dialog on each action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenPreviewListener implements ActionListener {

	private AlertsPanel owner;

	OpenPreviewListener(AlertsPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		MailConfigDialog mailConfigDialog = new MailConfigDialog(owner.iconSet);
		mailConfigDialog.showDialog();
	}
}
