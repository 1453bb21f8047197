package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.EncodingMode;
import com.tortaria.logmx.business.EncodingConfig;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.parsers.JSONLogFileParser;
import com.tortaria.logmx.mgr.parsers.Log4jPatternLogFileParser;
import com.tortaria.logmx.mgr.parsers.RegexLogFileParser;
import com.tortaria.logmx.mgr.parsers.SimpleLogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.LogTab;
import unnamed.UnparsableFileException;
import unnamed.LoadAbortedException;
import unnamed.LoadCancelledException;
import unnamed.ReadException;
import unnamed.LayoutException;
import unnamed.ConfigException;
import unnamed.MainFrame;
import unnamed.ItemMetadata;
import unnamed.LogParserSpec;
import unnamed.LogParserPattern;
import unnamed.ClassParserItem;
import unnamed.FilterGroup;
import unnamed.LogMessageTemplate;
import unnamed.FilterSet;
import unnamed.SavedSearch;

/**
 * Reads logs through a LogFileManager and parses them with the configured Log Parsers,
 * trying each parser in turn until one finds log entries.
 * If no parser is suitable, the user may choose to open the logs as raw text.
 */
public final class LogFileReader implements Cloneable
{
    /**
     * Manager used to read the logs.
     */
    private LogFileManager manager = null;

    /**
     * Parser that produced the last loaded entries.
     */
    private LogFileParser activeParser = null;

    /**
     * URL of the logs currently read.
     */
    private String currentUrl = null;

    /**
     * Whether the manager extracts log entries itself (through its LogEntriesInfoProvider).
     */
    private boolean supportsExtraction = false;

    /**
     * Tab displaying the loaded logs.
     */
    private LogTab progress = null;

    /**
     * The resulting entry list.
     */
    private List<LogEntry> entries = null;

    /**
     * Load progress tracker.
     */
    private ParsingProgress callback = null;

    /**
     * File size, as provided by the manager.
     */
    private long fileSize = 0L;

    /*
     * File date, as provided by the manager.
     */
    private long fileDate = 0L;

    /**
     * If the current load has been cancelled.
     */
    private boolean cancelled = false;

    /**
     * When cancelled, whether the entries read so far are kept.
     */
    private boolean partialLoad = true;

    /**
     * Lines read from current file, cached to be able to test multiple parsers quickly.
     */
    private String[] lineCache = new String[0];

    /**
     * Number of cached lines read from current file.
     */
    private int cachedLineCount = 0;

    /**
     * Whether the manager has read lines that the cache does not hold.
     */
    private boolean linesPastCache = false;

    /**
     * Last read line number from current file.
     */
    private int lineNumber = 0;

    /**
     * Entry number handed to each parser as its first entry counter; readAllEntries and parseLines
     * both start from it.
     */
    private int firstLineNumber = 1;

    /**
     * File text store, used when logs are opened without parsing.
     */
    private StringBuffer textBuffer = null;

    /**
     * If the text buffer is used,
     * i.e. logs are opened as raw text.
     */
    private boolean usesTextBuffer = false;

    /**
     * How many parsers were tried.
     */
    private int parserAttempts = 0;

    /**
     * Encoding settings of the last load, holding the charset actually used (detected or
     * configured).
     */
    public EncodingConfig encodingInfo = null;

