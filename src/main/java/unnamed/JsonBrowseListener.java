/*
 * Opens the panel's export file chooser for .json files. A null result leaves the path field as it
 * was; a chosen path replaces it and re-checks the OK button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JsonBrowseListener
		implements ActionListener
{
	private JsonOptionsPanel owner;

	JsonBrowseListener(JsonOptionsPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		String filePath = owner.chooseExportFile("json", new JsonFileFilter(owner));
		if (filePath != null)
		{
			owner.filePathField.setText(filePath);
		}
	}
}
