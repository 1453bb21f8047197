package com.tortaria.logmx;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.log.AppLogger;
import com.tortaria.logmx.util.log.StdStreamRedirector;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import unnamed.Bookmark;
import unnamed.BookmarkNode;
import unnamed.ConsoleExporter;
import unnamed.AlertChecker;
import unnamed.ErrorCodeException;
import unnamed.ItemMetadata;
import unnamed.LogSourceEntry;
import unnamed.MainFrame;
import unnamed.ReaderSettings;
import unnamed.Workspace;

/**
 * Performs early app initialization:
 * <ol>
 * <li>Parses command-line arguments and determines the run mode;</li>
 * <li>Records whether a Java logging configuration file is set;</li>
 * <li>Redirects the standard streams to the logger;</li>
 * <li>Creates the main window and opens, exports or monitors the inputs;</li>
 * <li>Continues with asynchronous checks, such as new version of app or missing font for locale.</li>
 * </ol>
 */
public final class AppStarter {

	private static final Pattern WORKSPACE_PATTERN = Pattern.compile("^\\s*workspace:(.*)$");
	private static final Pattern BOOKMARK_PATTERN = Pattern.compile("^\\s*bookmark:(.*)$");

	private final CommandLineOptions options;
	MainFrame window;
	boolean console = false;
	private final int mode;
	public final boolean noPrompt;
	private final boolean loggingConfigSet;

	private static AppStarter instance = null;

	/**
	 * Constructor.
	 *
	 * @param args the command-line arguments.
	 *
	 * @throws ErrorCodeException
	 */
	private AppStarter(String[] args) throws ErrorCodeException
	{
		// The instance is published before the options are parsed, so getInstance() already
		// returns this object if option parsing throws.
		AppStarter.instance = this;

		this.options = new CommandLineOptions(args);
		this.console = options.consoleMode;
		this.noPrompt = options.verbose;
		// Console mode takes priority: the updater flag is only consulted when console mode is
		// off, and monitor mode only when it is on.
		this.mode = console?
					(options.monitorMode? RunMode.CONSOLE_MONITOR : RunMode.CONSOLE_EXPORT)
					: (options.appUpdaterMode?
					   	RunMode.APP_UPDATER : RunMode.GUI);
		// Only the presence of the system property is recorded; the file itself is never read
		// here.
		this.loggingConfigSet = (System.getProperty("java.util.logging.config.file") != null);

		AppLogger logger = AppLogger.forName("LogMX");

		if (logger.isLoggable(Level.INFO))
			logger.info("Starting LogMX v8.4.0 (Free Evaluation Version, 20250103@155511)...");

		// Redirect System.out, System.err to logger.
		StdStreamRedirector.redirectStandardStreams();
	}

	/**
	 * Creates the starter instance for the given command-line arguments.
	 *
	 * @param args the command-line arguments.
	 *
	 * @throws ErrorCodeException
	 */
	static void start2(String[] args) throws ErrorCodeException
	{
		// The instance is not returned; callers reach it through getInstance().
		new AppStarter(args);
	}

	/**
	 * Method to start the app updater.
	 *
	 * @throws ErrorCodeException
	 */
	public static void startUpdater() throws ErrorCodeException
	{
		// A fixed argument list so the parsed options select the updater run mode.
		String[] dummyArgs = new String[]{ "--app_updater" };

		new AppStarter(dummyArgs);
	}

