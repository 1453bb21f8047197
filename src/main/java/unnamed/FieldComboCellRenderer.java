/*
 * Renders items of a FieldComboBox: each FieldItem gets the icon GuiHelper supplies for its id and
 * black text, and the item with id 100 is drawn in a font derived once and cached on the combo.
 * Any other value keeps the default list rendering.
 */
package unnamed;

import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

final class FieldComboCellRenderer extends DefaultListCellRenderer {
	
	private FieldComboBox combo;

	FieldComboCellRenderer(FieldComboBox combo) {
		this.combo = combo;
	}

	@Override
	public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Component renderer = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		if (value != null && value instanceof FieldItem && renderer instanceof JLabel) {
			if (combo.boldFont == null) {
				// Cached in the combo's boldFont so every cell reuses one derived font; what it
				// holds is the italic variant of this renderer's font.
				combo.boldFont = getFont().deriveFont(Font.ITALIC);
			}
			
			ImageIcon icon = GuiHelper.getFieldIcon(((FieldItem)value).id);
			
			if (((FieldItem)value).id == 100) {
				renderer.setFont(combo.boldFont);
			} 
			((JLabel)renderer).setIcon(icon);
			renderer.setForeground(Color.BLACK);
		}
		
		return renderer;
	}
	
}
