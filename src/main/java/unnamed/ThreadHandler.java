/*
 * Copies a field's raw text into the entry's thread through setThread.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class ThreadHandler extends FieldHandler {

	ThreadHandler(JsonLogParser parser) {}
	
    @Override
    public final void apply(LogEntry entry, String text, StringBuilder buf) {
        entry.setThread(text);
    }

}
