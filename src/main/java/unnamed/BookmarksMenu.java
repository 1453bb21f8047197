/*
 * Builds the Bookmarks menu: two bookmarking actions, a submenu of saved bookmarks and a manage
 * entry. The submenu is filled from AppOptions.bookmarkNodes by walking folders recursively into
 * nested JMenus. Leaves become BookmarkMenuItems, which report back through this menu's
 * actionHandler. performAction refreshes which actions are enabled, based on the current tab and
 * the number of open tabs. The submenu must exist before rebuildRecentMenu runs, so the
 * constructor creates it first and fills it right away.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.BaseMenu;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

public final class BookmarksMenu extends BaseMenu {
   private ToolAction openBookmarkAction;
   private ToolAction bookmarkTabAction;
   private ToolAction bookmarkAllAction;
   /**
    * Not added as a menu item itself; its label and icon name the bookmarks submenu, and its
    * Placement.SUBMENU placement routes it through getSubMenu.
    */
   private ToolAction openBookmarkAction2;
   private ActionMenuItem manageAction;
   private ActionMenuItem bookmarkTabMenuItem;
   private ActionMenuItem bookmarkAllMenuItem;
   /**
    * Package-visible because OpenBookmarkAction.getSubMenu returns this same instance; it is
    * emptied and refilled by rebuildRecentMenu.
    */
   IconMenu recentBookmarksMenu = null;

   public BookmarksMenu(MainFrame mainFrame) {
      super("Bookmarks", 66, mainFrame);
      this.bookmarkTabAction = new BookmarkTabAction(this, Labels.BOOKMARK_TAB, "Bookmark tab", "bookmark_file", null, KeyStroke.getKeyStroke(KeyEvent.VK_K, defaultFlags));
      this.bookmarkAllAction = new BookmarkAllTabsAction(this, Labels.BOOKMARK_ALL_TABS, "Bookmark all tabs...", "bookmark_all_files", null, KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.SHIFT_DOWN_MASK | defaultFlags));
      this.openBookmarkAction2 = new OpenBookmarkAction(this, Labels.OPEN_BOOKMARK, "Open bookmark", "open_bookmark", "Open a bookmarked file", (KeyStroke)null, Placement.SUBMENU);
      // The field named openBookmarkAction holds the ManageBookmarksAction, which backs the
      // manageAction menu item below.
      this.openBookmarkAction = new ManageBookmarksAction(this, Labels.MANAGE_BOOKMARKS, "Manage bookmarks...", "bookmarks", null, KeyStroke.getKeyStroke(KeyEvent.VK_B, defaultFlags));
      this.bookmarkTabMenuItem = this.createAcceleratedItem(this.bookmarkTabAction, 66);
      this.bookmarkAllMenuItem = this.createAcceleratedItem(this.bookmarkAllAction, 87);
      this.manageAction = this.createAcceleratedItem(this.openBookmarkAction, 77);
      this.recentBookmarksMenu = new IconMenu(this.openBookmarkAction2.getLabel(), this.openBookmarkAction2.getIcon());
      // Must follow the creation of recentBookmarksMenu, because rebuildRecentMenu calls removeAll
      // on it straight away.
      this.rebuildRecentMenu();
      this.add(this.bookmarkTabMenuItem);
      this.add(this.bookmarkAllMenuItem);
      this.addSeparator();
      this.add(this.recentBookmarksMenu);
      this.addSeparator();
      this.add(this.manageAction);
   }

   @Override
   public final void performAction() {
      // Counts only non-null tabs. For example, tabs [a, null, b] give 2, which is enough to
      // enable bookmarking all tabs.
      int tabCount = 0;
      Iterator tabs = this.actionHandler.getTabs().iterator();

      while(tabs.hasNext()) {
         LogTab tab;
         if((tab = (LogTab)tabs.next()) != null) {
            ++tabCount;
         }
      }

      // Bookmarking one tab needs a loaded current tab; bookmarking all tabs needs at least two
      // counted tabs.
      this.bookmarkTabAction.setEnabled(this.actionHandler.isCurrentLoaded());
      this.bookmarkAllAction.setEnabled(tabCount >= 2);
   }

   public final void rebuildRecentMenu() {
      // Clearing first makes repeated calls replace the old entries instead of adding duplicates.
      // An empty bookmarkNodes list leaves the submenu empty.
      this.recentBookmarksMenu.removeAll();
      Iterator nodes = AppOptions.bookmarkNodes.iterator();

      while(nodes.hasNext()) {
         BookmarkNode node = (BookmarkNode)nodes.next();
         this.addBookmarkNode(this.recentBookmarksMenu, node);
      }

   }

   private void addBookmarkNode(JMenu parentMenu, BookmarkNode node) {
      // Folders are rendered as submenus and their children are added
      // recursively.
      if(node.isFolder()) {
         JMenu folderMenu;
         (folderMenu = new JMenu(node.getName())).setIcon(BookmarkIcons.folder);
         parentMenu.add(folderMenu);
         Iterator children = node.getChildren().iterator();

         while(children.hasNext()) {
            BookmarkNode child = (BookmarkNode)children.next();
            this.addBookmarkNode(folderMenu, child);
         }

      } else {
         // A leaf node: its bookmark gets its own menu item, which holds the result of clone()
         // taken in the item's constructor.
         Bookmark bookmark = node.getBookmark();
         BookmarkMenuItem item;
         (item = new BookmarkMenuItem(this, bookmark)).setIcon(BookmarkIcons.bookmark);
         parentMenu.add(item);
      }
   }

   /**
    * Returns the same action instance the menu item was built from, so changes to its enabled
    * state also show on the menu item.
    */
   public final AbstractAction getBookmarkTabAction() {
      return this.bookmarkTabAction;
   }
}
