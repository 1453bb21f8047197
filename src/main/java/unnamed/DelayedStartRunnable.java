/*
 * Event-thread task posted by a TooltipCloserThread; it hides that thread's speech bubble through
 * the thread's owner panel.
 */
package unnamed;

final class DelayedStartRunnable implements Runnable {
    private TooltipCloserThread thread;

    DelayedStartRunnable(final TooltipCloserThread tooltipcloserthread) {
        this.thread = tooltipcloserthread;
    }

    @Override
    public final void run() {
        this.thread.owner.hideTooltip(this.thread.bubble);
    }
}
