/*
 * An action that makes the controller reached through the owning WindowMenu show the filter panel;
 * the superclass receives key, name, description, a null and the KeyStroke.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

final class HideHeaderAction extends ToolAction {
	
	private WindowMenu owner;

	HideHeaderAction(WindowMenu owner, String key, String name, String desc, String accelerator, KeyStroke accel) {
		super(key, name, desc, null, accel);
		this.owner = owner;
	}
	
	@Override
    public final void actionPerformed(ActionEvent event) {
       owner.actionHandler.getController().showFilterPanel();
    }
}