    /**
     * Retrieves the parsers to use for opening the logs.
     * If a parser name is given, only the parser with that name is used; if no parser has
     * that name, an error is shown and all parsers are returned.
     */
    static ParserChoice selectParser(String parserName) throws Exception
    {
        // The raw list holds LogParserSpec elements; the loop below casts it to iterate, and null
        // items are skipped.
        List parsers = AppOptions.logParsers;
        if(parsers == null || parsers.isEmpty())
        {
            throw new Exception("No Log Parser found, please add one in \"Tools\" > \"Options\" > \"Parsers\".\nUnable to open any file.");
        }
        ParserChoice result = new ParserChoice();
        result.parsers = parsers;
        if(parserName != null)
        {
            // No break: if several parsers share the name, the last match wins and becomes the
            // only parser tried.
            for(LogParserSpec pi : (List<LogParserSpec>) parsers)
            {
                if(pi != null)
                {
                    if(pi.parser != null && parserName.equals(pi.parser.getName()))
                    {
                        result.pickedByName = true;
                        result.pickedName = parserName;
                        // A one-element list, so parseWithParsers tries only the named parser,
                        // with no line limit before giving up.
                        result.parsers = Arrays.asList(pi);
                    }
                }
            }
            // When no name matched, the error is shown but the full list is kept, so
            // auto-detection still runs.
            if(result.pickedName == null)
            {
                MessageDialogs.showError("The Log Parser \"" + parserName + "\"\n" +
                                         "was specifically picked to parse these logs (instead of relying on Log Parser auto-detection)\n" +
                                         "but no Log Parser has such name. Please edit the Bookmark or Workspace element used to open\n" +
                                         "these logs, in order to use an existing Log Parser (see Options > Parsers).",
                                         MainFrame.getInstance());
            }
        }
        return result;
    }

