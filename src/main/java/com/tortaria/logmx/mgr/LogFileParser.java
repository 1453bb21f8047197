package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.business.ProfileEntry;
import com.tortaria.logmx.business.LogLevel;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This abstract class represents a <code>LogFileParser</code>, which turns the lines
 * provided by a {@link LogFileManager} into log entries.
 * 
 * @see LogFileManager
 */
public abstract class LogFileParser implements Cloneable {
  
  /**
   * This stays null until init() is called; addEntry and removeLastEntry assume init() has already
   * run.
   */
  private List<LogEntry> entries = null;
  private LogEntry lastEntry = null;
  private int entryCounter = 0; 
  private LogFileManager fileManager = null;

  private LogFileReader lineReader = null;
  private boolean useDefaultLevel = true; 
  private boolean entryAdded = false; 
  private String descriptionOverride = null;
  private String guiName = null;

  private Locale locale = null;
  private String parsedFileName = null; 
  
  /**
   * The same empty lists are shared by all parsers that do not override these getters, so callers
   * must not modify them.
   */
  private final static List<String> userDefinedFieldNames = new ArrayList<String>(0);
  private final static List<Class<?>> userDefinedFieldClasses = new ArrayList<Class<?>>(0);

  /** 
   * Parse a line of text read by the LogFileManager.
   *
   * @param codedLine the line to parse
   * @throws Exception 
   * 
   * @see #getRelativeEntryDate(ParsedEntry)
   * @see #getAbsoluteEntryDate(ParsedEntry)
   */
  protected abstract void parseLine(final String codedLine) throws Exception;

  /**
   * Return the parser name of this parser.
   * 
   * @return the parser name.
   */
  public abstract String getParserName();

  /**
   * Return the description set for this parser. If not set, the parser name will be returned.
   */
  public String getDescriptionForUser() {
    // A description set through setDescriptionForUser takes priority over the parser name.
    return (descriptionOverride != null) ? descriptionOverride : getParserName();
  }

  /**
   * Return the file type supported by your parser.
   * 
   * @return file type your parser is intended to work on
   */
  public abstract String getSupportedFileType();

  /**
   * Return a list containing the names of the user-defined fields. Empty by default.
   * 
   * @return a list of the names you give to the fields you use in your parser
   * @see #getUserDefinedFieldsClasses()
   */
  public List<String> getUserDefinedFields() {
    return userDefinedFieldNames;
  }

  /**
   * Return a list (same order as getUserDefinedFields) containing the Classes of the user-defined fields.
   * Empty by default.
   * 
   * @return the classes of the user-defined fields
   */
  public List<Class<?>> getUserDefinedFieldsClasses() {
    return userDefinedFieldClasses;
  }    

  /**
   * Return a description of the given user-defined field. Null by default.
   * 
   * @param fieldName the field name
   * @return the description of the field
   * 
   * @see #getUserDefinedFields()
   */
  public String getUserDefinedFieldDesription(String fieldName) {
    return null;
  }

  /**
   * A String representation of the given parsed entry. Null by default.
   * 
   * @return a description of the specified entry
   */
  public String getEntryStringRepresentation(ParsedEntry parsedEntry) {
    return null;
  }

  /**
   * Return the version of the parser. Null by default.
   * 
   * @return the parser version
   */
  public String getVersionInfo() {
    return null;
  }

  /**
   * @return true if your parser fills the emitter field of your entries
   */
  public boolean isEmitterFieldProvided() {
    return true;
  }

  /**
   * @return true if your parser fills the level field of your entries
   */
  public boolean isLevelFieldProvided() {
    return true;
  }
  
  /**
   * Compute the relative date of the given entry.
   *
   * @return the relative date of the entry
   * @throws Exception
   */
  public abstract Date getRelativeEntryDate(ParsedEntry currentEntry) throws Exception;

  /**
   * Compute the absolute date of the given entry.
   *
   * @return the absolute date of the entry
   * @throws Exception
   */
  public abstract Date getAbsoluteEntryDate(ParsedEntry currentEntry) throws Exception;
  
  /* ********* You don't have to write following methods... ********* */

  /**
   * Constructor.
   */
  public LogFileParser() {
    super();
  }

  /**
   * Create the entry list if needed.
   */
  public final void init() {
    // Calling init again keeps the existing list and its entries.
    if (this.entries == null)
      this.entries = new ArrayList<LogEntry>();
  }
  
  /**
   * Create a new log entry, to be filled and given to addEntry().
   *
   * @return a new ParsedEntry
   */
  protected final ParsedEntry createNewEntry() {
    return new LogEntry();
  }

