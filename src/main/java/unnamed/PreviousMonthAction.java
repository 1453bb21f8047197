/*
 * Moves the picker one month back, with January wrapping to December of the previous year.
 */
package unnamed;

import java.util.Calendar;

final class PreviousMonthAction implements Runnable
{
	private CalendarPicker calendarPanel;

	PreviousMonthAction(final CalendarPicker panel) {
		this.calendarPanel = panel;
	}

	@Override
	public final void run() {
		final CalendarPicker calendarPanel = this.calendarPanel;
		final Calendar cal = (Calendar )calendarPanel.calendar.clone();
		final int month = cal.get(Calendar.MONTH);
		// Setting day 1 first avoids lenient roll-over: 31 March set to February would become 3
		// March.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		if (month == Calendar.JANUARY) {
			cal.set(Calendar.MONTH, Calendar.DECEMBER);
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
		} else {
			cal.set(Calendar.MONTH, month - 1);
		}
		// false leaves the time fields as they are.
		calendarPanel.setDate(cal.getTime(), false);
	}
}
