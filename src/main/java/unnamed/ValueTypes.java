package unnamed;

/**
 * Value types of user-defined fields, as written in parser definitions: 's' text, 'i' integer,
 * 'd' decimal.
 */
public final class ValueTypes
{
	private ValueTypes()
	{
	}

	/**
	 * @param type the type code: 'i' integer, 'd' decimal, anything else text
	 * @return The class of the values of that type.
	 */
	public static Class<?> toClass(final char type)
	{
		// Codes are case-sensitive: 'I' or 'D' fall to text, like any unknown code.
		switch (type)
		{
			case 'i':
				return Integer.class;
			case 'd':
				return Double.class;
			default:
				return String.class;
		}
	}
}
