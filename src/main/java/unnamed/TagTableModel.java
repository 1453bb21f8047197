package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Model of the tags table: one row per tag of the Log4j pattern, with its name and its four
 * settings (ignore, may contain spaces, match minimum characters, include in message).
 */
final class TagTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	/** Called after a setting was changed by the user. */
	private final Runnable onChange;

	/** Column titles. */
	private final String[] headers;

	/** The tags shown, in pattern order. */
	private List<ConnectionEntry> tags = new ArrayList<>();

	/**
	 * @param onChange called after a setting was changed by the user
	 * @param headers the column titles
	 */
	TagTableModel(final Runnable onChange, final String[] headers)
	{
		this.onChange = onChange;
		this.headers = headers;
	}

	final void setTags(final List<ConnectionEntry> tags)
	{
		this.tags = tags;
		fireTableDataChanged();
	}

	final List<ConnectionEntry> getTags()
	{
		return tags;
	}

	@Override
	public final int getRowCount()
	{
		// A null list counts as zero rows.
		return tags == null ? 0 : tags.size();
	}

	@Override
	public final int getColumnCount()
	{
		return headers.length;
	}

	@Override
	public final String getColumnName(final int column)
	{
		return headers[column];
	}

	@Override
	public final Class<?> getColumnClass(final int column)
	{
		// JTable shows Boolean columns as check boxes by default.
		return column == 0 ? String.class : Boolean.class;
	}

	/**
	 * The settings of an ignored tag are locked; the message tag can be neither ignored nor
	 * included in the message, and whether a date may contain spaces follows its format.
	 */
	@Override
	public final boolean isCellEditable(final int row, final int column)
	{
		final ConnectionEntry tag = tags.get(row);
		// Id 5 is treated as the message tag.
		final boolean isMessage = tag.getId() == 5;

		switch (column)
		{
			// Once column 1 is checked, columns 2 to 4 are locked; column 0 is never editable.
			case 1:
				return !isMessage;
			case 2:
				return !tag.getOptions().matchCase && tag.getId() != 1;
			case 3:
				return !tag.getOptions().matchCase;
			case 4:
				return !tag.getOptions().matchCase && !isMessage;
			default:
				return false;
		}
	}

	@Override
	public final Object getValueAt(final int row, final int column)
	{
		final ConnectionEntry tag = tags.get(row);
		final FlagSet options = tag.getOptions();

		switch (column)
		{
			case 0:
				return tag.getKey() + "  (" + tag.getName() + ")";
			case 1:
				return Boolean.valueOf(options.matchCase);
			case 2:
				return Boolean.valueOf(options.visible);
			case 3:
				return Boolean.valueOf(options.matchAll);
			case 4:
				return Boolean.valueOf(options.inverted);
			default:
				return null;
		}
	}

	@Override
	public final void setValueAt(final Object value, final int row, final int column)
	{
		final FlagSet options = tags.get(row).getOptions();
		// Any value other than TRUE, null included, clears the flag.
		final boolean flag = Boolean.TRUE.equals(value);

		switch (column)
		{
			case 1:
				options.matchCase = flag;
				break;
			case 2:
				options.visible = flag;
				break;
			case 3:
				options.matchAll = flag;
				break;
			case 4:
				options.inverted = flag;
				break;
			default:
				// Other columns change nothing, so no event is fired and onChange is not called.
				return;
		}

		// The other cells of the row may have changed editability.
		fireTableRowsUpdated(row, row);

		// onChange may be null, in which case only the table is refreshed.
		if (onChange != null)
			onChange.run();
	}
}
