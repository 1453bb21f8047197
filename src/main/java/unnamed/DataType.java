package unnamed;

/**
 * The kinds of settings that can be exported to and imported from a file. The text form of each
 * kind is the name of its array in the export file, e.g. "levels".
 */
public enum DataType {
	/**
	 * toString returns the first name, so these strings are the export file keys; renaming one
	 * stops files using the old key from reading back.
	 */
	PARSERS("parsers", "parser"),
	BOOKMARKS("bookmarks", "bookmark"),
	WORKSPACES("workspaces", "workspace"),
	ACCOUNTS("accounts", "account"),
	LEVELS("levels", "level"),
	/**
	 * The singular name may be a phrase; it is used as given.
	 */
	STATISTICS("statistics", "statistics setting");

	/** Plural name, also the export file key. */
	private final String pluralName;

	/** Name of one item of this kind. */
	private final String singular;

	private DataType(final String pluralName, final String singular) {
		this.pluralName = pluralName;
		this.singular = singular;
	}

	/**
	 * @return the name of one item of this kind, e.g. "level"
	 */
	public final String singularName() {
		return this.singular;
	}

	/**
	 * @return the plural name, e.g. "levels"
	 */
	@Override
	public final String toString() {
		return this.pluralName;
	}
}
