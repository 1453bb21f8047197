package unnamed;

import java.util.Date;

/**
 * <p>
 * Computes one predefined interval of the {@link DateRangePicker}, at the time it is asked.
 *
 */
interface DateRangeProvider {

    /**
     * <p>
     * Returns the interval as two dates: the first instant and the last one.
     * @return the interval, start first.
     */
    Date[] getRange();
}
