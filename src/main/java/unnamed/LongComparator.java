package unnamed;

import java.util.Comparator;

/**
 * Sorts longs ascending whereas nulls go first.
 */
final class LongComparator implements Comparator {

	/**
	 * The panel argument is not used.
	 */
	LongComparator(DirectoryList panel) {
	}

	/**
	 * Both arguments must be Long or null, otherwise the cast throws ClassCastException.
	 */
	public final int compare(Object first, Object second) {
		final Long patternA = (Long) first;
		final Long patternB = (Long) second;

		// treat nulls like they're less than anything else
		if (patternA == null && patternB == null)
			return 0;
		if (patternA == null && patternB != null)
			return -1;
		else if (patternA != null && patternB == null)
			return 1;

		return patternA.compareTo(patternB);
	}
}
