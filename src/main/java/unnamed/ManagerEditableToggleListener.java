package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

/**
 * Listener enabling or disabling the private key controls of the dialog
 * according to the state of the public key checkbox.
 */
final class ManagerEditableToggleListener implements ItemListener {
    /** Reference to the parent dialog window. */
    private UserAccountDialog dialog = null;

    /** First label enabled together with the private key controls. */
    private JLabel hostLabel = null;

    /** Second label enabled together with the private key controls. */
    private JLabel loginLabel = null;

    /** Runnable executed after the controls were toggled. */
    private Runnable onToggled = null;

    /**
     * Creates the listener.
     *
     * @param uad  - the dialog
     * @param hl   - first label to toggle
     * @param ll   - second label to toggle
     * @param rtr  - runnable executed after toggling
     */
    ManagerEditableToggleListener(final UserAccountDialog uad,
                                  final JLabel hl,
                                  final JLabel ll,
                                  final Runnable rtr) {
        dialog = uad;
        hostLabel = hl;
        loginLabel = ll;
        onToggled = rtr;
    }

    /** {@inheritDoc} */
    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Activates/deactivates the private key controls
        boolean v = dialog.usePublicKeyCheckBox.isSelected();
        // The flag is read once so every control below gets the same enabled state, even if the
        // checkbox changes again during this call.
        dialog.privateKeyCombo.setEnabled(v);
        dialog.privateKeyCombo.getEditor().getEditorComponent()
                      .setEnabled(v);
        if (v == false) {
            // The editor text is saved before editing is turned off, so re-enabling the box can
            // restore what the user typed.
            dialog.originalHost = dialog.privateKeyCombo
                    .getEditor().getItem().toString();
            dialog.privateKeyCombo.setEditable(false);
        }
        else {
            // The combo is made editable before the saved text is set back; setting the item on a
            // non-editable combo would not show it in the editor.
            dialog.privateKeyCombo.setEditable(true);
            dialog.privateKeyCombo
                    .getEditor().setItem(dialog.originalHost);
        }
        dialog.passphraseField.setEnabled(v);
        hostLabel.setEnabled(v);
        loginLabel.setEnabled(v);
        dialog.browseKeyButton.setEnabled(v);
        dialog.generateKeyButton.setEnabled(v);
        // Runs after all controls are toggled so the callback sees their final state; the
        // validator then runs at once and is scheduled again.
        onToggled.run();
        // Validate values
        dialog.validator.run();
        dialog.scheduleValidation();
    }

}
