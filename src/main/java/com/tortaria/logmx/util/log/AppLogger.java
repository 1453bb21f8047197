package com.tortaria.logmx.util.log;

import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.util.AppUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Wraps a java.util.logging.Logger. Provides utility methods for logging.
 */
public final class AppLogger {
	/**
	 * Java Logger.
	 */
	private final Logger logger;

	/**
	 * Private constructor.
	 * 
	 * @param loggerName Logger name, or null for a logger that logs nothing.
	 */
	private AppLogger(String loggerName) {
		// A null name leaves logger null; every method below checks for that and becomes a no-op.
		if (loggerName == null)
			this.logger = null;
		else
			this.logger = Logger.getLogger(loggerName);
	}

	/**
	 * Gets a AppLogger instance for the given module name.
	 * 
	 * @param moduleName Module associated.
	 * @return An instance of AppLogger.
	 */
	public static final AppLogger forName(String moduleName) {
		// Every logger name sits under the "com.tortaria.logmx." prefix, so for example "SSR"
		// becomes "com.tortaria.logmx.SSR".
		String loggerName = "com.tortaria.logmx." + moduleName;
		final AppStarter starter = AppStarter.getInstance();
		// If the starter is not set up or logging configuration has not been set, the returned
		// instance logs nothing and isLoggable reports false.
		if (starter == null || !starter.getLoggingConfigSet()) {
			// If configuration is not set, do not create a valid AppLogger.
			return new AppLogger(null);			
		}
		return new AppLogger(loggerName);
	}

	/**
	 * Logs a message.
	 * 
	 * @param level   Level of the message.
	 * @param message Message to be logged.
	 */
	public final void log(Level level, String message) {
		if (logger != null)
			logger.log(level, message);
	}

	public final void trace(String message) {
		this.log(Level.FINEST, message);
	}

	public final void finer(String message) {
		this.log(Level.FINER, message);
	}

	public final void fine(String message) {
		this.log(Level.FINE, message);
	}

	public final void info(String message) {
		this.log(Level.INFO, message);
	}

	public final void warning(String message) {
		this.log(Level.WARNING, message);
	}

	public final void warningWithCause(String message, Throwable cause) {
		// The stack trace follows the message on a new line, so the cause is logged as part of the
		// same record.
		String fullMessage = message + '\n' + AppUtils.stackTraceOf(cause);
		this.log(Level.WARNING, fullMessage);
	}

	public final void severe(String message) {
		this.log(Level.SEVERE, message);
	}

	public final void severeWithCause(String message, Throwable cause) {
		String fullMessage = message + '\n' + AppUtils.stackTraceOf(cause);
		this.log(Level.SEVERE, fullMessage);
	}

	/**
	 * Returns false when there is no underlying logger, so callers can skip building costly
	 * messages.
	 */
	public final boolean isLoggable(Level level) {
		if (logger != null)
			return logger.isLoggable(level);
		else
			return false;
	}

}
