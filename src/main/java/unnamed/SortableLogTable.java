package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.PercentageDistribution;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.mgr.LogFileSource;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.log.AppLogger;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * JTable that shows log entries.
 */
public final class SortableLogTable extends BaseTable {

	/** IF this table is detached, this will be null. */
	final LogTab logFile;

	/**
	 * Fixed at construction from whether logFile was null. Later setLogFile calls change only the
	 * model source, never this flag.
	 */
	private final boolean detached;
	LogTableModel model = null;
	private ColumnHeaderManager columnSync = null;
	LogEntryPopupMenu popupMenu = null;
	LogCellRenderer renderer = null;

	/** Sort order for each sorted column (model index), in priority order. */
	final Map<Integer, SortOrder> sortOrders = new LinkedHashMap<Integer, SortOrder>();

	MainFrame mainWindow = null;

	/** Logger. */
	private static final AppLogger logger = AppLogger.forName("ET");


	/**
	 * Init.
	 * @param mainWindow
	 * @param logFile
	 */
	public SortableLogTable(MainFrame mainWindow, LogTab logFile)
	{
		// Detached tables pass null to the superclass. Only tables attached to a log file pass the
		// main window's layered pane.
		super(logFile == null
			? null
			: mainWindow.getLayeredPane()
		);

		this.logFile = logFile;
		this.detached = (this.logFile == null);
		this.mainWindow = mainWindow;

		// The renderer must exist before computeRowHeight below, which reads its font.
		this.renderer = new LogCellRenderer(this.logFile);

		// Create and setup model
		this.model = new LogTableModel(this.logFile);
		setModel(model);

		// Set row height from the renderer font
		computeRowHeight();

		setSurrendersFocusOnKeystroke(true);
		setIntercellSpacing(new Dimension(0, 0));

		// Integer and String cells share one renderer instance, so format, selection and
		// date-column state live in a single place.
		setDefaultRenderer(Integer.class, renderer);
		setDefaultRenderer(String.class, renderer);

		// Runs once here for the initial columns. Afterwards ColumnChangeListener repeats it on
		// every add, move or remove of an attached table's columns.
		renderer.updateDateColumn(getColumnModel());

		// If not detached table (ie a true log table)
		if (this.logFile != null)
		{
			// Only attached tables get a header manager here. setLogFileAndColumns creates one
			// later if it is still null, and layoutColumns reads its check items.
			columnSync = new ColumnHeaderManager(this, detached);

			getSelectionModel().addListSelectionListener(
				new SelectionRefresher(this)
			);
			addMouseWheelListener(
				new MouseWheelHandler(this)
			);
			addMouseListener(
				new PopupMouseListener(this)
			);

			TableColumnModel columnModel = getColumnModel();
			columnModel.addColumnModelListener(
				new ColumnChangeListener(this)
			);
		}
	}


	/**
	 * Indicates if this instance is attached to a log file.
	 * @return true if attached down to a log file.
	 */
	public final boolean hasLogFile()
	{
		// Reflects the construction-time state only, because the detached flag never changes.
		if (!this.detached) return true;
		return false;
	}


	/**
	 * @return TRUE if current log file of the active Log panel is auto-refreshable.
	 * FALSE if this is detached table OR the log file isn't auto refreshable.
	 */
	public final boolean isAutoRefreshable()
	{
		// Detached tables never auto-refresh. Otherwise the answer comes from the main window's
		// current tab, not from this table's own logFile.
		if (this.detached) return false;
		final LogTab file;
		if ((file = mainWindow.getCurrentTab()) != null
			&& !file.isRefreshPaused() && file.isAutoRefreshEnabled())
				return true;
		return false;
	}


	public final void restoreDefaultLayout()
	{
		// 1. Set default columns
		List<EntriesTableColumn> defaultColumns = AppOptions.getDefaultTableColumns();

		layoutColumns(defaultColumns);
	}


	public final void updateFont()
	{
		if (this.renderer == null) return;

		// Update renderer font
		Font font = new JLabel().getFont().deriveFont(
			(float) AppOptions.tableFontSize
		);
		this.renderer.setFont(font);
	}


	/**
	 * Removes all entries from this table.
	 */
	public final void clearEntries() {
		// Clears the model's list in place without firing a table event. The view catches up on
		// the next model notification, for example refreshData.
		model.getEntries().clear();
	}


