package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class AdvancedOptionsDialog extends JDialog {

	/**
	 * The button used to confirm the current options and close the
	 * options dialog.
	 */
	private JButton okButton = null;

	/**
	 * The checkbox that should let the user define whether or not to
	 * check for new versions automatically.
	 */
	private JCheckBox autoCheckBox = new JCheckBox("Automatically check for new version every week");

	/**
	 * The checkbox to let the user ignore emitters detected in the
	 * current log file, and to avoid showing the emitters tree.
	 */
	private JCheckBox ignoreEmittersBox = new JCheckBox("Ignore log entries emitter (do not show emitters tree)");

	/**
	 * The checkbox that should let the user bind to the native
	 * keyboard shortcut key, if necessary.
	 */
	private JCheckBox nativeShortcutBox = new JCheckBox();

	/**
	 * The button that should allow the user to clean the list of
	 * recent files.
	 */
	private JButton flushButton = new LockedHeightButton("Flush recent files list", new ImageIcon(UiUtils.resolvePicsPath("btn_clean.png")));

	/**
	 * Gets whether the dialog was confirmed by the user.
	 */
	boolean confirmed = false;

	/**
	 * Builds the advanced options dialog for the given owner.
	 */
	public AdvancedOptionsDialog(OptionsDialog owner) {
		// true makes the dialog modal, so setVisible in showDialog blocks until OK or Cancel
		// disposes it.
		super(owner, "Advanced options", true);

		// 128 is CTRL_DOWN_MASK and 2 is CTRL_MASK.
		int maskCode = AppUtils.getToolkit().getMenuShortcutKeyMask();
		// Folding the extended mask into the old one lets one check against 2 detect Ctrl, and
		// getKeyModifiersText expects old-style modifiers.
		if (maskCode == 128) maskCode = 2;

		// When the menu shortcut key already is Ctrl, the native option would change nothing, so
		// the box is disabled.
		if (maskCode == 2) nativeShortcutBox.setEnabled(false);
		final String maskText = KeyEvent.getKeyModifiersText(maskCode);
		nativeShortcutBox.setText(new StringBuilder("Use native keyboard shortcut key (detected: <").append(maskText).append(">) instead of <Ctrl>  [needs restart]").toString());

		// Flushing acts at once, outside the OK and Cancel handling.
		flushButton.addActionListener(new FlushRecentFilesListener(this));

		okButton = new JButton("OK");
		okButton.addActionListener(new AdvancedOptionsOkListener(this));

		final AbstractAction action = new AdvancedOptionsCancelAction(this, "Cancel");
		final JButton cancelButton = new JButton(action);

		final JPanel whitePanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.VERTICAL;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(4, 10, 4, 10);
		UiUtils.layoutGrid(whitePanel, new Component[][] {
			{autoCheckBox},
			{ignoreEmittersBox},
			{nativeShortcutBox},
			{flushButton},
		}, -1, constraints);

		final JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.add(okButton);
		southPanel.add(cancelButton);

		getContentPane().add(whitePanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);
		// Escape runs the same Cancel action, leaving confirmed false.
		UiUtils.bindEscapeKey(getRootPane(), action);

		pack();
		// Set after pack, so the dialog keeps at least 580 by 210 pixels even when the content
		// packs smaller.
		setMinimumSize(new Dimension(580, 210));

		// Centers this dialog on its owner.
		GuiHelper.centerWindowOn(this, owner);
	}

	/**
	 * Displays the current dialog, and returns whether the dialog was
	 * confirmed.
	 *
	 * @return <code>true</code> if the new settings should be applied,
	 *         and <code>false</code> if the dialog was cancelled.
	 */
	public final boolean showDialog() {
		// Reset before every show. Closing through the title bar leaves it false, which counts as
		// a cancel.
		confirmed = false;

		// Ensures the options displayed in this dialog are set accordingly
		// to the current values for the corresponding properties.

		autoCheckBox.setSelected(AppOptions.checkForNewVersion);
		// Reloading on every show drops edits left from an earlier cancelled show.
		ignoreEmittersBox.setSelected(AppOptions.ignoreEmitters);
		nativeShortcutBox.setSelected(AppOptions.useNativeKeyboardShortcutKey);

		// Shows this modal dialog box.
		setVisible(true);

		// Lastly, applies the options if confirmed.

		if (confirmed) {
			AppOptions.checkForNewVersion = autoCheckBox.isSelected();
			AppOptions.ignoreEmitters = ignoreEmittersBox.isSelected();
			AppOptions.useNativeKeyboardShortcutKey = nativeShortcutBox.isSelected();
		}

		return confirmed;
	}
}
