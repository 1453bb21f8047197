/*
 * Mouse handling for the banner's main view. A double-click release opens the file information
 * window, and a popup trigger on either press or release shows the banner's file-info menu at the
 * pointer.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class BannerPopupMouseListener extends MouseAdapter {
	private EvaluationBannerPanel banner;

	BannerPopupMouseListener(EvaluationBannerPanel banner) {
		super();
		this.banner = banner;
	}

	/**
	 * A double-click opens the file information window only while the file-info action is enabled.
	 */
	public final void mouseReleased(MouseEvent event) {
		// A double-click never reaches the popup-trigger test, even when the info action is
		// disabled and nothing opens.
		if (event.getClickCount() == 2) {
			if (MainFrame.getInstance().getFileMenu().getInfoAction().isEnabled()) {
				MainFrame.getInstance().getController().showFileInfoWindow();
				return;
			}
		} else if (event.isPopupTrigger()) {
			showPopupMenu(event);
			return;
		}

	}

	/**
	 * Both press and release are checked because platforms differ on which of the two events is
	 * the popup trigger.
	 */
	public final void mousePressed(MouseEvent event) {
		if (event.isPopupTrigger()) {
			showPopupMenu(event);
		}

	}
	/**
	 * The menu is placed relative to primaryView, the pane this listener is attached to, so event
	 * coordinates match.
	 */
	private void showPopupMenu(MouseEvent event) {
		banner.popupMenu
		.show(banner.primaryView, event.getX(), event.getY());
	}
}
