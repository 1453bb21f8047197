/*
 * Deletes every level node selected in the panel's tree, after the user confirms. It marks the
 * panel as modified and redraws the tree.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import com.tortaria.logmx.util.MessageDialogs;

final class DeleteLevelListener implements ActionListener
{
    private LevelsPanel owner;

    DeleteLevelListener( LevelsPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed( ActionEvent evt )
    {
        int confirm = MessageDialogs.askQuestion( "Remove this(these) level(s)?", owner.iconSet );
        if ( confirm != JOptionPane.YES_OPTION )
        {
            return;
        }

        // The flag is set as soon as the user answers yes, even if the selection turns out to be
        // empty.
        owner.modified = true;

        EntryTree tree = owner.tree;
        TreePath[] paths = tree.getSelectionModel().getSelectionPaths();
        // getSelectionPaths can return null when nothing is selected. Each remaining path's last
        // component is detached from its parent node.
        if ( paths != null && paths.length != 0 )
        {
            for ( TreePath path : paths )
            {
                EntryNode node = (EntryNode) path.getLastPathComponent();
                if ( node != null )
                {
                    node.removeFromParent();
                }
            }
        }
        owner.tree.refresh();
    }
}
