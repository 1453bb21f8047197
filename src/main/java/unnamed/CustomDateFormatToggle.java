/*
 * Change listener that keeps the owning panel's date format field enabled exactly while the custom
 * date format checkbox is selected.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class CustomDateFormatToggle implements ChangeListener {

	private DisplayOptionsPanel owner;

	CustomDateFormatToggle(DisplayOptionsPanel owner) {
		this.owner = owner;
	}

	public final void stateChanged(ChangeEvent e) {
		owner.dateFormatField.setEnabled(owner.customDateFormatCheckBox
				.isSelected());
	}
}
