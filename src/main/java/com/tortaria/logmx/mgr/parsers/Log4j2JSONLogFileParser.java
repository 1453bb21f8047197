/*
 * Turns Log4j 2 JSON layout output into entries by feeding each line's UTF-8 bytes to an
 * incremental tree builder that hands parsed nodes to handleNode. A node needs both "level" and
 * "message" to become an entry; emitter, thread, date and an optional "thrown" block are read from
 * it. Each entry is added as soon as it is built, so nothing stays pending at end of input. Dates
 * are stored as epoch-millisecond strings and turned back into Date objects on request.
 */
package com.tortaria.logmx.mgr.parsers;

import com.fasterxml.jackson.databind.JsonNode;
import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import unnamed.JsonTreeBuilder;

public class Log4j2JSONLogFileParser extends LogFileParser {

	
	private boolean initialized = false;

	// the JSON parser
	private JsonTreeBuilder jsonReader = null;
	
	/**
	 * Created on the first parseLine call rather than in a constructor.
	 */
	private synchronized void initReader() {
		jsonReader = new JsonTreeBuilder(this::handleNode, false);
		initialized = true;
	}
	
	public String getParserName() {
		return "Log4jJSONParser";
	}
	
	public String getSupportedFileType() {
		return "Log4j JSON log file";
	}

	protected void parseLine(String line) throws Exception {
		
		if (!initialized) {
			synchronized (this) {
				initReader();
			}
		}
		
		// No flush is needed at end of input, since handleNode adds each entry immediately.
		if (line == null)
			return;
		
		// A line that makes the reader throw is skipped silently.
		try {
			jsonReader.feed(line.getBytes(StandardCharsets.UTF_8));
		} catch (Exception ex) {
			// unparsable line, ignored
		}			
			
			
	}
	
	private void handleNode(JsonNode node) {

		if (node == null)
			return;

		JsonNode levelNode = node.path("level");
		JsonNode messageNode = node.path("message");
		
		// Nodes lacking either key are skipped.
		if (levelNode.isMissingNode() || messageNode.isMissingNode()) {
			return;
		}
		ParsedEntry message = createNewEntry();
		message.setLevel(levelNode.asText(null));
		message.setMessage(messageNode.asText(null));
		
		// fetch logger name from the loggerName field, else from the logger field
		String emitter;
		// asText(null) yields null for a missing node, so loggerName wins when present and logger
		// is the fallback.
		if((emitter = node.path("loggerName").asText(null)) == null) {
			emitter = node.path("logger").asText(null);
		}
		message.setEmitter(emitter);
		
		message.setThread(node.path("thread").asText(null));
		
		JsonNode instantNode;
		long timeMillis;
		if(!(instantNode = node.path("instant")).isMissingNode()) {
			// With epochSecond 1700000000 and nanoOfSecond 123456789 this gives 1700000000000 +
			// 123 = 1700000000123 ms.
			timeMillis =
				1000 * instantNode.path("epochSecond").asLong(0) +
			           (instantNode.path("nanoOfSecond").asLong(0) / 1000000);
		}
		else {
			// Falls back to timeMillis, then timestamp; with neither present, asLong(0) gives 0,
			// the epoch.
			if((instantNode = node.path("timeMillis")).isMissingNode()) {
				instantNode = node.path("timestamp");
			}
			timeMillis = instantNode.asLong(0);

		}
		message.setDate(Long.toString(timeMillis));

		JsonNode exceptionNode;
		if(!(exceptionNode = node.path("thrown")).isMissingNode()) {
			StringBuilder throwable = new StringBuilder(256);
			throwable.append('\n');
			appendThrowable(throwable, exceptionNode);
			message.setMessage(message.getMessage() + throwable.toString());
		}
		
		try {
			addEntry(message);
		} catch (Exception e) {
			// Wrapped because the node callback cannot throw checked exceptions.
			throw new RuntimeException("Error while adding entry", e);
		}
		
	}
	
	/**
	 * Build a log4j 2 throwable representation
	 * @param sb string builder to use for output
	 * @param exceptionNode "thrown" exception node
	 */
	private void appendThrowable(final StringBuilder sb,
			JsonNode exceptionNode) {
		// Each pass writes one throwable, then moves to its "cause"; a frame prints as "\tat
		// a.B.run(B.java:12) ~[app.jar:1.0]", where the ~ appears only when exact is false.
		while (true) {
			sb.append(exceptionNode.path("name").asText(""));
			sb.append(": ");
			sb.append(exceptionNode.path("message").asText(""));
			sb.append('\n');

			final JsonNode stack = exceptionNode.path("extendedStackTrace");
			if (stack.isArray()) {
				stack.forEach(frame -> {
					sb.append("\tat ");
					sb.append(frame.path("class").asText(""))
							.append('.');
					sb.append(frame.path("method").asText(""));
					sb.append('(');
					sb.append(frame.path("file").asText(""));
					sb.append(':');
					sb.append(frame.path("line").asText(""));
					sb.append(") ");

					boolean exact = frame.path("exact").asBoolean(true);
					if (!exact) {
						sb.append('~');
					}
					sb.append('[');
					sb.append(frame.path("location").asText(""));
					sb.append(':');
					sb.append(frame.path("version").asText(""));
					sb.append(']');
					sb.append('\n');
					
				});
			}
			
			if ((exceptionNode = exceptionNode.path("cause")).isMissingNode()) {
				return;
			}
			
			sb.append("Caused by: ");
		}
		
	}

	public Date getRelativeEntryDate(ParsedEntry currentEntry) throws Exception {
		return getAbsoluteEntryDate(currentEntry);
	}
	
	/**
	 * The date string holds the millisecond count written by handleNode; a null entry or date
	 * gives null.
	 */
	public Date getAbsoluteEntryDate(ParsedEntry currentEntry) throws Exception {
		if(currentEntry == null)
			return null;
		String date = currentEntry.getDate();
		if(date == null)
			return null;
		return new Date(Long.parseLong(date, 10));
	}
}
