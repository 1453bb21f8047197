/*
 * Moves the picker to the same month one year earlier.
 */
package unnamed;

import java.util.Calendar;

final class PreviousYearAction implements Runnable

{	
	private CalendarPicker calendarPanel;

	PreviousYearAction(final CalendarPicker panel) {
		this.calendarPanel = panel;
	}

	@Override
	public final void run() {
		final CalendarPicker calendarPanel = this.calendarPanel;
		final Calendar cal = (Calendar )calendarPanel.calendar.clone();
		final int year = cal.get(Calendar.YEAR);
		// Setting day 1 keeps 29 February from rolling into 1 March of the previous, non-leap
		// year.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, year - 1);
		// setDate disables the previous-year button once the year reaches minYear.
		calendarPanel.setDate(cal.getTime(), false);
	}
}