    /**
     * Reads the logs with the given manager and parses them into entries.
     *
     * @param mgr          Manager used to read the logs.
     * @param callback     Load progress tracker.
     * @param askForSizing Whether to notify the user when the file is empty or when no entry was found.
     * @param iTm          Settings used to open the logs (encoding, picked parser).
     * @param progress     Tab displaying the logs.
     * @return Resulting list of entries.
     * @throws UnparsableFileException        if the user chose to configure a new parser.
     * @throws LoadCancelledException        if the load was cancelled.
     */
    public List<LogEntry> readLogs(LogFileManager mgr,
                                   ParsingProgress callback,
                                   boolean askForSizing,
                                   ItemMetadata iTm,
                                   LogTab progress) throws Exception
    {
        this.manager = mgr;
        this.progress = progress;
        this.callback = callback;

        EncodingConfig encSets = iTm.encoding;
        encodingInfo = encSets;

        ParserChoice parserChoice = new ParserChoice();

        // The URL is read before anything else so it can be stored per manager class and used in
        // every later message.
        currentUrl = manager.getCurrentURL();
        supportsExtraction = manager.supportLogEntriesExtraction();
        AppOptions.lastManagersURL.put(manager.getClass().getName(), currentUrl);

        // Throws a ConfigException before any reading starts, so a rejected manager never opens
        // its source.
        throwIfUserDefined();

        // Ask for a LogEntriesInfoProvider or select the parsers for these logs
        if(supportsExtraction)
        {
            LogEntriesInfoProvider lip = manager.getLogEntriesInfoProvider();
            if(lip == null)
            {
                MessageDialogs.showError("Manager \"" + manager.getName() + "\" claims to support log entries extraction,\n" +
                                         "but was not able to provide a \"LogEntriesInfoProvider\" via \"getLogEntriesInfoProvider()\"",
                                          MainFrame.getInstance());
                // Returns the entries held from a previous load, which are still null on a first
                // call.
                return entries;
            }
            activeParser = lip;
            progress.setInfoProvider(lip);
        }
        else
        {
            parserChoice = selectParser(iTm.parserName);
        }

        String enc = LogParserUtils.getConfiguredEncoding(encSets);
        manager.setEncoding(enc);
        LogFileInfo info = manager.prepareForReading();
        if(info == null)
        {
            throw new Exception("Manager \"" + manager.getClass().getName() + "\" returned null in \"prepareForReading()\".");
        }
        fileDate = info.getFileDate();
        fileSize = info.getFileSize();
        // A negative size is replaced by 1 so later divisions and the empty-file check never see a
        // negative or zero value.
        if(fileSize < 0L)
        {
            fileSize = 1L;
        }
        manager.saveCredentials();

        // Live streams are skipped because detection would consume stream content that cannot be
        // read again.
        if(encSets.encoding == EncodingMode.AUTO_DETECT && !manager.isLiveStream())
        {
            String newEnc = LogParserUtils.detectEncoding(manager, encSets);
            if(!enc.equals(newEnc))
            {
                // Encoding has changed.
                enc = newEnc;
                manager.setEncoding(enc);
                manager.newEncodingDetected();
            }
        }
        // The resolved or detected encoding is written back so the caller's settings reflect what
        // was actually used.
        encSets.label = enc;

        entries = new EntryList();

        // Live streams return an empty list at once; entries are filled later as the stream
        // delivers them.
        if(manager.isLiveStream())
        {
            ( (LogStreamManager) manager).setHasReadTimeout(true);
            return entries;
        }

        // Flags are reset here so a cancel from a previous load does not stop this one.
        cancelled = false;
        partialLoad = true;
        usesTextBuffer = false;
        parserAttempts = 0;
        ParseOutcome outcome = new ParseOutcome();

        // Read entries either through the LogEntriesInfoProvider or with the parsers
        if(supportsExtraction)
        {
            readAllEntries();
        }
        else
        {
            outcome = parseWithParsers(parserChoice);
        }

        // Only a hard cancel aborts; a partial-load cancel falls through and keeps the entries
        // read so far.
        if(cancelled && !partialLoad)
        {
            manager.releaseResources(true);
            // The exception caught while parsing is rethrown if present, so an AbortLoadException
            // keeps its type.
            throw outcome.error != null ? outcome.error : new LoadCancelledException();
        }
        if(supportsExtraction)
        {
            if(entries.size() == 0)
            {
                warnEmptyFile(askForSizing, currentUrl);
            }
        }
        else
        {
            // The empty-file check uses the manager's size, not the entry count, so an empty file
            // never prompts for a parser.
            if(fileSize == 0L)
            {
                warnEmptyFile(askForSizing, currentUrl);
                activeParser = null;
            }
            else if(!outcome.success)
            {
                // 1: open as raw text, 0: configure a new parser, 2: cancel
                int userChoice = askConfigureParser(currentUrl, parserChoice.pickedName);
                if(userChoice != 1)
                {
                    manager.releaseResources(true);
                    if(userChoice == 0)
                    {
                        // When no parser could be tried, the file is still read in text mode so
                        // the line cache holds sample lines for the parser setup.
                        if(parserAttempts == 0)
                        {
                            try
                            {
                                parseLines(null, callback, fileSize, progress, 200);
                            }
                            catch(Exception commEx)
                            {
                                commEx.printStackTrace();
                            }
                        }
                        throw new UnparsableFileException(this);
                    }
                    if(userChoice == 2)
                    {
                        throw new LoadCancelledException();
                    }
                }

                usesTextBuffer = true;

                // StringBuffer capacity is an int; for a file of 2 GiB or more the buffer starts
                // at default capacity and grows as needed.
                textBuffer = fileSize < Integer.MAX_VALUE ? new StringBuffer((int) fileSize) : new StringBuffer();
                // The limit of 200 has no effect in text mode, since LayoutException is only
                // thrown with a parser.
                parseLines(null, callback, fileSize, progress, 200);

                activeParser = null;
            }
            else if(entries.size() == 0)
            {
                if(askForSizing)
                {
                    MessageDialogs.showInfo(
                            "It seems that a suitable parser has been found,\n" +
                            "but this parser did not find any log entry in the file.",
                             MainFrame.getInstance());
                }
            }
        }
        manager.releaseResources(true);
        return entries;
    }

