package unnamed;

/**
 * The timeline shown for a tab; the tab holds it while its timeline is shown, and it is built
 * again from the entries of the tab when they change.
 */
public final class TimelineData {

    private final LogTab tab;

    /**
     * @param tab the tab the timeline is built from
     */
    public TimelineData(final LogTab tab) {
        this.tab = tab;
    }

    /**
     * Builds the timeline again from the current entries of the tab.
     */
    public final void refresh() {
        // The rebuild is left to the main frame's controller; this object only keeps which tab to
        // rebuild.
        MainFrame.getInstance().getController().refreshTimeline(this.tab);
    }
}
