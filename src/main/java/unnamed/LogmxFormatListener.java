/*
 * Makes the LogMX file format current when its button becomes selected, showing its options card
 * and updating fields and OK.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LogmxFormatListener implements ItemListener {
    private ExportDialog dialog;

    LogmxFormatListener( ExportDialog aDialog ) {
        dialog = aDialog;
    }

    public final void itemStateChanged( final ItemEvent anItemEvent ) {
        if (dialog.logmxFileItem.isSelected()) {
            dialog.currentFormat = dialog.logmxPanel;
            dialog.cardLayout.show(dialog.cardPanel, "logmx");
            dialog.updateFieldsEnabled();
        }
    }

}
