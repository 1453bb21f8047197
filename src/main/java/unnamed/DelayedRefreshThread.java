/*
 * Waits half a second on its own thread, then queues a DelayedRefreshTask so that the panel's
 * refresh runs on the Swing event thread.
 */
package unnamed;

import javax.swing.SwingUtilities;

final class DelayedRefreshThread extends Thread {
    final UrlSourcePanel panel;

    DelayedRefreshThread(ManagerSelectorPanel parent, String name, UrlSourcePanel panel) {
        super(name);
        this.panel = panel;
    }

    public final void run() {
        try { sleep(500L);
        } catch (InterruptedException e) {}
        SwingUtilities.invokeLater(new DelayedRefreshTask(this));
    }
}
