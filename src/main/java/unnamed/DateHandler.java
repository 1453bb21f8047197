/*
 * Copies a field's raw text into the entry's date through setDate, without parsing it.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class DateHandler extends FieldHandler {

	DateHandler(JsonLogParser parser) {}
	
    @Override
    public final void apply(LogEntry entry, String text,
            StringBuilder buf) {
        entry.setDate(text);
    }

}
