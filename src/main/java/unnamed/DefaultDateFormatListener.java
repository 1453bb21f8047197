/*
 * Sets the clipboard panel's date field to a fixed day-month-year pattern with milliseconds; the
 * text change also refreshes the OK button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DefaultDateFormatListener
		implements ActionListener
{
	private ClipboardOptionsPanel owner;

	DefaultDateFormatListener(ClipboardOptionsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		owner.dateFormatField.setText("dd MMM yyyy HH:mm:ss.SSS");
	}
}
