package sample.parser;

import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sample Java class parser, showing how to write a Log Parser: extend {@link LogFileParser}, read
 * the lines given to {@link #parseLine(String)}, and add the entries built with
 * {@link #createNewEntry()}.<p>
 * It reads files whose entries start with a line like:
 * <pre>
 * [2025-01-03 15:55:11.123] INFO [main] com.acme.Foo - Hello
 * </pre>
 * Lines that do not start an entry are the next lines of the message of the previous entry.
 */
public class SampleParser extends LogFileParser {

	/**
	 * Groups: 1 date, 2 level, 3 thread, 4 emitter, 5 message.
	 */
	private static final Pattern entryPattern =
		Pattern.compile("^\\[(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3})\\] (\\S+) \\[(.*?)\\] (\\S+) - (.*)$");

	/**
	 * SimpleDateFormat is not thread-safe, so each parse holds dateLock.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	private final Object dateLock = new Object();

	private ParsedEntry currentEntry = null;

	private StringBuilder messageBuilder = null;

	public String getParserName() {
		return "Sample Parser";
	}

	public String getSupportedFileType() {
		return "Sample log files";
	}

	protected void parseLine(String line) throws Exception {
		// A null line ends the file: the last entry is added.
		if (line == null) {
			flushEntry();
			return;
		}

		Matcher matcher = entryPattern.matcher(line);
		// matches() needs the whole line to fit; the message group takes the rest of the line.
		if (matcher.matches()) {
			// The previous entry is complete once the next one starts.
			flushEntry();
			currentEntry = createNewEntry();
			currentEntry.setDate(matcher.group(1));
			currentEntry.setLevel(matcher.group(2));
			currentEntry.setThread(matcher.group(3));
			currentEntry.setEmitter(matcher.group(4));
			messageBuilder = new StringBuilder(matcher.group(5));
		} else if (currentEntry != null) {
			// Continuation lines join the message after a line break.
			messageBuilder.append('\n').append(line);
		}
	}

	private void flushEntry() throws Exception {
		if (currentEntry != null) {
			currentEntry.setMessage(messageBuilder.toString());
			addEntry(currentEntry);
			currentEntry = null;
		}
	}

	public Date getRelativeEntryDate(ParsedEntry entry) throws Exception {
		// The dates are absolute, so the relative date is the same.
		return getAbsoluteEntryDate(entry);
	}

	public Date getAbsoluteEntryDate(ParsedEntry entry) throws Exception {
		synchronized (dateLock) {
			// Throws ParseException for a date that does not fit the pattern.
			return dateFormat.parse(entry.getDate());
		}
	}
}
