/*
 * Before the file-info menu appears, enables its action only when the main frame reports that the
 * current file is loaded and no load is running. Cancelling or hiding the menu does nothing.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class FileInfoPopupListener implements PopupMenuListener {

	private FileInfoMenu fileInfoMenu;

	FileInfoPopupListener(FileInfoMenu fileInfoMenu) {
		this.fileInfoMenu = fileInfoMenu;
	}

	public final void popupMenuCanceled(PopupMenuEvent event) {
	}

	public final void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
	}

	public final void popupMenuWillBecomeVisible(PopupMenuEvent event) {
		boolean enabled;
		MainFrame frame;
		// For example, a loaded file while another load is running gives false, and so does no
		// loaded file.
		if ((frame = MainFrame.getInstance()).isCurrentLoaded() && !frame.isLoading()) {
			enabled = true;
		} else {
			enabled = false;
		}

		fileInfoMenu.infoAction.setEnabled(enabled);
	}
}
