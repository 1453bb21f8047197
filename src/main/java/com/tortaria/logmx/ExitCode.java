package com.tortaria.logmx;

/**
 * Enumeration of supported exit codes.
 */
public enum ExitCode
{
	/**
	 * Normal exit.
	 */
	EXIT_CODE_OK(0),
	
	/**
	 * Command-line syntax error.
	 */
	EXIT_CODE_CMD_LINE_SYNTAX_ERROR(-1),

	/**
	 * License file error.
	 */
	EXIT_CODE_LICENSE_FILE_ERROR(-99),

	/**
	 * An error occurred during console monitoring.
	 */
	EXIT_CODE_CONSOLE_MONITORING_ERROR(10),

	/**
	 * An alert error occurred during console monitoring.
	 */
	EXIT_CODE_CONSOLE_MONITORING_ALERT_ERROR(11),

	/**
	 * Console monitoring mode: no file to monitor provided in input.
	 */
	EXIT_CODE_CONSOLE_MONITORING_NO_INPUT_FILE(12),

	/**
	 * An error occurred during console export.
	 */
	EXIT_CODE_CONSOLE_EXPORT_ERROR(20);

	/**
	 * The exit code of this enum constant.
	 */
	final int code;

	/**
	 * Constructor.
	 *
	 * @param exitCode the exit code for this enum constant.
	 */
	ExitCode(int exitCode)
	{
		// Codes are passed to System.exit or ErrorCodeException unchanged; a negative code such as
		// -1 is seen by the shell as 255 on typical POSIX systems.
		this.code = exitCode;
	}
}
