/*
 * Finds which configured log parser can read a file or stream by feeding the same lines, one at a
 * time, to every candidate until one produces an entry. detectParser resolves the candidate specs,
 * positions the reader at the start offset, builds the parsers and hands them to selectParser. For
 * files, the chosen parser keeps reading up to the end offset, and its entries become available
 * through getDetectedFormats. Lines read during detection are kept in lineBuffer so that, when no
 * parser matches, an interactive tab can offer them for parser configuration or show them raw.
 */
package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.managers.ElasticSearchManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.log.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AutoRefreshToolBar;
import unnamed.LogParserSpec;
import unnamed.LogTab;
import unnamed.MainFrame;

public final class FormatDetector {
	
	private final LogTab logTab;
	private final LogFileManager fileManager;
	/**
	 * Sample of the first lines read, at most AppOptions.nbLinesToParseBeforeFail of them;
	 * allocated by detectParser and set back to null after each detection.
	 */
	private String[] lineBuffer = null;
	private int bufferedLineCount = 0;
	/**
	 * Read position for file sources, moved to the manager's current offset after every line read;
	 * live streams do not use it.
	 */
	private long offset = 0L;
	private List<LogEntry> entries = null;
	/**
	 * For files, selectParser keeps feeding the chosen parser while offset is below this bound.
	 */
	private final long maxOffset;
	private final AutoRefreshToolBar reader;
	/**
	 * Starting entry counter given to every candidate parser; changed through setSampleMode.
	 */
	private int entryCounter = 1;
	private static final AppLogger logger = AppLogger.forName("ARPD");
	
	public FormatDetector(LogTab logTab, LogFileManager fileManager, long startOffset, 
			long endOffset, AutoRefreshToolBar reader) {
		this.logTab = logTab;
		this.fileManager = fileManager;
		this.offset = startOffset;
		this.maxOffset = endOffset;
		this.reader = reader;
	}
	
	/**
	 * Returns the chosen parser with its entries already parsed, or null when no spec could be
	 * resolved, reading failed, or no candidate produced an entry within the line limit.
	 */
	public final LogFileParser detectParser() {
	    String capturedParserName = null;
	    if (this.logTab.getMetadata() != null && this.logTab.getMetadata().parserName != null) {
	        capturedParserName = this.logTab.getMetadata().parserName;
	    }
	    ParserChoice parserChoice;
	    try {
	        parserChoice = LogFileReader.selectParser(capturedParserName);
	    } catch (Exception e1) {
	        MessageDialogs.showError(e1.getMessage(), 
	            MainFrame.getInstance());
	        return null;
	    }
	    this.bufferedLineCount = 0;
	    int n = AppOptions.nbLinesToParseBeforeFail;
	    // An existing array is reused if it is large enough, so raising the limit reallocates and
	    // lowering it keeps the old array.
	    if (this.lineBuffer == null || this.lineBuffer.length < n) {
	        this.lineBuffer = new String[n];
	    }
	    // When starting mid-file, one line is read and discarded so parsing begins at the next
	    // line; the offset is then taken from the manager after that read.
	    if (this.offset > 0L && !this.fileManager.isLiveStream()) {
	        try {
	            this.fileManager.readLineAtOffset(this.offset);
	            this.offset = this.fileManager.getCurrentOffset();
	        } catch (Exception e2) {
	            MessageDialogs.showError(
	                "Unexpected Exception while reading file:\n\n" + AppUtils.describeError(e2), 
	                MainFrame.getInstance());
	            return null;
	        }
	    }
	    LogStreamManager streamMgr = null;
	    // Read timeouts are switched off while sampling a stream and switched back on only if
	    // detection produced at least one entry.
	    if (this.fileManager.isLiveStream()) {
	        streamMgr = (LogStreamManager)this.fileManager;
	        streamMgr.setHasReadTimeout(false);
	    }
	    List<LogFileParser> parsers = new ArrayList<LogFileParser>(parserChoice.parsers.size());
	    this.reader.setStatus(3);
	    String name = this.fileManager.getCurrentURL();
	    // Specs that createParser cannot turn into a parser are skipped, so candidate order
	    // follows parserChoice.parsers minus those.
	    for (LogParserSpec spec : parserChoice.parsers) {
	        LogFileParser parser = LogFileReader.createParser(spec, name);
	        if (parser != null) {
	            parsers.add(parser);
	        }
	    }
	    LogFileParser coveringParser = this.selectParser(parsers);
	    this.reader.setStatus(1);
	    // Streams only; any exception from this call is ignored, and the entries parsed so far are
	    // kept.
	    if (streamMgr != null && coveringParser != null) {
	            // null signals the end of input to the parser
	            try {
					coveringParser.parseLine(null);
				} catch (Exception e) {
				
				}
	    }
	    this.entries = coveringParser == null ? null : coveringParser.getEntries();
	    if (streamMgr != null && this.entries != null && this.entries.size() != 0) {
	        streamMgr.setHasReadTimeout(true);
	    }
	    if (coveringParser != null) {
			this.clearLineBuffer();
	        return coveringParser;
	    }
	    // The finally block releases the sample buffer even if a dialog call throws.
	    try {
	        if (this.logTab.isInteractive()) {
	            StringBuffer linesText = LogFileReader.joinLines(this.lineBuffer);
	            int btnChosen;
	            // Button 0 opens parser configuration with the sampled text; any other answer
	            // shows the sample in the tab's raw text view.
	            if ((btnChosen = LogFileReader.askConfigureParser(name, parserChoice.pickedName)) == 0) {
	                // True only when the manager's class is exactly ElasticSearchManager, compared
	                // by name, so subclasses give false.
	                boolean isLiveStream = this.fileManager != null && 
					this.fileManager.getClass().getName().equals(ElasticSearchManager.class.getName());
					MainFrame.getInstance().getController().configureParser(linesText, isLiveStream);
	            } else {
	                this.logTab.getRawTextArea().showLines(linesText);
	                MainFrame.getInstance().getController().showRawContent(this.logTab);
	            }
	        }
	    } finally {
			this.clearLineBuffer();
	    }
	    return null;
	}
	
