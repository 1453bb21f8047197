/*
 * Copies a field's raw text into the entry's emitter through setEmitter.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class EmitterHandler extends FieldHandler {

	EmitterHandler(JsonLogParser parser) {}
	
    @Override
    public final void apply(LogEntry entry, String text, StringBuilder buf) {
        entry.setEmitter(text);
    }

}
