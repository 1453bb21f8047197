/*
 * Clones the selected filtering state, labels the clone "Copy of" plus the original label, and
 * inserts it in the table list right after the original.
 */
package unnamed;

import com.tortaria.logmx.business.FilterState;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DuplicateAction
    extends AbstractAction
{

    DuplicateAction(FilterStatesDialog filterstatesdialog)
    {
        owner = filterstatesdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        int i;
        // With no selected row there is nothing to copy.
        if((i = owner.table.getSelectedRow()) < 0)
            return;
        // A clone is used so that editing the copy later leaves the original untouched.
        FilterState filterstate = (FilterState)((FilterState)owner.table.getSelectedItems().get(0)).clone();
        filterstate.setLabel((new StringBuilder()).append("Copy of ").append(filterstate.getLabel()).toString());
        boolean flag = owner.table.isSorted();
        // The index comes from the model, so the copy lands right after its original even when the
        // view is sorted. Example: view row 0 maps to model row 4, so the copy goes at 5.
        int j = owner.table.convertRowIndexToModel(i) + 1;
        owner.table.getItems().add(j, filterstate);
        // When sorted, the model index 5 has to be converted back to a view row before it can be
        // selected.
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
