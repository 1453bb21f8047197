package com.tortaria.logmx.util.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

/**
 * <p>The common table row sorter, but with the following behavior:</p>
 * 
 * <ol>
 * <li>if not sorted yet, then sort does ASC</li>
 * <li>if previously sorted ASC, then sort does DESC</li>
 * <li>if previously sorted DESC, then sort does NONE</li>
 * <li>if previously sorted NONE, then sort does ASC</li>
 * </ol>
 * 
 */
public final class TriStateRowSorter extends TableRowSorter<AbstractTableModel> {

	/**
	 * <p>Creates a new sorter.</p>
	 */
	public TriStateRowSorter(AbstractTableModel tableModel, Runnable tableModelChangeCallback) {
		super(tableModel);
		
		// Every sorter event, including the clearing done below, reaches the callback through this
		// listener.
		addRowSorterListener(new RowSorterChangeListener(this, tableModelChangeCallback));
	}
	
	/**
	 * <p>Overrides the parent toggle method so that toggling a column
	 * already sorted descending removes the sorting.</p>
	 * 
	 * @param col the column index
	 */
    @Override
	public final void toggleSortOrder(int col) {
    	// primary key on this column sorted DESC: clear the sorting
        if (col >= 0 && col < getModelWrapper().getColumnCount() &&
        		isSortable(col)) {
            // Copied into a new list, since the list from getSortKeys may be unmodifiable.
            List<SortKey> keys = new ArrayList<SortKey>(getSortKeys());
            SortKey sortKey;
            
            if (!keys.isEmpty()) {
                // Only the primary key is checked; descending on another column, or as a secondary
                // key, cycles as usual.
                sortKey = keys.get(0);
                if (sortKey.getColumn() == col) {
                	if (sortKey.getSortOrder() == SortOrder.DESCENDING) {
                		// Clearing all keys returns the rows to model order, the third state of
                		// the cycle.
                		setSortKeys(null);
                		return;
                	}
                }
            }
        }
        
		// Columns out of range or not sortable skip the check and reach the parent's own handling.
		super.toggleSortOrder(col);
	}
    
    /**
     * <p>Returns whether the sorter has sort keys.</p>
     * 
     * @return
     * <p><code>true</code>: there are sort keys</p>
     */
    public final boolean hasSortKeys() {
    	// A null list and an empty list both count as unsorted.
    	if ( (getSortKeys() == null) || (getSortKeys().size() <= 0) )
    		return false;
    	return true;
    }
	
}
