/*
 * Runs later on the event thread: it focuses the main window, then the entry details text
 * component, using both requestFocus and requestFocusInWindow.
 */
package unnamed;

final class FocusRestorer implements Runnable {
	
	private FindTextDialog dialog;

	FocusRestorer(FindTextDialog anonParam) {
		this.dialog = anonParam;
	}
	
    @Override
    public final void run()
    {
        MainFrame.getInstance().requestFocusInWindow();
        dialog.entryView.getTextComponent().requestFocus();
        dialog.entryView.getTextComponent().requestFocusInWindow();
    }
}
