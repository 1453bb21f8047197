package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.tortaria.logmx.business.FilterChain;
import com.tortaria.logmx.business.PackageNode;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Renders a node of the emitters tree: its show/hide state as its icon, its name with the number
 * of entries below it, and its emitter level filter if any. Emitters are shown in bold.
 */
final class TreeRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    /** Icon of a shown node; its width is the zone of a row where a click shows or hides it. */
    static final ImageIcon emitterIcon = new ImageIcon(UiUtils.resolvePicsPath("ss_pack_select1.png"));

    private static final ImageIcon hiddenIcon = new ImageIcon(UiUtils.resolvePicsPath("ss_pack_select0.png"));

    private static final ImageIcon partialIcon = new ImageIcon(UiUtils.resolvePicsPath("ss_pack_select2.png"));

    private final PackageTree tree;

    private Font plainFont = null;

    private Font boldFont = null;

    TreeRenderer(final PackageTree tree) {
        this.tree = tree;
        reset();
    }

    /**
     * Takes the font of the tree again (after a change of the look).
     */
    final void reset() {
        // Falls back to the default font when the tree has none; bold is derived from the same
        // plain font, so both keep one size.
        this.plainFont = this.tree.getFont() != null ? this.tree.getFont() : GuiHelper.getDefaultFont();
        this.boldFont = this.plainFont.deriveFont(Font.BOLD);
    }

    @Override
    public final Component getTreeCellRendererComponent(final JTree jtree, final Object value, final boolean selected,
            final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        // Called first so colours and the selection look are set; a value that is no PackageNode
        // keeps that default look.
        super.getTreeCellRendererComponent(jtree, value, selected, expanded, leaf, row, hasFocus);
        if (!(value instanceof PackageNode)) {
            return this;
        }

        final PackageNode node = (PackageNode) value;
        final FilterChain chain = (FilterChain) node.getUserObject();

        final StringBuilder text = new StringBuilder(chain.getName());
        // The count is shown only when above zero: 12 entries give "name (12)".
        if (chain.getEndIndex() > 0) {
            text.append(" (").append(chain.getEndIndex()).append(')');
        }
        // Shown after two spaces in brackets, e.g. "name (12)  [x]".
        if (chain.getDescription() != null) {
            text.append("  [").append(chain.getDescription()).append(']');
        }
        setText(text.toString());

        // A partly checked node shows the partial icon whatever its checked state.
        if (node.getPartiallyChecked()) {
            setIcon(partialIcon);
        }
        else {
            setIcon(node.getChecked() ? emitterIcon : hiddenIcon);
        }

        // Bold is chosen by the node's dirty flag.
        setFont(node.getDirty() ? this.boldFont : this.plainFont);
        // Unchecked nodes are grayed only when unselected, so selected rows keep the selection
        // colours.
        if (!selected && !node.getChecked()) {
            setForeground(Color.GRAY);
        }
        return this;
    }
}
