package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction
{
	private UserFieldDialog owner = null;
	
	CancelAction(UserFieldDialog owner, String name)
	{
		super(name);
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Escape and Cancel both end up here, so the dialog returns null.
		owner.okPressed = false;
		owner.dispose();
	}
}
