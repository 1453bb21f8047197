/*
 * Checks date patterns and builds SimpleDateFormat instances from them. matches2 tells whether the
 * whole pattern is one or more 'S' characters, e.g. "SSS" gives true and "ss.SSS" false.
 * createDateFormat returns a formatter or null.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for dates.
 */
public abstract class DateFormats {

    private final static Pattern p = Pattern.compile("S+");
    
    /**
     * Tells whether the date pattern consists only of 'S' characters.
     */
    public final static boolean matches2(String datePattern) {
        Matcher m = p.matcher(datePattern);
        return m.matches();
    }
    
    
    public final static SimpleDateFormat createDateFormat(final String datePattern,
            final Locale locale, final TimeZone tz, final boolean matches) {

        boolean valid = false;
        SimpleDateFormat df = null;
        if ((datePattern != null) && (locale != null)) {
            try {
                df = new SimpleDateFormat(datePattern, locale);
                valid = true;
            }
            catch (Exception e) {
                // invalid pattern
            }
        }
        // Null comes back when either input is null, when the pattern was rejected, or when
        // matches is true even for a valid pattern; otherwise tz, if given, is applied.
        if (!valid || matches) {
            df = null;
        } else {
            if (tz != null) {
                df.setTimeZone(tz);
            }
        }
        return df;
    }

}
