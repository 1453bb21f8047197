/*
 * Closes the filtering states dialog without setting its changed flag, so no edits are stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelStatesAction
    extends AbstractAction
{

    CancelStatesAction(FilterStatesDialog filterstatesdialog, String s)
    {
        // The given string becomes the button text.
        super(s);
        owner = filterstatesdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.dispose();
    }

	private FilterStatesDialog owner;
}
