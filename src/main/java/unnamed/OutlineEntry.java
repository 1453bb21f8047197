/*
 * Holds a log entry and its position on the outline's 0..512 scale.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

class OutlineEntry {
	int line = -1;
	LogEntry entry = null;
	
	OutlineEntry(OutlinePanel outlinePanel, int line, LogEntry entry) {
		super();
		
		this.line = line;
		this.entry = entry;
	}
}
