/*
 * Toolbar action that copies the entry details text to the clipboard by calling the panel's
 * copyText; the toolbar argument is not kept.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class CopyDetailsAction extends AbstractAction {
	
	private EntryDetailsPanel entryView;

	CopyDetailsAction(EntryDetailsBar anonParam, String string, Icon icon, EntryDetailsPanel entryView) {
		super(string, icon);
		this.entryView = entryView;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	entryView.copyText();
    }
}
