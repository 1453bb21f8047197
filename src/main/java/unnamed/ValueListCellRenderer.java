package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogLevel;

/**
 * Renders the level names of the value combo in the colors of their level, like the entries of
 * that level in the log table.
 */
@SuppressWarnings("serial")
final class ValueListCellRenderer extends DefaultListCellRenderer {

	private FilterRowPanel filterPanel = null;
	/**
	 * Background used for a name that is no known level.
	 */
	private Color defaultBackground = null;

	ValueListCellRenderer(FilterRowPanel filterPanel, Color defaultBackground) {
		this.filterPanel = filterPanel;
		this.defaultBackground = defaultBackground;
	}

	@Override
	public final Component getListCellRendererComponent(JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The selected row keeps the list's selection colors so the choice stays visible, and the
		// closed combo (index -1) keeps its plain look.
		if (isSelected || index < 0)
			return this;
		// Levels are looked up by text, so any item whose toString is a registered level name gets
		// that level's colors.
		LogLevel level = (value == null) ? null : LevelRegistry.getLevel(value.toString());
		if (level == null) {
			// An unknown name gets the given background but keeps the foreground the superclass
			// set.
			setBackground(defaultBackground);
		} else {
			setBackground(level.color);
			setForeground(level.foregroundColor);
		}
		return this;
	}
}
