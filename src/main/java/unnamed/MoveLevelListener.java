/*
 * Moves the selected level up or down by changing its numeric value by one, then reloads and
 * reselects it in the tree.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.LogLevel;

final class MoveLevelListener implements ActionListener
{

    private LevelsPanel owner;

    MoveLevelListener( LevelsPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed( ActionEvent evt )
    {
        // Up adds 1 and down subtracts 1. For example, a level with value 40 becomes 41 on move
        // up, which the tooltip describes as more priority.
        int directionValue = evt.getSource() == owner.moveUpButton ? 1 : -1;
        EntryNode node = owner.tree.getSelectedNode();

        if ( node == null || node.isGroup() )
        {
            return;
        }

        LogLevel level = node.getEntry();
        level.level += directionValue;
        owner.modified = true;

        // Reloading reorders the tree by the new value. Reselecting keeps the moved level selected
        // for further moves.
        owner.tree.reloadEntries();
        owner.tree.selectEntry( level );
    }
}
