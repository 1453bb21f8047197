package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 * Menu action that bookmarks the current tab (the controller's showFilterManager opens the
 * add-bookmark dialog for it).
 */
final class BookmarkTabAction extends ToolAction {
   private BookmarksMenu menu;

   BookmarkTabAction(BookmarksMenu menu, String id, String text, String iconName, String tooltip, KeyStroke accelerator) {
      super(id, text, iconName, null, accelerator);
      this.menu = menu;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      this.menu.actionHandler.getController().showFilterManager();
   }
}
