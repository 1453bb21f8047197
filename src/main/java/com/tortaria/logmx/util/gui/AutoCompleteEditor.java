package com.tortaria.logmx.util.gui;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The editor of an auto-completing combo box: its text field completes the typed text with the
 * items of the combo box.
 *
 * @param <E> the type of the items
 */
final class AutoCompleteEditor<E> extends BasicComboBoxEditor {

	AutoCompleteEditor(AutoCompleteComboBox<E> comboBox, AutoCompleteComboBox<E> itemsComboBox) {
		// The default editor field is replaced by one completing from the items of itemsComboBox.
		editor = new AutoCompleteTextField<E>(itemsComboBox);
		// No border of its own inside the combo box.
		editor.setBorder(null);
	}
}
