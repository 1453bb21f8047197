/*
 * Draws each row of the selection dialog's list as a check box showing the item's selected flag,
 * next to a label with the item text and its count.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

final class CheckItemRenderer extends JPanel implements ListCellRenderer {

	/**
	 * Item label.
	 */
	private JLabel label = new JLabel();

	/**
	 * Item's check state.
	 */
	private JCheckBox checkBox = new JCheckBox();

	/**
	 * Creates a new CheckItemRenderer object.
	 */
	public CheckItemRenderer(SelectionDialog dialog) {
		super(new BorderLayout(0, 0));

		label.setOpaque(false);
		checkBox.setOpaque(false);

		setOpaque(true);
		add(checkBox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
	}

	@Override
	public final Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
		SelectableItem item = (SelectableItem) value;

		setBackground(isSelected ? list.getSelectionBackground() : list
				.getBackground());
		checkBox.setSelected(item.selected);

		String str = item.item.toString();
		// Upper-cases only the first character. The length check keeps charAt(0) from throwing on
		// empty text. For example, "filters" with count 3 is shown as "Filters (3)".
		if (str.length() != 0) {
			str = Character.toUpperCase(str.charAt(0)) + str.substring(1);
		}

		label.setText(str + " (" + item.count + ")");

		// One panel is set up again and returned for every row, so each call must set the
		// background, the check state and the label text.
		return this;
	}
}
