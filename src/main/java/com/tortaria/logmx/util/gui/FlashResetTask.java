package com.tortaria.logmx.util.gui;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Timer task used for color flashing effect.
 */
final class FlashResetTask
extends TimerTask {
	
	
	// Attributes

	/** Field that will be affected by the flash */
	final IntegerField field;
	
	/** True if the modification was valid, false otherwise */
	final boolean valid;
	
	
	// Construction
	
	FlashResetTask(IntegerField field, boolean valid) {
		super();
		this.field = field;
		this.valid = valid;
	}
	
	
	// Public methods

	/**
	 * Schedules, on the event dispatch thread, the reset of the field's background color
	 * and the call to the change listener, if applicable.
	 */
	public final void run() {
		final Runnable runner = new FlashResetRunnable(this);
		// The actual reset is handed to the event dispatch thread with invokeLater.
		SwingUtilities.invokeLater(runner);
	}
	
}
