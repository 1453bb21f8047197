package com.tortaria.logmx.business;

/**
 * Settings of the file information window.
 */
public final class FileInfosSettings {

	/** Whether the window follows the selected tab. */
	public boolean linkedToTab = false;

	/** Whether the window stays on top of the other windows. */
	public boolean alwaysOnTop = false;

	/**
	 * Defaults: not linked to the tab, and not on top.
	 */
	public FileInfosSettings() {
	}

	/**
	 * @param linkedToTab Whether the window follows the selected tab
	 * @param alwaysOnTop Whether the window stays on top of the other windows
	 */
	public FileInfosSettings(final boolean linkedToTab, final boolean alwaysOnTop) {
		this.linkedToTab = linkedToTab;
		this.alwaysOnTop = alwaysOnTop;
	}

	/**
	 * Text form read by the settings: two digits, "1" for true, e.g. "1,0".
	 */
	@Override
	public final String toString() {
		// The order is fixed: linked to tab first, always on top second. The defaults give "0,0".
		return (this.linkedToTab ? "1" : "0") + "," + (this.alwaysOnTop ? "1" : "0");
	}
}
