/*
 * Field handler that appends the matched text unchanged to the builder and leaves the entry
 * untouched.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class LiteralAction extends FieldHandler
{
    LiteralAction(final PatternLayoutParser parser) {
    }
    
    @Override
    public final void apply(final LogEntry entry, final String s, final StringBuilder sb) {
        sb.append(s);
    }
}
