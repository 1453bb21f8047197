/*
 * Performs an export off the event thread and reports the outcome. It first waits on the shared
 * OpenSignal until it is marked opened, then runs the exporter, closes the progress monitor and
 * chooses the message from the format and the ExportResult.
 */
package unnamed;

import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.OpenSignal;
import com.tortaria.logmx.util.gui.ProgressMonitor;

import java.io.File;

final class ExportThread extends Thread {
    private ExportDialog dialog;

    private OpenSignal completionLock;

    private Exporter exporter;

    private ProgressMonitor progressDialog;

    private ExportFormat format;

    private String filePath;

    ExportThread( ExportDialog aDialog, String aName, OpenSignal aCompletionLock, Exporter anExporter,
            ProgressMonitor aProgressDialog, ExportFormat aFormat, String aFilePath ) {
        super(aName);
        dialog = aDialog;
        completionLock = aCompletionLock;
        exporter = anExporter;
        progressDialog = aProgressDialog;
        format = aFormat;
        filePath = aFilePath;
    }

    /**
     * The result stays ERROR when the exporter throws ConfigException, and an ERROR result shows
     * no message here.
     */
    public final void run() {
        ExportResult exportResult = ExportResult.ERROR;
        try {
            // Checking opened and waiting under the same lock means a signal opened before this
            // point is not waited for. An interruption only prints the stack trace, and the export
            // goes ahead.
            synchronized (completionLock) {
                if (!completionLock.opened) {
                    try {
                        completionLock.wait();

                    }
                    catch (InterruptedException ex) {
                        InterruptedException e;
                        (e = ex).printStackTrace();
                    }
                }
            }
            exportResult = exporter.export();
            progressDialog.close();

        }
        catch (ConfigException ex)
        {
            // On ConfigException the progress monitor is closed here because the normal close is
            // skipped, then AppUtils.showProDialog is shown.
            progressDialog.close();
            AppUtils.showProDialog(dialog);
        }


        // A tab export hides the dialog whatever the result and shows no message.
        if (format == ExportFormat.TAB) {
            dialog.setVisible(false);
            return;
        }
        if (exportResult == ExportResult.OK) {
            dialog.setVisible(false);
            String text = filePath == null
                    ? "Export done."
                    : new StringBuilder("File \"").append(filePath).append("\" successfully written.").toString();
            // In console mode only a plain information message is shown; otherwise a written file
            // gets the option buttons below.
            if (AppStarter.getInstance().getConsole()) {
                MessageDialogs.showInfo(text, dialog);
            } else {
                if (filePath != null) {
                    String[] array;
                    // The choice indexes the array: 1 opens the file, 2 shows it in the file
                    // browser, and "Open file" is the preselected option.
                    int choice = MessageDialogs.showOptions(text, dialog, (array = new String[] {
                            "OK", "Open file", "Open file location"}),
                            array[1]);
                    try {
                        if (choice == 1) {
                            AppUtils.openFile(new File(filePath), dialog, true);
                        }
                        else if (choice == 2) {
                            AppUtils.showInFileBrowser(new File(filePath), dialog);
                        }
                    }
                    catch (Exception ex2) {
                        Exception ex;
                        (ex = ex2).printStackTrace();
                        MessageDialogs.showError("Error while opening exported file:\n\n"
                                + AppUtils.describeError(ex), dialog);
                    }
                } else {
                    MessageDialogs.showInfo(text, dialog);
                }
            }
        } else if (exportResult == ExportResult.ABORTED) {
            // An aborted export leaves the dialog visible and warns that the file is partly
            // written.
            MessageDialogs.showWarning(new StringBuilder("Export aborted, file \"").append(filePath).append("\" partially written.").toString(), dialog);
        }
    }
}
