/*
 * Action listener that empties the owning parser panel's list by passing null to its addParsers
 * method when fired.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearParserAction implements ActionListener {

	private ParserPanel owner;

	ClearParserAction(ParserPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		owner.addParsers(null);
	}
}
