/*
 * List renderer for the toolbar customization dialog: it reuses the default label and sets its
 * icon and text, giving a gray separator line for a null item or the action's description and
 * shortcut otherwise.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Shows a tool action with its icon and description; a null item is a separator.
 */
final class ToolActionCellRenderer extends DefaultListCellRenderer {
	ToolActionCellRenderer(ToolbarCustomizationDialog dialog) {
	}

	@Override
	public final Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		final JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value == null) {
			label.setIcon(null);
			label.setText("---- Separator ----");
			// Selected rows keep the selection foreground set by the default renderer.
			if (!isSelected) {
				label.setForeground(Color.GRAY);
			}
		} else {
			final ToolAction action = (ToolAction) value;
			label.setIcon(action.getIcon());
			// String.valueOf turns a null description into "null" instead of failing.
			final StringBuilder text = new StringBuilder(String.valueOf(action.getDescription()));
			final KeyStroke keyStroke = action.getKeyStroke();
			if (keyStroke != null) {
				text.append("  (").append(GuiHelper.keyStrokeToText(keyStroke)).append(')');
			}
			label.setText(text.toString());
		}
		return label;
	}
}
