/*
 * An action that supplies the owning WindowMenu's tabsMenu through getSubMenu; the superclass
 * receives the accelerator string and index but a null KeyStroke.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class LevelFilterAction extends ToolAction {

	private WindowMenu owner;
	
	LevelFilterAction(WindowMenu owner, String key, String name, String desc, String accelerator, KeyStroke accel, int index) {
		super(key, name, desc, accelerator, null, index);
		this.owner = owner;
	}
	
	@Override
    public final void actionPerformed(ActionEvent e) {
		
	}
	
	@Override
	protected final IconMenu getSubMenu() {
		return owner.tabsMenu;
	}
}
