package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * <p>
 * Header panel painted with a vertical gradient and a close icon.
 *
 */
final class GradientHeaderPanel extends JPanel {
  private Color startColor;
  private Color endColor;

  private CalendarPicker owner;

  GradientHeaderPanel(CalendarPicker owner, LayoutManager layout, Color startColor, Color endColor) {
    super(layout);
    this.owner = owner;
    this.startColor = startColor;
    this.endColor = endColor;
  }

  /** Displays a color gradient on header and a close icon.
   * @param g1 the graphic pipeline. */
  @Override
  public final void paint(Graphics g1) {

    // Gradient
    Graphics2D g2 = (Graphics2D)g1;
    GradientPaint p = null;
    // The gradient runs from the top edge with the start color to the bottom edge with the end
    // color, and does not repeat.
    p = new GradientPaint(
        0,
        0,
        this.startColor,
        0,
        this.getHeight(),
        this.endColor,
        false);
    g2.setPaint(p);
    g2.fillRect(0, 0, this.getWidth(), this.getHeight());

    if (!owner.hasListener) {
      // Icon
      g2.drawImage(
          owner.closeImage,
          (this.getWidth() - 12 + 2),
          0,
          null);
    }

    // The superclass paint runs last, so child components are drawn over the gradient and icon.
    super.paint(g1);
  }
}