    /**
     * Reads all entries through the manager's LogEntriesInfoProvider.
     */
    private void readAllEntries() throws Exception
    {
        LogFileParser logProvider = manager.getLogEntriesInfoProvider();
        // The provider fills this reader's entry list directly, so entries shown after load are
        // the ones it added.
        logProvider.setEntries(entries);
        logProvider.setEntryCounter(firstLineNumber);
        logProvider.setLineReader(this);
        logProvider.setFileManager(manager);
        while(true)
        {
            try
            {
                LogEntry entry = (LogEntry) manager.readEntry();
                if(entry == null)
                {
                    break;
                }
                logProvider.addEntry(entry);
            }
            catch(ReadException e)
            {
                e.printStackTrace();
                throw e;
            }
            // The cancel flag is checked after each entry; a hard cancel breaks too, and readLogs
            // then throws.
            if(!cancelled)
            {
                continue;
            }
            if(partialLoad)
            {
                MessageDialogs.showWarning("Load cancelled, file partially loaded.", MainFrame.getInstance());
            }
            break;
        }
        logProvider.completeLastEntry(false);
        activeParser = logProvider;
    }

    private ParseOutcome parseWithParsers(ParserChoice parserChoice) throws Exception
    {
        ParseOutcome outcome = new ParseOutcome();
        // Resetting the count discards lines cached for a previous file, so the first parser reads
        // from the manager.
        cachedLineCount = 0;
        linesPastCache = false;
        int nbLinesBeforeDisplay = AppOptions.nbLinesToParseBeforeFail;
        LogFileParser parserInstance;
        // The cache must hold at least the fail limit so every parser after the first replays
        // those lines without re-reading.
        if(lineCache == null || lineCache.length < nbLinesBeforeDisplay)
        {
            lineCache = new String[nbLinesBeforeDisplay];
        }
        // The number of lines to try until we conclude that a parser does not fit.
        int failAfterLines = parserChoice.pickedByName ? Integer.MAX_VALUE : AppOptions.nbLinesToParseBeforeFail;
        for(LogParserSpec pi : parserChoice.parsers)
        {
            parserInstance = createParser(pi, currentUrl);
            if(parserInstance != null && manager.canUseParser(parserInstance))
            {
                parserAttempts++;
                try
                {
                    // Each attempt replaces entries, so a failed parser's list is dropped before
                    // the next one runs.
                    entries = parseLines(parserInstance, callback, fileSize, progress, failAfterLines);
                    // An empty result while not cancelled counts as a miss, unless the parser
                    // accepts finding no entries.
                    if(entries.size() <= 0 && !cancelled && !parserInstance.hasAddedEntries())
                    {
                        continue;
                    }
                    outcome.success = true;
                }
                catch(LayoutException lex)
                {
                    //The parser doesn't fit the file: try the next one.
                    parserInstance.clearEntries();
                    continue;
                }
                catch(LoadCancelledException | LoadAbortedException ce)
                {
                    parserInstance.clearEntries();
                    cancelled = true;
                    partialLoad = false;
                    // Kept so readLogs rethrows the original cancel exception instead of a new
                    // one.
                    outcome.error = ce;
                }
                catch(ReadException ioex)
                {
                    parserInstance.clearEntries();
                    cancelled = true;
                    partialLoad = false;
                    MessageDialogs.showError("Unexpected I/O error while Manager was reading logs from \"" + currentUrl + "\":\n\n" + AppUtils.describeError(ioex), MainFrame.getInstance());
                }
                catch(Exception ex)
                {
                    //Report the error and try the next parser.
                    ex.printStackTrace();
                    // lineNumber still holds the line the failing parser had reached.
                    MessageDialogs.showError("Error while parsing line " + lineNumber + " with parser [" + pi.parser.describe() + "]:\n\n" + AppUtils.describeError(ex), MainFrame.getInstance());
                    continue;
                }
                // Reached on success, cancel or read error: no further parser is tried.
                break;
            }
        }
        return outcome;
    }

