/*
 * Removes the selected rows from the merge file table, reloads it, and has the owner recount the
 * files so the host's actions follow the new total.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveFileListener implements ActionListener {

    private MergeOptionsPanel panel;

    RemoveFileListener(MergeOptionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.panel.fileList.removeSelectedEntries();
        this.panel.fileList.reload();
        this.panel.owner.updateFileCount();
    }
}
