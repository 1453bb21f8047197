package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders the entries of the encoding combo box: headers in bold on a grey background, charsets
 * with their description when they have one.
 */
final class HostEntryRenderer extends DefaultListCellRenderer {

	private static final Color HEADER_BACKGROUND = new Color(230, 230, 230);

	/**
	 * The chooser argument is not used.
	 */
	HostEntryRenderer(EncodingChooser chooser) {
	}

	@Override
	public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {
		// Values other than SelectableEntry keep the default rendering.
		final SelectableEntry entry = value instanceof SelectableEntry ? (SelectableEntry)value : null;
		// A header never shows as selected, since it can't be chosen.
		final boolean header = entry != null && !entry.enabled;
		// Selection and focus are passed as false for headers, so their grey background is not
		// replaced by the selection colours.
		final Component c = super.getListCellRendererComponent(list, value, index, isSelected && !header, hasFocus && !header);
		if (entry != null && c instanceof JLabel) {
			final JLabel label = (JLabel)c;
			if (header) {
				label.setFont(label.getFont().deriveFont(Font.BOLD));
				// The background shows because DefaultListCellRenderer paints itself opaque.
				label.setBackground(HEADER_BACKGROUND);
				label.setForeground(Color.DARK_GRAY);
			} else if (entry.description != null && index >= 0) {
				// The description shows in the open list only, not in the combo itself.
				label.setText(entry.name + "  (" + entry.description + ")");
			}
		}
		return c;
	}
}
