/*
 * Reads the XML written by java.util.logging's XMLFormatter one line at a time, expecting each
 * element on its own line. A line holding only <record> saves the previous entry and opens a new
 * one. Later lines are matched against per-tag patterns to fill date, emitter, level, thread and
 * the Method and Logger user fields. Lines inside <exception> are rebuilt into a stack trace
 * appended to the message. Message text is unescaped from XML entities, and a message whose
 * closing tag is on a later line keeps collecting lines until that tag appears.
 */
package com.tortaria.logmx.mgr.parsers;

import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.HtmlUnescaper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for Java logging API's XMLFormatter log files
 * 
 * @see java.util.logging.XMLFormatter
 * 
 */
public class JavaLoggingXMLLogFileParser extends LogFileParser {
	
	private ParsedEntry currentEntry = null;
	
	private StringBuilder messageBuilder = null;
	
	/**
	 * True while a record's <message> has opened but its </message> has not yet been seen.
	 */
	private boolean messageOpen = false;
	
	/**
	 * True between <exception> and </exception>; tags in that span build stack-trace text instead
	 * of entry fields.
	 */
	private boolean inException = false;

	/**
	 * Same role as messageOpen, for the exception's own <message>.
	 */
	private boolean exceptionMessageOpen = false;

    /**
     * Only a line of optional indentation followed by exactly <record> starts an entry.
     */
    private static final Pattern recPattern =
        Pattern.compile("^\\s*<record>$");
    /**
     * Group 2 is null when the message continues on following lines.
     */
    private static final Pattern msgPattern =
        Pattern.compile("^\\s*<message>(.*?)(</message>)?$");
    /**
     * Matches any line; group 1 is the text before an optional </message>, and group 2 tells
     * whether the message closed.
     */
    private static final Pattern continuationPattern =
        Pattern.compile("^(.*?)(</message>)?$");
    private static final Pattern millisPattern =
        Pattern.compile("^\\s*<millis>(.*?)</millis>$");
    private static final Pattern classPattern =
        Pattern.compile("^\\s*<class>(.*?)</class>$");
    private static final Pattern levelPattern =
        Pattern.compile("^\\s*<level>(.*?)</level>$");
    private static final Pattern threadPattern =
        Pattern.compile("^\\s*<thread>(.*?)</thread>$");
    private static final Pattern loggerPattern =
        Pattern.compile("^\\s*<logger>(.*?)</logger>$");
    private static final Pattern methodPattern =
        Pattern.compile("^\\s*<method>(.*?)</method>$");
    private static final Pattern frameEnd = Pattern.compile("^\\s*</frame>$");
    private static final Pattern linePattern =
        Pattern.compile("^\\s*<line>(.*?)</line>$");

    /**
     * Static and shared by all instances, so every use goes through dateLock.
     */
    private static final SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

    private static final Object dateLock = new Object();

    private static final HtmlUnescaper xmlTextWriter = AppUtils.getHtmlEntities();
	
	public String getParserName() {
			return "JavaLoggingXMLParser";
		}

	public String getSupportedFileType() {
			return "Java logging API XML log file";
		}

