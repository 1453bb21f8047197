/*
 * Selects the whole password field whenever it gains focus, so typing replaces the placeholder or
 * the earlier password.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SelectAllOnFocus extends FocusAdapter
{
	private ProxySettingsDialog dialog;

	SelectAllOnFocus(ProxySettingsDialog p_dialog)
	{
		this.dialog = p_dialog;
	}

	@Override
	public final void focusGained(FocusEvent e)
	{
		this.dialog.passwordField.selectAll();
	}
}
