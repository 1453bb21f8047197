/*
 * Handles the add button of the merge file list. It reads the URLs currently chosen in the owner's
 * manager selector and warns through a dialog when there are none. Otherwise it passes them, with
 * the selected manager and its index, to MergeOptionsPanel.addFiles, which builds the table rows
 * and refreshes the file count.
 */
package unnamed;

import com.tortaria.logmx.business.LogURL;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.util.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddFilesListener implements ActionListener {

    private OpenOptionsPanel owner;
    private MergeOptionsPanel mergePanel;

    AddFilesListener(MergeOptionsPanel mergePanel, OpenOptionsPanel owner) {
        this.mergePanel = mergePanel;
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ManagerSelectorPanel source;
        // With no selector attached to the options panel there is nothing to read, so the click is
        // ignored without any message.
        if ((source = this.mergePanel.owner.getSource()) == null) {
            return;
        }

        LogURL[] urls;
        if ((urls = source.getCurrentUrls()) == null || urls.length == 0) {
            MessageDialogs.showWarning("No file selected: please first select a file in the panel above before adding it to the list of files to merge bellow.",
                    this.owner.getDialog());
            return;
        }

        LogFileManager manager = source.getSelectedManager();
        int idx = source.getSelectedManagerIndex();

        this.mergePanel.addFiles(urls, manager, idx);
    }
}
