package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Named action that finishes the editor passing true, unlike the OK handler.
 */
final class CancelAction14 extends AbstractAction 
{
	private SoundAlertEditor editor = null;

	CancelAction14(SoundAlertEditor editor, String actionName) {
        super(actionName);
        this.editor = editor;
    }
    
    public final void actionPerformed(ActionEvent event)
	{ editor.finish(true); }
}