	/**
	 * Creates the main window, then exports, opens or monitors the inputs given on the command line,
	 * then starts the asynchronous initial checks.
	 *
	 * @throws Exception
	 */
	final void openInputs() throws Exception
	{
		// Create the UI.
		SwingUtilities.invokeAndWait(new MainWindowCreator(this));
		// The splash is closed only after the window exists, so in console mode it is never left
		// open while exports run.
		if (console)
			SplashScreenPainter.closeSplash();

		List<LogFileEntry> list = options.entries;
		// Null entries and entries without a path are skipped here, so this list can be shorter
		// than the entry list.
		List<String> outputs = new ArrayList<>(list.size());

		for (LogFileEntry entry : list)
		{
			String path;

			if (entry != null && (path = entry.path) != null)
				outputs.add(path);
		}

		if (AppUtils.isMac())
		{
			// Drop the "-psn_..." process serial number argument that macOS may pass.
			Iterator<String> iter = outputs.iterator();
			String name;

			while(iter.hasNext())
			{
				// Only exact "-psn_<digits>_<digits>" values are removed; other dash-prefixed
				// paths stay.
				if ((name = iter.next()).matches("^-psn_\\d+_\\d+$"))
					iter.remove();
			}
		}

		if (mode == RunMode.CONSOLE_EXPORT)
			new ConsoleExporter(options).exportFiles(outputs);
		else
		{
			List<ItemMetadata> toLoad = new ArrayList<>(list.size());
			boolean monitorMode = (mode == RunMode.CONSOLE_MONITOR);

			// The loop below skips null entries and entries without a path, like the filtering
			// loop above.
			if (!list.isEmpty())
			{
				ItemMetadata metadata = ItemMetadata.createDefault();

				for (LogFileEntry entry : list)
				{
					if (entry == null || entry.path == null)
						continue;

					String path = entry.path;
					Matcher matcher;

					// A "workspace:" or "bookmark:" prefix may follow leading whitespace; the rest
					// of the text, untrimmed, is the name looked up.
					if ((matcher = WORKSPACE_PATTERN.matcher(path)).matches())
						toLoad.addAll(loadWorkspace(matcher.group(1), monitorMode));
					else if ((matcher = BOOKMARK_PATTERN.matcher(path)).matches())
						toLoad.addAll(loadBookmark(matcher.group(1), monitorMode));
					else
					{
						ItemMetadata item = metadata.copy();

						item.path = path;

						toLoad.add(item);

						if (monitorMode)
						{
							item.autoRefresh = true;
							item.refreshSpeed = ReaderSettings.MEDIUM;
						}
					}

					// The entry's tail setting lands on the last item added so far; for a
					// workspace or bookmark this is only its final item, and an unknown name that
					// adds nothing overwrites the previous entry's item.
					if (!toLoad.isEmpty())
						toLoad.get(toLoad.size() - 1).title = entry.tabName;
				}

				// This check sits inside the non-empty branch, so monitoring with an empty entry
				// list never reaches it.
				if (toLoad.isEmpty() && mode == RunMode.CONSOLE_MONITOR)
				{
					MessageDialogs.showError("No input file to monitor", MainFrame.getInstance());
					AppStarter.exit(ExitCode.EXIT_CODE_CONSOLE_MONITORING_NO_INPUT_FILE); 
				}
			}

			// Token to receive completion status (only in console mode).

			Object token = console? new AtomicBoolean() : null;

			// Queued after the window was created with invokeAndWait, so PendingInputOpener always
			// sees owner.window set.
			SwingUtilities.invokeLater(new PendingInputOpener(this, toLoad, token));

			if (monitorMode)
				new AlertChecker(options).startMonitoring(outputs, token);
		}

		// Started in every mode, including console export, after the inputs are dispatched.
		new InitChecker(this, "LogMX_InitChecker").start();
	}

	/**
	 * Returns the entries of the first workspace whose name matches exactly; on no match it shows
	 * an error and returns an empty list.
	 */
	private static final List<ItemMetadata> loadWorkspace(String name, boolean console)
	{
		List<ItemMetadata> result = new ArrayList<>();
		MainFrame window = MainFrame.getInstance();

		for (Workspace workspace : AppOptions.workspaces)
		{
			if (workspace.getName().equals(name))
			{
				for (LogSourceEntry element : workspace.getElements())
					result.addAll(element.expandEntries(window, console)); 

				return result;
			}
		}

		MessageDialogs.showError("No workspace named \""+name+"\".", window);

		return result;
	}

