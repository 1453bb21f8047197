/*
 * Handles the add-level action by creating a blank white level whose numeric value comes from the
 * selected group. It lets the user fill in that level in the edit dialog. The level is inserted
 * into the shared entry tree only if the dialog reports a change.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.util.MessageDialogs;

final class AddToGroupListener implements ActionListener
{

    private LevelsPanel owner;

    AddToGroupListener( LevelsPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed( ActionEvent evt )
    {
        EntryNode node = owner.tree.getSelectedGroup();

        // With no group selected there is no value to start the new level from, so the user is
        // warned and nothing is created.
        if ( node == null )
        {
            MessageDialogs.showWarning( "No group selected", owner.iconSet );
            return;
        }

        int groupValue = node.getGroupLevel();
        LogLevel newLevel = new LogLevel( "", groupValue, Color.WHITE );

        LevelEditDialog dialog =
            new LevelEditDialog( owner.iconSet, newLevel, EntryTree.getEntriesByName() );
        boolean isModified = dialog.showEditor();

        // If the dialog is cancelled or unchanged, the new level is dropped and the panel's
        // modified flag is left as it was.
        if ( isModified )
        {
            owner.modified = true;
            EntryTree.insertEntry( newLevel );
            owner.tree.refresh();
        }
    }
}
