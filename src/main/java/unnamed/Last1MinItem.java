/*
 * Preset period entry for the date-range picker; each createRange call builds a new last-minute
 * provider.
 */
package unnamed;

/**
 * <p>
 * Item for the last minute.
 *
 */
final class Last1MinItem extends PeriodLabel {

    Last1MinItem(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    @Override
    public final DateRangeProvider createRange() {
        return new Last1MinRangeProvider(this);
    }
}
