/*
 * Named action, built with the given label, that ends the sound alert editor by calling its finish
 * method with true.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SoundAlertCancelAction extends AbstractAction 
{
	private SoundAlertEditor editor = null;

	SoundAlertCancelAction(SoundAlertEditor editor, String actionName) {
        super(actionName);
        this.editor = editor;
    }
    
    public final void actionPerformed(ActionEvent event)
	{ editor.finish(true); }
}
