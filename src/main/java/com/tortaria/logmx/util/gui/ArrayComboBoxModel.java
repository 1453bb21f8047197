package com.tortaria.logmx.util.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * The items of an auto-completing combo box.
 *
 * @param <E> the type of the items
 */
final class ArrayComboBoxModel<E> extends DefaultComboBoxModel<E> {

	/**
	 * The model starts with the given items, the first one selected.
	 */
	ArrayComboBoxModel(AutoCompleteComboBox<E> comboBox, E[] items) {
		super(items);
	}
}
