package com.tortaria.logmx.util.log;

import com.tortaria.logmx.AppStarter;

import java.io.PrintStream;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Redirects STDOUT and STDERR stream to the specified AppLogger.
 */
public abstract class StdStreamRedirector {
	/**
	 * Indicates whether standard streams have been redirected.<br>
	 * It can be checked at any time by calling {@link #isRedirected()}.
	 */
	private static boolean redirected = false;
	
	/**
	 * Status for redirection.
	 */
	private static String status = null;
	
	/**
	 * Logger.
	 */
	private static final AppLogger logger = AppLogger.forName("SSR");

	/**
	 * STDOUT logger.
	 */
	static final AppLogger stdoutLog = AppLogger.forName("_STDOUT");

	/**
	 * STDERR logger.
	 */
	static final AppLogger stderrLog = AppLogger.forName("_STDERR");

	/**
	 * Redirects standard streams to the specified loggers.
	 */
	public static boolean redirectStandardStreams() {

		// The checks run in priority order, and the first that matches sets the status string.
		// Streams are only replaced when all of them pass.
		if (AppStarter.getInstance().getConsole()) {
			redirected = false;
			status = "console mode";
		} else if (!AppStarter.getInstance().getLoggingConfigSet()) {
			redirected = false;
			status = "logs disabled";
		} else if (isRedirectDisabled()) {
			redirected = false;
			status = "redirect disabled by System property";
		} else if (!hasLogHandler()) {
			redirected = false;
			status = "logs without handler";
		} else {
			// If the root logger writes to a ConsoleHandler, redirecting System.out and System.err
			// would feed console output back into the logs and loop.
			boolean logsSToSTD = false;
			final LogManager lm = LogManager.getLogManager();
			if (lm != null) {
				final Logger rootLogger = lm.getLogger(""); // $NON-NLS-1$
				if (rootLogger != null) {
					final Handler[] handlers = rootLogger.getHandlers();
					if (handlers != null) {
						for (Handler h : handlers) {
							if (h != null) {
								if (h instanceof ConsoleHandler) {
									logsSToSTD = true;
									break;
								}
							}
						}
					}
				}
			}

			if (logsSToSTD) {
				redirected = false;
				status = "logs sent to STD streams";
			} else {
				// Status stays null on success, so getStatus only gives a reason when nothing was
				// redirected.
				status = null;
				redirected = true;

				// Route System.out and System.err through their loggers
				System.setOut(new PrintStream(new LineLogStream()));
				System.setErr(new PrintStream(new StderrLineLogStream()));
			}
		}

		if (redirected) {
			logger.fine("STDOUT/STDERR redirected to logs");
		} else {
			logger.fine("STDOUT/STDERR not redirected to logs (" + status+ ")");
		}
		return redirected;
	}

	/**
	 * Has handlers configured ?
	 * 
	 * @return A boolean.
	 */
	private static boolean hasLogHandler() {
		try {
			final LogManager lm = LogManager.getLogManager();
			if (lm != null) {
				// The "handlers" property from the logging configuration must be non-blank;
				// otherwise redirected output would have nowhere to go.
				final String handlers = lm.getProperty("handlers"); // $NON-NLS-1$
				if ((handlers != null) && (handlers.trim().length() != 0)) {
					return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * System property "noStdOutErrRedirect" has been set to "1" ?
	 * 
	 * @return A boolean.
	 */
	private static boolean isRedirectDisabled() {
		try {
			final String propValue = System.getProperty("noStdOutErrRedirect"); // $NON-NLS-1$
			// Only the exact value "1" turns redirection off; any other value leaves it on.
			if ((propValue != null) && propValue.equals("1")) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Indicates whether standard streams were redirected.
	 * 
	 * @return <code>true</code> if standard streams were redirected,
	 *         <code>false</code> otherwise.
	 */
	public static boolean isRedirected() {
		return redirected;
	}

	/**
	 * Returns a status informational message.
	 * 
	 * @return A status message.
	 */
	public static String getStatus() {
		return status;
	}

	/**
	 * Logs the given characters without their trailing line breaks. Nothing is logged if only line breaks remain.
	 * 
	 * @param chars  Characters to log.
	 * @param target Logger receiving the message.
	 * @param level  Level of the message.
	 */
	static void logTrimmed(char[] chars, AppLogger target, Level level) {
		int endPos = chars.length - 1;
		char c;
		// Strips trailing CR and LF characters, so for "abc\r\n" endPos stops at index 2 and "abc"
		// is logged.
		while ((endPos >= 0) && ((c = chars[endPos]) == '\r' || c == '\n')) {
			--endPos;
		}
		// endPos is -1 when the chunk was empty or held only line breaks, and then nothing is
		// logged.
		if (endPos != -1) {
			target.log(level, new String(chars, 0, endPos + 1));
		}
	}
}
