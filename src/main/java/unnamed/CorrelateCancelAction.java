/*
 * Cancel action for the correlation dialog: finish(false) leaves it unconfirmed, so
 * showAndGetSettings returns null and saves nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CorrelateCancelAction extends AbstractAction {

	private CorrelateDialog dialog;


	CorrelateCancelAction(CorrelateDialog dialog, String label) {
		super( label );
		this.dialog = dialog;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.finish( false );
	}

}
