package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.mgr.AutoRefreshHandler;
import com.tortaria.logmx.mgr.ParsingProgress;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;
import com.tortaria.logmx.mgr.managers.DirectoryManager;
import com.tortaria.logmx.mgr.managers.FileEntry;
import com.tortaria.logmx.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Utility class that allows to open a new file.
 */
public class FileOpener {

	/**
	 * This always throws, so every "new FileOpener()" ends in a ConfigException.
	 */
	private FileOpener() throws ConfigException {
		throw new ConfigException();
	}

	/**
	 * @param tab the tab to use
	 */
	public static void openCurrent(final LogTab tab) {
		// A session that is running and not paused is handed to the controller instead of opening
		// the dialog.
		if (tab.getSession().isRunning() && !tab.getSession().isPaused()) {
			MainFrame.getInstance().getController().handleRunningSession();
			return;
		}
		final CorrelateDialog dialog = new CorrelateDialog(tab);
		if (dialog.showAndGetSettings() == null) {
			return;
		}
		// Since the constructor always throws, a confirmed dialog always ends in the default pro
		// dialog.
		try {
			new FileOpener();
			// no exception: error
			throw new ConfigException();
		} catch (ConfigException e) {
			AppUtils.showDefaultProDialog();
		}
	}

	/**
	 * Opens a new file in an existing/new tab.
	 * @param url URL to open (can be a directory, etc.)
	 * @param tab Tab to load the file into (if {@code null},
	 * open in a new tab).
	 * @param metadata metadata, containing UI specific information
	 * @return the LogTab used, {@code null} if an error occurred
	 */
	public static LogTab openFile(final String url, LogTab tab, ItemMetadata metadata) {
		final MainFrame mainFrame = MainFrame.getInstance();
		// Because the constructor always throws, timestamped metadata always shows the evaluation
		// dialog and returns null.
		if (metadata.autoRefresh) {
			try {
				new FileOpener();
			} catch(Exception e) {
				AppUtils.showProDialog(mainFrame, "Feature not available in this evaluation version (Tail mode on merged files).");
				return null;
			}
		}
        DirectoryManager manager;
        try {
            manager = (DirectoryManager) ManagerRegistry.getInstance().createManagerForUrl(url);
            // The URL is recorded under the manager class before loading starts, so it is kept
            // even if loading later fails.
            AppOptions.lastManagersURL.put(manager.getClass().getName(), url);
            // A new directory tab is opened only when the caller passes none.
            if(tab == null) {
                tab = mainFrame.openTab(manager.getCurrentURL(), TabType.TYPE_DIRECTORY, null);
            }
            tab.setManager(manager);
            DirectoryWatcher watcher = new DirectoryWatcher(manager, tab);
            watcher.setAutoRefresh(manager.isAutoRefresh());
            watcher.setTabBar(mainFrame.getTabBar());
            tab.setWatcher(watcher);
            manager.loadFiles();
            tab.setBusy(true);
            tab.setStatus("listing log files to parse");
            // Entry names are collected before loading, and then merged in the order the scan
            // returned them.
            final List<FileEntry> entries = watcher.scan();
            List<String> urls = new ArrayList<>(entries.size());
            for(final FileEntry sfe : entries) {
            	urls.add(manager.formatEntryName(sfe));
            }
			// Interlaced managers merge entries together; the others append one file after
			// another.
			final MergeType mergeType = manager.isInterlaceMerge() ? MergeType.MERGE_TYPE_INTERLACED : MergeType.MERGE_TYPE_APPEND;
			mainFrame.loadIntoTab(url, tab, metadata);
			tab.setStatus(null); // remove "listing log files to parse"
			new FileMerger().merge(urls, mergeType, false, tab, metadata);
            tab.getSession().attach(tab);
            // Auto-refresh is queued on the event thread, and only for the visible tab.
            if(tab.isActive() && manager.isAutoRefresh()) {
                // should add current tab to autorefresh
                SwingUtilities.invokeLater(new AutoRefreshTask(mainFrame, tab));
            }
        } catch (final Exception e) {
			e.printStackTrace();
            // The tab may still be null here when the failure happened before openTab.
            mainFrame.handleLoadError(e, tab);
            return null;
        }
        return tab;
	}

	/**
	 * Merges all files listed in the tab broker of a specific tab.
	 * @param newFileName new file name to set
	 * @param lastIndexMerged index of the last file that is to be merged in the tab broker
	 * @param tab tab to load the file into
	 * @return the log entry containing the merged file
	 */
	public static LogTab mergeLogs(final String newFileName, final LogTab tab, final int lastIndexMerged) throws Exception {
		// Requires a tab whose manager is a DirectoryManager.
		DirectoryManager dbm = (DirectoryManager) tab.getManager();
        // The count is taken before addEntry, so it excludes the merged entry. With 3 entries, the
        // new entry's filters are offset by 3.
        int originalNumLogs = dbm.getEntries().size();
        final LogTab entry = FileMerger.openMergedFile(newFileName, originalNumLogs, tab,
            new ParsingProgress(1), ItemMetadata.createDefault(), lastIndexMerged);
        // Nothing is registered or refreshed when the merge produced no entry.
        if(entry == null) {
        	return entry;
        }
        dbm.addEntry(entry);
        AutoRefreshHandler handler = new AutoRefreshHandler(entry);
        // The handler is attached before the notifier is created from the entry.
        entry.setAutoRefreshHandler(handler);
        FileChangeNotifier notifier = BuiltinStreamManager.createNotifier(entry);
        notifier.setTabBar(MainFrame.getInstance().getTabBar());
        handler.startRefresh();
        notifier.start();
		List filters = entry.getEntries();
		// Each filter is replaced in place by an IndexedFilter built with the original entry
		// count.
		for(int i = 0; i < filters.size(); i++) {
			filters.set(i,
					new com.tortaria.logmx.business.IndexedFilter((com.tortaria.logmx.business.LogEntry) filters.get(i), originalNumLogs));
		}
		return entry;
	}
}
