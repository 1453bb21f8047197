/*
 * Preset period entry for the date-range picker; each createRange call builds a new last-5-minutes
 * provider.
 */
package unnamed;

/**
 * <p>
 * Item for the last 5 minutes.
 *
 */
final class Last5MinItem extends PeriodLabel {

    Last5MinItem(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    @Override
    public final DateRangeProvider createRange() {
        return new Last5MinRangeProvider(this);
    }
}
