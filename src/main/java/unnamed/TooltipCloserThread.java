/*
 * Named thread that waits four seconds and then has the event thread hide a speech bubble through
 * DelayedStartRunnable.
 */
package unnamed;

import javax.swing.SwingUtilities;

final class TooltipCloserThread extends Thread {
    final SpeechBubble bubble;
    final ManagerConfigPanel owner;

    TooltipCloserThread(final ManagerConfigPanel panel, final String s, final SpeechBubble speechbubble) {
        super(s);
        this.owner = panel;
        this.bubble = speechbubble;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only ends the wait early; the bubble is still hidden.
            this.sleep(4000L);
        } catch (InterruptedException ex) {
        }
        // The hide is posted with invokeLater because Swing components must be used on the event
        // thread.
        SwingUtilities.invokeLater(new DelayedStartRunnable(this));
    }
}
