package com.tortaria.logmx;

import unnamed.UpdaterMain;

/**
 * Launcher to execute the LogMX Updater.
 */
public class LogMXUpdater {

	/**
	 * Hands every argument unchanged to the updater entry point.
	 */
	public static void main(final String[] args) throws Exception {
		UpdaterMain.run(args);
	}
}
