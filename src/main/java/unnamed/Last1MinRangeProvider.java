/*
 * Each getRange call returns a new two-date array from now minus 60000 ms (60 × 1000) to now, both
 * from one clock reading.
 */
package unnamed;

import java.util.Date;

/**
 * <p>
 * Range of the last minute.
 *
 */
final class Last1MinRangeProvider implements DateRangeProvider {

    Last1MinRangeProvider(Last1MinItem last1MinItem) {

    }

    @Override
    public final Date[] getRange() {

        long now = System.currentTimeMillis();
        Date[] range = {
                new Date(now - 60000L),
                new Date(now)
        };

        return range;
    }

}
