package unnamed;

import com.tortaria.logmx.util.gui.TooltipWindow;

import javax.swing.SwingUtilities;

/**
 * Hides a tooltip window a few seconds after it was shown.
 */
final class TooltipAutoCloseThread extends Thread {

    private final TooltipWindow tooltip;

    TooltipAutoCloseThread(final LogViewActions controller, final String name, final TooltipWindow tooltip) {
        super(name);
        this.tooltip = tooltip;
    }

    /**
     * Waits five seconds off the event thread, then hides the tooltip on it; an interrupt only
     * ends the wait early.
     */
    @Override
    public final void run() {
        try {
            // Five seconds, counted from when this thread starts running.
            Thread.sleep(5000L);
        }
        catch (final InterruptedException e) {
            // hide now
        }
        // Hiding is posted to the event thread, as Swing components are changed there; it runs
        // after an interrupt too.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TooltipAutoCloseThread.this.tooltip.setVisibleAtAnchor(false);
            }
        });
    }
}
