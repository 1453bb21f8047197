package com.tortaria.logmx.business;

import java.util.HashMap;
import java.util.Map;

import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * Holds a threshold value per key. Changing a threshold triggers a refresh of
 * the entries of the associated tab.
 *
 */
public final class CountBadge {

	/**
	 * This {@link Map} is used to store the thresholds.
	 */
	private final Map<String, Integer> thresholds;

	/**
	 * Both are used on every setThreshold and removeThreshold, so they must be set before those
	 * calls.
	 */
	private MainFrame owner = null;

	private LogTab context = null;

	/**
	 * Builds a new CountBadge with no thresholds.
	 *
	 * @param owner
	 * @param context
	 */
	public CountBadge(
			final MainFrame owner, final LogTab context) {
		thresholds = new HashMap<String, Integer>(16);
		this.owner = owner;
		this.context = context;
	}

	/**
	 * Sets a threshold and triggers the table refresh.
	 *
	 * @param level
	 *            Key of the threshold.
	 * @param value
	 *            Threshold value.
	 */
	public final void setThreshold(final String level, final int value) {
		thresholds.put(level, value);
		// Each single change refreshes the tab right away. Use replaceThresholds for bulk loads,
		// which skips the refresh.
		owner.refreshEntries(context, false, true);
	}

	/**
	 * Removes a threshold and triggers the table refresh.
	 *
	 * @param level
	 *            Key of the threshold to remove.
	 */
	public final void removeThreshold(final String level) {
		thresholds.remove(level);
		owner.refreshEntries(context, false, true);
	}

	/**
	 * Replaces all thresholds, without refreshing the table.
	 *
	 * @param thresholdsToAdd
	 */
	public final void replaceThresholds(final Map<String, Integer> thresholdsToAdd, final boolean reset) {
		// Existing keys not in thresholdsToAdd are dropped. reset is not read.
		thresholds.clear();
		thresholds.putAll(thresholdsToAdd);
	}

	/**
	 * Returns the map containing the thresholds.
	 *
	 * @return
	 * The map containing the thresholds.
	 */
	public final Map<String, Integer> getThresholds() {
		// This is the live map, so changes made through it skip the table refresh.
		return this.thresholds;
	}

	/**
	 * Returns true if no threshold is set for the key, or if the given value
	 * reaches the threshold.
	 *
	 * @param level Key of the threshold.
	 * @param currentCount Value to compare with the threshold.
	 * @return
	 * True if the entry is allowed.
	 */
	public final boolean isAllowed(final String level, final int currentCount) {
		final Integer t = thresholds.get(level);

		if (t == null) {
			// No threshold set: always allowed.
			return true;
		} else {
			// With a threshold of 5, a count of 5 or more is allowed and a count of 4 is not.
			if (currentCount >= t) {
				// Threshold reached: allowed.
				return true;
			} else {
				return false;
			}
		}
	}

	public final boolean hasThresholds() {
		return thresholds.size() != 0;
	}

	public final void clearThresholds() {
		thresholds.clear();
	}

	/**
	 * Returns the badge text of an emitter whose entries are shown from the given level group up,
	 * e.g. "&gt;= WARN, WARNING".
	 *
	 * @param levelIndex Index of the lowest level group shown
	 * @return the badge text
	 */
	public static String format(final int levelIndex) {
		if (levelIndex < 0 || levelIndex >= LevelRegistry.getLevelGroups().size()) {
			return ">= #" + levelIndex;
		}
		return ">= " + getColumnName(levelIndex);
	}

	public static String getColumnName(int i) {
		// i must be a valid index into getLevelGroups().
		return LevelRegistry.getLevelGroups().get(i).summarize(3);
	}

}