    /**
     * Returns the given line, from the line cache if already read, else from the manager.
     *
     * @param i 1-based line number
     */
    private String readLineCached(int i) throws ReadException
    {
        String line = null;
        // Cached lines let several parsers replay the file start; beyond the cache, lines come
        // from the manager in order.
        if(i <= cachedLineCount)
        {
            line = lineCache[i - 1];
        }
        else
        {
            try
            {
                line = manager.readLine();
            }
            catch(ReadException ex)
            {
                throw ex;
            }
            catch(Exception ex)
            {
                throw new ReadException(ex);
            }
            // Lines past the cache size are not stored, so only the first lineCache.length lines
            // can be replayed; the next pass then reads the source again (see parseLines).
            if(i <= lineCache.length)
            {
                lineCache[i - 1] = line;
                //Lines are counted only while they fit in the cache.
                cachedLineCount++;
            }
            else if(line != null)
            {
                linesPastCache = true;
            }
        }
        return line;
    }

    /**
     * Creates a LogFileParser from given LogParserSpec,
     * configured and ready for parseLine().
     *
     * @return Log parser, or null if disabled or on error.
     */
    static final LogFileParser createParser(LogParserSpec pi, String fileName)
    {
        if(pi == null || !pi.enabled)
        {
            return null;
        }
        LogParserPattern parsePatternObject = pi.parser;
        LogFileParser result = null;
        try
        {
            if(parsePatternObject instanceof ClassParserItem)
            {
                ClassParserItem cpi = (ClassParserItem) parsePatternObject;
                String className = cpi.getClassName();
                // Null here means the class could not be loaded; the parser is then skipped like a
                // disabled one.
                Class builtinParserClass = LogFileEntry.loadParserClass(
                        className, parsePatternObject.describe(), true, MainFrame.getInstance(), true);
                if(builtinParserClass == null)
                {
                    return null;
                }
                result = LogFileEntry.instantiateParser(
                        builtinParserClass, true, MainFrame.getInstance(), true);
                if(result == null)
                {
                    return null;
                }
            }
            else
            {
                if(parsePatternObject instanceof FilterGroup)
                {
                    FilterGroup logParserPattern = (FilterGroup) parsePatternObject;
                    result = new Log4jPatternLogFileParser(logParserPattern);
                }
                else if(parsePatternObject instanceof LogMessageTemplate)
                {
                    LogMessageTemplate lst = (LogMessageTemplate) parsePatternObject;
                    result = new SimpleLogFileParser(lst);
                }
                else if(parsePatternObject instanceof FilterSet)
                {
                    FilterSet logParserPattern = (FilterSet) parsePatternObject;
                    result = new RegexLogFileParser(logParserPattern);
                }
                else if(parsePatternObject instanceof SavedSearch)
                {
                    SavedSearch logParserPattern = (SavedSearch) parsePatternObject;
                    result = new JSONLogFileParser(logParserPattern);
                }
            }
        }
        catch(Exception ex)
        {
            MessageDialogs.showError("Error while instantiating parser [" + parsePatternObject.describe() + "]:\n\n" + AppUtils.describeError(ex) + "\n\nPlease check parser validity in 'Options' dialog box.\n(LogMX will now try to read this file with all your other parsers)", MainFrame.getInstance());
            return null;
        }
        // If no definition type matched, result is still null here and configureParser fails on
        // it.
        configureParser(result, parsePatternObject.describe(), parsePatternObject.getName(), parsePatternObject.getLocale(), fileName);
        return result;
    }

    /**
     * Passes the parser's descriptive properties and the parsed file name to a LogFileParser.
     */
    public final static void configureParser(LogFileParser lgp, String description, String parserName, Locale locale, String fileName)
    {
        lgp.setDescriptionForUser(description);
        lgp.setGUIName(parserName);
        lgp.setLocale(locale);
        lgp.setParsedFileName(fileName);
    }