	/**
	 * The first parser whose entry list becomes non-empty wins, and the others are cleared and
	 * dropped, so earlier specs take precedence when several accept the same line.
	 */
	private LogFileParser selectParser(List<LogFileParser> parsers) {
	    int errorCount = 0;
	    int findingsCounter = 0;
	    int lastUpdateLines = -1;
	    LogFileParser selectedParser = null;
	    int n = AppOptions.nbLinesToParseBeforeFail;
	    for (LogFileParser p : parsers) {
	        // Each candidate gets its own fresh entry list, the same start counter and the same
	        // file manager, so all begin from identical state.
	        p.setEntries(new EntryList());
	        p.setEntryCounter(this.entryCounter);
	        p.setFileManager(this.fileManager);
	    }
	    String currentLine = "";
	    do {
	        // The status text is refreshed only when a new line has been buffered, not on every
	        // pass.
	        if (this.bufferedLineCount > lastUpdateLines) {
	            this.reader.markNewEntry();
	            this.reader.setStatusText(
					"Detecting format... " + this.bufferedLineCount + "/" + n);
	            lastUpdateLines = this.bufferedLineCount;
	        }
	        try {
	            String line;
	            // findingsCounter counts loop passes; a pass whose index is already buffered
	            // replays that line instead of reading again.
	            if (++findingsCounter <= this.bufferedLineCount) {
	                line = this.lineBuffer[findingsCounter - 1];
	            } else {
	                if (this.fileManager.isLiveStream()) {
	                    line = this.fileManager.readLine();
	                } else {
	                    final AutoRefreshLineInfo readResult = this.fileManager.readLineAtOffset(this.offset);
	                    line = readResult.lineText;
	                    this.offset = this.fileManager.getCurrentOffset();
	                }
	                // Lines beyond the buffer's capacity are still parsed but not kept.
	                if (findingsCounter <= this.lineBuffer.length) {
	                    this.lineBuffer[findingsCounter - 1] = line;
	                    ++this.bufferedLineCount;
	                }
	            }
	            currentLine = line;
	        } catch (Exception e) {
	            logger.severeWithCause("Caught Exception while RLFFOC:", e);
	            if (this.logTab.isInteractive()) {
	                MessageDialogs.showError(
	                    "Unexpected error while reading file:\n\n" + AppUtils.describeError(e), 
	                    MainFrame.getInstance());
	            }
	            // Post-increment: errorCount values 0, 1 and 2 continue, so the fourth read
	            // failure ends detection.
	            if (errorCount++ >= 3) break;
	        }
	        for (LogFileParser parser : parsers) {
	            try {
	                parser.parseLine(currentLine);
	            } catch (Exception e) {
	                // A parser that throws stays in the list and still wins if it already holds
	                // entries.
	                MessageDialogs.showError(
	                    "Error while parsing file with parser [" + parser.getDescriptionForUser() + "]:\n\n" + 
	                    AppUtils.describeError(e), 
	                    MainFrame.getInstance());
	            }
	            if (parser.getEntries().size() == 0) continue;
	            selectedParser = parser;
	            // The break below is required because removeOtherParsers removes items from the
	            // list this loop iterates; continuing would throw ConcurrentModificationException.
	            removeOtherParsers(parser, parsers);
	            break;
	        }
	    } while ((selectedParser == null ? findingsCounter < n : !this.fileManager.isLiveStream() && this.offset < this.maxOffset) && currentLine != null);
	    if (selectedParser != null) {
	        selectedParser.completeLastEntry(false);
	    }
	    return selectedParser;
	}
	
	/**
	 * Removal goes through the iterator, so the caller's list is changed in place and ends up
	 * holding only choice; dropped parsers also have their entries cleared.
	 */
	private static void removeOtherParsers(LogFileParser choice, List<LogFileParser> parsers) {
	    Iterator<LogFileParser> iter = parsers.iterator();
	    while (iter.hasNext()) {
	        LogFileParser p = iter.next();
	        if (p == choice) continue;
	        p.clearEntries();
	        iter.remove();
	    }
	}
	
	/**
	 * Empties every slot before dropping the array; the next detectParser call allocates a new
	 * one.
	 */
	private void clearLineBuffer() {
	    if (this.lineBuffer != null) {
	        for (int i = 0; i < this.lineBuffer.length; ++i) {
	            this.lineBuffer[i] = null;
	        }
	    }
	    this.lineBuffer = null;
	}
	
	/**
	 * Entries of the last chosen parser; null if the last detection found none or detectParser has
	 * not run.
	 */
	public final List<LogEntry> getDetectedFormats() {
	    return this.entries;
	}
	
	/**
	 * Only affects a later detectParser call, since selectParser copies this value into each
	 * candidate.
	 */
	public final void setSampleMode(int entryCounter) {
	    this.entryCounter = entryCounter;
	}
}
