package unnamed;

/**
 * An item of a settings category that can be exported and imported (parser, bookmark, workspace,
 * account, level, statistics settings): it has a name that identifies it among the items of its
 * category, and a description shown to the user.
 */
public interface Describable {

	/**
	 * @return the name identifying this item in its category, or null for an item that stands
	 *         alone in its category and is replaced as a whole on import
	 */
	String getName();

	/**
	 * @return a short label of this item
	 */
	default String getLabel() {
		return getName();
	}

	/**
	 * @return the description of this item shown to the user
	 */
	default String getDescription() {
		return getLabel();
	}
}
