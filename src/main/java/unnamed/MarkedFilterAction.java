/*
 * Menu action that copies the Marked entries check box state into the outline panel's showMarked
 * flag and repaints the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MarkedFilterAction extends AbstractAction {
	
	private OutlineFilterMenu menu = null;
	
	MarkedFilterAction(final OutlineFilterMenu menu, final String label, final OutlinePanel panel) {
		super(label);
		this.menu = menu;
	}
	
	public final void actionPerformed(final ActionEvent e) {
		menu.panel.showMarked = menu.markedItem.isSelected();
		menu.panel.repaint();
	}

}
