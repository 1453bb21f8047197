/*
 * Duplicates the panel's selected level under the name "Copy of " plus the original name. It
 * inserts the copy into the tree, redraws the tree and selects the new entry.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.LogLevel;

final class DuplicateLevelListener implements ActionListener
{

    private LevelsPanel owner;

    DuplicateLevelListener( LevelsPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed( ActionEvent evt )
    {
        // LevelsPanel.updateButtonStates sets selectedLevel, and it enables the duplicate button
        // only when exactly one level is selected.
        LogLevel copy = (LogLevel) owner.selectedLevel.clone();
        copy.name = "Copy of " + copy.name;
        owner.modified = true;
        EntryTree.insertEntry( copy );
        owner.tree.refresh();
        owner.tree.selectEntry( copy );
    }
}
