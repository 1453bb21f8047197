/*
 * Edits the selected filtering state in the editor dialog and puts the result back at the same
 * list position.
 */
package unnamed;

import com.tortaria.logmx.business.FilterState;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

final class EditAction
    extends AbstractAction
{

    EditAction(FilterStatesDialog filterstatesdialog)
    {
        owner = filterstatesdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        List list = owner.table.getSelectedItems();
        int i = owner.table.getSelectedRow();
        // The model index locates the state in the list. The view index i is used only to reselect
        // the row afterwards.
        int j = owner.table.convertRowIndexToModel(i);
        FilterState filterstate = (FilterState)list.get(0);
        // The loop reopens the editor on the edited state while its name clashes with another
        // state. Passing j stops the state from clashing with its own old name. Cancelling (null)
        // ends the loop without changing anything.
        while((filterstate = (new FilterStateEditor(owner)).edit(filterstate)) != null)
            if(owner.isNameUnique(filterstate.getLabel(), j))
            {
                List list1 = owner.table.getItems();
                list1.remove(j);
                list1.add(j, filterstate);
                owner.refreshAndSelect(i);
                break;
            }
    }

    private FilterStatesDialog owner;
}
