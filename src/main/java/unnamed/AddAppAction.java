/*
 * Toolbar action of the applications dialog that opens the shared editor on a blank application
 * and, unless the editor returns null, inserts the result into the table's list and selects it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.tortaria.logmx.business.ExternalApp;

/**
 * Adds a new application after the selected row, or at the end.
 */
final class AddAppAction extends AbstractAction
{
    private ExternalAppsDialog owner;

    AddAppAction(ExternalAppsDialog o) { this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        AppEditorDialog d = this.owner.getEditor();

        ExternalApp app = d.edit(null);

        if (app != null)
        {
            int sel = this.owner.table.getSelectedRow();

            // With no selection, sel is -1 and a 4-row table gets the new entry at index 4 (the
            // end); with row 1 selected it goes to index 2.
            int index = sel < 0 ? this.owner.table.getRowCount() : sel + 1;

            this.owner.table.getEntries().add(index, app);
            this.owner.selectRow(index);
        }
    }
}
