/*
 * Forwards the edit button's action to the owning panel, which opens the editor for its currently
 * selected level.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditLevelListener implements ActionListener
{

    private LevelsPanel owner;

    EditLevelListener( LevelsPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed( ActionEvent event )
    {
        owner.editSelectedLevel();
    }
}
