/*
 * Runnable that asks SoundAlertEditor to refresh its buttons for the editor given at construction.
 */
package unnamed;

final class SoundFieldChangeListener implements Runnable
{
	private SoundAlertEditor editor = null;

	SoundFieldChangeListener(SoundAlertEditor editor) {
        this.editor = editor;
    }
    
    public final void run()
	{ SoundAlertEditor.refreshButtons(editor); }

}
