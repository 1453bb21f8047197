/*
 * Handles OK in the new-parser dialog. The name is checked for a "/" character and against
 * existingNames, and an error dialog stops the action on either failure. With the simple type
 * selected, a product dialog is shown from inside the catch block, after which execution goes on.
 * The handler then records OK, hides the current panel and the dialog, and wakes showAndAwait.
 */
package unnamed;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener6 implements ActionListener {
	
	private NewParserDialog dialog;

	OkActionListener6(NewParserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if(dialog.nameField.getText().contains("/")) {
			MessageDialogs.showError("Parser name must not contain character \"/\".", dialog);
			return;
		}
		if(dialog.existingNames.contains(dialog.nameField.getText())) {
			MessageDialogs.showError("Another parser is already named \""+dialog.nameField.getText()+"\".\n" +
					"Please choose another name.", dialog);
			return;
		}
		
		if (dialog.simpleRadio.isSelected()) {
			try {
				// The exception is caught at once, so this branch only shows the dialog; the code
				// below still runs and closes the dialog.
				throw new ConfigException();
			} catch(Throwable t) {
				AppUtils.showProDialog(dialog, 
						"This Parser type (\"Simple Parser\") is not available in this Evaluation Version, please use the 3 other parser types:\n" +
								"All you can do using this \"Simple Parser\" can also be done using other Parsers, which are also more powerful\n" +
						"(yet a bit more complex to set up).\n" +
						"If you need more help to use these Parsers, use the blue small help buttons located on their page.");
			}
		}
		
		
		dialog.okPressed = true;
		// Clearing this stops a later showAndAwait from queueing a JSON refresh left over from
		// this session.
		dialog.refreshPending = false;
		
		// notifyAll needs the lock's monitor, or it throws IllegalMonitorStateException; the flags
		// are set beforehand so the woken thread reads them.
		synchronized (NewParserDialog.lock) {
			if (dialog.currentPanel != null) {
				dialog.currentPanel.onHide();
			}
			dialog.setVisible(false);
			NewParserDialog.lock.notifyAll();
		}
	}

}
