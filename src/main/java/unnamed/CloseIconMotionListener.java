/*
 * Tracks the mouse over a DateRangePicker header, switching cursor and tooltip when the pointer
 * enters the close area, then repainting so CloseIconPanel draws the owner's arrowImage.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * <p>
 * Updates cursor, tooltip and close icon when the mouse moves over the header of a
 * {@link DateRangePicker}.
 *
 */
final class CloseIconMotionListener extends MouseMotionAdapter {

    private DateRangePicker owner;

    CloseIconMotionListener(DateRangePicker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void mouseMoved(MouseEvent ev) {
        // The close area is the header's top-right 16-pixel corner: with a width of 200, x from
        // 184 and y up to 16.
        if (CloseIconPanel.isInCloseArea(this.owner.headerPanel, ev.getX(), ev.getY())) {
            this.owner.headerPanel.setCursor(GuiHelper.defaultCursor);
            this.owner.headerPanel.setToolTipText("Close");
            this.owner.arrowImage = GuiHelper.closeIcon.getImage();
        } else {
            this.owner.headerPanel.setCursor(GuiHelper.moveCursor);
            this.owner.headerPanel.setToolTipText(null);
            this.owner.arrowImage = GuiHelper.closeIcon.getImage();
        }
        // The repaint lets the panel's paint draw the current arrowImage over its children.
        this.owner.headerPanel.repaint();
    }
}
