package com.tortaria.logmx.business;

import java.util.Arrays;

/**
 * A level redirection: for the entries read by the parser named <code>title</code> (or by all
 * parsers, "&lt;all parsers&gt;"), the level <code>source</code> is replaced by the level
 * <code>target</code>.
 */
public final class ProfileEntry implements Cloneable {

	/** Separator of the fields in the text form. */
	private static final String SEPARATOR = "/:/";

	/** Parser description this redirection applies to, or "&lt;all parsers&gt;". */
	public String title = "<all parsers>";

	/** Level name to redirect. */
	public String source = "";

	/** Level name to use instead. */
	public String target = "";

	/** Whether this redirection is applied. */
	public boolean enabled = true;

	/**
	 * Creates an enabled redirection for all parsers, with empty levels.
	 */
	public ProfileEntry() {
	}

	/**
	 * @param title Parser description, or "&lt;all parsers&gt;"
	 * @param source Level name to redirect
	 * @param target Level name to use instead
	 * @param enabled Whether this redirection is applied
	 */
	public ProfileEntry(final String title, final String source, final String target, final boolean enabled) {
		this.title = title;
		this.source = source;
		this.target = target;
		this.enabled = enabled;
	}

	/**
	 * Text form read by the settings: the enabled flag ("1" or "0"), the parser, the source level
	 * and the target level, separated by "/:/".
	 */
	@Override
	public final String toString() {
		// For example, an enabled redirection of "WARN" to "ERROR" for all parsers gives "1/:/<all
		// parsers>/:/WARN/:/ERROR". A field holding "/:/" would split into extra fields when read
		// back.
		return String.join(SEPARATOR, Arrays.asList(this.enabled ? "1" : "0", this.title, this.source, this.target));
	}

	@Override
	public final Object clone() {
		// All fields are immutable strings or a boolean, so this copy shares nothing mutable.
		return new ProfileEntry(this.title, this.source, this.target, this.enabled);
	}
}
