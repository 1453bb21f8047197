package com.tortaria.logmx.mgr;

/**
 * The parser of a {@link LogFileManager} that extracts the log entries itself
 * ({@link LogFileManager#supportLogEntriesExtraction()}): the entries read by
 * {@link LogFileManager#readEntry()} are added through it, and it describes them (parser name,
 * user-defined fields, dates) as a {@link LogFileParser} does.
 *
 * @see LogFileManager#getLogEntriesInfoProvider()
 */
public abstract class LogEntriesInfoProvider extends LogFileParser {
}
