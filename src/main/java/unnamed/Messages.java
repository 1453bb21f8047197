package unnamed;

/**
 * Texts of the buttons that edit a list of items.
 */
final class Messages {

	static final String ADD = "Add...";
	static final String EDIT = "Edit...";
	static final String DUPLICATE = "Duplicate";
	static final String DELETE = "Delete";
	static final String MOVE_UP = "Move up";
	static final String MOVE_DOWN = "Move down";

	/**
	 * The constructor is private: only the constants are used, never an instance.
	 */
	private Messages() {
	}
}
