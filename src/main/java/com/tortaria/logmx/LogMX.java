package com.tortaria.logmx;

import com.tortaria.logmx.util.LookAndFeelSetup;

import java.io.File;

import unnamed.ErrorCodeException;

/**
 * Entry point of the application, and holder of the folders it uses.<br>
 * The install folder is two levels above the code location (the jar in {@code <install>/jar/}, or
 * the classes in {@code <install>/target/classes/}); the settings sit in its {@code config}
 * folder, the user parsers in its {@code parsers} folder and the help pages in its {@code help}
 * folder. Every folder getter returns a path ending with a separator.
 */
public final class LogMX
{
	/** Install folder, ending with a separator. */
	private static final String installDir = findInstallDir();

	/**
	 * No instance.
	 */
	private LogMX()
	{
	}

	/**
	 * Starts the application: parses the command line, loads the settings from the config folder,
	 * then creates the window and opens, exports or monitors the inputs.<br>
	 * An {@link ErrorCodeException} (console mode, or a command-line error) ends the process with
	 * its code.
	 *
	 * @param args the command-line arguments.
	 *
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception
	{
		// Any step may end the run with an ErrorCodeException; other exceptions leave main and are
		// not caught here.
		try
		{
			// The starter comes first: the options parsing and the loggers need its instance.
			AppStarter.start2(args);
			// The look and feel comes before the settings: loading them applies the saved font to
			// its theme, and the window is then built with it from the start.
			LookAndFeelSetup.install();
			// The settings are read before the window and the console jobs use them.
			AppOptions.loadConfig(getConfigDir());
			// Opening, exporting or monitoring the inputs comes last, once the starter, the theme
			// and the settings are all in place.
			AppStarter.getInstance().openInputs();
		}
		catch (ErrorCodeException e)
		{
			// The process ends here with the code carried by the exception, and the later steps
			// are skipped.
			System.exit(e.getCode());
		}
	}

	/**
	 * Computes the install folder from the location of this class; falls back to the working
	 * folder when that location is unknown.
	 *
	 * @return The install folder, ending with a separator.
	 */
	private static String findInstallDir()
	{
		File dir = null;

		try
		{
			// Going through toURI turns escaped characters such as "%20" back into the real file
			// name before the File is built.
			File location = new File(LogMX.class.getProtectionDomain().getCodeSource().getLocation().toURI());

			// Two levels up: "<install>/jar/x.jar" gives "<install>", and
			// "<install>/target/classes" gives "<install>". Too near the root, this gives null or
			// throws.
			dir = location.getAbsoluteFile().getParentFile().getParentFile();
		}
		catch (Exception e)
		{
			// A missing code source, a location that is not a file, or a path too short all fall
			// back to the working folder.
			dir = null;
		}

		if (dir == null)
			dir = new File(System.getProperty("user.dir"));

		// The separator is added only when missing, because the path of a root such as "/" already
		// ends with one.
		return withSeparator(dir.getAbsolutePath());
	}

	/**
	 * Adds a trailing separator to the given path if it has none.
	 *
	 * @param path the path.
	 *
	 * @return The path ending with a separator.
	 */
	private static String withSeparator(String path)
	{
		return path.endsWith(File.separator)? path : path + File.separator;
	}

	/**
	 * @return The install folder, ending with a separator.
	 */
	public static String getInstallDir()
	{
		return installDir;
	}

	/**
	 * @return The application folder (the install folder), ending with a separator.
	 */
	public static String getAppDirectory()
	{
		return installDir;
	}

	/**
	 * @return The folder the application was started from, ending with a separator.
	 */
	public static String getWorkingDirectory()
	{
		// Unlike the install folder, which is fixed when the class loads, this is read again on
		// each call.
		return withSeparator(new File(System.getProperty("user.dir")).getAbsolutePath());
	}

	/**
	 * @return The settings folder ({@code logmx.properties}, {@code parsers.properties},
	 * 		{@code managers.properties}), ending with a separator.
	 */
	public static String getConfigDir()
	{
		return installDir + "config" + File.separator;
	}

	/**
	 * @return The folder holding {@code startup.conf}, read by the start scripts, ending with a
	 * 		separator.
	 */
	public static String getStartupConfDirectory()
	{
		return installDir + "startup" + File.separator;
	}

	/**
	 * @return The folder of the user parser classes and jars, ending with a separator.
	 */
	public static String getParsersDirectory()
	{
		return installDir + "parsers" + File.separator;
	}

	/**
	 * @return The folder of the help pages, ending with a separator.
	 */
	public static String getDocDirectory()
	{
		return installDir + "help" + File.separator;
	}

	/**
	 * @return The URL of the folder of the help pages, ending with a slash.
	 */
	public static String getDocUrl()
	{
		String url = new File(getDocDirectory()).toURI().toString();

		// File.toURI ends with "/" only when the folder exists, so the slash is added for a
		// missing help folder.
		return url.endsWith("/")? url : url + "/";
	}

	/**
	 * @return The location of the help pages, ending with a separator.
	 */
	public static String getHelpLocation()
	{
		return getDocDirectory();
	}
}
