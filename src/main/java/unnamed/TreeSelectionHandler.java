/*
 * Tells the entry tree's controller to update its button states whenever the selection changes,
 * reading the package-visible controller field directly.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class TreeSelectionHandler implements TreeSelectionListener {

	private EntryTree tree = null;

	TreeSelectionHandler(EntryTree tree)
	{
		this.tree = tree;
	}
	
	public final void valueChanged(TreeSelectionEvent e)
	{
		tree.controller.updateButtonStates();
	}

}
