/*
 * Moves the picker one month forward, with December wrapping to January of the next year.
 */
package unnamed;

import java.util.Calendar;

final class NextMonthAction implements Runnable
{
	private CalendarPicker calendarPanel;

	NextMonthAction(final CalendarPicker panel) {
		this.calendarPanel = panel;
	}

	@Override
	public final void run() {
		final CalendarPicker calendarPanel = this.calendarPanel;
		final Calendar cal = (Calendar )calendarPanel.calendar.clone();
		final int month = cal.get(Calendar.MONTH);
		// Setting day 1 first avoids lenient roll-over: 31 January set to February would become 3
		// March (2 March in a leap year).
		cal.set(Calendar.DAY_OF_MONTH, 1);
		if (month == Calendar.DECEMBER) {
			cal.set(Calendar.MONTH, Calendar.JANUARY);
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
		} else {
			cal.set(Calendar.MONTH, month + 1);
		}
		// false keeps the time fields unchanged.
		calendarPanel.setDate(cal.getTime(), false);
	}
}
