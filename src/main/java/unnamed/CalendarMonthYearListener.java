/*
 * Reacts to a change in the owner's month or year combo box by moving the owner's date to the
 * chosen month and year. It works on a clone of the owner's calendar, so the other fields of the
 * current date are kept.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

/**
 * <p>
 * Listens for month & year updates.
 *
 */
final class CalendarMonthYearListener implements ItemListener {

  private CalendarPicker owner = null;

  CalendarMonthYearListener(CalendarPicker owner) {
    this.owner = owner;
  }

  @Override
  public final void itemStateChanged(ItemEvent event) {

    // Deselection events are skipped, so one combo change is handled once, through its SELECTED
    // event, and the owner's refreshEnabled flag can block updates entirely.
    if (
        (event.getStateChange() == ItemEvent.DESELECTED) ||
        (!this.owner.refreshEnabled)
    ) return;

    // Update the calendar according to selected month/year
    if (
        (this.owner.monthBox.getSelectedIndex() >= 0) &&
        (this.owner.yearBox.getSelectedItem() != null)
    ) {
      Calendar temp = (Calendar)this.owner.calendar.clone();
      temp.set(Calendar.MONTH, this.owner.monthBox.getSelectedIndex());
      temp.set(Calendar.YEAR, ((Integer)this.owner.yearBox.getSelectedItem()).intValue());
      // Select the date with listening turned off
      this.owner.updateView = false;
      this.owner.setDate(temp.getTime(), false);
      this.owner.updateView = true;
    }
  }
}
