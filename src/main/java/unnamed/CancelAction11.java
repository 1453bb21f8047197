package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Cancel: marks the dialog cancelled so showDialog returns false, then closes it.
 */
final class CancelAction11 extends AbstractAction
{
	private ProxySettingsDialog dialog;

	CancelAction11(ProxySettingsDialog p_dialog, String string)
	{
		super(string);
		this.dialog = p_dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.dialog.cancelled = true;
		this.dialog.dispose();
	}
}
