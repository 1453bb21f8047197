package unnamed;

/**
 * Owner of a {@link ParserTable}: told when a row is edited in place, when the selection changes
 * and when a row is double-clicked.
 */
public interface ParserController
{
	/**
	 * Called after an in-place edit (the enabled check box) changed a row.
	 *
	 * @param changed true when the rows differ from the saved ones
	 */
	void setChanged(boolean changed);

	/**
	 * Called when the selection of the table has changed, to update the buttons depending on it.
	 */
	void refreshSelection();

	/**
	 * Called on a double click on a selected row, to edit it.
	 */
	void editSelected();
}
