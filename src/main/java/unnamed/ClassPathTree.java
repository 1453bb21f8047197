/*
 * Shows classpath entries as a tree under one static, hidden root. createNode adds an entry node
 * under the root, and addClass splits a qualified name into package nodes and a class leaf beneath
 * it. compactPackages merges single-child package chains; reloadTree then makes the view pick up
 * the changes. Double-click and selection handling come from the attached listeners.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

public final class ClassPathTree extends JTree
{
    /**
     * Static, so clearTree and createNode work without an instance, and every ClassPathTree shares
     * these nodes.
     */
    private static final ClassPathTreeNode rootNode = new ClassPathTreeNode("<root>");
    private ClassTreeCellRenderer renderer = null;
    ClassPathListener listener    = null;
    
    public ClassPathTree(ClassPathListener listener)
    {
        super(rootNode);

        this.listener = listener;
        this.renderer = new ClassTreeCellRenderer();
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
        this.setCellRenderer(renderer);
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.putClientProperty("JTree.lineStyle", "Angled");
        this.addMouseListener(new TreeDoubleClickListener(this));
        
        // Replaces the tree's selection model, so the discontiguous mode set here is the one in
        // effect, and the selection handler gets this model.
        final DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        this.setSelectionModel(selectionModel);
        this.addTreeSelectionListener(new ClassPathTreeSelectionHandler(this, selectionModel));
    }

    public final void reloadTree()
    { ((DefaultTreeModel) this.getModel()).reload(); }

    public final void compactPackages()
    {
        // Starts at each entry node; entry nodes are never merged because compactNode excludes
        // children of the root.
        for (int i = 0; i < rootNode.getChildCount(); i++) compactNode((ClassPathTreeNode) rootNode.getChildAt(i));
    }
    
    private void compactNode(ClassPathTreeNode node)
    {
        ClassPathTreeNode child;
        // A package whose only child is a package is replaced by that child under the joined name.
        // Example: "com" with single child "x" becomes "com.x"; if "x" had only "y", the recursive
        // call then makes it "com.x.y". A package holding one class is left as is.
        if (node.getChildCount() == 1 && node.getParent() != rootNode) {
            final int index = node.getParent().getIndex(node);
            if ((child = (ClassPathTreeNode) node.getChildAt(0)).getKind() == ClassPathTreeNode.PACKAGE) {
                child.setName(node.getName() + "." + child.getName());
                ((ClassPathTreeNode) node.getParent()).insert(child, index);
                node.removeFromParent();
                node = child;
                compactNode(child);
            }
        }
        for (int k = 0; k < node.getChildCount(); k++) { compactNode((ClassPathTreeNode) node.getChildAt(k)); }
    }

    public static void clearTree()
    {
        while (rootNode.getChildCount() != 0) { ((DefaultMutableTreeNode) rootNode.getChildAt(0)).removeFromParent(); }
    }

    public final void addClass(String classPath, ClassPathTreeNode node)
    {
        final String qualifiedName = classPath;
        int i;
        
        // "a.b.C" gives parts ["a","b"] and leaf "C"; a name without a dot becomes a class
        // directly under the entry node.
        if ((i = classPath.lastIndexOf('.')) != -1) {
            final String packagePath = classPath.substring(0, i);
            final String[] packagePathParts = packagePath.split("\\.");
            insertPath(classPath.substring(i + 1), packagePathParts, 0, node, qualifiedName);
        } else {
            final ClassPathTreeNode tNode = new ClassPathTreeNode(classPath, ClassPathTreeNode.CLASS, classPath);
            node.add(tNode);
        }
    }

    private void insertPath(String leafName, String[] pathParts, int partIndex, ClassPathTreeNode node, String qualifiedName)
    {
        final String packageName = pathParts[partIndex];

        ClassPathTreeNode childNode = node;
        ClassPathTreeNode targetNode = null;
        ClassPathTreeNode matchingNode;
        int c;

        // Looks for an existing child with this package name; when found, c stays below the child
        // count.
        for (c = 0; c < childNode.getChildCount(); c++) {
            targetNode = (ClassPathTreeNode) childNode.getChildAt(c);
            
            if (packageName.equals(targetNode.getName())) { break; }
        }
        // A new package node goes before the first child whose text sorts after it ignoring case,
        // or before the first class node. Packages therefore stay alphabetical and ahead of
        // classes. Example: children "alpha", "zeta", class "Foo": "beta" is inserted at index 1.
        if (c >= childNode.getChildCount()) {
            matchingNode = new ClassPathTreeNode(packageName, ClassPathTreeNode.PACKAGE);
            if ((c = childNode.getChildCount()) == 0) { childNode.add(matchingNode); }
            else {
                for (c = 0; c < childNode.getChildCount(); c++) {
                    if ((targetNode = (ClassPathTreeNode) childNode.getChildAt(c))
                    .toString().compareToIgnoreCase(packageName) > 0) {
                        break;
                    }
                    if (targetNode.getKind() == ClassPathTreeNode.CLASS) { break; }
                }
                childNode.insert(matchingNode, c);
            }
        } else { matchingNode = targetNode; }

        // On the last package part the class is appended, so classes keep arrival order.
        if (partIndex == pathParts.length - 1) {
            final ClassPathTreeNode classNode = new ClassPathTreeNode(leafName, ClassPathTreeNode.CLASS, qualifiedName);
            matchingNode.add(classNode);
        } else { insertPath(leafName, pathParts, partIndex + 1, matchingNode, qualifiedName); }
    }
    
    /**
     * Entry nodes are added straight under the shared root; the returned node is what addClass
     * expects.
     */
    public static ClassPathTreeNode createNode(String label, int kind)
    {
        final ClassPathTreeNode node = new ClassPathTreeNode(label, kind);
        rootNode.add(node);
        return node;
    }

    public final ClassPathListener getListener()
    { return listener; }

}
