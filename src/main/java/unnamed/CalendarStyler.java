package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * <p>
 * Gives the passive parts of a {@link CalendarPicker} (panels, headers, empty day cells) the
 * behaviour of the picker: a press on them keeps the keyboard focus inside the picker, so the
 * picker does not hide itself, and a drag on them moves the picker within its layered pane, as
 * the move cursor of its header shows.
 *
 */
class CalendarStyler extends MouseAdapter {

    private final CalendarPicker picker;

    /**
     * Screen location of the last press or drag event, null when no drag is running.
     */
    private Point dragPoint = null;

    CalendarStyler(CalendarPicker picker) {
        this.picker = picker;
    }

    /**
     * <p>
     * Returns the picker whose month box gets the focus back on a press.
     * @return the picker.
     */
    CalendarPicker getPicker() {
        return this.picker;
    }

    /**
     * <p>
     * Returns the component moved by a drag: the one added to the layered pane.
     * @return the picker itself.
     */
    JComponent getMovedComponent() {
        return this.picker;
    }

    /**
     * <p>
     * Registers the given component, so it behaves as a part of the picker.
     * @param c the component.
     */
    final void applyStyle(Component c) {
        // Empty day cells are styled again on every redraw: a component is registered once.
        for (java.awt.event.MouseListener l : c.getMouseListeners())
            if (l == this)
                return;
        // Both are needed: presses and releases arrive as mouse events, drags only as motion
        // events. Both are always added together, so the check above covers both.
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Recorded on every press, so a drag is measured from where the button went down.
        this.dragPoint = e.getLocationOnScreen();
        CalendarPicker p = getPicker();
        // Focus is requested only when it has left the picker, so a field inside the picker that
        // already has focus keeps it.
        if (p != null && !p.hasFocusWithin())
            p.monthBox.requestFocusInWindow();
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        this.dragPoint = null;
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        // A drag with no recorded press, or after a release, moves nothing.
        if (this.dragPoint == null)
            return;
        Point p = e.getLocationOnScreen();
        JComponent moved = getMovedComponent();
        // Picker at (100,50), press at screen (300,200), drag to (310,195): the picker moves to
        // (110,45). dragPoint then advances, so each step adds only its own delta.
        moved.setLocation(moved.getX() + p.x - this.dragPoint.x, moved.getY() + p.y - this.dragPoint.y);
        this.dragPoint = p;
    }
}
