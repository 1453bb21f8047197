package unnamed;

import com.tortaria.logmx.business.LogEntry;

/**
 * Handler of the message field of a JSON parser: the value is not stored in a field of its own but
 * appended to the message of the entry.
 */
final class SkipHandler extends FieldHandler {

	SkipHandler(JsonLogParser parser) {}

    @Override
    public final void apply(LogEntry entry, String text, StringBuilder buf) {
        // The entry is left untouched; the text is appended as is, with no separator.
        buf.append(text);
    }

}
