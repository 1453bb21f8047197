package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel above the entries table of a tab: it holds the filter panel of the tab in its scroll
 * pane, shown while the filter bar of the tab is visible.
 */
public final class TopPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final LogTab tab;

    private final FilterPanel filterPanel;

    private final JScrollPane filterScroll;

    /**
     * Builds the filter panel of the tab and gives it to the tab.
     *
     * @param tab the tab this panel belongs to
     */
    public TopPanel(final LogTab tab) {
        // No gaps; the filter scroll pane is the only child, in the centre.
        super(new BorderLayout(0, 0));
        this.tab = tab;

        // Compact: the filter panel is shown in the main window
        this.filterPanel = new FilterPanel(tab, true);
        // Handed to the tab at once, so the tab and this panel share one filter panel.
        tab.setFilterPanel(this.filterPanel);

        this.filterScroll = this.filterPanel.createScrollPane();
        // Starts shown or hidden as the tab's filter bar flag says.
        this.filterScroll.setVisible(tab.isFilterBarVisible());
        add(this.filterScroll, BorderLayout.CENTER);
    }

    /**
     * @return the filter panel of the tab
     */
    public final FilterPanel getFilterPanel() {
        return this.filterPanel;
    }

    /**
     * @return the scroll pane of the filter panel
     */
    public final JScrollPane getFilterScroll() {
        return this.filterScroll;
    }

    /**
     * Shows the filter bar again if the tab asks for it (after a load or a refresh).
     */
    public final void restoreLayout() {
        // The filter fields follow the parser of the log just read (its user fields)
        this.filterPanel.resetAllFilters();
        this.filterScroll.setVisible(this.tab.isFilterBarVisible());
        // The visibility change alters the layout, so it is revalidated and then repainted.
        revalidate();
        repaint();
    }

    /**
     * Takes the filter bar out of the layout while the tab is released; {@link #restoreLayout()}
     * puts it back.
     */
    public final void release() {
        // Only hidden, not removed; restoreLayout shows the same scroll pane again.
        this.filterScroll.setVisible(false);
        revalidate();
    }
}
