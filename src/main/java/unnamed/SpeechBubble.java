package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * A one-line speech bubble, shown in the layered pane of a dialog just above a field, with its
 * tail pointing down at the field. It sizes itself to its text.
 */
final class SpeechBubble extends JComponent {

    private static final Color BACKGROUND = new Color(255, 255, 225);
    private static final Color BORDER = new Color(160, 160, 120);
    /** Height of the tail below the rounded box. */
    private static final int TAIL = 6;
    private static final int PADDING = 6;

    private final String text;

    /**
     * The panel argument gives the font of the text.
     */
    SpeechBubble(String text, ManagerConfigPanel panel) {
        this.text = text;
        setFont(panel.getFont());
        // Not opaque, so what lies behind shows at the rounded corners and around the tail.
        setOpaque(false);
        FontMetrics fm = getFontMetrics(getFont());
        // Text width plus padding on both sides and 1 px for the border stroke; the height adds
        // one padding, the tail and 1 px. E.g. a 100 px text with 15 px lines gives 113 by 28 (15
        // + 6 + 6 + 1).
        Dimension size = new Dimension(fm.stringWidth(text) + 2 * PADDING + 1, fm.getHeight() + PADDING + TAIL + 1);
        setPreferredSize(size);
        setSize(size);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Works on a copy, disposed at the end, so the hints, stroke and font don't reach later
        // painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int w = getWidth() - 1;
        int h = getHeight() - 1 - TAIL;
        Area shape = new Area(new RoundRectangle2D.Float(0, 0, w, h, 10, 10));
        // Tail triangle: base from x = 12 to 24 starting one pixel inside the box's bottom edge,
        // so the union has no seam, and tip at x = 12, TAIL pixels lower.
        shape.add(new Area(new Polygon(new int[] {12, 12 + TAIL * 2, 12}, new int[] {h - 1, h - 1, h + TAIL}, 3)));
        g2.setColor(BACKGROUND);
        g2.fill(shape);
        g2.setColor(BORDER);
        g2.setStroke(new BasicStroke(1f));
        g2.draw(shape);
        g2.setColor(Color.BLACK);
        FontMetrics fm = g2.getFontMetrics(getFont());
        g2.setFont(getFont());
        g2.drawString(this.text, PADDING, (h - fm.getHeight()) / 2 + fm.getAscent());
        g2.dispose();
    }
}
