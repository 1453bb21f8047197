package unnamed;

/**
 * Correlation of the entries of the current tab: asks its settings, within the evaluation
 * limits of {@link FileOpener}.
 */
final class CorrelationView {

    private final MainFrame frame;

    CorrelationView(final MainFrame frame) {
        this.frame = frame;
    }

    /**
     * Opens the correlation of the current tab.
     */
    final void start() {
        // The tab is read when start runs, so the one shown at that moment is used.
        FileOpener.openCurrent(this.frame.getCurrentTab());
    }
}
