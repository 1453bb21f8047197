/*
 * Button action that makes the shell integration dialog run its setup program in uninstall mode
 * when clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RemoveMenuItemAction extends AbstractAction {
	
	// UI widgets
    private ShellIntegrationDialog dialog;
    
    RemoveMenuItemAction(ShellIntegrationDialog dialog) {
    	this.dialog=dialog;
	}
    
    @Override
	public final void actionPerformed(ActionEvent e) {
    	dialog.runSetup(false);
	}
}
