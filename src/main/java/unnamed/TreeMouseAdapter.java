/*
 * Handles mouse input on a PackageTree. A single left press focuses, expands or collapses, or
 * toggles a node's checked state depending on modifiers and whether the icon was hit. A popup
 * trigger, on press or release, shows either the tree's node actions or the package menu tailored
 * to the node under the pointer. A left double-click asks the controller to focus on that node's
 * emitter path. Mouse movement sets a tooltip worded by whether the node is dirty.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import com.tortaria.logmx.business.FilterChain;
import com.tortaria.logmx.business.PackageNode;

/**
 * Tree mouse event receiver.
 */
public final class TreeMouseAdapter extends MouseAdapter {

    PackageTree tree = null;
    /**
     * Read once when the class loads; the left ICON_WIDTH pixels of a row's bounds count as its
     * show/hide icon.
     */
    private static final int ICON_WIDTH = TreeRenderer.emitterIcon.getIconWidth();

    public TreeMouseAdapter(PackageTree tree0) {
        tree = tree0;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Returns on the second press of a double-click so that mouseClicked handles it, rather
        // than the icon toggling a second time.
        if (e.getClickCount() > 1) {
            return;
        }

        // Popup triggers are checked here and in mouseReleased because platforms differ in which
        // of these events carries the trigger.
        if (e.isPopupTrigger()) {
            showPopupIfTrigger(e);
            return;
        }

        if (e.getButton() == MouseEvent.BUTTON1) {
            MouseEvent e2 = e;
            TreeMouseAdapter source = this;
            int x = e2.getX();
            int y = e2.getY();
            TreePath path = null;
            Rectangle rect = null;

            // getClosestPathForLocation returns a row even for a point beside or below all rows;
            // the bounds test below governs only isIcon, while the modifier branches act on the
            // closest row anyway.
            if (((path = source.tree.getClosestPathForLocation(x, y)) != null)
                    && ((rect = source.tree.getPathBounds(path)) != null)) {
                boolean isIcon = false;

                if ((x >= rect.x) && (x < (rect.x + rect.width))
                        && (y >= rect.y) && (y < (rect.y + rect.height))) {
                    // With rect.x 40 and an icon 16 pixels wide, x from 40 to 55 hits the icon and
                    // 56 does not.
                    isIcon = x < (rect.x + ICON_WIDTH);
                }

                int row = source.tree.getRowForPath(path);
                PackageNode node = (PackageNode) path.getLastPathComponent();

                // Ctrl+Shift is tested before Shift alone, so a click with both focuses rather
                // than expanding or collapsing; an icon click toggles checked only without Shift,
                // passing false as the last argument when Ctrl is held.
                if (e2.isControlDown() && e2.isShiftDown()) {
                    source.tree.focusNode(node, false);
                } else if (e2.isShiftDown()) {
                    if (source.tree.isExpanded(row)) {
                        source.tree.collapseNode(node);
                    } else {
                        source.tree.expandNode(node);
                    }
                } else if (isIcon) {
                    source.tree.refreshNode(node, !node.getChecked(),
                        !e2.isControlDown());
                }

                if (row == 0) {
                    source.tree.revalidate();
                }
            }
        }
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        showPopupIfTrigger(event);
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        if ((event.getButton() == MouseEvent.BUTTON1)
                && (event.getClickCount() == 2)) {
            // Uses getPathForLocation, not the closest path, so a double-click beside the rows
            // does nothing.
            TreePath path = tree.getPathForLocation(event.getX(),
                    event.getY());

            if (path == null) {
                return;
            }

            PackageNode node = (PackageNode) path.getLastPathComponent();

            if (node != null) {
                // The node's dotted path and its dirty flag go to the controller's focusEmitter.
                String emittersFilter = PackageNode.getDottedPath(node);
                tree.getOwner().getController().focusEmitter(emittersFilter,
                    node.getDirty());
            }
        }
    }

    /**
     * Deferred with invokeLater; the package menu is tailored and the node's row selected before
     * showing, since LogViewController.selectedEmitter reads the first selected row.
     */
    private void showPopupIfTrigger(MouseEvent event) {
        if (event.isPopupTrigger()) {
            SwingUtilities.invokeLater(new Runnable() {
                public final void run() {
                    MouseEvent event2 = event;
                    TreeMouseAdapter source = TreeMouseAdapter.this;
                    int x = event2.getX();
                    int y = event2.getY();
                    TreePath path = null;

                    if ((path = source.tree.getPathForLocation(x, y)) == null) {
                        source.tree.getNodeActions()
                            .show(source.tree, x, y);

                        return;
                    }

                    PackageNode node = (PackageNode) path.getLastPathComponent();
                    LogViewController pp = source.tree.getPackageMenu();
                    boolean dirty = node.getDirty();
                    boolean checked = node.getChecked();
                    boolean isLeaf = node.isLeaf();
                    // The node's user object is cast to FilterChain; its start index picks the
                    // radio item marked in the level submenu.
                    int index = ((FilterChain) node.getUserObject()).getStartIndex();
                    pp.updateVisibility(dirty, checked, isLeaf, index);
                    int row = source.tree.getRowForPath(path);

                    source.tree.setSelectionRow(row);

                    LogViewController p = source.tree.getPackageMenu();
                    p.show(source.tree, x, y);
                }
            });
        }
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        TreePath path = null;

        if ((path = tree.getPathForLocation(x, y)) == null) {
            tree.setToolTipText(
                "Click on the left icon of an emitter (or emitters package) to show/hide it");

            return;
        }

        PackageNode node = null;

        // Dirty nodes get the single-emitter wording and others the package wording, in line with
        // updateVisibility showing hideEmitter only for dirty nodes.
        if ((node = (PackageNode) path.getLastPathComponent()).getDirty()) {
            tree.setToolTipText(
                "Click on the left icon of this emitter to show/hide it");
        } else {
            tree.setToolTipText(
                "Click on the left icon of this emitters package to show/hide it");
        }
    }
}
