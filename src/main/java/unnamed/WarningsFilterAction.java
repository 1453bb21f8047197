/*
 * Menu action that copies the Warnings check box state into the outline panel's showWarnings flag
 * and repaints the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class WarningsFilterAction extends AbstractAction {
	
	private OutlineFilterMenu menu = null;
	
	WarningsFilterAction(final OutlineFilterMenu menu, final String label, final OutlinePanel panel) {
		super(label);
		this.menu = menu;
	}
	
	public final void actionPerformed(final ActionEvent e) {
		menu.panel.showWarnings = menu.warningsItem.isSelected();
		menu.panel.repaint();
	}

}
