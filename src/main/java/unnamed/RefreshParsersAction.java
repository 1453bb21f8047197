/*
 * When fired, asks the owning parser panel to open its new parser dialog; nothing else is done
 * here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshParsersAction implements ActionListener {

	private ParserPanel owner;

	RefreshParsersAction(ParserPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		owner.openNewParserDialog();
	}
}
