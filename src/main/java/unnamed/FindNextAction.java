package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 * "Find next": as the Edit menu action (with its shortcut) it moves to the next match of the
 * current search; as the listener of the entry details find dialog it searches that dialog's text
 * forward.
 */
final class FindNextAction extends ToolAction {
	
	private FindTextDialog dialog;

	FindNextAction(FindTextDialog anonParam) {
		super(null, "Find next", null);
		this.dialog = anonParam;
	}

	FindNextAction(EditMenu menu, String id, String text, String iconName, String tooltip, KeyStroke accelerator) {
		super(id, text, iconName, (String)null, accelerator);
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (this.dialog == null) {
            SearchManager.getInstance().findNext();
            return;
        }
        // Searches forward from the current position for the field's text.
        this.dialog.search(this.dialog.searchField.getText(), true);
    }
}
