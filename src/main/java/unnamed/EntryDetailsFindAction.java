/*
 * Swing action, with the given label and icon, that opens the search dialog of the
 * EntryDetailsPanel passed to its constructor.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class EntryDetailsFindAction extends AbstractAction {
	
	private EntryDetailsPanel entryView;

	EntryDetailsFindAction(EntryDetailsBar anonParam, String string, Icon icon, EntryDetailsPanel entryView) {
		super(string, icon);
		this.entryView = entryView;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	entryView.showSearchDialog();
    }
}
