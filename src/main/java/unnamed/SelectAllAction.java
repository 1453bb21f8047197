/*
 * Popup "Select all" action: it focuses the text component first, then selects all of its text;
 * the popup argument is not kept.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class SelectAllAction extends AbstractAction {

	private JTextComponent component;

	SelectAllAction(SearchPopupMenu anonParam, String string, JTextComponent textComponent) {
		super(string);
		this.component = textComponent;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.component.requestFocus();
        this.component.selectAll();
    }
}
