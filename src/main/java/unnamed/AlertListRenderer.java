package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders the Log Parsers of the parser combo by their name, with their description as tooltip.
 */
final class AlertListRenderer extends DefaultListCellRenderer {

	/**
	 * The panel argument is not used.
	 */
	AlertListRenderer(LogParserPanel panel) {
	}

	@Override
	public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {
		// The superclass sets the colours and the toString text; for a parser spec the text is
		// then replaced by its name.
		final Component c = super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
		// Other values (such as null for an empty combo) are rendered unchanged.
		if (value instanceof LogParserSpec && c instanceof JLabel) {
			final LogParserSpec spec = (LogParserSpec) value;
			((JLabel) c).setText(spec.getName());
			((JLabel) c).setToolTipText(spec.getDescription());
		}
		return c;
	}
}
