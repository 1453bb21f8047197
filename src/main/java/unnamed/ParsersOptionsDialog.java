package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * This dialog box is used for advanced parser options.
 * 
 */
public final class ParsersOptionsDialog extends JDialog {

	private JButton okButton = null; // The button used to
	// confirm

	private JCheckBox pidCheckBox = new JCheckBox("<HTML>Syslog: handle PID as a part of emitter<BR>(degrade performances if too many different PIDs)</HTML>");
	
	/**
	 * Only the OK listener is expected to set this flag. Cancel and Escape leave it false.
	 */
	boolean confirmed = false;

	/**
	 * Constructor
	 * 
	 * @param owner the parent box
	 */
	public ParsersOptionsDialog(OptionsDialog owner) {
		// The dialog is modal, so setVisible in showDialog blocks until it is closed.
		super(owner, "Parsers options", true);

		// Create buttons
		okButton = new JButton("OK");
		okButton.addActionListener(new DialogAcceptListener(this));
		// Create cancel button
		DisposeAction action = new DisposeAction(this, "Cancel");
		JButton cancelButton = new JButton(action);

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(pidCheckBox, BorderLayout.CENTER);

		// Create the button panel
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel2.add(okButton);
		panel2.add(cancelButton);

		// Add panels to dialog and pack it
		getContentPane().add(panel1, BorderLayout.CENTER);
		getContentPane().add(panel2, BorderLayout.SOUTH);
		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);

		// Subscribe ESCAPE key events
		UiUtils.bindEscapeKey(getRootPane(), action);

		// The minimum size is set after pack, so the packed size is kept unless it is below
		// 320x150.
		pack();
		setMinimumSize(new Dimension(320, 150));

		GuiHelper.centerWindowOn(this, owner);
	}

	/**
	 * Shows the dialog box.
	 * 
	 * @return true is confirmed, false otherwise
	 */
	public final boolean showDialog() {
		// The flag is reset on each showing, so a confirmation from an earlier showing cannot
		// carry over.
		confirmed = false;
		// The checkbox is reloaded from the stored option each time, so edits made before a cancel
		// are discarded.
		pidCheckBox.setSelected(AppOptions.syslogParserHandlePIDAsEmitter);

		setVisible(true);
		// This runs only after the modal dialog closes. The option is written only when OK was
		// used.
		if (confirmed) {
			AppOptions.syslogParserHandlePIDAsEmitter = pidCheckBox.isSelected();
		}
		return confirmed;
	}
}
