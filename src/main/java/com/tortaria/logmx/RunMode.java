package com.tortaria.logmx;

/**
 * Run modes of the application, chosen by {@link AppStarter} from the command-line options.
 */
final class RunMode
{
	/** Graphical mode: the window is shown and the inputs are opened in tabs. */
	static final int GUI = 0;

	/** Console mode exporting the inputs to a file ("--console --export"). */
	static final int CONSOLE_EXPORT = 1;

	/** Console mode monitoring the inputs with alerts ("--console --monitor"). */
	static final int CONSOLE_MONITOR = 2;

	/** App updater mode ("--app_updater"). */
	static final int APP_UPDATER = 3;

	/**
	 * No instance.
	 */
	private RunMode()
	{
	}
}
