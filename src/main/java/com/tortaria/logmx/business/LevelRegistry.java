package com.tortaria.logmx.business;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Registry of all known log levels. It finds a level by name, groups the levels by gravity
 * ({@link LevelGroup}, lowest gravity first) and gives each level the index of its group.
 */
public final class LevelRegistry {

	/** Name of the level given to entries without level. */
	public static final String NO_LEVEL_NAME = "<NO_LEVEL>";

	/** Color marking the error (most critical) level group. */
	public static final Color RED = new Color(230, 60, 60);

	/** Color marking the warning level group, just below the error group. */
	public static final Color AMBER = new Color(255, 176, 0);

	/**
	 * A plausible level name: a letter, then up to 19 letters, digits, '_', '-' or '.'.
	 */
	private static final Pattern LEVEL_NAME_PATTERN = Pattern.compile("^[A-Za-z][A-Za-z0-9_.\\-]{0,19}$");

	/** All levels, in registry order. */
	private static final List<LogLevel> levels = new ArrayList<>();

	/** Levels by name. */
	private static final Map<String, LogLevel> levelsByName = new HashMap<>();

	/** Level groups, lowest gravity first. */
	private static List<LevelGroup> levelGroups = new ArrayList<>();

	private LevelRegistry() {
	}

	/**
	 * @return all registered levels; the list is the registry's own, so it must not be changed
	 *         directly (use {@link #setLevels(List)})
	 */
	public static synchronized List<LogLevel> getAllLevels() {
		// Changing this list directly skips recomputeBounds, so the name index and the groups go
		// stale.
		return levels;
	}

	/**
	 * Replaces all levels, then recomputes the groups.
	 *
	 * @param newLevels New levels (null gives no level)
	 */
	public static synchronized void setLevels(final List<LogLevel> newLevels) {
		// The new list may be the registry's own list, so it is copied first.
		final List<LogLevel> copy = newLevels == null ? new ArrayList<>() : new ArrayList<>(newLevels);
		// Clearing only after the copy keeps this safe when the given list is this one.
		levels.clear();
		for (LogLevel l : copy) {
			// Null items are dropped.
			if (l != null) {
				levels.add(l);
			}
		}
		recomputeBounds();
	}

	/**
	 * Returns the level having the given name.
	 *
	 * @param name Level name (case sensitive)
	 * @return the level, or null if no level has this name
	 */
	public static synchronized LogLevel getLevel(final String name) {
		if (name == null) {
			return null;
		}
		return levelsByName.get(name);
	}

	/**
	 * @return the level given to entries without level, created if needed
	 */
	public static synchronized LogLevel getNoLevel() {
		ensureNoLevel();
		return levelsByName.get(NO_LEVEL_NAME);
	}

	/**
	 * Adds the {@value #NO_LEVEL_NAME} level, with the gravity of the most critical levels, if it
	 * is not registered yet.
	 */
	public static synchronized void ensureNoLevel() {
		if (levelsByName.get(NO_LEVEL_NAME) == null) {
			// An empty registry gives gravity 1. Otherwise the level takes the highest gravity and
			// joins the most critical group. maxGravity on an empty list would give
			// Integer.MIN_VALUE.
			levels.add(new LogLevel(NO_LEVEL_NAME, levels.isEmpty() ? 1 : maxGravity()));
			recomputeBounds();
		}
	}

	/**
	 * Registers a new level found in a log file, with the lowest gravity and a white background. Its
	 * color and gravity can be changed in the options.
	 *
	 * @param name Level name
	 * @return the new level, or the existing one if this name is already registered
	 */
	public static synchronized LogLevel addLevel(final String name) {
		LogLevel l = levelsByName.get(name);
		if (l == null) {
			// A new level takes the lowest gravity, so it joins group 0. The empty check avoids
			// minGravity returning Integer.MAX_VALUE.
			l = new LogLevel(name, levels.isEmpty() ? 1 : minGravity());
			levels.add(l);
			recomputeBounds();
		}
		return l;
	}

	/**
	 * Adds the given level names with the given gravity (legacy settings: one list per gravity).
	 * Names already registered are left unchanged.
	 *
	 * @param names Level names
	 * @param level Gravity of these levels
	 */
	public static synchronized void addLevelList(final List<String> names, final int level) {
		for (String name : names) {
			final String n = name.trim();
			// Names are added to the index inside the loop, so a name repeated in the same list is
			// added only once.
			if (n.length() != 0 && levelsByName.get(n) == null) {
				final LogLevel l = new LogLevel(n, level);
				levels.add(l);
				levelsByName.put(n, l);
			}
		}
		// The groups are rebuilt once, after all names are added, even when none was new.
		recomputeBounds();
	}

