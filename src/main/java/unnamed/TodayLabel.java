/*
 * Period item whose range runs from today's midnight, in the default time zone, to now.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * Item for today: from midnight to now.
 *
 */
final class TodayLabel extends PeriodLabel {

    TodayLabel(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    @Override
    public final DateRangeProvider createRange() {
        // Both bounds are recomputed on each call, and now is taken before the clock fields are
        // cleared.
        return () -> {
            Calendar cal = Calendar.getInstance();
            Date now = cal.getTime();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return new Date[] { cal.getTime(), now };
        };
    }
}
