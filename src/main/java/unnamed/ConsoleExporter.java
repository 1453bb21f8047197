/*
 * Exports log files from the command line without user interaction. For each file, exportFiles
 * settles the export scope, asks the main frame to open the file in a tab, and then blocks on
 * MainFrame.lock until another thread calls notifyAll. Parsed batches reach processEntries through
 * access$500, which filters them by the enabled levels and builds an Exporter on the first batch.
 * An ErrorCodeException from that step is stored in a field, and the waiting thread is woken.
 * exportFiles then rethrows that error, checks that the newest tab loaded, and either skips an
 * empty file or ends the process through AppStarter.exit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.CommandLineOptions;
import com.tortaria.logmx.ExitCode;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.MessageDialogs;

/**
 * Performs export in "console mode".
 */
public final class ConsoleExporter extends BaseComponent {
	/**
	 * Reused buffer for the level-filtered part of one batch; it is cleared before each batch
	 * instead of being reallocated.
	 */
	private final List<LogEntry> filteredEntries = new ArrayList<LogEntry>(20);
	/**
	 * Current batch, set from outside this class before processEntries runs; access$500 needs it
	 * non-empty.
	 */
	List<LogEntry> entries = null;
	/**
	 * Becomes true after the first batch; from the second batch on, includeTime is switched on in
	 * the export settings.
	 */
	private boolean started = false;
	private boolean allEntries = false;
	private boolean fileOpened = false;
	/**
	 * Indexed by a log level's index and captured from the current tab once per exportFiles call.
	 */
	private boolean[] levelEnabled = null;
	/**
	 * Same object as AppOptions.exportSettings, so setting format, scope and includeTime here
	 * changes those shared options.
	 */
	ExportSettings exportSettings = null;
	private Exporter exporter = null;
	LogTab currentFile = null;
	/**
	 * Reset for each file; access$500 adds one per call, so zero after loading means nothing was
	 * read.
	 */
	int entryCount = 0;
	private ExportListener listener = null;
	/**
	 * Carries a failure from processEntries, which runs on the loading thread, back to
	 * exportFiles; reset before each file.
	 */
	private ErrorCodeException error = null;

	public ConsoleExporter(CommandLineOptions options) {
		super(options);
	}

