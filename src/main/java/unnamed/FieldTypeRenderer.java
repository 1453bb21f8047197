/*
 * Shows each user field type code in the type combo as a readable name: 'i' becomes "Integer", 'd'
 * becomes "Double", and any other character becomes "String". The constructor ignores its dialog
 * argument.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

final class FieldTypeRenderer extends DefaultListCellRenderer
{
	FieldTypeRenderer(UserFieldDialog owner)
	{
	}
	
	@Override
	public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// The superclass sets up the label's colours and selection look; only the text is changed
		// below.
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				
		if (value != null && value instanceof Character && c instanceof JLabel)
		{
			String text;
			char v = ((Character) value).charValue();
			
			if (v == 'i')
			{
				text = "Integer";
			}
			else if (v == 'd')
			{
				text = "Double";
			}
			else
			{
				// Every other code, including 's', is shown as String.
				text = "String";
			}
			
			((JLabel) c).setText(text);
		}
		
		return c;
	}
}
