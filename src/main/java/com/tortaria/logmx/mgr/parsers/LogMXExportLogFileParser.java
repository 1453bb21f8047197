package com.tortaria.logmx.mgr.parsers;

import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.HtmlUnescaper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for LogMX logs.<p>
 * It reads a log file exported into LogMX format.
 */
public class LogMXExportLogFileParser extends LogFileParser {

	// Patterns and decoder (initialized once)
	// -> Regex pattern for the <mx:entry line
	private static final Pattern entryStartPattern = Pattern.compile("^  <mx:entry (.*?)$");
	// -> Regex pattern for the key="value" inside the <mx:entry tag
	private static final Pattern attributePattern = Pattern.compile("(\\S+?)=\"([^\"]+?)\"");
	// -> Regex pattern for an attribute whose value is not closed on this line
	private static final Pattern quotedValuePattern = Pattern.compile("(\\S+?)=\"([^\"]+)");
	// -> Regex pattern for the tail of a multiline attribute value
	private static final Pattern attributeTailPattern = Pattern.compile("^(.*)\"\\s*(?:/>)?");

	// -> Regex matching the XML header line and the opening and closing tags for a file, to be skipped
	private static final Pattern xmlHeaderPattern = Pattern.compile("^<\\?xml version=\".*$|^< file name=\".*$|^< /file>$");
	// -> Special lock for the date parsing operation (the date format is shared by all instances)
	private static final Object dateLock = new Object();
	// -> SimpleDateFormat to parse entry dates
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS Z");
	// -> Decoder for XML entities
	private static final HtmlUnescaper messageDecoder = AppUtils.getHtmlEntities();

