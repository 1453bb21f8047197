/*
 * Menu entry for one bookmark, labelled with its abbreviated name and path. Clicking it passes the
 * bookmark held by this item to the controller's addFilterItemsAction.
 */
package unnamed;

import com.tortaria.logmx.util.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class BookmarkMenuItem extends JMenuItem implements ActionListener {
   private Bookmark bookmark = null;
   private BookmarksMenu menu;

   public BookmarkMenuItem(BookmarksMenu menu, Bookmark bookmark) {
      this.menu = menu;
      // The name is abbreviated with a limit of 40, and the path with abbreviate's single-argument
      // form.
      this.setText(FileUtils.abbreviate(bookmark.getName(), 40) + "  (" + FileUtils.abbreviate(bookmark.getPath()) + ")");
      // Keeps the result of clone() rather than the caller's instance, so this item holds its own
      // Bookmark object.
      this.bookmark = (Bookmark)bookmark.clone();
      this.addActionListener(this);
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      this.menu.actionHandler.getController().addFilterItemsAction(this.bookmark);
   }
}
