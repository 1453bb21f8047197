package unnamed;

/**
 * Line break of a Simple parser format: the entry goes on with the next line.
 */
public final class NewLineEntry extends PatternEntry
{
	public NewLineEntry()
	{
		// A line feed is this entry's whole pattern text.
		super("\n");
	}
}
