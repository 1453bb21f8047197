/*
 * When fired, builds a new profiles dialog with the owning display options panel's icon set and
 * shows it, making a fresh dialog each time.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColumnsDialogAction implements ActionListener {

	private DisplayOptionsPanel owner;

	ColumnsDialogAction(DisplayOptionsPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		new ProfilesDialog(owner.iconSet).showDialog();
	}
}
