/*
 * Reset button action that reloads the edit dialog's table from EntriesTableColumn.defaults(),
 * dropping unsaved column edits but keeping the name.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ResetAction extends AbstractAction
{
	private ProfileEditDialog dialog;

	ResetAction(ProfileEditDialog dialog, String name)
	{
		super(name);
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.loadColumns(EntriesTableColumn.defaults());
	}
}
