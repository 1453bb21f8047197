package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK handler: finishes the editor passing false, whereas SoundAlertCancelAction passes true.
 */
final class SoundOkListener implements ActionListener 
{
	private SoundAlertEditor editor = null;

    SoundOkListener(SoundAlertEditor editor) {
        this.editor = editor;
    }
    
    public final void actionPerformed(ActionEvent e)
	{ editor.finish(false); }
}
