package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows dialog explaining tail mode when user click on tail mode label.
 */
final class TailModeMouseListener extends MouseAdapter {

	/**
	 * Default constructor.
	 * @param panel Auto-refresh panel
	 */
	TailModeMouseListener(AutoRefreshToolBar panel) {
		super();
	}

	@Override
	public final void mouseClicked(MouseEvent e) {

		// Show dialog
		MessageDialogs.showInfoHtml(
				"<HTML>Tail mode is <B>ON</B>, which means that only the last few log entries are displayed.</HTML>",
				MainFrame.getInstance());

	}

}
