package com.tortaria.logmx.mgr.parsers;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Syslog parser for BSD and RFC style.
 */
public class SyslogLogFileParser extends LogFileParser {

	// Patterns and decoders
	// -> Pattern used to parse syslog files (RFC 3164 and RFC 5424)
	private static final Pattern syslogPattern = Pattern.compile(
		"^" +
		// Returns priority of the message
		"(?:<(\\d+?)>)?" +
		// Version (RFC 5424 only) -> ignored!!!
		"(?:\\d+? )?" +
		// Return date
		"(?:(?:(\\S+?\\s+?\\d+?\\s+?\\d+?:\\d+?:\\d+?)" +
		// Returns host
		"\\s+(\\S+)" +
		// Extract tag
		"\\s+(?:([^\\[]+?)" +
		// Extract PID
		"(?:\\[(\\d+)\\])?" +
		// End of tag (also matches for no tag)
		":)?)" +
		"|" +
		// Or isoish RFC 5424 date
		"(?:(\\d+?-\\d+?-\\d+?)T" +
		"(\\d+?:\\d+?:\\d+?(?:\\.\\d+?)?(?:Z|.\\d+?:\\d+?)?)" +
		// Returns host
		"\\s+(\\S+)" +
		// First part of emitter (can be the app name or another syslog function)
		"\\s+(\\S+)" +
		// Extract PID (RFC 5424)
		"\\s+(\\S+))" +
		// End position
		")" +
		// One or more spaces
		"\\s*" +
		// Optional level between angle brackets
		"(?:<(.*?)>)?" +
		// Message
		"(.*)$");

	// -> SimpleDateFormat object to parse the standard syslog date
	private SimpleDateFormat monthDayFormat = null;
	// English fallback
	private final SimpleDateFormat englishMonthDayFormat = new SimpleDateFormat("MMM dd HH:mm:ss", Locale.ENGLISH);
	// -> Special lock for the date parsing operation
	private final Object dateLock = new Object();

