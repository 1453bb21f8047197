package unnamed;

import java.util.Date;

/**
 * <p>
 * Item for the last 12 hours.
 *
 */
final class Last12HoursItem extends PeriodLabel {

    Last12HoursItem(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    /**
     * A new provider per use keeps the range ending at the current time.
     */
    @Override
    public final DateRangeProvider createRange() {
        // 43200000 ms is 12 x 3600000, twelve hours back from now.
        return () -> {
            // Reading the clock once gives both ends the same instant, so the span is exactly
            // twelve hours.
            long now = System.currentTimeMillis();
            return new Date[] { new Date(now - 43200000L), new Date(now) };
        };
    }
}
