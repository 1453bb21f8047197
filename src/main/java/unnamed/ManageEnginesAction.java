/*
 * Opens the panel's settings, then rebuilds the popup's search engine submenu from the current
 * options.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ManageEnginesAction extends AbstractAction {

	private SearchPopupMenu popup;

	ManageEnginesAction(SearchPopupMenu anonParam, String string) {
		super(string);
		popup = anonParam;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        EntryDetailsPanel v = popup.entryView;
        v.showSettings();
        popup.rebuildEngineMenu();
    }
}
