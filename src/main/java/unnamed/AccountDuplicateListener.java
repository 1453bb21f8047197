package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener bound to the duplicate button in the accounts panel.
 */
final class AccountDuplicateListener implements ActionListener {
    /** The parent panel. */
    private UserAccountsPanel panel = null;

    /**
     * Creates the listener.
     *
     * @param p the accounts panel
     */
    AccountDuplicateListener(final UserAccountsPanel p) {
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        int idx = panel.accountTable.convertRowIndexToModel(panel.accountTable.getSelectedRow());
        // Copy the selected account right after it
        ManagerProtocolEntry account = (ManagerProtocolEntry) panel.accountTable.getSelectedProfile().
                                               clone();
        // The copy goes right after the original. idx is the model index of the selected row.
        panel.accountTable.getProfiles().add(idx + 1, account);
        panel.accountTable.refreshColumns();
        int viewIdx = panel.accountTable.convertRowIndexToView(idx + 1);
        panel.accountTable.getSelectionModel().setSelectionInterval(viewIdx,
            viewIdx);
    }
}
