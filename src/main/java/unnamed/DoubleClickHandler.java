/*
 * Passes a first-button double click on a tree row to the controller's onLevelSelected, together
 * with the clicked node.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

public final class DoubleClickHandler extends MouseAdapter {

	private EntryTree tree = null;

	public DoubleClickHandler (EntryTree tree)
	{
		this.tree = tree;
	}

	public final void mousePressed (MouseEvent event)
	{
		int x = event.getX (), y = event.getY ();
		int row = tree.getRowForLocation (x, y);
		TreePath path;

		// Off any row, getRowForLocation gives -1 and getPathForRow then gives null, so the press
		// is ignored.
		if ((path = tree.getPathForRow (row)) == null)
		{
			return;
		}

		if (event.getButton() == 1 && event.getClickCount() == 2)
		{
			EntryNode node = null;
			node = (EntryNode) path.getLastPathComponent ();
			tree.getController().onLevelSelected(node);
		}
	}
}
