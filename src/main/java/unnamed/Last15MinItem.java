/*
 * Preset period entry for the date-range picker; each createRange call builds a new
 * last-15-minutes provider.
 */
package unnamed;

/**
 * <p>
 * Item for the last 15 minutes.
 *
 */
final class Last15MinItem extends PeriodLabel {

    Last15MinItem(DateRangePicker dateRangePicker, String label) {
        super(dateRangePicker, label);
    }

    @Override
    public final DateRangeProvider createRange() {
        return new Last15MinRangeProvider(this);
    }
}
