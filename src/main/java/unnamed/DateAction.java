/*
 * Field handler that stores the matched text, trimmed of surrounding whitespace, as the entry's
 * date.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;

final class DateAction extends FieldHandler
{
    DateAction(final PatternLayoutParser parser) {
    }
    
    @Override
    public final void apply(final LogEntry entryToEdit, final String dateStr, final StringBuilder sb) {
        entryToEdit.setDate(dateStr.trim());
    }
}
