package com.tortaria.logmx.mgr.parsers;

import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DateFormats;
import unnamed.FieldSpec;
import unnamed.FilterSet;
import unnamed.PatternCompiler;
import unnamed.PatternInfo;

/**
 * Parser class.
 * It parses entries described by a regex descriptor.
 */
public class RegexLogFileParser extends LogFileParser {

	// Info from descriptor
	// -> If false, a single-line pattern resets the multiline state after each matched line
	private final boolean keepPartialMatch;
	/**
	 * There is one pattern per physical line of an entry. lineIndex selects which pattern the next
	 * line must match.
	 */
	private final Pattern[] linePatterns;						// regex patterns for each line
	private final FieldSpec[][] lineFields;		// field descriptors for each group for each line pattern
	private final Pattern continuationPattern;	// regex for start line of multiline block
	private final Pattern continuationEndPattern;// regex for end line of multiline block
	private final FieldSpec[][] continuationFields;		// field descriptors for each group for multiline lines
	private final SimpleDateFormat dateFormat;		// Built according to user choice
	private final SimpleDateFormat fallbackDateFormat;// Used when dateFormat fails
	private final Object dateLock = new Object();	// Lock for the date parsing operation
	private final boolean absoluteDatesEnabled;		// True if dates are absolute
	private final boolean emitterProvided;			// True if this pattern extracts the emitter
	private final boolean levelProvided;			// Same as previous for the level
	private final boolean timestampIsMillis;		// True if the date may be a timestamp in milliseconds

	// State attributes
	// -> current parsed entry
	private ParsedEntry currentEntry = null;
	// -> content buffer
	private StringBuilder messageBuilder = null;
	/**
	 * This is the index of the next expected line pattern. It wraps to 0 after the last one.
	 */
	private int lineIndex = 0;
	/**
	 * It stays -1 when no line pattern holds a field at position 5; a line match then never opens
	 * a continuation.
	 */
	private int messageLineIndex = -1;
	private boolean inContinuation = false;
	private boolean endMatched = false;
	// -> current line to process
	private String currentLine = null;
	// -> current regex matcher
	private Matcher currentMatcher = null;

	// Additional info
	// -> User fields
	private final List<String> userFieldNames;			// User defined field names list
	private final List<Class<?>> userFieldClasses;	// User defined field classes list

	/**
	 * Constructs a parser given the original FilterSet object.<p>
	 * It initializes the internal components and the base LogFileParser.
	 *
	 * @param patterns regex and options for the parser
	 */
	public RegexLogFileParser(FilterSet patterns) {
		// The descriptor is compiled from the filter set and its entries.
		this(new PatternCompiler().compileWithArgs(patterns, patterns.getEntries()));
	}

