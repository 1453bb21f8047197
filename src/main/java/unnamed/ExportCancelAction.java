/*
 * Swing action, named by the given title, that hides its ExportDialog without starting an export.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExportCancelAction extends AbstractAction {
   /** @serial */
   private ExportDialog dialog;

   ExportCancelAction( ExportDialog aDialog,
                  String       aTitle ) {
      super(aTitle);
      dialog = aDialog;
   }

   public final void actionPerformed( final ActionEvent anActionEvent ) {
      dialog.setVisible(false);
   }

}
