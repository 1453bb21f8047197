/*
 * Next button listener that runs the dialog's search forward with the current text of its search
 * field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindNextAction implements ActionListener {
	
	private FindTextDialog dialog;

	FindNextAction(FindTextDialog anonParam) {
		this.dialog = anonParam;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.dialog.search(this.dialog.searchField.getText(), true);
    }
}
