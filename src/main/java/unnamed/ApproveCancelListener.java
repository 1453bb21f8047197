package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns chooser action events into a ready or busy state on the panel.
 */
final class ApproveCancelListener implements ActionListener
{
    private LocalFileChooserPanel panel;

    ApproveCancelListener(LocalFileChooserPanel panel) { this.panel = panel; }

    /**
     * Responds to the chooser's approve and cancel actions by notifying the
     * panel of the current operation status.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Every action command other than "CancelSelection" counts as ready.
        boolean isReady = !"CancelSelection".equals( e.getActionCommand() );

        // apply the new state
        panel.notifyBusyAndFlag(isReady, false);
    }
}
