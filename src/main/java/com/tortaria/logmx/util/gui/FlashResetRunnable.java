package com.tortaria.logmx.util.gui;

/**
 * Runnable that resets the field's background color to its initial value
 * after a <code>FlashResetTask</code>'s delay, and calls the change listener if applicable.
 */
final class FlashResetRunnable
implements Runnable {
	
	
	/** Task whose properties were used to evaluate the target's background color. */
	private FlashResetTask task;
	
	
	// Construction
	
	/** Constructor */
	FlashResetRunnable(FlashResetTask task) {
		super();
		this.task = task;
	}
	
	// Public methods
	public final void run() {
		// The background is reset whether or not the edit was valid.
		task.field.setBackground(IntegerField.normalColor);
		if (  task.valid && task.field.changeListener != null  ) {
			int value = task.field.getValue();
			// The listener fires only when the value has really changed since it last fired. It
			// always receives a null event.
			if (task.field.lastValue != value) {
				task.field.lastValue = value;
				task.field.changeListener.stateChanged(null);
			}
		}
	}

}
