package unnamed;

import com.tortaria.logmx.mgr.ManagerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Listener bound to both up and down buttons in the managers panel.
 * <p/>
 * Handles the reorganization of managers in list.
 */
final class ManagerMoveListener implements ActionListener {
    /** The managers panel. */
    private ManagerOptionsPanel panel = null;

    /**
     * Creates the listener.
     *
     * @param p the manager panel
     */
    ManagerMoveListener(final ManagerOptionsPanel p) {
        panel = p;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        int idx = panel.managerTable.getSelectedRow();
        // Up subtracts one and down adds one. The buttons are enabled only for a single row that
        // can move that way.
        int newIdx = idx + (e.getSource() == panel.moveUpButton ? -1 : 1);
        List<ManagerInfo> managers = panel.managerTable.getManagers();
        // Removing first and then inserting at the new index moves the item by exactly one place
        // in the backing list.
        ManagerInfo mi = managers.remove(idx);
        managers.add(newIdx, mi);
        // Re-configure table
        panel.managerTable.configureColumns();
        // Select the manager now
        panel.managerTable.getSelectionModel().setSelectionInterval(
                newIdx, newIdx);
        panel.managerTable.scrollRectToVisible(
                panel.managerTable.getCellRect(newIdx, 0, false));
        // Flag an action required
        panel.reloadRequested = true;
    }
}
