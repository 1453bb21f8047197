package com.tortaria.logmx.util;

import java.util.Locale;

/**
 * An installed locale with its user-friendly description, as listed by
 * {@link LocaleUtils#getLocaleOptions()}.
 */
public final class LocaleOption {

	/**
	 * The locale.
	 */
	public final Locale locale;

	/**
	 * User-friendly description, e.g. "French (France) [fr_FR]".
	 */
	public final String description;

	/**
	 * Whether this is the default locale of the JVM, shown highlighted.
	 */
	public final boolean highlighted;

	/**
	 * Creates an option.
	 *
	 * @param locale the locale
	 * @param description its description
	 * @param highlighted whether it is the default locale
	 */
	public LocaleOption(Locale locale, String description, boolean highlighted) {
		this.locale = locale;
		this.description = description;
		this.highlighted = highlighted;
	}

	/**
	 * Lists and combo boxes render an option by toString(), so they show the description, not the
	 * locale code alone.
	 */
	@Override
	public final String toString() {
		return description;
	}
}
