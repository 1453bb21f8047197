package com.tortaria.logmx;

/**
 * What to do with a file dropped on the window while a file is already open: ask the user, open
 * it in a new tab, or merge it with the current tab. The order is the one of the options combo.
 */
public enum OpenFileAction {
	/**
	 * Keep this order: the position of each value matches the position of its item in the options
	 * combo.
	 */
	ASK, NEW_TAB, MERGE
}
