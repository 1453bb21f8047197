/*
 * Modal editor for a jump host. showDialog loads the given settings into a checkbox and three
 * fields, then blocks in setVisible until OK or Cancel hides the dialog. OK checks the fields and
 * stores a new JumpHost in result, while Cancel and Escape leave result null. The checkbox enables
 * or disables the fields through updateState, both when the dialog is shown and on each toggle.
 */
package unnamed;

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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog of the SFTP jump host: the SSH server (user, host, port) the connection goes
 * through to reach the host of the log.
 */
final class JumpHostDialog extends JDialog implements ActionListener, ItemListener {

    private final JCheckBox enabledCheck = new JCheckBox("Connect through a jump host (SSH gateway):");
    private final JTextField userField = new JTextField(12);
    private final JTextField hostField = new JTextField(20);
    private final JTextField portField = new JTextField("22", 5);
    private final JButton okButton = new JButton("OK");

    /**
     * Set by OK and cleared by Cancel and by showDialog before showing; showDialog returns it once
     * setVisible returns.
     */
    private JumpHost result = null;

    JumpHostDialog(ManagerConfigPanel panel) {
        // Owned by the panel's dialog and modal (true), so setVisible(true) in showDialog blocks
        // until the dialog is hidden.
        super(panel.getDialog(), "Jump host", true);

        // Each toggle of the checkbox re-runs updateState to enable or disable the three fields.
        this.enabledCheck.addItemListener(this);

        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The checkbox spans both columns of row 0; the label and field pairs take rows 1 to 3.
        gbc.gridwidth = 2;
        mainPanel.add(this.enabledCheck, gbc);
        gbc.gridwidth = 1;
        String[] labels = { "User:", "Host:", "Port:" };
        JTextField[] fields = { this.userField, this.hostField, this.portField };
        // Labels and fields are paired by index: column 0 keeps each label at its own size, while
        // column 1 stretches the field over the extra width (weightx 1.0).
        for (int i = 0; i < labels.length; i++) {
            gbc.gridy = i + 1;
            gbc.gridx = 0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            mainPanel.add(new JLabel(labels[i]), gbc);
            gbc.gridx = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            mainPanel.add(fields[i], gbc);
        }

        this.okButton.addActionListener(this);
        AbstractAction cancelAction = new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                JumpHostDialog.this.result = null;
                setVisible(false);
            }
        };
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(this.okButton);
        buttonPanel.add(new JButton(cancelAction));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter triggers OK through the default button, and Escape runs the same cancel action as
        // the Cancel button, so both close paths clear result.
        getRootPane().setDefaultButton(this.okButton);
        UiUtils.bindEscapeKey(getRootPane(), cancelAction);
        pack();
        // Packed first so the centering uses the dialog's final size.
        GuiHelper.centerWindowOn(this, panel.getDialog());
    }

    /**
     * Shows the given jump host and blocks until the dialog is closed.
     *
     * @param current the current jump host, or null for none
     * @return the new jump host (disabled for none), or null if the dialog was cancelled
     */
    final JumpHost showDialog(JumpHost current) {
        // A null current is shown as a new disabled JumpHost, with whatever user, host and port
        // JumpHost(false) gives it.
        JumpHost shown = current == null ? new JumpHost(false) : current;
        this.enabledCheck.setSelected(shown.enabled);
        this.userField.setText(shown.user);
        this.hostField.setText(shown.host);
        this.portField.setText(Integer.toString(shown.port));
        // Called directly because setSelected fires no item event when the state is unchanged, so
        // the fields could otherwise keep the wrong enabled state.
        updateState();

        // Cleared before blocking, so closing the window from its title bar, which only hides a
        // JDialog by default, also returns null.
        this.result = null;
        setVisible(true);
        return this.result;
    }

    /**
     * OK: an enabled jump host needs a user, a host and a valid port.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Built fresh from the widgets on each OK; a disabled host sets only enabled, leaving
        // user, host and port as the no-argument constructor gives them.
        JumpHost jumpHost = new JumpHost();
        jumpHost.enabled = this.enabledCheck.isSelected();
        if (jumpHost.enabled) {
            jumpHost.user = this.userField.getText().trim();
            jumpHost.host = this.hostField.getText().trim();
            // A blank user or host shows a warning and returns without hiding, so the dialog stays
            // open for correction.
            if (jumpHost.user.length() == 0 || jumpHost.host.length() == 0) {
                MessageDialogs.showWarning("Please enter the user and the host of the jump host.", this);
                return;
            }
            try {
                jumpHost.port = Integer.parseInt(this.portField.getText().trim(), 10);
            } catch (NumberFormatException ex) {
                // Text that is not a number becomes -1 so the range check below rejects it; for
                // example "abc" gives -1, while "0" and "65536" parse but fall outside 1 to 65535.
                jumpHost.port = -1;
            }
            if (jumpHost.port <= 0 || jumpHost.port > 65535) {
                MessageDialogs.showWarning("Please enter a valid port for the jump host.", this);
                return;
            }
        }
        // Only a disabled host or a fully checked one gets here; hiding the dialog lets showDialog
        // return it.
        this.result = jumpHost;
        setVisible(false);
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        updateState();
    }

    /**
     * The fields keep their text while disabled, so unchecking and rechecking restores what was
     * typed.
     */
    private void updateState() {
        boolean enabled = this.enabledCheck.isSelected();
        this.userField.setEnabled(enabled);
        this.hostField.setEnabled(enabled);
        this.portField.setEnabled(enabled);
    }
}
