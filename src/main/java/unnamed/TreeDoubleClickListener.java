/*
 * On a left-button double press over a class node, sends its qualified name to the tree's
 * listener, then signals activation. Presses on package or entry nodes do nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

public final class TreeDoubleClickListener extends MouseAdapter
{
	private ClassPathTree tree = null;

    public TreeDoubleClickListener(ClassPathTree tree) {
        this.tree = tree;
    }
    
    public final void mousePressed(MouseEvent event)
    {
        final int x     = event.getX();
        final int y     = event.getY();
        // A press outside every row gives -1, for which getPathForRow returns null.
        final int row   = tree.getRowForLocation(x, y);
        final TreePath path = tree.getPathForRow(row);

        if (path == null) return;
        
        // Checked on press, so the action runs on the second press of a double click, before the
        // release.
        if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
            final ClassPathTreeNode node = (ClassPathTreeNode) path.getLastPathComponent();
            if (node.getKind() == ClassPathTreeNode.CLASS) {
                tree.getListener().onSelectionChanged(node.getQualifiedName());
                tree.getListener().onActivated();
            }
        }
    }

}
