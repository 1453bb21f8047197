/*
 * Handles the add-redirection button. A new ProfileEntry is edited in a RedirectionEditDialog.
 * Only when the dialog is confirmed is the entry appended to the panel's table, the table redrawn
 * and the panel flagged as modified.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.ProfileEntry;

final class AddRedirectionListener implements ActionListener {
   private LevelRedirectionsPanel panel;

   AddRedirectionListener(LevelRedirectionsPanel newPanel) {
      this.panel = newPanel;
   }

   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      ProfileEntry entry = new ProfileEntry();
      RedirectionEditDialog dialog = new RedirectionEditDialog(this.panel.iconSet, entry);
      // On cancel the new entry is dropped and the table is left as it was.
      if (dialog.showDialog()) {
         this.panel.redirectionTable.addRedirection(entry);
         this.panel.redirectionTable.refreshModel();
         this.panel.modified = true;
      }
   }
}
