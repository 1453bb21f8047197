/*
 * List cell renderer that lets the default renderer build the cell. When the value is a String and
 * the component is a JLabel, it then appends "(s)" to the label text, so "hour" shows as "hour(s)"
 * while the value itself is unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders time units with a "(s)" plural suffix.
 */
final class PluralUnitRenderer extends DefaultListCellRenderer {

	PluralUnitRenderer(CustomIntervalDialog dialog) {
	}

	public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {
		final Component c = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
		if (value instanceof String && c instanceof JLabel) {
			final String unit = (String) value;
			((JLabel) c).setText(unit + "(s)");
		}
		return c;
	}
}
