/*
 * Orders log levels by level number, highest first, and by name when the numbers are equal. For
 * example, 40 sorts before 30, and at the same level "A" sorts before "B".
 */
package unnamed;

import java.util.Comparator;

import com.tortaria.logmx.business.LogLevel;

final class LevelComparator implements Comparator {

	/**
	 * @param panel
	 */
	LevelComparator(ExistingLevelsPanel panel) { }

	@Override
	public final int compare(final Object o1, final Object o2) {
		LogLevel l1 = (LogLevel) o1;
		LogLevel l2 = (LogLevel) o2;

		return l1.level == l2.level ? l1.name.compareTo(l2.name) : l2.level - l1.level;
	}
}
