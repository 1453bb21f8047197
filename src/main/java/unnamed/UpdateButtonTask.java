package unnamed;

/**
 * Reevaluate OK button state
 */
final class UpdateButtonTask implements Runnable
{
	private ProxySettingsDialog dialog;

	UpdateButtonTask(ProxySettingsDialog p_dialog)
	{
		this.dialog = p_dialog;
	}

	@Override
	public final void run()
	{
		// OK button is enabled unless manual proxy settings are selected
		// with invalid input
		if (!this.dialog.manualProxyRadio.isSelected())
		{
			this.dialog.okButton.setEnabled(true);
		}
		else
		{
			boolean isValid = this.dialog.hostField.getText().trim().length() != 0
				&& this.dialog.portField.getText().trim().length() != 0;
			try
			{
				// Untrimmed parse: a port with surrounding spaces counts as invalid.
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
