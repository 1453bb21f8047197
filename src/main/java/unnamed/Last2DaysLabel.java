package unnamed;

import java.util.Date;

/**
 * <p>
 * Item for the last 2 days.
 *
 */
final class Last2DaysLabel extends PeriodLabel {

    Last2DaysLabel(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    /**
     * A new provider per use keeps the range ending at the current time.
     */
    @Override
    public final DateRangeProvider createRange() {
        // 172800000 ms is 2 x 24 x 3600 x 1000, an exact 2 days ending now.
        return () -> {
            // Both dates come from one clock read, so the span is exactly 172800000 ms, whatever
            // happens between the two calls.
            long now = System.currentTimeMillis();
            return new Date[] { new Date(now - 172800000L), new Date(now) };
        };
    }
}
