package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.business.ProfileEntry;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Modal dialog editing one level redirection: the parser it applies to, the level it redirects and
 * the level it redirects to. The redirection is written only when OK is pressed.
 */
public final class RedirectionEditDialog extends JDialog {

	/**
	 * Redirection being edited.
	 */
	private final ProfileEntry redirection;

	private final JComboBox<String> parserCombo = new JComboBox<String>();

	private final JComboBox<String> sourceCombo = new JComboBox<String>();

	private final JComboBox<String> targetCombo = new JComboBox<String>();

	private final JCheckBox enabledBox = new JCheckBox("Enabled");

	/**
	 * Set only by the OK button.
	 */
	private boolean confirmed = false;

	/**
	 * Builds the dialog.
	 *
	 * @param owner the options dialog
	 * @param redirection the redirection to edit
	 */
	public RedirectionEditDialog(OptionsDialog owner, ProfileEntry redirection) {
		super(owner, "Level redirection", true);
		this.redirection = redirection;

		// The combos are filled with the known parsers and levels before the current values are
		// selected.
		LevelRedirectionsPanel.fillComboBoxes(parserCombo, sourceCombo, targetCombo);
		// Names not known any more are still shown, so editing never loses them.
		select(parserCombo, redirection.title);
		select(sourceCombo, redirection.source);
		select(targetCombo, redirection.target);
		// With no source level yet, the box starts ticked.
		enabledBox.setSelected(redirection.enabled || redirection.source == null);

		// Four rows of a label and a field; the last label is empty so the box lines up with the
		// fields.
		final JPanel fieldsPanel = new JPanel(new GridLayout(4, 2, 5, 5));
		fieldsPanel.add(new JLabel("Parser: "));
		fieldsPanel.add(parserCombo);
		fieldsPanel.add(new JLabel("Level: "));
		fieldsPanel.add(sourceCombo);
		fieldsPanel.add(new JLabel("Redirected to level: "));
		fieldsPanel.add(targetCombo);
		fieldsPanel.add(new JLabel());
		fieldsPanel.add(enabledBox);
		fieldsPanel.setBorder(new EmptyBorder(10, 10, 5, 10));

		final JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The redirection is written only here, so Cancel and closing the window both
				// leave it unchanged. A combo with no selection writes null.
				confirmed = true;
				RedirectionEditDialog.this.redirection.title = (String) parserCombo.getSelectedItem();
				RedirectionEditDialog.this.redirection.source = (String) sourceCombo.getSelectedItem();
				RedirectionEditDialog.this.redirection.target = (String) targetCombo.getSelectedItem();
				RedirectionEditDialog.this.redirection.enabled = enabledBox.isSelected();
				dispose();
			}
		});
		final AbstractAction cancelAction = new AbstractAction("Cancel") {
			@Override
			public void actionPerformed(ActionEvent e) {
				confirmed = false;
				dispose();
			}
		};
		final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(okButton);
		buttonsPanel.add(new JButton(cancelAction));

		getContentPane().add(fieldsPanel, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		// Enter presses OK, and Escape runs Cancel.
		getRootPane().setDefaultButton(okButton);
		UiUtils.bindEscapeKey(getRootPane(), cancelAction);
		pack();
		GuiHelper.centerWindowOn(this, owner);
	}

	/**
	 * Shows the dialog until it is closed.
	 *
	 * @return true if the redirection was changed with OK
	 */
	public final boolean showDialog() {
		// Reset, so closing the window by its frame button returns false even on a second showing.
		confirmed = false;
		// The dialog is modal, so this blocks until the dialog is disposed.
		setVisible(true);
		return confirmed;
	}

	/**
	 * Selects the given name, adding it first when the combo does not hold it.
	 */
	private static void select(JComboBox<String> combo, String name) {
		// A null name keeps the combo's own selection.
		if (name == null) {
			return;
		}
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (name.equals(combo.getItemAt(i))) {
				combo.setSelectedIndex(i);
				return;
			}
		}
		// The name is added at the end, so it can still be selected and written back unchanged.
		combo.addItem(name);
		combo.setSelectedItem(name);
	}
}
