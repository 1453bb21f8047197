/*
 * Button action that makes the shell integration dialog run its setup program in install mode when
 * clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AddMenuItemAction extends AbstractAction {
	
	// UI widgets
    private ShellIntegrationDialog dialog;
    
    AddMenuItemAction(ShellIntegrationDialog dialog) {
    	this.dialog=dialog;
	}
    
    @Override
	public final void actionPerformed(ActionEvent e) {
    	dialog.runSetup(true);
	}
}
