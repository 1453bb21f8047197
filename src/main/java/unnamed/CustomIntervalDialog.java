/*
 * Modal dialog that asks for a relative interval as a number plus one of four units and returns it
 * as a TimeRange. promptInterval clears confirmed and shows the dialog, which blocks until it
 * closes, then reads the two fields. Whether a range or null comes back depends on confirmed,
 * which this class itself only ever sets to false.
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
import javax.swing.SwingConstants;

import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.IntegerField;

/**
 * Dialog prompting for a custom relative time interval.
 */
public final class CustomIntervalDialog extends JDialog {
	private final JDialog parent;
	private JButton okButton = new JButton("OK");
	private IntegerField numberField = new IntegerField(1, 2, false, false, false, false, true, null);
	private final JComboBox<String> unitBox;

	boolean confirmed = false;

	public CustomIntervalDialog(JDialog parent) {
		super(parent, "Custom relative time interval", true);
		this.parent = parent;

		// The units start with distinct letters (m, h, d, w), and that first letter is what
		// promptInterval passes to TimeRange.of.
		unitBox = new JComboBox<String>(new String[] { "minute", "hour", "day", "week" });
		unitBox.setEditable(false);
		// Adds "(s)" to each unit's displayed text only; the selected item stays the bare unit.
		unitBox.setRenderer(new PluralUnitRenderer(this));

		final JPanel inputPanel = new JPanel();
		final JLabel lastLabel = new JLabel("Last", SwingConstants.RIGHT);

		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;

		UiUtils.layoutGrid(inputPanel, new Component[] { lastLabel, numberField, unitBox }, 1, constraints);

		okButton.addActionListener(new CustomIntervalOkListener(this));
		final CustomIntervalCancelAction cancelAction = new CustomIntervalCancelAction(this, "Cancel");
		final JButton cancelButton = new JButton(cancelAction);

		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(inputPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		okButton.setDefaultCapable(true);
		// Enter triggers OK through the default button, and Escape runs the same action as the
		// Cancel button.
		getRootPane().setDefaultButton(okButton);
		UiUtils.bindEscapeKey(getRootPane(), cancelAction);

		setSize(300, 150);
		setMinimumSize(new Dimension(300, 150));
		GuiHelper.centerWindowOn(this, this.parent);
	}

	/**
	 * Prompts a custom relative time filter interval from the user.
	 * 
	 * @return the relative time range, or null if the dialog was cancelled
	 */
	public final TimeRange promptInterval() {
		// Reset so that an earlier confirmation cannot carry over; setVisible blocks here because
		// the dialog is modal.
		confirmed = false;
		setVisible(true);

		// With 3 and "hour" selected, this returns TimeRange.of(3, 'h').
		return confirmed ? TimeRange.of(numberField.getValue(), unitBox.getSelectedItem().toString().charAt(0)):null;
	}
}
