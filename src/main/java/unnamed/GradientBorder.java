package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * <p>
 * Separator border of the parts of a {@link DateRangePicker}: a 2-pixel line fading from gray to
 * white, below the header or on the left of the ranges panel.
 *
 */
final class GradientBorder extends AbstractBorder {

    private static final Color LINE_COLOR = Color.GRAY;

    private final boolean header;

    GradientBorder(boolean header) {
        this.header = header;
    }

    @Override
    public final Insets getBorderInsets(Component c) {
        // These insets must match the 2-pixel strip painted below: 2 pixels at the bottom for a
        // header, otherwise 2 pixels at the left.
        return this.header ? new Insets(0, 0, 2, 0) : new Insets(0, 2, 0, 0);
    }

    @Override
    public final Insets getBorderInsets(Component c, Insets insets) {
        Insets i = getBorderInsets(c);
        // Fills the caller's instance rather than returning a new one.
        insets.set(i.top, i.left, i.bottom, i.right);
        return insets;
    }

    @Override
    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g;
        if (this.header) {
            // Horizontal gradient across the full width: the bottom line fades from gray at the
            // left to white at the right.
            g2.setPaint(new GradientPaint(x, 0, LINE_COLOR, x + width, 0, Color.WHITE, false));
            g2.fillRect(x, y + height - 2, width, 2);
        } else {
            // Vertical gradient: the left line fades from gray at the top to white at the bottom.
            g2.setPaint(new GradientPaint(0, y, LINE_COLOR, 0, y + height, Color.WHITE, false));
            g2.fillRect(x, y, 2, height);
        }
    }
}
