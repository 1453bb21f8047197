/*
 * Formats each java.util.logging record as a single line: timestamp, level name, logger name,
 * thread name, then the message and the system line separator.
 */
package com.tortaria.logmx.util.log;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Implements a simple formatter for displaying informations in java.util.Logging messages.
 */
public class LogMXFormatter extends java.util.logging.Formatter {
	/**
	 * System line separator.
	 */
	private final String lineSeparator = System.getProperty("line.separator", "\r\n"); // $NON-NLS-1$ $NON-NLS-2$

	/**
	 * Default constructor.
	 */
	public LogMXFormatter() {
	}

	@Override
	public String format(LogRecord record) {
		String threadName;
		try {
			// If the thread has ended, getThreadInfo returns null, so getThreadName throws and the
			// catch falls back to "#" plus the record's thread ID.
			final ThreadInfo tInfos = ManagementFactory.getThreadMXBean().getThreadInfo(record.getThreadID());
			threadName = tInfos.getThreadName();
		} catch (Exception ex) {
			threadName = "#" + record.getThreadID(); // $NON-NLS-1$
		}
		final StringBuffer sb = new StringBuffer(80);

		// A new SimpleDateFormat per call, because instances are not safe to share across threads.
		sb.append(new SimpleDateFormat("dd/MM/yy HH:mm:ss.SSS").format(new Date(record.getMillis()))); // $NON-NLS-1$
		sb.append(" [").append(record.getLevel().getName()); // $NON-NLS-1$
		// Yields, for example, "[INFO] (com.tortaria.logmx.SSR) <main> ".
		sb.append("] (").append(record.getLoggerName()).append(") <"); // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
		sb.append(threadName).append("> "); // $NON-NLS-1$
		// The raw message is appended, so any {0}-style parameters stay unsubstituted.
		sb.append(record.getMessage()).append(lineSeparator);

		return sb.toString();
	}

}
