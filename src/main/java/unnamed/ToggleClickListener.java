/*
 * Mouse listener on the panel's expand link that performs the same fold toggle as the fold button.
 * It flips the collapsed flag and shows or hides the add, recent and apply buttons. It rewrites
 * the link text and background by whether any row is highlighted, then rebuilds the layout and
 * fold icon.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToggleClickListener extends MouseAdapter {
    private FilterPanel filterPanel = null;
    
    /**
     * Constructor.
     * @param filterPanel the owning instance.
     */
    ToggleClickListener(FilterPanel filterPanel) {
        this.filterPanel = filterPanel;
    }
    
    /**
     * Mouse click event.
     * @param e mouse click event
     */
    @Override
    public final void mouseClicked(MouseEvent e) {
        // Any click toggles the panel, whatever the button or click count, since the event is not
        // inspected.
        this.filterPanel.collapsed = !this.filterPanel.collapsed;

        boolean visible = false;

        visible = !this.filterPanel.collapsed;

        // any highlighted filter ?
        boolean applied = false;
        // Stops at the first highlighted row; with no rows or none highlighted, applied stays
        // false and the text leaves out "applied".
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
        this.filterPanel.setBackground(this.filterPanel.collapsed && applied ? new Color(240, 192, 192) : this.filterPanel.addFilterLabel.getBackground());
        this.filterPanel.rebuildLayout();
        this.filterPanel.updateFoldButton();
    }
}