	// State attributes
	// -> Current attribute key to process
	private String currentKey = null;
	// -> Current entry
	private ParsedEntry currentEntry = null;
	// -> Current regex matcher
	private Matcher currentMatcher = null;
	// -> Buffer for multiline messages
	private StringBuilder messageBuilder = null;
	// -> Set of every user defined field found in the file
	private final Set<String> userFieldNames = new LinkedHashSet<String>();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getParserName() {
		return "LogMX export format";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSupportedFileType() {
		return "LogMX exported logs";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void parseLine(String line) throws Exception {
		// Safety
		if (line == null) {
			// A null line marks end of input; the last entry is only emitted here.
			flushEntry();
			return;
		}

		// Very first check -> check if this is an opening tag
		currentMatcher = entryStartPattern.matcher(line);
		// An opening tag must start with exactly two spaces before "<mx:entry".
		if (currentMatcher.matches()) {
			// Yes, we have to start a new entry
			flushEntry();
			// The previous entry is flushed first so that its message is set before the entry is
			// replaced.
			currentEntry = createNewEntry();
			messageBuilder = new StringBuilder(128);
			parseAttributes(currentMatcher.group(1));	// Part after the <mx:entry tag
		}

		// Not an opening tag: now check if this is the XML header
		else {
			// Lines matching the header pattern are dropped. Any other line is treated as
			// attribute text.
			currentMatcher = xmlHeaderPattern.matcher(line);
			if (!currentMatcher.matches()) {
				// This is a line inside a multi-line tag
				parseAttributes(line);
			}
		}
	}

	/**
	 * Parsing routine for entries <i>key</i>=<i>value</i> part.<p>
	 * In this routine the openTag string is processed, filling the currentEntry info.
	 *
	 * @param openTag the line with the attributes to parse
	 */
	private void parseAttributes(String openTag) {
		int pos = 0;
		int idx;
		boolean multiline = true;
		int endSpotPos = -1;
		int searchStartPos;
		boolean parsedValues = false;

		// Cycle parsing attributes
		this.currentMatcher = attributePattern.matcher(openTag);
		// Each '="' marks a candidate pair. The matcher starts at most 30 chars before it instead
		// of rescanning from pos, so with pos=10 and idx=50 the search starts at 20.
		while ((idx = openTag.indexOf("=\"", pos)) != -1) {
			// Start searching at most 30 chars before the found '="'
			searchStartPos = idx - 30;
			// The search never starts before pos, so a pair already consumed is not matched twice.
			if (searchStartPos <= pos) {
				searchStartPos = pos;
			}
			// No complete key="value" pair remains, so an unclosed value is handled after the
			// loop.
			if (!currentMatcher.find(searchStartPos)) {
				break;
			}
			parsedValues = true;

			// Keep the position where the match starts and ends
			endSpotPos = this.currentMatcher.start();
			pos = this.currentMatcher.end();

			// If text precedes the first pair, it is the tail of a multiline value
			if (multiline && endSpotPos != 0) {
				// -> Add the tail of the message to the field value
				String line = openTag.substring(0, endSpotPos);
				// The tail pattern keeps the text before the closing quote and drops an optional
				// "/>". The leading newline joins it to the value opened on an earlier line.
				line = "\n" + attributeTailPattern.matcher(line).replaceAll("$1");
				// currentKey still holds the key of the value left open on the previous line.
				this.addField(this.currentKey, line);
			}
			// Only the first pair can be preceded by a tail
			multiline = false;

			// See a key="value" pair here
			this.addField(this.currentMatcher.group(1), this.currentMatcher.group(2));
		}

		// Now see if there's is a key="value at the line end
		this.currentMatcher = quotedValuePattern.matcher(openTag);
		// The search starts from pos so closed pairs are not reread. An unclosed value runs to the
		// line end, and its key becomes currentKey for the lines that follow.
		if ((idx = openTag.indexOf("=\"", pos)) != -1 &&
			currentMatcher.find(pos)) {
			// If text precedes this first pair, it is the tail of a multiline value
			if (multiline && this.currentMatcher.start() != 0) {
				String line = "\n" + attributeTailPattern.matcher(openTag.substring(0, this.currentMatcher.start())).replaceAll("$1");
				this.addField(this.currentKey, line);
			}
			this.addField(this.currentMatcher.group(1), this.currentMatcher.group(2));
			parsedValues = true;
		}
		else {
			// If no pair was found, the whole line continues the current value
			if (!parsedValues) {
				// A line with no pair at all is the middle or the end of the open value.
				String line = "\n" + attributeTailPattern.matcher(openTag).replaceAll("$1");
				this.addField(this.currentKey, line);
			}
		}
	}

	/**
	 * Adds current built entry.<p>
	 * It just sets message to ParsedEntry and calls addEntry.<p>
	 */
	private final void flushEntry() throws Exception {
		if (this.currentEntry != null) {
			// messageBuilder is set together with currentEntry on every opening tag, so it is
			// never null here.
			this.currentEntry.setMessage(this.messageBuilder.toString());
			this.addEntry(this.currentEntry);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Date getRelativeEntryDate(ParsedEntry entry) throws Exception {
		// Exported dates are absolute, so both kinds of date are the same.
		return this.getAbsoluteEntryDate(entry);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Date getAbsoluteEntryDate(ParsedEntry entry) throws Exception {
		String date = entry.getDate();
		if (date == null) {
			return null;
		}
		else {
			try {
				// The format is static and shared by all instances, and SimpleDateFormat keeps
				// mutable state, so every parse takes the same static lock.
				synchronized (dateLock) {
					return dateFormat.parse(date);
				}
			}
			catch (ParseException ex) {
				// An unparsable date gives no date rather than an error.
				return null;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getUserDefinedFields() {
		// Return a copy of the user field names
		return new ArrayList<String>(userFieldNames);
	}

	/**
	 * Adds current parsed key and value to the current entry.
	 * The key is kept for the following lines of a multiline value.
	 *
	 * @param key key of the field
	 * @param value field value
	 */
	private void addField(String key, String value) {
		// No key known yet -> nothing to add
		if (key == null) {
			// A tail seen before any key is known is dropped.
			return;
		}

		// The key is remembered even for ignored keys, so continuation lines attach to the right
		// field.
		this.currentKey = key;
		if (key.equals("ID")) {
			// Ignored
		}
		else if (key.equals("Timestamp")) {
			this.currentEntry.setDate(value);
		}
		else if (key.equals("Thread")) {
			this.currentEntry.setThread(value);
		}
		else if (key.equals("Emitter")) {
			this.currentEntry.setEmitter(value);
		}
		else if (key.equals("Level")) {
			this.currentEntry.setLevel(value);
		}
		else if (key.equals("Message")) {
			// Decode before adding
			messageDecoder.replaceInto(value, this.messageBuilder);
		}
		// Any other -> user defined!
		else if (this.currentEntry != null) {
			// The map is created only when an entry first holds a user field.
			Map userMap = this.currentEntry.getUserDefinedFields();
			if (userMap == null) {
				userMap = new HashMap<>(2);
				this.currentEntry.setUserDefinedFields(userMap);
			}
			// A continuation line (starting with a newline) extends the stored value
			Object previous = userMap.get(key);
			if (previous != null && value.startsWith("\n")) {
				value = previous + value;
			}
			userMap.put(key, value);
			// The linked set keeps first-seen order and drops duplicate names.
			this.userFieldNames.add(key);
		}
	}
}
