/*
 * Runnable that calls SoundAlertEditor.focusFileField on the editor held by the given
 * SoundToggleListener.
 */
package unnamed;

final class FocusFieldTask implements java.lang.Runnable
{
	private SoundToggleListener listener = null;

    FocusFieldTask(SoundToggleListener settings) {
        listener = settings;
    }
    
    public final void run() { SoundAlertEditor.focusFileField(listener.editor); }
}
