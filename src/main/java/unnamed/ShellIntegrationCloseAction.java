/*
 * Named action that closes the shell integration dialog by disposing it, with nothing else done.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShellIntegrationCloseAction extends AbstractAction {
	
	// UI widgets
    private ShellIntegrationDialog dialog;
    
    ShellIntegrationCloseAction(ShellIntegrationDialog dialog, String title) {
    	super(title);
    	this.dialog=dialog;
	}
    
    @Override
	public final void actionPerformed(ActionEvent e) {
    	// No cancel flag and no saving: disposing is the whole effect.
    	dialog.dispose();
	}
}
