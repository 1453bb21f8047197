package com.tortaria.logmx.mgr.parsers;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.log.AppLogger;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import unnamed.DateFormats;
import unnamed.JsonLogParser;
import unnamed.ParseSettings;
import unnamed.JsonField;
import unnamed.JsonTreeBuilder;
import unnamed.SavedSearch;

/**
 * Builds entries from JSON log records. Each node produced by the JSON reader is matched against
 * the configured JSON pointers, and the matches start and fill entries.
 */
public class JSONLogFileParser extends LogFileParser {

	// the list of JSON path to read and the corresponding entry fields (date,
	// level, user defined fields, etc.)
	private final List<JsonField> fieldSpecs;

	// the date format to use when reading JSON date fields
	private final SimpleDateFormat dateFormat;

	/**
	 * SimpleDateFormat is not thread-safe, so every parse with the shared format is done while
	 * holding this lock.
	 */
	private final Object dateLock = new Object();

	// the JSON parser
	private JsonTreeBuilder jsonReader = null;

	// the entry that is currently being parsed
	private ParsedEntry currentEntry = null;

	// message of the current entry
	private StringBuilder messageBuilder = null;

	/**
	 * Null after the last line has been read.
	 */
	private String currentLine = null;

	// user fields data
	private final List<String> userFieldNames;
	private final List<Class<?>> userFieldClasses;

	// true if the date is stored in an absolute format (reading
	// getAbsoluteEntryDate() won't return null)
	private final boolean hasAbsoluteDate;

	// true if the log file contains a field that defines the emitter
	private final boolean emitterFieldProvided;

	// true if the log file contains a field that defines the level
	private final boolean levelFieldProvided;

	// true if the provided date are expressed in milliseconds since january 1,
	// 1970
	private final boolean epochMillis;

	// number of matching fields that starts a new entry: 1 for a single
	// field, 2 otherwise
	private final int pathCount;

	private static final AppLogger logger = AppLogger.forName("JSONLogFileParser");


	private JSONLogFileParser(ParseSettings config) {
		this.fieldSpecs = config.fields;
		this.userFieldNames = new ArrayList<>(config.fieldNames);
		this.userFieldClasses = new ArrayList<>(config.fieldTypes);
		this.hasAbsoluteDate = config.quoted;
		this.emitterFieldProvided = config.hasEmitter;
		this.levelFieldProvided = config.hasLevel;
		this.epochMillis = config.validPattern;
		this.dateFormat = DateFormats.createDateFormat(config.pattern, config.locale, null, this.epochMillis);
		// Example: three field specs give 2, so an entry starts at a node's second matching
		// pointer. Zero or one spec gives 1.
		this.pathCount = fieldSpecs.size() > 1 ? 2 : 1;
		this.jsonReader = new JsonTreeBuilder(this::processNode, false);
	}
		
	/**
	 * Creates an instance of the class from the settings of the given saved
	 * search.
	 * 
	 * @param savedSearch
	 *            the saved search holding the parser settings
	 * @param autoConfigure
	 *            passed on when reading the settings
	 */
	public JSONLogFileParser(SavedSearch savedSearch, boolean autoConfigure) {
		this(new JsonLogParser().parse(savedSearch, autoConfigure));
	}
	
	public JSONLogFileParser(SavedSearch savedSearch) {
		this(savedSearch, false);
	}
	
	public String getParserName() {
		return "JSON LogFileParser";
	}
	
	public String getSupportedFileType() {
		return "JSON log files";
	}
	
	/**
	 * A null line marks end of input and flushes the pending entry. Syntax errors are only traced
	 * at FINEST and other failures are logged as warnings; neither one stops parsing.
	 */
	protected void parseLine(String line) throws Exception {
		this.currentLine = line;
		if (currentLine == null) {
			flushEntry();
			return;
		}
		byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
		try {
			jsonReader.feed(bytes);
		} catch (JsonParseException syntaxException) {
			// The message string is only built when FINEST is enabled.
			if (logger.isLoggable(Level.FINEST)) {
				logger.trace("Ignoring JSON syntax error: " + syntaxException.getMessage());
			}
		} catch (Exception ex) {
			logger.warningWithCause("JSON parsing error", ex);
		}
	}
	

