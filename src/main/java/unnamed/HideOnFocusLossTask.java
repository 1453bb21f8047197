/*
 * Runs after a focus loss, as queued by PickerFocusListener, and hides the date-range picker only
 * if neither its calendar nor its header panel has focus by then.
 */
package unnamed;

final class HideOnFocusLossTask implements Runnable {

    private PickerFocusListener focusListener;

    HideOnFocusLossTask(PickerFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public final void run() {
        // Make sure focus still lies elsewhere
        if (!this.focusListener.owner.picker.hasFocusWithin()
                && !this.focusListener.owner.headerPanel.hasFocus()
                ) {
            this.focusListener.owner.setVisible(false);
        }
    }
}
