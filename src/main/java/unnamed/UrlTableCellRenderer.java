/*
 * Shared label renderer for UrlTable. Column 0 shows the entry's protocol name and icon, and the
 * other column its URL text with the full URL as tooltip. It reads the whole MergeFileEntry
 * through column -1 and paints selected rows in the table's selection colour, all others white.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public final class UrlTableCellRenderer
        extends JLabel
        implements TableCellRenderer {
	
    
	public UrlTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.LEFT);
		setBorder(new EmptyBorder(0, 3, 0, 3));
		setOpaque(true);
	}

    public Component getTableCellRendererComponent(JTable table, Object isSelectedObj, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
        UrlTableCellRenderer gui = this;
        // JTable.getValueAt converts the view row to the model row and passes -1 through, so this
        // stays correct under sorting.
        MergeFileEntry idx = (MergeFileEntry)table.getValueAt(rowIndex, -1);
        int nbRows = table.getRowCount();
        gui.setBackground(isSelected ? table.getSelectionBackground() : Color.WHITE);
        if (columnIndex == 0) {
            gui.setText(idx.protocolName);
            gui.setIcon(idx.icon);
            // Icon and tooltip are reset on each call because one label paints every cell.
            gui.setToolTipText(null);
        } else {
            gui.setText(idx.urlText);
            gui.setIcon(null);
            gui.setToolTipText(idx.urlText);
        }
        return gui;
    }
}
