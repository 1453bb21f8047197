/*
 * Which entries an export covers; ExportSettings stores these by enum name.
 */
package unnamed;

public enum EntryScope {
	ALL_ENTRIES,
	DISPLAYED_ENTRIES,
	SELECTED_ENTRIES,
	MARKED_ENTRIES,
	FOUND_ENTRIES,
}
