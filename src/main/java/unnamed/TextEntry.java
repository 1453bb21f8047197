package unnamed;

/**
 * Literal text of a Simple parser format.
 */
public final class TextEntry extends PatternEntry
{
	/**
	 * Empty text, to be typed by the user.
	 */
	public TextEntry()
	{
		// Starts as the empty string, which the user then edits.
		this("");
	}

	/**
	 * @param text the literal text
	 */
	public TextEntry(final String text)
	{
		super(text);
	}
}
