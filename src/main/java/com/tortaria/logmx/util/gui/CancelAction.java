package com.tortaria.logmx.util.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Closes a dialog without choosing anything (Cancel button, Escape key).
 */
final class CancelAction extends AbstractAction {

	private final JDialog dialog;

	CancelAction(JDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}
}
