package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the selected toolbar button one position up.
 */
final class ToolbarMoveUpAction extends AbstractAction {
	private ToolbarCustomizationDialog owner;
	
	ToolbarMoveUpAction(ToolbarCustomizationDialog dialog) {
		owner = dialog;
	}
	
	/**
	 * Only the offset differs from the move-down action; moveSelected does the move.
	 */
	@Override
    public final void actionPerformed(ActionEvent e) {
    	// Offset -1 moves the row up; the dialog enables this only for one selected row below 0.
    	owner.moveSelected(-1);
    }
}
