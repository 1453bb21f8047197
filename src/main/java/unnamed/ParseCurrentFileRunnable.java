/*
 * Runnable that asks the controller to focus the source tab's selected entry, passing null for the
 * extra arguments and false for all three flags. With no selection it does nothing.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class ParseCurrentFileRunnable implements Runnable {
	private LogTab source;
	private LogViewActions controller;

	ParseCurrentFileRunnable(LogViewActions controller, LogTab source) {
		this.controller = controller;
		this.source = source;
	}

	public final void run() {
		LogEntry entry;
		if ((entry = source.getSelectedEntry()) != null) {
			controller.focusEntry(entry, null, null, false, false, false);
		}
	}
}
