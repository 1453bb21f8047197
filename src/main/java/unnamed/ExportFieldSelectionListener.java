/*
 * Item listener that makes its ExportDialog re-evaluate the OK button whenever a component it is
 * registered on changes state.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ExportFieldSelectionListener implements ItemListener {
    private ExportDialog dialog;

    ExportFieldSelectionListener( ExportDialog aDialog ) {
        dialog = aDialog;
    }

    public final void itemStateChanged( final ItemEvent anItemEvent ) {
        dialog.updateOkButton();
    }

}
