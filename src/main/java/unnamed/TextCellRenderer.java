/*
 * Serves as one shared JTextArea that draws every table cell as wrapped text. Selected rows get
 * the table's selection background and other rows get white. The text is read from
 * table.getValueAt and cast to String, so each cell value must be a String or null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public final class TextCellRenderer extends JTextArea implements TableCellRenderer {

	public TextCellRenderer(AppenderTable indentTable) {
		// Asks for two rows and two columns as the text area's preferred size.
		super(2, 2);
		// With word wrapping off and line wrapping on, long values break at any character instead
		// of at word boundaries.
		setWrapStyleWord(false);
		setLineWrap(true);
		putClientProperty("MXText.noGradient", "true");
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground(isSelected ? table.getSelectionBackground() : Color.WHITE);
		setForeground(table.getForeground());
		setText((String) table.getValueAt(row, column));

		return this;
	}

}
