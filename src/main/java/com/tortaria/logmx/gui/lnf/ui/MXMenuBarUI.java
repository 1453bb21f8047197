/*
 * Paints an opaque menu bar with its background color, then a white gradient over the upper half
 * and a pale gray one over the lower half, before Swing paints the menus.
 */
package com.tortaria.logmx.gui.lnf.ui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

import unnamed.MXLookAndFeel;

/**
 * "Look And Feel" class for the MenuBar Component: the same gradient as the toolbars.
 */
public final class MXMenuBarUI extends BasicMenuBarUI {

  public static ComponentUI createUI(JComponent c) {
    return new MXMenuBarUI();
  }

  @Override
  public final void update(Graphics g, JComponent c) {
    if (c.isOpaque()) {
      g.setColor(c.getBackground());
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
      Rectangle upRect = new Rectangle(0, 0, c.getWidth(), c.getHeight() / 2);
      MXLookAndFeel.fillGradient(g, MXLookAndFeel.white, MXLookAndFeel.whiteClear, upRect, true);
      // The lower height is the total minus the upper half, so odd heights leave no gap: height 25
      // gives 12 rows above and 13 from y=12.
      Rectangle downRect = new Rectangle(0, c.getHeight() / 2, c.getWidth(), c.getHeight() - c.getHeight() / 2);
      MXLookAndFeel.fillGradient(g, MXLookAndFeel.paleGrayClear, MXLookAndFeel.paleGray, downRect, true);
    }
    // Runs even when not opaque, so the menus are still drawn.
    paint(g, c);
  }
}
