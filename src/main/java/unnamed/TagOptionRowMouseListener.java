/*
 * Mouse handling for a TagOptionRow header: entering or leaving sets its hovered flag and repaints
 * it, and a press toggles expanded and the content's visibility.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class TagOptionRowMouseListener extends MouseAdapter
{
    private TagOptionRow header;

    TagOptionRowMouseListener(TagOptionRow header)
    {
        super();
        this.header = header;
    }

    public final void mouseEntered(MouseEvent e)
    {
        this.header.hovered = true;
        this.header.repaint();
    }

    public final void mouseExited(MouseEvent e)
    {
        this.header.hovered = false;
        this.header.repaint();
    }

    public final void mousePressed(MouseEvent e)
    {
        this.header.expanded = !this.header.expanded;
        this.header.content.setVisible(this.header.expanded);
        // onToggle is queued on the event thread, so it runs after this press is handled.
        SwingUtilities.invokeLater(this.header.onToggle);
    }
}
