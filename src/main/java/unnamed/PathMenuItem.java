/*
 * Menu entry that shows a filter history's key and, when chosen, applies that history's filter
 * list to the parent of the owning submenu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class PathMenuItem extends JMenuItem
implements ActionListener {
	private FilterHistory path = null;
	private StatesSubMenu owner = null;
	
	public PathMenuItem(StatesSubMenu owner, FilterHistory path) {
		this.owner = owner;
		this.path = path;
		// path must be non-null; the label is the key built once from its filters.
		setText(path.getKey());
		addActionListener(this);
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// refresh the owner's parent with the filters of this path
		owner.parent.setFilters(this.path.getNodes());
	}
}
