/*
 * Asks the user for confirmation, then removes the selected parsers, refreshes the table layout
 * and marks the panel dirty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.util.MessageDialogs;

final class RemoveParserAction implements ActionListener {

	private ParserPanel owner;

	RemoveParserAction(ParserPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		int choice = MessageDialogs.askQuestion("Remove selected parser(s)?",
				owner.iconSet);
		// Only an answer of 0 goes ahead; any other value leaves the table unchanged.
		if (choice == 0) {
			owner.parserTable.removeSelected();
			owner.parserTable.refreshLayout();
			owner.setDirty(true);
		}
	}
}
