/*
 * Paints every cell of a log table with one shared JEditorPane: each call resets its text,
 * highlight, border and colors for the given cell and returns the same component. State set
 * through setSelection and updateDateColumn decides which cell shows the search match and which
 * column gets the custom date text. The layout and repaint overrides keep this stamp from doing
 * work of its own.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

public class LogCellRenderer extends JEditorPane implements TableCellRenderer
{	
	/** Border around the focused cell. */
	private static final Border rowBorder = new LineBorder(new Color(100,102,182), 1);
	
	/** Color of the border around the matched cell. */
	public static final Color matchColor = new Color(143, 74, 143);
	/** Background color of the match. */
	public static final Color highlightColor = Color.YELLOW;
	private static final Border matchBorder = new LineBorder(matchColor, 2);
	
	private static final Border lightBorder = new LineBorder(Color.LIGHT_GRAY);
	private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
	private static final Border separatorBorder = new MatteBorder(4, 0, 0, 0, Color.BLACK);
	/**
	 * Shared by all renderers; format calls lock on it because SimpleDateFormat is not
	 * thread-safe.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat();
	private final LogTab model;
	
	private int selectedEntryId = -1;
	/**
	 * View index of sortColumn, recomputed from the column model; -1 when there is none.
	 */
	private int sortColumnIndex = -1;
	private Column sortColumn = null;
	/**
	 * Start offset and length of the match within the cell text, read as matchRange[0] and
	 * matchRange[0] + matchRange[1].
	 */
	private int[] matchRange = null;
	private int dateColumn = -1;
	private EntryBuffer rowHighlighter = null; 
	private Font font = null;
	private Border defaultBorder = null;
	
	public LogCellRenderer(LogTab model)
	{
		if(model == null) 
		{
			// A null tab falls back to the default configuration; the mark tracker is captured
			// only here.
			model = ContextFactory.getDefaultConfiguration();
		}
		rowHighlighter = model.getMarkTracker();
		this.model = model;
		font = GuiHelper.getDefaultFont(); 
		setEditable(false);
		setOpaque(true);
		setSelectionColor(Color.BLACK);
		setSelectedTextColor(Color.BLUE);
		updateFont();
		updateGradient();
		updateBorder();
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
			boolean hasFocus, int row, int column) 
	{		
		// Column -1 asks the model for the row object itself, the same convention
		// LogSourceTableModel follows; the cast expects a LogEntry.
		LogEntry entry = (LogEntry)table.getValueAt(row, -1);
		String text = value == null ? null : value.toString();
		// Any failure while formatting the date keeps the value's own text; the 2000-character cut
		// applies only outside this branch.
		if(AppOptions.useCustomDateFormat && entry != null && column == dateColumn)
		{		
			try
			{
				LogFileParser parser = model.getParserFor(entry);
				Date date = parser.getAbsoluteEntryDate(entry);
				if(date != null)
				{
					synchronized(dateFormat)
					{
						text = dateFormat.format(date);
					}
				}
			}
			catch(Exception e) {}
		}
		else if(text != null && text.length() > 2000)
		{
			text = text.substring(0, 2000);
		}
		setText(text);
		// Highlights are cleared on every call because the same pane paints the next cell too.
		getHighlighter().removeAllHighlights();
		
		// With no entry only the text changes; border and colors stay as the previous cell left
		// them.
		if(entry == null)
		{
			return this;
		}
		
		// highlight the matched cell
		if(entry.getId() == selectedEntryId && column == sortColumnIndex)
		{
			// The match cell is the sort column of the selected entry: matchRange {12, 5}
			// highlights characters 12 to 17, while a start of 1000 or more gets the border alone.
			setBorder(matchBorder);
			if(matchRange[0] < 1000)
			{
				try 
				{
					getHighlighter().addHighlight(matchRange[0], matchRange[0] + matchRange[1], 
							new DefaultHighlighter.DefaultHighlightPainter(highlightColor));
				}
				catch (BadLocationException e) 
				{
					e.printStackTrace();
				}
			}
		}
		else if(hasFocus) // border of the focused cell
		{
			if(getBorder() != rowBorder)
			{
				setBorder(rowBorder);
			}
		}
		else if(getBorder() != defaultBorder)
		{
			setBorder(defaultBorder);
		}
		
		// add line separators
		if(model.getMarkedEntryIds() != null && model.getMarkedEntryIds().contains(entry.getId()))
		{
			// Marked entries get a 4-pixel black top line around the chosen border; this new
			// object never equals rowBorder or defaultBorder, so the identity checks above replace
			// it on the next cell.
			setBorder(new CompoundBorder(separatorBorder, getBorder()));
		}
		
		LogLevel level = entry.getLevelInfo();
		// The background starts as the level color. Column 0 turns green for highlighted entries
		// and ignores selection, so it keeps the level color on a selected row while the other
		// columns turn blue.
		Color background = level == null ? Color.WHITE : level.color;
		if(column == 0)
		{
			if(rowHighlighter != null && rowHighlighter.isHighlighted(entry))
			{
				background = GuiHelper.okGreen;
			}
		}
		else if(isSelected)
		{
			background = GuiHelper.selectionBlue;
		}
		setBackground(background);
		
        Color foreground = level == null ? Color.BLACK : level.foregroundColor;
		setForeground(foreground);
    	
		return this;
	}
	
	final void setSelection(int selectedEntryId, Column sortColumn, int[] matchRange, 
			TableColumnModel cm) 
	{
		this.selectedEntryId = selectedEntryId;
		this.sortColumn = sortColumn;
		this.matchRange = matchRange;
		updateSortColumn(cm);
	}
	
	public final void updateFont() 
	{
		font = AppOptions.getTableFont(AppOptions.tableFontSize);
	}
	
	public final void updateGradient() 
	{
		putClientProperty("MXText.noGradient", !AppOptions.entriesGradient ? "true" : null);
	}

	public final void updateBorder() 
	{
		defaultBorder = AppOptions.entriesTableBorders ? lightBorder : emptyBorder;
	}

	public final void updateDateColumn(TableColumnModel cm) 
	{
		try
		{
			// FIELD_NAMES[1] names the date column, and getColumnIndex throws when it is absent.
			// The sort column index is recomputed too, since both are view positions that shift
			// when columns move.
			dateColumn = cm.getColumnIndex(LogEntry.FIELD_NAMES[1]);
		}
		catch(IllegalArgumentException ae) // no date column in the model
		{
			dateColumn = -1;
		}
		updateSortColumn(cm);
	}

	private void updateSortColumn(TableColumnModel cm) 
	{
		if(sortColumn == null)
		{
			sortColumnIndex = -1;
			return;
		}
		sortColumnIndex = cm.getColumnIndex(sortColumn.getName());
	}

	public final static void setDateFormat(final String format) 
	{
		try 
		{
			dateFormat.applyPattern(format);
		} 
		catch(IllegalArgumentException e) 
		{
			MessageDialogs.showWarning("Invalid custom date format \"" + format + "\".", 
					MainFrame.getInstance());
		}
	}

	public final LogTab getModel() 
	{
		return model;
	}

	@Override
	public Font getFont() {return font; }
	@Override
	public boolean isOpaque() { return true; }

	// layout and repaint requests are ignored: this component only paints table cells
	@Override
	public void invalidate() {}
	@Override
	public void validate() {}
	@Override
	public void revalidate() {}
	@Override
	public void repaint(long tm, int x, int y, int width, int height) {}
	@Override
	public void repaint(Rectangle r) {}
	@Override
	public void repaint() {}
}
