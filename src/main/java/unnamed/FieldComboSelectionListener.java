/*
 * Reacts to selections in a FieldComboBox: choosing the item with id 100 defers a
 * UserFieldPromptTask to the event queue, and any other item is stored in lastIndex and reported
 * to the combo's listener.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

final class FieldComboSelectionListener implements ItemListener {
	
	final FieldComboBox combo;

	FieldComboSelectionListener(FieldComboBox combo) {
		this.combo = combo;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// A change of selection also fires DESELECTED for the old item; only the SELECTED event is
		// handled.
		if (e.getStateChange() == ItemEvent.DESELECTED) return;
		FieldItem selected = (FieldItem)combo.getSelectedItem();
		
		if (selected.id == 100) {
			SwingUtilities.invokeLater(new UserFieldPromptTask(this));
		} else {
			combo.lastIndex = combo.getSelectedIndex();
			combo.listener.selectionChanged(selected);
		}
	}
	
}
