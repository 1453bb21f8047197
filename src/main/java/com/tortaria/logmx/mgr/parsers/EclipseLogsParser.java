package com.tortaria.logmx.mgr.parsers;

import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for Eclipse RCP log files (the ".log" file of a workspace ".metadata" folder):
 * <pre>
 * !SESSION 2025-01-03 15:55:11.123 -----------------------------------------------
 * eclipse.buildId=4.30.0
 * java.version=17.0.9
 *
 * !ENTRY org.eclipse.ui 4 0 2025-01-03 15:55:12.456
 * !MESSAGE Unhandled event loop exception
 * !STACK 0
 * java.lang.NullPointerException
 * 	at org.eclipse.ui.internal.Workbench.run(Workbench.java:123)
 * !SUBENTRY 1 org.eclipse.core.runtime 2 0 2025-01-03 15:55:12.457
 * !MESSAGE Nested status
 * </pre>
 * Each "!ENTRY" line starts an entry: the plug-in is its emitter and the severity its level
 * (0 OK and 1 INFO give INFO, 2 WARNING and 8 CANCEL give WARNING, 4 ERROR gives ERROR). Its
 * message, stack trace and sub-entries make its message. A "!SESSION" header is an INFO entry
 * of emitter "SESSION", whose message is the session description.
 */
public class EclipseLogsParser extends LogFileParser {

	/**
	 * Group 1 is the date of the session.
	 */
	private static final Pattern sessionPattern =
		Pattern.compile("^!SESSION (\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3})\\b.*$");

	/**
	 * Groups: 1 plug-in, 2 severity, 3 code, 4 date.
	 */
	private static final Pattern entryPattern =
		Pattern.compile("^!ENTRY (\\S+) (\\d+) (-?\\d+) (\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3})\\s*$");

	/**
	 * Groups: 1 depth, 2 plug-in, 3 severity, 4 code.
	 */
	private static final Pattern subEntryPattern =
		Pattern.compile("^!SUBENTRY (\\d+) (\\S+) (\\d+) (-?\\d+)\\b.*$");

	private static final Pattern messagePattern =
		Pattern.compile("^!MESSAGE ?(.*)$");

	private static final Pattern stackPattern =
		Pattern.compile("^!STACK \\d+\\s*$");

	/**
	 * Format of the dates.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * Fields read besides the standard ones.
	 */
	private static final List<String> userDefinedFieldNames = new ArrayList<>(1);
	static {
		userDefinedFieldNames.add("Code");
	}

	private ParsedEntry currentEntry = null;

	private StringBuilder messageBuilder = null;

	/**
	 * SimpleDateFormat is not thread-safe: every use goes through dateLock.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

	private final Object dateLock = new Object();

	public String getParserName() {
		return "EclipseLogsParser";
	}

	public String getSupportedFileType() {
		return "Eclipse RCP log file";
	}

	protected void parseLine(String line) throws Exception {
		// A null line ends the input and flushes the last entry.
		if (line == null) {
			flushEntry();
			return;
		}

		Matcher matcher;
		// "!ENTRY" and "!SESSION" are tested before the null check because they start entries. The
		// other markers need a current entry.
		if ((matcher = entryPattern.matcher(line)).matches()) {
			flushEntry();
			currentEntry = createNewEntry();
			currentEntry.setEmitter(matcher.group(1));
			currentEntry.setLevel(levelOf(matcher.group(2)));
			currentEntry.setDate(matcher.group(4));
			HashMap<String, Object> fields = new HashMap<>(1);
			// The code is kept as text and may be negative.
			fields.put("Code", matcher.group(3));
			currentEntry.setUserDefinedFields(fields);
			messageBuilder = new StringBuilder(80);
		} else if ((matcher = sessionPattern.matcher(line)).matches()) {
			flushEntry();
			currentEntry = createNewEntry();
			currentEntry.setEmitter("SESSION");
			currentEntry.setLevel("INFO");
			// Session entries get no "Code" field.
			currentEntry.setDate(matcher.group(1));
			messageBuilder = new StringBuilder(200);
		} else if (currentEntry == null) {
			// Lines before the first entry are ignored.
			return;
		} else if ((matcher = subEntryPattern.matcher(line)).matches()) {
			messageBuilder.append('\n');
			// The depth gives the tab count: "!SUBENTRY 2 p 2 0 ..." appends a line break, two
			// tabs and "[WARNING] p: ", and the next "!MESSAGE" text continues that line.
			for (int i = Integer.parseInt(matcher.group(1)); i > 0; i--) {
				messageBuilder.append('\t');
			}
			messageBuilder.append('[').append(levelOf(matcher.group(3))).append("] ")
				.append(matcher.group(2)).append(": ");
		} else if ((matcher = messagePattern.matcher(line)).matches()) {
			messageBuilder.append(matcher.group(1));
		} else if (stackPattern.matcher(line).matches()) {
			// The stack trace follows on the next lines.
			return;
		} else if (line.trim().length() != 0) {
			// Message continuation, stack trace or session description.
			if (messageBuilder.length() != 0) {
				// A line break goes only between pieces, so the message never starts with one.
				// Blank lines are dropped.
				messageBuilder.append('\n');
			}
			messageBuilder.append(line);
		}
	}

	/**
	 * Level name of an Eclipse status severity.
	 */
	private static String levelOf(String severity) {
		switch (Integer.parseInt(severity)) {
			case 4:
				return "ERROR";
			case 2:
			case 8:
				return "WARNING";
			// Severities 0, 1 and any other unlisted value give INFO.
			default:
				return "INFO";
		}
	}

	private void flushEntry() throws Exception {
		if (currentEntry != null) {
			// The message is set only when the entry ends, at the next entry start or at the end
			// of input.
			currentEntry.setMessage(messageBuilder.toString());
			addEntry(currentEntry);
			currentEntry = null;
		}
	}

	public List<String> getUserDefinedFields() {
		return userDefinedFieldNames;
	}

	public Date getRelativeEntryDate(ParsedEntry currentEntry) throws Exception {
		return getAbsoluteEntryDate(currentEntry);
	}

	public Date getAbsoluteEntryDate(ParsedEntry currentEntry) throws Exception {
		synchronized (dateLock) {
			// Parses the date of the "!ENTRY" or "!SESSION" line, in DATE_FORMAT.
			return dateFormat.parse(currentEntry.getDate());
		}
	}
}
