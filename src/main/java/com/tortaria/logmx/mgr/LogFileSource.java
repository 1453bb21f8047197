package com.tortaria.logmx.mgr;

import com.tortaria.logmx.business.IndexedFilter;

import java.util.List;
import java.util.Set;

import unnamed.LogTab;

/**
 * Gives access to the entries and parsers of a log source.
 */
public interface LogFileSource
{
				/**
				 * Return a LogEntry based on input IndexedFilter.
				 */
				public LogTab getEntry(IndexedFilter pFilter);
				public List <LogTab> getEntries();
				/**
				 * Parsers used for this source, held as a Set so each appears once.
				 */
				public Set <LogFileParser> getParsers();
				public long getTotalFileSize();
				
				public LogTab getCurrentEntry();
				public void setCurrentEntry(LogTab pEntry);
}
