/*
 * Tree node for a class-path view, holding a display name, a kind from the constants below and,
 * for class nodes, a qualified name.
 */
package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

public final class ClassPathTreeNode extends DefaultMutableTreeNode
{
    public static final int DIRECTORY = 0;
    public static final int PACKAGE = 1;
    public static final int CLASS = 2;
    public static final int ARCHIVE = 3;
    public static final int NON_EXISTING = 4;
    public static final int JAVA_HOME = 5;

	/**
	 * -1 means no kind was given, and it matches none of the constants.
	 */
	private int kind      = -1;
    private String name      = null;
    /**
     * Set only by the three-argument constructor, so null on every other node.
     */
    private String qualifiedName = null;
    
    public ClassPathTreeNode() {}
    
    public ClassPathTreeNode(String name) { this(name, -1); }
    
    public ClassPathTreeNode(String name, int kind)
    {
        this.kind = kind;
        this.name = name;
    }

    public ClassPathTreeNode(String name, int kind, String qualifiedName)
    {
        this.kind = ClassPathTreeNode.CLASS;
        this.name = name;
        this.qualifiedName = qualifiedName;
    }

    public final int getKind()
    { return kind; }

    public final String getName()
    { return name; }

    public final void setName(String name)
    { this.name = name; }

    /**
     * A tree shows a node by its toString, so each node displays its name, which may be null.
     */
    public final String toString()
    { return name; }

    public final String getQualifiedName()
    { return qualifiedName; }

}
