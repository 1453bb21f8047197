package com.tortaria.logmx.util.gui;

import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

/**
 * <p>Sorting listener.</p>
 * 
 */
final class RowSorterChangeListener implements RowSorterListener {

	/** The callback */
	private Runnable callback;
	
	/**
	 * <p>Creates a new listener.</p>
	 * 
	 * @param rowSorter the sorter of the table
	 * @param callback the callback called when sorting change occurred
	 */
	RowSorterChangeListener(TriStateRowSorter rowSorter, Runnable callback) {
		// The sorter argument is not kept; only the callback is.
		this.callback = callback;
	}

	/**
	 * <p>Called on sorting changes.</p>
	 * 
	 * @param e the details of the sort change event
	 */
	@Override
	public final void sorterChanged(RowSorterEvent e) {
		// Runs on every event type, both sort order changes and resorts; the callback must not be
		// null.
		callback.run();
	}
	
}
