package com.tortaria.logmx.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the choice dialog with the selected option.
 */
final class OkListener implements ActionListener {

	private final ChoiceDialog dialog;

	OkListener(ChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Only closes the dialog; the listener reads no option itself.
		dialog.dispose();
	}
}
