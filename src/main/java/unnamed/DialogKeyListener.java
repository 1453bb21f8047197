/*
 * Handles keys pressed in the IDE table: one key code closes the dialog as unconfirmed, and the
 * other clicks OK so that OK's listener runs.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DialogKeyListener extends KeyAdapter {

	private IdePluginsDialog dialog;

	DialogKeyListener(IdePluginsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == 27) {
			dialog.confirmed = false;
			dialog.dispose();
		} else if(e.getKeyCode() == 10) {
			dialog.okButton.doClick();
		}
	}

}
