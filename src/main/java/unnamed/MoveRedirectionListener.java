/*
 * Moves the single selected redirection one row up or down by removing it from the table's list
 * and reinserting it at the neighbouring index. It then reselects and scrolls to the entry, so
 * repeated clicks keep moving the same one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import com.tortaria.logmx.business.ProfileEntry;

final class MoveRedirectionListener implements ActionListener {
   private LevelRedirectionsPanel panel;

   MoveRedirectionListener(LevelRedirectionsPanel newPanel) {
      this.panel = newPanel;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      int currentIndex = this.panel.redirectionTable.getSelectedRow();
      // Any source other than the up button counts as down.
      int movement = evt.getSource() == this.panel.moveUpButton ? -1 : 1;
      int newIndex = currentIndex + movement;
      List<ProfileEntry> list = this.panel.redirectionTable.getRedirectionList();
      // This relies on updateButtonStates disabling up on row 0 and down on the last row, which
      // keeps newIndex in range. For example, row 2 moving up is removed and reinserted at index
      // 1.
      ProfileEntry entry = list.remove(currentIndex);
      list.add(newIndex, entry);
      this.panel.redirectionTable.refreshModel();
      this.panel.redirectionTable.getSelectionModel().setSelectionInterval(newIndex, newIndex);
      this.panel.redirectionTable.scrollRectToVisible(this.panel.redirectionTable.getCellRect(newIndex, 0, false));
      this.panel.modified = true;
   }
}
