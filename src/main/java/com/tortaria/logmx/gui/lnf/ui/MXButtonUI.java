package com.tortaria.logmx.gui.lnf.ui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

import unnamed.AppMetalTheme;
import unnamed.MXLookAndFeel;

/**
 * "Look And Feel" class for the Button Component: a two-tone gradient background, highlighted
 * while the mouse is over the button (see <code>HotButtonMouseHandler</code>).
 */
public final class MXButtonUI extends MetalButtonUI {

  /**
   * Each button gets its own UI instance.
   */
  public static ComponentUI createUI(JComponent c) {
    return new MXButtonUI();
  }

  @Override
  protected final void installListeners(AbstractButton b) {
    super.installListeners(b);
    // Every button with this UI gets its own listener, which sets the "MXButton.hot" client
    // property read by update.
    b.addMouseListener(new HotButtonMouseHandler());
  }

  @Override
  public final void update(Graphics g, JComponent c) {
    AbstractButton b = (AbstractButton) c;
    // A transparent or unfilled button gets no background, only the content painted by paint.
    if (b.isContentAreaFilled() && c.isOpaque()) {
      g.setColor(c.getBackground());
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
      // The handler sets "MXButton.hot" to "false" while the mouse is over the button
      if (b.isEnabled() && "false".equals(b.getClientProperty("MXButton.hot"))) {
        // The hot color fills the whole button before the gradients, so they are drawn over it.
        g.setColor(AppMetalTheme.primary2);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
      }
      Rectangle upRect = new Rectangle(0, 0, c.getWidth(), c.getHeight() / 2);
      MXLookAndFeel.fillGradient(g, MXLookAndFeel.white, MXLookAndFeel.whiteClear, upRect, true);
      // The lower half starts at height / 2 and takes the rest, so an odd height is fully covered:
      // with a height of 25, the halves are 12 and 13.
      Rectangle downRect = new Rectangle(0, c.getHeight() / 2, c.getWidth(), c.getHeight() - c.getHeight() / 2);
      MXLookAndFeel.fillGradient(g, MXLookAndFeel.lightGrayClear, MXLookAndFeel.lightGray, downRect, true);
    }
    // The content is painted after the background, so the text and icon stay on top.
    paint(g, c);
  }
}
