/*
 * Preset period entry for the date-range picker; each createRange call builds a new last-30-days
 * provider.
 */
package unnamed;

/**
 * <p>
 * Item for the last 30 days.
 *
 */
final class Last30DaysItem extends PeriodLabel {

    Last30DaysItem(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    @Override
    public final DateRangeProvider createRange() {
        return new Last30DaysRangeProvider(this);
    }
}
