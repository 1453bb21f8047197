/*
 * Handles the "Add new line" button: it inserts a new-line entry after the selected entry, or
 * appends one when nothing is selected, and then refreshes the preview.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddNewLineListener implements ActionListener
{
	private Log4jPatternPanel owner = null;
	
	AddNewLineListener(Log4jPatternPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		PatternEntry e2 = new NewLineEntry();
		PatternEntry current = owner.entryList.getSelectedEntry();
		
		if (current == null)
		{
			owner.entryList.addEntry(e2, true);
		}
		else
		{
			// Puts the entry just after the selection; for example, a selection at index 0 gives
			// index 1.
			int index = current.getIndex() + 1;
			owner.entryList.insertEntry(e2, index, true);
		}
		
		owner.updatePreview();
	}
}
