package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * Item for yesterday: its first millisecond to its last one.
 *
 */
final class YesterdayLabel extends PeriodLabel {

    YesterdayLabel(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    /**
     * A new provider per use, so "yesterday" follows the current date.
     */
    @Override
    public final DateRangeProvider createRange() {
        return () -> {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // The last millisecond of yesterday is one millisecond before today's midnight.
            Date end = new Date(cal.getTimeInMillis() - 1L);
            // end is taken before this shift, since cal is changed in place. Stepping back one
            // calendar day keeps local midnight, so on a daylight-saving change yesterday spans 23
            // or 25 hours.
            cal.add(Calendar.DAY_OF_MONTH, -1);
            return new Date[] { cal.getTime(), end };
        };
    }
}
