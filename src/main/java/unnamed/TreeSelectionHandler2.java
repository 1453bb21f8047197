package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

final class TreeSelectionHandler2 implements javax.swing.event.TreeSelectionListener 
{
	private DefaultTreeSelectionModel selectionModel = null;
    private ClassPathTree tree                     = null;
    
    TreeSelectionHandler2(ClassPathTree tree, DefaultTreeSelectionModel selectionModel)
    {
        this.tree = tree;
        this.selectionModel = selectionModel;
    }
    
    /**
     * Passes the qualified names of the selected class nodes, joined by ";", to the listener.
     * Package and entry nodes contribute nothing.
     */
    public final void valueChanged(TreeSelectionEvent event)
    {
        final StringBuffer selection = new StringBuffer("");
        final TreePath[] paths;
        TreeNode2 node;

        // Null when nothing is selected; the listener is not notified then.
        if ((paths = selectionModel.getSelectionPaths()) == null) return;
        
        for (int i = 0; i < paths.length; i++) {
            node = (TreeNode2) paths[i].getLastPathComponent();
            if (node.getKind() == TreeNode2.CLASS) {
                if (selection.length() != 0) selection.append(";");
                selection.append(node.getQualifiedName());
            }
        }
        
        tree.listener.onSelectionChanged(selection.toString());
    }

}
