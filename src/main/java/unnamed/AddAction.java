/*
 * Adds a new filtering state through the editor dialog and inserts it into the dialog's table
 * list, then refreshes the table and selects the new row.
 */
package unnamed;

import com.tortaria.logmx.business.FilterState;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AddAction
    extends AbstractAction
{

    AddAction(FilterStatesDialog filterstatesdialog)
    {
        owner = filterstatesdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        FilterState filterstate = null;
        // The editor gets back the state it just returned, so a rejected name reopens the editor
        // with the user's input. Cancelling the editor (null) ends the action with nothing added.
        // Passing -1 to isNameUnique checks against every existing state.
        do
        {
            if((filterstate = (new FilterStateEditor(owner)).edit(filterstate)) == null)
                return;
        } while(!owner.isNameUnique(filterstate.getLabel(), -1));
        int i = owner.table.getSelectedRow();
        boolean flag = owner.table.isSorted();
        // Unsorted with row 2 selected inserts at 3. Sorted, or no selection, appends at the end.
        int j = i < 0 || flag ? owner.table.getRowCount() : i + 1;
        owner.table.getItems().add(j, filterstate);
        // When sorted, the model index must be mapped to where the sort places the new row.
        if(flag)
        {
            owner.table.refreshView();
            try
            {
                int k = owner.table.convertRowIndexToView(j);
                owner.selectRow(k);
                return;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                return;
            }
        } else
        {
            owner.refreshAndSelect(j);
            return;
        }
    }

    private FilterStatesDialog owner;
}
