/*
 * Combo box of FieldItem entries built from fixed header labels. The last label becomes an entry
 * with id 100, and one user-defined entry with id 99 may be inserted just before it. selectField
 * picks an entry by id or inserts the user entry. promptUserField opens a UserFieldDialog to
 * create or edit that entry, and goes back to lastIndex on cancel. Both width methods pin the
 * width at 140 pixels.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;

public final class FieldComboBox extends JComboBox<FieldItem> {
	
	
	final JDialog dialog;
	final FieldSelectionCallback listener;
	final UserFieldNameProvider nameProvider;
	/**
	 * Selection restored when the user-field prompt is cancelled; it starts at 0 and is only
	 * restored while non-negative.
	 */
	int lastIndex = 0;
	Font boldFont = null;
	
	
	public FieldComboBox(JDialog dialog, FieldSelectionCallback listener, UserFieldNameProvider nameProvider) {
		super();
		this.dialog = dialog;
		this.nameProvider = nameProvider;
		this.listener = listener;
		labels = DateFormatPanel.buildHeaders("User-defined field...");

		setModel( new DefaultComboBoxModel<>(buildItems()) );

		setAlignmentY(0.7f);
		setRenderer(new FieldComboCellRenderer(this));
		addItemListener(new FieldComboSelectionListener(this));
	}
	
	
	private final String[] labels;
	/**
	 * Replaces any existing user entry in place, or else inserts one before the last fixed entry,
	 * then selects it. For example, with 5 labels userItemIndex gives -4, so the item goes in at
	 * index 4 and the model grows to 6 entries.
	 */
	private void insertItem(FieldItem modifiedField) {
		@SuppressWarnings("unchecked")
		DefaultComboBoxModel<FieldItem> model = (DefaultComboBoxModel<FieldItem>)getModel();
		int index = userItemIndex();
		if (index >= 0) {
			model.removeElementAt(index);
		}
		index = Math.abs(index);
		model.insertElementAt(modifiedField, index);
		setSelectedIndex(index);
	}

	// return value: -n: no user item exists, one may be inserted at index n
	//               +n: a user item exists at index n
	final int userItemIndex() {
		int s0 = labels.length;
		int s = s0 - 1;
		int n1 = getModel().getSize();
		// Only one user entry can exist, so a model larger than the label count means it sits at
		// labels.length - 1.
		if(n1 > s0) {
			// user item exists at end
			return s; //+n
		} else {
			//return -n
			return -1 * (s);
		}
	}
	
	private FieldItem[] buildItems() {
		FieldItem[] result = new FieldItem[labels.length];
		for(int i=0 ; i<labels.length ; i++) {
			String l = labels[i];
			// Fixed entries get ids 1 to n-1 by position and the last gets 100; for example, 4
			// labels give ids 1, 2, 3 and 100.
			int id = (i == (labels.length-1)) ? 100 : i+1;
			FieldItem fi = new FieldItem(id, l);
			result[i] = fi;
		}
		return result;
	}

	@Override
	public final Dimension getMaximumSize() {
		Dimension d = super.getMaximumSize();
		d.width = 140;
		return d;
	}
	
	@Override
	public final Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.width = 140;
		return d;
	}
	
	public final void selectField(FieldSpec spec) {
			int position = spec.getPosition();
			FieldItem fi = new FieldItem(position);
			// Position 99 marks the user field, whose name and type are copied from spec before
			// insertion. Any other position builds a FieldItem that matches by id alone, because
			// equals compares only ids, so the model's entry with that id gets selected. An id
			// absent from the model leaves the selection unchanged.
			if (position == 99) {
				fi.name = spec.getName();
				fi.type = spec.getType();
				insertItem(fi);
			} else {
				setSelectedItem(fi);
			}
	}

	// Lets the user define (or edit) the user field, restoring the previous selection on cancel
	static void promptUserField(FieldComboBox combo) {
		UserFieldDialog dialog = new UserFieldDialog(combo.dialog);
		int index = combo.userItemIndex();
		// With no user entry, the initial value falls back to the provider's default name under id
		// 99; without a provider the dialog receives null.
		FieldItem initial = (index < 0) ? null : combo.getModel().getElementAt(index);
		if (initial == null && combo.nameProvider != null) {
			initial = new FieldItem(99, combo.nameProvider.getDefaultUserFieldName());
		}
		FieldItem result = dialog.edit(initial);
		if (result == null) {
			if (combo.lastIndex >= 0) {
				combo.setSelectedIndex(combo.lastIndex);
			}
			return;
		}
		
		combo.insertItem(result);
	}
}
