package unnamed;

import javax.swing.text.SimpleAttributeSet;

/**
 * Regular attribute set added with one marking text
 * as a link of the given type
 */

final class LinkAttributeSet extends SimpleAttributeSet {
	
	/**
	 * Adds a "Link" attribute holding the type, so link handling can tell links from plain text.
	 */
	public LinkAttributeSet(final LinkType theLinkType) {
		addAttribute("Link", theLinkType);
	}

}
