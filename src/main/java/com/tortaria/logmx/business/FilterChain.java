package com.tortaria.logmx.business;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one node of the emitters (package) tree: the name part of the node, the entries
 * whose emitter ends at this node, and the counts shown for the node.
 */
public final class FilterChain {

	/** Name part of the node (e.g. "apache" in "org.apache"). */
	private String name;

	/** Entries whose emitter ends at this node. */
	private List<LogEntry> entries = new ArrayList<>();

	/** Number of entries of the node and its sub-tree, as last counted. */
	private int endIndex = 0;

	/** Highest level group index of the entries of the node (and of its sub-tree once counted). */
	private int maxLevel = 0;

	/** Number of search matches in the node and its sub-tree. */
	private int startIndex = 0;

	/** Badge text showing the search matches, or null. */
	private String description = null;

	/**
	 * @param name Name part of the node
	 */
	public FilterChain(final String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the entries whose emitter ends at this node (the list itself)
	 */
	public final List<LogEntry> getEntries() {
		return this.entries;
	}

	public final void setEntries(final List<LogEntry> entries) {
		// The highest level is not recomputed from the new list; only addEntry raises it.
		this.entries = entries;
	}

	/**
	 * Adds an entry to this node, raising the highest level of the node if needed.
	 *
	 * @param entry Entry whose emitter ends at this node
	 */
	public final void addEntry(final LogEntry entry) {
		// The entry goes into whatever list was last set, which callers may also hold.
		this.entries.add(entry);
		final LogLevel l = entry.getLevelInfo();
		// An entry without level info leaves the highest level as it is. Since it starts at 0,
		// group 0 is the floor.
		if (l != null && l.index > this.maxLevel) {
			this.maxLevel = l.index;
		}
	}

	public final int getEndIndex() {
		return this.endIndex;
	}

	public final void setEndIndex(final int endIndex) {
		this.endIndex = endIndex;
	}

	public final int getMaxLevel() {
		return this.maxLevel;
	}

	public final void setMaxLevel(final int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public final int getStartIndex() {
		return this.startIndex;
	}

	public final void setStartIndex(final int startIndex) {
		this.startIndex = startIndex;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(final String description) {
		this.description = description;
	}

	@Override
	public final String toString() {
		// The tree shows only the name part of the node, not the dotted path.
		return this.name;
	}
}
