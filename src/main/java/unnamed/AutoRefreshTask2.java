/*
 * Runnable that turns on automatic reloading for one log tab through the frame's controller. If
 * that call throws any exception, the exception is swallowed and a dialog over the main frame
 * reports that auto-refresh is unavailable.
 */
package unnamed;

import com.tortaria.logmx.util.AppUtils;

final class AutoRefreshTask2 implements Runnable {
	
	private LogTab context;
	private MainFrame frame;

	AutoRefreshTask2(final MainFrame owner, final LogTab dataTabID) {
		super();
		
		frame = owner;
		context = dataTabID;
	}

	@Override
	public final void run() {
		try {
			frame.controller.setAutoReload(context, true);
		}
		catch ( final Exception e ) {
			AppUtils.showProDialog(MainFrame.getInstance(), "Auto-refresh feature unavailable for these logs in this Evaluation Version."); //$NON-NLS-1$
		}
	}

}
