package unnamed;

import com.tortaria.logmx.mgr.managers.FileEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * Clicks on the browser's file table: a click puts the selected files in the file path field, a
 * double click opens the folder or picks the files.
 */
final class ListClickListener extends MouseAdapter {

    private final FileBrowserPanel browser;

    ListClickListener(FileBrowserPanel browser) {
        this.browser = browser;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Only the primary button acts.
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        if (e.getClickCount() >= 2) {
            // A double click submits the list's own selection, so the single-click path is
            // skipped.
            this.browser.getFileList().submit();
            return;
        }
        List<FileEntry> selected = this.browser.getFileList().getSelectedEntries();
        // An empty selection leaves the file path field as it is.
        if (!selected.isEmpty()) {
            this.browser.submitSelection(selected, false);
        }
    }
}
