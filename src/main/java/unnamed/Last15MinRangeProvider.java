/*
 * Each getRange call returns a new two-date array from now minus 900000 ms (15 × 60 × 1000) to
 * now, both from one clock reading.
 */
package unnamed;

import java.util.Date;

/**
 * <p>
 * Range of the last 15 minutes.
 *
 */
final class Last15MinRangeProvider implements DateRangeProvider {

    Last15MinRangeProvider(Last15MinItem last15MinItem) {

    }

    @Override
    public final Date[] getRange() {

        long now = System.currentTimeMillis();
        Date[] range = {
                new Date(now - 900000L),
                new Date(now)
        };

        return range;
    }

}