	/**
	 * Null and array nodes are skipped. With pathCount 1, a matching field starts a new entry.
	 * With pathCount 2, the first match is held back, and the second match starts the entry and
	 * applies both values. Later matches fill the same entry. A node with only one match produces
	 * no entry.
	 */
	private void processNode(JsonNode node) {
		if (node == null || node.isArray()) {
			return;
		}
		JsonNode child;
		int matchCount = 0;
		JsonField firstField = null;
		JsonNode firstValue = null;
		for (JsonField field : fieldSpecs) {
			if ((child = node.at(field.getPointer())) != null && !child.isMissingNode()) {
				matchCount++;
				if (pathCount == 1) {
					startEntry();
				} else {
					// the first match is kept until the second one starts the entry
					if (matchCount == 1) {
						firstField = field;
						firstValue = child;
						continue;
					} else if (matchCount == pathCount) {
						startEntry();
						applyField(firstField, firstValue);
					}
				}
				applyField(field, child);
			}
		}
	}

	/**
	 * Stores the value of a JSON node into the current entry, unless the field
	 * is optional.
	 */
	private void applyField(JsonField field, JsonNode node) {
		// Optional fields still count as matches when deciding where an entry starts, but their
		// values are never stored.
		if (field.isOptional()) {
			return;
		}
		// A JSON null is passed on as a Java null. Objects and arrays give an empty string through
		// asText.
		String value = node.isNull() ? null : node.asText();
		field.getHandler().applyEntry(currentEntry, value, field, messageBuilder);
	}
	
	@Override
	public List<String> getUserDefinedFields() {
		return userFieldNames;
	}

	@Override
	public List<Class<?>> getUserDefinedFieldsClasses() {
		return userFieldClasses;
	}

	/**
	 * Flush any pending entry and create a new one, preparing the message field
	 * & the userDefinedFields map to receive data.
	 * 
	 */
	private final void startEntry() {
		// Failures are logged instead of thrown, so one bad record does not stop the rest of the
		// file.
		try {
			flushEntry();
			currentEntry = createNewEntry();
			messageBuilder = new StringBuilder(30);
			final int nbFields = userFieldNames.size();
			// The user field map is only created when user fields are configured.
			if (nbFields != 0) {
				currentEntry.setUserDefinedFields(new HashMap<>(nbFields));
			}
		} catch (Exception ex) {
			logger.severeWithCause("Error while preparing new entry", ex);
		}
	}

	/**
	 * Flush the any current pending entry (set its message and add it).
	 * 
	 * @throws Exception
	 *             if a problem occurs
	 * 
	 */
	private final void flushEntry() throws Exception {
		if (currentEntry != null) {
			// We are finishing a current message.
			currentEntry.setMessage(messageBuilder.toString());
			// Save this entry.
			addEntry(currentEntry);
		}
	}
	
	@Override
	public final Date getRelativeEntryDate(ParsedEntry entry) throws Exception {
		SimpleDateFormat dateFormat = this.dateFormat;
		if (dateFormat == null) {
			// With no date format, the date string is read as base-10 milliseconds since the
			// epoch, e.g. "1500" is 1.5 s after it. Otherwise the result is null.
			return epochMillis ? new Date(Long.parseLong(entry.getDate(), 10)) : null;
		}
		synchronized (dateLock) {
			return dateFormat.parse(entry.getDate());
		}
	}

	@Override
	public final Date getAbsoluteEntryDate(ParsedEntry entry) throws Exception {
		// Returns the same value as the relative date, but only when the settings mark the date as
		// absolute; otherwise null.
		return hasAbsoluteDate ? getRelativeEntryDate(entry) : null;
	}

	@Override
	public boolean isEmitterFieldProvided() {
		return emitterFieldProvided;
	}

	@Override
	public boolean isLevelFieldProvided() {
		return levelFieldProvided;
	}



	
}
