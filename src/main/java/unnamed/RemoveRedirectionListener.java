/*
 * Asks for confirmation, then removes the selected redirection rows, refreshes the table and flags
 * the panel modified.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.util.MessageDialogs;

final class RemoveRedirectionListener implements ActionListener {
   private LevelRedirectionsPanel panel;

   RemoveRedirectionListener(LevelRedirectionsPanel newPanel) {
      this.panel = newPanel;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      int result = MessageDialogs.askQuestion("Remove this redirection?", this.panel.iconSet);
      // Only 0 is treated as yes; any other answer leaves the table unchanged.
      if (result == 0) {
         this.panel.redirectionTable.removeSelectedRows();
         this.panel.redirectionTable.refreshModel();
         this.panel.modified = true;
      }
   }
}
