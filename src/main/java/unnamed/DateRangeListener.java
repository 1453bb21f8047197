package unnamed;

import java.util.Date;

/**
 * <p>
 * Listener of a {@link DateRangePicker}, told when the user picks one of its predefined intervals.
 *
 */
interface DateRangeListener {

    /**
     * <p>
     * Called once an interval was picked.
     * @param range the interval: its start, then its end.
     */
    void rangeSelected(Date[] range);
}
