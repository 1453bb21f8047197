/*
 * Table model over a list of log entries that can be shown in a sorted order. A sorted view goes
 * through viewRows, a list of model indexes built by initRowMap and ordered by a merge sort driven
 * by compareRows. compareRows reads cells through getValueAt, so useRowMap is switched off during
 * a sort to make those reads hit the model order. setSource picks the column set and, for merged
 * or multi-result tabs, the manager that maps each entry back to its source tab for column 6.
 * Sorting runs under the source tab's lock, then notifies listeners and renumbers entries to their
 * displayed position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileSource;

public class LogTableModel extends AbstractTableModel {
	/**
	 * Column captions; its length is the column count, and addUserColumn can grow it with null
	 * gaps.
	 */
	protected String[] columnNames = null;
	protected boolean mergeMode = false;
	protected LogFileManager mergeManager = null;
	protected List<LogEntry> entries = new ArrayList<LogEntry> ();
	/**
	 * Column id to user-defined field name, for ids not handled by the fixed cases of getValueAt.
	 */
	private final Map<Integer, String> userColumns = new HashMap<Integer, String>(4);
	/**
	 * viewRows.get(viewRow) is the index in entries shown at that row; read by getValueAt only
	 * while sorted and useRowMap are both true.
	 */
	private final ArrayList<Integer> viewRows = new ArrayList<Integer> ();
	private boolean sorted = false;
	/**
	 * Cleared while mergeSort runs so that compareRows, through getValueAt, gets model rows
	 * directly.
	 */
	private boolean useRowMap = true;
	private LogTab source = null;
	private SortKey[] sortKeys = new SortKey[0];
	
	public LogTableModel(LogTab source) {
		super();
		setSource(source);
	}
	
	/**
	 * Merge mode applies when the tab has multiple results or is itself a merge fragment. For a
	 * fragment the manager comes from its owner tab, while the field keeps the tab that was passed
	 * in.
	 */
	public void setSource(LogTab source) {
		this.source = source;
        boolean multiple   = (source != null && source.hasMultipleResults(false));
        TabType type        =  source == null ? null : source.getType();
		if (multiple || type == TabType.TYPE_MERGE_FRAGMENT) {
			this.columnNames = LogEntry.ALL_FIELD_NAMES;
			this.mergeMode = true;
			if (type == TabType.TYPE_MERGE_FRAGMENT) 
				source = source.getOwner();
			// The cast throws ClassCastException unless the manager is a LogFileManager.
			mergeManager = (LogFileManager)source.getManager();
		} else {
			this.columnNames = LogEntry.FIELD_NAMES;
			this.mergeMode = false;
			this.mergeManager = null;
		}
	}

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
	@Override
	public Object getValueAt(int rowIndex, int columnId) {

		// The bound is the entry count; the view has the same number of rows, only reordered.
		if (rowIndex < 0 || rowIndex >= entries.size())
			return null;

		int newRow;
		// Sorted view rows are translated through viewRows; during a sort useRowMap is false, so
		// the indexes passed in are already model rows.
		if (sorted && this.useRowMap) {
			checkRowCount();
			newRow = viewRows.get(rowIndex).intValue();
		} else
			newRow = rowIndex;

            final LogEntry entry = entries.get(newRow);
		// A null entry yields null for the whole-entry column -1 and empty text for every other
		// column.
		if (entry == null)
			return columnId == -1 ? null : ""; 
		// Column -1 returns the LogEntry itself, which getEntryDate relies on; 0 to 5 are fixed
		// fields and 6 is the source tab in merge mode.
		switch (columnId) {
			case -1:
				return entry;
			case 1:
				return entry.getDate();
			case 2:
				return entry.getThread();
			case 0:
				return entry.getId();
			case 3:
				return entry.getEmitter();
			case 4:
				return entry.getLevel();
			case 5:
				return entry.getMessage();
			case 6:
				if (!this.mergeMode || mergeManager == null)
					return "";
                    // Resolves which merged tab produced the entry; the entry must be an
                    // IndexedFilter for this cast.
                    final LogTab fragment = ((LogFileSource) mergeManager).getEntry((IndexedFilter) entry);
                    if (fragment == null)
					return null;
				// AppOptions.mergedFilesFullPath chooses between the full path and the short name.
				return AppOptions.mergedFilesFullPath ? fragment.getFullPath() : fragment.getShortName();
			default:
                    // Any other id is looked up as a user column; unknown ids, and entries without
                    // user fields, show empty text.
                    final String fieldName = this.userColumns.get(columnId);
                    if (fieldName == null)
					return "";
                    final Map fields = entry.getUserDefinedFields();
                    if (fields != null)
					return fields.get(fieldName);
				return "";
		}
	}

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
	@Override
	public void setValueAt(Object value, int row, int column) {
		int newRow;
		if (sorted) {
			checkRowCount();
			newRow = viewRows.get(row).intValue();
		} else
			newRow = row;
		super.setValueAt(value, newRow, column);
	}

	/**
     * @see javax.swing.table.TableModel#getRowCount()
     */
	@Override
	public int getRowCount() {
		return entries.size();
	}

	/**
	 * Returns Class type for the Column Number of table.
     *
	 * @param c int
	 * @return Class
	 */
	public Class<?> getColumnClass(int c) {
		// Column 0 is reported as Integer and every other column, the date column included, as
		// String.
		return c == 0 ? Integer.class : String.class;
	}

	/**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

    /**
     * Neither rebuilds viewRows nor fires an event; a sorted view keeps its old mapping until
     * setSortKeys or resetSort runs.
     */
    public final void setEntries(List<LogEntry>entries) {
        this.entries = entries;
    }

    public final List<LogEntry> getEntries() {
        return this.entries;
    }

    protected final int addUserColumn(String fieldName) {
        // The new id is the current column count but at least 16, so ids below 16 never become
        // user columns. With 7 captions the id is 16, the array grows to 17 with slots 7 to 15
        // null, and the next call gets 17.
        final int newColumnId = Math.max(this.columnNames.length, 16);
        this.userColumns.put(newColumnId, fieldName);
		String[] newCols = new String[newColumnId + 1];
		System.arraycopy(this.columnNames, 0, newCols, 0, this.columnNames.length);
		this.columnNames = newCols;
		this.columnNames[newColumnId] = fieldName;
		return newColumnId;
	}

    /**
     * In merge mode returns a new map that also maps 6 to the source column's name; otherwise
     * returns the model's own map, so caller changes reach this model.
     */
    final Map<Integer, String> getUserColumns(boolean clone) {
		if (this.mergeMode) {
            final HashMap<Integer, String> idxToName = new HashMap<Integer, String>(this.userColumns);
			idxToName.put(6, LogEntry.ALL_FIELD_NAMES[6]);
			return idxToName;
		} else
			return this.userColumns;
	}

	/********************************************************************************************
	* 								S O R T   A L G O R I T H M
	********************************************************************************************/
	/**
     * Set sorting keys and then proceed sorting.
     */
	public final void setSortKeys(SortKey[] keys) throws SortException {
		// All view-row changes in this method happen while holding the source tab's lock object.
		Object logEntries = this.source.getLock();
		SortKey[] oldKeys = sortKeys;
        boolean flip;
		synchronized (logEntries) {
            flip = false;
			// A flip is a single key on the same column with only the direction changed, while the
			// map covers every entry; reversing viewRows then gives the new order without
			// comparing.
			if (keys.length == 1 && oldKeys.length == 1)
				flip = keys[0].column == oldKeys[0].column  && 
                       keys[0].ascending != oldKeys[0].ascending && 
                       this.viewRows.size() == this.entries.size();
			sortKeys = keys;
			// An empty key array marks the model unsorted, yet the else branch still runs; with no
			// keys every compare returns 0, so the mapping stays the identity.
			sorted = keys.length != 0;
			if (flip) {
                // i walks from the front and right from the back until they meet. With 5 rows,
                // pairs (0,4) and (1,3) swap and i=2 stops.
                final int last = this.viewRows.size();
                for (int i = 0; i < last; i++) {
                    final int right = last - i - 1;
					if (i < right)
						this.viewRows.set(i, this.viewRows.set(right, this.viewRows.get(i)));
					else
						break;
				}
			} else {
				// A full sort starts from the identity mapping and uses a copy of it as the merge
				// sort's second list.
				initRowMap();
				final List<Integer> swap = (List<Integer>)this.viewRows.clone();
				this.useRowMap = false;
				try {
					mergeSort(swap, this.viewRows, 0, this.viewRows.size());
				} catch (SortException e) {
					// On a failed comparison the view falls back to model order before rethrowing,
					// and useRowMap is restored in every case.
					initRowMap();
					throw e;
				} finally {
					this.useRowMap = true;
				}
			}
		}
		// Listeners are notified and entries renumbered after the lock is released.
		fireTableChanged(new TableModelEvent(this));
		updateRowNumbers();
	}
	
	public final void resort() throws SortException {
		// Passing the same keys never counts as a flip, since their directions are equal, so a
		// full sort runs over the current entries.
		setSortKeys(this.sortKeys);
	}
	
	public void fireTableRowsInserted(int firstRow, int lastRow) {
		super.fireTableRowsInserted(firstRow, lastRow);
	}

	/**
	 * Drops the mapping and its storage; afterwards rows read in model order and entry numbers
	 * become list positions.
	 */
	public final void resetSort() {
		this.sortKeys = new SortKey[0];
		this.sorted = false;
		this.fireTableChanged(new TableModelEvent(this));
		this.viewRows.clear();
		this.viewRows.trimToSize();
		this.updateRowNumbers();
	}

    public final boolean isSorted() {
        return this.sorted;
    }

    /**
     * Only reports a size mismatch on standard error; callers go on using viewRows.
     */
    private void checkRowCount() {
		if (viewRows.size() != getRowCount())
			System.err.println("Invalid count: " + viewRows.size() + " != " + getRowCount());
	}

    /**
     * Maps a view row to a model row; a row at or past the mapping's size is returned unchanged
     * after a warning.
     */
    public final int convertRowIndex(int row) {
		if (this.viewRows.size() > row)
			return this.viewRows.get(row).intValue();
		System.err.println("Warning: out of range for convertion");
		return row;
	}

	/**
	 * Unsorted, numbers follow list order from 0; sorted, each entry gets its view position. With
	 * viewRows [2,0,1], entry 2 gets 0, entry 0 gets 1 and entry 1 gets 2.
	 */
	private void updateRowNumbers() {
		// This extra number is kept in sync with the displayed position after sorts etc
        if (!this.sorted) {
            int entryNumber = 0;
            for (Iterator<LogEntry> i = this.entries.iterator(); i.hasNext(); ) {
                final LogEntry logEntry = i.next();
                logEntry.setEntryNumber(entryNumber++);
            }
		} else {
            try {
                for (int i = 0; i < this.viewRows.size(); i++) 
                    this.entries.get(this.viewRows.get(i).intValue()).setEntryNumber(i);
		    }catch (IndexOutOfBoundsException iobe)  {
                iobe.printStackTrace();
		}
	}
	}
	
	/**
	 * Keys apply in order, and the first non-zero result decides, negated for a descending key. A
	 * null sorts before any value, column 1 always compares parsed dates, and values of differing
	 * classes compare as strings.
	 */
	private int compareRows(int modelRow1, int modelRow2) throws SortException {
		for (SortKey key : sortKeys) {
			int columnIndex = key.column;
			Object o1 = getValueAt(modelRow1, columnIndex);
			Object o2 = getValueAt(modelRow2, columnIndex);
			int cmp = 0;
			if (o1 == null && o2 == null)
				cmp = 0;
			else if (o1 == null)
				cmp = -1;
			else if (o2 == null)
				cmp = 1;
			else {
				Class<?> type;
				if (columnIndex == 1)
					type = Date.class;
				else {
					if (o1.getClass() == o2.getClass())
						type = o1.getClass();
					else {
						type = String.class;
						o1 = o1.toString();
						o2 = o2.toString();
					}
				}
		
				// Compare according to the value type
				if (type == Integer.class) {
					int i1 = ((Integer)o1).intValue();
					int i2 = ((Integer)o2).intValue();
					cmp = i1 - i2;
				} else if (type == String.class) {
					cmp = ((String)o1).compareTo((String)o2);
				} else if (type == Date.class) {
					// Dates come from each entry's timestamp or parser, not from the cell values
					// read above.
					Date d1 = getEntryDate(modelRow1);
					Date d2 = getEntryDate(modelRow2);
					cmp = d1.compareTo(d2);
				} else if (type == Double.class) {
					double d1 = ((Double) o1).doubleValue();
					double d2 = ((Double) o2).doubleValue();
					cmp = (d1 < d2) ? -1 : ((d1 > d2) ? 1 : 0);
				} else if (o1 instanceof Comparable) {
					@SuppressWarnings("unchecked")
					Comparable<Object> c1 = (Comparable<Object>)o1;
					cmp = c1.compareTo(o2);
				} else {
					// A value with no known ordering counts as equal, so the next key decides.
					System.err.println("Warn: U.C.I.S");
					cmp = 0;
				}
			}
			if (cmp != 0)
				// Negate the result if we're sorting descending
				return key.ascending ? cmp : -cmp;
		}
		return 0;
	}
	
	/**
	 * Timestamps -1 and -2 are treated as unset. The tab's parser is then asked for a relative
	 * date, then an absolute one, and a date found is stored on the entry so later comparisons
	 * skip parsing. A parser exception, or null from both calls, becomes a SortException that
	 * aborts the sort.
	 */
	private Date getEntryDate(int modelRow) throws SortException {
        final Object obj = getValueAt(modelRow, -1);
        final LogEntry logEntry = (LogEntry)obj;
		Date logEntryDate = null;
		long date = logEntry.getTimestamp();
		if (date != -2 && date != -1)
			logEntryDate = new Date(date);
		if (logEntryDate == null) {
			try {
				logEntryDate = this.source.getParser(logEntry).getRelativeEntryDate(logEntry);
				if (logEntryDate == null)
					logEntryDate = this.source.getParser(logEntry).getAbsoluteEntryDate(logEntry);
			} catch (Exception ex) {
                ex.printStackTrace();
                throw new SortException("Unable to sort entries by timestamp because an entry timestamp could not be parsed as a valid date:  \"" + logEntry.getDate() + "\"", ex);
			}
			if (logEntryDate != null) {
				date = logEntryDate.getTime();
				logEntry.setTimestamp(date); 
				return logEntryDate;
			} else {
                throw new SortException("Unable to sort entries by timestamp because an entry timestamp could not be parsed as a valid date:  \"" + logEntry.getDate() + "\"");
			}
		}
		return logEntryDate;
	}

	/**
	 * Top-down merge sort of row indexes over [low, high), leaving the result in dest. src and
	 * dest swap roles at each level, so both must start with the same contents.
	 */
	private void mergeSort(List<Integer> src, List<Integer> dest, int low, int high) throws SortException {
		int length = high - low;
		
		if (length < 2)
			return;
		
		// Split the array in half and recursively sort each half.
		int mid = (low + high) / 2;
		// Each half is sorted into src, with dest as scratch, so the merge below reads sorted
		// halves from src.
		mergeSort(dest, src, low, mid);
		mergeSort(dest, src, mid, high);

		// If list is already sorted, just copy from src to dest.
		// This is an optimization that results in faster sorts for
		// nearly ordered lists.
		if (length >= 4 && compareRows(src.get(mid - 1).intValue(), src.get(mid).intValue()) <= 0) {
			for (int i = low; i < high; i++)
				dest.set(i, src.get(i));
			return;
		}

		// Merge sorted halves (now in src) into dest
		int p = low, q = mid;
		for (int i = low; i < high; i++) {
			// Ties take from the left half, so equal rows keep their previous relative order.
			if (q >= high || (p < mid && compareRows(src.get(p).intValue(), src.get(q).intValue()) <= 0))
				dest.set(i, src.get(p++));
			else
				dest.set(i, src.get(q++));
		}
	}
	
	/********************************************************************************************
	 * 							I N I T I A L I Z A T I O N
	 ********************************************************************************************/
	private void initRowMap() {
		// Resets viewRows to the identity 0 to n-1 for the current entry count.
		int rowCount = getRowCount();
		this.viewRows.clear();
		this.viewRows.ensureCapacity(rowCount);
		for (int i = 0; i < rowCount; i++) {
			if (i >= this.viewRows.size())
				this.viewRows.add(Integer.valueOf(i));
			else
				this.viewRows.set(i, i);
		}
		checkRowCount();
	}
}
