package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener bound to the add button in the accounts panel.
 */
final class AccountAddListener implements ActionListener {
    /** The parent panel. */
    private UserAccountsPanel panel = null;

    /**
     * Creates the listener.
     *
     * @param p the accounts panel
     */
    AccountAddListener(final UserAccountsPanel p) {
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The index is read before the dialog opens, so the insert position follows the selection
        // at click time.
        int idx = panel.accountTable.getSelectedRow();
        // The list is in model order, so a sorted view's index is converted first.
        idx = idx < 0 ? idx : panel.accountTable.convertRowIndexToModel(idx);
        // Opens the edit dialog
        ManagerProtocolEntry account = new ManagerProtocolEntry();
        if (panel.editAccount(account)) {
            // Insert account in the table
            if (idx < 0) {
                idx = panel.accountTable.getModel().getRowCount() - 1;
            }
            // The new account goes right after the selected one.
            panel.accountTable.insertProfile(account, idx + 1);
            panel.accountTable.refreshColumns();
            int viewIdx = panel.accountTable.convertRowIndexToView(idx + 1);
            panel.accountTable.getSelectionModel().setSelectionInterval(viewIdx,
                viewIdx);
            panel.accountTable.scrollRectToVisible(
                    panel.accountTable.getCellRect(viewIdx, 0, false));
        }
    }
}
