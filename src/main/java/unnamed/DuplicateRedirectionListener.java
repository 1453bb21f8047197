/*
 * Handles the duplicate button by cloning the selected redirection, appending the clone to the
 * table, refreshing the view and marking the panel modified.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.business.ProfileEntry;

final class DuplicateRedirectionListener implements ActionListener {
   private LevelRedirectionsPanel panel;

   DuplicateRedirectionListener(LevelRedirectionsPanel newPanel) {
      this.panel = newPanel;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // There is no null check here; updateButtonStates enables this button only when exactly one
      // row is selected.
      ProfileEntry profile = (ProfileEntry) this.panel.redirectionTable.getSelectedRedirection().clone();
      this.panel.redirectionTable.addRedirection(profile);
      this.panel.redirectionTable.refreshModel();
      this.panel.modified = true;
   }
}
