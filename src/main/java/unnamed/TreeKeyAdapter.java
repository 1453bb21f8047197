/*
 * Turns Delete and Insert on the selected package tree node into refreshNode calls: Delete on a
 * checked node passes false and Insert on an unchecked node passes true, each with true as the
 * last argument.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.tree.TreePath;

import com.tortaria.logmx.business.PackageNode;

/**
 * Used by PackageTree to handle key strokes.
 */
public final class TreeKeyAdapter extends KeyAdapter {
    private PackageTree tree = null;

    public TreeKeyAdapter(PackageTree tree0) {
        tree = tree0;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        if (e == null) {
            return;
        }

        boolean deleteKey = e.getKeyCode() == KeyEvent.VK_DELETE;
        boolean insertKey = e.getKeyCode() == KeyEvent.VK_INSERT;

        // Other keys return before super.keyPressed; a key that already matches the node's checked
        // state passes through with no refresh.
        if (!(deleteKey || insertKey)) {
            return;
        }

        TreePath path = tree.getSelectionPath();

        if (path != null) {
            PackageNode node = null;

            if ((node = (PackageNode) path.getLastPathComponent()) == null) {
                return;
            }

            if (deleteKey && node.getChecked()) {
                tree.refreshNode(node, false, true);
            } else if (insertKey && !node.getChecked()) {
                tree.refreshNode(node, true, true);
            }
        }

        super.keyPressed(e);
    }
}
