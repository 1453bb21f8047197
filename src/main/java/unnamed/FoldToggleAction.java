/*
 * Toggles the owning filter panel between showing its filter rows and showing a single expand
 * link, and hides the add, recent and apply buttons while collapsed. The link text and a reddish
 * background signal whether any row is highlighted. The layout is rebuilt before the fold icon is
 * updated.
 */
package unnamed;

import java.awt.Color;

/**
 * Implements the "fold up / fold down"  action.
 */
final class FoldToggleAction implements Runnable {
    private FilterPanel filterPanel = null;
    
    /**
     * Constructor.
     * @param filterPanel the owning instance.
     */
    FoldToggleAction(FilterPanel filterPanel) {
        this.filterPanel = filterPanel;
    }
    
    /**
     * Action implementation.
     */
    @Override
    public final void run() {
        // Flipped first so that rebuildLayout and updateFoldButton below read the new state; for
        // example, an expanded panel becomes collapsed and visible becomes false.
        this.filterPanel.collapsed = !this.filterPanel.collapsed;

        boolean visible = false;

        visible = !this.filterPanel.collapsed;

        // any highlighted filter ?
        boolean applied = false;
        for (FilterRowPanel fp : this.filterPanel.filters) {
            if (fp.isHighlighted()) {
                applied = true;
                break;
            }
        }
        this.filterPanel.addFilterLabel.setVisible(visible);
        this.filterPanel.recentFiltersLabel.setVisible(visible);
        this.filterPanel.applyFilterLabel.setVisible(visible);
        this.filterPanel.expandLabel.setText("<HTML>" + "<A href=\"na\">Click here to show the " + (applied ? "applied " : "") + "filters</A></HTML>");
        // The tint applies only when the panel is collapsed and a row is highlighted; otherwise
        // the add button's background is reused.
        this.filterPanel.setBackground(this.filterPanel.collapsed && applied ? new Color(240, 192, 192) : this.filterPanel.addFilterLabel.getBackground());
        this.filterPanel.rebuildLayout();
        this.filterPanel.updateFoldButton();
    }
    
}
