package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Scroll pane for the filters.
 */
final class FilterScrollPane extends JScrollPane {
	/**
	 * The parent filter panel instance.
	 */
	private FilterPanel filterPanel = null;

	FilterScrollPane(FilterPanel filterPanel, Component c1, int i1, int i2) {
		// The scrollbar policy arguments are ignored; vertical-as-needed and no horizontal bar are
		// always used.
		super(c1, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.filterPanel = filterPanel;
	}

	/**
	 * Get preferred size (at most the height of the last 4 filters).
	 * 
	 * @return dimensions as needed.
	 */
	@Override
	public final Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		int n = this.filterPanel.filters.size();
		// Beyond four filters the height is capped to the last four panels' current heights, e.g.
		// four 30-pixel panels give 120.
		if (n > 4) {
			dim.height = 0;
			for (int i = 1; i <= 4; i++) {
				dim.height += this.filterPanel.filters.get(n - i).getSize().height;
			}
		}
		return (dim);
	}

	/**
	 * Refreshes the layout of the filter panel after a visibility change.
	 */
	@Override
	public final void setVisible(boolean v2) {
		super.setVisible(v2);
        // Deferred so the relayout sees the pane's new visibility.
        Runnable r = () -> {
			this.filterPanel.refreshLayout();
		};
		SwingUtilities.invokeLater(r);
	}

}