	/**
	 * Forces the model to update all its entries, by forcing
	 * the GUI table to recompute and redraw itself.
	 */
	public final void refreshData() {
		// Hiding the table, firing a full data change, then showing it again forces a complete
		// recompute and redraw.
		this.setVisible(false);
		this.model.fireTableDataChanged();
		this.setVisible(true);
	}


	/**
	 * Sets format for specified range of entries.
	 *
	 * @param colorId
	 * @param col
	 * @param rows
	 */
	public final void applyColumnFormat(int colorId, Column col, int[] rows)
	{
		renderer.setSelection(colorId, col, rows, getColumnModel());
		repaint(); // to manually repaint selected rows
	}


	/**
	 * Set entries list, and resort them if the table is sorted.
	 * @param entries
	 *		Log entries to be set.
	 */
	public final void setEntries(List<LogEntry> entries) {
		model.setEntries(entries);

		// The new list is set before resorting so the sort works on it. A failing sort leaves the
		// entries in their given order and is only printed.
		if (model.isSorted()) {
			try {
				model.resort();
			}
			catch (SortException e) {
				e.printStackTrace();
			}
		}
	} // end method


	/**
	 * Refreshes GUI for added entries.
	 * @param startIdx
	 *		Index of the first entry added at the end of the table.
	 */
	public final void addRowsFrom(int startIdx)
	{
		// Note: this.model.getEntries() already updated (ie new entries added)
		// Sort
		if (this.model.isSorted()) {
			try {
				model.resort();
			}
			catch (SortException e) {
				e.printStackTrace();
			}
		}

		// Repaint
		final List<LogEntry> entries = this.model.getEntries();
		final int newRowCount = entries.size();
		// Example: startIdx 100 with 130 entries now gives inserted rows 100 to 129. The resort
		// above runs first, so new entries may sit elsewhere than those rows.
		this.model.fireTableRowsInserted(startIdx, newRowCount - 1);
	}


	/**
	 * Appends entries to the ones shown (for example entries received while the table was being
	 * restored), resorting them if the table is sorted.
	 * @param entries
	 *		Entries to add at the end of the table.
	 */
	public final void appendEntries(List<LogEntry> entries)
	{
		final int startIdx = model.getEntries().size();
		model.getEntries().addAll(entries);
		addRowsFrom(startIdx);
	}


	/**
	 * Resets the view: no sort, no selection.
	 */
	public final void reset()
	{
		sortOrders.clear();
		if (model.isSorted())
			model.resetSort();
		clearSelection();
	}


	/**
	 * Selects the first entry, if any, and scrolls to it.
	 */
	public final void selectFirstEntry()
	{
		if (getRowCount() != 0)
			selectRowAndScroll(0);
	}


	/**
	 * Scrolls to the first selected row, if any.
	 */
	public final void scrollToSelection()
	{
		final int row = getSelectedRow();
		if (row >= 0)
			scrollRectToVisible(getCellRect(row, 0, true));
	}


	/**
	 * Scrolls to the last row, if any.
	 */
	public final void scrollToBottom()
	{
		final int count = getRowCount();
		if (count != 0)
			scrollRectToVisible(getCellRect(count - 1, 0, true));
	}


	/**
	 * Refreshes last row.
	 */
	public final void updateLastRow() {

		final int size = model.getEntries().size();
		// An empty table has no last row; without this check the index would be -1.
		if (size == 0) return;

		final int index = size - 1;
		model.fireTableRowsUpdated(index, index);
	}


	/**
	 * Updates row height and resets renderer.
	 */
	public final void resetLayout()
	{
		// Reset renderer
		this.renderer.updateFont();
		computeRowHeight();
		refreshRowHeight();
	}


	public final void refreshRowHeight()
	{
		computeRowHeight();
		repaint();
	}


	/**
	 * Refreshes the gradient in the Cell renderer.
	 */
	public final void refreshRenderer()
	{
		this.renderer.updateGradient();
		repaint();
	}


	public final void refreshCellFormats()
	{
		this.renderer.updateBorder();
		repaint();
	}


	/**
	 * Sets/unsets this table attached to a log file.
	 * Also sets the concerned columns visible.
	 * @param logFile
	 *		Set NULL to detach this table from any log file.
	 */
	public final void setLogFile(LogTab logFile) {
		// A null column list keeps the current column layout.
		setLogFileAndColumns(logFile, null);
	}


