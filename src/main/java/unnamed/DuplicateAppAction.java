/*
 * Inserts a clone of the first selected entry, with a "Copy of " prefix on its name, directly
 * after that entry and selects the copy; nothing happens without a selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.tortaria.logmx.business.ExternalApp;

final class DuplicateAppAction extends AbstractAction
{
    private ExternalAppsDialog owner;

    DuplicateAppAction(ExternalAppsDialog o) { this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        int r = this.owner.table.getSelectedRow();

        if (r < 0) return;

        ExternalApp app = this.owner.table.getSelectedEntries().get(0);
        app = (ExternalApp)app.clone();
        app.name = "Copy of " + app.name;

        // The view row is mapped to its model index before 1 is added, so model row 2 puts the
        // copy at index 3.
        r = this.owner.table.convertRowIndexToModel(r) + 1;

        this.owner.table.getEntries().add(r, app);
        this.owner.selectRow(r);
    }
}
