package unnamed;

/**
 * A <i>tag</i> identifying a page of the wizard by a level and a value.
 *
 */
public final class PageState {

	/**
	 * The level of the current wizard page.
	 */
	int level = -1;

	/**
	 * The value identifying the current wizard page.
	 */
	Object value = -1;

	/**
	 * Creates a new <code>PageState</code> for the given <code>level</code>
	 * and <code>value</code>.
	 *
	 * @param level the level of the page.
	 * @param value the value identifying the page.
	 */
	PageState(int level, Object value) {
		// The only constructor overwrites the -1 defaults. value is an Object, so that default is
		// a boxed Integer.
		this.level = level;
		this.value = value;
	}
}
