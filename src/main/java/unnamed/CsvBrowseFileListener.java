/*
 * Button listener that passes each click to the CSV export panel's file browsing; it keeps no
 * other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CsvBrowseFileListener
implements ActionListener
{
	private CsvExportPanel owner;

	CsvBrowseFileListener(CsvExportPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		owner.browseFile();
	}
}
