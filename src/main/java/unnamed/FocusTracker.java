package unnamed;

import javax.swing.JComponent;

/**
 * <p>
 * {@link CalendarStyler} of a {@link DateRangePicker}: its calendar is created after this tracker,
 * so it is read from the range picker when needed, and a drag moves the whole range picker.
 *
 */
final class FocusTracker extends CalendarStyler {

    private final DateRangePicker owner;

    FocusTracker(DateRangePicker owner) {
        // null because the range picker's calendar does not exist yet. getPicker reads it when
        // needed.
        super(null);
        this.owner = owner;
    }

    @Override
    final CalendarPicker getPicker() {
        // Read on each call; it stays null until the range picker has created its calendar.
        return this.owner.picker;
    }

    @Override
    final JComponent getMovedComponent() {
        return this.owner;
    }
}
