/*
 * Closes the proxy settings dialog after marking it cancelled; the flag is set before dispose, so
 * it already holds once the dialog is gone.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ProxySettingsCancelAction extends AbstractAction
{
	private ProxySettingsDialog dialog;

	ProxySettingsCancelAction(ProxySettingsDialog p_dialog, String string)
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
