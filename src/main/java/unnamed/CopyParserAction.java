/*
 * Duplicates the selected parser spec, inserts the clone just below the original with a "Copy of"
 * name prefix, then selects the copy and marks the panel dirty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies a log parser to create another one.
 */
final class CopyParserAction implements ActionListener {

	private ParserPanel owner;

	CopyParserAction(ParserPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		int row = owner.parserTable.getSelectedRow();
		LogParserSpec spec = owner.parserTable.getSelectedParser();
		LogParserSpec newSpec = (LogParserSpec) spec.clone();
		newSpec.parser.setName("Copy of " + newSpec.parser.getName());
		owner.parserTable.insertParser(newSpec, row + 1);
		owner.parserTable.refreshLayout();
		owner.reloadParsers();
		// The copy sits at row + 1, so with the original at row 2 the copy is inserted and
		// selected at row 3.
		owner.parserTable.getSelectionModel().setSelectionInterval(row + 1,
				row + 1);
		owner.setDirty(true);
	}
}
