/*
 * Copies the proxy settings dialog's fields into its settings object when OK is pressed, then
 * closes the dialog. The password is encrypted first, only when it was edited; an encryption error
 * is shown and marks the dialog cancelled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

final class ProxySettingsOkListener implements ActionListener
{
	private ProxySettingsDialog dialog;

	ProxySettingsOkListener(ProxySettingsDialog p_dialog)
	{
		this.dialog = p_dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.dialog.cancelled = false;
		try
		{
			String pwd = "";
			boolean emptyPwd = this.dialog.passwordField.getPassword().length == 0;
			// An unedited password keeps its stored value; an edited but empty one is stored as
			// the empty string, not encrypted.
			if (this.dialog.passwordEdited)
			{
				if (!emptyPwd)
				{
					pwd = LogFileEntry.encryptPassword(this.dialog.passwordField.getPassword());
				}

				this.dialog.settings.setPasswd(pwd);
			}
		}
		catch (Exception ee)
		{
			MessageDialogs.showError("Error while encrypting password: "
				+ AppUtils.describeError(ee), MainFrame.getInstance());
			this.dialog.cancelled = true;
			this.dialog.dispose();
		}

		// Commas become the codec separator so the text splits like a stored list, and each host
		// is then trimmed of surrounding spaces.
		String stringList = this.dialog.noProxyForField.getText().replaceAll(",",
			ConfigCodec.SEPARATOR);
		List<String> noproxyHosts = ConfigCodec.splitEscaped(stringList);
		for (int i = 0; i < noproxyHosts.size(); i++)
		{
			noproxyHosts.set(i, (noproxyHosts.get(i)).trim());
		}

		boolean emptyPort = this.dialog.portField.getText().trim().length() == 0;
		// Proxy use is on whenever the no-proxy radio is not selected; the system proxy choice is
		// kept as a separate flag.
		this.dialog.settings.setUseProxy(!this.dialog.noProxyRadio.isSelected());
		this.dialog.settings.setSystemProxy(this.dialog.systemProxyRadio.isSelected());
		this.dialog.settings.setNoProxyForLogMgrs(this.dialog.noProxyForLogMgrsBox.isSelected());
		this.dialog.settings.setHost(this.dialog.hostField.getText());
		// A blank port field is stored as 0; any other text is parsed as a decimal number.
		this.dialog.settings.setPort(emptyPort ? 0
			: Integer.parseInt(this.dialog.portField.getText(), 10));
		this.dialog.settings.setUseLogin(this.dialog.loginCheckBox.isSelected());
		this.dialog.settings.setLogin(this.dialog.loginField.getText());
		this.dialog.settings.setNoProxyLocal(this.dialog.noProxyLocalBox.isSelected());
		this.dialog.settings.setNoProxyHosts(noproxyHosts);

		this.dialog.dispose();
	}
}
