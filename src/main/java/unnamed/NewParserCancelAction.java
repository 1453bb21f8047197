/*
 * Cancel action of the parser dialog. It drops any pending refresh, lets the current panel run
 * onHide, hides the dialog and wakes every thread waiting on the shared lock.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NewParserCancelAction extends AbstractAction {
	
	private NewParserDialog dialog;

	NewParserCancelAction(NewParserDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.cancelled = true;
		dialog.refreshPending = false;
		
		synchronized (NewParserDialog.lock) {
			if (dialog.currentPanel != null) {
				dialog.currentPanel.onHide();
			}
			dialog.setVisible(false);
			NewParserDialog.lock.notifyAll();
		}
	}

}