	/**
	 * Same lookup rule as loadWorkspace, applied to bookmarks collected from all bookmark nodes.
	 */
	private static final List<ItemMetadata> loadBookmark(String name, boolean console)
	{
		List<ItemMetadata> result = new ArrayList<>();

		List<Bookmark> bookmarks = BookmarkNode.bookmarksOf(AppOptions.bookmarkNodes);
		MainFrame window = MainFrame.getInstance();

		for (Bookmark bookmark : bookmarks)
		{
			if (bookmark.getName().equals(name))
			{
				result.addAll(bookmark.expandEntries(window, console)); 
				return result;
			}
		}

		MessageDialogs.showError("No bookmark named \""+name+"\".", window);

		return result;
	}

	/**
	 * Returns the current running instance.
	 *
	 * @return The running instance.
	 */
	public static AppStarter getInstance()
	{
		return instance;
	}

	/**
	 * Returns the flag of console mode.
	 *
	 * @return {@code true} if console (aka. headless) mode is on ; {@code false} otherwise.
	 */
	public final boolean getConsole()
	{
		return console;
	}

	/**
	 * Switches console mode on; the argument is ignored.
	 *
	 * @param console ignored.
	 */
	final void setConsole(boolean console)
	{
		// Console mode can be switched on here but never back off.
		this.console = true;
	}

	/**
	 * Returns {@code true} if GUI mode is on.
	 *
	 * @return {@code true} if GUI mode is on, {@code false} otherwise.
	 */
	public final boolean isGui()
	{
		return !console;
	}

	/**
	 * Returns {@code true} if the main window is shown, that is in GUI mode.
	 *
	 * @return {@code true} if the main window is shown, {@code false} otherwise.
	 */
	public final boolean isGuiVisible()
	{
		return !console;
	}

	/**
	 * Returns {@code true} if a graphical environment is available, even when the main window is
	 * not shown (console mode).
	 *
	 * @return {@code true} if the environment is not headless, {@code false} otherwise.
	 */
	public final boolean isGuiAvailable()
	{
		return !GraphicsEnvironment.isHeadless();
	}

	/**
	 * Returns {@code true} if in console monitoring mode.
	 *
	 * @return {@code true} if console monitoring mode is on, {@code false} otherwise.
	 */
	public final boolean isMonitor()
	{
		return mode == RunMode.CONSOLE_MONITOR;
	}

	/**
	 * Exits the application.<br>
	 * In console mode, disposes the main window and throws an {@link ErrorCodeException} with the
	 * provided exit code.<br>
	 * Otherwise, simply {@link System#exit(int)}.
	 *
	 * @param exitCode the code to use to exit the JVM.
	 *
	 * @throws ErrorCodeException
	 */
	public static final void exit(ExitCode exitCode) throws ErrorCodeException
	{
		// Assumes an instance was already constructed; called before that, this throws
		// NullPointerException.
		final AppStarter starter = AppStarter.getInstance();

		if (starter.console)
		{
			MainFrame window;

			if ((window = MainFrame.getInstance()) != null)
				window.dispose();

			// In console mode the exit code travels up as an exception instead of ending the JVM,
			// so callers decide when to exit.
			throw new ErrorCodeException(exitCode.code);
		}
		else
			exitImmediately(exitCode);
	}

	/**
	 * Exits the application immediately regardless of the running mode.
	 *
	 * @param exitCode the code to use to exit the JVM.
	 *
	 */
	public static final void exitImmediately(ExitCode exitCode)
	{
		System.exit(exitCode.code);
	}

	/**
	 * Returns the setting for Java logging configuration file.
	 *
	 * @return {@code true} if the Java logging configuration file is defined ;
	 * 		{@code false} otherwise.
	 */
	public final boolean getLoggingConfigSet()
	{
		return loggingConfigSet;
	}
}
