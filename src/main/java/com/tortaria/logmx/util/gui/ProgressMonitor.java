package com.tortaria.logmx.util.gui;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Helps in monitoring the progress of some operation, using a dialog
 * with a message, a percent bar and a cancel button.
 */
public final class ProgressMonitor
implements unnamed.ExportListener {
	
	
	// ATTRIBUTES
	
	/** Progress monitor dialog */
	ProgressDialog dialog = null;
	
	/** Dialog's message label */
	JLabel messageLabel = new JLabel(" ");
	
	/** Dialog's simple cancel button */
	JButton cancelButton = new JButton("Cancel");
	
	/** Dialog's progress bar */
	PercentBar progressBar = new PercentBar();
	
	/** <code>true</code> if run was cancelled */
	boolean cancelled = false;
	
	
	
	
	// CONSTRUCTOR
	
	/**
	 * Constructor.
	 * @param title The progress monitor's title
	 * @param owner The progress monitor's owner (already part of the GUI)
	 * @param cancellable Not used
	 * @param openSynchronizer An object used to notify the waiting thread when the window has been opened on screen
	 */
	public ProgressMonitor(Window owner, String title, boolean cancellable, OpenSignal openSynchronizer) {
		// Only owners that are a JDialog or a JFrame get a dialog. For any other Window, dialog
		// stays null and setSize throws.
		super();
	
		// Cancel button
		cancelButton.setEnabled(true);
		progressBar.showPercentText(true);
		cancelButton.addActionListener(new CancelButtonListener(this));
		
		// Build the window
		if (owner instanceof JDialog) {
			dialog = new ProgressDialog(this, (JDialog)owner, title);
		}
		else if (owner instanceof JFrame) {
			dialog = new ProgressDialog(this, (JFrame)owner, title);
		}
		// The dialog size is fixed at 300x150.
		dialog.setSize(300, 150);
		
		// Center the dialog on its owner
		GuiHelper.centerWindowOn(dialog, owner);
		// The listener is added before the monitoring thread starts, so the open signal is in
		// place.
		dialog.addWindowListener(new DialogOpenedListener(this, openSynchronizer));
		
		// Start the monitoring thread
		new ProgressDialogThread(this, "LogMX_ProgressMonitor").start();

	}
	
	
	
	// PUBLIC METHODS
	
	/** Closes and disposes the dialog */
	public final void close() {
		// close marks the monitor as cancelled and can be called again safely, because dialog is
		// set to null after disposal.
		cancelled = true;
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
			dialog = null;
		}
	}
	
	

}
