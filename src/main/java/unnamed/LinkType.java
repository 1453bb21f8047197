package unnamed;

/**
 * Used by link attribute added to document text
 */

public enum LinkType {
	/**
	 * Stack trace lines and URLs each get their own link attribute value.
	 */
	STACK_TRACE, URL
}
