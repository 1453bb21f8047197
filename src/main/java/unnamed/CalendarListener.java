package unnamed;

/**
 * <p>
 * Listener registered on a {@link CalendarPicker}. Picking a day in the calendar is refused in
 * this edition (see {@link CalendarPicker#selectCell(DayCell)}), so no date is ever reported to
 * its listeners.
 *
 */
interface CalendarListener {
}
