/*
 * Makes the LogMX tab format current when its button becomes selected; updateFieldsEnabled then
 * disables the field checkboxes.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TabFormatListener implements ItemListener {
    private ExportDialog dialog;

    TabFormatListener( ExportDialog aDialog ) {
        dialog = aDialog;
    }

    public final void itemStateChanged( final ItemEvent anItemEvent ) {
        if (dialog.tabItem.isSelected()) {
            dialog.currentFormat = dialog.tabPanel;
            dialog.cardLayout.show(dialog.cardPanel, "tab");
            dialog.updateFieldsEnabled();
        }
    }

}
