/*
 * Confirms and closes the correlation dialog, so that showAndGetSettings then reads the fields and
 * stores the settings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CorrelateOkListener implements ActionListener {

	private CorrelateDialog dialog;


	CorrelateOkListener(CorrelateDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.finish( true );
	}

}
