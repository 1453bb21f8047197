/*
 * Lets the user pick a Log4j or Logback configuration file, reads its appender patterns with
 * ConfigReader, and offers them in a Log4jImportDialog. The chosen pattern is written into the
 * owning LogSession's pattern field. If reading fails, the error is reported first; the dialog
 * still opens on the raw file text unless the reader captured none.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.AppUtils;

final class ImportPatternListener implements ActionListener {

	private LogSession owner;
	
	ImportPatternListener(LogSession l) {
		owner = l;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		FileChooser fc = new FileChooser();
		fc.setDialogTitle("Choose your Log4j/Logback config file...");
		fc.setDialogType(JFileChooser.OPEN_DIALOG);
		// Hidden files are listed too, so configuration files marked hidden can still be selected.
		fc.setFileHidingEnabled(false);
		
		int returnval = fc.showOpenDialog(owner.formatHelper);
		
		if (returnval == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file != null) {
				String filepath = file.getAbsolutePath();
				ConfigReader scanner = new ConfigReader();
				List<AppenderConfig> patterns = null;
				try {
					patterns = scanner.readPatterns(filepath);
				} catch (Exception e1) {
					MessageDialogs.showError(
						"Error while reading configuration file \"" + filepath + "\":\n\n" + AppUtils.describeError(e1),
						owner.formatHelper);
					// After a failed read, the import goes on only when the reader kept some raw
					// text, which the dialog then shows in place of a pattern list.
					if (scanner.getRawText().length() == 0)
						return;
				}
				Log4jImportDialog appenderChoice = null;
				// A null list (failed read) or an empty one (no appenders found) both fall back to
				// the raw-text form of the dialog.
				if (patterns == null || patterns.isEmpty())
					appenderChoice = new Log4jImportDialog(owner.formatHelper, scanner.getRawText());
				else
					appenderChoice = new Log4jImportDialog(owner.formatHelper, patterns);
				String importedPattern = appenderChoice.showAndGet();
				// A null result (dialog cancelled) leaves the current pattern untouched.
				if (importedPattern != null)
					owner.patternField.setText(importedPattern);
			}
		}
	}
}
