/*
 * After a confirmation prompt, removes every selected row from the filtering states dialog's table
 * and refreshes the view.
 */
package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteStatesAction
    extends AbstractAction
{

    DeleteStatesAction(FilterStatesDialog filterstatesdialog)
    {
        owner = filterstatesdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        int i;
        // Only answer 0, the first option, removes rows. Any other answer or closing the prompt
        // leaves the list unchanged.
        if((i = MessageDialogs.askQuestion("Remove selected filtering state(s)?", MainFrame.getInstance())) == 0)
        {
            owner.table.removeSelectedItems();
            owner.table.refreshView();
        }
    }

    private FilterStatesDialog owner;
}
