package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Dialog with the information on the data used for the health report.
 */
public final class HealthReportDialog extends JDialog {
	/**
	 * Logs enabled value.
	 */
	private JLabel enabledValue = null;
	
	/**
	 * Global level value.
	 */
	private JLabel globalLevelValue = null;
	
	/**
	 * Internal level value.
	 */
	private JLabel internalLevelValue = null;
	
	/**
	 * File value.
	 */
	private JLabel fileValue = null;
	
	/**
	 * STDOUT value.
	 */
	private JLabel stdoutValue = null;
	
	/**
	 * STDERR value.
	 */
	private JLabel stderrValue = null;
	
	/**
	 * Font.
	 */
	private final Font font;
	
	/**
	 * Create a new HealthReportDialog.
	 *
	 * @param dialog Parent dialog.
	 */
	public HealthReportDialog(JDialog dialog) {
		super(dialog, "Available data for Health Report", true); // $NON-NLS-1$
		final Font stdFont = GuiHelper.getDefaultFont();
		// Values are shown one point smaller and in italic, to set them apart from the labels.
		font = stdFont.deriveFont(Font.ITALIC).deriveFont(stdFont.getSize() - 1.0f);
		final JLabel enabledLabel = new JLabel("Logs enabled:"); // $NON-NLS-1$
		final JLabel globalLevelLabel = new JLabel("Logs level (global):"); // $NON-NLS-1$
		final JLabel internalLevelLabel = new JLabel("Logs level (internal):"); // $NON-NLS-1$
		final JLabel fileLabel = new JLabel("Logs file:"); // $NON-NLS-1$
		final JLabel stdoutLabel = new JLabel("Standard out:"); // $NON-NLS-1$
		final JLabel stderrLabel = new JLabel("Standard err:"); // $NON-NLS-1$

		enabledValue = createValueLabel();
		globalLevelValue = createValueLabel();
		internalLevelValue = createValueLabel();
		fileValue = createValueLabel();
		stdoutValue = createValueLabel();
		stderrValue = createValueLabel();
		JPanel componentPanel = new JPanel(new GridBagLayout());
		componentPanel.setBorder(new CompoundBorder(new TitledBorder("Available data for report:"), new EmptyBorder(6,
				0, 6, 6)));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 100;
		gbc.insets = new Insets(0, 10, 7, 0);
		// Rows are placed as label/value pairs in grid order, and showReport fills the values in
		// the same order.
		UiUtils.layoutGrid(componentPanel, new Component[][] { { enabledLabel, enabledValue },
				{ globalLevelLabel, globalLevelValue }, { internalLevelLabel, internalLevelValue },
				{ fileLabel, fileValue }, { stdoutLabel, stdoutValue }, { stderrLabel, stderrValue } }, 1, gbc);

		JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
		mainPanel.add(componentPanel, "Center");
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		CloseAction closeAction = new CloseAction(this, "Close");
		JButton closeButton = new JButton(closeAction);

		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(closeButton, "East");
		buttonPanel.setBorder(new EmptyBorder(3, 11, 11, 11));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, "Center");
		getContentPane().add(buttonPanel, "South");
		UiUtils.bindEscapeKey(getRootPane(), (AbstractAction) closeAction);
		setSize(430, 290);
		setMinimumSize(new Dimension(400, 250));
		GuiHelper.centerWindowOn(this, dialog);
	}

	/**
	 * Shows the given report in this dialog.
	 *
	 * @param report Report to show.
	 */
	public final void showReport(HealthReport report) {
		// Each label is filled from a report check as paired here, so the label shown decides
		// which check it displays.
		setStatus(enabledValue, report.osCheck);
		setStatus(globalLevelValue, report.javaCheck);
		setStatus(internalLevelValue, report.memoryCheck);
		setStatus(fileValue, report.diskCheck);
		setStatus(stdoutValue, report.networkCheck);
		setStatus(stderrValue, report.configCheck);
		// pack runs after the texts are set so the dialog fits them. It overrides the earlier
		// setSize, and the minimum size still applies.
		this.pack();
		// The hint is queued before the modal setVisible call blocks. It then runs on the event
		// thread while the dialog is open, so the warning appears over it.
		SwingUtilities.invokeLater(new HealthHintTask(this, report));
		setVisible(true);
	}

	/**
	 * Sets the status of a check result.
	 * 
	 * @param label  Label to change.
	 * @param result Check result describing the state of the chosen item.
	 */
	private static void setStatus(JLabel label, CheckResult result) {
		label.setText("(" + result.message + ")"); // $NON-NLS-1$ $NON-NLS-2$
		// Any status other than OK or WARNING, including null, gets the error icon.
		if (result.status == CheckStatus.OK)
			label.setIcon(OptionsDialog.okIcon);
		else if (result.status == CheckStatus.WARNING)
			label.setIcon(OptionsDialog.warningIcon);
		else
			label.setIcon(OptionsDialog.errorIcon);
	}

	/**
	 * Creates a JLabel component for showing field values.
	 *
	 * @return A JLabel instance.
	 */
	private final JLabel createValueLabel() {
		JLabel label = new JLabel();
		label.setFont(font);
		return label;
	}
}
