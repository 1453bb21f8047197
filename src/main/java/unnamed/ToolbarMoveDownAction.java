package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the selected toolbar button one position down.
 */
final class ToolbarMoveDownAction extends AbstractAction {
	private ToolbarCustomizationDialog owner;

	ToolbarMoveDownAction(ToolbarCustomizationDialog dialog) {
		owner = dialog;
	}

	/**
	 * The move itself and its index bounds are left to the dialog's moveSelected.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Offset +1 moves the row down; the dialog enables this only for one row above the last.
		owner.moveSelected(1);
	}
}
