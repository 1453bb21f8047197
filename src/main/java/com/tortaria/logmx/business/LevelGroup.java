package com.tortaria.logmx.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The log levels sharing one gravity value. The level filter of a tab shows one item per group.
 */
public final class LevelGroup {

	/** Gravity shared by the levels of this group. */
	private final int level;

	/** Levels of this group, in registry order. */
	private final List<LogLevel> levels = new ArrayList<>();

	/**
	 * Creates an empty group.
	 *
	 * @param level Gravity of the levels of this group
	 */
	public LevelGroup(final int level) {
		this.level = level;
	}

	/**
	 * @return the gravity of the levels of this group
	 */
	public final int getLevel() {
		return this.level;
	}

	/**
	 * @return the levels of this group (read-only)
	 */
	public final List<LogLevel> getLevels() {
		// This is a read-only view of the live list, so levels added later show up in it.
		return Collections.unmodifiableList(this.levels);
	}

	/**
	 * Package-private, so that only the registry fills the groups.
	 */
	final void add(final LogLevel logLevel) {
		this.levels.add(logLevel);
	}

	/**
	 * Lists the names of the levels of this group, separated by commas. Beyond
	 * <code>maxNames</code> names, the list ends with "...". For example, with 4 levels and
	 * <code>maxNames</code> 3: "ERROR, FATAL, SEVERE, ...".
	 *
	 * @param maxNames Maximum number of names to show (at least 1)
	 * @return the summary of this group
	 */
	public final String summarize(final int maxNames) {
		final StringBuilder sb = new StringBuilder(40);
		// A maximum below 1 counts as 1, so at least one name is shown.
		final int max = Math.max(1, maxNames);
		for (int i = 0; i < this.levels.size(); i++) {
			if (i != 0) {
				sb.append(", ");
			}
			// With four levels and a maximum of 3, step 3 adds ", ..." and stops. An empty group
			// gives "".
			if (i >= max) {
				sb.append("...");
				break;
			}
			sb.append(this.levels.get(i).name);
		}
		return sb.toString();
	}

	@Override
	public final String toString() {
		// No limit, so every name is listed.
		return summarize(Integer.MAX_VALUE);
	}
}
