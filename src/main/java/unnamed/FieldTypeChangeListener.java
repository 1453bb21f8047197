/*
 * Reacts to a change in the field combo: it sets the selected entry's value to the chosen field
 * name, repaints the list, shows or hides the date-format and field-name controls to match, and
 * refreshes the preview.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FieldTypeChangeListener implements ItemListener
{
	private Log4jPatternPanel owner = null;
	
	FieldTypeChangeListener(Log4jPatternPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		PatternEntry selected = owner.entryList.getSelectedEntry();
		
		// A JComboBox fires both a deselect and a select event, and each one reads the current
		// selection.
		if (selected != null)
		{
			selected.setValue(owner.fieldCombo.getSelectedItem().toString());
			owner.entryList.repaint();
			owner.updateFieldControls(selected);
			owner.updatePreview();
		}
	}
}
