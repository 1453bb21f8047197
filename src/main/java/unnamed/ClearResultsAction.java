/*
 * Menu action that calls refreshSearch on the current tab. This drops that tab's search session
 * and its results.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ClearResultsAction extends AbstractAction {

	ClearResultsAction(final SearchMenu a_searchMenu, final String a_name) {
		super(a_name);
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		SearchManager.getInstance().refreshSearch(MainFrame.getInstance().getCurrentTab());
	}

}
