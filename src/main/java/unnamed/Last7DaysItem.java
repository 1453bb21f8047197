/*
 * Preset period entry for the date-range picker; each createRange call builds a new last-7-days
 * provider.
 */
package unnamed;

/**
 * <p>
 * Item for the last 7 days.
 *
 */
final class Last7DaysItem extends PeriodLabel {

    Last7DaysItem(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    @Override
    public final DateRangeProvider createRange() {
        return new Last7DaysRangeProvider(this);
    }
}
