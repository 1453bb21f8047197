/*
 * Mouse listener for the panel's GC button. A left-button press starts garbage collection, and
 * leaving clears the hover flag set by PanelMouseMotionListener and repaints.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelMouseListener extends MouseAdapter
{
    private LogViewFrame panel;

    PanelMouseListener(final LogViewFrame panel)
    {
        super();
        this.panel = panel;
    }

    public final void mousePressed(final MouseEvent paramMouseEvent)
    {
        if (paramMouseEvent.getButton() == MouseEvent.BUTTON1)
        {
            panel.startGarbageCollection();
        }
    }

    public final void mouseExited(final MouseEvent paramMouseEvent)
    {
        panel.gcButton.flipped = false;
        panel.gcButton.repaint();
    }
}
