package com.tortaria.logmx.business;

import java.util.Comparator;

/**
 * Order in which the entries of a tab are sorted.
 */
public interface EntrySorter extends Comparator<LogEntry> {
}
