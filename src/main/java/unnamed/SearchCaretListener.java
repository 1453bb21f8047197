/*
 * Enables the "Search online" submenu only while the text component has a non-empty selection. On
 * each caret move it compares selection end with start; for example, 5 and 5 disables it.
 */
package unnamed;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

final class SearchCaretListener implements CaretListener {
	
	private SearchPopupMenu popup;
	private JTextComponent component;

	SearchCaretListener(SearchPopupMenu anonParam, JTextComponent textComponent) {
		this.popup = anonParam;
		this.component = textComponent;
	}
	
    @Override
    public final void caretUpdate(CaretEvent e)
    {
        popup.searchMenu.setEnabled((component.getSelectionEnd() -
                                 component.getSelectionStart()) > 0);
    }
}
