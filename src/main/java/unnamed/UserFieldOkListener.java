/*
 * Marks the user field dialog as accepted and closes it. Because the dialog is modal, edit resumes
 * after dispose and reads okPressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UserFieldOkListener implements ActionListener
{
	private UserFieldDialog owner = null;
	
	UserFieldOkListener(UserFieldDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		owner.okPressed = true;
		owner.dispose();
	}
}
