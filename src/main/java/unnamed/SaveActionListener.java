/*
 * Save handler for the profile edit dialog: it sets the saved flag and writes the name field's
 * text and a new list of the table's columns into the edited profile, then closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class SaveActionListener implements ActionListener
{
	private ProfileEditDialog dialog;

	SaveActionListener(ProfileEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.saved = true;
		dialog.dialogOwner.setName(dialog.nameField.getText());
		dialog.dialogOwner.setColumns(new ArrayList<>(dialog.columnsTable.getColumns()));
		dialog.dispose();
	}
}
