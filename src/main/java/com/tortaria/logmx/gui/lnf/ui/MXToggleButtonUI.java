/*
 * Paints toggle buttons with a pressed fill, a two-band gradient and the icon. A single shared UI
 * instance and three static scratch rectangles serve every toggle button, and paint resets the
 * rectangles on each call.
 */
package com.tortaria.logmx.gui.lnf.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;

import unnamed.AppMetalTheme;
import unnamed.MXLookAndFeel;

/**
 * "Look And Feel" class for the ToggleButton Component.
 */
public final class MXToggleButtonUI extends MetalToggleButtonUI {
  /**
   * Returned by createUI for every component, so this UI must keep no per-button state in instance
   * fields.
   */
  private static final MXToggleButtonUI preToggleButtonUI = 
    new MXToggleButtonUI();

  private static Rectangle viewRect = new Rectangle();
  private static Rectangle iconRect = new Rectangle();
  private static Rectangle textRect = new Rectangle();

  public static ComponentUI createUI(JComponent c) {
    return preToggleButtonUI;
  }

  @Override
  public final void paint(final Graphics g, final JComponent c) {
    AbstractButton b = (AbstractButton) c;
    final ButtonModel model = b.getModel();
    final Insets insets = c.getInsets();
    // The view area is the bounds minus the insets: a 100x30 button with insets of 2 on each side
    // gives x=2, y=2, width 96, height 26.
    viewRect.x = insets.left;
    viewRect.y = insets.top;
    viewRect.width = b.getWidth() - (insets.right + viewRect.x);
    viewRect.height = b.getHeight() - (insets.bottom + viewRect.y);

    iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
    textRect.x = textRect.y = textRect.width = textRect.height = 0;

    g.setFont(c.getFont());
    // The && binds tighter than ||, so the fill is painted when the button is both armed and
    // pressed, or whenever it is selected.
    if (model.isArmed() && model.isPressed() || model.isSelected()) {
      this.paintButtonPressed(g, b);
    }

    if (c.isOpaque()) {
      // The gradients are drawn after the pressed fill, over it; a height of 30 gives two 15-pixel
      // bands at y=0 and y=15.
      Rectangle upRect = new Rectangle(0, 0, c.getWidth(), c.getHeight() / 2);
      MXLookAndFeel.fillGradient(g, MXLookAndFeel.white, MXLookAndFeel.whiteClear, upRect, true);

      Rectangle downRect = new Rectangle(0, c.getHeight() / 2, c.getWidth(), c.getHeight() / 2);
      MXLookAndFeel.fillGradient(g, MXLookAndFeel.lightGrayClear, MXLookAndFeel.lightGray, downRect, true);
    }

    // Paint the Icon
    if (b.getIcon() != null)
      paintIcon(g, c, MXToggleButtonUI.textRect);
  }

  @Override
  protected final void paintButtonPressed(Graphics g, AbstractButton b) {
    // Fills the whole button with the theme's primary2 colour only when its content area is
    // filled.
    if (b.isContentAreaFilled()) {
      final Dimension size = b.getSize();
      g.setColor(AppMetalTheme.primary2);
      g.fillRect(0, 0, size.width, size.height);
    }
  }
}
