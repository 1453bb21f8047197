/*
 * Imports parsers from a file the user picks into the parser table's rows, then refreshes the
 * table, reloads the parsers and marks the panel dirty; if no file is chosen, nothing changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Imports log parsers from a file.
 */
final class ImportParserAction implements ActionListener {

	private ParserPanel owner;

	ImportParserAction(ParserPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// The import dialog is created on first use and kept on the owner, so later imports reuse
		// it.
		if(owner.accountFileChooser == null) {
			owner.accountFileChooser = new ImportSettingsDialog(owner.iconSet,"parser");
		}
		File file = owner.accountFileChooser.chooseFile();
		if (file == null)
			return;
		OptionsImporter importer = new OptionsImporter<>(
				file, owner.accountFileChooser.getFormat(), DataType.PARSERS, owner.parserTable
				.getRows(), owner.iconSet);
		importer.importAll();
		owner.parserTable.refreshLayout();
		owner.reloadParsers();
		owner.setDirty(true);
	}
}
