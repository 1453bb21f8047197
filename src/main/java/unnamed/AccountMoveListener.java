package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Listener bound to both up and down buttons in the account
 * panel.
 * <p/>
 * Handles the reorganization of accounts in list.
 */
final class AccountMoveListener implements ActionListener {
    /** The parent panel. */
    private UserAccountsPanel panel = null;

    /**
     * Creates the listener.
     *
     * @param p the accounts panel
     */
    AccountMoveListener(final UserAccountsPanel p) {
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        int idx = panel.accountTable.getSelectedRow();
        // No filter is active here, since the move buttons are off when one is, so the view index
        // equals the list index.
        int newIdx = idx + (e.getSource() == panel.moveUpButton ? -1 : 1);
        List<ManagerProtocolEntry> accounts = panel.accountTable.getProfiles();
        // Removing and then inserting moves the account one place in the live list.
        ManagerProtocolEntry ai = accounts.remove(idx);
        accounts.add(newIdx, ai);
        // Re-configure table
        panel.accountTable.refreshColumns();
        // Select the account now
        panel.accountTable.getSelectionModel().setSelectionInterval(
                newIdx, newIdx);
        panel.accountTable.scrollRectToVisible(
                panel.accountTable.getCellRect(newIdx, 0, false));
    }
}
