package com.tortaria.logmx.mgr.parsers;

import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.HtmlUnescaper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for Log4j XML Layout log files (org.apache.log4j.xml.XMLLayout).<p>
 * Each record is a "log4j:event" element, whose attributes give the emitter (logger), the
 * timestamp (milliseconds since 1970), the level and the thread, and whose children give the
 * message, the NDC, the throwable, the location and the properties:
 * <pre>
 * &lt;log4j:event logger="com.acme.Foo" timestamp="1735915511000" level="INFO" thread="main"&gt;
 * &lt;log4j:message&gt;&lt;![CDATA[Hello]]&gt;&lt;/log4j:message&gt;
 * &lt;log4j:throwable&gt;&lt;![CDATA[java.lang.Exception: boom
 * 	at com.acme.Foo.main(Foo.java:12)
 * ]]&gt;&lt;/log4j:throwable&gt;
 * &lt;log4j:locationInfo class="com.acme.Foo" method="main" file="Foo.java" line="12"/&gt;
 * &lt;/log4j:event&gt;
 * </pre>
 */
public class Log4jXMLLogFileParser extends LogFileParser {

	/**
	 * A line holding "&lt;log4j:event" starts the text of a new record.
	 */
	private static final Pattern eventStartPattern =
		Pattern.compile("<log4j:event\\b");

	/**
	 * The end of the text of a record.
	 */
	private static final String EVENT_END = "</log4j:event>";

	/**
	 * Group 1 is the attributes text of the event element.
	 */
	private static final Pattern eventPattern =
		Pattern.compile("^\\s*<log4j:event\\b([^>]*)>", Pattern.DOTALL);

	/**
	 * Group 1 is the name and group 2 the value of an attribute.
	 */
	private static final Pattern attributePattern =
		Pattern.compile("([\\w:.-]+)\\s*=\\s*\"([^\"]*)\"");

	/**
	 * The first message element of the record gives the text of the entry.
	 */
	private static final Pattern messagePattern = childPattern("message");

	private static final Pattern ndcPattern = childPattern("NDC");

	private static final Pattern throwablePattern = childPattern("throwable");

	/**
	 * Group 1 is the attributes text; the element may be self-closed or have an end tag.
	 */
	private static final Pattern locationPattern =
		Pattern.compile("<log4j:locationInfo\\b([^>]*?)/?>", Pattern.DOTALL);

	/**
	 * Each "log4j:data" element gives one property, by its "name" and "value" attributes.
	 */
	private static final Pattern dataPattern =
		Pattern.compile("<log4j:data\\b([^>]*?)/?>", Pattern.DOTALL);

	/**
	 * Group 1 is the CDATA content, group 2 the escaped text content of the element.
	 */
	private static final Pattern cdataPattern =
		Pattern.compile("^<!\\[CDATA\\[(.*?)\\]\\]>$|^(.*)$", Pattern.DOTALL);

	/**
	 * Fields read besides the standard ones: the NDC, the location and the properties.
	 */
	private final List<String> userDefinedFieldNames = new ArrayList<>(4);

	/**
	 * Unescapes the escaped element text and the attribute values.
	 */
	private static final HtmlUnescaper xmlTextWriter = AppUtils.getHtmlEntities();

	/**
	 * Text of the record being read, from its "log4j:event" line; null outside a record.
	 */
	private StringBuilder eventText = null;

	/**
	 * The standard user-defined fields come first; property names found while reading are appended
	 * after them.
	 */
	public Log4jXMLLogFileParser() {
		userDefinedFieldNames.add("NDC");
		userDefinedFieldNames.add("Method");
		userDefinedFieldNames.add("File");
		userDefinedFieldNames.add("Line");
	}

	/**
	 * Group 1 is the content between the start and end tags; the lazy match spans lines, so the
	 * first end tag closes it.
	 */
	private static Pattern childPattern(String name) {
		return Pattern.compile("<log4j:" + name + ">(.*?)</log4j:" + name + ">", Pattern.DOTALL);
	}

	public String getParserName() {
		return "Log4jXMLParser";
	}

	public String getSupportedFileType() {
		return "Log4j XML log file";
	}

	/**
	 * Gathers the lines of each record, from its "log4j:event" start to its end, then reads the
	 * record. A null line ends the file: a record without its end is read as it is.
	 */
	protected void parseLine(String line) throws Exception {
		if (line == null) {
			if (eventText != null) {
				readEvent(eventText.toString());
				eventText = null;
			}
			return;
		}

		String rest = line;

		while (rest != null) {
			if (eventText == null) {
				// Lines outside a record (XML header, wrapping element) are ignored.
				Matcher matcher = eventStartPattern.matcher(rest);
				if (!matcher.find()) {
					return;
				}
				eventText = new StringBuilder(256);
				// Text before the start tag on the same line is dropped.
				rest = rest.substring(matcher.start());
			}

			int end = rest.indexOf(EVENT_END);
			if (end < 0) {
				// The line break removed by the reader is put back, so the message and the
				// throwable keep their lines.
				eventText.append(rest).append('\n');
				rest = null;
			} else {
				// Several records may be written on one line.
				eventText.append(rest, 0, end);
				readEvent(eventText.toString());
				eventText = null;
				// After the end tag, the loop looks for another record on the rest of the same
				// line.
				rest = rest.substring(end + EVENT_END.length());
			}
		}
	}