	/**
	 * Sets log file & columns.
	 * @param logFile
	 *		May be null.
	 * @param userColumns
	 *		If null, the column layout is left unchanged.
	 */
	public final void setLogFileAndColumns(
		LogTab logFile, List<EntriesTableColumn> userColumns)
	{
		// Update model fields
		this.model.setSource(logFile);

		// 1. Remove all user columns first
		Enumeration<TableColumn> en = getColumnModel().getColumns();
		List<TableColumn> tempList = new ArrayList<TableColumn>(2);

		// Loop through columns
		while (en.hasMoreElements()) {
			final TableColumn col = en.nextElement();
			// Model indexes below 16 are standard columns and stay. Every index from 16 up is a
			// user column, removed here and rebuilt from the parsers below.
			if (col.getModelIndex() < 16)
				// Standard column --> continue;
				continue;
			else
				// User column
				tempList.add(col);
		}

		// NOTE: second loop to avoid possible concurrent modifs
		for (TableColumn col : tempList) {
			// Removal happens in a second loop so the column enumeration is not changed while it
			// is being walked.
			removeColumn(col);
		}

		// With no log file only the standard columns remain, and the header menu is not rebuilt.
		if (logFile == null) return;

		// 2. A) Several parsers --> merge their user-defined fields
		final List<String> fieldNames;
		// A multi-parser source gets the union of every parser's fields, in first-seen order
		// without duplicates. Null parsers are skipped.
		if (logFile.hasMultipleResults(true))
		{
			final LogFileSource source = (LogFileSource) logFile.getManager();
			final Set<LogFileParser> parsers = source.getParsers();
			fieldNames = new ArrayList<String>(4);
			for (LogFileParser parser : parsers) {
				if (parser != null)
				{
					for (String field : parser.getUserDefinedFields()) {
						if (!fieldNames.contains(field))
							fieldNames.add(field);
					}
				} // end if
			} // end for
		}
		// 2. B) else, single parser (or auto-parser if no parser)
		else if (logFile.getParser() == null)
		{
			// With neither a parser nor an auto-parser this returns with no user columns, no menu
			// rebuild and no userColumns layout.
			if (logFile.getAutoParser() == null) return;
			fieldNames = logFile.getAutoParser().getUserDefinedFields();
		}
		else
			fieldNames = logFile.getParser().getUserDefinedFields();

		// 2. Add user columns to GUI (at end)
		final int colWidth = (logFile.isCompactMode() ? 50 : 200);
		int modelIndex;
		for (String fieldName : fieldNames) {
			// Create and add column to model
			modelIndex = model.addUserColumn(fieldName);

			// Add column to table to
			TableColumn userCol = new TableColumn(modelIndex);
			addColumn(userCol);
			userCol.setPreferredWidth(colWidth);  // start with reasonable width
		}

		// Multi-parser files also show column 6. getColumn throws when no column has that header,
		// and that is how its absence is detected.
		if (logFile.hasMultipleResults(false)) {
			// Add column 6 if necessary
			try { getColumn(LogEntry.ALL_FIELD_NAMES[6]); }
			catch (RuntimeException ex) { // Column doesn't exist yet
				addColumn(new TableColumn(6)); }
		}

		// Rebuild menu
		if (columnSync != null) {
			// The menu is rebuilt so it lists the user columns just added.
			columnSync.rebuildMenu();
			columnSync.resetPopupMenu();
		}
		else {
			columnSync = new ColumnHeaderManager(this, detached);
		}

		// 3. Set column visible/widths
		if (userColumns != null)
			layoutColumns(userColumns);
	}


	private void computeRowHeight()
	{
		// Set row height
		int fh = GuiHelper.getFontHeight(renderer.getFont());
		// tableRowHeight acts as lines per row. Example: 1 line with font height 14 gives 16, plus
		// 4 = 20 pixels.
		int cellHeight = AppOptions.tableRowHeight * (fh + 2);

		cellHeight += 4; // 2 pixel on top & bottom

		setRowHeight(cellHeight);
	}


