/*
 * Popup menu "Copy" action that reaches the details panel through the popup's entryView field and
 * calls copyText on it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CopyTextAction extends AbstractAction {
	
	private SearchPopupMenu popup;

	CopyTextAction(SearchPopupMenu anonParam, String string) {
		super(string);
		this.popup = anonParam;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	this.popup.entryView.copyText();       
    }
}
