/*
 * Runnable that raises the main window and requests focus for it. Before doing so, it sets the tab
 * bar's maximized flag from the current split-pane divider positions. It does nothing at all when
 * the application runs in console mode.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.AppStarter;

final class BringToFrontTask implements Runnable {
	
	final MainFrame frame;

	BringToFrontTask(final MainFrame a_frame) {
		super();
		
		frame = a_frame;
	}

	@Override
	public final void run() {
		
		if (AppStarter.getInstance().getConsole())
			return;
		
		if ( AppOptions.windowState == Frame.MAXIMIZED_BOTH ) {
			// For a maximized window, restoring the dividers is queued to run after this task on
			// the event thread.
			SwingUtilities.invokeLater(new RestoreDividersTask(this));
		}
		
		final int previousMainDividerLocation = frame.mainSplit.getDividerLocation();
		final int previousDividerLocation = frame.logSplit.getDividerLocation();
		final int maximumDividerLocation = frame.logSplit.getMaximumDividerLocation();
		
		// Main divider at 5 pixels or less and log divider at or past its maximum reads as a
		// maximized tab. Otherwise a log divider under 20 clears the flag.
		if ( previousMainDividerLocation <= 5 && previousDividerLocation >= maximumDividerLocation ) {
			frame.tabBar.setMaximized(true);
		}
		else if ( previousDividerLocation < 20 ) {
			frame.tabBar.setMaximized(false);
		}

		OpenLogsDialog.getInstance(true);
		frame.toFront();
		frame.requestFocus();
		frame.requestFocusInWindow();

	}

}