    /**
     * Reads all lines and passes them to the given parser, updating the load progress.
     * Without a parser, lines are only appended to the text buffer (if any).
     *
     * @throws LayoutException if the parser found no entry within <code>failAfterLines</code> lines.
     */
    private List<LogEntry> parseLines(LogFileParser parser,
                                      ParsingProgress callback,
                                      long totalWorkEstimate,
                                      LogTab disTab,
                                      int failAfterLines) throws Exception
    {
        // Keeps the progress division below from dividing by zero.
        totalWorkEstimate = Math.max(totalWorkEstimate, 1L);
        // A previous pass read lines the cache does not hold: read the source again from its start.
        if(linesPastCache)
        {
            manager.releaseResources(true);
            manager.prepareForReading();
            cachedLineCount = 0;
            linesPastCache = false;
        }
        float charRead = 0;
        lineNumber = 0;
        boolean textMode = (parser == null);
        List entryList = new EntryList();

        if(!textMode)
        {
            parser.setEntries(entryList);
            parser.setEntryCounter(firstLineNumber);
            parser.setLineReader(this);
            parser.setFileManager(this.manager);
        }

        callback.onEntriesParsed(entryList, parser, disTab);
        callback.setPercent(0);

        String line = "";
        do
        {
            try
            {
                // Line numbers start at 1, matching readLineCached's 1-based index.
                line = readLineCached(++lineNumber);
            }
            catch(ReadException ex)
            {
                ex.printStackTrace();
                throw ex;
            }

            if(textMode)
            {
                if(line != null && textBuffer != null)
                {
                    textBuffer.append(line).append("\n");
                }
            }
            else
            {
                // Strip a leading byte order mark
                if(lineNumber == 1 && line != null)
                {
                    char[] lineBytes = line.toCharArray();
                    if(lineBytes.length > 0
                       && (lineBytes[0] == (char) 0xFEFF || lineBytes[0] == (char) 0xFFFE))
                    {
                        char[] strippedLineBytes = new char[lineBytes.length - 1];
                        System.arraycopy(lineBytes, 1, strippedLineBytes, 0, strippedLineBytes.length);
                        line = new String(strippedLineBytes);
                    }
                }
                parser.parseLine(line);
                //Give up on this parser if it found no entry within the allowed number of lines.
                if(entryList.isEmpty() && lineNumber >= failAfterLines && !parser.hasAddedEntries())
                {
                    throw new LayoutException();
                }
            }

            if(line != null)
            {
                // We handle also line feeds
                charRead += line.length() + 1.5f;
            }

            // Progress is updated every 10 lines to limit callback traffic.
            if(lineNumber % 10 == 0)
            {
                // The estimate can exceed the real size, so the result is clamped to 100.
                int progressDone = (int) (100 * charRead / totalWorkEstimate);
                callback.setPercent(progressDone > 100 ? 100 : progressDone);
            }

            if(cancelled)
            {
                if(partialLoad)
                {
                    MessageDialogs.showWarning("Load cancelled, file partially loaded.", MainFrame.getInstance());
                    break;
                }
                else
                {
                    throw new LoadCancelledException();
                }
            }
        } while(line != null);
        if(!textMode)
        {
            parser.completeLastEntry(false);
            activeParser = parser;
        }

        if(!cancelled)
        {
            // A cancelled load skips finish, leaving the tracker in its cancelled state.
            callback.markComplete();
        }

        return entryList;
    }

    /**
     * Tells the user that no parser found entries and asks what to do.
     *
     * @return The user's choice
     */
    public final static int askConfigureParser(String logsSource, String parserName)
    {
        String notFoundMessage = "";
        if(parserName == null)
        {
            notFoundMessage = "No suitable Log Parser found for logs in:\n" + logsSource + "\n\n";
        }
        else
        {
            notFoundMessage = "The Log Parser \"" + parserName + "\"\n" +
                              "was specifically picked to parse these logs (instead of relying on Log Parser auto-detection)\n" +
                              "but this Log Parser didn't find any log entries.\n\n" +
                              "You may want to edit the Bookmark or Workspace element used to open\n" +
                              "these logs, in order to use another Log Parser (see Options > Parsers).\n\n";
        }

        int userDecision =
                MessageDialogs.askError(
                        notFoundMessage +
                        "If no Parser is used, most LogMX features\n" +
                        "will not be available (logs opened as raw text).\n\n" +
                        "Do you want to configure a new Parser now?\n",
                        MainFrame.getInstance());
        return userDecision;
    }

