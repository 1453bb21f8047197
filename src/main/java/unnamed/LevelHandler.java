/*
 * Copies a field's raw text into the entry's level through setLevel.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class LevelHandler extends FieldHandler {

	LevelHandler(JsonLogParser parser) {
		
	}
	
    @Override
    public final void apply(LogEntry entry, String text, StringBuilder buf) {
		entry.setLevel(text);
    }

}
