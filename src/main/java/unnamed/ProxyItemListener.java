package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * Reacts to mode and login toggles: moves focus, updates enabled states and revalidates OK.
 */
final class ProxyItemListener implements ItemListener
{
	private ProxySettingsDialog dialog;

	ProxyItemListener(ProxySettingsDialog p_dialog)
	{
		this.dialog = p_dialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent p_evt)
	{
		if (p_evt.getStateChange() == ItemEvent.SELECTED)
		{
			// Focus is requested later so the selection change finishes first.
			SwingUtilities.invokeLater(new FocusRequestTask(this, p_evt));
		}
		this.dialog.updateEnabledState();

		// OK button is enabled unless manual proxy settings are selected
		// with invalid input
		if (!this.dialog.manualProxyRadio.isSelected())
		{
			this.dialog.okButton.setEnabled(true);
		}
		else
		{
			boolean isValid = (this.dialog.hostField.getText().trim().length() != 0)
				&& (this.dialog.portField.getText().trim().length() != 0);
			try
			{
				// The trimmed text must be non-empty, but it is parsed untrimmed, so surrounding
				// spaces make it invalid.
				Integer.parseInt(this.dialog.portField.getText());
			}
			catch (NumberFormatException nbe)
			{
				isValid = false;
			}
			if (this.dialog.loginCheckBox.isSelected())
			{
				// If a login/password is provided, all fields must be not null
				isValid = isValid && this.dialog.loginField.getText().trim().length() != 0
					&& this.dialog.passwordField.getPassword().length != 0;
			}
			this.dialog.okButton.setEnabled(isValid);
		}
	}
}
