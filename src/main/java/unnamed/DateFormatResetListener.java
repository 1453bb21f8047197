/*
 * Restores the CSV date format field to a fixed default pattern; the text change also notifies the
 * field's document listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DateFormatResetListener implements ActionListener {
	DateFormatResetListener(final CsvExportPanel theCsvExportPanel) {
		this.panel = theCsvExportPanel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		this.panel.dateFormatField.setText("dd MMM yyyy HH:mm:ss.SSS");
	}
	
	private CsvExportPanel panel = null;
}
