/*
 * Runs on each edit of the custom field name box and copies its text into the selected entry: as
 * the value of a text entry or as the custom name of a field entry. It then repaints the list and
 * refreshes the preview.
 */
package unnamed;

final class CustomFieldUpdater implements Runnable
{
	private Log4jPatternPanel owner = null;
	
	CustomFieldUpdater(Log4jPatternPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		String text = owner.customFieldField.getText();
		PatternEntry e = owner.entryList.getSelectedEntry();
		
		// With no selection the edit changes nothing.
		if (e != null)
		{
			if (e instanceof TextEntry)
			{
				e.setValue(text);
			}
			else if (e instanceof FieldEntry)
			{
				((FieldEntry) e).setCustomName(text);
			}
			
			owner.entryList.repaint();
			owner.updatePreview();
		}
	}
}