	// These are used for RFC 5424 timestamps: order is important (indexed by lastFormatIndex)
	private final static String[] dateFormatPatterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS",
														"yyyy-MM-dd HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss.SSSZ"};
	// -> Last format index used
	private int lastFormatIndex = -1;
	// -> Pattern to extract RFC 5424 date parts
	private final static Pattern isoDatePattern = Pattern.compile(
		"^(\\d+?-\\d+?-\\d+? \\d+?:\\d+?:\\d+?)" +
		// Optional milliseconds
		"(\\.\\d+?)?" +
		// Optional Z or numeric zone
		"(Z|.\\d+?:\\d+?)?$");
	// Formats created on demand, by index
	private SimpleDateFormat[] formatCache = new SimpleDateFormat[4];
	// Special lock for the date parsing operation
	private final Object formatLock = new Object();


	// State attributes
	// -> current parsed entry
	private ParsedEntry currentEntry = null;
	// -> current regex matcher
	private Matcher currentMatcher = null;
	// -> content buffer
	private StringBuilder messageBuilder = null;

	// Preinstantiated lists of fields
	private final static List<String> hostFields = Arrays.asList(new String[] {"Host", "Facility"});
	/**
	 * PID is listed only when it is stored as its own field.
	 */
	private final static List<String> extendedFields = Arrays.asList(new String[] {"PID", "Host", "Facility"});
	/**
	 * The array is indexed by facility code 0..23, which matches the range check in parseLine.
	 */
	private final static String[] facilityNames = {
		"kernel messages",
		"user-level messages",
		"mail system",
		"system daemons",
		"security/authorization messages",
		"messages generated internally by syslogd",
		"line printer subsystem",
		"network news subsystem",
		"UUCP subsystem",
		"clock daemon",
		"security/authorization messages",
		"FTP daemon",
		"NTP subsystem",
		"log audit",
		"log alert",
		"clock daemon",
		"local use 0",
		"local use 1",
		"local use 2",
		"local use 3",
		"local use 4",
		"local use 5",
		"local use 6",
		"local use 7"
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getParserName() {
		return "SyslogParser";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSupportedFileType() {
		return "Syslog files (UNIX/Linux system logs)";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void parseLine(String line) throws Exception {
		// Safety
		if (line == null) {
			flushEntry();
			return;
		}

		// Look for opening tag
		this.currentMatcher = syslogPattern.matcher(line);
		// Group 1 is the priority, 2-5 the BSD date, host, tag and PID, 6-10 the RFC date, time,
		// host, app and PID, 11 the bracketed level, and 12 the message.
		if (this.currentMatcher.matches()) {
			// Yes, we have to start a new entry
			flushEntry();
			this.currentEntry = createNewEntry();
			this.messageBuilder = new StringBuilder(30);

			// Parse syslog fields into user fields
			this.currentEntry.setUserDefinedFields(new HashMap<>(2));
			int facilityCode;
			String text;

			// Set level -> can be specified as normal/BSD syslog
			if ((text = this.currentMatcher.group(1)) != null) {
				// Split priority into facility and severity
				int priority = Integer.parseInt(text, 10);
				// For example, <34> gives facility 34>>3 = 4 and severity 34&7 = 2, which maps to
				// ERROR. The mask limits the facility to 0..31.
				facilityCode = priority >> 3 & 0b11111;
				priority = priority & 0b111;

				// -> set facility name or code
				if (facilityCode >= 0 && facilityCode < 24) {
					text = facilityCode + " (" + facilityNames[facilityCode] + ")";
				}
				else {
					text = Integer.toString(facilityCode);
				}
				this.currentEntry.getUserDefinedFields().put("Facility", text);

				// -> set priority according to the standard
				if (priority <= 3) {
					this.currentEntry.setLevel("ERROR");
				}
				else if (priority == 4) {
					this.currentEntry.setLevel("WARNING");
				}
				else if (priority <= 6) {
					this.currentEntry.setLevel("INFO");
				}
				else {
					this.currentEntry.setLevel("DEBUG");
				}
			}
			// -> otherwise use the level between angle brackets
			else if ((text = this.currentMatcher.group(11)) != null) {
				// The bracketed level is used only when there is no priority prefix.
				this.currentEntry.setLevel(text.toUpperCase());
			}

			// Discriminate between RFC vs BSD datestamps
			String date;
			String host;
			String splitField;
			String emitter;

			// A non-null group 2 means the BSD alternative matched. In the RFC alternative, groups
			// 6-10 are all required, so they are set.
			if ((date = this.currentMatcher.group(2)) != null) {
				// BSD = date + space + host + space + ...
				host = this.currentMatcher.group(3);
				splitField = this.currentMatcher.group(4);
				emitter = this.currentMatcher.group(5);
			}
			else {
				// RFC 5424 = date (with 2 parts separated by space) + ...
				date = this.currentMatcher.group(6) + ' ' + this.currentMatcher.group(7);
				// -- Host
				host = this.currentMatcher.group(8);
				splitField = this.currentMatcher.group(9);
				emitter = this.currentMatcher.group(10);
			}
			// A missing tag or PID is shown as "-".
			if (splitField == null) {
				splitField = "-";
			}
			if (emitter == null) {
				emitter = "-";
			}

			// Now set relevant info tags to the entry
			this.currentEntry.setDate(date);
			this.currentEntry.getUserDefinedFields().put("Host", host);
			// Parser options defines if PID will be part of the emitter or a distinct field
			if (AppOptions.syslogParserHandlePIDAsEmitter) {
				// For example, tag "sshd" and PID "123" give emitter "sshd.123".
				this.currentEntry.setEmitter(splitField + '.' + emitter);
			}
			else {
				this.currentEntry.setEmitter(splitField);
				this.currentEntry.getUserDefinedFields().put("PID", emitter);
			}

			// Initialize buffer with the rest of the message
			this.messageBuilder.append(this.currentMatcher.group(12));
		}

		// Not an opening tag: continuation of the message
		else {
			// Ignored until a first entry is found
			if (this.currentEntry != null) {
				// Lines before the first header line are dropped.
				this.messageBuilder.append('\n').append(line);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getUserDefinedFields() {
		// PID is a distinct field only when not part of the emitter
		if (AppOptions.syslogParserHandlePIDAsEmitter) {
			// This choice must follow the same option that parseLine reads.
			return hostFields;
		}
		else {
			return extendedFields;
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
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Date getRelativeEntryDate(ParsedEntry entry) throws Exception {
		// Nothing relative
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Date getAbsoluteEntryDate(ParsedEntry entry) throws Exception {
		String date = entry.getDate();
		try {
			// Lazily create the locale-specific format
			if (this.monthDayFormat == null) {
				// The format uses the parser locale and is created on first use.
				this.monthDayFormat = new SimpleDateFormat("MMM dd HH:mm:ss", this.getLocale());
			}
			synchronized (this.dateLock) {
				// BSD stamps carry no year, so SimpleDateFormat uses its default year of 1970.
				return this.monthDayFormat.parse(date);
			}
		}
		catch (ParseException ex) {
			try {
				synchronized (this.dateLock) {
					// The English format covers month names that the parser locale does not read.
					return this.englishMonthDayFormat.parse(date);
				}
			}
			catch (ParseException ex2) {
				// Now, check for the RFC 5424 format
				Matcher matcher = isoDatePattern.matcher(date);
				if (matcher.matches()) {
					// -> First check for milliseconds and timezone
					String millis = matcher.group(2);
					String zone = matcher.group(3);
					if (zone == null) {
						// The index selects an entry in dateFormatPatterns: 0 is plain, 1 has ms,
						// 2 has a zone, and 3 has both.
						this.lastFormatIndex = millis == null ? 0 : 1;
					}
					else {
						// Translate Z into +0000
						this.lastFormatIndex = millis == null ? 2 : 3;
						String delta;
						if ("Z".equals(zone)) {
							// SimpleDateFormat's Z needs +hhmm. "Z" becomes "+0000" and "+02:00"
							// becomes "+0200".
							delta = "+0000";
						}
						else {
							// Remove colon in [+-]##:##
							delta = zone.replaceFirst(":", "");
						}
						// Recompose date
						date = matcher.group(1) + (millis == null ? "" : millis) + delta;
					}

					// Create the format if needed and parse
					if (this.formatCache[this.lastFormatIndex] == null) {
						// Each format is built at most once per parser.
						this.formatCache[this.lastFormatIndex] = new SimpleDateFormat(dateFormatPatterns[this.lastFormatIndex], this.getLocale());
					}
					synchronized (this.formatLock) {
						return this.formatCache[this.lastFormatIndex].parse(date);
					}
				}
				// This is reached only when the BSD format, the English format and the ISO pattern
				// all fail.
				throw new Exception("Invalid syslog date (shall use RFC 3164/5424): " + date);
			}
		}
	}
}
