/*
 * Menu action created by BookmarksMenu; when fired it reaches the controller through the owning
 * menu's action handler and calls showHelpFilters on it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class BookmarkAllTabsAction extends ToolAction {
   private BookmarksMenu menu;

   BookmarkAllTabsAction(BookmarksMenu menu, String id, String text, String iconName, String tooltip, KeyStroke accelerator) {
      super(id, text, iconName, null, accelerator);
      this.menu = menu;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      this.menu.actionHandler.getController().showHelpFilters();
   }
}
