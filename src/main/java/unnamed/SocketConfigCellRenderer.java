/*
 * Renders every cell of the socket configuration table: the first column shows the profile name,
 * the others a bullet icon and tooltip for one framework. It fetches the whole profile through the
 * model's column -1 instead of using the cell value. Rows are highlighted by comparing with the
 * table's own selected profile, not through JTable's row selection.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.tortaria.logmx.util.gui.GuiHelper;

public final class SocketConfigCellRenderer extends DefaultTableCellRenderer {

	private final SocketConfigTable table;
	
	public SocketConfigCellRenderer(SocketConfigTable table) {
		this.table = table;
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(JTable jTable, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
		// JTable passes a negative column index through unchanged, so SocketConfigTableModel
		// receives -1 and returns the row's profile object.
		final SocketAppenderProfile rs = (SocketAppenderProfile)jTable.getValueAt(row, -1);
		if (rs == table.getSelectedProfile()) {
			setBackground(table.getSelectionBackground());
		} else {
			setBackground(table.getBackground());
		}
		
		final boolean supported,executor;
		final String option;
		final String tech;
		if (column == 0) {
			option = rs.name;
			setHorizontalAlignment(JLabel.RIGHT);
			setText(option);
			// One label instance paints every cell, so icon and tooltip are cleared here to drop
			// values left over from a framework cell.
			setIcon(null);
			setToolTipText(null);
		} else {
			setHorizontalAlignment(JLabel.CENTER);
			setText(null);
			if (column == 1) {
				tech = "Logback";
				supported= rs.logbackSupported;
				executor = rs.logbackJarsMissing;
			} else if (column == 2) { 
				tech = "Log4j v1.x";
				supported= rs.log4j1Supported;
				executor = rs.log4j1JarsMissing;
			} else if (column == 3) { 
				supported= rs.log4j2Supported;
				executor = rs.log4j2JarsMissing;
				tech = "Log4j v2.x";
			} else {
				supported= false;
				executor = false;
				tech = null;
				System.err.println("Unkown STC:"+column);
			}
			// okBulletIcon when supported with JARs present, koBulletIcon when supported but JARs
			// are missing, and naBulletIcon whenever unsupported.
			Icon icon = supported ? (executor ? GuiHelper.koBulletIcon : GuiHelper.okBulletIcon) : GuiHelper.naBulletIcon;
			setIcon(icon);
			// For example, a supported framework with JARs present on the TCP serialized row gives
			// "Supported [Logback, TCP - serialized]".
			String tooltip = supported ? (executor ? "Supported, but needs JAR(s) to work, click for more info" : "Supported") : (executor ? "Not supported, and needs JAR(s) to work, click for more info" : "Not supported");
			setToolTipText(tooltip+" [" + tech + ", " + rs.name+ "]");
		}	
		

		return this;
	}
}
