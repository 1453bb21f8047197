/*
 * Runs on search-text edits and refreshes the Find button unless the dialog's autoUpdate flag is
 * off.
 */
package unnamed;

final class SearchTextListener implements Runnable {
    private FindDialog findDialog = null;

    SearchTextListener(FindDialog dialog) {
        this.findDialog = dialog;
    }

    @Override
    public final void run() {
        if (this.findDialog.autoUpdate) {
            this.findDialog.updateSearchButton();
        }

    }
}
