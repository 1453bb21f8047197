package com.tortaria.logmx.util;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tortaria.logmx.business.LogEntry;

import unnamed.ConfigException;
import unnamed.MainFrame;

/**
 * <p>
 * This super class contains methods to format log entries using <code>%e</code>
 * placeholders.
 * </p>
 */
public abstract class LogFormatter {
    
    /**
     * Matches "%e" or "%e{name}"; group 1 holds the name, or is null for plain %e.
     */
    private static Pattern fieldPattern = Pattern.compile("%e(?:\\{(.*?)\\})?");
    
    public static final List<String> fieldNames =
    		Arrays.asList(new String[] {"date", "level", "thread", "emitter", "message"});

    /**
     * Formats the given entry
     * 
     * @param entry
     * @param format
     *          the entry format
     * @return the formatted text
     */
    public static final String format(LogEntry entry, String format) {
    	return format(entry, format, true);
    }
    
    /**
     * 
     * @param entry
     * @param format
     * @param silent
     *          if false, a dialog tells when a specific field cannot be exposed
     * @return the formatted text
     */
    public static final String format(LogEntry entry,
                                                String format, boolean silent) {
        if (format == null) {
            return null;
        }
        // Sized at twice the format length to leave room for the expanded entry text.
        StringBuilder formatted = new StringBuilder(format.length() * 2);
        Matcher m = fieldPattern.matcher(format);
        int pos = 0;
        // find(pos) resumes after the previous match; the text between matches is copied
        // unchanged.
        while (m.find(pos)) {
            String fieldName = m.group(1);
            formatted.append(format, pos, m.start());
            // A null entry still keeps the surrounding text; each placeholder becomes
            // "<no-entry>".
            if (entry == null) {
                formatted.append("<no-entry>");
            } else if (fieldName == null) {
                formatted.append(entry.toString());
            } else {
                try {
                    // Always thrown, so any named field (%e{...}) is replaced by the notice text
                    // and never by the field value.
                    throw new ConfigException();
                } catch (ConfigException e) {
                    // Pro mode only
                    formatted.append("<cannot expose log entry field '").append(fieldName)
                        .append("' in LogMX free evaluation version>");
                    // The dialog is shown once for each named placeholder, so a format with
                    // several of them shows several dialogs.
                    if (!silent) {
                        // Tell about error
                        AppUtils.showProDialog(MainFrame.getInstance(),
                                "Cannot use \"" + m.group(0) + "\" to expose a specific "
                                        + "log entry field in LogMX free evaluation "
                                        + "version,\nyou may want to use %e"
                                        + " instead.");
                    }
                }
            }

            pos = m.end();
        }
        formatted.append(format, pos, format.length());
        return formatted.toString();
    }
}