	/**
	 * Adds the level names of a comma separated list with the given gravity (oldest settings
	 * format).
	 *
	 * @param csv Level names separated by commas
	 * @param level Gravity of these levels
	 */
	public static synchronized void addLevelsFromCsv(final String csv, final int level) {
		final List<String> names = new ArrayList<>();
		// split drops trailing empty parts and addLevelList trims the rest. For example, "ERROR,
		// FATAL,," gives ERROR and FATAL.
		for (String name : csv.split(",")) {
			names.add(name);
		}
		addLevelList(names, level);
	}

	/**
	 * Sets the background color of the level having the given name; an unknown name is ignored.
	 *
	 * @param name Level name
	 * @param color New background color
	 */
	public static synchronized void setLevelColor(final String name, final Color color) {
		final LogLevel l = levelsByName.get(name);
		if (l != null) {
			// Only the color changes; the groups depend on gravity alone, so they need no rebuild.
			l.color = color;
		}
	}

	/**
	 * @return the level groups, lowest gravity first: the group index is the
	 *         {@link LogLevel#index} of its levels
	 */
	public static synchronized List<LevelGroup> getLevelGroups() {
		// recomputeBounds builds a new list each time, so a list held earlier keeps the old
		// groups.
		return levelGroups;
	}

	/**
	 * @return one description per level group (same order as {@link #getLevelGroups()})
	 */
	public static synchronized List<String> getLevelNames() {
		final List<String> names = new ArrayList<>(levelGroups.size());
		for (LevelGroup g : levelGroups) {
			names.add(g.summarize(3));
		}
		return names;
	}

	/**
	 * @return the group index of the most critical levels (errors)
	 */
	public static synchronized int getMaxLevel() {
		// An empty registry gives -1.
		return levelGroups.size() - 1;
	}

	/**
	 * @return the group index just below the most critical levels (warnings)
	 */
	public static synchronized int getPenultimateLevel() {
		// With fewer than two groups the result is negative: one group gives -1.
		return levelGroups.size() - 2;
	}

	/**
	 * Checks whether an unknown value looks like a level name (a short word), rather than text
	 * caught by a wrong parser.
	 *
	 * @param value Candidate value
	 * @return true if it may be a level name
	 */
	public static boolean looksLikeLevelName(final String value) {
		// "WARN" and "X-1.a" match. "2ERROR", "a b" and words over 20 characters do not.
		return value != null && LEVEL_NAME_PATTERN.matcher(value).matches();
	}

	/**
	 * Moves the given levels up so that the lowest gravity is 1 (a level moved below 1 in the
	 * options shifts all levels).
	 *
	 * @param someLevels Levels to check
	 */
	public static void shiftLevels(final Collection<LogLevel> someLevels) {
		// The levels are changed in place without the lock, and the groups are not rebuilt.
		// recomputeBounds must follow for the indexes to match.
		int min = Integer.MAX_VALUE;
		for (LogLevel l : someLevels) {
			min = Math.min(min, l.level);
		}
		if (min != Integer.MAX_VALUE && min < 1) {
			// For example, a lowest gravity of -2 gives a shift of 3: -2 becomes 1 and 0 becomes
			// 3. An empty collection changes nothing.
			final int shift = 1 - min;
			for (LogLevel l : someLevels) {
				l.level += shift;
			}
		}
	}

	/**
	 * Rebuilds the name index and the level groups from the current levels, and gives each level
	 * the index of its group.
	 */
	public static synchronized void recomputeBounds() {
		levelsByName.clear();
		// The TreeMap sorts gravities ascending, so group 0 is the lowest gravity. Gravities 1, 3,
		// 3 and 7 give three groups.
		final TreeMap<Integer, LevelGroup> groups = new TreeMap<>();
		for (LogLevel l : levels) {
			// With duplicate names, the first level keeps the name.
			if (!levelsByName.containsKey(l.name)) {
				levelsByName.put(l.name, l);
			}
			LevelGroup g = groups.get(l.level);
			if (g == null) {
				g = new LevelGroup(l.level);
				groups.put(l.level, g);
			}
			g.add(l);
		}
		levelGroups = new ArrayList<>(groups.values());
		for (int i = 0; i < levelGroups.size(); i++) {
			for (LogLevel l : levelGroups.get(i).getLevels()) {
				// The index is the group's position, not its gravity. With gravities 1, 3 and 7
				// the indexes are 0, 1 and 2, so gaps in gravity disappear.
				l.index = i;
			}
		}
	}

	private static int maxGravity() {
		// An empty list gives Integer.MIN_VALUE, which is why callers check for emptiness first.
		int max = Integer.MIN_VALUE;
		for (LogLevel l : levels) {
			max = Math.max(max, l.level);
		}
		return max;
	}

	private static int minGravity() {
		int min = Integer.MAX_VALUE;
		for (LogLevel l : levels) {
			min = Math.min(min, l.level);
		}
		return min;
	}
}
