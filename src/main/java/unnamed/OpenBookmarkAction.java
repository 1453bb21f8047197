/*
 * Action that stands for the bookmarks submenu rather than a command. It takes its placement from
 * the caller, and getSubMenu returns the menu's shared recentBookmarksMenu.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class OpenBookmarkAction extends ToolAction {
   private BookmarksMenu menu;

   OpenBookmarkAction(BookmarksMenu menu, String id, String text, String iconName, String tooltip, KeyStroke accelerator, int placement) {
      super(id, text, iconName, tooltip, (KeyStroke)null, placement);
      this.menu = menu;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
   }

   @Override
   protected final IconMenu getSubMenu() {
      return this.menu.recentBookmarksMenu;
   }
}
