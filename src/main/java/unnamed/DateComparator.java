package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * Sorts Date objects ascending whereas nulls go last.
 */
final class DateComparator implements Comparator {

	/**
	 * The panel argument is not used.
	 */
	DateComparator(DirectoryList panel) {
	}

	/**
	 * Both arguments must be Date or null, otherwise the cast throws ClassCastException.
	 */
	public final int compare(Object first, Object second) {
		final Date patternA = (Date) first;
		final Date patternB = (Date) second;

		// treat nulls like they're greater than anything else
		if (patternA == null && patternB == null) {
			return 0;
		}
		if (patternA == null && patternB != null) {
			return 1;
		}
		if (patternA != null && patternB == null) {
			return -1;
		}

		return patternA.compareTo(patternB);
	}
}