	@Override
	protected void parseLine(String line) throws Exception {
		    Matcher matcher;
		    
		    // End of input saves the last pending entry.
		    if(line == null) {
		        flushEntry(currentEntry);
		        return;
		    }
			// Per-record flags are reset here, since the last record may have ended with an
			// exception or message still open.
			if ((matcher = recPattern.matcher(line)).matches()) {
				// We are starting a new message. We flush the old message.
				flushEntry(currentEntry);
				messageBuilder = new StringBuilder();
				inException = false;
				messageOpen = false;
				
		        currentEntry = createNewEntry();
		        // The map must exist before any millis, logger or method line, because those
		        // branches put into it without a null check.
		        currentEntry.setUserDefinedFields(new HashMap<>(1));				
			} else if(currentEntry != null) {
			    // we have received the first tag of a new log record and the currentEntry has been initialized
			    boolean linesAlreadyParsed = false;

			    // The line is trimmed, so an indented <exception> still matches; it starts a new
			    // line in the message.
			    if(line.trim().equals("<exception>")) {
			        inException = true;
			        messageBuilder.append('\n');
			        linesAlreadyParsed = true;
			    } else if(inException) {
			        if(line.trim().equals("</exception>")) {
			            inException = false;
			        } else if((matcher = msgPattern.matcher(line)).matches()) {
                        xmlTextWriter.replaceInto(matcher.group(1), messageBuilder);
                        exceptionMessageOpen = matcher.group(2) == null;
                    } else if((matcher = classPattern.matcher(line)).matches()) {
                        messageBuilder.append("\n\tat ").append(matcher.group(1));
                    } else if((matcher = methodPattern.matcher(line)).matches()) {
                        messageBuilder.append('.').append(matcher.group(1)).append("(Unknown Source");
                    } else if((matcher = frameEnd.matcher(line)).matches()) {
                        messageBuilder.append(')');
                    } else if((matcher = linePattern.matcher(line)).matches()) {
                        messageBuilder.append(':').append(matcher.group(1));
			        } else if(exceptionMessageOpen &&
                            (matcher = continuationPattern.matcher(line)).matches()) {
                        // As with record message continuations, the newline goes before the text.
                        messageBuilder.append('\n');
                        xmlTextWriter.replaceInto(matcher.group(1), messageBuilder);
                        exceptionMessageOpen = matcher.group(2) == null;
			        }
			        // Every line inside an exception is consumed here, so its <message> or <class>
			        // never overwrites the record's own fields.
			        linesAlreadyParsed = true;
			    }
			    if(!linesAlreadyParsed) {
                    if ((matcher = msgPattern.matcher(line)).matches()) {
                        xmlTextWriter.replaceInto(matcher.group(1), messageBuilder);
                        messageOpen = matcher.group(2) == null;
                    } else if ((matcher = millisPattern.matcher(line)).matches()) {
                        // Non-decimal text throws NumberFormatException out of parseLine.
                        long time = Long.parseLong(matcher.group(1), 10);
                        Date date = new Date(time);
                        synchronized(dateLock) {
                            // The formatted string is what the entry shows; getAbsoluteEntryDate
                            // reads the Date object stored alongside it.
                            currentEntry.setDate(dateFormat.format(date));
                            currentEntry.getUserDefinedFields().put("date", date);
                        }
                    } else if ((matcher = classPattern.matcher(line)).matches()) {
                        currentEntry.setEmitter(matcher.group(1));
                    } else if ((matcher = levelPattern.matcher(line)).matches()) {
                        currentEntry.setLevel(matcher.group(1));
                    } else if ((matcher = threadPattern.matcher(line)).matches()) {
                        currentEntry.setThread(matcher.group(1));
                    } else if ((matcher = loggerPattern.matcher(line)).matches()) {
                        currentEntry.getUserDefinedFields().put("Logger",
                                matcher.group(1));
                    } else if ((matcher = methodPattern.matcher(line)).matches()) {
                        currentEntry.getUserDefinedFields().put("Method",
                                matcher.group(1));
                    } else if (messageOpen && (matcher =
                        continuationPattern.matcher(line)).matches()) {
                        // Lines that are neither a known tag nor part of an open message are
                        // ignored.
                        messageBuilder.append('\n');
                        xmlTextWriter.replaceInto(matcher.group(1), messageBuilder);
                        messageOpen = matcher.group(2) == null;
                    }
                }
			}
		}
	
	public List<String> getUserDefinedFields() {
		return userDefinedFieldNames2;
		}
	
	/**
	 * Every caller passes the currentEntry field, so the parameter and the field checked are the
	 * same object.
	 */
	private void flushEntry(ParsedEntry currentEntry) throws Exception {
		if(this.currentEntry != null) {
			// We are finishing a current message.
			currentEntry.setMessage(messageBuilder.toString());
			// Save this entry.
			addEntry(currentEntry);
		}
	}

	// -------------------------------------------
	// Overrides getRelativeEntryDate
	// -------------------------------------------
    public Date getRelativeEntryDate(ParsedEntry currentEntry) throws Exception {
        // Relative and absolute dates are the same here.
        return getAbsoluteEntryDate(currentEntry);
	}

	// -------------------------------------------
	// Overrides getAbsoluteEntryDate
	// -------------------------------------------
    public Date getAbsoluteEntryDate(ParsedEntry currentEntry) throws Exception {
        // Returns the Date stored from <millis>, or null for a record that had no millis line.
        return (Date)currentEntry.getUserDefinedFields().get(
			"date");
	}
	/**
	 * Also used by the simple text parser; the order is Method, then Logger.
	 */
	public static final List<String> userDefinedFieldNames2 = new ArrayList<>(1);
	static {
		userDefinedFieldNames2.add("Method");
		userDefinedFieldNames2.add("Logger");
	}
}
