/*
 * Field handler that stores the matched text, trimmed of surrounding whitespace, as the entry's
 * emitter.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class EmitterAction extends FieldHandler
{
    EmitterAction(final PatternLayoutParser parser) {
    }
    
    @Override
    public final void apply(final LogEntry entry, final String s, final StringBuilder sb) {
        entry.setEmitter(s.trim());
    }
}
