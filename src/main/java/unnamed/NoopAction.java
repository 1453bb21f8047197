/*
 * Field handler that ignores the matched text, for pattern fields whose values are not stored.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class NoopAction extends FieldHandler
{
    NoopAction(final PatternLayoutParser parser) {
    }
    
    @Override
    public final void apply(final LogEntry entry, final String s, final StringBuilder sb) {
    }
}
