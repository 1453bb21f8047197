package unnamed;

/**
 * Calendar listener of the date picker opened from a filter row. Picking a day is refused in this
 * edition, so the calendar never reports a date to it and the value is typed instead.
 */
final class DateSelectionListener implements CalendarListener {

	/**
	 * The panel is not kept, since no date is ever reported to this listener.
	 */
	DateSelectionListener(FilterRowPanel filterPanel) {
	}
}
