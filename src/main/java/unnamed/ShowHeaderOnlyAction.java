/*
 * An action that makes the controller reached through the owning WindowMenu hide the filter panel;
 * the superclass gets a null in place of the accelerator string.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class ShowHeaderOnlyAction extends ToolAction {
	
	private WindowMenu owner;

	ShowHeaderOnlyAction(WindowMenu owner, String key, String name, String desc, String accelerator, KeyStroke accel) {
		super(key, name, desc, null, accel);
		this.owner = owner;
	}
	
	@Override
    public final void actionPerformed(ActionEvent e) {
		owner.actionHandler.getController().hideFilterPanel();
    }
}
