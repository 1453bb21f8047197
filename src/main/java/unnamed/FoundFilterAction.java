/*
 * Menu action that copies the Search results check box state into the outline panel's showFound
 * flag and repaints the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FoundFilterAction extends AbstractAction {
	
	private OutlineFilterMenu menu = null;
	
	FoundFilterAction(final OutlineFilterMenu menu, final String label, final OutlinePanel panel) {
		super(label);
		this.menu = menu;
	}
	
	public final void actionPerformed(final ActionEvent e) {
		menu.panel.showFound = menu.foundItem.isSelected();
		menu.panel.repaint();
	}

}
