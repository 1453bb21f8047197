/*
 * Puts the default separator character, converted to a String, into the separator combo box's
 * editor text rather than choosing a list item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorItemListener
implements ActionListener
{
	private CsvExportPanel owner;

	EditorItemListener(CsvExportPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		owner.separatorBox.getEditor().setItem(
				String.valueOf(ExportSettings.defaultSeparator()));
	}
}
