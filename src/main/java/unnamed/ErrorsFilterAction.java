/*
 * Menu action that copies the Errors check box state into the outline panel's showErrors flag and
 * repaints, so error marks appear or vanish.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ErrorsFilterAction extends AbstractAction {
	
	private OutlineFilterMenu menu = null;
	
	ErrorsFilterAction(final OutlineFilterMenu menu, final String label, final OutlinePanel panel) {
		super(label);
		this.menu = menu;
	}
	
	public final void actionPerformed(final ActionEvent e) {
		menu.panel.showErrors = menu.errorsItem.isSelected();
		menu.panel.repaint();
	}

}
