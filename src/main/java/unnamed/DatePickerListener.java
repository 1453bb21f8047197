package unnamed;

import java.util.Date;

/**
 * Replaces the date filters of the bar by a from/to pair for the interval picked in the range
 * picker opened from a filter row.
 */
final class DatePickerListener implements DateRangeListener {

	private FilterRowPanel filterPanel = null;

	DatePickerListener(FilterRowPanel filterPanel) {
		this.filterPanel = filterPanel;
	}

	@Override
	public final void rangeSelected(Date[] range) {
		// range holds the start, then the end; the panel replaces the date filters of the bar with
		// them.
		filterPanel.applyDateRange(range);
	}
}
