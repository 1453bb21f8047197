/*
 * Each getRange call returns a new two-date array from now minus 300000 ms (5 × 60000) to now,
 * both from one clock reading.
 */
package unnamed;

import java.util.Date;

/**
 * <p>
 * Range of the last 5 minutes.
 *
 */
final class Last5MinRangeProvider implements DateRangeProvider {

    Last5MinRangeProvider(Last5MinItem last5MinItem) {

    }

    @Override
    public final Date[] getRange() {

        long now = System.currentTimeMillis();
        Date[] range = {
                new Date(now - 300000L),
                new Date(now)
        };

        return range;
    }

}
