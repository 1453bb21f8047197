/*
 * Asks the JSON fields panel to build field rows from the log sample, with the _source path filter
 * off.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GenerateButtonListener implements ActionListener
{
	private JsonFieldsPanel panel;
	
	GenerateButtonListener(final JsonFieldsPanel parser)
	{
		this.panel = parser;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		panel.generateFields(false);
	}
}
