package unnamed;

import java.util.Date;

/**
 * <p>
 * Item for the last 5 days.
 *
 */
final class Last5DaysLabel extends PeriodLabel {

    Last5DaysLabel(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    /**
     * A new provider per use keeps the range ending at the current time.
     */
    @Override
    public final DateRangeProvider createRange() {
        // 432000000 ms is 5 x 24 x 3600 x 1000, an exact 5 days ending now.
        return () -> {
            // Both dates come from one clock read, so the span is exactly 432000000 ms, whatever
            // happens between the two calls.
            long now = System.currentTimeMillis();
            return new Date[] { new Date(now - 432000000L), new Date(now) };
        };
    }
}
