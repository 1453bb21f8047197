/*
 * Renders rows of IndexTableModel. It gets each IndexInfo through column -1 and lets the default
 * renderer set the text and colors. In model column 4 it adds an info icon with an HTML tooltip;
 * it also centers model columns 2 and up and greys out internal indices.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Custom cell renderer for {@link IndexTableModel}.
 */
public final class IndexInfoCellRenderer extends DefaultTableCellRenderer {
	private static final Color disabledColor = new Color(160, 160, 160);
	/**
	 * Static, so every new renderer overwrites it with its own foreground color.
	 */
	private static Color defaultColor = null;

	public IndexInfoCellRenderer() {
		defaultColor = getForeground();
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		final IndexInfo info = (IndexInfo) table.getValueAt(row, -1);

		final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// find out what model column is currently beneath the view column
		final int modelColumn = table.getColumnModel().getColumn(column).getModelIndex();
		
		// show info icon
		if (modelColumn == 4) {
			setIcon(GuiHelper.getInfoIcon());
			
			// add tooltip that shows extended info in HTML format
			if (info.htmlInfo == null) {
				final StringBuilder buffer = new StringBuilder(256);
				buffer.append("<HTML>");
				appendInfoRow("Provided name", info.providedName, buffer);
				appendInfoRow("Refresh interval", info.refreshInterval, buffer);
				appendInfoRow("Number of shards", info.shards, buffer);
				appendInfoRow("Number of replicas", info.replicas, buffer);
				appendInfoRow("Number of properties", info.propertyCount, buffer);
				appendInfoRow("Number of dynamic templates", info.dynamicTemplateCount, buffer);
				buffer.append("</HTML>");
				info.htmlInfo = buffer.toString();
			}
			setToolTipText(info.htmlInfo);
		}
		else {
			setIcon(null);
			setToolTipText(null);
		}
		
		if (modelColumn >= 2) {
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		else {
			setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		if (info.internal) {
			label.setForeground(disabledColor);
		}
		else {
			label.setForeground(defaultColor);
		}

		return label;
	}
	
	private static void appendInfoRow(String title, Object value, StringBuilder buffer) {
		buffer.append("<B>").append(title).append(": </B>");
		// A null value shows a colored "N/A". Other values are HTML-escaped, so a value of 5 gives
		// "<B>Number of shards: </B>5<BR>".
		if (value == null) {
			buffer.append("<FONT color=\"#EECB88\">N/A</FONT>");
		}
		else {
			AppUtils.escapeHtml(value.toString(), buffer);
		}
		buffer.append("<BR>");
	}
}
