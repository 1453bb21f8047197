/*
 * Opens the panel's export file chooser for .html files. A null result leaves the path field
 * unchanged; a chosen path replaces it, which also re-checks the OK button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HtmlBrowseListener
		implements ActionListener
{
	private HtmlOptionsPanel owner;

	HtmlBrowseListener(HtmlOptionsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		String filePath = owner.chooseExportFile("html", new HtmlFileFilter(owner));
		if (filePath != null)
		{
			owner.filePathField.setText(filePath);
		}
	}
}
