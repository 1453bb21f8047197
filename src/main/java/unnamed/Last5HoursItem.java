/*
 * Preset period entry for the date-range picker; each createRange call returns a new
 * Last5HoursRangeProvider.
 */
package unnamed;

/**
 * <p>
 * Item for the last 5 hours.
 *
 */
final class Last5HoursItem extends PeriodLabel {

    Last5HoursItem(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    @Override
    public final DateRangeProvider createRange() {
        return new Last5HoursRangeProvider(this);
    }
}
