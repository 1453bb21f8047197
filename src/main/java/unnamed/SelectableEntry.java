package unnamed;

/**
 * An item of the encoding combo box: either a charset name, possibly with a plain English
 * description, or a section header that can't be selected.
 */
final class SelectableEntry {

	/** The charset name, or the header text. */
	final String name;

	/** False for section headers. */
	final boolean enabled;

	/** Plain English description of the charset, or null. */
	final String description;

	/**
	 * The chooser argument is not used.
	 */
	SelectableEntry(EncodingChooser chooser, String name, boolean enabled, String description) {
		this.name = name;
		this.enabled = enabled;
		this.description = description;
	}

	/**
	 * The name alone, since it is read back as the charset label of the encoding settings.
	 */
	@Override
	public final String toString() {
		return this.name;
	}

	/**
	 * Entries with the same name are equal, so a charset selected by name matches the entry of
	 * the model.
	 */
	@Override
	public final boolean equals(Object o) {
		return o instanceof SelectableEntry && LogSourceEntry.equalsNullSafe(this.name, ((SelectableEntry)o).name);
	}

	/**
	 * Hashes the name alone, to agree with equals; a null name hashes to 0, as the null-safe
	 * comparison treats two null names as equal.
	 */
	@Override
	public final int hashCode() {
		return this.name == null ? 0 : this.name.hashCode();
	}
}
