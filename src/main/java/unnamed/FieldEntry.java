package unnamed;

/**
 * Field of a Simple parser format: one of the entry fields (by name), or a user-defined field.
 * Its custom name is the date format of a date field, or the name of a user-defined field.
 */
public final class FieldEntry extends PatternEntry
{
	/** Date format of a date field, or name of a user-defined field; null if none. */
	private String customName = null;

	/**
	 * @param fieldName the name of the field
	 */
	public FieldEntry(final String fieldName)
	{
		// Starts with no custom name (null).
		super(fieldName);
	}

	/**
	 * @param fieldName the name of the field
	 * @param customName the date format of a date field, or the name of a user-defined field
	 */
	public FieldEntry(final String fieldName, final String customName)
	{
		super(fieldName);
		// Meaning depends on the field: a date format or a user field name.
		this.customName = customName;
	}

	public final String getCustomName()
	{
		return customName;
	}

	public final void setCustomName(final String customName)
	{
		// Null means no custom name.
		this.customName = customName;
	}
}
