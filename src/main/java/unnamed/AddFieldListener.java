/*
 * Handles the "Add field" button: it picks the first field in the combo that no field entry uses
 * yet, puts it just after the selected entry (or at the end when nothing is selected), and then
 * refreshes the preview.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ComboBoxModel;

final class AddFieldListener implements ActionListener
{
	private Log4jPatternPanel owner = null;
	
	AddFieldListener(Log4jPatternPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		PatternEntry e2 = findUnusedField();
		PatternEntry current = owner.entryList.getSelectedEntry();
		
		if (current == null)
		{
			owner.entryList.addEntry(e2, true);
		}
		else
		{
			// The new entry goes right after the selection: if the selected entry has index 2, the
			// field is inserted at index 3.
			int index = current.getIndex() + 1;
			owner.entryList.insertEntry(e2, index, true);
		}
		
		owner.updatePreview();
	}
	
	/**
	 * Returns a field entry that is not already used, or the last field if all of them are used
	 */
	private FieldEntry findUnusedField()
	{
		ComboBoxModel<String> model = owner.fieldCombo.getModel();
		List<PatternEntry> entries = owner.entryList.getEntries();
		String fieldName;
		boolean exists;
		
		// Combo items are checked in order, so the earliest unused name wins.
		for (int i = 0; i < model.getSize(); i++)
		{
			fieldName = model.getElementAt(i).toString();
			exists = false;
			
			for (PatternEntry e : entries)
			{
				// Only field entries count, so a text entry whose text matches a field name does
				// not mark that field as used.
				if (e instanceof FieldEntry && fieldName.equals(e.getValue()))
				{
					exists = true;
					break;
				}
			}
			
			if (!exists)
			{
				return new FieldEntry(fieldName);
			}
		}
		
		// When every name is already used, the last combo item is returned, which adds that field
		// a second time.
		return new FieldEntry(model.getElementAt(model.getSize() - 1).toString());
	}
}
