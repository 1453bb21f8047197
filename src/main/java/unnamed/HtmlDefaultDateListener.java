/*
 * Sets the HTML panel's date field to a fixed day-month-year pattern with milliseconds, which also
 * re-checks the OK button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HtmlDefaultDateListener
		implements ActionListener
{
	private HtmlOptionsPanel owner;

	HtmlDefaultDateListener(HtmlOptionsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		owner.dateFormatField.setText("dd MMM yyyy HH:mm:ss.SSS");
	}
}
