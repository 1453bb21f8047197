/*
 * Puts keyboard focus on the picker's month box when run later through invokeLater.
 */
package unnamed;

final class FocusMonthTask implements Runnable
{
	private CalendarPicker calendarPanel;

	FocusMonthTask(final CalendarPicker panel) {
		this.calendarPanel = panel;
	}

	@Override
	public final void run() {
		this.calendarPanel.monthBox.requestFocus();
	}
}
