/*
 * Paints toolbars with the Metal look, then overlays two gradient bands split across the bar's
 * orientation. Each toolbar gets its own UI instance, which keeps the component and registers a
 * ParserSource listener built with this UI. When the package-visible suppressPaint flag is set,
 * only the Metal painting is done.
 */
package com.tortaria.logmx.gui.lnf.ui;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

import unnamed.MXLookAndFeel;

/**
 * "Look And Feel" class for the ToolBar Component.
 */
public final class MXToolBarUI extends MetalToolBarUI {
  private JComponent preToolBar = null;

  /**
   * Package-visible so other classes in this package can turn the gradient overlay off; it is read
   * on every paint.
   */
  boolean suppressPaint = false;

  private MXToolBarUI(JComponent c) {
    preToolBar = c;
    preToolBar.addPropertyChangeListener(new ParserSource(this));
  }

  public static ComponentUI createUI(JComponent c) {
    return new MXToolBarUI(c);
  }

  @Override
  public final void paint(Graphics g, JComponent c) {
    super.paint(g, c);
    if (suppressPaint)
      return;

    // Components that are not JToolBars keep axis 0, which equals SwingConstants.HORIZONTAL, so
    // they get the top and bottom split.
    int axis = 0;
    if (c instanceof javax.swing.JToolBar)
      axis = ((javax.swing.JToolBar) c).getOrientation();

    if (axis == javax.swing.SwingConstants.HORIZONTAL) {
      Rectangle upRect = new Rectangle(0, 0, c.getWidth(), c.getHeight() / 2);
      MXLookAndFeel.fillGradient(g, MXLookAndFeel.white, MXLookAndFeel.whiteClear, upRect, true);

      Rectangle downRect = new Rectangle(0, c.getHeight() / 2, c.getWidth(), c.getHeight() / 2);
      MXLookAndFeel.fillGradient(g, MXLookAndFeel.lightGrayClear, MXLookAndFeel.lightGray, downRect, true);
    } else {
      // A vertical bar is split into left and right halves: a width of 40 gives bands starting at
      // x=0 and x=20, each 20 wide.
      Rectangle leftRect = new Rectangle(0, 0, c.getWidth() / 2, c.getHeight());
      MXLookAndFeel.fillGradient(g, MXLookAndFeel.white, MXLookAndFeel.whiteClear, leftRect, false);

      Rectangle rightRect = new Rectangle(c.getWidth() / 2, 0, c.getWidth() / 2, c.getHeight());
      MXLookAndFeel.fillGradient(g, MXLookAndFeel.lightGrayClear, MXLookAndFeel.lightGray, rightRect, false);
    }
  }
}
