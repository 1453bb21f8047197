package com.tortaria.logmx.util.gui;

/**
 * Thread that animates the stripes in a <code>ProgressBarPanel</code>.
 */
final class ProgressBarAnimThread
extends Thread {
	
	
	
	// Attributes
	
	/** ProgressBarPanel being animated. */
	private ProgressBarPanel panel;
	
	
	
	// Construction
	
	/** 
	 * Constructor
	 * @param panel The associated progress bar
	 * @param threadName The thread's name
	 */
	ProgressBarAnimThread(ProgressBarPanel panel, String threadName) {
		super(threadName);
		this.panel = panel;
	}
	
	
	// Public methods

	/**
	 * Method containing the thread's loop: animation of the stripes.
	 */
	public final void run() {
		while (panel.animating) {
			panel.repaint();
			// The offset wraps from 21 back to 0, which keeps it between 0 and 20. The panel
			// fields are shared with the event dispatch thread without locking.
			if ((++(panel.stripeOffset)) > 20) {
				panel.stripeOffset = 0;
			}
			try {
				// The panel is repainted about every 20 ms.
				sleep(20);
			}
			catch (InterruptedException e) {
				return;
			}
		}
	}

}
