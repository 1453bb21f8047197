/*
 * Field handler that stores the matched text, trimmed of surrounding whitespace, as the entry's
 * thread.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class ThreadAction extends FieldHandler
{
    ThreadAction(final PatternLayoutParser parser) {
    }
    
    @Override
    public final void apply(final LogEntry entry, final String threadStr, final StringBuilder sb) {
        entry.setThread(threadStr.trim());
    }
}
