package com.tortaria.logmx.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener attached to the "cancel" button of a progress monitor.
 */
final class CancelButtonListener
implements ActionListener {
	
	
	// ATTRIBUTES
	
	/** <code>ProgressMonitor</code> owning this listener */
	private ProgressMonitor monitor;
	
	
	
	
	// CONSTRUCTOR
	
	/**
	 * Constructor.
	 */
	CancelButtonListener(ProgressMonitor monitor) {
		super();
		this.monitor = monitor;
	}
	
	
	
	
	// IMPLEMENTATION OF ActionListener

	/** Called when users click on the "cancel" button of a progress monitor. */
	public final void actionPerformed(ActionEvent evt) {
		// Only disables the button. The cancelled flag is not set here.
		monitor.cancelButton.setEnabled(false);
	}
	
	

}
