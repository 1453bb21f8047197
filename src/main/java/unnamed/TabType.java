package unnamed;

/**
 * The kind of content shown in a tab.
 */
public enum TabType {
	/** A tab with no file opened */
	TYPE_EMPTY,
	/** A single file */
	TYPE_FILE,
	/** Several files merged in one view */
	TYPE_FILE_MERGE,
	/** One of the files of a merged view */
	TYPE_MERGE_FRAGMENT,
	/** All files of a directory */
	TYPE_DIRECTORY,
	/** The entries found by a search */
	TYPE_SEARCH_RESULT,
	/** The entries of an export */
	TYPE_EXPORT_RESULT
}