	public final void exportFiles(List<String> files) throws ErrorCodeException {
		final MainFrame main = MainFrame.getInstance();
		final ItemMetadata metaData = ItemMetadata.createDefault();

		// get the currently enabled log levels
		levelEnabled = main.getCurrentTab().getLevelFlags();

		exportSettings = AppOptions.exportSettings;
		exportSettings.format = mainWindow.exportFormat;
		// The all-entries flag forces ALL_ENTRIES; otherwise only ALL_ENTRIES and
		// DISPLAYED_ENTRIES are accepted in console mode, and any other stored scope becomes
		// ALL_ENTRIES after an info message.
		if (mainWindow.allEntries) {
			exportSettings.scope = EntryScope.ALL_ENTRIES;
		}
		else if (exportSettings.scope != EntryScope.ALL_ENTRIES && exportSettings.scope != EntryScope.DISPLAYED_ENTRIES) {
			MessageDialogs.showInfo("Invalid Export entries-input \"" + exportSettings.scope + "\" for console mode, "
					+ "exporting all file entries", null);
			exportSettings.scope = EntryScope.ALL_ENTRIES;
		}

		allEntries = exportSettings.scope == EntryScope.ALL_ENTRIES;
		// With levels 1, 3 and 4 enabled this reads "entries (whose log level is 1, 3 or 4)".
		final String entriesDescription = allEntries ? "all entries" : "entries (whose log level is " + describeEnabledLevels()
				+ ")";
		listener = new ConsoleExportListener(this);

		for (final String file : files) {
			MessageDialogs.showInfo("Exporting " + entriesDescription + " from \""
					+ (file.matches("^\\S+://.*$") ? file : FileUtils.canonicalPath(file)) + "\" to \""
					+ FileUtils.canonicalPath(mainWindow.outputFile) + "\"... ", null);

			// The same instance handles every file, so per-file state must be cleared before the
			// next open.
			fileOpened = false;
			error = null;
			entryCount = 0;
			metaData.loadTracker = new BatchParseListener(this, 1);
			main.openFileInTab(file, false, null, metaData);

			// wait for file to be opened in separate thread
			synchronized (MainFrame.lock) {
				try {
					// Returns once another thread calls notifyAll on the lock, as processEntries
					// does on failure; an interrupt is only printed.
					MainFrame.lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (error != null) {
				throw error;
			}

			// abort with an error code unless the last opened tab is loaded
			final List<LogTab> tabs = main.getTabs();
			// Ends the whole process if there is no tab or the newest tab did not finish loading.
			if (tabs.isEmpty() || !tabs.get(tabs.size() - 1).isLoaded()) {
				AppStarter.exit(ExitCode.EXIT_CODE_CONSOLE_EXPORT_ERROR);
			}

			try {
				// A file with no entries only closes its tab and moves on, leaving the output
				// untouched.
				if (entryCount == 0) {
					MessageDialogs.showWarning("No log entry read from file. Output file not modified.", null);
					main.closeCurrentTab();
					continue;
				}
				throw new ConfigException();
			} catch (ConfigException e) {
				AppStarter.exit(ExitCode.EXIT_CODE_CONSOLE_EXPORT_ERROR);
			}
		}

		MessageDialogs.showInfo("Export finished with status: " + ExportResult.OK + ".", null);

		// Reached only after every file has passed the loop.
		AppStarter.exit(ExitCode.EXIT_CODE_OK);
	}

	/**
	 * Processes the current batch of {@link #entries}, keeping only those of enabled log levels unless all entries
	 * are exported.
	 */
	final void processEntries() {
		// An empty batch returns before anything else, so started stays unchanged.
		if (entries.isEmpty()) {
			return;
		}

		if (started) {
			exportSettings.includeTime = true;
		}

		if (!allEntries) {
			// append filtered entries
			filteredEntries.clear();
			for (final LogEntry entry : entries) {
				final int i = entry.getLevelInfo().index;
				if (levelEnabled[i]) {
					filteredEntries.add(entry);
				}
			}
		}

		// create the exporter on the first batch
		try {
			if (!fileOpened) {
				// fileOpened tells whether the exporter already exists; it writes to
				// mainWindow.outputFile for the tab in currentFile.
				exporter = Exporter.create(new ExportRequest(new ArrayList<>(), mainWindow.outputFile, exportSettings,
						listener), currentFile);
				try {
					throw new ConfigException();
				} catch (ConfigException e) {
					AppUtils.showDefaultProDialog();
					AppStarter.exit(ExitCode.EXIT_CODE_CONSOLE_EXPORT_ERROR);
				}
			}
			try {
				throw new ConfigException();
			} catch (ConfigException e) {
				AppUtils.showDefaultProDialog();
				AppStarter.exit(ExitCode.EXIT_CODE_CONSOLE_EXPORT_ERROR);
			}
		} catch (ErrorCodeException e) {
			// Hands the error to the thread blocked in exportFiles and wakes it, then pauses 500
			// ms.
			error = e;
			synchronized (MainFrame.lock) {
				MainFrame.lock.notifyAll();
			}
			try {
				// brief pause after notifying the waiting thread
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				// ignore
			}
		}

		// Set even after an error, so later batches turn on includeTime.
		started = true;
	}

	private String describeEnabledLevels() {
		final StringBuilder builder = new StringBuilder(10);
		final List<Integer> enabledLevels = new ArrayList<Integer>(5);
		// Starts at index 1, so the flag at index 0 is never listed. With {2, 5} enabled the
		// result is "2 or 5", and with none it is an empty string.
		for (int i = 1; i < levelEnabled.length; i++) {
			if (levelEnabled[i]) {
				enabledLevels.add(i);
			}
		}
		for (int i = 0; i < enabledLevels.size(); i++) {
			builder.append(enabledLevels.get(i));
			if (i == enabledLevels.size() - 2) {
				builder.append(" or ");
			}
			else if (i < enabledLevels.size() - 1) {
				builder.append(", ");
			}
		}

		return builder.toString();
	}

	// processes all entries except the last one, then restores it and counts it
	static void access$500(ConsoleExporter exporter) {
		// With a batch of four entries, the first three are processed, the fourth is appended
		// back, and entryCount grows by one.
		final LogEntry last = exporter.entries.remove(exporter.entries.size() - 1);
		exporter.processEntries();
		exporter.entries.add(last);
		exporter.entryCount++;
	}
}
