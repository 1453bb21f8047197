package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renderer for combo items that allows to display specific text as item
 * definition, and render that item in an appropriate font.
 */
final class FontItemRenderer extends BasicComboBoxRenderer {

	private Font font;

	/**
	 * Only the fallback font is kept; the panel argument is not used.
	 */
	FontItemRenderer(DisplayOptionsPanel owner, Font font) {
		this.font = font;
	}

	public final Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {

		// Base rendering
		JLabel comp = (JLabel) super.getListCellRendererComponent(list, value,
				index, isSelected, cellHasFocus);

		// Custom
		if (value != null && value instanceof FontEntry) {
			FontEntry fe = (FontEntry) value;
			// An entry with a font is drawn in that font with its name appended, for example
			// "Custom (Serif)".
			if (fe.font != null) {
				comp.setFont(fe.font);
				comp.setText(fe.label + " (" + fe.font.getName() + ")");
			} else {
				// An entry without a font uses the fallback font and shows its label alone.
				comp.setFont(font);
				comp.setText(fe.label);
			}
		}
		return comp;
	}
}
