/*
 * Closes the about dialog by disposing it; the constructor's label becomes the action's button
 * text.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction extends AbstractAction {

	private AboutDialog2 dialog;


	CloseDialogAction(AboutDialog2 dialog, String label) {
		super( label );
		this.dialog = dialog;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.dispose();
	}

}
