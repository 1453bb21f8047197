/*
 * Tracks hovering over the GC button: each move sets its flipped flag to whether the pointer lies
 * inside the button image, then repaints so the look follows.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class PanelMouseMotionListener extends MouseMotionAdapter
{
    private LogViewFrame panel;

    PanelMouseMotionListener(final LogViewFrame panel)
    {
        super();
        this.panel = panel;
    }

    public final void mouseMoved(final MouseEvent paramMouseEvent)
    {
        panel.gcButton.flipped = panel.gcButton.isInsideImage(paramMouseEvent.getX(),
            paramMouseEvent.getY());
        panel.gcButton.repaint();
    }
}
