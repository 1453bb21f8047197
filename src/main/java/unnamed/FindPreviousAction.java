/*
 * Previous button listener: same as FindNextAction, but it passes false so the dialog searches
 * backward.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindPreviousAction implements ActionListener {

	private FindTextDialog dialog;

	FindPreviousAction(FindTextDialog anonParam) {
		this.dialog = anonParam;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.dialog.search(this.dialog.searchField.getText(), false);
    }
}
