/*
 * Run later on the Swing event thread, this packs the export dialog to its preferred size and
 * centers it on its owner.
 */
package unnamed;

import com.tortaria.logmx.util.gui.GuiHelper;

final class DialogPacker implements Runnable {
    private ExportDialog dialog;

    DialogPacker(ExportDialog exportDialog) {
        dialog = exportDialog;
    }

    public final void run() {
        dialog.pack();
        GuiHelper.centerWindowOn(dialog, dialog.owner);
    }
}
