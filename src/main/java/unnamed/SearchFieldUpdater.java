/*
 * Run by the search field's document listener: it enables Next and Previous when the field holds
 * any character and disables both when it is empty.
 */
package unnamed;

final class SearchFieldUpdater implements Runnable {

	private FindTextDialog dialog;

	SearchFieldUpdater(FindTextDialog anonParam) {
		this.dialog = anonParam;
	}
	
    @Override
    public final void run()
    {
        boolean textNotEmpty = this.dialog.searchField.getText().length() != 0;
        
        this.dialog.nextButton.setEnabled(textNotEmpty);
        this.dialog.previousButton.setEnabled(textNotEmpty);
    }
}
