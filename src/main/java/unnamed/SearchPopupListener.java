/*
 * Refreshes the popup's actions each time the menu is about to show; canceling and hiding need no
 * work.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

final class SearchPopupListener implements PopupMenuListener {
	
	private SearchPopupMenu popup;
	private JTextComponent component;

	SearchPopupListener(SearchPopupMenu anonParam, JTextComponent textComponent) {
		this.popup = anonParam;
		this.component = textComponent;
	}
	
    @Override
    public final void popupMenuCanceled(PopupMenuEvent e)
    {
    	
    }

    @Override
    public final void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
    	
    }
    
    @Override
    public final void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        boolean hasSelection = component.getSelectedText() != null,
                hasText      = component.getText().length() != 0;

        // The label reads "Copy" when text is selected and "Copy all" otherwise, so it reflects
        // the selection at the moment the menu opens.
        this.popup.copyAction.putValue(Action.NAME, "Copy"+(hasSelection ? "" : " all"));
        
        // Copy and Select all are disabled when the text component is empty, whether or not
        // anything is selected.
        this.popup.copyAction.setEnabled(hasText);
        this.popup.selectAllAction.setEnabled(hasText);
    }
}
