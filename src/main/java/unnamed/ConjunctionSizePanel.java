/*
 * Panel whose preferred size is read live from the owning filter row's conjunction combo box, so
 * it always matches that combo.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

@SuppressWarnings("serial")
final class ConjunctionSizePanel
extends JPanel {
	
	private FilterRowPanel filterPanel = null;
	
	ConjunctionSizePanel(FilterRowPanel parent) {
		super();
		this.filterPanel = parent;
	}

    @Override
    public final Dimension getPreferredSize() {
        return filterPanel.conjunctionCombo.getPreferredSize();
    }
}
