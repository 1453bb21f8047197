package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.IndexedFilter;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileReader;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.mgr.ParsingProgress;
import com.tortaria.logmx.mgr.managers.BuiltinStreamManager;
import com.tortaria.logmx.mgr.managers.DirectoryManager;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.ChoiceDialog;
import com.tortaria.logmx.util.gui.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges several logs in one tab. Each log is read into a child source of the merged tab (a tab
 * of type {@link TabType#TYPE_MERGE_FRAGMENT} owned by it, whose index is its position among the
 * children); the entries of the children are wrapped in {@link IndexedFilter}s pointing at their
 * child, and are either appended one log after the other or interlaced by date.
 */
public final class FileMerger {

	/** Number of the last merge tab opened. */
	private static int lastId = 0;

	/**
	 * Holds no state; the merge counter is static.
	 */
	public FileMerger() {
	}

	/**
	 * @return the number of a new merge tab, 1 for the first one
	 */
	public static synchronized int nextId() {
		// Synchronized, so two merges never get the same number.
		return ++lastId;
	}

	/**
	 * Tools > Merge: merges the logs of the open tabs into a new tab, after asking whether their
	 * entries are interlaced by date or appended.
	 */
	public final void startMerge() {
		final MainFrame frame = MainFrame.getInstance();
		final List<String> urls = new ArrayList<String>();
		for (final LogTab tab : frame.getTabs()) {
			// Only loaded file tabs count; merge tabs and fragments are left out.
			if (tab != null && tab.getType() == TabType.TYPE_FILE && tab.getManager() != null && tab.isContentLoaded()) {
				urls.add(tab.getManager().getCurrentURL());
			}
		}
		// Fewer than two logs give no merge, just a message.
		if (urls.size() < 2) {
			MessageDialogs.showInfo("At least two opened files are needed to merge them.", frame);
			return;
		}

		final ChoiceDialog dialog = new ChoiceDialog(frame,
				"Merge the " + urls.size() + " opened files in a new tab:",
				"Merge opened files",
				new String[] { "Interlace log entries (sort by date)", "Append files" },
				MessageType.QUESTION,
				false);
		final int answer = dialog.showChoice();
		// A negative answer means the dialog was dismissed; nothing changes.
		if (answer < 0) {
			return;
		}
		// Choice 0 is interlace. It is remembered globally before the load starts.
		AppOptions.interlacedMerge = answer == 0;

		final ItemMetadata meta = ItemMetadata.createDefault();
		meta.mergeMode = MergeMode.SPECIFIED_FILES;
		meta.mergeType = answer == 0 ? MergeType.MERGE_TYPE_INTERLACED : MergeType.MERGE_TYPE_APPEND;
		// Built the same way as the URL in merge(), so both name the merge alike.
		meta.path = "merge://" + BuiltinStreamManager.joinMergeUrls(urls);
		frame.loadFileAsync(meta.path, true, null, meta, null);
	}

	/**
	 * Reads the given logs into the given tab, or into a new merge tab, and shows their entries.
	 * The tab of a directory keeps its directory manager, which receives the children; any other
	 * tab gets a merge manager.
	 *
	 * @param urls the URLs of the logs to merge
	 * @param type whether entries are interlaced by date or appended
	 * @param silent true to skip the error message of a log that can't be read
	 * @param tab the tab to load into, or null for a new tab
	 * @param meta the options of the load
	 * @return the merged tab, or null if it could not be opened
	 */
	public final LogTab merge(final List<String> urls, final MergeType type, final boolean silent, final LogTab tab,
			final ItemMetadata meta) {
		final MainFrame frame = MainFrame.getInstance();
		final boolean interlaced = type == MergeType.MERGE_TYPE_INTERLACED;
		// A null meta falls back to defaults; the given meta is used as is otherwise.
		final ItemMetadata options = meta == null ? ItemMetadata.createDefault() : meta;

		LogTab merged = tab;
		DirectoryManager directory = null;
		BuiltinStreamManager streams = null;
		try {
			// A directory tab keeps its manager and delegates entry calls to a new merge manager.
			if (merged != null && merged.getManager() instanceof DirectoryManager) {
				directory = (DirectoryManager) merged.getManager();
				// The directory manager hands its entry calls to a merge manager of the children.
				streams = new BuiltinStreamManager();
				streams.setInterlaceMerge(interlaced);
				directory.setDelegate(streams);
			}
			else {
				streams = new BuiltinStreamManager();
				streams.setInterlaceMerge(interlaced);
				final String mergeUrl = "merge://" + BuiltinStreamManager.joinMergeUrls(urls);
				if (merged == null) {
					// A new tab is opened only when none was given.
					merged = frame.openTab(mergeUrl, TabType.TYPE_FILE_MERGE, options);
				}
				merged.setManager(streams);
				merged.setType(TabType.TYPE_FILE_MERGE);
				frame.loadIntoTab(mergeUrl, merged, options);
			}

			final List<LogTab> children = new ArrayList<LogTab>(urls.size());
			final List<LogEntry> entries = new ArrayList<LogEntry>();
			// Numbering runs on across logs. If the first log gives 120 entries numbered 1 to 120,
			// the second starts at 121.
			int number = 1;
			for (final String url : urls) {
				// Taken from the children kept so far. A skipped log leaves no gap, and each index
				// equals the child's position in children.
				final int index = children.size();
				final LogTab child;
				try {
					child = openMergedFile(url, index, merged, new ParsingProgress(1), options.copy(), number);
				}
				catch (final Exception e) {
					// A log that fails is left out, and the merge goes on with the others.
					e.printStackTrace();
					if (!silent) {
						MessageDialogs.showError("Unable to read \"" + url + "\", it is left out of the merge:\n\n"
								+ AppUtils.describeError(e), frame);
					}
					continue;
				}
				// A log that gives no entries list is skipped without a message.
				if (child == null) {
					continue;
				}
				final List<LogEntry> childEntries = child.getEntries();
				for (int i = 0; i < childEntries.size(); i++) {
					// Each wrapper replaces the entry in the child's own list too, so child and
					// merged tab hold the same objects.
					final IndexedFilter entry = new IndexedFilter(childEntries.get(i), index);
					childEntries.set(i, entry);
					entries.add(entry);
				}
				// Advanced only for logs kept, so numbers stay continuous.
				number += childEntries.size();
				children.add(child);
				if (directory != null) {
					directory.addEntry(child);
				}
				else {
					streams.addEntry(child);
				}
			}

			if (interlaced) {
				try {
					// A date failure doesn't stop the merge. When silent, the warning is skipped.
					InterlacedMerger.sortByDate(entries, children);
				}
				catch (final EntryDateException e) {
					if (!silent) {
						MessageDialogs.showWarning("Merged entries can't be interlaced by date, they are appended instead:\n\n"
								+ e.getMessage(), frame);
					}
				}
			}

			merged.setEntries(entries);
			if (!children.isEmpty()) {
				// Takes the parser of the first child kept. With no child, the tab's parser stays
				// as it was.
				merged.setParser(children.get(0).getParser());
			}
			frame.finishLoad(merged, options);
		}
		catch (final Throwable e) {
			frame.handleLoadError(e, merged);
		}
		finally {
			// Always runs, even when merged is null because no tab could be opened.
			frame.endLoad(merged);
		}
		// Null when no tab was given and opening one failed.
		return merged;
	}

	/**
	 * Reads one log into a new child source of the given tab. Its entries are numbered from the
	 * given number, after the entries already merged.
	 *
	 * @param url the URL of the log
	 * @param index the position of the child among the children of the tab
	 * @param owner the merged tab
	 * @param tracker tracks the progress of the read
	 * @param meta the options of the load
	 * @param firstNumber the number of the first entry
	 * @return the child, or null if the log gave no entries list
	 * @throws Exception if the log can't be read
	 */
	public static LogTab openMergedFile(final String url, final int index, final LogTab owner, final ParsingProgress tracker,
			final ItemMetadata meta, final int firstNumber) throws Exception {
		final LogFileManager manager = ManagerRegistry.getInstance().createManagerForUrl(url);
		// A child takes no tab index (the tab bar selects tabs by index): its index is its position
		final LogTab child = ContextFactory.getDefaultConfiguration();
		child.setType(TabType.TYPE_MERGE_FRAGMENT);
		child.setUrl(url);
		child.setOwner(owner);
		child.setIndex(index);
		child.setManager(manager);
		child.setMetadata(meta);
		final LogFileReader reader = new LogFileReader();
		child.setReader(reader);

		// A null list means no child; the caller skips this log.
		final List<LogEntry> entries = reader.readLogs(manager, tracker, false, meta, child);
		if (entries == null) {
			return null;
		}
		for (int i = 0; i < entries.size(); i++) {
			// Numbers are firstNumber + i. For example, 121 gives 121, 122, and so on.
			entries.get(i).setIndex(firstNumber + i);
		}
		child.setParser(reader.getParser());
		child.setEntries(entries);
		child.setContentLoaded(true);
		return child;
	}

	/**
	 * Makes a child source standing for the given tab, for a tab gathering entries of several
	 * tabs (search results): it shares the manager, reader and parser of the tab.
	 *
	 * @param source the tab the entries come from
	 * @param copyEntries true to give the child a copy of the entries of the tab
	 * @return the child, without owner and index yet
	 */
	public static LogTab createMergeContext(final LogTab source, final boolean copyEntries) {
		// like openMergedFile: a fragment takes no tab index (the next tab's index must stay its place)
		final LogTab child = ContextFactory.getDefaultConfiguration();
		child.setType(TabType.TYPE_MERGE_FRAGMENT);
		child.setUrl(source.getUrl());
		child.setManager(source.getManager());
		// Shares the same manager and reader objects as the source tab.
		child.setReader(source.getReader());
		child.setParser(source.getParser());
		child.setMetadata(source.getMetadata());
		if (copyEntries) {
			// A separate list, so adding to or removing from it leaves the source tab's list
			// alone. Without copyEntries, no entries are set.
			child.setEntries(new ArrayList<LogEntry>(source.getEntries()));
		}
		child.setContentLoaded(true);
		return child;
	}
}
