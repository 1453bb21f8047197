package unnamed;

import java.awt.Color;

/**
 * One element of a Simple parser format, as edited in the entry list: a literal text, a field or
 * a line break.
 */
public abstract class PatternEntry
{
	/** Background of literal text entries. */
	public static final Color textColor = new Color(255, 250, 205);

	/** Background of field entries. */
	public static final Color fieldColor = new Color(205, 225, 255);

	/** Background of line break entries. */
	public static final Color newLineColor = new Color(225, 225, 225);

	/** The text of a literal, or the field name of a field. */
	private String value;

	/** Position of this entry in the list. */
	private int index = -1;

	/**
	 * @param value the text of a literal, or the field name of a field
	 */
	protected PatternEntry(final String value)
	{
		this.value = value;
	}

	public final String getValue()
	{
		return value;
	}

	public final void setValue(final String value)
	{
		this.value = value;
	}

	public final int getIndex()
	{
		return index;
	}

	public final void setIndex(final int index)
	{
		// Stored as given; it stays -1 until it is first set.
		this.index = index;
	}
}
