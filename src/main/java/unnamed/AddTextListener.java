/*
 * Handles the "Add text" button: it inserts an empty text entry after the selected entry, or
 * appends one when nothing is selected, and then refreshes the preview.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddTextListener implements ActionListener
{
	private Log4jPatternPanel owner = null;
	
	AddTextListener(Log4jPatternPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		PatternEntry e2 = new TextEntry();
		PatternEntry current = owner.entryList.getSelectedEntry();
		
		if (current == null)
		{
			owner.entryList.addEntry(e2, true);
		}
		else
		{
			// Puts the entry just after the selection; for example, a selection at index 4 gives
			// index 5.
			int index = current.getIndex() + 1;
			owner.entryList.insertEntry(e2, index, true);
		}
		
		owner.updatePreview();
	}
}
