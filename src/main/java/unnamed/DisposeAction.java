/*
 * Cancel-style action for a ParsersOptionsDialog. It sets the confirmed flag to false and disposes
 * the dialog, so the flag reads false once it closes.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisposeAction extends AbstractAction
{
	private ParsersOptionsDialog dialog;

	DisposeAction(ParsersOptionsDialog p_dialog, String string)
	{
		super(string);
		this.dialog = p_dialog;
	}

	@Override
    public final void actionPerformed(ActionEvent p_anEvent)
	{
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
