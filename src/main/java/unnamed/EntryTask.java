/*
 * Abstract runnable base that holds shared lists for subclasses to fill: log entries, input
 * entries and error messages, plus an error count.
 */
package unnamed;

import java.util.List;

import com.tortaria.logmx.business.LogEntry;

abstract class EntryTask implements Runnable {
	
	int errorCount = 0;
	public List<LogEntry> entries = null;
	public List<LogEntry> input = null;
	public List<String> errors = null;
	
	private EntryTask() {
		super();
	}

	EntryTask(final byte a_unused) {
		this();
	}

}
