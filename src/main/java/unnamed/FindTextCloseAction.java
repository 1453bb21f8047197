/*
 * Closes the text search dialog as a cancel, keeping no result from it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Close button in the search dialog.
 */
final class FindTextCloseAction extends AbstractAction {
	
	/**
	 * Enclosing Window. 
	 */
	private FindTextDialog dialog;
	
	/**
	 * Constructor.
	 */
	FindTextCloseAction(FindTextDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Cleared before disposing, so the dialog's result reads null once it has closed.
        dialog.result = null;
        dialog.dispose();
    }
}
