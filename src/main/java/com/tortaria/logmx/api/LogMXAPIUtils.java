package com.tortaria.logmx.api;

import com.tortaria.logmx.business.ParsedEntry;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LogTab;
import unnamed.MainFrame;

public abstract class LogMXAPIUtils {
	/**
	 * @return The version of LogMX application, as a string.
	 */
	public static String getLogMXVersion() {
		return "v8.4.0";
	}
	
	/**
	 * Calls {@link #getLogMXVersion()} and collects each digit of the version string
	 * as an integer, in order.
	 * 
	 * @return a list containing the digits of the version of LogMX, as integers.
	 */
	public static List<Integer> getLogMXVersionAsIntegers() {
		final List<Integer> integers;
		
		// init
		integers = new ArrayList<Integer>(3);
		
        // iterate through version string extracting each digit
        for (char c: getLogMXVersion().toCharArray()) {
            // Only ASCII digits are kept, one list item each, so "v8.4.0" gives [8, 4, 0] and a
            // two-digit part such as "10" would give two items, 1 and 0.
            if ((c >= '0') && (c <= '9')) {
                integers.add(Character.getNumericValue(c));
            }
        }
        
		// done return integers
		return integers;
	}
	
	/**
	 * @return The names of the log files opened in LogMX. 
	 */
	public static List<String> getOpenedFiles() {
		final List<LogTab> filesCopy;
		final List<String> names;
		
		// copy currently opened files list
		filesCopy = MainFrame.getInstance().getTabsCopy();
		
		// iterate through list, creating result
		names = new ArrayList<String>(filesCopy.size());
		// Iterates over a copy of the tab list, so tabs opened or closed meanwhile do not affect
		// this loop.
		for (LogTab currentTab: filesCopy) {
			// ignore placeholder tab
			if (!currentTab.isPlaceholder()) {
				// Placeholder tabs are skipped, so an empty workspace returns an empty list.
				names.add(currentTab.getFilePath());
			}
		}
		
		return names;
	}
	
	/**
	 * @return Log parsers for the log files opened in LogMX.
	 * Mapped to their respective file name.
	 */
	public static Map<String, LogFileParser> getOpenedFilesLogParsers() {
		final List<LogTab> filesCopy;
		final Map<String, LogFileParser> logParsers;
		
		// copy currently opened files list
		filesCopy = MainFrame.getInstance().getTabsCopy();
		
		// iterate through list, creating result
		logParsers = new HashMap<String, LogFileParser>(filesCopy.size());
		for (LogTab currentTab: filesCopy) {
			// ignore placeholder tab
			if (!currentTab.isPlaceholder()) {
				// Keyed by file path, so if two tabs show the same path, the later tab's parser
				// replaces the earlier one.
				logParsers.put(currentTab.getFilePath(), currentTab.getParser());
			}
		}
		
		return logParsers;
	}
	
	/**
	 * @return Log managers for the log files opened in LogMX.
	 * Mapped to their respective file name.
	 */
	public static Map<String, LogFileManager> getOpenedFilesLogManagers() {
		final List<LogTab> filesCopy;
		final Map<String, LogFileManager> logParsers;
		
		// copy currently opened files list
		filesCopy = MainFrame.getInstance().getTabsCopy();
		
		// iterate through list, creating result
		logParsers = new HashMap<String, LogFileManager>(filesCopy.size());
		for (LogTab currentTab: filesCopy) {
			// ignore placeholder tab
			if (!currentTab.isPlaceholder()) {
				// Same keying as the parser map: a duplicated path keeps only the last tab's
				// manager.
				logParsers.put(currentTab.getFilePath(), currentTab.getManager());
			}
		}
		
		return logParsers;
	}
	
	/**
	 * @return Log entries for the log files opened in LogMX.
	 * Mapped to their respective file name.
	 */
	public static Map<String, List<? extends ParsedEntry>> getOpenedFilesLogEntries() {
		final List<LogTab> filesCopy;
		final Map<String, List<? extends ParsedEntry>> logEntries;
		
		// copy currently opened files list
		filesCopy = MainFrame.getInstance().getTabsCopy();
		
		// iterate through list, creating result
		logEntries = new HashMap<String, List<? extends ParsedEntry>>(filesCopy.size());
		for (LogTab currentTab: filesCopy) {
			// ignore placeholder tab
			if (!currentTab.isPlaceholder()) {
				// Same keying as the parser map: a duplicated path keeps only the last tab's entry
				// list.
				logEntries.put(currentTab.getFilePath(), currentTab.getEntries());
			}
		}
		
		return logEntries;
	}
}
