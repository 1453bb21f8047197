/*
 * Handles the edit button. The selected redirection is changed in place through
 * RedirectionEditDialog, and the table is refreshed and the panel marked modified only when the
 * dialog is confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.ProfileEntry;

final class EditRedirectionListener implements ActionListener {
   private LevelRedirectionsPanel panel;

   EditRedirectionListener(LevelRedirectionsPanel newPanel) {
      this.panel = newPanel;
   }

   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      ProfileEntry entry = this.panel.redirectionTable.getSelectedRedirection();
      // With no selected row there is nothing to edit, so the click is ignored.
      if (entry == null) {
         return;
      } else {
         RedirectionEditDialog dialog = new RedirectionEditDialog(this.panel.iconSet, entry);
         if (dialog.showDialog()) {
            this.panel.redirectionTable.refreshModel();
            this.panel.modified = true;
         }
      }
   }
}
