package com.tortaria.logmx.util.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener attached to the task dialog, used to notify the thread waiting for
 * the confirmation that the dialog was opened.
 */
final class DialogOpenedListener
extends WindowAdapter {
	
	
	// Attributes
	
	/** Lock used to notify the thread when dialog is really opened on screen */
	private OpenSignal lock;
	
	
	
	// Construction
	
	/** Constructor */
	DialogOpenedListener(ProgressMonitor progressMonitor, OpenSignal openSynchronizer) {
		super();
		lock = openSynchronizer;
	}
	
	
	
	
	// Implementation of WindowAdapter
	
	/** Notifies the thread waiting for a notification that the dialog is now opened */
	public final void windowOpened(WindowEvent evt) {
		// Sets the flag under the lock before notify, so a waiter that checks opened inside the
		// same lock cannot miss the signal.
		synchronized (lock) {
			lock.opened = true;
			lock.notify();
		}
	}
	
	

}
