package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Shared by both buttons: a click from "Select all" checks every item, any other source unchecks
 * them all.
 */
final class SelectAllToggleListener implements ActionListener {

	/**
	 * The "Select all" button.
	 */
	private JButton button;

	/**
	 * Owning dialog.
	 */
	private SelectionDialog dialog;

	/**
	 * @param dialog owning dialog
	 * @param button the "Select all" button
	 */
	SelectAllToggleListener(SelectionDialog dialog, JButton button) {
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		dialog.setAllSelected(event.getSource() == button);
	}
}
