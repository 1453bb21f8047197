package unnamed;

import java.util.Date;

/**
 * <p>
 * Range of the last 5 hours.
 *
 */
final class Last5HoursRangeProvider implements DateRangeProvider {

    /**
     * The item is not kept; each getRange call reads the clock afresh.
     */
    Last5HoursRangeProvider(Last5HoursItem last5HoursItem) {

    }

    @Override
    public final Date[] getRange() {

        long now = System.currentTimeMillis();
        // 18000000 ms is 5 x 3600000, five hours back from now.
        Date[] range = {
                new Date(now - 18000000L),
                new Date(now)
        };

        return range;
    }

}
