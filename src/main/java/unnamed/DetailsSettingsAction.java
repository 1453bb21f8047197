/*
 * Popup menu action for "Details settings..." that calls refreshAfterConfirm on the popup's panel,
 * the same call the toolbar's settings action makes.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DetailsSettingsAction extends AbstractAction {
	
	private SearchPopupMenu popup;

	DetailsSettingsAction(SearchPopupMenu anonParam, String string) {
		super(string);
		this.popup = anonParam;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.popup.entryView.refreshAfterConfirm();      
    }
}
