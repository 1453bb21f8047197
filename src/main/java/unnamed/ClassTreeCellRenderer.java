/*
 * Draws each class tree row with one reused, opaque label. The icon is chosen from the node kind,
 * the text is the node name, and the background uses a fixed color for selected rows.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

public final class ClassTreeCellRenderer extends JLabel implements javax.swing.tree.TreeCellRenderer
{
    private static ImageIcon directoryIcon = 
	new ImageIcon(UiUtils.resolvePicsPath("node_dir.png"));
    
    private static ImageIcon classIcon = 
	new ImageIcon(UiUtils.resolvePicsPath("node_class.png"));
    
    private static final ImageIcon packageIcon = 
	new ImageIcon(UiUtils.resolvePicsPath("node_package.png"));
    
    private static final ImageIcon jarIcon = 
	new ImageIcon(UiUtils.resolvePicsPath("node_jar.png"));
    
    private static final ImageIcon javaHomeIcon = 
	new ImageIcon(UiUtils.resolvePicsPath("node_java.png"));
    
    private static final javax.swing.Icon missingIcon = 
	ToolBar.errorIcon;
    
    private static final Color selectionBackground = 
	com.tortaria.logmx.util.gui.GuiHelper.selectionBlue;

    public ClassTreeCellRenderer()
	{ this.setOpaque(true); }

    public final Component getTreeCellRendererComponent(JTree tree, Object value, 
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
        // Every tree value must be a ClassPathTreeNode, or this cast throws.
        final ClassPathTreeNode treeNode = (ClassPathTreeNode) value;
        Icon icon = null;

        // A kind not listed leaves the row without an icon.
        switch (treeNode.getKind()) {
            case ClassPathTreeNode.DIRECTORY: icon = directoryIcon; break;
            case ClassPathTreeNode.PACKAGE: icon = packageIcon; break;
            case ClassPathTreeNode.CLASS: icon = classIcon; break;
            case ClassPathTreeNode.ARCHIVE: icon = jarIcon; break;
            case ClassPathTreeNode.NON_EXISTING: icon = missingIcon; break;
            case ClassPathTreeNode.JAVA_HOME: icon = javaHomeIcon; break;
        }

        this.setBackground(sel ? selectionBackground : tree.getBackground());
        this.setIcon(icon);
        this.setText(treeNode.getName());

        return this;
    }
    
    public final void setBackground(Color bg)
    {
        // Look-and-feel colors, such as a tree background that is a ColorUIResource, become null.
        // A null background makes the label use its parent's background.
        if (bg instanceof ColorUIResource) {
            bg = null;
        }

        super.setBackground(bg);
    }

}
