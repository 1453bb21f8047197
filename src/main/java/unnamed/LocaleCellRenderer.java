/*
 * Draws each LocaleOption as a label with its description, highlighted options in bold blue and
 * others in the list's colours; one opaque label is reused for every cell.
 */
package unnamed;

import com.tortaria.logmx.util.LocaleOption;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class LocaleCellRenderer extends JLabel implements ListCellRenderer {

	/**
	 * Plain is the default label font, and bold is derived from it.
	 */
	private static final Font plainFont = new JLabel().getFont();
	private static final Font boldFont = plainFont.deriveFont(Font.BOLD);
	
    public LocaleCellRenderer() {
        setOpaque(true);
    }
    
    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		LocaleOption item = (LocaleOption) value;
		// A null value returns the label unchanged, still showing the previous cell's text.
		if (item == null) return this;
		
		setText(item.description);
        
        // Highlighted items stay blue even when selected; only their background follows selection.
        if (item.highlighted) {
            setForeground(Color.BLUE);
            setFont(boldFont);
        } else {
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            setFont(plainFont);
        }
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        
        return this;
    }
}
