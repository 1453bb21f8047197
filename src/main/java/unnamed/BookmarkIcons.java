package unnamed;

import javax.swing.ImageIcon;

/**
 * Icons of the bookmarks: folder and bookmark.
 */
final class BookmarkIcons {

	/**
	 * Built once, when the class is first used, and shared by every cell the tree draws.
	 */
	static final ImageIcon folder = new ImageIcon(UiUtils.resolvePicsPath("gfx_bookmark_folder.png"));
	static final ImageIcon bookmark = new ImageIcon(UiUtils.resolvePicsPath("gfx_bookmark.png"));

	private BookmarkIcons() {
	}
}
