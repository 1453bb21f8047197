package unnamed;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * <p>
 * Header panel of a {@link DateRangePicker}, with the close icon painted over its top-right
 * corner.
 *
 */
final class CloseIconPanel extends JPanel {

    private DateRangePicker owner;

    CloseIconPanel(DateRangePicker owner, LayoutManager layout) {
        super(layout);
        this.owner = owner;
    }

    /**
     * <p>
     * Returns true when the given point of this panel lies on the close icon.
     */
    static boolean isInCloseArea(JPanel panel, int x, int y) {
        // A 16-pixel corner area, e.g. width 200 gives x from 184 and y up to 16.
        return x >= panel.getWidth() - 16 && y <= 16;
    }

    @Override
    public final void paint(Graphics g) {
        // The children are painted first, then the icon on top of them.
        super.paint(g);
        // When there is no image, only the children are painted.
        if (this.owner.arrowImage != null)
            g.drawImage(this.owner.arrowImage, getWidth() - 14, 2, null);
    }
}
