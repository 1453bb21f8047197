/*
 * A modal dialog that creates or edits a user-defined field from a name and a one-character type
 * code: 's', 'i' or 'd'. edit fills the widgets from the given item and then blocks on setVisible.
 * UserFieldOkListener sets okPressed and disposes the dialog. The cancel button and Escape close
 * it without setting that flag. On acceptance, edit returns a new FieldItem with id 99.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import com.tortaria.logmx.util.gui.GuiHelper;

public final class UserFieldDialog extends JDialog
{
	private final JDialog owner;
	private JButton okButton = new JButton("OK");
	private JTextField nameField = new JTextField();
	private final JComboBox<Character> typeCombo;
	/**
	 * Package-private so UserFieldOkListener can set it.
	 */
	boolean okPressed = false;
	
	public UserFieldDialog(JDialog owner)
	{
		super(owner, "User-defined field", true);
		this.owner = owner;
		
		// Codes are stored as Characters and shown as names by FieldTypeRenderer.
		typeCombo = new JComboBox<>(new Character[] { 's', 'i', 'd' });
		typeCombo.setEditable(false);
		typeCombo.setRenderer(new FieldTypeRenderer(this));
		
		JPanel center = new JPanel();
		JLabel l1 = new JLabel("Field name:", SwingConstants.RIGHT);
		JLabel l2 = new JLabel("Field type:", SwingConstants.RIGHT);
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		
		UiUtils.layoutGrid(center, new Component[][] {
				{ l1, nameField },
				{ l2, typeCombo  } }, 1, constraints);
						
		okButton.addActionListener(new UserFieldOkListener(this));
		CancelAction ca = new CancelAction(this, "Cancel");
		JButton cancel = new JButton(ca);
		
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(okButton);
		south.add(cancel);
		
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		
		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);
		// Escape runs the cancel action, which disposes the dialog with okPressed still false.
		UiUtils.bindEscapeKey(getRootPane(), ca);
		
		setSize(300, 150);
		setMinimumSize(new Dimension(300, 150));
		// Centered on the owning dialog that was passed in.
		GuiHelper.centerWindowOn(this, owner);
	}
	
	/**
	 * If user accepted, return the new item, or return null if user cancelled the change
	 */
	public final FieldItem edit(FieldItem initialItem)
	{
		// Reset so an earlier acceptance does not carry over.
		okPressed = false;
		
		if (initialItem == null)
		{
			// A new field starts with an empty name and the first type, 's'.
			nameField.setText(null);
			typeCombo.setSelectedIndex(0);
		}
		else
		{
			nameField.setText(initialItem.name);
			// On a non-editable JComboBox, a type that is not in the list leaves the selection
			// unchanged.
			typeCombo.setSelectedItem(initialItem.type);
		}
		
		// Blocks until OK or cancel disposes the modal dialog.
		setVisible(true);
		
		if (okPressed)
		{
			// Id 99 marks a user-defined field, the same id applyItem uses when loading patterns.
			FieldItem fi = new FieldItem(99);
			fi.name = nameField.getText();
			fi.type = (Character) typeCombo.getSelectedItem();
			
			return fi;
		}
		
		return null;
	}
}
