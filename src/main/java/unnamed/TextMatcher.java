package unnamed;

/**
 * Case insensitive text tests used by the string filters.
 */
public final class TextMatcher {

	private TextMatcher() {
	}

	/**
	 * Checks whether a text starts with a prefix, ignoring case.
	 *
	 * @param prefix Prefix to look for
	 * @param text Text to test
	 * @return true if <code>text</code> starts with <code>prefix</code>, case ignored
	 */
	public static boolean isLike(final String prefix, final String text) {
		// Never throws when prefix is longer than text: regionMatches then returns false. An empty
		// prefix matches every text.
		return text.regionMatches(true, 0, prefix, 0, prefix.length());
	}

	/**
	 * Finds a searched text in a text, ignoring case.
	 *
	 * @param searched Text to look for
	 * @param text Text to search in
	 * @return the index of the first occurrence of <code>searched</code> in <code>text</code>, case
	 *         ignored, or -1 if there is none
	 */
	public static int indexOfIgnoreCase(final String searched, final String text) {
		// Negative when searched is longer than text, so the loop is skipped and -1 returned; an
		// empty searched text is found at 0.
		final int max = text.length() - searched.length();
		for (int i = 0; i <= max; i++) {
			if (text.regionMatches(true, i, searched, 0, searched.length())) {
				return i;
			}
		}
		return -1;
	}
}
