package unnamed;

/**
 * One list row: a data type, its count and its check state, which starts true.
 */
public final class SelectableItem {

	/**
	 * Item is selected?
	 */
	public boolean selected = true;

	/**
	 * Item.
	 */
	public DataType item = null;

	/**
	 * Item's count.
	 */
	public int count = 0;

	/**
	 * Creates a new SelectableItem object.
	 *
	 * @param item
	 * @param count
	 */
	public SelectableItem(final SelectionDialog dialog, final DataType item, final int count) {
		this.item = item;
		this.count = count;
	}
}
