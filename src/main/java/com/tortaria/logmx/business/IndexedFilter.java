package com.tortaria.logmx.business;

/**
 * A log entry of a merged view (merged files, directory, search results): besides the entry
 * data, it holds the index of the source it comes from, so that the source (its path, its parser)
 * can be found again.
 */
public class IndexedFilter extends LogEntry {

	/** Index of the source of this entry in its merged view. */
	public int index = -1;

	/**
	 * Creates a merged entry holding a copy of the given entry's data.
	 *
	 * @param entry Entry read from the source
	 * @param index Index of the source in the merged view
	 */
	public IndexedFilter(final LogEntry entry, final int index) {
		super();
		entry.copyTo(this);
		// The index is set after copyTo, so whatever the copy writes, the entry ends with the
		// given source index.
		this.index = index;
	}
}