	/**
	 * Reads the text of a record (without its end tag) and adds its entry.
	 */
	private void readEvent(String text) throws Exception {
		// The text begins at the start tag, so the anchored pattern finds it; text without a start
		// tag gives no entry.
		Matcher matcher = eventPattern.matcher(text);
		if (!matcher.find()) {
			return;
		}

		ParsedEntry entry = createNewEntry();
		Attributes attributes = new Attributes(matcher.group(1));
		entry.setEmitter(attributes.get("logger"));
		// Kept as text; getAbsoluteEntryDate() parses it when the date is needed.
		entry.setDate(attributes.get("timestamp"));
		entry.setLevel(attributes.get("level"));
		entry.setThread(attributes.get("thread"));

		StringBuilder message = new StringBuilder(64);
		if ((matcher = messagePattern.matcher(text)).find()) {
			appendContent(matcher.group(1), message);
		}
		if ((matcher = throwablePattern.matcher(text)).find()) {
			// The throwable goes on the lines after the message, even when there is no message.
			message.append('\n');
			appendContent(matcher.group(1), message);
			// The throwable text ends with a line break.
			while (message.length() > 0 && (message.charAt(message.length() - 1) == '\n' ||
					message.charAt(message.length() - 1) == '\r')) {
				message.setLength(message.length() - 1);
			}
		}
		entry.setMessage(message.toString());

		HashMap<String, Object> fields = new HashMap<>(8);
		if ((matcher = ndcPattern.matcher(text)).find()) {
			fields.put("NDC", appendContent(matcher.group(1), new StringBuilder()).toString());
		}
		if ((matcher = locationPattern.matcher(text)).find()) {
			Attributes location = new Attributes(matcher.group(1));
			putIfSet(fields, "Method", location.get("method"));
			putIfSet(fields, "File", location.get("file"));
			putIfSet(fields, "Line", location.get("line"));
		}
		matcher = dataPattern.matcher(text);
		while (matcher.find()) {
			Attributes data = new Attributes(matcher.group(1));
			String name = data.get("name");
			if (name != null) {
				// The first record holding a property adds its name to the field list, once.
				if (!userDefinedFieldNames.contains(name)) {
					userDefinedFieldNames.add(name);
				}
				putIfSet(fields, name, data.get("value"));
			}
		}
		entry.setUserDefinedFields(fields);

		addEntry(entry);
	}

	private static void putIfSet(HashMap<String, Object> fields, String name, String value) {
		if (value != null) {
			fields.put(name, value);
		}
	}

	/**
	 * Appends the content of an element: the CDATA text as it is, other text unescaped.
	 */
	private static StringBuilder appendContent(String content, StringBuilder sb) {
		// Only the trimmed content is tested for CDATA; escaped text is unescaped untrimmed.
		Matcher matcher = cdataPattern.matcher(content.trim());
		// Group 1 is null when the content is not a single CDATA section, since then the second
		// alternative matched.
		if (matcher.matches() && matcher.group(1) != null) {
			// A CDATA section holding "]]>" is split by XMLLayout into several sections.
			sb.append(matcher.group(1).replace("]]>]]&gt;<![CDATA[", "]]>"));
		} else {
			xmlTextWriter.replaceInto(content, sb);
		}
		return sb;
	}

	public List<String> getUserDefinedFields() {
		return userDefinedFieldNames;
	}

	/**
	 * The timestamp is absolute: milliseconds since 1970.
	 */
	public Date getRelativeEntryDate(ParsedEntry currentEntry) throws Exception {
		return getAbsoluteEntryDate(currentEntry);
	}

	public Date getAbsoluteEntryDate(ParsedEntry currentEntry) throws Exception {
		// A timestamp that is not a decimal number throws NumberFormatException.
		return new Date(Long.parseLong(currentEntry.getDate().trim(), 10));
	}

	/**
	 * Attributes of an element, with their values unescaped.
	 */
	private static final class Attributes extends HashMap<String, String> {

		private static final long serialVersionUID = 1L;

		Attributes(String attributesText) {
			Matcher matcher = attributePattern.matcher(attributesText);
			while (matcher.find()) {
				// A repeated attribute name keeps its last value.
				put(matcher.group(1), xmlTextWriter.replaceInto(matcher.group(2), new StringBuilder()).toString());
			}
		}
	}
}
