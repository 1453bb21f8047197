/*
 * Selects the first manager in the combo, then queues ShowTabTask so the focusing runs on a later
 * event-thread turn, after events already queued.
 */
package unnamed;

import javax.swing.SwingUtilities;

final class TabResetTask
        implements Runnable
{
    final ManagerComboSelectionListener owner;

    TabResetTask(ManagerComboSelectionListener handler)
    {
        this.owner = handler;
    }

    public final void run()
    {
        this.owner.owner.managerCombo.setSelectedIndex(0);
        SwingUtilities.invokeLater(new ShowTabTask(this));
    }
}
