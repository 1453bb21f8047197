/*
 * Shows a short-lived tooltip over the current log table, then clears a flag shared with
 * LogViewActions. run builds and shows the tooltip on the event thread, and sleeps two seconds on
 * its own thread. Afterwards it queues the hiding and resets LogViewActions.wrapNotified under
 * LogViewActions.wrapLock, so a later notice can be started.
 */
package unnamed;

import com.tortaria.logmx.util.gui.TooltipWindow;

import javax.swing.SwingUtilities;

/**
 * Shows a wrap notification over the entries table for two seconds, then allows the next one.
 */
final class WrapNotifThread extends Thread {

    private final String message;

    private TooltipWindow tooltip = null;

    WrapNotifThread(final String name, final String message) {
        super(name);
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            // invokeAndWait makes sure the tooltip field is set before the sleep begins; if no
            // table is showing, the field stays null and only the flag reset below has an effect.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    final SortableLogTable table = MainFrame.getInstance().getCurrentTable();
                    if (table != null && table.isShowing()) {
                        WrapNotifThread.this.tooltip = new TooltipWindow(table);
                        WrapNotifThread.this.tooltip.setMessage(WrapNotifThread.this.message, null);
                        WrapNotifThread.this.tooltip.setVisibleAtAnchor(true);
                    }
                }
            });
            Thread.sleep(2000L);
        }
        catch (final Exception e) {
            // hide now
        }
        finally {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (WrapNotifThread.this.tooltip != null) {
                        WrapNotifThread.this.tooltip.setVisibleAtAnchor(false);
                    }
                }
            });
            // This sits in finally, so the flag is cleared whether the wait ended normally, by
            // interrupt or by a failure in the block above.
            synchronized (LogViewActions.wrapLock) {
                LogViewActions.wrapNotified = false;
            }
        }
    }
}
