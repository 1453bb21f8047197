package com.tortaria.logmx.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Locale-related utility methods.
 *
 */
public abstract class LocaleUtils {
    
    /**
     * Built once on first call and then shared; the lazy check is not synchronized, so two first
     * calls from different threads may each build a set.
     */
    private static SortedSet<LocaleOption> availableLocales = null;
    
    /**
     * Return the list of available (installed) locale on this OS/JVM along
     * with a user-friendly description.
     * <p>
     * The returned set is sorted by description.
     */
    public final static SortedSet<LocaleOption> getLocaleOptions() {
    	
    	// Later calls return the same set instance, so a caller that modifies it changes what
    	// every later caller sees.
    	if (availableLocales == null) {

    		// Create the set of available locales with descriptions.
    		availableLocales = new TreeSet<LocaleOption>(new LocaleComparator());

    		Locale defaultLocale = Locale.getDefault();
    		Locale[] locales = Locale.getAvailableLocales();
    		for (Locale locale : locales) {

    			String language = locale.getDisplayLanguage();
    			// Locales with no display language are left out of the list.
    			if (language != null && language.length() != 0) {

    				// Capitalizes only the first char, e.g. "français" gives "Français".
    				StringBuilder description = new StringBuilder(
    						language.substring(0, 1).toUpperCase() + language.substring(1));

    				String country = locale.getDisplayCountry();
    				if (country != null && country.length() > 0) {
    					description.append(" (").append(country).append(")");
    				}

    				String variant = locale.getDisplayVariant();
    				if (variant != null && variant.length() > 0) {
    					description.append(" (").append(variant).append(")");
    				}

    				// Appending the locale's code keeps descriptions distinct, since the sorted
    				// set drops entries that compare equal.
    				description.append(" [").append(locale).append("]");

    				// Only an exact match (language, country and variant) with the JVM default is
    				// marked.
    				boolean defaultLang = locale.equals(defaultLocale);
    				if (defaultLang) {
    					description.append("    (default)");
    				}

    				availableLocales.add(new LocaleOption(locale, description.toString(), defaultLang));
    			}
    		}

    	}

        return availableLocales;
    }
    
    /**
     * Return the date-time pattern of the provided locale:
     * its medium date pattern followed by a space and
     * its medium time pattern.
     */
    public final static String getDateTimePattern(Locale locale) {
        // The cast assumes the JDK returns a SimpleDateFormat for this locale; any other
        // DateFormat throws ClassCastException.
        SimpleDateFormat dayFormat = (SimpleDateFormat)DateFormat
                .getDateInstance(DateFormat.MEDIUM, locale);
        SimpleDateFormat timeFormat = (SimpleDateFormat)DateFormat
                .getTimeInstance(DateFormat.MEDIUM, locale);
        String datePattern = dayFormat.toPattern()
                                + " " + timeFormat.toPattern();

        return datePattern;
    }
    
}
