/*
 * Turns text logs into entries, where each record is a header line (date, emitter, method)
 * followed by a "LEVEL: message" line and further message lines. Header lines are tried against a
 * pattern built from the parser locale's date-time format, and against a US-format pattern until
 * the locale one has matched. Once the US pattern matches, only it is tried. matchHeader flushes
 * the previous entry and opens the next, parseLine fills in level and message text, and
 * getAbsoluteEntryDate parses dates with the format of whichever pattern won.
 */
package com.tortaria.logmx.mgr.parsers;

import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.DateFormatPattern;
import com.tortaria.logmx.util.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Parser for Java logging API's SimpleFormatter log files.
 * 
 */
public class JavaLoggingSimpleLogFileParser extends LogFileParser {
	
	private ParsedEntry currentEntry = null;

    private Pattern localePattern = null;

    private Pattern usPattern = null;

    private boolean usLocaleMatched = false;

    private boolean localeMatched = false;

    private boolean continuationActive = false;

    private boolean expectingLevel = false;

    private String localeDatePattern = null;

    private String usDatePattern = null;

    private SimpleDateFormat localeDateFormat = null;

    private SimpleDateFormat usDateFormat = null;

    private final Object dateLock = new Object();
	
	/**
	 * Splits a line into the level (text up to the first ": ") and the message start; "SEVERE:
	 * failed to open" gives level SEVERE and message "failed to open".
	 */
	private static final Pattern levelPattern =
		Pattern.compile("^(\\S+?): (.*?)$");
	
	private StringBuilder messageBuilder = null;

	public String getParserName() {
		return "JavaLoggingSimpleParser";
	}
	
	public String getSupportedFileType() {
		return "Java logging API text log file";
	}
	
	protected void parseLine(String line) throws Exception {
		if(line == null) {
			flushEntry();
			return;
		}
		boolean matched = false;

        // Built on the first line from the locale's date-time pattern; the pattern string is kept
        // so getAbsoluteEntryDate can build a matching SimpleDateFormat.
        if(localePattern == null) {
            // Let's initialize the date pattern.
            localeDatePattern = LocaleUtils.getDateTimePattern(getLocale());
            localePattern = buildPattern(localeDatePattern);
        }

        // Once a US header has matched, the locale pattern is no longer tried.
        if(!usLocaleMatched && matchHeader(line, localePattern)) {
            localeMatched = true;
            matched = true;
        } else if(usLocaleMatched || localeMatched == false) {
			// Created lazily, the first time the US pattern has to be tried.
			if(usPattern == null) {
				// Let's initialize the date pattern.
				usDatePattern = LocaleUtils.getDateTimePattern(Locale.US);
				usPattern = buildPattern(usDatePattern);
			}
			if(matchHeader(line, usPattern)) {
				usLocaleMatched = true;
				matched = true;
			}
		}

        // Non-header lines before the first header are dropped.
        if(!matched && currentEntry != null) {
			Matcher matcher = levelPattern.matcher(line);
			// Lines after a header are skipped until one fits "LEVEL: text"; only lines after that
			// one are appended as continuation.
			if(expectingLevel && matcher.matches()) {
				continuationActive = true;
				currentEntry.setLevel(matcher.group(1));
				messageBuilder.append(matcher.group(2));
				expectingLevel = false;
			} else if(continuationActive) {
				// The newline goes before each continuation line, so the message never ends with
				// one.
				messageBuilder.append('\n').append(line);
			}
		}
	}

    /**
     * A non-matching line leaves all state untouched; on a match the pending entry is saved before
     * the new one replaces it.
     */
    private boolean matchHeader(String line, Pattern pattern) throws Exception {
        Matcher matcher = pattern.matcher(line);
        if(!matcher.matches()) {
            return false;
        }

        flushEntry();

        messageBuilder = new StringBuilder();
        currentEntry = createNewEntry();
        currentEntry.setDate(matcher.group(1));
        currentEntry.setEmitter(matcher.group(2));
        HashMap<String, Object> userMap = new HashMap<>(1);
        userMap.put("Method", matcher.group(3));
        currentEntry.setUserDefinedFields(userMap);
        expectingLevel = true;
        return true;
    }

    /**
     * Group 1 wraps the whole date regex, so its text can later be parsed by a SimpleDateFormat of
     * the same pattern; the two space-free tokens after it are the only other text the line may
     * hold.
     */
    private static Pattern buildPattern(String datePattern) {
        String pattern = new DateFormatPattern(datePattern).toRegex();
        return Pattern.compile("^(" + pattern + ") " +
            "(\\S+?) (\\S+?)" + "$");
    }

    /**
     * Runs on each header and at end of input; matchHeader sets expectingLevel again right after.
     */
    private final void flushEntry() throws Exception {
		if(currentEntry != null) {
			// We are finishing a current message.
			currentEntry.setMessage(messageBuilder.toString());
			// Save this entry
			addEntry(currentEntry);
			continuationActive = false;
			expectingLevel = false;
		}
	}
	
	/**
	 * Shares the XML parser's list of Method and Logger; this parser fills only Method.
	 */
	public List<String> getUserDefinedFields() {
		return JavaLoggingXMLLogFileParser.userDefinedFieldNames2;
	}
	
	public Date getRelativeEntryDate(ParsedEntry currentEntry) throws Exception {
		return getAbsoluteEntryDate(currentEntry);
	}

    /**
     * SimpleDateFormat is not thread-safe, so the lazily built formats are used only under
     * dateLock; the format is chosen by whether any US header has matched.
     */
    public Date getAbsoluteEntryDate(ParsedEntry currentEntry) throws Exception {
        synchronized(dateLock) {
            if(!usLocaleMatched) {
                if(localeDateFormat == null) {
                    localeDateFormat = new SimpleDateFormat(localeDatePattern,
                        getLocale());
                }
                return localeDateFormat.parse(currentEntry.getDate());
            } else {
                if(usDateFormat == null) {
                    usDateFormat = new SimpleDateFormat(usDatePattern,
                        Locale.US);
                }
                return usDateFormat.parse(currentEntry.getDate());
            }
        }
	}
}
