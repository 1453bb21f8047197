/*
 * Each getRange call returns a new two-date array from now minus 604800000 ms (7 × 86400000) to
 * now, both from one clock reading.
 */
package unnamed;

import java.util.Date;

/**
 * <p>
 * Range of the last 7 days.
 *
 */
final class Last7DaysRangeProvider implements DateRangeProvider {

    Last7DaysRangeProvider(Last7DaysItem last7DaysItem) {

    }

    @Override
    public final Date[] getRange() {

        long now = System.currentTimeMillis();
        Date[] range = {
            new Date(now - 604800000L),
            new Date(now)
        };

        return range;
    }

}
