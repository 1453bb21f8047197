package com.tortaria.logmx.mgr.parsers;

import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for Log Factor 5 (LF5) log files, as written by Log4j with the LF5 pattern layout:
 * <pre>
 * [slf5s.start]%d{DATE}[slf5s.DATE]%n%p[slf5s.PRIORITY]%n%x[slf5s.NDC]%n%t[slf5s.THREAD]%n
 * %c[slf5s.CATEGORY]%n%l[slf5s.LOCATION]%n%m[slf5s.MESSAGE]%n%n
 * </pre>
 * Each field value comes before its "[slf5s.NAME]" delimiter and may span several lines (e.g. the
 * message). Lines after the message and before the next record (a stack trace) are added to the
 * message.
 */
public class LF5LogFileParser extends LogFileParser {

	/**
	 * Start of a record.
	 */
	private static final String RECORD_START = "[slf5s.start]";

	/**
	 * Group 1 is the name of the field whose value ends at the delimiter.
	 */
	private static final Pattern delimiterPattern =
		Pattern.compile("\\[slf5s\\.(DATE|PRIORITY|NDC|THREAD|CATEGORY|LOCATION|MESSAGE)\\]");

	/**
	 * Format of "%d{DATE}" in Log4j.
	 */
	private static final String DATE_FORMAT = "dd MMM yyyy HH:mm:ss,SSS";

	/**
	 * Fields read besides the standard ones.
	 */
	private static final List<String> userDefinedFieldNames = new ArrayList<>(2);
	static {
		userDefinedFieldNames.add("NDC");
		userDefinedFieldNames.add("Location");
	}

	private ParsedEntry currentEntry = null;

	/**
	 * Text of the field being read, up to its delimiter.
	 */
	private StringBuilder fieldBuilder = null;

	private StringBuilder messageBuilder = null;

	/**
	 * Whether the message of the current record was read: next lines are its stack trace.
	 */
	private boolean afterMessage = false;

	/**
	 * Built on first use, with the parser's locale at that time, and kept afterwards.
	 */
	private SimpleDateFormat dateFormat = null;

	private final Object dateLock = new Object();

	public String getParserName() {
		return "LF5Parser";
	}

	public String getSupportedFileType() {
		return "Log Factor 5 log file";
	}

	protected void parseLine(String line) throws Exception {
		if (line == null) {
			flushEntry();
			return;
		}

		String rest = line;
		if (rest.startsWith(RECORD_START)) {
			flushEntry();
			currentEntry = createNewEntry();
			// A fresh map per record. A blank NDC is never stored.
			currentEntry.setUserDefinedFields(new HashMap<>(2));
			fieldBuilder = new StringBuilder();
			messageBuilder = new StringBuilder();
			afterMessage = false;
			// Text after the start marker on the same line is read as field text.
			rest = rest.substring(RECORD_START.length());
		} else if (currentEntry == null) {
			// Lines before the first record are ignored.
			return;
		} else if (afterMessage) {
			// Stack trace of the record; the blank line written after the message is skipped.
			if (rest.length() != 0) {
				// Each stack trace line goes on its own line of the message.
				messageBuilder.append('\n').append(rest);
			}
			return;
		} else if (fieldBuilder.length() != 0) {
			// The field goes on from the previous line.
			fieldBuilder.append('\n');
		}

		// Each delimiter closes the text gathered since the previous one, even across lines:
		// "INFO[slf5s.PRIORITY]" sets the level to INFO.
		Matcher matcher = delimiterPattern.matcher(rest);
		int start = 0;
		while (matcher.find()) {
			fieldBuilder.append(rest, start, matcher.start());
			setField(matcher.group(1), fieldBuilder.toString());
			fieldBuilder.setLength(0);
			start = matcher.end();
		}
		// Once the message was read, text after the last delimiter on its line is dropped.
		if (!afterMessage) {
			fieldBuilder.append(rest, start, rest.length());
		}
	}

	/**
	 * Stores the value of a field of the current record.
	 */
	private void setField(String name, String value) {
		if (name.equals("DATE")) {
			// Values are trimmed, except the message, which keeps its spaces and line breaks.
			currentEntry.setDate(value.trim());
		} else if (name.equals("PRIORITY")) {
			currentEntry.setLevel(value.trim());
		} else if (name.equals("NDC")) {
			if (value.trim().length() != 0) {
				currentEntry.getUserDefinedFields().put("NDC", value.trim());
			}
		} else if (name.equals("THREAD")) {
			currentEntry.setThread(value.trim());
		} else if (name.equals("CATEGORY")) {
			currentEntry.setEmitter(value.trim());
		} else if (name.equals("LOCATION")) {
			currentEntry.getUserDefinedFields().put("Location", value.trim());
		} else if (name.equals("MESSAGE")) {
			messageBuilder.append(value);
			afterMessage = true;
		}
	}

	private void flushEntry() throws Exception {
		if (currentEntry != null) {
			// A record cut before its message keeps the text read so far.
			if (!afterMessage && fieldBuilder.length() != 0) {
				// Text of an unfinished field, when the record is cut before its message, goes
				// into the message.
				messageBuilder.append(fieldBuilder);
			}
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

	/**
	 * Month names are read in the locale of the parser.
	 */
	public Date getAbsoluteEntryDate(ParsedEntry currentEntry) throws Exception {
		synchronized (dateLock) {
			if (dateFormat == null) {
				// A null locale falls back to the default one. Month names in the dates must be in
				// this locale.
				dateFormat = new SimpleDateFormat(DATE_FORMAT, getLocale() == null ? Locale.getDefault() : getLocale());
			}
			return dateFormat.parse(currentEntry.getDate());
		}
	}
}
