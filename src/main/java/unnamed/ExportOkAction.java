/*
 * Runs when OK is pressed: it gathers the entries for the chosen scope, the ticked columns and the
 * target path of the current format, asks before overwriting an existing file, remembers a custom
 * export directory, has every options panel write into a fresh ExportSettings, then hands an
 * Exporter to an ExportThread. The progress monitor and the thread share one OpenSignal that the
 * thread waits on before exporting. Declining the overwrite question returns before settings are
 * built or the thread is started.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.OpenSignal;
import com.tortaria.logmx.util.gui.ProgressMonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ExportOkAction implements ActionListener {
    private ExportDialog dialog;

    ExportOkAction( ExportDialog aDialog ) {
        dialog = aDialog;
    }

    public final void actionPerformed( final ActionEvent anActionEvent ) {
        EntryScope entryScope;
        final ExportFormat format = dialog.currentFormat.getFormat();

        List entries;
        // The checks follow the scope buttons in dialog order; the ButtonGroup lets at most one of
        // them be selected.
        if (dialog.allEntriesButton.isSelected()) {
            entries = dialog.owner.getCurrentLogEntries();
            entryScope = EntryScope.ALL_ENTRIES;
        } else if (dialog.displayedEntriesButton.isSelected()) {
            entries = dialog.owner.getVisibleEntries();
            entryScope = EntryScope.DISPLAYED_ENTRIES;
        } else if (dialog.selectedEntriesButton.isSelected()) {
            entries = dialog.owner.getSelectedEntries();
            entryScope = EntryScope.SELECTED_ENTRIES;
        } else if (dialog.markedEntriesButton.isSelected()) {
            entries = dialog.owner.getCurrentTab().getMarkTracker().getMarkedEntries();
            entryScope = EntryScope.MARKED_ENTRIES;
        } else if (dialog.foundEntriesButton.isSelected()) {
            List<SelectionHighlight> highlights;
            entries = new ArrayList((highlights = SearchManager.getInstance().getResults()).size());
            int n = -1;
            final Iterator<SelectionHighlight> iterator = highlights.iterator();
            // Several highlights can point to the same entry: keep each entry only once
            while (iterator.hasNext()) {
                final LogEntry entry;
                // n starts at -1 and holds the previous entry's id, so an entry is skipped only
                // when it repeats the one just before it; for ids 4, 4, 7 the list becomes 4, 7.
                if ((entry = iterator.next().getEntry()).getId() != n) {
                    entries.add(entry);
                    n = entry.getId();
                }
            }
            entryScope = EntryScope.FOUND_ENTRIES;
        } else {
            System.err.println("ERROR in export()");
            entries = new ArrayList();
            entryScope = EntryScope.ALL_ENTRIES;
        }

        // Collects the Column of each ticked field checkbox, in checkbox order.
        final List list = new ArrayList();
        for (int i = 0; i < dialog.fieldButtons.length; ++i) {
            if (dialog.fieldButtons[i].isSelected()) {
                list.add(dialog.fieldButtons[i].getOption());
            }
        }

        String filePath;
        if (format == ExportFormat.CSV) {
            filePath = dialog.csvPanel.getFilePath();
        } else if (format == ExportFormat.XML) {
            filePath = dialog.xmlPanel.getFilePath();
        } else if (format == ExportFormat.HTML) {
            filePath = dialog.htmlPanel.getFilePath();
        } else if (format == ExportFormat.JSON) {
            filePath = dialog.jsonPanel.getFilePath();
        } else if (format == ExportFormat.TAB) {
            // The tab and clipboard formats write no file, so their path stays null and the file
            // checks below are skipped.
            filePath = null;
        } else if (format == ExportFormat.CLIPBOARD) {
            filePath = null;
        } else {
            filePath = dialog.logmxPanel.getFilePath();
        }

        if (filePath != null) {
            final File file = new File(filePath);
            // In append mode an existing file is not questioned; otherwise any answer from
            // askWarning other than 0 cancels the export.
            if (!dialog.currentFormat.isAppendMode()
                    && file.exists()
                    && MessageDialogs.askWarning("File \"" + FileUtils.canonicalPath(file) + "\" already exists.\nDo you want to overwrite it?", dialog) != 0) {
                return;
            }

            final String parent = file.getParent();
            final String defaultDirectory = dialog.defaultDirectory();
            final String s = parent;
            // Only a directory that differs from the tab's default directory is saved as the
            // custom export directory, which resolveFilePath then prefers for bare file names.
            if (!LogSourceEntry.equalsNullSafe(s, defaultDirectory)) {
                AppOptions.lastCustomExportDir = parent;
            }
        }

        // Every panel writes its options into the same settings object, not just the panel of the
        // current format.
        final ExportSettings exportSettings = new ExportSettings(format, entryScope, list);
        dialog.logmxPanel.saveSettings(exportSettings);
        dialog.tabPanel.saveSettings(exportSettings);
        dialog.csvPanel.saveSettings(exportSettings);
        dialog.xmlPanel.saveSettings(exportSettings);
        dialog.htmlPanel.saveSettings(exportSettings);
        dialog.jsonPanel.saveSettings(exportSettings);
        dialog.clipboardPanel.saveSettings(exportSettings);

        final OpenSignal openSignal = new OpenSignal();
        final ProgressMonitor progressMonitor = new ProgressMonitor(dialog, "Exporting...", true, openSignal);
        final ExportRequest exportRequest = new ExportRequest(entries,
                filePath, exportSettings, progressMonitor);
        Exporter exporter = Exporter.create(exportRequest, dialog.owner.getCurrentTab());
        // The export runs on its own thread so the event thread stays free for the progress
        // monitor.
        final ExportThread t;
        (t = new ExportThread(dialog, "LogMX_Export", openSignal, exporter, progressMonitor, format, filePath)).start();
    }
}
