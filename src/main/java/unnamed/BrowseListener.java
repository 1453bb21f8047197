/*
 * Action for the key pair dialog's Browse button. It opens a file chooser at the directory typed
 * in the output field and, on approval, writes the chosen absolute path back into that field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.tortaria.logmx.util.gui.GuiHelper;

final class BrowseListener implements ActionListener {
	private KeyPairDialog dialog;

	// Constructor
	BrowseListener(KeyPairDialog d) {
		dialog = d;
	}

	// ActionListener implementation
	public final void actionPerformed(ActionEvent e) {
		// Choose the output directory
		File cd = new File(dialog.outputDirField.getText());
		JFileChooser chooser = GuiHelper.createFileChooser(cd);
		chooser.setDialogTitle("Choose the output directory...");
		int r = chooser.showDialog(dialog, "OK");
		if (r == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			// Setting the text fires the field's document listener, so the dialog re-checks
			// whether OK may be enabled.
			dialog.outputDirField.setText(f.getAbsolutePath());
		}
	}
}
