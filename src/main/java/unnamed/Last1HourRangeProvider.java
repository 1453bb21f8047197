/*
 * Each getRange call returns a new two-date array from now minus 3600000 ms (60 × 60 × 1000) to
 * now, both from one clock reading.
 */
package unnamed;

import java.util.Date;

/**
 * <p>
 * Range of the last hour.
 *
 */
final class Last1HourRangeProvider implements DateRangeProvider {

    Last1HourRangeProvider(Last1HourItem last1HourItem) {

    }

    @Override
    public final Date[] getRange() {

        long now = System.currentTimeMillis();
        Date[] range = {
                new Date(now - 3600000L),
                new Date(now)
        };

        return range;
    }

}
