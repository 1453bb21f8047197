package com.tortaria.logmx.util.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * <p>The monitor dialog.</p>
 * <p>It is a progress monitor implemented through a dialog.</p>
 * 
 */
final class ProgressDialog extends JDialog {

	/** The monitor */
	private ProgressMonitor monitor;
	
	/**
	 * <p>Creates a new modal dialog child of another dialog.</p>
	 * 
	 * @param monitor the monitor
	 * @param owner the owner
	 * @param id the dialog title
	 */
	public ProgressDialog(ProgressMonitor monitor, JDialog owner, String id) {
		// Modal: setVisible(true) blocks the calling thread until the dialog is hidden.
		super(owner, id, true); //modal
			
		this.monitor = monitor;
		// buildLayout reads the monitor's label, bar and button, so the monitor must be set first.
		buildLayout();
	}
	
	/**
	 * <p>Creates a new modal dialog child of a frame.</p>
	 * 
	 * @param monitor the monitor
	 * @param owner the owner
	 * @param id the dialog title
	 */
	public ProgressDialog(ProgressMonitor monitor, JFrame owner, String id) {
		super(owner, id, true); //modal
			
		this.monitor = monitor;
		buildLayout();
	}
	
	/**
	 * <p>Builds the dialog layout.</p>
	 */
	private void buildLayout() {
		// build up
		GridBagConstraints gbc;
		// One column with three rows: message, progress bar, cancel button.
		JPanel compsPane = new JPanel(new GridBagLayout());
		compsPane.setBorder(new EmptyBorder(5, 12, 12, 12));
		
		// message
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridy = 0;
		gbc.gridx = 0;
		// Weight 10 for the message and button rows against 1 for the bar sends most extra height
		// to those rows.
		gbc.weighty = 10;
		compsPane.add(monitor.messageLabel, gbc);
		
		// progress bar
		gbc.gridy = 1;
		gbc.weightx = 100;
		gbc.weighty = 1;
		compsPane.add(monitor.progressBar, gbc);
		
		// cancel button
		gbc.gridy = 2;
		// The same constraints are reused, so weightx 100 from the bar row still applies; fill
		// NONE keeps the button at its preferred size.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weighty = 10;
		gbc.insets = new Insets(10, 0, 0, 0);
		compsPane.add(monitor.cancelButton, gbc);
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(compsPane, BorderLayout.CENTER);
	}
	
}
