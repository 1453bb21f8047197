package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Model for the parser test table: the six standard log entry columns followed by two date result
 * columns.
 */
public final class ParseResultTableModel extends LogTableModel
{
    private ParserTestPanel panel = null;

    /**
     * These indexes must match the positions of the two extra headers at the end of COLUMN_NAMES.
     */
    static final int RELATIVE_COLUMN = 6;
    static final int ABSOLUTE_COLUMN = 7;

    private static final String[] COLUMN_NAMES =
    {
        LogEntry.FIELD_NAMES[0],
        LogEntry.FIELD_NAMES[1],
        LogEntry.FIELD_NAMES[2],
        LogEntry.FIELD_NAMES[3],
        LogEntry.FIELD_NAMES[4],
        LogEntry.FIELD_NAMES[5],
        GuiHelper.centerHtml("Relative<BR>date OK"),
        GuiHelper.centerHtml("Absolute<BR>date OK")
    };

    /**
     * Creates the model of the parse results table.
     * 
     * @param aPanel the panel holding the parse results
     */
    public ParseResultTableModel(ParserTestPanel aPanel)
    {
        super(null);
        this.panel = aPanel;
    }


    /**
     * Configures the model columns; the given log file is not used.
     * 
     * @param newSource the log file to display
     */
    @Override
    public final void setSource(LogTab newSource)
    {
        // The columns are fixed here; the given source is ignored and merge handling is switched
        // off.
        columnNames = COLUMN_NAMES;
        mergeMode = false;
        mergeManager = null;
    }


    /**
     * Returns the value found at the specified cell.
     * 
     * @param row row number of the cell to get; indexes start at 0
     * @param col column number of the cell to get; indexes start at 0
     * 
     * @return the value at row col
     */
    @Override
    public final Object getValueAt(int row, int col)
    {
        if (row < 0 || row >= entries.size())
        {
            return null;
        }

        final LogEntry entry = entries.get(row);

        if (entry == null)
        {
            // A null entry shows blank cells, except for column -1, which yields null.
            return col == -1 ? null : "";
        }

        else if (col == RELATIVE_COLUMN)
        {
            // Row i reads index i of the arrays built by ParserTestPanel.parseSample, which holds
            // one result per parsed entry in entry order.
            return panel.getRelativeDates()[row];
        }

        else if (col == ABSOLUTE_COLUMN)
        {
            return panel.getAbsoluteDates()[row];
        }

        return super.getValueAt(row, col);
    }


    /**
     * Returns the class of the values in a specific column.
     * 
     * @param col column number to be queried; indexes start at 0
     * 
     * @return class of the values in the column col
     */
    @Override
    public final Class<?> getColumnClass(int col)
    {
        // Returning ParseResult.class routes these two columns to the renderer registered for that
        // class.
        if (col == RELATIVE_COLUMN || col == ABSOLUTE_COLUMN)
        {
            return ParseResult.class;
        }

        return String.class;
    }
}
