package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Resets and repaints the tab's histogram each time the vertical scroll value changes.
 */
final class ScrollAdjustmentListener implements AdjustmentListener {
    private LogTab source = null;

    ScrollAdjustmentListener(LogTableScrollPane scrollPane, LogTab log) {
        this.source = log;
    }

    /**
     * Resets and repaints the histogram of the log tab when the scroll value changes.
     *
     * @param e the adjustment event
     */
    public final void adjustmentValueChanged(AdjustmentEvent e) {
        // A tab without loaded content is skipped, since there is nothing to draw.
        if (this.source.getTimeline() == null)
            return;

        // Reset and repaint the histogram
        HistogramPanel histogram = this.source.getHistogram();
        histogram.reset();
        histogram.repaint();
    }
}
