/*
 * Reads the HTML table written by Log4j's HTML layout line by line, expecting one table row per
 * entry and each cell on its own line. A line starting with <tr> opens a new entry, and cell lines
 * fill timestamp, thread, level, category, file/line and message. A line ending with </tr> saves
 * the entry once any field was set. Rows spanning six columns hold stack traces and become
 * separate entries with level STACK, taking date and thread from the previous entry. A message or
 * stack cell whose closing tag is on a later line keeps collecting lines until it appears.
 */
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
 * Parser for Log4j Html Layout log files
 * 
 */
public class Log4jHTMLLogFileParser extends LogFileParser {
	/**
	 * Groups 2 and 3 tell whether the cell and the row close on this same line.
	 */
	private static final Pattern stackPattern =
        Pattern.compile("^<tr><td.*?colspan=\"6\">(.*?)(</td>)?(</tr>)?$");

    /**
     * A cell of digits only; getRelativeEntryDate reads it as milliseconds.
     */
    private static final Pattern tsPattern =
        Pattern.compile("^<td>(\\d+?)</td>$");

    /**
     * Group 3 is the bare level; a cell wrapping WARN in font and strong tags gives WARN.
     */
    private static final Pattern levelPattern =
        Pattern.compile("^<td title=\"Level\">(<font color=\"" + ".*?\">)?" +
            "(<strong>)?([^<]*?)(</strong>)?(</font>)?</td>$");

    private static final Pattern threadPattern =
        Pattern.compile("^<td title=\"(.*?) thread\">.*?$");

    /**
     * A cell titled "com.x.Foo category" (or "com.x.Foo logger") gives com.x.Foo.
     */
    private static final Pattern categoryPattern =
        Pattern.compile("^<td title=\"(.*?) (?:category|logger)\">.*?$");

    private static final Pattern fileLinePattern =
        Pattern.compile("^<td>(.*?):(.*?)</td>$");

    private static final Pattern msgPattern =
        Pattern.compile("^<td title=\"Message\">(.*?)(</td>)?$");

    private static final Pattern continuationPattern =
        Pattern.compile("^(.*?)(</td>)?(</tr>)?$");

	
	/**
	 * While true, every line is message text and no cell pattern is checked.
	 */
	private boolean inMessage = false;

    private Matcher matcher = null;
	
	private ParsedEntry currentEntry = null;
	
	private StringBuilder messageBuilder = null;
	
	/**
	 * Cell lines are ignored until a row has started, since currentEntry is null before then.
	 */
	private boolean beforeFirstRow = true;
	
	/**
	 * A </tr> with no recognised cells in its row saves nothing; the flag is cleared after each
	 * save.
	 */
	private boolean hasFields = false;

    /**
     * Per instance, and stays empty until the first file/line cell is seen.
     */
    private final List<String> userDefinedFieldNames3 = new ArrayList<>(2);

    private static final HtmlUnescaper xmlTextWriter = AppUtils.getHtmlEntities();

	public String getParserName() {
			return "Log4jHTMLParser";
		}

    public String getSupportedFileType() {
			return "Log4j HTML log file";
		}

	protected void parseLine(String line) throws Exception {
			// No flush at end of input; rows are saved only at their </tr>.
			if(line == null)
				return;
		    if(inMessage) {
                matcher = continuationPattern.matcher(line);
                if(matcher.matches()) {
                    // A continuation line that ends with </tr> also saves the entry below.
                    messageBuilder.append('\n');
                    xmlTextWriter.replaceInto(matcher.group(1), messageBuilder);
                    inMessage = matcher.group(2) == null;
                }
		    } else if(!beforeFirstRow) {
        		matcher = categoryPattern.matcher(line);
        		if (matcher.matches()) {
        			currentEntry.setEmitter(matcher.group(1).replaceAll("<BR>",
        					""));
        			hasFields = true;
        		} else if ((matcher = levelPattern.matcher(line)).matches()) {
        			currentEntry.setLevel(matcher.group(3));
        			hasFields = true;
        		} else if ((matcher = threadPattern.matcher(line)).matches()) {
        			currentEntry.setThread(matcher.group(1));
        			hasFields = true;
        		} else if ((matcher = msgPattern.matcher(line)).matches()) {
        		    xmlTextWriter.replaceInto(
                            matcher.group(1), messageBuilder);
        			hasFields = true;
                    inMessage = matcher.group(2) == null;
        		} else if ((matcher = tsPattern.matcher(line)).matches()) {
        			currentEntry.setDate(matcher.group(1));
        			hasFields = true;
        		} else if ((matcher = stackPattern.matcher(line)).matches()) {
        			beforeFirstRow = false;
        			ParsedEntry oldEntry = currentEntry;
        			currentEntry = createNewEntry();
        			if(oldEntry != null) {
        				currentEntry.setDate(oldEntry.getDate());
        				currentEntry.setThread(oldEntry.getThread());
        			}
        			currentEntry.setEmitter("Log4JStackTrace");
        			currentEntry.setLevel("STACK");
        			messageBuilder = new StringBuilder(100);
        			xmlTextWriter.replaceInto(
                            matcher.group(1), messageBuilder);
        			// A stack row line starts with "<tr>". Clearing it keeps the checks below from
        			// replacing this entry; it is saved on the same line only if the row closes there.
        			line = matcher.group(3) == null ? "" : "</tr>";
        			hasFields = true;
                    inMessage = matcher.group(2) == null;
        		} else if ((matcher = fileLinePattern.matcher(line)).matches()) {
        			// Names are added only once, on the first such cell.
        			if (userDefinedFieldNames3.size() == 0) {
        				userDefinedFieldNames3.add("File");
        				userDefinedFieldNames3.add("Line");
        			}
        			// Created lazily, since rows without a file/line cell keep no map.
        			if(currentEntry.getUserDefinedFields() == null) {
        				currentEntry.setUserDefinedFields(new HashMap<>(2));
        			}
        			currentEntry.getUserDefinedFields().put("File", matcher.group(1));
        			currentEntry.getUserDefinedFields().put("Line", matcher.group(2));
        			hasFields = true;
        		}
		    }
			// The stack branch rewrites line so a stack row is not replaced here.
			if (line.startsWith("<tr>")) {
				beforeFirstRow = false;
        		currentEntry = createNewEntry();
				messageBuilder = new StringBuilder(30);
			}
			if(hasFields && line.endsWith("</tr>")) {
				// The row is complete: set the message of the entry.
				currentEntry.setMessage(messageBuilder.toString());
				// Save this entry.
				addEntry(currentEntry);
				hasFields = false;
			}
			
		}

	public List<String> getUserDefinedFields() {
		return userDefinedFieldNames3;
	}

	/**
	 * Parses the timestamp cell text as milliseconds; an entry without one throws
	 * NumberFormatException.
	 */
	public Date getRelativeEntryDate(ParsedEntry currentEntry) throws Exception {
			return new Date(Long.parseLong(currentEntry.getDate(), 10));
		}

	/**
	 * The table only carries the numeric timestamp, so no absolute date is given.
	 */
	public Date getAbsoluteEntryDate(ParsedEntry currentEntry) throws Exception {
			return null;
		}

}
