/*
 * Edits the user substitution settings of an SFTP connection in a modal dialog. showDialog fills
 * the controls from a SudoOptions, blocks in setVisible, and returns whatever OK or Cancel left in
 * result. The radio group picks the mode, and updateState, run on each radio change, enables the
 * user, password and login shell controls only for a substitution, and the server path field only
 * when a host was entered. OK builds a fresh SudoOptions and also writes the path into the shared
 * per-host map of AppOptions, so that map changes even before the caller gets the result.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog of the SFTP user substitution: the log is read by another user than the one who
 * opens the SFTP connection, through "sudo" or "sudo su" running the "sftp-server" binary of the
 * host, whose path is stored per host in the options.
 */
final class UserSubstitutionDialog extends JDialog implements ActionListener, ItemListener {

    private final JRadioButton noneButton = new JRadioButton("No user substitution");
    private final JRadioButton sudoButton = new JRadioButton("Use \"sudo -u\" to read the log as user:");
    private final JRadioButton suButton = new JRadioButton("Use \"sudo su\" to read the log as user:");
    private final JTextField userField = new JTextField(15);
    private final JCheckBox passwordCheck = new JCheckBox("Ask for my password (sudo -S), else use sudo without password (sudo -n)");
    private final JCheckBox loginShellCheck = new JCheckBox("Simulate a login shell of this user");
    private final JTextField serverPathField = new JTextField(25);
    private final JButton okButton = new JButton("OK");

    /** Host whose "sftp-server" path is edited; empty if none is entered. */
    private final String host;

    /**
     * Set by OK, cleared by Cancel and at each showDialog; it stays null when the window is closed
     * another way, which showDialog reports as cancelled.
     */
    private SudoOptions result = null;

    UserSubstitutionDialog(ManagerConfigPanel panel) {
        super(panel.getDialog(), "User substitution", true);
        // The host is read once here, so the dialog edits the path of the host typed when it was
        // built; a missing host field gives an empty host, which disables the path field.
        this.host = panel.hostField == null ? "" : panel.hostField.getText().trim();

        // Grouping makes the three radios exclusive; each listens for item changes so the enabled
        // controls follow the mode.
        ButtonGroup group = new ButtonGroup();
        group.add(this.noneButton);
        group.add(this.sudoButton);
        group.add(this.suButton);
        this.noneButton.addItemListener(this);
        this.sudoButton.addItemListener(this);
        this.suButton.addItemListener(this);

        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        mainPanel.add(this.noneButton, gbc);
        gbc.gridy++;
        gbc.gridwidth = 1;
        mainPanel.add(this.sudoButton, gbc);
        gbc.gridy++;
        mainPanel.add(this.suButton, gbc);
        // The user field sits in column 1 beside both substitution radios, spanning their two
        // rows, and takes all extra width through weightx.
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        mainPanel.add(this.userField, gbc);
        // The constraints object is reused, so gridheight and gridwidth are reset here for the
        // full-width rows below.
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        mainPanel.add(this.passwordCheck, gbc);
        gbc.gridy++;
        mainPanel.add(this.loginShellCheck, gbc);
        gbc.gridy++;
        // A wider top inset separates the per-host path from the substitution settings; the next
        // row restores the normal inset.
        gbc.insets = new Insets(12, 2, 2, 2);
        mainPanel.add(new JLabel("Path of the \"sftp-server\" binary on host \"" + this.host + "\" (e.g. /usr/lib/openssh/sftp-server):"), gbc);
        gbc.gridy++;
        gbc.insets = new Insets(2, 2, 2, 2);
        mainPanel.add(this.serverPathField, gbc);

        this.okButton.addActionListener(this);
        // Cancel clears result before hiding, so showDialog returns null; Escape is bound to this
        // same action.
        AbstractAction cancelAction = new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                UserSubstitutionDialog.this.result = null;
                setVisible(false);
            }
        };
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(this.okButton);
        buttonPanel.add(new JButton(cancelAction));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter triggers OK through the default button.
        getRootPane().setDefaultButton(this.okButton);
        UiUtils.bindEscapeKey(getRootPane(), cancelAction);
        pack();
        GuiHelper.centerWindowOn(this, panel.getDialog());
    }

    /**
     * Shows the given settings and blocks until the dialog is closed.
     *
     * @param current the current settings, or null for none
     * @return the new settings, or null if the dialog was cancelled
     */
    final SudoOptions showDialog(SudoOptions current) {
        // A null current shows the defaults of a new SudoOptions; any mode other than USER or SU
        // selects no substitution.
        SudoOptions shown = current == null ? new SudoOptions() : current;
        if (shown.mode == SudoMode.USER) {
            this.sudoButton.setSelected(true);
        } else if (shown.mode == SudoMode.SU) {
            this.suButton.setSelected(true);
        } else {
            this.noneButton.setSelected(true);
        }
        this.userField.setText(shown.user);
        this.passwordCheck.setSelected(shown.promptPassword);
        this.loginShellCheck.setSelected(shown.loginShell);
        // The path comes from the per-host map, not from the given settings.
        String serverPath = AppOptions.sftpServerBinFileLocations.get(this.host);
        this.serverPathField.setText(serverPath);
        // Called directly because selecting an already selected radio fires no item event, so the
        // enabled states would otherwise keep their last values.
        updateState();

        // Reset before the modal setVisible call, which blocks until OK, Cancel or closing hides
        // the dialog.
        this.result = null;
        setVisible(true);
        return this.result;
    }

    /**
     * OK: a substitution needs a user name; the "sftp-server" path is stored for the host.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // With no substitution the fresh SudoOptions keeps its defaults and any typed user is
        // dropped.
        SudoOptions options = new SudoOptions();
        if (this.sudoButton.isSelected() || this.suButton.isSelected()) {
            String user = this.userField.getText().trim();
            // Returning without hiding keeps the dialog open so a user name can be entered.
            if (user.length() == 0) {
                MessageDialogs.showWarning("Please enter the name of the user to read the log as.", this);
                return;
            }
            options.mode = this.sudoButton.isSelected() ? SudoMode.USER : SudoMode.SU;
            options.user = user;
            options.promptPassword = this.passwordCheck.isSelected();
            options.loginShell = this.loginShellCheck.isSelected();
        }
        String serverPath = this.serverPathField.getText().trim();
        // Without a host the path is not stored; a blank path removes the host's entry, so host
        // "srv" with an emptied field loses its stored path.
        if (this.host.length() != 0) {
            if (serverPath.length() == 0) {
                AppOptions.sftpServerBinFileLocations.remove(this.host);
            } else {
                AppOptions.sftpServerBinFileLocations.put(this.host, serverPath);
            }
        }
        this.result = options;
        setVisible(false);
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        updateState();
    }

    private void updateState() {
        // Only the no-substitution radio disables the controls; the server path also needs a host,
        // since it is stored per host.
        boolean enabled = !this.noneButton.isSelected();
        this.userField.setEnabled(enabled);
        this.passwordCheck.setEnabled(enabled);
        this.loginShellCheck.setEnabled(enabled);
        this.serverPathField.setEnabled(enabled && this.host.length() != 0);
    }
}
