package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * A tag (conversion word) of a Log4j or Logback pattern, such as "%-5p" or "%d{HH:mm:ss}": the
 * entry field it fills, the handler storing its value, and the settings the user chose for it.
 */
public final class ConnectionEntry implements FieldSpec
{
	/** Field id of a user-defined field. */
	public static final int USER_FIELD = 99;

	/** The tag as written in the pattern. */
	private final String key;

	/** Field id: a fixed field index (0 to 5), {@link #USER_FIELD}, or -1 for an unknown tag. */
	private final int id;

	/** Name of the field. */
	private final String name;

	/** Handler storing the matched text in the entry. */
	private FieldHandler handler = null;

	/** Settings of this tag. */
	private FlagSet options = new FlagSet();

	/**
	 * Tag filling one of the fixed entry fields.
	 *
	 * @param key the tag as written in the pattern
	 * @param id the index of the field in {@link LogEntry#FIELD_NAMES}
	 */
	public ConnectionEntry(final String key, final int id)
	{
		// id must be a valid index of LogEntry.FIELD_NAMES, or an ArrayIndexOutOfBoundsException
		// is thrown; USER_FIELD and -1 go through the three-argument constructor.
		this(key, id, LogEntry.FIELD_NAMES[id]);
	}

	/**
	 * Tag that fills no field (unknown conversion word).
	 *
	 * @param key the tag as written in the pattern
	 * @param name the label shown for it
	 */
	public ConnectionEntry(final String key, final String name)
	{
		// Id -1 marks a tag that fills no field.
		this(key, -1, name);
	}

	/**
	 * @param key the tag as written in the pattern
	 * @param id the field id
	 * @param name the name of the field
	 */
	public ConnectionEntry(final String key, final int id, final String name)
	{
		this.key = key;
		this.id = id;
		this.name = name;
	}

	/**
	 * @return The tag as written in the pattern.
	 */
	public final String getKey()
	{
		return key;
	}

	/**
	 * @return The field id: a fixed field index, {@link #USER_FIELD}, or -1 for an unknown tag.
	 */
	public final int getId()
	{
		return id;
	}

	@Override
	public final String getName()
	{
		return name;
	}

	@Override
	public final int getPosition()
	{
		// The position is the id itself, so an unknown tag reports -1 and a user field 99.
		return id;
	}

	@Override
	public final char getType()
	{
		// Every tag is typed as a string, whatever field it fills.
		return 's';
	}

	/**
	 * A tag kept in the message is written there with its name ("Include in 'Message' field").
	 */
	@Override
	public final boolean isLabeled()
	{
		return options.inverted;
	}

	/**
	 * An ignored tag is matched but its text is stored nowhere ("Ignore").
	 */
	@Override
	public final boolean isOptional()
	{
		return options.matchCase;
	}

	@Override
	public final FieldHandler getHandler()
	{
		return handler;
	}

	public final void setHandler(final FieldHandler handler)
	{
		this.handler = handler;
	}

	public final FlagSet getOptions()
	{
		// Returns the live set: changing it changes the settings of this tag.
		return options;
	}

	public final void setOptions(final FlagSet options)
	{
		// The set is stored without copying, so later changes to it show here.
		this.options = options;
	}

	@Override
	public final String toString()
	{
		return key;
	}
}
