/*
 * Renders a log level row as its name, right-aligned and followed by a colon, beside a small
 * opaque label. That label is filled with the level's color and outlined in the theme's secondary
 * color.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import com.tortaria.logmx.business.LogLevel;

final class LevelCellRenderer extends JPanel implements ListCellRenderer {

	/**
	 * Level name label.
	 */
	private JLabel nameLabel = new JLabel();

	/**
	 * Swatch label.
	 */
	private JLabel swatch = new JLabel("       ");

	/**
	 * Creates a new LevelCellRenderer object.
	 */
	public LevelCellRenderer() {
		super();

		setLayout(new BorderLayout(2, 2));
		add(nameLabel, BorderLayout.CENTER);
		add(swatch, BorderLayout.EAST);
		nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		swatch.setOpaque(true);
		swatch.setBorder(BorderFactory.createLineBorder(AppMetalTheme.secondary1, 1));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	@Override
	public final Component getListCellRendererComponent(final JList list, final Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		LogLevel level = (LogLevel) value;

		// A null value returns the panel as the previous row left it.
		if (level == null) {
			return this;
		}

		// Only the panel and the name label take the selection colors. The swatch keeps the level
		// color, so that color stays visible on a selected row.
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
			nameLabel.setBackground(list.getSelectionBackground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
			nameLabel.setBackground(list.getBackground());
		}

		nameLabel.setText(level.name + ": ");
		swatch.setBackground(level.color);

		setEnabled(list.isEnabled());
		// Set on each call, together with the font and enabled state, because the same panel is
		// reused for every row.
		setOpaque(true);
		setFont(list.getFont());

		return this;
	}
}
