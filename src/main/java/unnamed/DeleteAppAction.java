/*
 * Removes the selected table entries after a yes/no question shown over the main frame; any answer
 * other than yes leaves the list unchanged, and the table is refreshed after removal.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.tortaria.logmx.util.MessageDialogs;

final class DeleteAppAction extends AbstractAction
{
    private ExternalAppsDialog owner;

    DeleteAppAction(ExternalAppsDialog o) { this.owner = o; }

    @Override public final void actionPerformed(ActionEvent ev)
    {
        int choice = MessageDialogs.askQuestion("Remove selected application(s)?", this.owner.context);

        if (choice != JOptionPane.YES_OPTION) return;

        this.owner.table.removeSelectedEntries();
        this.owner.table.refresh();
    }
}
