package com.tortaria.logmx.mgr;

import java.util.ArrayList;

/**
 * List of log entries read from a file, which lets its first entries be dropped in one call (the
 * oldest entries are removed when a tab reaches its entry limit).
 *
 * @param <E> type of the entries
 */
public final class EntryList<E> extends ArrayList<E>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Builds an empty list.
	 */
	public EntryList()
	{
		super();
	}

	/**
	 * Builds an empty list with the given capacity.
	 *
	 * @param initialCapacity the initial capacity of the list
	 */
	public EntryList(final int initialCapacity)
	{
		super(initialCapacity);
	}

	/**
	 * Removes the entries from index <code>fromIndex</code> (inclusive) to <code>toIndex</code>
	 * (exclusive).
	 */
	@Override
	public final void removeRange(final int fromIndex, final int toIndex)
	{
		// This widens the protected ArrayList method to public. For example, removeRange(0, 3) on
		// 10 entries leaves 7, and the entry that was at index 3 moves to index 0. An inverted
		// range throws.
		super.removeRange(fromIndex, toIndex);
	}
}