	/**
	 * Process Main keyboard commands inside the Table.
	 * @param event
	 */
	@Override
	public final void processKeyEvent(final KeyEvent event)
	{
		// Find ID of modifier (Win ALT vs Mac ALT)
		final int mask = AppUtils.getMenuShortcutMask();

		// Handle key events not already handled by the Main menu.
		if (event.getID() == KeyEvent.KEY_PRESSED)
		{
			// Only key presses carrying the menu shortcut modifier from AppUtils reach this
			// branch.
			if ((event.getModifiers() & mask) != 0)
			{
				// 1. CTRL + C
				if (event.getKeyCode() == 'c'
					|| event.getKeyCode() == KeyEvent.VK_C) {
					final Action action;
					if (event.isShiftDown()) {
						// CTRL+SHIFT+C
						action = mainWindow.getFilterMenu().getCalendarAction();
					}
					else
						// CTRL+C = copy selected rows
						action = mainWindow.getToolsMenu().getCopyAction();
					// A disabled action is skipped but the key is still consumed, so the table's
					// own Ctrl+C binding never runs.
					if (action.isEnabled())
						action.actionPerformed(null);
					event.consume();
				}

				// 3. CTRL + Page Up/Down
				else if (event.getKeyCode()==KeyEvent.VK_PAGE_UP) {
					final Action action = mainWindow.getToolsMenu().getFindPrevAction();
					if (action.isEnabled()) action.actionPerformed(null);
					event.consume();
				}
				else if (event.getKeyCode()==KeyEvent.VK_PAGE_DOWN) {
					final Action action = mainWindow.getToolsMenu().getFindNextAction();
					if (action.isEnabled()) action.actionPerformed(null);
					event.consume();
				}

				// 4. CTRL + Right/Left
				else if (event.getKeyCode() == KeyEvent.VK_RIGHT) {
					final Action action = mainWindow.getRecentMenu().getNextTabAction();
					if (action.isEnabled())
						action.actionPerformed(null);
					event.consume();
				}
				else if (event.getKeyCode() == KeyEvent.VK_LEFT) {
					final Action action = mainWindow.getRecentMenu().getPrevTabAction();
					if (action.isEnabled())
						action.actionPerformed(null);
					event.consume();
				}

				// 5. CTRL + Plus/Minus
				else if (event.getKeyCode() == KeyEvent.VK_PLUS
						|| event.getKeyCode() == KeyEvent.VK_EQUALS
						|| event.getKeyCode() == KeyEvent.VK_ADD ) {
					// Plus, equals and keypad add all enlarge the font, so the equals key works
					// without Shift.
					changeFontSize(+1);
					event.consume();
				}
				else if (event.getKeyCode() == KeyEvent.VK_MINUS
						|| event.getKeyCode() == KeyEvent.VK_SUBTRACT) {
					changeFontSize(-1);
					event.consume();
				}

			} // end if Mask
			else {
				// 2. F3 / Shift+F3
				if (event.getKeyCode() == KeyEvent.VK_F3) {
					Action action;
					if (event.isShiftDown())
						action = mainWindow.getToolsMenu().getFindPrevAction();
					else
						action = mainWindow.getToolsMenu().getFindNextAction();
					if (action.isEnabled())
						action.actionPerformed(null);
					event.consume();
				}
				// 6. Enter = disabled
				else if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter is swallowed so JTable's default move to the next row does not happen.
					event.consume();
				}
				// Mac only:
				// Home and End key = goto top/bottom entry
				else if (AppUtils.isMac() && event.getKeyCode() == KeyEvent.VK_HOME) {
					selectRowAndScroll(0);
					event.consume();
				}
				else if (AppUtils.isMac() && event.getKeyCode() == KeyEvent.VK_END) {
					selectRowAndScroll(this.getRowCount()-1);
					event.consume();
				}
			}
		}
		// Only unconsumed events reach the superclass, so each shortcut above replaces the table's
		// default binding.
		if (!event.isConsumed()) {
			// Continue processing by super-class
			super.processKeyEvent(event);
		}
	}


	/**
	 * Copy the selected row(s) in the table.
	 */
	public final void copySelectedRows() {
		final List<LogEntry> selEntries = getSelectedEntries();
		// For zero selected rows this copies an empty string.
		final StringBuilder selTxt = new StringBuilder(50 * selEntries.size()); // arbitrary init capacity
		for (LogEntry entry : selEntries) {
			// A newline goes before each entry except while the buffer is still empty.
			if (selTxt.length() != 0) selTxt.append('\n');
			if (entry != null) entry.appendTo(logFile, selTxt);
		}

		AppUtils.copyToClipboard(selTxt.toString());
	}


	/**
	 * @return Model col. selected, or null if selection empty.
	 */
	private Integer getSelectedModelColumn()
	{
		final int[] cols = getSelectedRows(),
			viewCols = getSelectedColumns();
		// Both a selected row and a selected column are required. Only the first selected view
		// column is converted to its model index.
		if (cols.length == 0 || viewCols.length == 0) return null;

		// Consider FIRST col ONLY
		return this.convertColumnIndexToModel(viewCols[0]);
	}


	/**
	 * @return Name of column selection, or null if selection empty.
	 */
	public final String getSelectedColumnName() {
		final Integer modelCol = getSelectedModelColumn();
		if (modelCol == null) return null;
		return this.model.getColumnName(modelCol.intValue());
	}


	/**
	 * @return Selected column key (model index and name).
	 */
	public final Column getSelectedColumnKey()
	{
		final Integer modelCol = getSelectedModelColumn();
		if (modelCol == null) return null;

		final String name = getSelectedColumnName();
		return Column.create(modelCol.intValue(), name);
	}


	/**
	 * Returns the value of the cell (any type) currently selected.
	 * Selection is based on the first row of the current row selection,
	 * and column is based on first column of the current column selection.
	 *
	 * @return null if current selection empty or the cell value is null.
	 */
	public final String getSelectedCellValue()
	{
		final Integer modelCol = getSelectedModelColumn();
		if (modelCol == null) return null;

		// Get selected line #0 (model index)
		final int row = this.convertRowIndexToModel(this.getSelectedRow());

		final Object value = this.model.getValueAt(row, modelCol.intValue());
		if (value == null) return null;

		return value.toString();
	}


	/**
	 * Method that selects the specified row index and scrolls to it inside its visible area.
	 * @param rowIdx
	 */
	private void selectRowAndScroll(int rowIdx)
	{
		// Selects, scrolls the cell into view, then takes focus so keyboard navigation continues
		// from this row.
		getSelectionModel().setSelectionInterval(rowIdx, rowIdx);
		scrollRectToVisible(getCellRect(rowIdx, 0, false));
		requestFocus();
	}


	/**
	 * @param entry A log entry that should be in the current tab
	 * @param ifSorted Check that the entry is really at its row.
	 * @return True found in current tab.
	 */
	public final boolean selectEntry(LogEntry entry, boolean ifSorted)
	{
		int row = -1;

		// The fragment id serves as the row. With ifSorted false it is accepted unchecked. With
		// ifSorted true the entry at that position must be this same instance.
		if ((row = entry.getIndex()) >= 0 && ifSorted) {
			// Handle case when ID exists but not correct in table
			try {
				int tempRow = row;
				if (model.isSorted()) {
					tempRow = model.convertRowIndex(row);
				}
				// Identity comparison, not equals.
				if (model.getEntries().get(tempRow) != entry) {
					row = -1;
				}
			} catch (Exception ex) {
				// Out-of-range indexes or conversion failures end the lookup with false.
				logger.severeWithCause("Error in fEBDP", ex);
				ex.printStackTrace();
				return false;
			}
		}
		if (row >= 0) {
			selectRowAndScroll(row);
			return true;
		}
		else
			return false;
	}


	/**
	 * Returns percentages: shown columns first in view order, then hidden standard fields, then
	 * hidden user columns.
	 */
	public final List<EntriesTableColumn> getColumnLayout()
	{
		final List<EntriesTableColumn> columns = new ArrayList<EntriesTableColumn>();

		// Get column model
		TableColumnModel colModel = getColumnModel();

		// Compute total width of the isUserColumn() columns
		final double tableWidth = this.getWidth();
		double totalWidth = 0.0d;
		Set<Integer> fields= new HashSet<Integer>();
		Enumeration<TableColumn> en = colModel.getColumns();
		while (en.hasMoreElements()) {
			// Get column model index
			final TableColumn col = en.nextElement();
			final int modelIdx = col.getModelIndex();

			// isUserColumn columns are sized against their own total, the others against the table
			// width. Example: 100 and 300 pixels give 25 and 75.
			if (isUserColumn(modelIdx))
				totalWidth += col.getWidth();
		}

		// Now, compute proportion for each shown column
		en = colModel.getColumns();
		while (en.hasMoreElements()) {
			// Get column model index
			final TableColumn col = en.nextElement();
			final int modelIdx = col.getModelIndex();
			final String colName = (String) col.getHeaderValue();

			// Compute proportion
			double prop;
			if (isUserColumn(col.getModelIndex()))
				// --> use total width of these columns
				prop = col.getWidth() * 100.0d / totalWidth;
			else
				// --> use table width instead
				prop = col.getWidth() * 100.0d / tableWidth;

			// Add column to list
			columns.add(new EntriesTableColumn(modelIdx, colName, /*visible=*/true, /*size=*/prop));

			// Record field added
			fields.add(modelIdx);
		}

		// Include missing columns now (not visible)
		final String[] fieldNames = LogEntry.FIELD_NAMES;
		// Hidden fields 0 to 5 are appended with size 0 so a restored layout still lists them.
		for (int idx=0; idx < 6; idx++) {
			if (!fields.contains(idx))
				columns.add(new EntriesTableColumn(idx, LogEntry.FIELD_NAMES[idx], /*visible=*/false, /*size=*/0));
		}
		final Map<Integer /*fieldIndex*/, String> userCols = model.getUserColumns(/*withMain=*/true);
		List<Integer> sortKeys = new ArrayList<Integer>(userCols.keySet());
		// Hidden user columns follow in ascending model index order.
		Collections.sort(sortKeys);
		for (int key : sortKeys) {
			if (!fields.contains(key))
				columns.add(new EntriesTableColumn(key, userCols.get(key), /*visible=*/false, /*size=*/0));
		}

		// Now: normalize all columns
		new PercentageDistribution(columns).normalize();

		return columns;
	}


	/**
	 * Adds missing columns of the given layout, then applies it.
	 * @param columns
	 * @param restoreSortMethods
	 */
	public final void applyColumnLayout(List<EntriesTableColumn> columns, boolean restoreSortMethods) {

		// Add columns
		TableColumnModel colModel = getColumnModel();
		final Map<Integer /*index*/, String /*label*/> userCols = model.getUserColumns(/*withMain=*/true);
		// Maps label back to index to find user columns by name. With duplicate labels, the last
		// one iterated wins.
		final Map<String /*label*/, Integer /*index*/> invertCols = new HashMap<String, Integer>(userCols.size());
		for (Map.Entry<Integer /*index*/, String /*label*/> entry : userCols.entrySet())
			invertCols.put(entry.getValue(), entry.getKey());
		for (EntriesTableColumn column : columns) {
			String name = column.name;
			// Skip placeholders
			if (name == null) continue;

			Integer index = null;
			try {
				// Throws IllegalArgumentException when no column has this header; only then is the
				// column added.
				colModel.getColumnIndex(name);
			}
			catch (IllegalArgumentException ex) { // column not found in TableColumnModel
				// Ids below the ALL_FIELD_NAMES length are used as their own index. Higher ids are
				// found by label, since user-column indexes come from the current model.
				if (column.id < LogEntry.ALL_FIELD_NAMES.length)
					index = (int) column.id;
				else
					index = invertCols.get(column.name);

				// Now ready to add column
				if (index != null)
				{
					try {
						// Check that the model knows this column
						model.getColumnName(index);
						// Add col. to table
						TableColumn col = new TableColumn(index.intValue());
						addColumn(col);
					} catch (Exception ex1) {
						// column skipped
					}
				}
			}
		}
		// Set layout now
		layoutColumns(columns);
	} // end method applyColumnLayout()


	/**
	 * Method that moves columns to their appropriate place and sets its size.
	 * Also updates column visibility.
	 */
	private void layoutColumns(List<EntriesTableColumn> columns)
	{
		// Check parameters
		if (columns == null) {
			// A null list is logged and ignored.
			logger.severe("NC in SCS");
			return;
		}

		if (isLayoutDirty()) {
			clearLayout();
		}

		// Check
		final Container parent = this.getParent();
		// Without a parent nothing is laid out, neither order, visibility nor widths.
		if (parent == null) return;

		double totWidth = parent.getWidth();
		// Fallback width of 2000 pixels for a table not yet showing.
		if (totWidth <= 0.0) {
			// Not yet showing entry table --> use 'arbitrary' width for now
			totWidth = 2000.0d;  // pixels
		}

		final TableColumnModel pgModel = this.getColumnModel();
		final Map<Integer, JCheckBoxMenuItem> checkItems = columnSync.getCheckItems();

		// 1. Move column according to the correct order at 1st
		int colPos = 0;  // increment for each col. added for correct order
		for (EntriesTableColumn column : columns) {
			try {
				// Columns are moved in list order to positions 0, 1, 2 and so on. Names without a
				// matching header are skipped and take no position.
				moveColumn(pgModel.getColumnIndex(column.name), colPos ++);
			} catch (Exception ex) {
				// column not found in TableColumnModel
			}
		}

		// 2. Compute necessary width info --> see if total pct. > 100
		double totalPct = 0.0d;
		final List<EntriesTableColumn> shown = new ArrayList<EntriesTableColumn>();
		for (EntriesTableColumn column : columns) {

			final int modelIdx;
			try {
				modelIdx = pgModel.getColumnIndex(column.name);
			} catch (Exception ex) {
				// column not found in TableColumnModel
				continue;
			}

			// Skip if hidden
			final TableColumn tblCol = pgModel.getColumn(modelIdx);
			// Only visible columns outside isUserColumn count toward the total.
			if (!column.visible || isUserColumn(column.id)) continue;

			// Update total %
			totalPct += column.size;

			// Remember
			shown.add(column);
		}

		// Normalize % if necessary
		if (totalPct > 100.0d) {
			// Note: replace by % proportional to width ==> use 99%
			final double dividor = totalPct / 99.0d;
			for (EntriesTableColumn column : shown)
				column.size /= dividor;
		}

		// 2. Set column size + visible or not
		int actualWidth = 0;  // width used by the other columns
		for (EntriesTableColumn column : columns) {

			final int modelIdx;
			try {
				modelIdx = pgModel.getColumnIndex(column.name);
			} catch (Exception ex) {
				// column not found in TableColumnModel
				continue;
			}

			// Find corresponding column in current table layout
			final TableColumn tblCol = pgModel.getColumn(modelIdx);

			// Update menu selection state
			final JCheckBoxMenuItem menuItem = checkItems.get(column.id);
			// Columns with no menu item get no check state update.
			if (menuItem != null) // case when column doesn't exist
				menuItem.setSelected(column.visible);

			// Update visible/size
			if (!column.visible) {
				removeColumn(tblCol);
			}
			else
			{
				if (!isUserColumn(column.id))
				{
					// Example: 25 percent of 2000 pixels is 500.
					final int width = (int)(column.size * totWidth / 100.0d);
					actualWidth += width;

					tblCol.setPreferredWidth(width);
				}
			}
		}

		// Share remaining width among the isUserColumn() columns
		int availWidth = (int) totWidth - actualWidth;
		for (EntriesTableColumn column : columns) {

			final int modelIdx;
			try {
				modelIdx = pgModel.getColumnIndex(column.name);
			} catch (Exception ex) {
				// column not found in TableColumnModel
				continue;
			}

			// Find corresponding column in current table layout
			final TableColumn tblCol = pgModel.getColumn(modelIdx);
			if (!column.visible || !isUserColumn(column.id))
				continue;

			final int width = (int)(column.size * availWidth / 100.0d);
			tblCol.setPreferredWidth(width);
		}

		// Refresh layout
		doLayout();

		refreshColumns(false);
	}


	/**
	 * Checks if specified model index is one of the first 16 columns,
	 * except column 6.
	 * @return false for column 6 and for columns from index 16.
	 */
	public static final boolean isUserColumn(final int lastModelIdx) {
		// True for 0 to 15 except 6, and also for negative values. Column 6 is therefore sized
		// against the table width like columns from 16 up.
		if (lastModelIdx < 16 && lastModelIdx != 6) return true;
		return false;
	}


	public final LogCellRenderer getRenderer() {
		return renderer;
	}


	public final List<LogEntry> getSelectedEntries() {
		final int[] rows = super.getSelectedRows();
		final List<LogEntry> entries = new ArrayList<LogEntry>(rows.length);
		for (int row : rows) {
			// The cast requires getValueAt with column -1 to yield the whole entry.
			entries.add((LogEntry) getValueAt(row, -1));
		}
		return entries;
	}


	/**
	 * Replaces the field and the JTable model together so this.model and the view stay the same
	 * model.
	 */
	public final void setTableModel(final LogTableModel model) {
		this.model = model;
		setModel(this.model);
	}


	public final LogTab getLogFile() {
		return logFile;
	}


	/**
	 * Toggles sort order for the specified column
	 * (e.g. unsorted -> ascending -> descending -> unsorted -> ...)
	 * @param modelIndex
	 *		Model index of column to sort.
	 */
	final void toggleSortOrder(final int modelIndex) {
		// Find current sort order for column
		SortOrder order = sortOrders.get(Integer.valueOf(modelIndex));
		if (order == null || order == SortOrder.UNSORTED)
			// Unsorted --> now set Ascending
			order = SortOrder.ASCENDING;
		else if (order == SortOrder.ASCENDING) {
			order = SortOrder.DESCENDING;   // Ascending -> descending
		} else {
			order = SortOrder.UNSORTED;  // descending --> restore unsorted
		}

		if (order == SortOrder.UNSORTED) {
			// Restore unsorted order
			sortOrders.remove(Integer.valueOf(modelIndex));
			return;
		}

		// Putting an existing key keeps its priority position. A new key goes last, as the lowest
		// priority.
		sortOrders.put(Integer.valueOf(modelIndex), order);

		// Max 3 col. sorted at once
		if (sortOrders.size() >= 4) {
			Object firstCol = sortOrders.keySet().iterator().next();
			sortOrders.remove(firstCol);
		}
	}


	/**
	 * @return Mapping of columns and sort method.
	 */
	final Map<Integer, SortOrder>  getSortOrders() {
		// Returns the live map, so callers that change it change this table's sort state.
		return sortOrders;
	}


	/**
	 * Describes the sort order which is performed on the table
	 * for example "Date, Thread name and Level".
	 *
	 * @return Empty string if none.
	 */
	public final String describeSortOrder()
	{
		final StringBuilder sortMsg = new StringBuilder(64);  // arbitrary init size

		// NOTE: possible multi-level sort
		final Set<Integer> modelIdx = sortOrders.keySet();  // Integer(index)
		int numCols = modelIdx.size();
		int j = 0;
		for (Integer colIdx : modelIdx) {
			// Example with A, B, C gives "A", "B" and "C". A single column gives just "A".
			if (numCols > 1 && j == numCols - 1) {
				sortMsg.append(" and ");
			} else {
				if (sortMsg.length() != 0)
					sortMsg.append(", ");
			}
			sortMsg.append("\"");
			sortMsg.append(model.getColumnName(colIdx));
			sortMsg.append("\"");
			j ++;
		}

		return sortMsg.toString();
	}


	public final boolean isSorted() {
		return model.isSorted();
	}


	/**
	 * @return TRUE if the only sorted column is column 1, in ascending order.
	 */
	public final boolean isSingleAscendingSort()
	{
		// True only for exactly one sorted column, column 1, ascending.
		if (sortOrders.size() != 1) return false;

		// if column 1 + ascending
		SortOrder order;
		if ((order = sortOrders.get(Integer.valueOf(1))) != null
			&& order == SortOrder.ASCENDING
		) return true;

		return false;
	}


	/**
	 * @return TRUE if not sorted, or if primary sort is column 0 in ascending order
	 */
	public final boolean isDefaultSort()
	{
		// If sorted
		if (model.isSorted()) {
			if (sortOrders.size() == 0) {
				// A sorted model with no recorded orders is reported to stderr and treated as
				// non-default.
				System.err.println("S. but size=0");
				return false;
			}

			// Check primary sort = column 0 ascending order
			Map.Entry<Integer, SortOrder> pair = sortOrders.entrySet().iterator().next();
			final int col = ((Integer) pair.getKey()).intValue();
			// Only the primary key is checked; secondary keys are ignored.
			if (col != 0
				|| pair.getValue() != SortOrder.ASCENDING) {
				return false;
			}
		}
		return true;
	}


	/**
	 * The font size is a static option shared by every table; the controller call propagates it.
	 */
	protected final void changeFontSize(int deltaSize) {
		// Increase/reduce by specified size
		AppOptions.tableFontSize += deltaSize;

		// Refresh tables & menu checks
		mainWindow.getController().applyFontSize();
	}


} // end class
