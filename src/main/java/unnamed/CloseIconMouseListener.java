package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>
 * A press on the close icon of the header hides the {@link DateRangePicker}.
 *
 */
final class CloseIconMouseListener extends MouseAdapter {

    private DateRangePicker owner;

    CloseIconMouseListener(DateRangePicker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void mousePressed(MouseEvent ev) {
        // Presses outside the close icon are ignored; the picker is hidden, not disposed.
        if (CloseIconPanel.isInCloseArea(this.owner.headerPanel, ev.getX(), ev.getY()))
            this.owner.setVisible(false);
    }
}
