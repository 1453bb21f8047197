/*
 * Listens to a class-path tree's selection and reports it to the tree's listener as one string:
 * the qualified names of the selected class nodes, joined by semicolons.
 */
package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

final class ClassPathTreeSelectionHandler implements javax.swing.event.TreeSelectionListener 
{
	private DefaultTreeSelectionModel selectionModel = null;
    private ClassPathTree tree                     = null;
    
    ClassPathTreeSelectionHandler(ClassPathTree tree, DefaultTreeSelectionModel selectionModel)
    {
        this.tree = tree;
        this.selectionModel = selectionModel;
    }
    
    public final void valueChanged(TreeSelectionEvent event)
    {
        final StringBuffer selection = new StringBuffer("");
        final TreePath[] paths;
        ClassPathTreeNode node;

        // Null paths mean nothing is selected, so the listener is not called at all.
        if ((paths = selectionModel.getSelectionPaths()) == null) return;
        
        for (int i = 0; i < paths.length; i++) {
            // Every node in the tree must be a ClassPathTreeNode, or this cast throws.
            node = (ClassPathTreeNode) paths[i].getLastPathComponent();
            // Only class nodes count: selecting class nodes a.B and c.D plus a package gives
            // "a.B;c.D".
            if (node.getKind() == ClassPathTreeNode.CLASS) {
                if (selection.length() != 0) selection.append(";");
                selection.append(node.getQualifiedName());
            }
        }
        
        // An empty string is passed when the selection holds no class node.
        tree.listener.onSelectionChanged(selection.toString());
    }

}
