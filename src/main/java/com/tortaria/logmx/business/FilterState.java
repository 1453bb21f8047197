package com.tortaria.logmx.business;

import com.tortaria.logmx.ConfigCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EntryFilter;
import unnamed.FilterHistory;

/**
 * A named filtering state: the level groups shown and the entry filters of a tab, saved to be
 * applied again later.
 */
public final class FilterState implements Cloneable {

	/** Name of this state. */
	private String label = null;

	/** Indexes of the level groups shown. */
	private List<Integer> levels = new ArrayList<>();

	/** Lowest level group index shown, or -1 for no bound. */
	private int levelFrom = -1;

	/** Highest level group index shown, or -1 for no bound. */
	private int levelTo = -1;

	/** Entry filters (none if empty). */
	private List<Filter> filters = new ArrayList<>();

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(final String label) {
		this.label = label;
	}

	/**
	 * @return the indexes of the level groups shown
	 */
	public final List<Integer> getLevels() {
		// This is the list itself, so changes to it change this state.
		return this.levels;
	}

	/**
	 * @return the lowest level group index shown, or -1 for no bound
	 */
	public final int getLevelFrom() {
		return this.levelFrom;
	}

	/**
	 * @return the highest level group index shown, or -1 for no bound
	 */
	public final int getLevelTo() {
		return this.levelTo;
	}

	/**
	 * @param levels Indexes of the level groups shown
	 * @param levelFrom Lowest level group index shown, or -1 for no bound
	 * @param levelTo Highest level group index shown, or -1 for no bound
	 */
	public final void setLevels(final List<Integer> levels, final int levelFrom, final int levelTo) {
		// The given list is kept as it is, not copied.
		this.levels = levels;
		this.levelFrom = levelFrom;
		this.levelTo = levelTo;
	}

	/**
	 * @return the entry filters (the list itself)
	 */
	public final List<Filter> getFilters() {
		return this.filters;
	}

	public final void setFilters(final List<Filter> filters) {
		this.filters = filters;
	}

	/**
	 * Describes this state, e.g. "levels: WARN, WARNING | ERROR, FATAL - filters: ...".
	 *
	 * @param levelNames Description of each level group (index = group index); null to use the
	 *            current level groups
	 * @return the description
	 */
	public final String describe(final List<String> levelNames) {
		// Null uses the groups as they are now, so the names follow any later change to the
		// levels.
		final List<String> names = levelNames == null ? LevelRegistry.getLevelNames() : levelNames;
		final StringBuilder sb = new StringBuilder(60);
		sb.append("levels: ");
		for (int i = 0; i < this.levels.size(); i++) {
			if (i != 0) {
				sb.append(" | ");
			}
			final int index = this.levels.get(i).intValue();
			// An index with no group is shown as "#" and its number. For example, index 7 with
			// five groups gives "#7".
			sb.append(index >= 0 && index < names.size() ? names.get(index) : "#" + index);
		}
		// No level groups gives "levels: none".
		if (this.levels.isEmpty()) {
			sb.append("none");
		}
		if (!this.filters.isEmpty()) {
			sb.append(" - filters: ").append(EntryFilter.describeFilters(this.filters));
		}
		return sb.toString();
	}

	/**
	 * Text form read by {@link #parse(String)}: the label, the level indexes, the two bounds and the
	 * filters, joined by {@link ConfigCodec#joinValues}.
	 */
	@Override
	public final String toString() {
		// A null label is written as "" and reads back as "", not null. No filters is written as
		// "" and reads back as an empty list.
		return ConfigCodec.joinValues(Arrays.asList(this.label == null ? "" : this.label,
				ConfigCodec.joinIntegers(this.levels), Integer.toString(this.levelFrom),
				Integer.toString(this.levelTo), this.filters.isEmpty() ? "" : new FilterHistory(this.filters).toString()));
	}

	/**
	 * Reads the text form written by {@link #toString()}.
	 *
	 * @param text Text form
	 * @return the state, or null if the text is invalid
	 */
	public static FilterState parse(final String text) {
		final List<String> parts = ConfigCodec.splitValues(text);
		// Exactly five values are needed, even when the label or filters are empty.
		if (parts.size() != 5) {
			return null;
		}
		final FilterState state = new FilterState();
		try {
			state.label = parts.get(0);
			// A non-numeric bound rejects the whole state.
			state.setLevels(ConfigCodec.parseIntList(parts.get(1)), Integer.parseInt(parts.get(2), 10),
					Integer.parseInt(parts.get(3), 10));
		} catch (NumberFormatException e) {
			return null;
		}
		// An empty fifth value means no filters, and the empty list of the new state is kept.
		if (parts.get(4).length() != 0) {
			final FilterHistory history = FilterHistory.parse(parts.get(4));
			if (history == null) {
				// Filters that cannot be read reject the whole state, rather than loading it
				// without them.
				return null;
			}
			state.filters = history.getNodes();
		}
		return state;
	}

	@Override
	public final Object clone() {
		final FilterState copy = new FilterState();
		copy.label = this.label;
		// The levels list is copied so that changes to the copy do not reach this state.
		copy.setLevels(new ArrayList<>(this.levels), this.levelFrom, this.levelTo);
		final List<Filter> filtersCopy = new ArrayList<>(this.filters.size());
		// Each filter is cloned too, so editing a filter of the copy leaves the saved state
		// unchanged.
		for (Filter f : this.filters) {
			filtersCopy.add((Filter) f.clone());
		}
		copy.filters = filtersCopy;
		return copy;
	}
}