  /**
   * Add a log entry. Level redirections are applied, and the level name is
   * translated into a level object.
   *
   * @param entry ParsedEntry created by createNewEntry() and filled by you.
   * @throws Exception
   */
  protected final void addEntry(ParsedEntry entry) throws Exception {
    entryAdded = true;
    // Passing the same object as the last call updates that entry in place: it is not appended
    // again and its index is not advanced.
    boolean isModified = entry != lastEntry;

    if (isModified) {
      // finish the previous entry before adding a new one
      this.completeLastEntry(false);
    } 
    LogEntry newEntry = (LogEntry) entry;
    if (isModified)
      entries.add(newEntry);

     // Do apply redirections
      String parser = null;
      // Only the first enabled rule whose source matches and whose title names this parser, or
      // "<all parsers>", is applied.
      for (final ProfileEntry redirection : AppOptions.redirections) {
        if (!redirection.enabled)
          continue;

        if (redirection.source.equals(newEntry.getLevel())) {
          // The description is looked up lazily, only once a rule's source matches.
          if (parser == null)
            parser = getDescriptionForUser();
          
          if (redirection.title.equals(parser) || redirection.title.equals("<all parsers>")) {
            newEntry.setLevel(redirection.target);
            break;
          }
        }
      } 

    // Indexes increase from entryCounter, so the first new entry of a fresh parser gets index 0.
    if (isModified)
      newEntry.setId(this.entryCounter++);
    
    lastEntry = newEntry;
    
    // handle level creation
    if (newEntry.getLevel() != null) {
      final String levelCandidate = newEntry.getLevel();
      // The level object is resolved after the redirections, so it matches the redirected level
      // name.
      LogLevel level = LevelRegistry.getLevel(levelCandidate);

      // unknown level: create one if allowed
      if (level == null && useDefaultLevel)
        level = LogParserUtils.handleUnknownLogLevel(levelCandidate, this, parsedFileName);

      newEntry.setLogLevel(level);
    }
  }

  /**
   * Remove the last added entry, if any.
   */
  protected final void removeLastEntry() {
    int size;
    // An empty list is left unchanged. The removed entry is no longer the one to complete.
    if ((size = this.entries.size()) != 0)
      entries.remove(size - 1);
    lastEntry = null;
  }

  /**
   * Access the Locale currently defined for the parser.
   *
   * @return the current locale defined for this parser
   */
  protected final Locale getLocale() {
    return this.locale;
  }    
  
  /**
   * Return the name of the file being parsed.
   * 
   * @return the parsed file name - can be null
   */
  protected final String getParsedFileName() {
    return parsedFileName;
  }
  
  /**
   * Return the LogFileManager reading the data for this parser.
   *
   * @return the LogFileManager
   */
  protected final LogFileManager getLogFileManager() {
    return fileManager;
  }

  /**
   * Return the number of the last parsed line, or -1 if unknown.
   *
   * @return the number of the last parsed line
   */
  public final int getLastParsedLineNumber() {
    // Returns -1 when no reader is attached.
    return (lineReader == null) ? -1 : lineReader.getLineNumber(); 
  }
  
  /**
   * Access the name defined for this parser in the GUI.
   * 
   * @return the parser name displayed in the GUI
   */
  final public String getGUIName() {
    return this.guiName;
  }

  final List<LogEntry> getEntries() {
    return this.entries;
  }

  final void setEntries(List<LogEntry> entries) {
    this.entries = entries;
  }

  final void clearEntries() {
    if (this.entries != null)
      this.entries.clear();
  }

  final void setEntryCounter(int entryCounter) {
    this.entryCounter = entryCounter;
  }
  
  final LogFileReader getLineReader() {
    return lineReader;
  }
  
  final void setLineReader(LogFileReader lineReader) {
    this.lineReader = lineReader;
  }

  final void setFileManager(LogFileManager fileManager) {
    this.fileManager = fileManager;
  }

  final void setUseDefaultLevel(boolean useDefaultLevel) {
    this.useDefaultLevel = useDefaultLevel;
  }

  final void completeLastEntry(boolean isLastEntry) {
    if (lastEntry == null)
      return;

    boolean completed = true;

    if (lastEntry.getEmitter() == null || lastEntry.getEmitter().length() == 0) {
      // A missing field counts as incomplete only when the parser claims to provide it; when both
      // fields are missing, the level result decides.
      completed = !this.isEmitterFieldProvided();
      lastEntry.setEmitter("<AnonymousEmitter>");
    }
    if (lastEntry.getLevel() == null || lastEntry.getLevel().length() == 0) {
      completed = !this.isLevelFieldProvided();
      lastEntry.setLevel("<NO_LEVEL>");
      lastEntry.setLogLevel(LevelRegistry.getNoLevel());
    }
    
    // An incomplete final entry is dropped, on the assumption that it is the last element of the
    // list.
    if (!completed && isLastEntry) {
      entries.remove(entries.size() - 1);
      lastEntry = null;
    }
  }
    
  final void setDescriptionForUser(String description) {
    descriptionOverride = description;
  }
  
  final void setGUIName(String guiName) {
    this.guiName = guiName;
  }
  
  final void setLocale(Locale locale) {
    this.locale = locale;
  }
  
  final void setParsedFileName(String parsedFile) {
    this.parsedFileName = parsedFile;
  }
  
  /**
   * Clone this parser, with its own copy of the entry list.
   */
  final LogFileParser cloneParser() throws Exception {
    try { 
      // Object.clone makes a shallow copy; only the entry list is duplicated below, so this
      // assumes entries is not null.
      LogFileParser clonedParser = (LogFileParser) super.clone();
      // the clone gets its own copy of the entry list
      clonedParser.entries = new ArrayList<LogEntry>(this.entries);
      // other fields are shared (shallow copy)
      return clonedParser;
    }
    catch (Exception e) { 
      throw new Exception("Unable to clone parser: " + AppUtils.describeError(e), e);
    }	  
  }
  
  final boolean hasAddedEntries() {
    return this.entryAdded;
  }
  
}