	/**
	 * Basic constructor passing the PatternInfo descriptor object.
	 */
	public RegexLogFileParser(PatternInfo info) {
		// Copy descriptor values
		// -> Copy references
		this.lineFields = info.segments;
		this.absoluteDatesEnabled = info.needsRefresh;
		this.emitterProvided = info.hasEmitter;
		this.levelProvided = info.hasLevel;
		this.keepPartialMatch = info.incomplete;
		this.timestampIsMillis = info.flag;
		// -> Copy clones
		this.userFieldNames = new ArrayList<>(info.names);
		this.userFieldClasses = new ArrayList<>(info.classes);

		// Apply regexes
		// -> Regular regex
		this.linePatterns = new Pattern[info.patternStrings.length];

		// Inspect receiving pattern strings
		for (int i = 0; i < info.patternStrings.length; i++) {
			// Compile
			this.linePatterns[i] = Pattern.compile(info.patternStrings[i]);

			// Scan fields and look for messageLineIndex
			FieldSpec[] fields = info.segments[i];
			// segments needs a row for every pattern string.
			for (int j = 0; j < fields.length; j++) {
				// Field found, take it
				if (fields[j].getPosition() == 5) {
					this.messageLineIndex = i;
					break;
				}
			}
		}

		// -> Continuation patterns
		if (info.prefix != null) {
			// The suffix is compiled only with the prefix and must be non-null whenever the prefix
			// is.
			this.continuationPattern = Pattern.compile(info.prefix);
			this.continuationEndPattern = Pattern.compile(info.suffix);
		}
		else {
			this.continuationPattern = null;
			this.continuationEndPattern = null;
		}

		// -> Continuation fields
		this.continuationFields = info.splitParts;

		// Create date formats
		this.dateFormat = DateFormats.createDateFormat(info.text, info.locale, info.timeZone, this.timestampIsMillis);
		// Either format may be null; getRelativeEntryDate handles both cases.
		this.fallbackDateFormat = DateFormats.createDateFormat(info.name, info.locale, info.timeZone, this.timestampIsMillis);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getParserName() {
		return "Regex LogFileParser";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSupportedFileType() {
		return "Format described by regex";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void parseLine(String line) throws Exception {
		// Save locally passed parameters (for cycles)
		this.currentLine = line;
		// Safety
		if (this.currentLine == null) {
			flushEntry();
			return;
		}

		// Look for any definition that catches this line
		boolean matched = false;
		if (this.lineIndex < this.linePatterns.length) {
			this.currentMatcher = this.linePatterns[this.lineIndex].matcher(this.currentLine);
			if (this.currentMatcher.matches()) {
				// Yes, it has matched -> next line index
				// BUT
				// If it's the first line -> flush previous entry BEFORE processing
				if (this.lineIndex == 0) {
					// Only a match on the first pattern starts an entry and flushes the previous
					// one.
					startEntry();
				}
				// Groups are applied after startEntry so they land in the new entry.
				applyGroups(this.currentMatcher, this.lineFields[this.lineIndex]);
				// If it's the multiline message line -> check if terminator is on the same line!
				this.inContinuation = (this.lineIndex == this.messageLineIndex);
				if (this.inContinuation && this.continuationEndPattern != null) {
					this.currentMatcher = this.continuationEndPattern.matcher(this.currentLine);
					// When the end pattern already matches the message line, later extra lines are
					// ignored until the next entry starts.
					if (this.currentMatcher.matches()) {
						this.endMatched = true;
					}
				}
				// Next line
				this.lineIndex++;
				// If we're parsing single line -> reset status
				if (this.linePatterns.length == 1 && !this.keepPartialMatch) {
					this.endMatched = false;
					this.inContinuation = false;
				}
				matched = true;
			}
		}

		// If it hasn't matched as a normal line -> check if it starts multiline message definition
		if (!matched && this.lineIndex < this.linePatterns.length) {
			// See if it can be a continuation matcher - it must not be in continuation yet!
			boolean hasToGo = false;
			// A start line seen inside an open block is treated as plain text, not as a second
			// start.
			if (!this.inContinuation && this.continuationPattern != null) {
				this.currentMatcher = this.continuationPattern.matcher(this.currentLine);
				if (this.currentMatcher.matches()) {
					// If it's the first line -> flush previous entry BEFORE processing
					if (this.lineIndex == 0) {
						startEntry();
					}
					// OK, proceed and take it
					applyGroups(this.currentMatcher, this.continuationFields[0]);
					hasToGo = true;
				}
			}
			if (hasToGo) {
				// Nothing more to do, go next line!
				this.inContinuation = true;
				// The start line uses up one line-pattern slot.
				this.lineIndex++;
			}
			else {
				// We were in a multiline mode -> look for the end line and parse it
				if (this.inContinuation && this.continuationEndPattern != null) {
					this.currentMatcher = this.continuationEndPattern.matcher(this.currentLine);
					if (this.currentMatcher.matches()) {
						// Got it! Append a carriage return and parse the end line
						this.messageBuilder.append('\n');
						applyGroups(this.currentMatcher, this.continuationFields[1]);
						hasToGo = true;
					}
				}

				if (hasToGo) {
					// Reset all values if a single regex
					if (this.linePatterns.length == 1) {
						this.endMatched = false;
						this.inContinuation = false;
					}
					else {
						// We've found the end match!
						this.endMatched = true;
					}
				}
				// ... Or we just have to add some text!
				else if (this.inContinuation && !this.endMatched) {
					// A plain line inside an open block becomes a new message line.
					this.messageBuilder.append('\n').append(this.currentLine);
				}
				/*
				 else -> if endMatched occurred, do nothing, just ignore! Now waiting for a normal line begin!
				 */
			}
		}

		// If lineIndex is exceeding maxLines -> reset it
		if (this.lineIndex >= this.linePatterns.length) {
			// Wrapping makes the next line be tested against the first pattern again. The entry
			// stays open until a new one starts or input ends.
			this.lineIndex = 0;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getUserDefinedFields() {
		// Simply return the list of pattern-defined fields.
		return this.userFieldNames;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Class<?>> getUserDefinedFieldsClasses() {
		// Simply return the list of pattern-defined field classes.
		return this.userFieldClasses;
	}

	/**
	 * Flushes the previous entry and starts a new one.
	 */
	private final void startEntry() throws Exception {
		// Flush previous entry before creating a new one!!!
		flushEntry();
		// Set values
		this.currentEntry = createNewEntry();
		this.messageBuilder = new StringBuilder(30);
		// The continuation flags are reset so that state from the previous entry does not leak
		// into this one.
		this.inContinuation = false;
		this.endMatched = false;
		// Prepare user defined values map here!
		int mapSize = this.userFieldNames.size();
		// The map is pre-sized only when the pattern defines user fields; otherwise the entry has
		// none.
		if (mapSize != 0) {
			this.currentEntry.setUserDefinedFields(new HashMap<>(mapSize));
		}
	}

	/**
	 * Adds current built entry.<p>
	 * It just sets message to ParsedEntry and calls addEntry.<p>
	 */
	private final void flushEntry() throws Exception {
		if (this.currentEntry != null) {
			this.currentEntry.setMessage(this.messageBuilder.toString());
			this.addEntry(this.currentEntry);
			// Reset to 0 last index too!
			this.lineIndex = 0;
		}
	}

	/**
	 * For every group in the specified matcher, it sets the data in the current entry.
	 *
	 * @param matcher the current line matcher
	 * @param fields the descriptors for groups in the matcher
	 */
	private final void applyGroups(Matcher matcher, FieldSpec[] fields) {
		// Cycle available groups and set data to the current entry
		FieldSpec field;
		for (int i = 1; i <= matcher.groupCount(); i++) {
			// A regex with more groups than field descriptors stops parsing with a
			// RuntimeException.
			if (i - 1 >= fields.length) {
				throw new RuntimeException("N.E.T in eEWT");
			}
			field = fields[i - 1];
			// Groups of optional fields are skipped entirely.
			if (!field.isOptional()) {
				field.getHandler().applyEntry(this.currentEntry, matcher.group(i), field, this.messageBuilder);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Date getRelativeEntryDate(ParsedEntry entry) throws Exception {
		// Without a date format, the date can only be a timestamp in milliseconds
		if (this.dateFormat == null) {
			if (this.timestampIsMillis) {
				// The date is decimal milliseconds since the epoch, e.g. "1500" gives 1.5 s. A
				// null or non-numeric value throws NumberFormatException.
				return new Date(Long.parseLong(entry.getDate(), 10));
			}
			return null;
		}

		// Lock on dateFormat
		synchronized (this.dateLock) {
			// rethrows ParseException: if it's thrown -> file is not parsable -> error!
			try {
				return this.dateFormat.parse(entry.getDate());
			}
			catch (ParseException ex) {
				if (this.fallbackDateFormat != null) {
					try {
						// Try swapping format
						return this.fallbackDateFormat.parse(entry.getDate());
					}
					catch (Exception ex2) {
						// Ignored: the former cause is thrown
					}
				}
				// When both formats fail, the first ParseException is the one reported.
				throw ex;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Date getAbsoluteEntryDate(ParsedEntry entry) throws Exception {
		// Check if this parser provides absolute dates
		if (!this.absoluteDatesEnabled) {
			// When the descriptor marks dates as not absolute, only relative dates are available.
			return null;
		}

		return this.getRelativeEntryDate(entry);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmitterFieldProvided() {
		return this.emitterProvided;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isLevelFieldProvided() {
		return this.levelProvided;
	}
}
