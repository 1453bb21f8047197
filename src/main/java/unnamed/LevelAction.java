/*
 * Field handler that stores the matched text, trimmed of surrounding whitespace, as the entry's
 * level.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class LevelAction extends FieldHandler
{
    LevelAction(final PatternLayoutParser parser) {
    }
    
    @Override
    public final void apply(final LogEntry entry, final String s, final StringBuilder sb) {
        entry.setLevel(s.trim());
    }
}
