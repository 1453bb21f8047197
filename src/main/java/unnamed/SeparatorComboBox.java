/*
 * Combo box for the CSV separator whose preferred height copies the CSV file field's height.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;

final class SeparatorComboBox extends JComboBox<String> {
	SeparatorComboBox(final CsvExportPanel theCsvExportPanel) {
		super();
		this.panel = theCsvExportPanel;
	}

	@Override
	public final Dimension getPreferredSize() {
		// Pick height from another component
		final Dimension dim = super.getPreferredSize();
		// fileField must be non-null here; CsvExportPanel creates it before the grid layout adds
		// this box.
		dim.height = this.panel.fileField.getPreferredSize().height;
		return dim;
	}
	
	private CsvExportPanel panel = null;
}
