package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Asks the password of a user on a remote server, with the choice to save it; a link tells how
 * to use a private key instead.
 */
public final class PasswordDialog extends JDialog {

	/** true once the user confirmed with OK */
	boolean confirmed = false;

	private final JPasswordField passwordField = new JPasswordField(20);
	private final JCheckBox saveBox = new JCheckBox("Save password");

	/**
	 * @param owner      the parent window, or null
	 * @param serverName the server asking for the password
	 * @param user       the user name
	 */
	public PasswordDialog(Window owner, String serverName, String user) {
		// Application-modal, so setVisible in askPassword blocks until OK, Cancel, Escape or the
		// close button disposes the dialog.
		super(owner, "Password required", ModalityType.APPLICATION_MODAL);

		JLabel message = new JLabel("<HTML>Password for <B>" + user + "</B> on <B>" + serverName + "</B>:</HTML>");

		JEditorPane keyHint = new JEditorPane("text/html",
				"<HTML>You can also use a <A href=\"key\">Private Key</A> instead of a password.</HTML>");
		// JEditorPane fires hyperlink events only when it is not editable. Making it transparent
		// lets it look like a label.
		keyHint.setEditable(false);
		keyHint.setOpaque(false);
		keyHint.addHyperlinkListener(new PrivateKeyHintListener(this));

		JPanel fieldsPanel = new JPanel();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(3, 3, 3, 3);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		UiUtils.layoutGrid(fieldsPanel, new Component[][] {
			{ message },
			{ passwordField },
			{ saveBox },
			{ keyHint }
		}, 0, constraints);
		fieldsPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));

		PasswordOkAction okAction = new PasswordOkAction(this, "OK");
		JButton okButton = new JButton(okAction);
		JButton cancelButton = new JButton("Cancel");
		final CancelListener cancelListener = new CancelListener(this);
		cancelButton.addActionListener(cancelListener);
		// Enter in the password field confirms, the same as OK.
		passwordField.addActionListener(okAction);

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);

		getContentPane().add(fieldsPanel, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		UiUtils.bindEscapeKey(getRootPane(), new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				cancelListener.actionPerformed(event);
			}
		});
		// Closing from the title bar disposes without setting confirmed, so it counts as a cancel.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setResizable(false);
		// With no owner, the window stays where the platform places it.
		if (owner != null) {
			GuiHelper.centerWindowOn(this, owner);
		}
	}

	/**
	 * Shows the dialog until the user answers.
	 *
	 * @return the password, or null if the user cancelled
	 */
	public final char[] askPassword() {
		// Reset so that a reused dialog does not return a password after an earlier confirmation.
		confirmed = false;
		setVisible(true);
		// getPassword returns a new array; the caller owns it and can clear it after use.
		return confirmed ? passwordField.getPassword() : null;
	}

	/**
	 * Tells whether the user asked to save the password.
	 */
	public final boolean isPasswordSaved() {
		return saveBox.isSelected();
	}
}
