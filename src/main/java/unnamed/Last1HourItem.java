/*
 * Preset period entry for the date-range picker; each createRange call builds a new last-hour
 * provider.
 */
package unnamed;

/**
 * <p>
 * Item for the last hour.
 *
 */
final class Last1HourItem extends PeriodLabel {

    Last1HourItem(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    @Override
    public final DateRangeProvider createRange() {
        return new Last1HourRangeProvider(this);
    }
}
