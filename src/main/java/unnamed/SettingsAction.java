/*
 * Toolbar settings button action that calls the panel's refreshAfterConfirm, the same call
 * DetailsSettingsAction makes from the popup menu.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class SettingsAction extends AbstractAction {
	
	private EntryDetailsPanel entryView;

	SettingsAction(EntryDetailsBar anonParam, String string, Icon icon, EntryDetailsPanel entryView) {
		super(string, icon);
		this.entryView = entryView;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.entryView.refreshAfterConfirm();      
    }
}
