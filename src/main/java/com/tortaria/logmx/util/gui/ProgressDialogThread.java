package com.tortaria.logmx.util.gui;

/**
 * <p>The monitor dialog appearance thread.</p>
 * 
 * <p>It is a private thread used and configured by the monitor
 * dialog.</p>
 * 
 */
final class ProgressDialogThread extends Thread {

	/** The monitor */
	private ProgressMonitor monitor;

	/**
	 * <p>Creates a new dialog thread.</p>
	 * 
	 * @param monitor the monitor
	 * @param id the thread name
	 */
	ProgressDialogThread(ProgressMonitor monitor, String id) {
		super(id);
		this.monitor = monitor;
	}
	
	/**
	 * <p>Makes the monitor dialog appear, if it exists and only
	 * if not already canceled.</p>
	 */
	@Override
	public final void run() {
		// Checked when the thread runs, so a cancel that happens before then keeps the dialog from
		// ever being shown.
		if ( (monitor.dialog != null) && !monitor.cancelled )
			monitor.dialog.setVisible(true);
	}
	
}