    private static void warnEmptyFile(boolean showWarning, String path)
    {
        if(showWarning)
        {
            String warn = "File is empty: " + path;
            MessageDialogs.showInfo(warn, MainFrame.getInstance());
        }
    }


    private void throwIfUserDefined() throws Exception
    {
        if(ManagerRegistry.isUserDefined(manager.getClass()))
        {
            throw new ConfigException("User-defined managers are only available in Professional version " +
                                      "\n(tried to use " + manager.getClass().getName() + ")");
        }
    }

    /**
     * Joins the non-null lines among the first 100, separated by line feeds.
     *
     * @return string buffer, or null if no lines are given.
     */
    public final static StringBuffer joinLines(final String[] lines)
    {
        if(lines == null)
        {
            return null;
        }
        StringBuffer result = new StringBuffer(400);
        // At most 100 lines are joined; the separator is skipped only before index 0, so a null
        // first line leaves a leading line feed.
        for(int i = 0; i < 100; i++)
        {
            if((i < lines.length) && (lines[i] != null))
            {
                if(i != 0)
                {
                    result.append('\n');
                }
                result.append(lines[i]);
            }
        }
        return result;
    }

    /**
     * Stops loading but keeps what has been read; checked between lines by parseLines and
     * readAllEntries.
     */
    public final void resumeLoading()
    {
        partialLoad = true;
        cancelled = true;
    }

    /**
     * Stops loading and discards entries; readLogs then throws LoadCancelledException.
     */
    public final void cancelLoading()
    {
        partialLoad = false;
        cancelled = true;
    }

    public final boolean isPartiallyLoaded()
    {
        return cancelled && partialLoad;
    }

    /**
     * Releases the buffers and references held after loading.
     */
    public final void reset()
    {
        textBuffer = null;
        if(lineCache != null)
        {
            for(int i = 0; i < lineCache.length; i++)
            {
                lineCache[i] = null;
            }
        }
        // After reset, lineCache is null; copy must not be called until a new cache exists.
        lineCache = null;
        progress = null;
        entries = null;
    }

    public final String getFileSizeText()
    {
        return AppUtils.formatSize(fileSize, true);
    }

    public final LogFileReader copy() throws Exception
    {
        try
        {
            LogFileReader clone = (LogFileReader) super.clone();
            // The cache array is copied so the clone and this reader do not share line slots;
            // other fields stay shared.
            clone.lineCache = new String[lineCache.length];
            System.arraycopy(lineCache, 0, clone.lineCache, 0, lineCache.length);
            return clone;
        }
        catch(Exception ex)
        {
            throw new Exception("Unable to clone reader: " + AppUtils.describeError(ex), ex);
        }
    }

    public final long getFileSize()
    {
        return fileSize;
    }

    public final void setFileSize(long l)
    {
        fileSize = l;
    }

    public final long getFileDate()
    {
        return fileDate;
    }

    public final void setFileDate(long d)
    {
        fileDate = d;
    }

    public final LogFileParser getParser()
    {
        return activeParser;
    }

    public final void setParser(LogFileParser parser)
    {
        activeParser = parser;
    }

    /**
     * Whether the logs were opened as raw text.
     */
    public final boolean usesTextBuffer()
    {
        return usesTextBuffer;
    }

    public final StringBuffer getTextBuffer()
    {
        return textBuffer;
    }

    public final void setTextBuffer(StringBuffer sb)
    {
        textBuffer = sb;
    }

    public final String[] getLineCache()
    {
        return lineCache;
    }

    /**
     * Last line read by 'parseLines'.
     * @return int
     */
    public final int getLineNumber()
    {
        return lineNumber;
    }

    final LogFileManager getManager()
    {
        return manager;
    }

    final void setManager(LogFileManager manager)
    {
        this.manager = manager;
    }

    public final void setFirstLineNumber(int i)
    {
        firstLineNumber = i;
    }
}
