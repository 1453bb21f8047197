/*
 * Each getRange call returns a new two-date array from now minus 2592000000 ms (30 × 86400000) to
 * now, both from one clock reading.
 */
package unnamed;

import java.util.Date;

/**
 * <p>
 * Range of the last 30 days.
 *
 */
final class Last30DaysRangeProvider implements DateRangeProvider {

    Last30DaysRangeProvider(Last30DaysItem last30DaysItem) {

    }

    @Override
    public final Date[] getRange() {

        long now = System.currentTimeMillis();
        Date[] range = {
                new Date(now - 2592000000L),
                new Date(now)
        };

        return range;
    }

}
