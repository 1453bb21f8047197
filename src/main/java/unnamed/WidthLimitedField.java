/*
 * Integer input field for ParserPanel whose preferred and maximum widths are both pinned to 50
 * pixels, while the heights still come from IntegerField.
 */
package unnamed;

import com.tortaria.logmx.util.gui.IntegerField;

import java.awt.Dimension;

import javax.swing.event.ChangeListener;

final class WidthLimitedField extends IntegerField
{

	WidthLimitedField(ParserPanel parserPanel, int value, 
			int maxIntDigits, boolean thousandsSeparator, 
			boolean showMaxButton, boolean allowDecimals, 
			boolean allowNegative, boolean flashOnBadEntry, 
			ChangeListener changeListener)
	{   
            super(50, 6, false, false, false, false, false, null);
	}

 	public Dimension getMaximumSize()
	{
	        Dimension maxSize = super.getMaximumSize();
		// Layouts that stretch components toward their maximum size still cannot make it wider
		// than 50.
		maxSize.width = 50;
		return maxSize;
	}

	public Dimension getPreferredSize()
	{
            Dimension prefSize = super.getPreferredSize();
            prefSize.width = 50;
            return prefSize;
	}

	
}
