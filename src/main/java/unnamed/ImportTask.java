package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LevelRegistry;

/**
 * Base of the settings imports: gives access to the current items of each settings category and
 * counts the imported items.
 */
public abstract class ImportTask {

	/**
	 * Returns the current items of a category, into which the imported ones are merged. Parsers,
	 * bookmarks, workspaces and accounts are the live lists of the options; levels and statistics
	 * settings are copies, applied by the import itself.
	 *
	 * @param dataType the category
	 * @return the list of its items
	 */
	protected static List<? extends Describable> loadItems(DataType dataType) {
		// Missing lists are created and stored in the options first, so that items merged into the
		// returned list stay in the options.
		switch (dataType) {
			case PARSERS:
				if (AppOptions.logParsers == null) {
					AppOptions.logParsers = new ArrayList<LogParserSpec>();
				}
				return AppOptions.logParsers;
			case BOOKMARKS:
				if (AppOptions.bookmarkNodes == null) {
					AppOptions.bookmarkNodes = new ArrayList<BookmarkNode>();
				}
				return AppOptions.bookmarkNodes;
			case WORKSPACES:
				if (AppOptions.workspaces == null) {
					AppOptions.workspaces = new ArrayList<Workspace>();
				}
				return AppOptions.workspaces;
			case ACCOUNTS:
				if (AppOptions.userAccounts == null) {
					AppOptions.userAccounts = new ArrayList<ManagerProtocolEntry>();
				}
				return AppOptions.userAccounts;
			case LEVELS:
				// A copy: adding to it registers no level.
				return new ArrayList<Describable>(LevelRegistry.getAllLevels());
			case STATISTICS:
			default:
				// Statistics settings are a single item. The list is empty when none are set.
				final List<Describable> list = new ArrayList<Describable>(1);
				if (AppOptions.statsSettings != null) {
					list.add(AppOptions.statsSettings);
				}
				return list;
		}
	}

	/**
	 * @param item an imported item
	 * @return the number of items it counts for in the import summary
	 */
	protected final int countImported(Describable item) {
		return item == null ? 0 : 1;
	}

	/**
	 * @param items the exported items of a category
	 * @param dataType the category
	 * @param importer the import reading them
	 * @return the number of items, as shown before importing
	 */
	protected static int countItems(ArrayNode items, DataType dataType, ImportTask importer) {
		// Counts the elements of the JSON array. A missing array counts as zero.
		return items == null ? 0 : items.size();
	}
}
