package unnamed;

import javax.swing.JComboBox;

final class EncodingComboBox extends JComboBox<SelectableEntry> {

	private EncodingChooser owner;

	/**
	 * Creates a new <code>JComboBox</code> that can be populated with
	 * <i>both non-selectable and selectable elements</i>, and that
	 * prevents non-selectable items from being selected by index.
	 * Elements are instances of {@link SelectableEntry} that know
	 * whether they are selectable or not.
	 */
	EncodingComboBox(EncodingChooser chooser) {
		super();
		owner = chooser;
	}

	/**
	 * Prevents index-based selection of non-selectable items.
	 *
	 * @param anIndex the index to set such as self's selected index.
	 */
	@Override
	public final void setSelectedIndex(int anIndex) {
		int size = dataModel.getSize();
		Object item = null;
		// Indices outside the model, such as -1 to clear the selection, go straight to JComboBox.
		if (anIndex >= 0 && anIndex < size) {
			item = dataModel.getElementAt(anIndex);
			// Header entries are refused silently, so the previous selection stays.
			if (item != null && item instanceof SelectableEntry && !((SelectableEntry)item).enabled) return;
		}
		super.setSelectedIndex(anIndex);
	}

	/**
	 * Wraps a <code>String</code> into a selectable entry before
	 * selecting it.
	 *
	 * @param anObject the object to select.
	 */
	@Override
	public final void setSelectedItem(Object anObject) {
		// Lets callers select by encoding name, as populateEncodings and setEncodingSettings do.
		if (anObject != null && anObject instanceof String) anObject = new SelectableEntry(owner, (String)anObject, true, null);
		super.setSelectedItem(anObject);
	}
}
