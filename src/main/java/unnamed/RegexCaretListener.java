package unnamed;

import javax.swing.JComboBox;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Shows in bold, in the regex translation, the field combo of the regex group under the caret, so
 * the user sees which field a group of the regex is read into.
 */
final class RegexCaretListener implements CaretListener {

	private RegexPanel panel;

	RegexCaretListener(RegexPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void caretUpdate(CaretEvent e) {
		final int caret = e.getDot();
		// The combos are built from the tags, in the same order, by renderTranslation.
		final int count = Math.min(panel.tags.size(), panel.tagComboBoxes.size());
		for (int i = 0; i < count; i++) {
			final ColumnDefinition tag = panel.tags.get(i);
			// Both ends are inclusive, so a caret just after a group still counts as inside it.
			// For example, offset 4 and width 3 give caret positions 4 to 7.
			final boolean inGroup = caret >= tag.getOffset() && caret <= tag.getOffset() + tag.getWidth();
			final JComboBox<FieldItem> combo = panel.tagComboBoxes.get(i);
			// Every combo is set on each move, so only the groups holding the caret stay bold.
			combo.setFont(inGroup ? panel.boldFont : panel.normalFont);
		}
	}
}
